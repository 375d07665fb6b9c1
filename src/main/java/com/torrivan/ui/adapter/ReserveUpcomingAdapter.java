/*
 * Feeds a ListView with upcoming reservations, deciding each row's visibility and labels from the
 * reservation's id, pattern and status codes. Paging works as in the past list: binding the last
 * row calls OnLoadMoreListener once, isLoading blocks repeats until notifyDataChanged, and
 * setMoreDataAvailable(false) stops requests. Row buttons either start QueuingActivity for the
 * reservation or pass a tap on the options icon to the ListView's item-click listener.
 */
package com.torrivan.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.data.models.Reservation;
import com.torrivan.ui.activity.reservation.QueuingActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ReserveUpcomingAdapter extends BaseAdapter {
    private Context context;
    private List<Reservation> data = Collections.emptyList();
    private static LayoutInflater inflater = null;
    boolean isLoading = false, isMoreDataAvailable = true;
    OnLoadMoreListener loadMoreListener;

    public ReserveUpcomingAdapter(Context context, ArrayList<Reservation> data, OnLoadMoreListener loadMoreListener) {
        this.context = context;
        this.data = data;
        this.loadMoreListener = loadMoreListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the Reservation.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // Triggers only on the last row, for example position 4 of 5 items; a null listener leaves
        // isLoading false.
        if (position >= getCount() - 1 && isMoreDataAvailable && !isLoading) {
            if (loadMoreListener != null) {
                // Cleared by notifyDataChanged once the page is in.
                isLoading = true;
                loadMoreListener.onLoadMore();
            }
        }
        // Each call inflates a fresh row and ignores the passed-in view, so every visibility
        // change below starts from the layout's defaults.
        View vi = inflater.inflate(R.layout.item_reserve_upcoming, null);
        final ViewHolder holder = new ViewHolder();

        final Reservation reservation = data.get(position);


        holder.clinic_no_tv = vi.findViewById(R.id.clinic_no_tv);
        holder.status_tv = vi.findViewById(R.id.status_tv);
        holder.queuing_btn = vi.findViewById(R.id.queuing_btn);
        holder.time_tv = vi.findViewById(R.id.time_tv);
        holder.date_tv = vi.findViewById(R.id.date_tv);
        holder.textViewOptions = vi.findViewById(R.id.textViewOptions);
        holder.cardUpcoming = vi.findViewById(R.id.cardUpcoming);

        // An empty or null id makes the row a blank placeholder: card and texts turn INVISIBLE but
        // still take up space. The approved branch below sets the options icon visible again
        // without checking the id.
        if (TextUtils.isEmpty(reservation.getId())) {
            holder.cardUpcoming.setVisibility(View.INVISIBLE);
            holder.textViewOptions.setVisibility(View.INVISIBLE);
            holder.time_tv.setVisibility(View.INVISIBLE);
            holder.date_tv.setVisibility(View.INVISIBLE);
            holder.clinic_no_tv.setVisibility(View.INVISIBLE);
            holder.status_tv.setVisibility(View.INVISIBLE);
        }


        // Pattern 1 removes the time with GONE, so it takes no space at all.
        if (reservation.getPattern() == 1) holder.time_tv.setVisibility(View.GONE);

        holder.clinic_no_tv.setText(reservation.getClinic_name());

        Log.e("UPCOMING STATE", reservation.getStatus() + "");


        // Queue button: hidden for pattern 0; for any other pattern shown only while status is 1.
        if (reservation.getPattern() == 0) {
            Log.e("UPCOMING STATE", "TRUE I PASSED");
            holder.queuing_btn.setVisibility(View.GONE);
        } else {
            if (reservation.getStatus() == 1)
                holder.queuing_btn.setVisibility(View.VISIBLE);
            else
                holder.queuing_btn.setVisibility(View.GONE);
        }

        try {
            // Rewrites a "yyyy-MM-dd" day as "dd-MM-yyyy" in the default locale. Time is only set
            // inside this branch, so an empty day or a parse failure leaves both date and time
            // with the layout's text.
            if (!TextUtils.isEmpty(reservation.getDay())) {
                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
                Date date = input.parse(reservation.getDay());

                SimpleDateFormat output = new SimpleDateFormat("dd-MM-yyyy");
                String dateToStr = output.format(date);
                holder.date_tv.setText(dateToStr);
                holder.time_tv.setText(reservation.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Status 0 to 4 map to pending, approved, canceled, attended and missed; any other value
        // leaves status_tv as inflated. The options icon is shown only for pending rows with an id
        // and for approved rows.
        if (reservation.getStatus() == 0) {
            holder.status_tv.setText(context.getResources().getString(R.string.PENDING));
            holder.status_tv.setBackground(context.getResources().getDrawable(R.drawable.reservation_status_pending));
            if (!TextUtils.isEmpty(reservation.getId()))
                holder.textViewOptions.setVisibility(View.VISIBLE);
        } else if (reservation.getStatus() == 1) {
            holder.status_tv.setText(context.getResources().getString(R.string.APPROVED));
            holder.status_tv.setBackground(context.getResources().getDrawable(R.drawable.reservation_status_approved));
            holder.textViewOptions.setVisibility(View.VISIBLE);
        } else if (reservation.getStatus() == 2) {
            holder.status_tv.setText(context.getResources().getString(R.string.CANCELED));
            holder.status_tv.setBackground(context.getResources().getDrawable(R.drawable.reservation_status_canceled));
            holder.textViewOptions.setVisibility(View.INVISIBLE);
        } else if (reservation.getStatus() == 3) {
            holder.status_tv.setText(context.getResources().getString(R.string.ATTENDED));
            holder.status_tv.setBackground(context.getResources().getDrawable(R.drawable.reservation_status_attended));
            holder.textViewOptions.setVisibility(View.INVISIBLE);
        } else if (reservation.getStatus() == 4) {
            holder.status_tv.setText(context.getResources().getString(R.string.MISSED));
            holder.status_tv.setBackground(context.getResources().getDrawable(R.drawable.reservation_status_missed));
            holder.textViewOptions.setVisibility(View.INVISIBLE);
        }

        // Attached whatever the button's visibility; it can only be tapped when the row showed it,
        // that is, status 1 with a pattern other than 0.
        holder.queuing_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, QueuingActivity.class);
                intent.putExtra("id", reservation.getId());
                context.startActivity(intent);
            }
        });


        // Forwards an options tap to the ListView's OnItemClickListener with the icon as the
        // clicked view and 1 as the id instead of getItemId(position). parent must be the ListView
        // or the cast throws ClassCastException.
        holder.textViewOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListView l = (ListView) parent;
                l.performItemClick(view, position, 1);
            }
        });

        return vi;
    }

    /**
     * Must follow each appended page, as it is the only place isLoading is cleared.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public static class ViewHolder {
        public CardView cardUpcoming;
        public TextView clinic_no_tv, status_tv, queuing_btn, time_tv, date_tv;
        public ImageView textViewOptions;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Passing false stops getView from asking for more pages.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }
}
