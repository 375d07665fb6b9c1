/*
 * Shows the privacy entries returned by the settings service's policy call in a list, with a
 * no-result text when there are none. onCreate binds fields, sets the layout direction from the
 * "Language" preference, fills the title and calls getTerms. With a connection getTerms shows a
 * progress bar and sends the request. Any response hides it, appends returned entries and rebuilds
 * the list, while a failed call hides it and offers a retry snackbar that calls getTerms again.
 * Without a connection nothing is requested.
 */
package com.torrivan.ui.activity.options;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.app.MyApplication;
import com.torrivan.data.models.Terms;
import com.torrivan.data.responses.TermsResponse;
import com.torrivan.services.SettingService;
import com.torrivan.services.impl.SettingServiceImpl;
import com.torrivan.ui.activity.ParentActivity;
import com.torrivan.ui.adapter.TermsAdapter;
import com.torrivan.util.ConnectionDetector;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindLayout;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@BindLayout(R.layout.activity_list_items)
public class PrivacyActivity extends ParentActivity {


    @BindView(R.id.No_Result_tv)
    TextView No_Result_tv;

    @BindView(R.id.LayRetry)
    RelativeLayout LayRetry;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.list_lv)
    ListView list_lv;

    TermsAdapter termsAdapter;
    SharedPreferences PrefsLang;
    String selected_Language;
    Snackbar snackbar;

    /**
     * Appended to and never cleared; getTerms runs again only from the snackbar retry, after a
     * failed call that added nothing, so entries are not doubled.
     */
    ArrayList<Terms> terms_arrayList = new ArrayList<>();

    @BindComponent(SettingServiceImpl.class)
    SettingService settingService;

    Boolean isInternetPresent = false;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Spork.bind(this);
        PrefsLang = PreferenceManager.getDefaultSharedPreferences(PrivacyActivity.this);
        selected_Language = PrefsLang.getString("Language", "en");
        Log.e("selected_Language ", "" + selected_Language);
        if (selected_Language.equals("en")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // Set before the request so the heading shows while loading.
        title.setText(getResources().getString(R.string.Privacy));
        getTerms();
    }


    private void getTerms() {
        cd = new ConnectionDetector(PrivacyActivity.this);
        isInternetPresent = cd.isConnectingToInternet();
        // Without a connection no progress bar, request or message appears.
        if (isInternetPresent) {
            showProgressBar();
            Log.e("stopNotification ", "internet");
            settingService.policy(selected_Language,Constants.ACCOUNT_ID,"0" ,new Callback<TermsResponse>() {
                @Override
                public void onResponse(Call<TermsResponse> call, Response<TermsResponse> response) {

                    // Hidden before any branch so the progress bar goes away on an HTTP error as
                    // well as on success.
                    hideProgressBar();
                    // An HTTP error carries no body, and ends with the no-result text shown.
                    if (response.isSuccessful()) {
                        terms_arrayList.addAll(response.body().getTerms());
                    }
                    // Runs on every response, successful or not, rebuilding the adapter over the
                    // whole list.
                    setUpTermsList();

                }

                @Override
                public void onFailure(Call<TermsResponse> call, Throwable t) {
                    Log.e("failure", "" + t.getCause());
                    hideProgressBar();
                    DisplayTermsSnackBar();

                }
            });
        }
    }

    private void setUpTermsList() {


        termsAdapter = new TermsAdapter(getApplicationContext(), terms_arrayList);
        list_lv.setAdapter(termsAdapter);

        // Exactly one of the list and the no-result text is visible: a size of 0 shows the text
        // and hides the list.
        if(terms_arrayList.size() >0){
            No_Result_tv.setVisibility(View.GONE);
            list_lv.setVisibility(View.VISIBLE);
        }else{
            No_Result_tv.setVisibility(View.VISIBLE);
            list_lv.setVisibility(View.GONE);
        }


    }


    private void DisplayTermsSnackBar() {
        // 60000 is the display time in milliseconds, so the retry offer stays for a minute unless
        // acted on or dismissed.
        snackbar = Snackbar
                .make(LayRetry, getResources().getString(R.string.error_connection), 60000)
                .setAction(getResources().getString(R.string.RETRY), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retrying repeats the connectivity check, progress bar and request;
                        // tapping the action also dismisses the snackbar.
                        getTerms();
                    }
                });

        snackbar.setActionTextColor(getResources().getColor(R.color.white_color));

        View sbView = snackbar.getView();
        // The bar background uses the app colour and the action text is white, with the message
        // text set white below.
        sbView.setBackgroundColor(getResources().getColor(R.color.appcolor));
        // The support library's snackbar_text id reaches the message view so its colour can be set.
        TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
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
