/*
 * Binds a list of Items to rows inflated from item_prescription and sets each row's title_tv to
 * the item's name. The adapter stores a reference to the list it was given, not a copy, so the row
 * count follows that list's current size.
 */
package com.torrivan.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.data.models.Items;

import java.util.List;

/**
 * Recycler adapter showing the name of each prescribed medication.
 */
public class PrescriptionRecyclerViewAdapter extends RecyclerView.Adapter<PrescriptionRecyclerViewAdapter.MyHolder> {
    private List<Items> data;

    public PrescriptionRecyclerViewAdapter(List<Items> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself, while the
        // row still gets layout params from parent.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prescription, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.title_tv.setText(data.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView title_tv;

        MyHolder(View v) {
            super(v);
            // The view is looked up once per holder, so binding only has to set text.
            title_tv = v.findViewById(R.id.title_tv);
        }
    }
}
