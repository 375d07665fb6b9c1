/*
 * Loads one visit's history from the patient service and shows its clinic, reservation day, time,
 * complaint, diagnosis, next visit, comments and medications. onCreate binds the views, sets
 * left-to-right layout for the "en" language preference and right-to-left for any other value,
 * then calls getVisit. The scroll view stays hidden until a response arrives. The callback fills
 * the text views, appends to the two lists and then builds both adapters over those lists. Resume
 * and pause are reported to MyApplication.
 */
package com.torrivan.ui.activity.doctor;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.LayoutDirection;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.app.Cache;
import com.torrivan.app.MyApplication;
import com.torrivan.data.models.Comments;
import com.torrivan.data.models.Items;
import com.torrivan.data.responses.HistoryResponse;
import com.torrivan.services.PatientService;
import com.torrivan.services.impl.PatientServiceImpl;
import com.torrivan.ui.activity.ParentActivity;
import com.torrivan.ui.adapter.DoctorCommentsAdapter;
import com.torrivan.ui.adapter.PrescriptionRecyclerViewAdapter;
import com.torrivan.util.ConnectionDetector;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindLayout;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@BindLayout(R.layout.activity_patient_profile_history_comments)
public class DoctorCommentsActivity extends ParentActivity {
    @BindView(R.id.comments_list_lv)
    RecyclerView comments_list_lv;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tvBranch)
    TextView tvBranch;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvComplaint)
    TextView tvComplaint;
    @BindView(R.id.tvDiagnose)
    TextView tvDiagnose;
    @BindView(R.id.prescriptionList)
    RecyclerView prescriptionList;
    @BindView(R.id.tvNextVisit)
    TextView tvNextVisit;
    /**
     * Appended to, never cleared, by the history callback; setUpComments hands this same list to
     * its adapter.
     */
    ArrayList<Comments> commentsList = new ArrayList<>();
    DoctorCommentsAdapter commentsAdapter;
    String comment;
    PrescriptionRecyclerViewAdapter prescriptionAdapter;
    AlertDialog Dialog_addComment;
    ConnectionDetector cd;
    @BindComponent(PatientServiceImpl.class)
    PatientService patientService;
    @BindComponent
    Cache cache;
    /**
     * Filled with the visit's medications in the same callback and passed to the grid adapter by
     * setUpPrescriptions.
     */
    private List<Items> prescriptionsList = new ArrayList<>();
    Boolean isInternetPresent = false;
    String selected_Language;
    SharedPreferences PrefsLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects the annotated views and components; every field used below depends on it, so it
        // has to run first.
        Spork.bind(this);
        // Stays hidden until a response fills the fields; after a network failure it stays hidden.
        scrollView.setVisibility(View.GONE);
        PrefsLang = PreferenceManager.getDefaultSharedPreferences(this);
        selected_Language = PrefsLang.getString("Language", "en");
        Log.e("selected_Language ", "" + selected_Language);

        // A missing preference falls back to "en" and gives left-to-right; every other stored
        // value gives right-to-left.
        if (selected_Language.equals("en")) {
            getWindow().getDecorView().setLayoutDirection(LayoutDirection.LTR);
        } else {
            getWindow().getDecorView().setLayoutDirection(LayoutDirection.RTL);
        }

        getVisit();

    }


    private void getVisit() {
        showProgressDialog();
        // The visit id comes from the "id" extra; without an intent a single space is sent
        // instead.
        String id = (getIntent() != null) ? getIntent().getStringExtra("id") : " ";
        patientService.getPatientHistory(id, new Callback<HistoryResponse>() {
            @Override
            public void onResponse(Call<HistoryResponse> call, Response<HistoryResponse> response) {
                dismissProgressDialog();
                if (response != null) {
                    // An exception while reading the body is caught and printed; views filled
                    // before it keep their values.
                    try {

                        scrollView.setVisibility(View.VISIBLE);
                        dismissProgressDialog();
                        tvBranch.setText(response.body().getHistory().getClinic_name());
                        tvDate.setText(response.body().getHistory().getReservation().getDay());
                        tvTime.setText(response.body().getHistory().getReservation().getTime());
                        tvComplaint.setText(response.body().getHistory().getReservation().getComplaint());
                        tvDiagnose.setText(response.body().getHistory().getDiagnosis());
                        tvNextVisit.setText(response.body().getHistory().getNext_visit());
                        // addAll appends, so the adapters are built only after both lists hold
                        // this response's entries.
                        commentsList.addAll(response.body().getHistory().getComments());
                        prescriptionsList.addAll(response.body().getHistory().getMedications());

                        setUpComments();
                        setUpPrescriptions();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<HistoryResponse> call, Throwable t) {
                // A network failure only closes the progress dialog; no message or retry is shown.
                t.printStackTrace();
                dismissProgressDialog();
            }
        });
    }

    private void setUpPrescriptions() {
        prescriptionAdapter = new PrescriptionRecyclerViewAdapter(prescriptionsList);
        // Medications are laid out two per row.
        prescriptionList.setLayoutManager(new GridLayoutManager(DoctorCommentsActivity.this, 2));
        prescriptionList.setAdapter(prescriptionAdapter);
        prescriptionAdapter.notifyDataSetChanged();
    }


    private void setUpComments() {
        commentsAdapter = new DoctorCommentsAdapter(commentsList);
        comments_list_lv.setHasFixedSize(true);
        comments_list_lv.setLayoutManager(new LinearLayoutManager(this));
        comments_list_lv.setAdapter(commentsAdapter);
        commentsAdapter.notifyDataSetChanged();
    }


    @BindClick(R.id.back)
    @Override
    public void onBackPressed() {
        // The transition override follows finish so that this exit uses the custom animations.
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
