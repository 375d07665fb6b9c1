/*
 * Fills swipeable comment rows with the author's name, the date, the text and the author's
 * picture, which Glide loads while a progress bar shows. BaseSwipeAdapter calls generateView to
 * create a row and fillValues to fill it. Here all the binding happens in generateView, and
 * fillValues does nothing.
 */
package com.torrivan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torrivan.R;
import com.torrivan.data.models.Comments;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommentsAdapter extends BaseSwipeAdapter {

    private Context mContext;
    private List<Comments> data = Collections.emptyList();


    public CommentsAdapter(Context mContext, ArrayList<Comments> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Returns the same id for every position: the swipe layout inside item_comment that the
        // base class manages.
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup viewGroup) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_comment, null);
        Comments item = data.get(position);
        TextView name_tv = v.findViewById(R.id.name_tv);
        TextView date_tv = v.findViewById(R.id.date_tv);
        TextView comment_tv = v.findViewById(R.id.comment_tv);
        ImageView image = v.findViewById(R.id.image);
        final ProgressBar progress = v.findViewById(R.id.progress);
        // A comment with no creator leaves the texts, the image and the progress bar as the layout
        // defines them.
        if (item.getCreated_by() != null) {
            name_tv.setText(item.getCreated_by().getName());
            date_tv.setText(item.getDate());
            comment_tv.setText(item.getComment());
            // The progress bar is shown before the request starts and is hidden in both listener
            // callbacks, so it goes away whether the load succeeds or fails.
            progress.setVisibility(View.VISIBLE);
            // Concatenating with "" gives Glide a String model, which matches the String type of
            // the RequestListener.
            Glide.with(mContext)
                    .load("" + item.getCreated_by().getImage())

                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            // Returning false lets Glide carry on with its default failure
                            // handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            // Returning false again, so Glide still sets the loaded drawable into
                            // the ImageView itself.
                            return false;
                        }
                    })

                    .into(image);
        }
        return v;
    }

    @Override
    public void fillValues(final int position, View convertView) {
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; nothing in this adapter calls getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


}
