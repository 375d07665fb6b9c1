/*
 * Base activity that other screens extend for shared window setup, feedback messages, progress
 * indicators, language handling and date picking. onCreate prepares a blocking progress dialog
 * that showProgressDialog and dismissProgressDialog later toggle, so subclasses must call
 * super.onCreate first. The language comes from the default SharedPreferences key "Language", with
 * "en" as the default: changeDirection turns it into a layout direction and ChangeLanguage into
 * the resources' locale. The options menu follows the menuId field, which createOptionsMenu and
 * removeOptionsMenu set before making onCreateOptionsMenu run again, and onDateSet hands a picked
 * date to the OnDateReceived hook.
 */
package com.torrivan.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.Toast;

import com.torrivan.R;
import com.torrivan.util.ConnectionDetector;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ParentActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    Snackbar snackbar;
    Dialog dialog;
    /**
     * Menu resource to inflate; 0 means no menu, and removeOptionsMenu sets it back to 0.
     */
    private int menuId;

    SharedPreferences PrefsLang;
    String selected_Language;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        // Not cancelable, so Back or an outside touch cannot close it; only dismissProgressDialog
        // does.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

    }

    protected void setStatusBar() {
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // The bar color is drawn only when the window draws system bar backgrounds and the
            // translucent flag is off, so both flag changes come before the color.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        }
    }

    public void showProgressDialog() {
        dialog.show();

    }

    public void dismissProgressDialog() {
        dialog.dismiss();
    }

    protected void toast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    protected boolean checkInternet() {
        // A new ConnectionDetector is built on each call, and the result is also kept in
        // isInternetPresent.
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        return isInternetPresent;

    }

    protected void setFullScreen() {
        // Both window changes must run before setContentView, because the framework rejects
        // requestWindowFeature after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    protected void changeDirection() {
        SharedPreferences Prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String selected_Language = Prefs.getString("Language", "en");
        Log.e("selected_Language ", "" + selected_Language);
        // Only the exact value "en" gives left-to-right; any other stored code, including a
        // different case such as "EN", gives right-to-left.
        if (selected_Language.equals("en")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        }
    }

    protected void showProgressBar() {
        // Needs a view with id progress in the current layout, because findViewById returns null
        // when there is none.
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    protected void hideProgressBar() {
        findViewById(R.id.progress).setVisibility(View.GONE);
    }

    protected void createOptionsMenu(int menuId) {
        this.menuId = menuId;
        // Makes the framework call onCreateOptionsMenu again, which then reads the new menuId.
        invalidateOptionsMenu();
    }

    protected void removeOptionsMenu() {
        this.menuId = 0;
        invalidateOptionsMenu();
    }

    protected void hideInputType() {

        // With no focused view there is no window token to close the keyboard from, so nothing is
        // done.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    protected void toastInternet() {
        Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_internet_connection),Toast.LENGTH_SHORT).show();
    }




    protected void showLongToast(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
    }

    protected void showLongToast(View view, int msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
    }

    /**
     * msg and retry are string resource ids; retry labels the action button, which runs listener.
     */
    protected void showLongToast(View view, int msg, int retry, View.OnClickListener listener) {
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG)
                .setAction(retry, listener)
                .setActionTextColor(getResources().getColor(R.color.colorPrimary))
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menuId != 0) {
            getMenuInflater().inflate(menuId, menu);
            // Both branches return the superclass result; the only difference is whether a menu is
            // inflated.
            return super.onCreateOptionsMenu(menu);
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // DatePicker and Calendar both count months from 0, so monthOfYear passes through
        // unchanged. The hours, minutes and seconds stay at the current time, because this set
        // call replaces only the date fields.
        calendar.set(year, monthOfYear, dayOfMonth);
        OnDateReceived(calendar.getTime());
    }

    /**
     * Empty hook for subclasses that want the picked date.
     */
    protected void OnDateReceived(Date date) {

    }


    protected void ChangeLanguage() {

        PrefsLang= PreferenceManager.getDefaultSharedPreferences(this);
        selected_Language=PrefsLang.getString("Language","en");
        Locale locale = new Locale(selected_Language);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // Updates the shared Resources so that later string and layout lookups use the saved
        // language; views that are already inflated keep their text until they are reloaded.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
