/*
 * Shows social-network links as RecyclerView rows, each tinted with the item's colour, labelled
 * with its name and given an icon that Glide fetches. The fields context, data, layoutId and
 * itemClickListener come from ParentRecyclerAdapter, which receives everything passed to the
 * constructor.
 */
package com.torrivan.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.data.models.Social;

import java.util.List;

public class FollowUsAdapter extends ParentRecyclerAdapter<Social> {
    public FollowUsAdapter(Context context, List<Social> data, int layoutId, int numForScale) {
        super(context, data, layoutId, numForScale);
    }

    @Override
    public ParentRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        // The listener the adapter holds at creation time is handed to each new holder.
        viewHolder.setOnItemClickListener(itemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ParentRecyclerViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        Social item = data.get(position);

        viewHolder.title.setText(item.getName());
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for text it cannot parse, so every item needs a valid colour
        // string.
        viewHolder.linearLayout.setBackgroundColor(Color.parseColor(item.getColor()));
        viewHolder.title.setText(item.getName());
        // The icon value is appended to the base URL from Constants as it is; for an icon "a.png"
        // the request goes to IMAGE_BASE_SOCIAL_URL followed by a.png.
        Glide.with(context)
                .load(Constants.IMAGE_BASE_SOCIAL_URL + item.getIcon())
                .into(viewHolder.image);


    }

    private class ViewHolder extends ParentRecyclerViewHolder {
        TextView title;
        ImageView image;
        View linearLayout;

        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.social_name_tv);
            image = v.findViewById(R.id.social_icon_image);
            linearLayout = v.findViewById(R.id.social_parent_lay);
            setClickableRootView(v);
        }
    }

}
