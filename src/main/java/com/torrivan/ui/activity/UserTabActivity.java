/*
 * Main tabbed screen for a logged-in user: it builds four tabs, registers the device with the
 * server, and puts a badge on the chat tab when a new message arrives. onCreate binds the settings
 * service, sends the token and points chatReference at the user's node under "chats". Each
 * onResume registers three local broadcast receivers and the Firebase chat listener, then rebuilds
 * the tabs; onPause undoes all of these registrations. chatListener, mMessageReceiver and setTabs
 * share Constants.UNREAD_MESSAGES and chatCount: a new message sets the flag and broadcasts
 * "update_budge", and the receiver then rebuilds the tabs so the chat tab shows a badge.
 */
package com.torrivan.ui.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.app.MyApplication;
import com.torrivan.data.models.Chat;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.push.MyInstanceIDListenerService;
import com.torrivan.services.SettingService;
import com.torrivan.services.impl.SettingServiceImpl;
import com.torrivan.ui.activity.Chat.PatientChatActivity;
import com.torrivan.ui.activity.doctor.DoctorProfileActivity;
import com.torrivan.ui.activity.patient.PatientProfileActivity;
import com.torrivan.ui.activity.reservation.ReservationActivity;
import com.torrivan.util.BadgeView;
import com.torrivan.util.ConnectionDetector;
import com.torrivan.util.SharedPreferencesUtil;

