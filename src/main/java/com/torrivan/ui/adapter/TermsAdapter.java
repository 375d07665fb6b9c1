/*
 * Shows Terms entries in a ListView, each row a title from getName and a subtitle from getDesc.
 */
package com.torrivan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.data.models.Terms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TermsAdapter extends BaseAdapter {
    private Context context;
    private List<Terms> data = Collections.emptyList();
    private static LayoutInflater inflater = null;

    public TermsAdapter(Context context, ArrayList<Terms> data) {
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the Terms object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed-in view is ignored, so the holder
        // lives only for this call.
        View vi = inflater.inflate(R.layout.item_terms, null);
        ViewHolder holder = new ViewHolder();

        final Terms terms = data.get(position);

        holder.title = vi.findViewById(R.id.title);
        holder.subTitle = vi.findViewById(R.id.subTitle);

        holder.title.setText(terms.getName());
        holder.subTitle.setText(terms.getDesc());

        return vi;
    }


    /**
     * Plain holder for one row's two text views; it is never stored on the view as a tag.
     */
    public static class ViewHolder {
        public TextView title;
        public TextView subTitle;
    }

}
