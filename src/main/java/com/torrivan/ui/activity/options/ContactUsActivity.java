/*
 * Lists contact entries fetched from the settings service in the saved language. onCreate binds
 * fields, sets the layout direction, reads the "Language" preference (default "en") and calls
 * getContactUs, which sends a request only when checkInternet passes. A successful response with
 * status code Constants.CODE_SUCCESS is handed to a new ClinicsAdapter on the list view, and a
 * failed call logs and sends the same request again. Back handling and the MyApplication resume
 * and pause reports match the other option screens.
 */
package com.torrivan.ui.activity.options;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ListView;

import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.app.MyApplication;
import com.torrivan.data.responses.resp.ContactResp;
import com.torrivan.services.SettingService;
import com.torrivan.services.impl.SettingServiceImpl;
import com.torrivan.ui.activity.ParentActivity;
import com.torrivan.ui.adapter.ClinicsAdapter;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindLayout;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@BindLayout(R.layout.activity_contact_us)
public class ContactUsActivity extends ParentActivity {

    String selected_Language ;
    @BindView(R.id.contacts_lv)
    ListView contacts_lv;
    @BindComponent(SettingServiceImpl.class)
    SettingService settingService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Spork.bind(this);
        changeDirection();
        selected_Language = PreferenceManager.getDefaultSharedPreferences(this).getString("Language", "en");

        getContactUs();

    }

    private void getContactUs() {
        if(checkInternet()) {
            settingService.contactUs(selected_Language, Constants.ACCOUNT_ID, new Callback<ContactResp>() {
                @Override
                public void onResponse(Call<ContactResp> call, Response<ContactResp> response) {
                    // An HTTP error carries no body and a refusal no contacts; both leave the list
                    // empty.
                    if (response.isSuccessful() && response.body().getStatus().getCode() == Constants.CODE_SUCCESS) {
                        // Each successful response builds a new adapter over the returned
                        // contacts, replacing any earlier one on the list view.
                        contacts_lv.setAdapter(new ClinicsAdapter(ContactUsActivity.this, response.body().getContacts(), -1));
                    }
                }

                @Override
                public void onFailure(Call<ContactResp> call, Throwable t) {
                    Log.e("failure", "" + t.getCause());
                    // Re-entering getContactUs re-checks connectivity and re-sends, so the request
                    // keeps repeating for as long as checkInternet passes and calls fail.
                    getContactUs();
                }
            });
        }
    }


    /**
     * The back layout and the system back key share this handler.
     */
    @BindClick(R.id.backbtn_layout)
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_scale_finish_enter, R.anim.activity_slide_finish_exit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.activityPaused();
    }
}
