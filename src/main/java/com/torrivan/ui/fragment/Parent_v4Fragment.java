/*
 * Gives fragments a set of shared UI helpers: a progress dialog built in onCreate, toggles for a
 * child view with id progress, short toasts, long snackbars, an online check through
 * ConnectionDetector, soft-keyboard hiding, and language handling. The dialog exists only after
 * onCreate, so showProgressDialog and dismissProgressDialog must not be called before it.
 * changeDirection and ChangeLanguage both read the Language key from the default shared
 * preferences, with en as the default, and keep it in the shared fields PrefsLang and
 * selected_Language.
 */
package com.torrivan.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.torrivan.R;
import com.torrivan.util.ConnectionDetector;

import java.util.Locale;

/**
 * Fragment counterpart of ParentActivity: the shared progress dialog, progress bars, toasts,
 * snackbars, the connectivity check and language handling.
 */
public class Parent_v4Fragment extends Fragment {
    Snackbar snackbar;
    Dialog dialog;

    SharedPreferences PrefsLang;
    String selected_Language;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built from the host activity. Because setCancelable(false) keeps back from
        // closing it, every show needs a matching dismiss.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showProgressDialog() {
        dialog.show();
    }

    public void dismissProgressDialog() {
        dialog.dismiss();
    }

    /**
     * The given view must contain a child with id progress; otherwise findViewById returns null
     * and setVisibility throws.
     */
    protected void showProgressBar(View view) {
        view.findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    protected void hideProgressBar(View view) {
        view.findViewById(R.id.progress).setVisibility(View.GONE);
    }

    protected void toast(String msg) {
        Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A new detector is built on each call. The result is true only when an active network reports
     * itself connected.
     */
    protected boolean checkInternet() {
        return new ConnectionDetector(getActivity().getApplicationContext()).isConnectingToInternet();
    }

    /**
     * Shows a long Snackbar anchored to the given view, not a Toast.
     */
    protected void showLongToast(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    protected void hideInputType() {
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected void changeDirection() {
        PrefsLang = PreferenceManager.getDefaultSharedPreferences(getActivity());
        selected_Language = PrefsLang.getString("Language", "en");
        // Only en gives left-to-right; any other stored language code flips the decor view to
        // right-to-left.
        getActivity().getWindow().getDecorView().setLayoutDirection(selected_Language.equals("en")
                ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
    }

    protected void ChangeLanguage() {
        PrefsLang = PreferenceManager.getDefaultSharedPreferences(getActivity());
        selected_Language = PrefsLang.getString("Language", "en");
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        // Setting the locale and calling updateConfiguration changes the resources in place. Views
        // that are already inflated keep their current text until they are inflated again.
        configuration.locale = new Locale(selected_Language);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
