/*
 * Shows a list of attachments in a ListView-style widget, one row per entry of the list given to
 * the constructor, with the entry's name, its date and an icon for its type. getView reads the
 * entry at the given position, fills a freshly inflated item_attachment layout and picks the icon
 * from the entry's type.
 */
package com.torrivan.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.data.models.Attachments;

import java.util.ArrayList;

public class AttachmentsAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Attachments> data;
    /**
     * Static, so it is shared by every instance, and each new adapter overwrites it with an
     * inflater taken from its own activity.
     */
    private static LayoutInflater inflater = null;

    public AttachmentsAdapter(Activity a, ArrayList<Attachments> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // The list is held by reference, so changes the caller makes show up after
        // notifyDataSetChanged.
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no values from an
        // earlier position can remain in it.
        View vi = inflater.inflate(R.layout.item_attachment, null);
        Attachments attach = data.get(position);
        ViewHolder holder = new ViewHolder();
        holder.title_tv = vi.findViewById(R.id.title_tv);
        holder.time_tv = vi.findViewById(R.id.time_tv);
        holder.image = vi.findViewById(R.id.image);
        holder.title_tv.setText(attach.getName());
        holder.time_tv.setText(attach.getDate());
        // The icon's visibility follows the name, not the type: an empty or null name hides it but
        // keeps its space, because INVISIBLE is used rather than GONE.
        if (TextUtils.isEmpty(attach.getName())) {
            holder.image.setVisibility(View.INVISIBLE);

        } else {
            holder.image.setVisibility(View.VISIBLE);
            // type: 0 = image, 1 = pdf, 2 = word document
            if (attach.getType() == 0) {
                holder.image.setBackgroundResource(R.drawable.ic_photo);
            } else if (attach.getType() == 1) {
                holder.image.setBackgroundResource(R.drawable.ic_pdf);
            } else if (attach.getType() == 2) {
                holder.image.setBackgroundResource(R.drawable.ic_word);
            }

        }
        return vi;
    }

    public static class ViewHolder {
        TextView title_tv, time_tv;
        ImageView image;
    }


}
