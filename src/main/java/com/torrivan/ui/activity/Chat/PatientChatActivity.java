/*
 * Shows and sends chat messages for the stored user. The value listener rebuilds the shared chats
 * list on each change, send pushes a new child, and each push broadcast attaches the listener
 * again so the node is read again. The listener and receiver are both registered in onCreate and
 * removed in onDestroy.
 */
package com.torrivan.ui.activity.Chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.app.MyApplication;
import com.torrivan.data.models.Chat;
import com.torrivan.data.models.User;
import com.torrivan.ui.activity.ParentActivity;
import com.torrivan.ui.adapter.DoctorChatAdapter;
import com.torrivan.util.SharedPreferencesUtil;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindLayout;
import io.github.norvitra.android.annotations.BindView;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat tab: the conversation kept under chats/<user id> in Firebase Realtime Database. Showing it
 * clears the unread flag and asks the tabs to drop the badge.
 */
@BindLayout(R.layout.activity_patient_chat)
public class PatientChatActivity extends ParentActivity {
    @BindView(R.id.chat_list)
    RecyclerView chat_list;
    @BindView(R.id.message_et)
    EditText message_et;

    /**
     * Shared by reference with DoctorChatAdapter, and the listener changes it in place, so
     * assigning a new list would leave the adapter showing the old one.
     */
    List<Chat> chats = new ArrayList<>();
    DoctorChatAdapter chatAdapter;
    DatabaseReference chatReference;
    User user;

    private ValueEventListener chatListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Each snapshot holds the whole node, so the list is cleared and rebuilt, not appended
            // to. Children come in key order and push keys sort by creation time, so three
            // messages fill positions 0 to 2, with the newest at 2.
            chats.clear();
            for (DataSnapshot child : dataSnapshot.getChildren()) {
                chats.add(child.getValue(Chat.class));
            }
            chatAdapter.notifyDataSetChanged();
            if (!chats.isEmpty()) {
                // Guarded because an empty list would give position -1.
                chat_list.scrollToPosition(chats.size() - 1);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    // MyFcmListenerService sends this after every push; re-reading shows a doctor's new message.
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A value listener fires once with the current data when it is added, and that is what
            // reads the chat again here.
            chatReference.addValueEventListener(chatListener);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Spork.bind(this);
        // Records tab 2 as the current tab, as each other tab records its own, so the tabs come
        // back to the chat when they resume.
        SharedPreferencesUtil.setCurrentTab(this, 2);
        changeDirection();
        user = SharedPreferencesUtil.getUser(this);
        chatAdapter = new DoctorChatAdapter(chats, this);
        chat_list.setLayoutManager(new LinearLayoutManager(this));
        chat_list.setAdapter(chatAdapter);
        // The integer id becomes a string key, so id 42 reads chats/42.
        chatReference = FirebaseDatabase.getInstance().getReference("chats").child(user.getId() + "");
        chatReference.addValueEventListener(chatListener);
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("refresh_reservations_page"));
    }

    @BindClick(R.id.send_btn)
    private void send() {
        String text = message_et.getText().toString().trim();
        // The text is trimmed first, so a message of only spaces is not sent.
        if (!text.isEmpty()) {
            // push() adds a child under a new time-ordered key, and the value listener then fires
            // and redraws, so nothing is added to chats here. The sender is recorded by patientID
            // and name.
            chatReference.push().setValue(new Chat(user.getPatientID(), user.getName(), text));
            // The field is cleared without waiting for the write to finish.
            message_et.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.activityResumed();
        // Cleared before the broadcast is sent, so anything that reads the flag on receipt sees
        // false.
        Constants.UNREAD_MESSAGES = false;
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_budge"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.activityPaused();
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops updates to this activity's views once it is gone; the
        // receiver is unregistered for the same reason.
        chatReference.removeEventListener(chatListener);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        super.onDestroy();
    }
}
