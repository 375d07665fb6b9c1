/*
 * Opens each entry of the information screen and checks the screen it starts: the about text, the
 * contact list, the social links, and the privacy and terms lists. open clicks an entry, asserts
 * the class that was started and builds that screen from the intent. conditions maps the privacy
 * or terms class to its entry id. withData alters the server data for the empty and error cases,
 * and the retry case stops and restarts the server. Results arrive asynchronously, so most checks
 * wait on a view state first.
 */
package com.torrivan.ui.activity.options;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torrivan.AppTest;
import com.torrivan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

import stubserver.ClinicServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class InformationActivityTest extends AppTest {

    private static <T extends Activity> T open(int entry, Class<T> screen) {
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        info.findViewById(entry).performClick();
        Intent intent = nextStarted(info);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Activity conditions(Class<? extends Activity> screen) {
        // Any class other than PrivacyActivity is taken to be the terms entry.
        return open(screen == PrivacyActivity.class ? R.id.Privacy_layout : R.id.Term_layout, screen);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for the list of a Privacy or Terms screen and returns the title of each item. */
    private static String titles(Activity screen) {
        ListView list = screen.findViewById(R.id.list_lv);
        waitFor(() -> list.getAdapter() != null);
        StringBuilder titles = new StringBuilder();
        // Each row is built with getView instead of being read from the list's children, so rows
        // count without being laid out. Each title is followed by ';', so an empty adapter gives
        // an empty string.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.append(text(list.getAdapter().getView(i, null, list), R.id.title)).append(';');
        }
        return titles.toString();
    }

    @Test
    public void aboutUsShowsTheServersText() {
        TextView about = open(R.id.aboutUs_layout, AboutUsActivity.class).findViewById(R.id.AboutUs_tv);
        waitFor(() -> about.getText().toString().startsWith("Torrivan Clinic has cared for the skin"));
    }

    @Test
    public void contactUsShowsTheContactsNamesAndAddresses() {
        ListView contacts = open(R.id.ContactUS_layout, ContactUsActivity.class).findViewById(R.id.contacts_lv);
        waitFor(() -> contacts.getChildCount() == 4);
        assertEquals("Maadi Branch", text(contacts.getChildAt(3), R.id.clinic_no_tv));
        assertEquals("9 Road 233, Degla, Maadi, Cairo", text(contacts.getChildAt(3), R.id.address_tv));
    }

    @Test
    public void followUsListsTheSocialsAndATapOpensTheLink() {
        FollowUsActivity follow = open(R.id.FollowUs_layout, FollowUsActivity.class);
        RecyclerView socials = follow.findViewById(R.id.social_list);
        waitFor(() -> socials.getChildCount() == 3);
        View instagram = socials.getChildAt(1);
        assertEquals("Instagram", text(instagram, R.id.social_name_tv));
        // A social row's background carries the network's color, read here from its ColorDrawable.
        assertEquals(Color.parseColor("#C13584"), ((ColorDrawable) instagram.getBackground()).getColor());
        ImageView icon = instagram.findViewById(R.id.social_icon_image);
        // The icon load is awaited before the click so that it does not stay running past the
        // test.
        waitFor(() -> icon.getDrawable() != null);

        // A row click opens the social link with ACTION_VIEW.
        instagram.performClick();
        Intent link = nextStarted(follow);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.instagram.com/torrivan.clinic", link.getDataString());
    }

    @Test
    public void privacyAndTermsListTheirItems() {
        assertEquals("What we collect;How we use it;Who sees it;", titles(conditions(PrivacyActivity.class)));
        assertEquals("Reservations;Cancelling;Medical advice;", titles(conditions(TermsActivity.class)));
    }

    private static void assertNoResult(Activity activity) {
        // titles returns an empty string for an adapter with no items, and the no-result text must
        // replace the hidden list.
        assertEquals("", titles(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.No_Result_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list_lv).getVisibility());
    }

    @Test
    public void privacyAndTermsShowTheNoResultTextWhenThereAreNone() throws IOException {
        // An empty conditions object means the server has no items, and both screens must then
        // show the no-result state.
        withData(data -> data.add("conditions", new JsonObject()), () -> {
            for (Class<? extends Activity> screen : new Class[]{PrivacyActivity.class, TermsActivity.class}) {
                assertNoResult(conditions(screen));
            }
        });
    }

    @Test
    public void anHttpErrorLeavesAboutAndContactsEmptyAndPrivacyWithoutResult() throws IOException {
        // Without its users the server answers every API call with status 500.
        withData(data -> data.remove("users"), () -> {
            TextView about = open(R.id.aboutUs_layout, AboutUsActivity.class).findViewById(R.id.AboutUs_tv);
            ListView contacts = open(R.id.ContactUS_layout, ContactUsActivity.class).findViewById(R.id.contacts_lv);
            // Waiting on the contact-us request gives the earlier screens' calls time to be sent
            // before their empty state is checked.
            waitFor(() -> ClinicServer.lastRequest("settings/contact-us") != null);
            assertNoResult(conditions(PrivacyActivity.class));
            assertEquals("", about.getText().toString());
            // After the error the contacts list never gets an adapter and the about text stays
            // empty.
            assertNull(contacts.getAdapter());
        });
    }

    @Test
    public void aboutContactAndFollowUsAskInTheSavedLanguage() {
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("Language", "ar").commit();
        open(R.id.aboutUs_layout, AboutUsActivity.class);
        open(R.id.ContactUS_layout, ContactUsActivity.class);
        RecyclerView socials = open(R.id.FollowUs_layout, FollowUsActivity.class).findViewById(R.id.social_list);
        for (String endpoint : new String[]{"settings/about-us", "settings/contact-us", "settings/socials"}) {
            // Each endpoint is waited on in turn because the three calls complete independently.
            waitFor(() -> ClinicServer.lastRequest(endpoint) != null);
            assertEquals("ar", ClinicServer.lastRequest(endpoint).get("lang"));
        }
        // The icons load before the test ends: a load left running holds up the next test's.
        waitFor(() -> socials.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            ImageView icon = socials.getChildAt(i).findViewById(R.id.social_icon_image);
            waitFor(() -> icon.getDrawable() != null);
        }
    }

    @Test
    public void privacyAndTermsShowTheRetrySnackbarWhenTheCallFailsAndRetryLoads() {
        for (Class<? extends Activity> screen : new Class[]{PrivacyActivity.class, TermsActivity.class}) {
            // The server is stopped before each screen opens, so the first load fails and the
            // connection-error snackbar appears.
            ClinicServer.stop();
            Activity activity = conditions(screen);
            waitFor(() -> activity.findViewById(R.id.snackbar_text) != null);
            assertEquals(activity.getString(R.string.error_connection), text(activity.getWindow().getDecorView(), R.id.snackbar_text));
            ClinicServer.start();
            activity.findViewById(R.id.snackbar_action).performClick();
            // The three items after the retry are counted by splitting the ';'-joined titles, and
            // titles itself waits for the adapter.
            assertEquals(3, titles(activity).split(";").length);
        }
    }
}
