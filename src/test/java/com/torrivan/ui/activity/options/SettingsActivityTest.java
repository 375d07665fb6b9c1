/*
 * Checks the settings screen's language choice and its notification box. choose clicks a language
 * button and asserts the saved preference and that settings is finishing. It then follows the
 * splash that was started through its three seconds into registration, and opens a fresh
 * information screen in the new language. serverUser logs in over HTTP directly to read the
 * server's copy of the user without going through the app.
 */
package com.torrivan.ui.activity.options;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torrivan.AppTest;
import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.ui.activity.RegistrationActivity;
import com.torrivan.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingsActivityTest extends AppTest {

    /** Picks a language on the settings screen, follows the restart through the splash and opens the info screen. */
    private static InformationActivity choose(int language, String saved) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(language).performClick();
        assertEquals(saved, PreferenceManager.getDefaultSharedPreferences(settings).getString("Language", null));
        assertTrue(settings.isFinishing());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, nextStarted(settings)).setup().get();
        // Three seconds covers the splash delay, so its next started activity exists.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Robolectric.buildActivity(RegistrationActivity.class, nextStarted(splash)).setup();
        return Robolectric.buildActivity(InformationActivity.class).setup().get();
    }

    private static String serverUser() {
        try {
            // execute runs the call synchronously on the test thread, and an IOException is
            // wrapped unchecked so callers need no throws clause.
            return new OkHttpClient().newCall(new Request.Builder().url(Constants.BASE_URL + "user/login")
                    .post(new FormBody.Builder().add("email", PATIENT_EMAIL).add("password", PATIENT_PASSWORD).build())
                    .build()).execute().body().string();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void arabicTurnsTheScreensRightToLeftWithArabicStringsAndEnglishBack() {
        logIn();
        InformationActivity info = choose(R.id.arabic_rb, "ar");
        // A right-to-left decor view shows the locale switched, and the label is then compared
        // with its Arabic string.
        assertEquals(View.LAYOUT_DIRECTION_RTL, info.getWindow().getDecorView().getLayoutDirection());
        assertEquals("من نحن", ((TextView) info.findViewById(R.id.aboutUs_layout)).getText().toString());
        // A second activity built afterwards must also be right-to-left, so the choice applies
        // beyond the first screen.
        FollowUsActivity follow = Robolectric.buildActivity(FollowUsActivity.class).setup().get();
        assertEquals(View.LAYOUT_DIRECTION_RTL, follow.getWindow().getDecorView().getLayoutDirection());

        info = choose(R.id.english_rb, "en");
        assertEquals(View.LAYOUT_DIRECTION_LTR, info.getWindow().getDecorView().getLayoutDirection());
        assertEquals("About us", ((TextView) info.findViewById(R.id.aboutUs_layout)).getText().toString());
    }

    @Test
    public void notificationsBoxSavesItsStateAndSwitchesTheServerSetting() {
        logIn();
        // The box starts checked, so the first pass turns notifications off and the second turns
        // them back on. Each pass builds a new screen, so the saved state must be read back.
        for (boolean on : new boolean[]{false, true}) {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            CheckBox box = settings.findViewById(R.id.notifications_box);
            assertEquals(!on, box.isChecked());
            box.performClick();
            assertEquals(on, PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("Notification", !on));
            // The server's setting changes asynchronously, so the login response is polled until
            // its notifications field matches.
            waitFor(() -> serverUser().contains("\"notifications\":" + on));
        }
    }
}
