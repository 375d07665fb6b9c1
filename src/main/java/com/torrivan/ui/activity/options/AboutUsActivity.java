/*
 * Shows an about text fetched from the settings service in the user's saved language. onCreate
 * binds the annotated view and service fields, sets the layout direction, reads the "Language"
 * preference (default "en") and then sends one request. Only a successful response whose status
 * code equals Constants.CODE_SUCCESS writes the returned body into the text view. Both the
 * on-screen back layout and the system back key close the screen with the finish animations, and
 * resume and pause are reported to MyApplication.
 */
package com.torrivan.ui.activity.options;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.app.MyApplication;
import com.torrivan.data.responses.resp.AboutResp;
import com.torrivan.services.SettingService;
import com.torrivan.services.impl.SettingServiceImpl;
import com.torrivan.ui.activity.ParentActivity;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindLayout;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@BindLayout(R.layout.activity_about_us)
public class AboutUsActivity extends ParentActivity {

    @BindView(R.id.AboutUs_tv)
    TextView AboutUs_tv;
    /**
     * Read once in onCreate, so a later language change takes effect only when the screen is
     * created again.
     */
    String selected_Language ;

    @BindComponent(SettingServiceImpl.class)
    SettingService settingService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the annotated fields, so it has to run before getAboutUs touches the service or
        // the text view.
        Spork.bind(this);
        changeDirection();
        selected_Language = PreferenceManager.getDefaultSharedPreferences(this).getString("Language", "en");

        getAboutUs();

    }

    private void getAboutUs() {
        if(checkInternet()) {
            settingService.aboutUs(selected_Language, Constants.ACCOUNT_ID, new Callback<AboutResp>() {
                @Override
                public void onResponse(Call<AboutResp> call, Response<AboutResp> response) {
                    // An HTTP error carries no body and a refusal no text; both leave the text view
                    // as laid out.
                    if (response.isSuccessful() && response.body().getStatus().getCode() == Constants.CODE_SUCCESS) {
                        Log.e("about " ,""+response.body().getAbout().getBody());
                        // Concatenating with "" turns a null body text into the string "null"
                        // instead of throwing.
                        AboutUs_tv.setText(""+response.body().getAbout().getBody());
                    }
                }


                @Override
                public void onFailure(Call<AboutResp> call, Throwable t) {
                    // Nothing is retried, and the text view keeps its laid-out content.
                    Log.e("failure", "" + t.getCause());
                }
            });
        }
    }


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
