/*
 * Tests push handling by starting the messaging service with a message intent and inspecting the
 * notification it posts. Before each test, listen gets the shadow notification manager and counts
 * local refresh_reservations_page broadcasts. receive runs the service and drains the main looper.
 * It then checks the notification's title and body against the message and returns the intent
 * saved in its content PendingIntent, or null when nothing was posted. message builds a payload
 * with a fixed title, body and object id plus a chosen click action.
 */
package com.torrivan.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.torrivan.ui.activity.RegistrationActivity;
import com.torrivan.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFcmListenerServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;
    private int refreshes;

    @Before
    public void listen() {
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Only counts broadcasts; the tests compare the total with the number of messages
                // that should trigger a refresh.
                refreshes++;
            }
        }, new IntentFilter("refresh_reservations_page"));
    }

    private Intent receive(Intent message) {
        Robolectric.buildService(MyFcmListenerService.class, message.setAction("com.google.firebase.MESSAGING_EVENT")).create().startCommand(0, 1);
        // Idling lets posted work, including delivery of the local broadcast, run before the
        // checks.
        ShadowLooper.idleMainLooper();
        if (notifications.size() == 0) {
            return null;
        }
        // Taking index 0 is enough because each test posts at most one notification.
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals(message.getStringExtra("title"), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(message.getStringExtra("body"), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent is what tapping the notification would launch.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static Intent message(String clickAction) {
        return new Intent().putExtra("title", "Reservation").putExtra("body", "Your turn is near")
                .putExtra("click_action", clickAction).putExtra("object_id", "77");
    }

    @Test
    public void aReservationMessageBecomesANotificationThatOpensTheRegistrationScreenWithItsId() {
        Intent tap = receive(message("reservations"));
        assertEquals(RegistrationActivity.class.getName(), tap.getComponent().getClassName());
        // The object_id extra, 77, must arrive at the registration screen as id.
        assertEquals("77", tap.getStringExtra("id"));
        assertEquals(1, refreshes);
    }

    @Test
    public void otherMessagesOpenTheSplashWithTitleAndBodyAndEmptyOnesAreIgnored() {
        // An intent with no extras must post no notification and send no refresh.
        assertNull(receive(new Intent()));
        assertEquals(0, refreshes);

        Intent tap = receive(message("chat"));
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Reservation", tap.getStringExtra("title"));
        assertEquals("Your turn is near", tap.getStringExtra("body"));
        assertNull(tap.getStringExtra("id"));
        // The count reaches 1 after the chat message, so the refresh is sent for the chat click
        // action as well as for reservations.
        assertEquals(1, refreshes);
    }
}
