/*
 * Shows a list of terms fetched from the setting service in the stored language. onCreate sets the
 * layout direction and title, then getTerms checks connectivity, shows the progress bar and
 * requests the terms. A response body is appended to terms_arrayList, and setUpTermsList binds
 * that list to the ListView or shows the no-result text when it is empty. A failed request shows a
 * long snackbar whose Retry action calls getTerms again.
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
public class TermsActivity extends ParentActivity {

    @BindComponent(SettingServiceImpl.class)
    SettingService settingService;

    @BindView(R.id.list_lv)
    ListView list_lv;

    @BindView(R.id.No_Result_tv)
    TextView No_Result_tv;

    @BindView(R.id.title)
    TextView title;


    TermsAdapter termsAdapter;

    /**
     * Responses are appended to this list and nothing in this class clears it; the adapter is
     * built over it in setUpTermsList.
     */
    ArrayList<Terms> terms_arrayList = new ArrayList<>();
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    String selected_Language;
    SharedPreferences PrefsLang;
    Snackbar snackbar;

    @BindView(R.id.LayRetry)
    RelativeLayout LayRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects the views and settingService, which getTerms needs before it can run.
        Spork.bind(this);

        PrefsLang = PreferenceManager.getDefaultSharedPreferences(TermsActivity.this);
        selected_Language = PrefsLang.getString("Language", "en");
        Log.e("selected_Language ", "" + selected_Language);

        // Only "en" gives left-to-right; any other stored code gives right-to-left.
        if (selected_Language.equals("en")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        title.setText(getResources().getString(R.string.Terms));
        // Called after selected_Language is read, because the request sends that code.
        getTerms();
    }

    private void getTerms() {
        cd = new ConnectionDetector(TermsActivity.this);
        isInternetPresent = cd.isConnectingToInternet();
        // With no connection nothing happens: no progress bar, no request and no snackbar, so the
        // screen stays in the layout's initial state.
        if (isInternetPresent) {
            showProgressBar();
            Log.e("stopNotification ", "internet");
            settingService.terms(selected_Language, Constants.ACCOUNT_ID, "1", new Callback<TermsResponse>() {
                @Override
                public void onResponse(Call<TermsResponse> call, Response<TermsResponse> response) {

                    // Hidden before the body check, so the progress bar goes away whether or not a
                    // body arrived.
                    hideProgressBar();

                    // error responses carry no body
                    if (response.body() != null) {
                        terms_arrayList.addAll(response.body().getTerms());
                    }
                    // Runs even when there was no body, so an error response shows the no-result
                    // text rather than the retry snackbar.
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

    /**
     * A new adapter is built over the same list on each call, so the view reflects everything
     * appended so far.
     */
    private void setUpTermsList() {
        termsAdapter = new TermsAdapter(getApplicationContext(), terms_arrayList);
        list_lv.setAdapter(termsAdapter);
        // Exactly one of the list and the no-result text is visible: the list for one or more
        // terms, the text for zero.
        if (terms_arrayList.size() > 0) {
            No_Result_tv.setVisibility(View.GONE);
            list_lv.setVisibility(View.VISIBLE);
        } else {
            No_Result_tv.setVisibility(View.VISIBLE);
            list_lv.setVisibility(View.GONE);
        }

    }

    private void DisplayTermsSnackBar() {

        // The duration is given in milliseconds, so 60000 keeps the snackbar up for 60 seconds
        // unless Retry is tapped first.
        snackbar = Snackbar
                .make(LayRetry, getResources().getString(R.string.error_connection), 60000)
                .setAction(getResources().getString(R.string.RETRY), new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Retry repeats the connectivity check, so tapping it while still offline
                        // does nothing visible.
                        getTerms();
                    }
                });
        snackbar.setActionTextColor(getResources().getColor(R.color.white_color));
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(getResources().getColor(R.color.appcolor));
        // snackbar_text is the message view inside the design library's snackbar layout,
        // recoloured here to white.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        snackbar.show();
    }


    @Override
    @BindClick(R.id.back_btn)
    public void onBackPressed() {
        // Closes the screen and plays the reverse of the opening animation; the back_btn view is
        // routed here too.
        finish();

        overridePendingTransition(R.anim.activity_scale_finish_enter, R.anim.activity_slide_finish_exit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with activityPaused in onPause, so MyApplication sees this screen enter and leave
        // the foreground.
        MyApplication.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.activityPaused();
    }

}
