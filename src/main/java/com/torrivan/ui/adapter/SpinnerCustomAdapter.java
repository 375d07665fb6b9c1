/*
 * Shows Clinic entries in a Spinner, using one custom two-line layout for both the closed view and
 * the drop-down list. Views are recycled through convertView with a ViewHolder kept as the view's
 * tag, and ArrayAdapter supplies the Clinic for each position.
 */
package com.torrivan.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.data.models.Clinic;

import java.util.List;

public class SpinnerCustomAdapter extends ArrayAdapter<Clinic> {

    public SpinnerCustomAdapter(Activity context,
                                int resource, int textViewResourceId, List<Clinic> data) {
        super(context, resource, textViewResourceId, data);
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * A null convertView gets a freshly inflated item_spinner with its holder tagged on; a
     * recycled view reuses the tagged holder, so every convertView arriving here must have been
     * built by this method.
     */
    private View getCustomView(int position, View convertView,
                               @NonNull ViewGroup parent) {
        View mySpinner = convertView;
        ViewHolder viewHolder;
        Clinic customSpinnerItem = getItem(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mySpinner = inflater.inflate(R.layout.item_spinner, parent, false);
            viewHolder.txtTitle = mySpinner.findViewById(R.id.tvName);
            viewHolder.txtAddress = mySpinner.findViewById(R.id.tvAddress);
            mySpinner.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null Clinic at this position shows the fixed placeholder texts instead of name and
        // address.
        viewHolder.txtTitle.setText(customSpinnerItem != null ? customSpinnerItem.getName() : "No Name");
        viewHolder.txtAddress.setText(customSpinnerItem != null ? customSpinnerItem.getAddress() : "No Address");

        return mySpinner;
    }

    /**
     * Assigned each time a new row is inflated and only read inside getCustomView.
     */
    LayoutInflater inflater;

    private class ViewHolder {
        TextView txtTitle;
        TextView txtAddress;
    }
}
