/*
 * Shows reservation time slots in a RecyclerView, styling each slot from its reserved/over flags
 * and a per-item selected flag. The adapter keeps the same list it hands to ParentRecyclerAdapter,
 * so setSelection writes the flags onto those shared objects and rebinds, and onBindViewHolder
 * reads them back to paint each row.
 */
package com.torrivan.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.data.models.ReservationTimes;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReservationTimesAdapter extends ParentRecyclerAdapter<ReservationTimes> {

    /**
     * Same list object given to the parent constructor; selection flags are written straight onto
     * its elements.
     */
    List<ReservationTimes> data;
    public ReservationTimesAdapter(Context context, List<ReservationTimes> objectList, int layoutID) {
        super(context, objectList, layoutID);
        this.data = objectList;
    }

    @Override
    @NonNull
    public ParentRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.setOnItemClickListener(itemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ParentRecyclerViewHolder baseViewHolder, int position) {
        ViewHolder holder = (ViewHolder) baseViewHolder;
        ReservationTimes reservationTimes = data.get(position);
        holder.time_tv.setText(reservationTimes.getTime());


        // A slot is drawn as selectable only when both is_reserved and is_over are 0; any nonzero
        // flag renders the text gray, with no background.
        if (reservationTimes.getIs_reserved() == 0 && reservationTimes.getIs_over() == 0) {
            // Selected free slot: white text on round_clinc; unselected free slot: primary-colour
            // text on round_clinc_white.
            if (reservationTimes.isSelected()) {
                holder.time_tv.setTextColor(context.getResources().getColor(R.color.white));
                holder.time_tv.setBackgroundResource(R.drawable.round_clinc);
            } else {
                holder.time_tv.setBackgroundResource(R.drawable.round_clinc_white);
                holder.time_tv.setTextColor(context.getResources().getColor(R.color.primaryColor));
            }
        } else {
            holder.time_tv.setTextColor(context.getResources().getColor(R.color.gray_card));
            // Resource id 0 clears any background a recycled holder still carries from an earlier
            // slot.
            holder.time_tv.setBackgroundResource(0);
        }



    }
    /**
     * Marks exactly one slot as selected: every flag is cleared first so no earlier selection
     * lingers, then the given position is set and all rows rebind. A position outside the list
     * throws IndexOutOfBoundsException after the flags are already cleared. A reserved or past
     * slot still gets the flag, but onBindViewHolder ignores it for such slots.
     */
    public void setSelection(int position) {
        this.index = position;
        for (int i =0;i<data.size();i++){
            data.get(i).setSelected(false);
        }
        data.get(position).setSelected(true);

        notifyDataSetChanged();
    }
    private class ViewHolder extends ParentRecyclerViewHolder {

        public TextView time_tv;


        public ViewHolder(View itemView) {
            super(itemView);
            time_tv = itemView.findViewById(R.id.time_tv);
            setClickableRootView(itemView);
        }
    }
    /**
     * Turns a time such as "09:30:00" into "09:30 AM"; on a parse failure the stack trace is
     * printed and an empty string is logged and returned.
     */
    private String setTime(String time) {
        DateFormat readFormat = new SimpleDateFormat("hh:mm:ss", Locale.US);
        DateFormat writeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        String stringDate = "";
        try {
            Date date = readFormat.parse(time);
            stringDate = writeFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("date ", stringDate);
        return stringDate;
    }
}
