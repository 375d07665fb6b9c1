/*
 * Shows, in a grid, the medications of the history already held in the shared Cache, with no
 * network call. onCreate binds the views and sets left-to-right layout for the "en" preference,
 * which is also the default, or right-to-left for any other value. It then builds the adapter.
 * Because cache.getHistory() is read when the screen opens, a history must already be stored
 * there. Resume and pause are reported to MyApplication.
 */
package com.torrivan.ui.activity.doctor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.LayoutDirection;
import android.util.Log;
import android.widget.GridView;

import com.torrivan.R;
import com.torrivan.app.Cache;
import com.torrivan.app.MyApplication;
import com.torrivan.ui.activity.ParentActivity;
import com.torrivan.ui.adapter.PrescriptionAdapter;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindLayout;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

@BindLayout(R.layout.activity_patient_profile_history_prescription)
public class DoctorPrescriptionsActivity extends ParentActivity {

    @BindView(R.id.list_lv)
    GridView list_lv;
    PrescriptionAdapter prescriptionAdapter;
    @BindComponent
    Cache cache;
    String selected_Language;
    SharedPreferences PrefsLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Spork.bind(this);
        PrefsLang = PreferenceManager.getDefaultSharedPreferences(this);
        selected_Language = PrefsLang.getString("Language", "en");
        Log.e("selected_Language ", "" + selected_Language);

        if (selected_Language.equals("en")) {
            getWindow().getDecorView().setLayoutDirection(LayoutDirection.LTR);
        } else {
            getWindow().getDecorView().setLayoutDirection(LayoutDirection.RTL);
        }

        setUpPrescription();
    }




    private void setUpPrescription() {
        // The adapter is built once, from the medications list of the cached history as it is at
        // creation time.
        prescriptionAdapter = new PrescriptionAdapter(this, cache.getHistory().getMedications());
        list_lv.setAdapter(prescriptionAdapter);
    }

    @BindClick(R.id.back)
    @Override
    public void onBackPressed() {
        // Both the back control and the system back key end here and close with the same exit
        // animation.
        finish();
        overridePendingTransition(R.anim.activity_scale_finish_enter, R.anim.activity_slide_finish_exit);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with activityPaused in onPause so MyApplication can track whether this screen is
        // in the foreground.
        MyApplication.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.activityPaused();
    }

}
