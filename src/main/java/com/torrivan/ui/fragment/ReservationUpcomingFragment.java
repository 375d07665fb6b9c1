/*
 * Lists the signed-in user's upcoming reservations ten at a time and lets the user cancel or
 * reschedule one, or start a new one. getUpcoming empties Upcoming_arrayList and fetches the first
 * page, then setUpUpcomingList builds the adapter and the row menu. The adapter shares that list
 * and calls onLoadMore, and loadMore appends the page that starts at the list's current size. A
 * reload starts from the retry snackbar, from a local broadcast heard between onResume and
 * onPause, or once from a saved flag checked in onResume. Cancelling goes through a confirm dialog
 * and removes the row on success.
 */
package com.torrivan.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.data.models.Reservation;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.ReservationResponse;
import com.torrivan.services.ReservationsService;
import com.torrivan.services.impl.ReservationsServiceImpl;
import com.torrivan.ui.activity.reservation.ReservationNewActivity;
import com.torrivan.ui.adapter.ReserveUpcomingAdapter;
import com.torrivan.util.SharedPreferencesUtil;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReservationUpcomingFragment extends Parent_v4Fragment implements ReserveUpcomingAdapter.OnLoadMoreListener {

    @BindComponent(ReservationsServiceImpl.class)
    ReservationsService reservationsService;

    @BindView(R.id.LayRetry)
    View LayRetry;

    @BindView(R.id.list_lv)
    ListView list_lv;

    @BindView(R.id.empty_tv)
    TextView empty_tv;
    ReserveUpcomingAdapter upcomingAdapter;
    /**
     * The list the adapter reads directly. It is emptied by getUpcoming, grown by loadMore and
     * shortened by a successful cancel, and its size is the next page's offset.
     */
    ArrayList<Reservation> Upcoming_arrayList = new ArrayList<>();
    String selected_Language;
    /**
     * Root view kept from onCreateView, because the progress bar helpers take it.
     */
    View view;
    /**
     * Page size sent with every request, so pages start at offsets 0, 10, 20 and so on.
     */
    private final int LIMIT = 10;
    /**
     * Used for both the reschedule and the new-reservation launches; each use overwrites it.
     */
    Intent intent;

    /**
     * Reloads the first page. It only receives broadcasts while registered, which is from onResume
     * until onPause.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getUpcoming();
        }
    };

    public ReservationUpcomingFragment() {
        // Required empty public constructor
    }

    public static ReservationUpcomingFragment newInstance() {
        return new ReservationUpcomingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_reservation_upcoming, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the bound view and service fields, so it must come before the adapter, the request
        // or any view access.
        Spork.bind(this);

        // Created so that getUpcoming's notifyDataSetChanged has an adapter to call;
        // setUpUpcomingList replaces it once the first page arrives.
        upcomingAdapter = new ReserveUpcomingAdapter(getActivity(), Upcoming_arrayList, this);

        changeDirection();
        // Read before getUpcoming because every request sends it; "en" is used when no language
        // was saved.
        selected_Language = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("Language", "en");

        // First load. If the refresh flag is set, onResume can start a second load right after
        // this one.
        getUpcoming();

    }

    /**
     * Fetches the page at offset and appends it only if the list still ends where the request
     * began. Progress and error handling match getUpcoming.
     */
    private void loadMore(int offset) {
        hideInputType();
        showProgressBar(view);

        reservationsService.getReservationsUpcoming(SharedPreferencesUtil.getUser(getActivity()).getId() + ""
                , selected_Language, Constants.ACCOUNT_ID, offset, LIMIT, new Callback<ReservationResponse>() {
                    @Override
                    public void onResponse(Call<ReservationResponse> call, Response<ReservationResponse> response) {
                        hideProgressBar(view);
                        if (response.isSuccessful()) {
                            // A successful HTTP response with another status code only hides the
                            // progress bar.
                            if (response.body().getStatus().getCode() == Constants.CODE_SUCCESS) {
                                // A page asked for before the list was reloaded or shortened no
                                // longer follows it: it is dropped, and the last row asks again.
                                if (offset != Upcoming_arrayList.size()) {
                                    upcomingAdapter.notifyDataChanged();
                                    return;
                                }
                                // Reached only when offset equals the size, for example offset 10
                                // with 10 rows held, so the new rows follow the last row shown.
                                List<Reservation> data = response.body().getReservation();
                                if (data.size() > 0) {
                                    Upcoming_arrayList.addAll(data);
                                } else {
                                    // An empty page ends paging on this adapter and appends one
                                    // blank Reservation as a final row. That row adds one to the
                                    // list size like any other row.
                                    upcomingAdapter.setMoreDataAvailable(false);
                                    Upcoming_arrayList.add(new Reservation());
                                }
                                upcomingAdapter.notifyDataChanged();
                            }
                        } else {
                            DisplayUpcomingSnackBar();
                        }
                    }

                    @Override
                    public void onFailure(Call<ReservationResponse> call, Throwable t) {
                        hideProgressBar(view);

                        // show snack bar
                        DisplayUpcomingSnackBar();
                    }
                });
    }

    /**
     * Reloads from offset 0. The list is emptied and the view refreshed before the request, so old
     * rows are not shown while it runs. Because the list is shorter, an earlier loadMore page that
     * arrives late fails its offset check.
     */
    private void getUpcoming() {
        hideInputType();
        Upcoming_arrayList.clear();
        upcomingAdapter.notifyDataSetChanged();
        showProgressBar(view);
        reservationsService.getReservationsUpcoming(SharedPreferencesUtil.getUser(getActivity()).getId() + ""
                , selected_Language, Constants.ACCOUNT_ID, 0, LIMIT, new Callback<ReservationResponse>() {
                    @Override
                    public void onResponse(Call<ReservationResponse> call, Response<ReservationResponse> response) {
                        hideProgressBar(view);
                        if (response.isSuccessful()) {
                            if (response.body().getStatus().getCode() == Constants.CODE_SUCCESS) {

                                Upcoming_arrayList.addAll(response.body().getReservation());
                                try {
                                    setUpUpcomingList();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                        } else {
                            DisplayUpcomingSnackBar();

                        }

                    }

                    @Override
                    public void onFailure(Call<ReservationResponse> call, Throwable t) {
                        hideProgressBar(view);

                        // show snack bar
                        DisplayUpcomingSnackBar();
                    }
                });
    }

    private void DisplayUpcomingSnackBar() {
        // Callbacks can arrive after the fragment has left its activity, and getResources would
        // then fail, so nothing is shown.
        if (getActivity() == null || !isAdded()) return;
        // The retry reloads the first page rather than repeating a failed loadMore page.
        final Snackbar snackbar = Snackbar.make(LayRetry, getResources().getString(R.string.error_connection), Constants.SNACKBAR).setAction(getResources().getString(R.string.RETRY), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUpcoming();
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
     * Builds a new adapter over the same list after each first-page load, so a no-more-data flag
     * set on the old adapter does not carry over. It also shows the empty text in place of the
     * list when there are no rows, and sets the row click handling.
     */
    private void setUpUpcomingList() {

        upcomingAdapter = new ReserveUpcomingAdapter(getActivity(), Upcoming_arrayList, this);

        list_lv.setAdapter(upcomingAdapter);

        if (Upcoming_arrayList.size() > 0) {
            empty_tv.setVisibility(View.GONE);
            list_lv.setVisibility(View.VISIBLE);
        } else {
            empty_tv.setVisibility(View.VISIBLE);
            list_lv.setVisibility(View.GONE);
        }

        list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                Log.e("CLICK", "FALSE" + "  id  :" + view.getId());
                // Acts only when the view passed for the click has the id textViewOptions; every
                // other click is ignored.
                if (view.getId() == R.id.textViewOptions) {
                    // Taken now, so a reload while the menu or dialog is open cannot change it.
                    final Reservation reservation = Upcoming_arrayList.get(position);

                    PopupMenu popup = new PopupMenu(getActivity(), view);
                    popup.inflate(R.menu.reservation_item_option);

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            int mID = item.getItemId();
                            switch (mID) {
                                case R.id.cancel:
                                    // The confirm button sends the cancel request and the cancel
                                    // button only closes the dialog.
                                    final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).
                                            setTitleText(getString(R.string.cancel_reservation))
                                            .setContentText(getString(R.string.are_you_sure_to_cancel))
                                            .setConfirmText(getString(R.string.yes_to_cancel))
                                            .setCancelText(getString(R.string.no_to_cancel)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(final SweetAlertDialog sDialog) {
                                                    // Sends the cancel request for the reservation that
                                                    // was tapped, and on status 0 removes that
                                                    // reservation from the list if it is still there.
                                                    reservationsService.setReservationStatus(SharedPreferencesUtil.getUser(getActivity()).getId() + ""
                                                            , "" + 2, reservation.getId(), selected_Language, Constants.ACCOUNT_ID, new Callback<EmptyResponse>() {
                                                                @Override
                                                                public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                                                                    if (response.isSuccessful()) {
                                                                        if (response.body().getStatus().getCode() == Constants.CODE_SUCCESS) {
                                                                            // Removal is by the object captured when the menu
                                                                            // opened, not by position, so a list that changed
                                                                            // since then does not lose the wrong row.
                                                                            Upcoming_arrayList.remove(reservation);
                                                                            upcomingAdapter.notifyDataSetChanged();
                                                                            // The same dialog becomes a success notice. Its
                                                                            // confirm listener is cleared so that another tap
                                                                            // does not send the request again.
                                                                            sDialog.setTitleText(getString(R.string.canceled))
                                                                                    .setContentText(getString(R.string.your_reservation_has_been_canceled))
                                                                                    .setConfirmText(getString(R.string.ok))
                                                                                    .setConfirmClickListener(null)
                                                                                    .showCancelButton(false)
                                                                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                                                        } else {
                                                                            // Any other status code shows the server's
                                                                            // description and closes the dialog, leaving the
                                                                            // list as it was.
                                                                            Toast.makeText(getActivity(), response.body().getStatus().getDesc(), Toast.LENGTH_LONG).show();
                                                                            sDialog.dismiss();
                                                                        }
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailure(Call<EmptyResponse> call, Throwable t) {
                                                                    // On a connection failure the list is not changed
                                                                    // and the dialog is closed.
                                                                    Toast.makeText(getActivity(), R.string.error_connection, Toast.LENGTH_LONG).show();
                                                                    sDialog.dismiss();
                                                                }
                                                            });

                                                }
                                            }).
                                                    setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(final SweetAlertDialog sDialog) {
                                                            sDialog.dismiss();
                                                        }
                                                    });

                                    pDialog.show();


                                    break;
                                // Opens the reservation screen with action "reschedule" and the
                                // reservation's id, so it works on that reservation rather than
                                // making a new one.
                                case R.id.change_appointment:
                                    intent = new Intent(getActivity(), ReservationNewActivity.class);
                                    intent.setAction("reschedule");
                                    intent.putExtra("reservationId", reservation.getId());
                                    startActivity(intent);

                                    break;
                            }
                            // Returns false to PopupMenu after either action has already run.
                            return false;
                        }
                    });

                    popup.show();//showing popup menu
                }

            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();

        // Paired with the unregister in onPause, so broadcasts are heard only while the fragment is
        // between those two calls.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("refresh_reservations_page"));

        // reload once when a reservation refresh was flagged
        if (SharedPreferencesUtil.getReserve(getActivity())) {
            // Cleared before the reload so the flag causes only one reload, even if onResume runs
            // again.
            SharedPreferencesUtil.setReserve(getActivity(), false);

            getUpcoming();
        }
    }

    @Override
    public void onPause() {
        // Unregister the refresh receiver
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onPause();
    }


    /**
     * Bound to the btnNew button. It opens the reservation screen with action "reserve" and no
     * reservation id, then sets the slide transition right after startActivity so it applies to
     * that launch.
     */
    @BindClick(R.id.btnNew)
    void reserve() {

        intent = new Intent(getActivity(), ReservationNewActivity.class);
        intent.setAction("reserve");
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_slide_start_enter, R.anim.activity_scale_start_exit);
    }

    @Override
    public void onLoadMore() {

        // Posted to the list's queue so the load starts after the current pass ends. The size is
        // read when the runnable runs: after one full first page it is 10, so the request asks for
        // offset 10.
        list_lv.post(new Runnable() {
            @Override
            public void run() {
                int index = Upcoming_arrayList.size();
                loadMore(index);
            }
        });


    }


}
