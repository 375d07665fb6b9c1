/*
 * Drives the logged-in home tab host against the test server and checks its four tabs, the tab it
 * opens on, the push-token upload, the chat badge and the tab menu. Most tests start through
 * home(), which logs in, saves tab 0 and sends the goHome action. Tests that build the activity
 * without that action see it open on the chat tab instead. Constants.UNREAD_MESSAGES is static and
 * shared by all tests, so the @After method resets it. tabIntent and chatBadge pick a tab by its
 * index, so they depend on the order reservation, doctor, chat, profile.
 */
package com.torrivan.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TabWidget;

import com.torrivan.AppTest;
import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.ui.activity.Chat.PatientChatActivity;
import com.torrivan.ui.activity.doctor.DoctorProfileActivity;
import com.torrivan.ui.activity.options.InformationActivity;
import com.torrivan.ui.activity.options.SettingsActivity;
import com.torrivan.ui.activity.patient.PatientProfileActivity;
import com.torrivan.ui.activity.reservation.ReservationActivity;
import com.torrivan.util.BadgeView;
import com.torrivan.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserTabActivityTest extends AppTest {

    /**
     * Several tests set the static flag to true, and a flag left true would carry into the next
     * test's badge checks.
     */
    @After
    public void clearUnreadMessages() {
        Constants.UNREAD_MESSAGES = false;
    }

    @Test
    public void homeShowsFourTabsOnTheSavedOneAndSendsThePushToken() {
        ActivityController<UserTabActivity> home = home();
        TabWidget widget = home.get().getTabWidget();
        // icons and screens are parallel arrays indexed by tab position, so index 2 is both the
        // chat icon and PatientChatActivity.
        int[] icons = {R.drawable.tab_reservation, R.drawable.tab_doctor, R.drawable.tab_chat, R.drawable.tab_profile};
        Class<?>[] screens = {ReservationActivity.class, DoctorProfileActivity.class, PatientChatActivity.class, PatientProfileActivity.class};
        assertEquals(4, widget.getTabCount());
        assertEquals(0, home.get().getTabHost().getCurrentTab());
        for (int i = 0; i < 4; i++) {
            ImageView icon = widget.getChildTabViewAt(i).findViewById(R.id.icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(screens[i].getName(), tabIntent(home.get(), i).getComponent().getClassName());
        }
        // The token reaches the server asynchronously, so the test waits for the log line filed
        // under user 1001 rather than asserting at once.
        waitFor(() -> serverLog().contains("push token of user 1001: " + SharedPreferencesUtil.getUserToken(context())));
    }

    @Test
    public void withoutConnectionNoTokenIsSentAndAnIntentWithoutActionOpensTheChatTab() {
        logIn();
        SharedPreferencesUtil.setCurrentTab(context(), 0);
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so the activity must skip the token call;
        // both the empty log tag and the server log confirm this.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        UserTabActivity tabs = Robolectric.buildActivity(UserTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(ShadowLog.getLogsForTag("Register token ").isEmpty());
        assertFalse(serverLog().contains("push token"));
        // Tab 2 comes up even though tab 0 was saved, because an intent without the goHome action
        // opens the chat tab.
        assertEquals(2, tabs.getTabHost().getCurrentTab());
    }

    @Test
    public void updateBudgeShowsTheChatBadgeWhileMessagesAreUnreadUnlessTheChatTabIsOpen() {
        UserTabActivity tabs = home().get();
        Constants.UNREAD_MESSAGES = true;
        updateBudge(tabs);
        assertTrue(chatBadge(tabs));

        Constants.UNREAD_MESSAGES = false;
        updateBudge(tabs);
        assertFalse(chatBadge(tabs));

        // Clicking tab 2 makes the chat tab current, and while it is open the broadcast must not
        // show the badge even with the flag set.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        Constants.UNREAD_MESSAGES = true;
        updateBudge(tabs);
        assertFalse(chatBadge(tabs));
    }

    @Test
    public void doctorsMessageShowsTheChatBadgeOnAnotherTabAndThePatientsOwnDoesNot() throws IOException {
        UserTabActivity tabs = home().get();
        // Waiting for 0 first means the later wait for 1 can only be met by the message sent next.
        waitFor(() -> tabs.chatCount == 0);
        // A message from the patient's own id 1001 is counted, but it must leave the unread flag
        // and the badge off.
        chatMessage("1001", "Omar Hassan", "I have a rash on my arm");
        waitFor(() -> tabs.chatCount == 1);
        assertFalse(Constants.UNREAD_MESSAGES);
        assertFalse(chatBadge(tabs));

        // Sender 101 is someone else, so this message must set the static flag and show the badge
        // while tab 0 is current.
        chatMessage("101", "Dr. Nadia Farouk", "Please send me a photo");
        waitFor(() -> chatBadge(tabs));
        assertTrue(Constants.UNREAD_MESSAGES);
    }

    @Test
    public void doctorsChatButtonSwitchesTheTabsToTheChatTab() {
        UserTabActivity tabs = home().get();
        Activity doctor = doctorTab(tabs);
        // The doctor screen is a separately built activity, so its click only reaches the host
        // after idleMainLooper runs the pending work.
        doctor.findViewById(R.id.chat_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, tabs.getTabHost().getCurrentTab());
    }

    @Test
    public void tabMenuOpensInfoAndSettingsAndLogoutReturnsToTheLoginPage() {
        ActivityController<UserTabActivity> home = home();
        Activity doctor = doctorTab(home.get());
        assertEquals(InformationActivity.class.getName(), choose(doctor, R.id.info).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), choose(doctor, R.id.settings).getComponent().getClassName());

        // Logout must clear the login flag and finish the tab, and its intent must open the
        // registration screen on page 0.
        Intent login = choose(doctor, R.id.logout);
        assertFalse(SharedPreferencesUtil.getUserlogin(context()));
        assertTrue(doctor.isFinishing());
        Robolectric.buildActivity(RegistrationActivity.class, login).setup();
        assertEquals(0, RegistrationActivity.viewPager.getCurrentItem());
        home.pause().resume();
        assertTrue(home.get().isFinishing());
    }

    @Test
    public void aReturnAfterABadgeUpdateStillOpensTheSavedTab() {
        logIn();
        ActivityController<UserTabActivity> home = Robolectric.buildActivity(UserTabActivity.class).setup();
        UserTabActivity tabs = home.get();
        tabs.getTabWidget().getChildTabViewAt(0).performClick();
        Constants.UNREAD_MESSAGES = true;
        updateBudge(tabs);
        assertEquals(0, tabs.getTabHost().getCurrentTab());

        // After a full stop-and-restart cycle the host comes back on tab 2, despite the click on
        // tab 0 and the badge update.
        home.pause().stop().restart().start().resume();
        assertEquals(2, tabs.getTabHost().getCurrentTab());
    }

    @Test
    public void theChatTabChosenInTheTabsIsStillShownAfterAReturn() {
        ActivityController<UserTabActivity> home = home();
        UserTabActivity tabs = home.get();
        // The chat screen is set up from the chat tab's intent, and after a restart the host must
        // come back on tab 2.
        Robolectric.buildActivity(PatientChatActivity.class, tabIntent(tabs, 2)).setup();
        ShadowLooper.idleMainLooper();
        home.pause().stop().restart().start().resume();
        assertEquals(2, tabs.getTabHost().getCurrentTab());
    }

    /** Logs in and opens the home tabs as the login page does, on the reservation tab. */
    private static ActivityController<UserTabActivity> home() {
        logIn();
        SharedPreferencesUtil.setCurrentTab(context(), 0);
        return Robolectric.buildActivity(UserTabActivity.class,
                new Intent(context(), UserTabActivity.class).setAction("goHome")).setup();
    }

    /**
     * Clicking the tab makes it current, so getCurrentTabSpec yields that tab's content intent. As
     * a side effect the host is left on the given tab.
     */
    private static Intent tabIntent(UserTabActivity tabs, int tab) {
        tabs.getTabWidget().getChildTabViewAt(tab).performClick();
        return shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
    }

    /** The doctor tab, once its profile and photo are in: a photo load left running holds up the next test's. */
    private static Activity doctorTab(UserTabActivity tabs) {
        Activity doctor = Robolectric.buildActivity(DoctorProfileActivity.class, tabIntent(tabs, 1)).setup().get();
        waitFor(() -> doctor.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        return doctor;
    }

    private static Intent choose(Activity tab, int item) {
        // icon_btn opens the tab's popup menu. The latest popup is taken from its shadow and its
        // listener is called directly, so an item is chosen without drawing the menu.
        tab.findViewById(R.id.icon_btn).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        return nextStarted(tab);
    }

    private static void updateBudge(UserTabActivity tabs) {
        // LocalBroadcastManager delivers on the main looper, so the idle call is needed before the
        // badge is checked.
        LocalBroadcastManager.getInstance(tabs).sendBroadcast(new Intent("update_budge"));
        ShadowLooper.idleMainLooper();
    }

    private static boolean chatBadge(UserTabActivity tabs) {
        // The badge is found by position: the last child of padge's parent must be a visible
        // BadgeView, and any other last child gives false.
        ViewGroup around = (ViewGroup) tabs.getTabWidget().getChildTabViewAt(2).findViewById(R.id.padge).getParent();
        View last = around.getChildAt(around.getChildCount() - 1);
        return last instanceof BadgeView && last.getVisibility() == View.VISIBLE;
    }
}
