/*
 * Lists clinics with a name, an address and a radio button, and checks only the row whose position
 * equals the index passed in. A tap on a radio button is forwarded to the enclosing ListView as an
 * item click, so the list's own item listener handles the selection.
 */
package com.torrivan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.data.models.Clinic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClinicsAdapter extends BaseAdapter {
    private Context context;
    private List<Clinic> data = Collections.emptyList();
    private static LayoutInflater inflater = null;
    /**
     * Set once in the constructor and changed by no method here, so the checked row moves only
     * when a new adapter is built with another index.
     */
    private int index = 0;

    public ClinicsAdapter(Context c, ArrayList<Clinic> d, int select_index) {
        context = c;
        index = select_index;
        data = d;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the Clinic, so callers must look the
        // clinic up in their own list.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        View vi = inflater.inflate(R.layout.item_clinic, null);
        ViewHolder holder = new ViewHolder();

        Clinic clinic = data.get(position);

        holder.clinic_no_tv = vi.findViewById(R.id.clinic_no_tv);
        holder.address_tv = vi.findViewById(R.id.address_tv);
        holder.select_rb = vi.findViewById(R.id.select_rb);
        holder.clinic_no_tv.setText(clinic.getName());
        holder.address_tv.setText(clinic.getAddress());
        if (index == position) {
            holder.select_rb.setChecked(true);
        } else {
            holder.select_rb.setChecked(false);
        }

        // The listener captures the final position and parent. The cast needs parent to be a
        // ListView, or it throws ClassCastException. The id passed is 0 for every row, not the
        // value from getItemId.
        holder.select_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(v, position, 0);
            }
        });
        return vi;
    }

    public static class ViewHolder {
        public TextView clinic_no_tv, address_tv;
        public RadioButton select_rb;

    }

}
