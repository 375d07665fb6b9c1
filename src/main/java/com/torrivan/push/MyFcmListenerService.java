/*
 * Turns each incoming FCM data message into a system notification and tells any listening screen
 * to reload. onMessageReceived reads title, body, object_id and click_action from the data map and
 * hands them to pushNotification. It then sends a local "refresh_reservations_page" broadcast.
 * pushNotification chooses the activity to open from click_action, wraps it in a one-shot
 * PendingIntent and posts the notification, with ids from getNotificationId and the icon from
 * getNotificationIcon.
 */
package com.torrivan.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.torrivan.R;
import com.torrivan.ui.activity.RegistrationActivity;
import com.torrivan.ui.activity.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFcmListenerService extends FirebaseMessagingService {

    private String TAG = "FCM_MESSAGE";
    Handler handler = new Handler();
    String Type;

    SharedPreferences PrefType;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A message with an empty data map returns here before logging, so it shows no
        // notification and sends no broadcast.
        if (remoteMessage.getData().size() <= 0) return;
        Log.e(TAG, "Message data payload: " + remoteMessage.getData());

        try {
            Map<String, String> data = remoteMessage.getData();
            // The map holds Strings, so String.valueOf(Object) is chosen, and a missing key
            // becomes the text "null" rather than a null reference. For example, a message with no
            // click_action yields "null", which fails the "reservations" test below.
            String notification_id = String.valueOf(data.get("notification_id"));
            String object_id= String.valueOf(data.get("object_id"));
            String body = String.valueOf(data.get("body"));
            String title = String.valueOf(data.get("title"));
            String click_action = String.valueOf(data.get("click_action"));
            pushNotification(title, body,object_id,click_action);

            // The broadcast goes out only after the notification is posted. A NullPointerException
            // thrown anywhere above is caught and ignored, which skips both the notification and
            // the broadcast.
            Intent intent = new Intent("refresh_reservations_page");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (NullPointerException ignore) {
        }
    }

    private void pushNotification(String title, String body, String object_id, String action) {
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Only click_action "reservations" opens RegistrationActivity, with object_id as the "id"
        // extra. Every other value, including the text "null", opens SplashActivity with
        // table_name "notifications" plus the title and body.
        Intent notificationIntent = (action.equals("reservations")) ?
                new Intent(getApplicationContext(), RegistrationActivity.class).putExtra("id", object_id) :
                new Intent(getApplicationContext(), SplashActivity.class).putExtra("table_name" , "notifications").putExtra("title",title).putExtra("body",body);


        // With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the task, the
        // activities above it are finished and it receives this intent.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the PendingIntent fire once. Taking the request code from the clock
        // gives this notification an intent separate from those of earlier notifications.
        PendingIntent intent = PendingIntent.getActivity(this, getNotificationId(), notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        int colorBlue = getResources().getColor(R.color.colorPrimaryDark);


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setAutoCancel(true)
                .setColor(colorBlue)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                .setContentIntent(intent);
        // Because the id comes from the clock, each message gets its own notification entry
        // instead of replacing the previous one.
        notificationManager.notify(this.getNotificationId(), mBuilder.build());
    }

    private int getNotificationId() {
        // The cast keeps only the low 32 bits of the millisecond clock, so the id can be negative.
        // Two calls within the same millisecond return the same value.
        return (int) System.currentTimeMillis();
    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.ic_launcher : R.mipmap.ic_launcher;
    }
}
