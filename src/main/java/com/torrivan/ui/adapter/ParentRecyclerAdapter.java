package com.torrivan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Base for list adapters that inflate one row layout and pass row clicks to a shared
 * OnItemClickListener; subclasses hand itemClickListener to each holder they create.
 */
public abstract class ParentRecyclerAdapter<T> extends RecyclerView.Adapter<ParentRecyclerViewHolder> {
    protected Context context;
    protected List<T> data;
    protected int layoutId;
    protected int index;
    protected OnItemClickListener itemClickListener;

    public ParentRecyclerAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public ParentRecyclerAdapter(Context context, List<T> data, int layoutId, int numForScale) {
        this(context, data, layoutId);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
