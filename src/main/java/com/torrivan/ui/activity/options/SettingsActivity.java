/*
 * Shows and edits two stored settings, the UI language and whether notifications are on, kept in
 * the default SharedPreferences under the keys "Language" and "Notification". onCreate reads the
 * language to set the window's layout direction and check the matching radio button, then attaches
 * the listeners. A language change commits the new code, starts SplashActivity and finishes this
 * screen. Toggling the checkbox commits the flag and, when a connection is detected, sends a
 * request to the setting service. Resume and pause are reported to MyApplication.
 */
package com.torrivan.ui.activity.options;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.app.MyApplication;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.services.SettingService;
import com.torrivan.services.impl.SettingServiceImpl;
import com.torrivan.ui.activity.ParentActivity;
import com.torrivan.ui.activity.SplashActivity;
import com.torrivan.util.ConnectionDetector;
import com.torrivan.util.SharedPreferencesUtil;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindLayout;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The layout comes from BindLayout, and the views and service below are filled in by Spork.bind in
 * onCreate, so they are null until that call.
 */
@BindLayout(R.layout.activity_settings)
public class SettingsActivity extends ParentActivity {

    @BindView(R.id.arabic_rb)
    RadioButton arabic_rb;

    @BindView(R.id.notifications_box)
    CheckBox notifications_box;

    @BindView(R.id.english_rb)
    RadioButton english_rb;

    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;

    @BindComponent(SettingServiceImpl.class)
    SettingService settingService;

    /**
     * Overwritten with a fresh connectivity check on every switchNotification call.
     */
    Boolean isInternetPresent = false;

    /**
     * Language code read in onCreate, "en" when nothing is stored, and also sent with the
     * notification request.
     */
    String selected_Language;
    ConnectionDetector cd;
    /**
     * Both fields are given the same default preferences file, so the language and notification
     * keys share one store.
     */
    SharedPreferences PrefsLang, PrefsNotifications;
    SharedPreferences.Editor EditorLanguage;
    SharedPreferences.Editor EditorNotifications;
    /**
     * Mirrors the stored "Notification" flag, which counts as on when the key is absent.
     */
    Boolean Notifications = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any bound view is used, since the fields above are injected here.
        Spork.bind(this);


        PrefsLang = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
        selected_Language = PrefsLang.getString("Language", "en");
        Log.e("selected_Language ", "" + selected_Language);

        // Only "en" gives left-to-right; any other stored code, such as "ar", gives right-to-left.
        if (selected_Language.equals("en")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        PrefsNotifications = PreferenceManager.getDefaultSharedPreferences(this);

        PrefsLang = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
        selected_Language = PrefsLang.getString("Language", "en");
        Log.e("selected_Language ", "" + selected_Language);

        // The buttons are checked here before the listener is attached below, so restoring the
        // stored choice does not count as a change and does not restart the app.
        if (selected_Language.equals("en")) {
            english_rb.setChecked(true);
            arabic_rb.setChecked(false);
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        } else {
            arabic_rb.setChecked(true);
            english_rb.setChecked(false);
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        }
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                View radioButton = radiogroup.findViewById(checkedId);
                // The language is chosen by the button's position in the group, not by its id:
                // child 0 stores "en" and any other index stores "ar", so reordering the layout's
                // children swaps the languages.
                int index = radiogroup.indexOfChild(radioButton);
                Log.e("radio ", "" + index);
                if (index == 0) { // first radio button
                    EditorLanguage = PrefsLang.edit();
                    EditorLanguage.putString("Language", "en");
                    // commit writes synchronously, so the new value is stored before
                    // SplashActivity is started below.
                    EditorLanguage.commit();
                } else {
                    EditorLanguage = PrefsLang.edit();
                    EditorLanguage.putString("Language", "ar");
                    EditorLanguage.commit();
                }


                // finish() drops this instance, so the screen laid out for the old language is not
                // left on the back stack.
                Intent i = new Intent(SettingsActivity.this, SplashActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.activity_slide_start_enter, R.anim.activity_scale_start_exit);
                finish();

            }

        });

        // Defaults to true when the key has never been written.
        Notifications = PrefsNotifications.getBoolean("Notification", true);
        if (Notifications) {
            notifications_box.setChecked(true);
        } else {
            notifications_box.setChecked(false);
        }
        // A click listener fires only for user taps, so the setChecked calls above do not save
        // anything or send a request.
        notifications_box.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // By the time onClick runs the box has already toggled, so isChecked gives the new
                // state the user chose.
                if (((CheckBox) view).isChecked()) {


                    EditorNotifications = PrefsNotifications.edit();
                    EditorNotifications.putBoolean("Notification", true);
                    EditorNotifications.commit();
                    // The flag is committed before the network call, so the stored value changes
                    // even when the device is offline or the request fails.
                    switchNotification("1");

                } else {
                    EditorNotifications = PrefsNotifications.edit();
                    EditorNotifications.putBoolean("Notification", false);
                    EditorNotifications.commit();
                    switchNotification("0");
                }

            }
        });

    }

    /**
     * Sends the user's id, the device's ANDROID_ID, selected_Language and Constants.ACCOUNT_ID
     * through settingService.switchNotification; with no connection nothing is sent and the user
     * sees no message.
     */
    private void switchNotification(String status) { // 1 notification --- 0  no
        String android_id = Settings.System.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        cd = new ConnectionDetector(SettingsActivity.this);
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            Log.e("switchNotification ", "internet");

            settingService.switchNotification("" + SharedPreferencesUtil.getUser(this).getId(), android_id, selected_Language, Constants.ACCOUNT_ID, new Callback<EmptyResponse>() {
                @Override
                public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {

                }

                @Override
                public void onFailure(Call<EmptyResponse> call, Throwable t) {
                    // A failure is only logged; a Throwable without a cause logs the text "null".
                    Log.e("failure", "" + t.getCause());

                }
            });

        }
    }

    /**
     * This screen is not finished, so back from NewPasswordActivity returns here.
     */
    @BindClick(R.id.change_password_btn)
    void changePassword() {

        Intent n = new Intent(SettingsActivity.this, NewPasswordActivity.class);
        startActivity(n);
        overridePendingTransition(R.anim.activity_slide_start_enter, R.anim.activity_scale_start_exit);
    }

    /**
     * Both the back_btn view and the system back key end here, closing the screen with the reverse
     * of the opening animation.
     */
    @Override
    @BindClick(R.id.back_btn)
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_scale_finish_enter, R.anim.activity_slide_finish_exit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with activityPaused in onPause, so MyApplication is told each time this screen
        // enters and leaves the foreground.
        MyApplication.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.activityPaused();
    }
}
