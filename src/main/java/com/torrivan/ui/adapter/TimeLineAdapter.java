/*
 * Draws a vertical history timeline in a RecyclerView: each TimeLine entry shows a name and day,
 * linked to its neighbours by top and bottom connectors around a circle. Middle entries stretch
 * their bottom connector by their share of the summed day ranges, and tapping an entry opens
 * DoctorCommentsActivity with that entry's id.
 */
package com.torrivan.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.data.models.TimeLine;
import com.torrivan.ui.activity.doctor.DoctorCommentsActivity;

import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.MyHolder> {
    List<TimeLine> list;
    /**
     * Captured in onCreateViewHolder, which runs before any bind whose click listener uses it.
     */
    private Context context;

    public TimeLineAdapter(List<TimeLine> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_time_line, parent, false);
        context = parent.getContext();
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {

        holder.tvBranch.setText(list.get(position).getName());
        holder.tvDate.setText(list.get(position).getDay());
        LinearLayout.LayoutParams params;
        // Holders are recycled, so visibility and connector height go back to defaults before the
        // position rules below change them.
        holder.splitterLayTop.setVisibility(View.VISIBLE);
        holder.splitterLayButtom.setVisibility(View.VISIBLE);
        holder.ivCircle.setVisibility(View.VISIBLE);
        params = (LinearLayout.LayoutParams) holder.splitterLayButtom.getLayoutParams();
        params.height = holder.bottomHeight;
        holder.splitterLayButtom.setLayoutParams(params);
        // One entry shows no connectors or circle; the last entry loses its bottom connector, the
        // first its top one, and both keep the layout's bottom height.
        if (list.size() == 1) {
            holder.splitterLayTop.setVisibility(View.GONE);
            holder.splitterLayButtom.setVisibility(View.GONE);
            holder.ivCircle.setVisibility(View.GONE);
        } else if (position == list.size() - 1) {
            holder.splitterLayButtom.setVisibility(View.GONE);
        } else if (position == 0) {
            holder.splitterLayTop.setVisibility(View.GONE);
        } else {
            // 40 plus the entry's share of the total range in percent: a range of 10 of a total
            // of 100 gives 50. getSum() must be nonzero or this throws ArithmeticException.
            params.height = (list.get(position).getDaysRange() * 100 / getSum()) + 40;
            // Integer division truncates: a range of 7 of 30 gives 700 / 30 = 23, so the height is
            // 63 pixels.
            holder.splitterLayButtom.setLayoutParams(params);
        }
        holder.itemView.setOnClickListener(view -> {
            context.startActivity(new Intent(context, DoctorCommentsActivity.class)
                    .putExtra("id", list.get(position).getId()));
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView tvBranch, tvDate;
        View splitterLayButtom, splitterLayTop;
        ImageView ivCircle;
        /**
         * Connector height from the inflated layout, kept so a recycled holder can undo a
         * stretched height.
         */
        int bottomHeight;

        MyHolder(View view) {
            super(view);
            tvBranch = view.findViewById(R.id.tvBranch);
            tvDate = view.findViewById(R.id.tvDate);
            splitterLayButtom = view.findViewById(R.id.splitterLayButtom);
            splitterLayTop = view.findViewById(R.id.splitterLayTop);
            ivCircle = view.findViewById(R.id.ivCircle);
            bottomHeight = splitterLayButtom.getLayoutParams().height;
        }
    }

    /**
     * Sums getDaysRange over every entry on each call; the result is 0 for an empty list or
     * all-zero ranges.
     */
    private int getSum() {
        int x = 0;
        for (TimeLine i : list) {
            x = x + i.getDaysRange();
        }
        return x;
    }

}
