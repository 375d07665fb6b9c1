/*
 * Shows the signed-in patient's timeline as a paged list that can be filtered by one day.
 * onViewCreated binds the RecyclerView and adapter to the retained list, resets the paging state
 * and loads the first page. Scrolling near the end raises offset by 10 and fetches the next page
 * with the current keyword. Picking a date resets the list and offset and reloads with that date,
 * and a failure's RETRY action repeats the call at the same offset.
 */
package com.torrivan.ui.fragment;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.app.Cache;
import com.torrivan.app.Constants;
import com.torrivan.data.models.TimeLine;
import com.torrivan.data.responses.TimeLineResponse;
import com.torrivan.services.PatientService;
import com.torrivan.services.impl.PatientServiceImpl;
import com.torrivan.ui.adapter.TimeLineAdapter;
import com.torrivan.util.EndlessRecyclerViewScrollListener;
import com.torrivan.util.SharedPreferencesUtil;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PatientsProfileHistoryFragment extends Parent_v4Fragment {

    public static final String TAG = PatientsProfileHistoryFragment.class.getName();
    @BindComponent
    Cache cache;
    @BindComponent(PatientServiceImpl.class)
    PatientService patientService;
    @BindView(R.id.list_lv)
    RecyclerView list_lv;
    @BindView(R.id.LayRetry)
    View LayRetry;
    @BindView(R.id.empty_tv)
    TextView empty_tv;
    View view;
    TimeLineAdapter timeLineAdapter;
    /**
     * Shared with the adapter, so new pages are appended here and then shown by notifying the
     * adapter.
     */
    ArrayList<TimeLine> history_arrayList = new ArrayList<>();
    private DatePickerDialog datePickerDialog;
    private Calendar calendar;
    /**
     * Sent to the server as the paging offset; it starts at 0 and moves in steps of 10.
     */
    private int offset;
    /**
     * The date filter as yyyy-MM-dd, or empty for no filter; later pages and retries reuse it.
     */
    private String keyword = "";

    public static PatientsProfileHistoryFragment newInstance() {
        return new PatientsProfileHistoryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes; each new view reloads from the first page.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_patient_profile_history, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Spork.bind(this);
        calendar=Calendar.getInstance();
        changeDirection();
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        list_lv.setLayoutManager(layoutManager);
        timeLineAdapter=new TimeLineAdapter(history_arrayList);
        list_lv.setAdapter(timeLineAdapter);
        list_lv.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
                // The offset is raised before the call, so a failed page is retried at the new
                // offset, since retry does not change it.
                offset+=10;
                getHistory(keyword);
            }
        });
        // A new view starts from the first unfiltered page, so retry and load-more match this
        // first request and the retained list is not shown twice.
        history_arrayList.clear();
        offset = 0;
        keyword = "";
        getHistory("");
    }
    /**
     * Appends the returned page to the list rather than replacing it; callers clear the list and
     * offset first when they need a fresh start.
     */
    private void getHistory(String date) {
        hideInputType();
        showProgressDialog();
        patientService.getTimeLine(SharedPreferencesUtil.getUser(getActivity()).getId() + "", selected_Language, date, Constants.ACCOUNT_ID,offset, new Callback<TimeLineResponse>() {
            @Override
            public void onResponse(Call<TimeLineResponse> call, Response<TimeLineResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    // A successful HTTP answer with another status code adds nothing and shows no
                    // snackbar.
                    if (response.body().getStatus().getCode() == Constants.CODE_SUCCESS) {
                        history_arrayList.addAll(response.body().getTimeLines());
                        timeLineAdapter.notifyDataSetChanged();
                        if (getActivity() != null && isAdded()) {
                            setUpHistoryList();
                        }
                    }
                } else {
                    DisplaygetHistorySnackBar();
                }
            }

            @Override
            public void onFailure(Call<TimeLineResponse> call, Throwable t) {
                dismissProgressDialog();
                // Only the failure path also hides the progress bar inside the fragment's view.
                hideProgressBar(view);
                DisplaygetHistorySnackBar();
            }
        });
    }

    private void DisplaygetHistorySnackBar() {
        // The answer can arrive after the fragment has left its activity, whose resources it
        // needs.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        Snackbar snackbar = Snackbar
                .make(LayRetry, getResources().getString(R.string.error_connection), 60000)
                .setAction(getResources().getString(R.string.RETRY), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getHistory(keyword);
                    }
                });
        snackbar.setActionTextColor(getResources().getColor(R.color.white_color));
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(getResources().getColor(R.color.appcolor));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Only toggles visibility: the adapter has already been notified of the new items.
     */
    private void setUpHistoryList() {
        if (history_arrayList.size() > 0) {
            empty_tv.setVisibility(View.GONE);
            list_lv.setVisibility(View.VISIBLE);
        } else {
            empty_tv.setVisibility(View.VISIBLE);
            list_lv.setVisibility(View.GONE);
        }

    }
    @BindClick(R.id.filter_btn)
    private void filter(){
        if (getActivity() != null && isAdded()) {
            datePickerDialog = createDialog();
            datePickerDialog.show();
        }
    }
    /**
     * Opens on the date the calendar held when the view was created, not on the last date picked.
     */
    private DatePickerDialog createDialog() {
        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (view, year, month, day) -> {
            // The picker's month is zero-based, so 1 is added: month 2 with day 5 gives "-03-05"
            // after the year.
            keyword = year + "-" + String.format(Locale.US, "%02d", (month+1)) + "-" +  String.format(Locale.US, "%02d", day);
            history_arrayList.clear();
            offset=0;
            timeLineAdapter.notifyDataSetChanged();
            getHistory(keyword);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // A maximum of now plus one second lets today be picked and blocks any later day.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() + 1000);
        return datePickerDialog;
    }

}
