/*
 * Lists prescription items in a ListView-style widget, one row per entry, showing only the entry's
 * name.
 */
package com.torrivan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.data.models.Items;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrescriptionAdapter extends BaseAdapter {
    private Context context;
    private List<Items> data = Collections.emptyList();
    /**
     * Per instance, set once from the constructor's context.
     */
    private LayoutInflater inflater = null;

    public PrescriptionAdapter(Context c, ArrayList<Items> d) {
        context = c;
        data = d;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position as an Integer, not the Items entry, so callers read the entry from
        // their own list.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Each call inflates a new item_prescription row and does not reuse convertView, so the
        // holder is built only to reach the title view.
        View vi = inflater.inflate(R.layout.item_prescription, null);
        ViewHolder holder = new ViewHolder();

        Items item = data.get(position);

        holder.title_tv = vi.findViewById(R.id.title_tv);
        holder.title_tv.setText(item.getName());

        return vi;
    }

    public static class ViewHolder {
        public TextView title_tv;
    }

}
