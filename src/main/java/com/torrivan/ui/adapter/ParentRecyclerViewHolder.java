package com.torrivan.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder whose clickable root view reports its adapter position to the listener set on it.
 */
public class ParentRecyclerViewHolder extends RecyclerView.ViewHolder {
    private OnItemClickListener itemClickListener;

    public ParentRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected void setClickableRootView(View view) {
        view.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        });
    }
}
