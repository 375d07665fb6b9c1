/*
 * Shows the signed-in user's past reservations as a list that grows page by page. onViewCreated
 * binds the views and the service, reads the language preference and calls getPast. getPast
 * empties Past_arrayList and fetches the first LIMIT rows, and its callback fills the list and
 * builds the adapter in setUpPastList. The adapter holds the same list and calls back through
 * onLoadMore, which has loadMore fetch the page starting at the current size and append it. A
 * failed request shows a snackbar whose retry reloads from the first page.
 */
package com.torrivan.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.data.models.Reservation;
import com.torrivan.data.responses.ReservationResponse;
import com.torrivan.services.ReservationsService;
import com.torrivan.services.impl.ReservationsServiceImpl;
import com.torrivan.ui.adapter.ReservePastAdapter;
import com.torrivan.util.SharedPreferencesUtil;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReservationPastFragment extends Parent_v4Fragment implements ReservePastAdapter.OnLoadMoreListener {

    @BindComponent(ReservationsServiceImpl.class)
    ReservationsService reservationsService;
    @BindView(R.id.LayRetry)
    View LayRetry;

    @BindView(R.id.list_lv)
    ListView list_lv;

    @BindView(R.id.empty_tv)
    TextView empty_tv;
    ReservePastAdapter pastAdapter;
    /**
     * Shared with the adapter, which reads it directly. Requests append to it, getPast empties it,
     * and its size is the offset of the next page.
     */
    ArrayList<Reservation> Past_arrayList = new ArrayList<>();
    SharedPreferences PrefsLang;
    String selected_Language;
    /**
     * Root view kept from onCreateView, because the progress bar helpers take it.
     */
    View view;
    /**
     * Page size sent with every request, so pages start at offsets 0, 5, 10 and so on.
     */
    private final int LIMIT = 5;
    Intent intent;

    public ReservationPastFragment() {
        // Required empty public constructor
    }

    public static ReservationPastFragment newInstance() {
        return new ReservationPastFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_reservation_past, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the bound view and service fields, so it must run before anything touches list_lv,
        // empty_tv, LayRetry or reservationsService.
        Spork.bind(this);

        // Created before getPast so that its notifyDataSetChanged has an adapter to call;
        // setUpPastList replaces it when the first page arrives.
        pastAdapter = new ReservePastAdapter(getActivity(), Past_arrayList, this);

        changeDirection();
        // Read before getPast because every request sends it; "en" is used when no language was
        // saved.
        selected_Language = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("Language", "en");

        // load Past list
        try {
            getPast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadMore(int offset) {

        hideInputType();
        showProgressBar(view);

        reservationsService.getReservationsPast(SharedPreferencesUtil.getUser(getActivity()).getId() + ""
                , selected_Language, Constants.ACCOUNT_ID, offset, LIMIT, new Callback<ReservationResponse>() {
                    @Override
                    public void onResponse(Call<ReservationResponse> call, Response<ReservationResponse> response) {
                        hideProgressBar(view);
                        if (response.isSuccessful()) {
                            // A successful HTTP response whose status code is not CODE_SUCCESS
                            // changes nothing and shows no snackbar.
                            if (response.body().getStatus().getCode() == Constants.CODE_SUCCESS) {
                                List<Reservation> data = response.body().getReservation();
                                // An empty page tells the adapter that paging has ended; a
                                // non-empty page goes after the rows already shown.
                                if (data.size() > 0) {
                                    Past_arrayList.addAll(data);
                                } else {
                                    pastAdapter.setMoreDataAvailable(false);
                                }
                                pastAdapter.notifyDataChanged();
                            }

                        } else {
                            // The snackbar's retry reloads from offset 0; it does not ask for this
                            // page again.
                            DisplayPastSnackBar();
                        }

                    }

                    @Override
                    public void onFailure(Call<ReservationResponse> call, Throwable t) {
                        hideProgressBar(view);

                        // show snack bar
                        DisplayPastSnackBar();
                    }
                });
    }

    /**
     * Reloads from scratch. The list is emptied and the view refreshed before the request, so old
     * rows are not shown while it runs.
     */
    private void getPast() {
        hideInputType();
        Past_arrayList.clear();
        pastAdapter.notifyDataSetChanged();
        showProgressBar(view);
        reservationsService.getReservationsPast(SharedPreferencesUtil.getUser(getActivity()).getId() + ""
                , selected_Language, Constants.ACCOUNT_ID, 0, LIMIT, new Callback<ReservationResponse>() {
                    @Override
                    public void onResponse(Call<ReservationResponse> call, Response<ReservationResponse> response) {
                        hideProgressBar(view);
                        if (response.isSuccessful()) {
                            if (response.body().getStatus().getCode() == Constants.CODE_SUCCESS) {

                                Past_arrayList.addAll(response.body().getReservation());
                                try {
                                    setUpPastList();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            DisplayPastSnackBar();
                        }


                    }

                    @Override
                    public void onFailure(Call<ReservationResponse> call, Throwable t) {
                        hideProgressBar(view);

                        // show snack bar
                        DisplayPastSnackBar();
                    }
                });
    }

    private void DisplayPastSnackBar() {
        // Callbacks can arrive after the fragment has left its activity, and getResources would
        // then fail, so nothing is shown.
        if (getActivity() == null || !isAdded()) return;
        final Snackbar snackbar = Snackbar.make(LayRetry, getResources().getString(R.string.error_connection), Constants.SNACKBAR).setAction(getResources().getString(R.string.RETRY), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPast();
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
     * Builds a new adapter over the same list each time the first page loads, so a no-more-data
     * flag set on the old adapter does not carry over. When the first page had no rows, the empty
     * text is shown in place of the list.
     */
    private void setUpPastList() {

        pastAdapter = new ReservePastAdapter(getActivity(), Past_arrayList, this);

        list_lv.setAdapter(pastAdapter);

        if (Past_arrayList.size() > 0) {
            empty_tv.setVisibility(View.GONE);
            list_lv.setVisibility(View.VISIBLE);
        } else {
            empty_tv.setVisibility(View.VISIBLE);
            list_lv.setVisibility(View.GONE);
        }

        list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    @Override
    public void onLoadMore() {

        // Posted to the list's queue so the load starts after the current pass ends. The size is
        // read when the runnable runs: after one full first page it is 5, so the request asks for
        // offset 5.
        list_lv.post(new Runnable() {
            @Override
            public void run() {
                int index = Past_arrayList.size();
                loadMore(index);
            }
        });

    }

}