import io.github.norvitra.Spork;
import io.github.norvitra.annotations.BindComponent;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class UserTabActivity extends TabActivity {
    TabHost tabHost;
    View tabIndicator;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    String notificationCount="0";
    /**
     * Set after the first setTabs, so later resumes clear the old tab views before adding four
     * again.
     */
    boolean first=false;
    boolean fromChat=false;
    SharedPreferences PrefsLang;
    String selected_Language;
    DatabaseReference chatReference;
    /**
     * Number of chat children seen in the last snapshot; it stays -1 until the first snapshot
     * arrives, so the first read only records a count.
     */
    int chatCount = -1;

    static final String TAG = MyInstanceIDListenerService.class.getSimpleName();

    /**
     * Filled by Spork.bind in onCreate; registerUserToken uses it right after.
     */
    @BindComponent(SettingServiceImpl.class)
    SettingService settingService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        Spork.bind(this);
        SharedPreferences Prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String selected_Language = Prefs.getString("Language", "en");
        Log.e("selected_Language ", "" + selected_Language);
        registerUserToken(SharedPreferencesUtil.getUserToken(this));
        // The reference is created here, but the listener is attached only while the activity is
        // resumed.
        chatReference = FirebaseDatabase.getInstance().getReference("chats").child(SharedPreferencesUtil.getUser(this).getId() + "");

        if (selected_Language.equals("en")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activityResumed();

        // Receivers are registered in onResume and removed in onPause, so broadcasts sent while the
        // activity is paused are missed.
        LocalBroadcastManager.getInstance(this).registerReceiver((mMessageReceiver),
                new IntentFilter("update_budge"));
        LocalBroadcastManager.getInstance(this).registerReceiver((mOpenChatReceiver),
                new IntentFilter("open_chat"));
        LocalBroadcastManager.getInstance(this).registerReceiver((mRefreshChatReceiver),
                new IntentFilter("refresh_reservations_page"));
        // Firebase delivers the current value when a listener is attached, so each resume reads
        // the chat again and compares it with the chatCount kept from before the pause.
        chatReference.addValueEventListener(chatListener);
        changeLanguage();
        tabHost = getTabHost();

        if (first) {
            tabHost.getTabWidget().removeAllViews();
        }
        notificationCount = "0";
        // An intent without an action stores index 2, the chat tab, as the tab to show;
        // RegistrationActivity.goHome sets the action "goHome", so the stored tab is kept.
        if (getIntent() != null && getIntent().getAction()==null) {
            SharedPreferencesUtil.setCurrentTab(UserTabActivity.this, 2);
        }

        setTabs();

        // The tabs are still built before a logged-out user is sent away by finish.
        if (!SharedPreferencesUtil.getUserlogin(UserTabActivity.this)) {
            finish();
        }


    }

    private void changeLanguage() {
        PrefsLang= PreferenceManager.getDefaultSharedPreferences(this);
        selected_Language=PrefsLang.getString("Language","en");
        Locale locale = new Locale(selected_Language);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }


    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the rebuild when the chat tab is showing and the unread flag is already set.
            if(tabHost.getCurrentTab()==2&&Constants.UNREAD_MESSAGES){
                return;
            }
            // fromChat stops setTabs from jumping to the saved tab during this rebuild only.
            fromChat = true;
            // Clears the old indicators so that setTabs does not append a second set of four.
            tabHost.getTabWidget().removeAllViews();
            setTabs();
            fromChat = false;

        }
    };

    private BroadcastReceiver mOpenChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Moves to whatever tab index is stored; this receiver does not change the stored
            // value.
            int tab = SharedPreferencesUtil.getCurrentTab(UserTabActivity.this);
            tabHost.getTabWidget().setCurrentTab(tab);
            tabHost.setCurrentTab(tab);
            tabHost.getTabWidget().focusCurrentTab(tab);
        }
    };

    // A message that is not the patient's, arriving while another tab shows, marks the chat
    // unread. The first read is the stored conversation, not a new message.
    private ValueEventListener chatListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            DataSnapshot last = null;
            int count = 0;
            // Counts the children and keeps the last one in iteration order as the newest message.
            for (DataSnapshot child : dataSnapshot.getChildren()) {
                last = child;
                count++;
            }
            // Example: with chatCount 5, a snapshot of 6 children, tab 0 showing and a last sender
            // other than the patient ID, the flag is set and the broadcast is sent. A count of 5
            // or less, the chat tab showing, or chatCount still at -1 changes nothing here.
            if (chatCount >= 0 && count > chatCount && tabHost.getCurrentTab() != 2
                    && !TextUtils.equals(last.getValue(Chat.class).getSenderId(), SharedPreferencesUtil.getUser(UserTabActivity.this).getPatientID())) {
                Constants.UNREAD_MESSAGES = true;
                LocalBroadcastManager.getInstance(UserTabActivity.this).sendBroadcast(new Intent("update_budge"));
            }
            // Recorded on every read, whether or not a badge was raised.
            chatCount = count;
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    // MyFcmListenerService sends this after every push; reading again finds a doctor's new message.
    private BroadcastReceiver mRefreshChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The listener is already attached while the activity is resumed; adding it again
            // makes Firebase deliver the current data to it once more.
            chatReference.addValueEventListener(chatListener);
        }
    };

    /**
     * The tab order fixes the indexes used elsewhere: 0 reservations, 1 doctor, 2 chat, 3 profile.
     */
    private void setTabs() {
        addTab(R.drawable.tab_reservation, ReservationActivity.class, false, "" );
        addTab(R.drawable.tab_doctor, DoctorProfileActivity.class, false, "" );
        // Only the chat tab can carry a badge, and it takes that from the shared unread flag.
        addTab(R.drawable.tab_chat, PatientChatActivity.class, Constants.UNREAD_MESSAGES, "" );
        addTab(R.drawable.tab_profile, PatientProfileActivity.class, false, "" );
        first = true;
        if (!fromChat) {
            int tab = SharedPreferencesUtil.getCurrentTab(UserTabActivity.this);
            tabHost.getTabWidget().setCurrentTab(tab);
            tabHost.setCurrentTab(tab);
            tabHost.getTabWidget().focusCurrentTab(tab);
        }
    }

    private void addTab(int DrawableId, Class<?> c, boolean hasBadge, String Count) {
        Intent intent = new Intent(this, c);
        TabHost.TabSpec spec = tabHost.newTabSpec("tab");
        tabIndicator = LayoutInflater.from(this).inflate(R.layout.partial_tab_indicator, getTabWidget(), false);
        ((ImageView) tabIndicator.findViewById(R.id.icon)).setImageResource(DrawableId);
        spec.setIndicator(tabIndicator);
        spec.setContent(intent);
        View tabView = tabIndicator.findViewById(R.id.padge);
        // The badge is a BadgeView with blank text on the indicator's padge view, so it shows as a
        // marker with no number.
        if (hasBadge) {
            BadgeView badge = new BadgeView(this, tabView);
            badge.setText(" ");
            badge.show();
        }
        tabHost.addTab(spec);

    }

    private void registerUserToken(String android_id) {
        final String device_type = "2";
        final String lang = "en";
        final String entityID = Constants.ACCOUNT_ID;

        // The parameter is replaced here by the device's ANDROID_ID, which is sent as the serial;
        // the push token is read from preferences further down.
        android_id = Settings.System.getString(UserTabActivity.this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // When offline, the registration is skipped and is not tried again until the next
        // onCreate.
        if (isInternetPresent) {
            Log.e("Register token ", "internet");
            final String user_id = SharedPreferencesUtil.getUser(UserTabActivity.this).getId() + "";
            String token = SharedPreferencesUtil.getUserToken(UserTabActivity.this);
            settingService.setToken(user_id, token, android_id, device_type, lang, entityID, new retrofit2.Callback<EmptyResponse>() {
                @Override
                public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {

                }

                @Override
                public void onFailure(Call<EmptyResponse> call, Throwable t) {
                    Log.e("failure", "" + t.getCause());
                }
            });


        }
    }

    public void switchTab(int page){
        // Changes the visible tab without storing it as the current tab in preferences.
        tabHost.setCurrentTab(page);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Removes every receiver and the listener added in onResume, so each resume and pause stay
        // paired. chatCount is kept, so the next resume can detect messages that arrived in the
        // meantime.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mOpenChatReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshChatReceiver);
        chatReference.removeEventListener(chatListener);
        super.onPause();
        MyApplication.activityPaused();


    }
}
