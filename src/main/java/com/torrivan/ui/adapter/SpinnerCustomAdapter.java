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

/**
 * Spinner adapter that shows each clinic's name and address in both the closed view and the
 * dropdown.
 */
public class SpinnerCustomAdapter extends ArrayAdapter<Clinic> {

    public SpinnerCustomAdapter(Activity context,
                                int resource, int textViewResourceId, List<Clinic> data) {
        // The layout actually used is item_spinner, inflated in getCustomView, because both view
        // methods are overridden.
        super(context, resource, textViewResourceId, data);
    }

    @Override
    @NonNull
    public View getView(int position, View cnvtView, @NonNull ViewGroup prnt) {
        // The closed and dropdown views share one layout and binding.
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getDropDownView(int pos, View cnvtView, @NonNull ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    private View getCustomView(int position, View convertView,
                               @NonNull ViewGroup parent) {
        View mySpinner = convertView;
        viewHolder viewHolder;
        Clinic customSpinnerItem = getItem(position);

        // Inflation and lookups happen only for a new view. A recycled view must carry the
        // viewHolder tag set here.
        if (convertView == null) {
            viewHolder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mySpinner = flater.inflate(R.layout.item_spinner, parent, false);
            viewHolder.txtTitle = mySpinner.findViewById(R.id.tvName);
            viewHolder.txtAddress = mySpinner.findViewById(R.id.tvAddress);
            mySpinner.setTag(viewHolder);
        } else {
            viewHolder = (viewHolder) convertView.getTag();
        }
        // A null item shows the "No Name" and "No Address" placeholders.
        viewHolder.txtTitle.setText(customSpinnerItem != null ? customSpinnerItem.getName() : "No Name");
        viewHolder.txtAddress.setText(customSpinnerItem != null ? customSpinnerItem.getAddress() : "No Address");

        return mySpinner;
    }

    LayoutInflater flater;

    private class viewHolder {
        TextView txtTitle;
        TextView txtAddress;
    }
}
