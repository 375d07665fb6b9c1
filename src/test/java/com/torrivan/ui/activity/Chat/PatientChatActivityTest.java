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
import com.torrivan.push.MyFcmListenerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PatientChatActivityTest extends AppTest {

    private static ActivityController<PatientChatActivity> open() {
        ActivityController<PatientChatActivity> chat = Robolectric.buildActivity(PatientChatActivity.class,
                new Intent(context(), PatientChatActivity.class)).setup();
        waitFor(() -> chat.get().loaded);
        return chat;
    }

    private static RecyclerView list(PatientChatActivity activity) {
        return activity.findViewById(R.id.chat_list);
    }

    private static String row(PatientChatActivity activity, int position, int id) {
        RecyclerView list = list(activity);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView text = list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    /** The doctor's app writes a message into the chat and sends the patient a push. */
    private static void doctorWrites(String text) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/db/chats/1001.json").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"sender_id\":\"101\",\"sender_name\":\"Dr. Nadia Farouk\",\"text\":\"" + text + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        Robolectric.buildService(MyFcmListenerService.class,
                new Intent().putExtra("title", "Dr. Nadia Farouk").putExtra("body", text)).create().startCommand(0, 1);
    }

    @Test
    public void patientAndDoctorChatAndTheConversationStays() throws IOException {
        logIn();
        ActivityController<PatientChatActivity> chat = open();
        PatientChatActivity activity = chat.get();
        type(activity, R.id.message_et, "I have a rash on my arm");
        activity.findViewById(R.id.send_btn).performClick();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
        assertEquals("", ((TextView) activity.findViewById(R.id.message_et)).getText().toString());

        doctorWrites("Please send me a photo");
        waitFor(() -> list(activity).getAdapter().getItemCount() == 2);
        assertEquals("I have a rash on my arm", row(activity, 0, R.id.text_view_chat_message));
        assertNull(row(activity, 0, R.id.text_view_chat_senderName));
        assertEquals("Please send me a photo", row(activity, 1, R.id.text_view_chat_message));
        assertEquals("Dr. Nadia Farouk", row(activity, 1, R.id.text_view_chat_senderName));
        chat.pause().stop().destroy();

        ActivityController<PatientChatActivity> reopened = open();
        assertEquals(2, list(reopened.get()).getAdapter().getItemCount());
        assertEquals("I have a rash on my arm", row(reopened.get(), 0, R.id.text_view_chat_message));
        assertEquals("Please send me a photo", row(reopened.get(), 1, R.id.text_view_chat_message));
        reopened.pause().stop().destroy();
    }

    @Test
    public void doctorsMessageMarksTheChatUnreadOnlyWhileNotShown() throws IOException {
        logIn();
        int[] badges = {0};
        LocalBroadcastManager.getInstance(context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                badges[0]++;
            }
        }, new IntentFilter("update_budge"));
        Constants.UNREAD_MESSAGES = true;
        ActivityController<PatientChatActivity> chat = open();
        RecyclerView list = list(chat.get());
        assertFalse(Constants.UNREAD_MESSAGES);

        doctorWrites("Hello Omar");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(Constants.UNREAD_MESSAGES);

        chat.pause();
        doctorWrites("Are you there?");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(Constants.UNREAD_MESSAGES);
        assertEquals(1, badges[0]);

        chat.resume();
        assertFalse(Constants.UNREAD_MESSAGES);
        chat.pause().stop().destroy();
    }
}
