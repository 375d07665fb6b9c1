/*
 * Feeds a ListView with past reservations, one row per Reservation showing clinic name, day and
 * time. It also pages: binding the last row calls OnLoadMoreListener once and blocks further calls
 * until the caller adds data and calls notifyDataChanged, while setMoreDataAvailable(false) stops
 * requests altogether.
 */
package com.torrivan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.data.models.Reservation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReservePastAdapter extends BaseAdapter {
    private Context context;
    private List<Reservation> data = Collections.emptyList();
    private static LayoutInflater inflater = null;
    boolean isLoading = false, isMoreDataAvailable = true;
    OnLoadMoreListener loadMoreListener;

    public ReservePastAdapter(Context context, ArrayList<Reservation> data, OnLoadMoreListener loadMoreListener) {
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
        // Returns the position itself, boxed, not the Reservation at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Fires on the last row only: with 10 items, position 9 triggers. With a null listener
        // isLoading stays false, so the check repeats on the next last-row bind.
        if (position >= getCount() - 1 && isMoreDataAvailable && !isLoading) {
            if (loadMoreListener != null) {
                // Cleared by notifyDataChanged once the page is in.
                isLoading = true;
                loadMoreListener.onLoadMore();
            }
        }
        // A new row is inflated on every call and the passed-in view is not reused, so the holder
        // lives only for this call.
        View vi = inflater.inflate(R.layout.item_reserve_past, null);
        ViewHolder holder = new ViewHolder();

        final Reservation reservation = data.get(position);

        holder.clinic_no_tv = vi.findViewById(R.id.clinic_no_tv);
        holder.date_tv = vi.findViewById(R.id.date_tv);
        holder.time_tv = vi.findViewById(R.id.time_tv);

        holder.clinic_no_tv.setText(reservation.getClinic_name());
        holder.date_tv.setText(reservation.getDay());
        holder.time_tv.setText(reservation.getTime());

        return vi;
    }

    /**
     * Call this rather than notifyDataSetChanged after a page arrives, since only this resets
     * isLoading and lets the next last-row bind request more.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public static class ViewHolder {
        public TextView clinic_no_tv, date_tv, time_tv;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }
}
