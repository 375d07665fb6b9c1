/*
 * Tests the patient chat screen against the stub server. open builds the activity through its
 * whole start-up, and list finds the message RecyclerView. row lays the list out at a fixed 1080
 * by 1920 so that view holders exist, then reads one text view of one row. The first test sends a
 * message, injects a doctor's reply through chatMessage, checks both rows, and reopens the screen
 * to confirm the history is loaded again. The second test checks that opening the screen clears
 * Constants.UNREAD_MESSAGES and sends one update_budge broadcast.
 */
package com.torrivan.ui.activity.Chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torrivan.AppTest;
import com.torrivan.R;
import com.torrivan.app.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class PatientChatActivityTest extends AppTest {

    private static ActivityController<PatientChatActivity> open() {
        return Robolectric.buildActivity(PatientChatActivity.class, new Intent(context(), PatientChatActivity.class)).setup();
    }

    private static RecyclerView list(PatientChatActivity activity) {
        return activity.findViewById(R.id.chat_list);
    }

    private static String row(PatientChatActivity activity, int position, int id) {
        RecyclerView list = list(activity);
        // Without a measure and layout pass the RecyclerView creates no holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView text = list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        // A row layout without that id gives null; the test uses this to tell the patient's own
        // messages from other people's.
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void patientAndDoctorChatAndTheConversationStays() throws IOException {
        logIn();
        ActivityController<PatientChatActivity> chat = open();
        PatientChatActivity activity = chat.get();
        type(activity, R.id.message_et, "I have a rash on my arm");
        activity.findViewById(R.id.send_btn).performClick();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
        // Sending must empty the input box.
        assertEquals("", ((TextView) activity.findViewById(R.id.message_et)).getText().toString());

        chatMessage("101", "Dr. Nadia Farouk", "Please send me a photo");
        waitFor(() -> list(activity).getAdapter().getItemCount() == 2);
        assertEquals("I have a rash on my arm", row(activity, 0, R.id.text_view_chat_message));
        // The patient's own message has no sender-name view.
        assertNull(row(activity, 0, R.id.text_view_chat_senderName));
        assertEquals("Please send me a photo", row(activity, 1, R.id.text_view_chat_message));
        assertEquals("Dr. Nadia Farouk", row(activity, 1, R.id.text_view_chat_senderName));
        // Destroying the first screen before reopening shows that the rows do not come from the
        // first activity's adapter.
        chat.pause().stop().destroy();

        ActivityController<PatientChatActivity> reopened = open();
        waitFor(() -> list(reopened.get()).getAdapter().getItemCount() == 2);
        assertEquals("I have a rash on my arm", row(reopened.get(), 0, R.id.text_view_chat_message));
        assertEquals("Please send me a photo", row(reopened.get(), 1, R.id.text_view_chat_message));
        reopened.pause().stop().destroy();
    }

    @Test
    public void showingTheChatClearsTheUnreadFlagAndAsksTheTabsToDropTheBadge() {
        logIn();
        int[] badges = {0};
        LocalBroadcastManager.getInstance(context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                badges[0]++;
            }
        }, new IntentFilter("update_budge"));
        // The flag is set before open so the test can see the screen clear it.
        Constants.UNREAD_MESSAGES = true;
        open();
        assertFalse(Constants.UNREAD_MESSAGES);
        // A single open must send exactly one badge broadcast.
        assertEquals(1, badges[0]);
    }
}
