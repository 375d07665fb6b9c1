/*
 * Shows a chat in a RecyclerView with two row layouts. Messages whose sender id equals the
 * signed-in user's patient ID from SharedPreferencesUtil use item_chat_mine; all others use
 * item_chat_other, which also shows the sender's name. getItemViewType makes that choice,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder repeats the same
 * comparison to decide which holder class to cast to. add appends a message at the end and
 * notifies the insert.
 */
package com.torrivan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.data.models.Chat;
import com.torrivan.util.SharedPreferencesUtil;

import java.util.List;

public class DoctorChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_ME = 1;
    private static final int VIEW_TYPE_OTHER = 2;
    /**
     * Held by reference, so add changes the caller's list.
     */
    private List<Chat> mChats;
    private Context context;

    public DoctorChatAdapter(List<Chat> mChats, Context context) {
        this.mChats = mChats;
        this.context = context;
    }

    public void add(Chat item) {
        mChats.add(item);
        // With four messages before the call, the new one sits at index 4, which is size() - 1
        // after the append.
        notifyItemInserted(mChats.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two constants, but getItemViewType returns
        // only those two.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case VIEW_TYPE_ME:
                View viewChatMine = inflater.inflate(R.layout.item_chat_mine, parent, false);
                viewHolder = new MyChatViewHolder(viewChatMine);
                break;
            case VIEW_TYPE_OTHER:
                View viewChatOther = inflater.inflate(R.layout.item_chat_other, parent, false);
                viewHolder = new OtherChatViewHolder(viewChatOther);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This must give the same answer as getItemViewType for the position, or the cast meets
        // the other holder class and throws ClassCastException. Both methods read the user from
        // SharedPreferencesUtil on each call.
        if (TextUtils.equals(mChats.get(position).getSenderId(), SharedPreferencesUtil.getUser(context).getPatientID())) {
            configureMyChatViewHolder((MyChatViewHolder) holder, position);
        } else {
            configureOtherChatViewHolder((OtherChatViewHolder) holder, position);
        }
    }

    private void configureMyChatViewHolder(MyChatViewHolder myChatViewHolder, int position) {
        Chat chat = mChats.get(position);
        myChatViewHolder.txtChatMessage.setText(chat.getText());
    }

    private void configureOtherChatViewHolder(OtherChatViewHolder otherChatViewHolder, int position) {
        Chat chat = mChats.get(position);
        otherChatViewHolder.txtChatMessage.setText(chat.getText());
        otherChatViewHolder.txtUserName.setText(chat.getSenderName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mChats != null ? mChats.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Logs both ids at error level for every position the RecyclerView asks about.
        Log.e("COMPARE",mChats.get(position).getSenderId() + " == "+ SharedPreferencesUtil.getUser(context).getPatientID());
        // TextUtils.equals treats two nulls as equal, so a message with no sender id counts as the
        // user's own when the patient ID is also null.
        if (TextUtils.equals(mChats.get(position).getSenderId(), SharedPreferencesUtil.getUser(context).getPatientID())) {
            return VIEW_TYPE_ME;
        } else {
            return VIEW_TYPE_OTHER;
        }

    }


    /**
     * Holder for the user's own messages: it shows the message text only, with no sender name.
     */
    private static class MyChatViewHolder extends RecyclerView.ViewHolder {
        private TextView txtChatMessage;

        public MyChatViewHolder(View itemView) {
            super(itemView);
            txtChatMessage = itemView.findViewById(R.id.text_view_chat_message);
        }
    }

    /**
     * Holder for other people's messages, which also shows who sent each one.
     */
    private static class OtherChatViewHolder extends RecyclerView.ViewHolder {
        private TextView txtChatMessage;
        private TextView txtUserName;

        public OtherChatViewHolder(View itemView) {
            super(itemView);
            txtChatMessage = itemView.findViewById(R.id.text_view_chat_message);
            txtUserName = itemView.findViewById(R.id.text_view_chat_senderName);
        }
    }
}
