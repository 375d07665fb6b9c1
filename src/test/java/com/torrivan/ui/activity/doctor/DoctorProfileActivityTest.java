/*
 * Opens the doctor profile screen against the test server and checks what it shows, the language
 * it asks in, the placeholder for a missing photo, and its error handling. Each test waits until
 * scrollView turns visible, which marks a loaded profile, or until a snackbar appears for a
 * failure. Tests that change the static Constants.ACCOUNT_ID or DOCTOR_ID restore them in finally,
 * since other tests read the same fields.
 */
package com.torrivan.ui.activity.doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivan.AppTest;
import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.util.SharedPreferencesUtil;

import me.gujun.android.taggroup.TagGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


import stubserver.ClinicServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DoctorProfileActivityTest extends AppTest {

    private static DoctorProfileActivity open() {
        return Robolectric.buildActivity(DoctorProfileActivity.class, new Intent(context(), DoctorProfileActivity.class)).setup().get();
    }

    private static boolean shown(DoctorProfileActivity activity) {
        return activity.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE;
    }

    private static String text(DoctorProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int coverResource(DoctorProfileActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.ivCover)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void doctorTabShowsTheProfileOpensTheChatAndDials() {
        DoctorProfileActivity activity = open();
        waitFor(() -> shown(activity));
        // The loading dialog must be dismissed once the content is visible.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Dr. Nadia Farouk", text(activity, R.id.tvName));
        assertEquals("Dr. Nadia Farouk Profile", text(activity, R.id.toolbarTitle));
        assertEquals("Dermatologist", text(activity, R.id.tvSpecialist));
        assertTrue(text(activity, R.id.tvBio).startsWith("Consultant dermatologist"));
        assertArrayEquals(new String[]{"Acne treatment", "Eczema", "Laser hair removal", "Skin check-up", "Chemical peeling"},
                ((TagGroup) activity.findViewById(R.id.tagGroup)).getTags());
        // Any drawable other than the placeholder means the server's photo was loaded.
        assertNotEquals(R.drawable.ic_person_profile, coverResource(activity));

        // A one-element array lets the anonymous receiver count broadcasts, since an inner class
        // can only capture effectively final locals.
        int[] openChat = {0};
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                openChat[0]++;
            }
        }, new IntentFilter("open_chat"));
        activity.findViewById(R.id.chat_btn).performClick();
        waitFor(() -> openChat[0] == 1);
        // The chat button both broadcasts open_chat and saves tab 2 as the current tab.
        assertEquals(2, SharedPreferencesUtil.getCurrentTab(activity));

        activity.findViewById(R.id.call_btn).performClick();
        // The call button opens the dialer with the doctor's number rather than placing the call.
        Intent dial = nextStarted(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01001234567", dial.getDataString());
    }

    @Test
    public void theProfileIsAskedForInTheSavedLanguage() {
        // commit writes synchronously, so the language is stored before the screen builds its
        // request.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("Language", "ar").commit();
        DoctorProfileActivity activity = open();
        waitFor(() -> shown(activity));
        // The server's record of the last profile request must carry the saved language in its
        // lang field.
        assertEquals("ar", ClinicServer.lastRequest("user/get-profile").get("lang"));
    }

    @Test
    public void missingPhotoShowsThePlaceholderAndTheContent() {
        String account = Constants.ACCOUNT_ID;
        // With account 28 the profile comes without a photo, so the cover falls back to the
        // placeholder while the name and the other content still show.
        Constants.ACCOUNT_ID = "28";
        try {
            DoctorProfileActivity activity = open();
            waitFor(() -> shown(activity));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(R.drawable.ic_person_profile, coverResource(activity));
            assertEquals("Dr. Nadia Farouk", text(activity, R.id.tvName));
        } finally {
            Constants.ACCOUNT_ID = account;
        }
    }

    @Test
    public void refusalShowsTheServersTextAndAnOutageOffersRetry() {
        String doctor = Constants.DOCTOR_ID;
        // Doctor 999 is refused by the server, so its message must appear in the snackbar while
        // the content stays hidden.
        Constants.DOCTOR_ID = "999";
        try {
            DoctorProfileActivity refused = open();
            waitFor(() -> refused.findViewById(R.id.snackbar_text) != null);
            assertEquals("No such user", text(refused, R.id.snackbar_text));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(shown(refused));
        } finally {
            Constants.DOCTOR_ID = doctor;
        }

        // With the server stopped the call fails outright, so the snackbar shows the app's own
        // connection error instead of server text.
        ClinicServer.stop();
        DoctorProfileActivity down = open();
        waitFor(() -> down.findViewById(R.id.snackbar_text) != null);
        assertEquals(down.getString(R.string.error_connection), text(down, R.id.snackbar_text));
        assertFalse(shown(down));

        ClinicServer.start();
        // Pressing the snackbar action after the restart must repeat the request and show the
        // profile.
        down.findViewById(R.id.snackbar_action).performClick();
        waitFor(() -> shown(down));
        assertEquals("Dr. Nadia Farouk", text(down, R.id.tvName));
    }
}
