/*
 * Binds comment rows in a RecyclerView with the date, the text and the author's picture, which
 * Picasso loads with a profile icon as placeholder and error image. The list is held as given.
 * Rows are created in onCreateViewHolder and filled for each position in onBindViewHolder.
 */
package com.torrivan.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.data.models.Comments;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class DoctorCommentsAdapter extends RecyclerView.Adapter<DoctorCommentsAdapter.MyHolder> {
    private List<Comments> data = Collections.emptyList();
    /**
     * Not set by the constructor. It is captured from the parent in onCreateViewHolder, which
     * RecyclerView always runs before it binds a holder, so onBindViewHolder can use it.
     */
    private Context context;


    public DoctorCommentsAdapter(List<Comments> data) {

        this.data = data;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        context = parent.getContext();
        return new MyHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        Comments item = data.get(position);
        // A comment with no creator leaves the row as inflated: no date or text, the placeholder.
        if (item.getCreated_by() != null) {
            holder.date_tv.setText(item.getDate());
            holder.comment_tv.setText(item.getComment());
            // The same profile icon is shown while the picture loads and if the load fails.
            Picasso.with(context.getApplicationContext()).load("" + item.getCreated_by().getImage()).error(R.drawable.ic_person_profile).placeholder(R.drawable.ic_person_profile).into(holder.image);
        } else {
            // Cleared, or a recycled holder would still show the comment it was bound to before.
            holder.date_tv.setText("");
            holder.comment_tv.setText("");
            // Cancelling first stops an earlier load for this recycled ImageView from finishing
            // later and replacing the placeholder.
            Picasso.with(context.getApplicationContext()).cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.ic_person_profile);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView date_tv, comment_tv;
        ImageView image;

        public MyHolder(View v) {
            super(v);
            date_tv = v.findViewById(R.id.date_tv);
            comment_tv = v.findViewById(R.id.comment_tv);
            image = v.findViewById(R.id.circleImageView);
        }
    }

}
