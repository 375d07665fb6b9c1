/*
 * Lets the user pick a clinic, a day and, for clinics with pattern 0, a time slot, then books or
 * reschedules a reservation through ReservationsService. onCreate starts the clinic fetch and sets
 * up the calendar. Once clinics arrive, the spinner's selection sets clinic_id and pattern; for
 * pattern 0 it loads that day's times into timesList, which a freshly built adapter shows in a
 * horizontal list. Calendar taps update home_date and reload the times, and tapping a free slot
 * sets time_id. The book button asks for a check-up or follow-up type, then sends a timed booking
 * (pattern 0, needs time_id) or a date-only queue booking (pattern 1) and closes the screen when
 * the server reports success. clinic_id, home_date, time_id and pattern are shared fields that
 * every later request reads, so a booking uses whatever the last selection and load left there.
 */
package com.torrivan.ui.activity.reservation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.app.MyApplication;
import com.torrivan.data.models.Clinic;
import com.torrivan.data.models.ReservationTimes;
import com.torrivan.data.responses.ClinicResponse;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.ReservationTimesResponse;
import com.torrivan.services.ReservationsService;
import com.torrivan.services.impl.ReservationsServiceImpl;
import com.torrivan.ui.activity.ParentActivity;
import com.torrivan.ui.adapter.ClinicsAdapter;
import com.torrivan.ui.adapter.OnItemClickListener;
import com.torrivan.ui.adapter.ReservationTimesAdapter;
import com.torrivan.ui.adapter.SpinnerCustomAdapter;
import com.torrivan.util.SharedPreferencesUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindLayout;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@BindLayout(R.layout.activity_reservation_new)
public class ReservationNewActivity extends ParentActivity {
    /**
     * Stays empty for a new booking and is sent unchanged in both booking requests; only an intent
     * with the "reschedule" action replaces it.
     */
    private String reservationId = "";

    @BindView(R.id.LayRetry)
    View LayRetry;
    @BindComponent(ReservationsServiceImpl.class)
    ReservationsService reservationsService;
    @BindView(R.id.times_grid)
    RecyclerView times_grid;
    @BindView(R.id.book_tv)
    TextView book_tv;
    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;
    @BindView(R.id.emptyTime_tv)
    TextView emptyTime_tv;
    @BindView(R.id.spinnerClinics)
    Spinner spinnerClinics;
    @BindView(R.id.lay_times)
    View lay_times;
    ArrayList<ReservationTimes> timesList = new ArrayList<>();
    /**
     * home_date always holds a yyyy-MM-dd string such as 2024-03-09. clinic_id holds the selected
     * clinic's id as text, because every request takes it as a String.
     */
    String selected_Language, clinic_id, home_date, time, day, home_day, home_month, home_year;
    ReservationTimesAdapter reservationTimesAdapter;
    ArrayList<Clinic> clinicsList = new ArrayList<>();
    ClinicsAdapter clinicsAdapter;
    /**
     * An empty time_id means no bookable slot has been chosen. Every times load resets it, so a
     * slot picked for one day or clinic can't be booked for another.
     */
    String index, time_id;
    int selectedClinic = 0, selectedTime = 0;
    /**
     * 0 means the clinic books fixed time slots and 1 means it books by date only; it is copied
     * from the selected clinic.
     */
    int pattern = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The annotated views, service and click handlers are used only after this call, which
        // fills them.
        Spork.bind(this);
        if ("reschedule".equals(getIntent().getAction()))
            reservationId = getIntent().getStringExtra("reservationId");

        changeDirection();
        // This language code goes with every service request, so clinic names and server messages
        // come back in the chosen language.
        selected_Language = PreferenceManager.getDefaultSharedPreferences(this).getString("Language", "en");
        // The clinic request is asynchronous, so the calendar below is set up before any clinic is
        // known.
        getClinics();

        calendarInitialization();

    }

    /**
     * Assumes clinicsList is not empty, because it reads the first clinic unchecked; an empty list
     * throws here.
     */
    private void initUI() {
        lay_times.setVisibility(View.VISIBLE);
        timesList.clear();
        clinic_id = "" + clinicsList.get(0).getId();
        if (reservationTimesAdapter != null)
            reservationTimesAdapter.notifyDataSetChanged();
        // Locale.US keeps the date in ASCII digits whatever the device language, so the server
        // gets a parsable date.
        home_date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
        getReserveDates(home_date);
    }

    private void calendarInitialization() {
        calendarView.setSelectedDate(Calendar.getInstance().getTime());
        // home_date follows the selected day, so a queue clinic books today until another is tapped.
        home_date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
        // Setting the minimum date to today stops past days from being selected, so no earlier
        // date can be requested or booked.
        calendarView.state().edit()
                .setFirstDayOfWeek(Calendar.SATURDAY)
                .setMinimumDate(Calendar.getInstance().getTime())
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // The calendar date is stored before the pattern check, so a queue booking also
                // uses the tapped day.
                home_date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getDate());

                // Pattern 1 clinics have no slots, so the time list is hidden rather than loaded.
                if (pattern == 1) {
                    lay_times.setVisibility(View.GONE);
                } else {
                    // A new adapter over the same timesList is attached so the grid empties at
                    // once while the request for the new date runs.
                    reservationTimesAdapter = new ReservationTimesAdapter(ReservationNewActivity.this, timesList, R.layout.item_time);
                    times_grid.setAdapter(reservationTimesAdapter);
                    lay_times.setVisibility(View.VISIBLE);
                    timesList.clear();
                    reservationTimesAdapter.notifyDataSetChanged();
                    getReserveDates(home_date);
                }

            }
        });
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {


            }
        });
    }

    /**
     * The progress bar is hidden on every response path, and a retry snackbar appears only on an
     * HTTP error or a network failure.
     */
    private void getClinics() {
        if (checkInternet()) {
            showProgressBar();
            reservationsService.getClinic(selected_Language, Constants.ACCOUNT_ID, new Callback<ClinicResponse>() {
                @Override
                public void onResponse(Call<ClinicResponse> call, Response<ClinicResponse> response) {
                    hideProgressBar();

                    if (response.isSuccessful()) {
                        // A successful HTTP reply with another status code falls through with no
                        // message or retry, which leaves the spinner empty.
                        if (response.body().getStatus().getCode() == Constants.CODE_SUCCESS) {

                            // The list is appended to, not replaced; the retry path runs only
                            // after a failure, so the list is still empty then.
                            clinicsList.addAll(response.body().getClinics());
                            SpinnerCustomAdapter clinicsAdapter = new SpinnerCustomAdapter(ReservationNewActivity.this, R.layout.item_spinner, R.id.tvName, clinicsList);
                            spinnerClinics.setAdapter(clinicsAdapter);
                            // The selection listener is attached only after the adapter holds
                            // data, so the first selection it reports comes from a filled list.
                            setUpClinics();
                        }
                    } else {

                        // An HTTP error shows the retry snackbar; the transport failure below does
                        // the same after logging the cause.
                        DisplayClinicSnackBar();
                    }
                }

                @Override
                public void onFailure(Call<ClinicResponse> call, Throwable t) {
                    Log.e("onFailure ", "" + t.getCause());

                    hideProgressBar();
                    DisplayClinicSnackBar();


                }
            });
        } else
            toastInternet();
    }

    private void setUpClinics() {
        // A Spinner also reports its initial selection after layout, so this listener is what
        // loads the first clinic's times without a user tap.
        spinnerClinics.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedClinic = position;
                clinic_id = "" + clinicsList.get(position).getId();
                // A pattern 1 clinic needs no slot, so the book button is enabled at once and
                // booking goes to the queue request.
                if (clinicsList.get(position).getPattern() == 1) {
                    pattern = 1;
                    lay_times.setVisibility(View.GONE);
                    book_tv.setEnabled(true);
                } else {
                    lay_times.setVisibility(View.VISIBLE);
                    pattern = 0;
                    timesList.clear();
                    // The adapter is null only before the first times load and before any calendar
                    // tap. Only then is the date reset to today; afterwards the day chosen on the
                    // calendar is kept when the clinic changes.
                    if (reservationTimesAdapter == null) {
                        home_date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());

                        reservationTimesAdapter = new ReservationTimesAdapter(ReservationNewActivity.this, timesList, R.layout.item_time);

                    }
                    reservationTimesAdapter.notifyDataSetChanged();
                    getReserveDates(home_date);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The first clinic's id and pattern are set right away, so a book tap before the spinner
        // reports its selection still targets a real clinic.
        if (clinicsList.size() > 0) {
            clinic_id = "" + clinicsList.get(0).getId();
            pattern = clinicsList.get(0).getPattern();
            Log.e("clinic_id ", "" + clinicsList.get(0).getId());

        }
    }


    private void DisplayClinicSnackBar() {
        // Constants.SNACKBAR is a custom duration in milliseconds rather than one of the LENGTH
        // constants.
        Snackbar snackbar = Snackbar.make(LayRetry, getResources().getString(R.string.error_connection), Constants.SNACKBAR)
                .setAction(getResources().getString(R.string.RETRY), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying refetches the whole clinic list and rebuilds the spinner.
                        getClinics();
                    }
                });
        snackbar.setActionTextColor(getResources().getColor(R.color.white_color));
        View snackbarView = snackbar.getView();
        // Set view background color
        snackbarView.setBackgroundColor(getResources().getColor(R.color.appcolor));
        // Change snackbar text color
        // The support library exposes the message TextView only by this id. This lookup is how its
        // colour gets changed.
        TextView textView = snackbarView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * The parameter is captured so the retry snackbar and the empty-day message use the date this
     * request was made for, even if home_date changes meanwhile.
     */
    private void getReserveDates(final String home_date) {
        // Clearing time_id here means book() shows the pick-a-time snackbar until a slot from this
        // load is tapped.
        time_id = "";
        timesList.clear();
        if (checkInternet()) {
            showProgressBar();
            // clinic_id is read when the call is made, so a clinic change before the reply doesn't
            // alter which clinic this request asked about.
            reservationsService.getReservationTimes("" + clinic_id, home_date, selected_Language, Constants.ACCOUNT_ID, new Callback<ReservationTimesResponse>() {
                @Override
                public void onResponse(Call<ReservationTimesResponse> call, Response<ReservationTimesResponse> response) {

                    hideProgressBar();

                    if (response.isSuccessful()) {
                        if (response.body().getStatus().getCode() == Constants.CODE_SUCCESS) {
                            // The button is enabled before a slot is chosen; book() still refuses
                            // while time_id is empty.
                            book_tv.setEnabled(true);
                            timesList.addAll(response.body().getTimes());
                            try {
                                // Exceptions from building the list are caught and printed so a
                                // bad item doesn't crash the activity; the button stays enabled.
                                setUpTime();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A non-success status code is treated as a day without times: booking
                            // is disabled and the message names the date, for example "No
                            // available time 2024-03-09".
                            book_tv.setEnabled(false);
                            emptyTime_tv.setVisibility(View.VISIBLE);
                            emptyTime_tv.setText(getResources().getString(R.string.NoAvailableTime) + " " + home_date);

                        }
                    } else {

                        // Only HTTP errors and transport failures offer a retry; a non-success
                        // status code never does.
                        DisplayTimeSnackBar(home_date);
                    }
                }

                @Override
                public void onFailure(Call<ReservationTimesResponse> call, Throwable t) {
                    hideProgressBar();
                    DisplayTimeSnackBar(home_date);

                }
            });
        } else {
            toastInternet();


        }
    }


    /**
     * The old adapter is attached first and then replaced in setTimeAdapter, so the layout manager
     * and animator are set on the grid before the final adapter arrives.
     */
    private void setUpTime() {
        times_grid.setAdapter(reservationTimesAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);


        times_grid.setLayoutManager(layoutManager);
        times_grid.setItemAnimator(new DefaultItemAnimator());
        // The status code alone doesn't prove there are slots; an empty list still disables
        // booking and shows the empty message.
        if (timesList.size() > 0) {
            book_tv.setEnabled(true);
            emptyTime_tv.setVisibility(View.GONE);

        } else {
            emptyTime_tv.setVisibility(View.VISIBLE);

            book_tv.setEnabled(false);

        }

        // A fresh adapter is built on every load so the click listener and the highlight start
        // clean for the new list.
        setTimeAdapter();

    }

    /**
     * Slot taps are checked in order: reserved, then over, then free. A slot with both flags set
     * to 1 shows the reserved message, and flag values other than 0 and 1 do nothing.
     */
    private void setTimeAdapter() {
        reservationTimesAdapter = new ReservationTimesAdapter(ReservationNewActivity.this, timesList, R.layout.item_time);
        times_grid.setAdapter(reservationTimesAdapter);

        reservationTimesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e("time ", "" + timesList.get(position).getIs_reserved());

                if (timesList.get(position).getIs_reserved() == 1) {
                    // Disabling the button does not clear time_id. It stays disabled until a
                    // bookable slot is tapped or a queue clinic is chosen.
                    book_tv.setEnabled(false);
                    showLongToast(LayRetry, R.string.unavailabeDate);
                } else if (timesList.get(position).getIs_over() == 1) {
                    book_tv.setEnabled(false);
                    showLongToast(LayRetry, R.string.over_date);
                } else if (timesList.get(position).getIs_reserved() == 0
                        && timesList.get(position).getIs_over() == 0) {
                    // Only here does time_id get a value, taken from the tapped free slot's id,
                    // which the timed booking then sends.
                    time_id = "" + timesList.get(position).getId();
                    selectedTime = position;
                    // Highlights the chosen slot in the adapter so the user can see which time
                    // will be booked.
                    reservationTimesAdapter.setSelection(position);
                    book_tv.setEnabled(true);
                }
            }
        });

    }

    private void DisplayTimeSnackBar(final String home_date) {
        Snackbar snackbar = Snackbar.make(LayRetry, getResources().getString(R.string.error_connection), Constants.SNACKBAR)
                .setAction(getResources().getString(R.string.RETRY), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retries with the date captured when the request failed, not the current
                        // home_date.
                        getReserveDates(home_date);
                    }
                });
        snackbar.setActionTextColor(getResources().getColor(R.color.white_color));
        View snackbarView = snackbar.getView();
        // Set view background color
        snackbarView.setBackgroundColor(getResources().getColor(R.color.appcolor));
        // Change snackbar text color
        TextView textView = snackbarView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }


    @BindClick(R.id.newSpinnerDropDown_iv)
    void spinnerDropDown() {
        // Lets the dropdown icon open the same clinic list as tapping the spinner itself.
        spinnerClinics.performClick();
    }

    //BOOK
    @BindClick(R.id.book_tv)
    void book() {

        // Pattern 0 needs a chosen slot; any other value takes the queue path, which books by date
        // only.
        if (pattern == 0) {

            // time_id is empty after every times load until a free slot is tapped, so this
            // snackbar stops a booking without a time.
            if (TextUtils.isEmpty(time_id)) {
                Snackbar snackbar = Snackbar.make(LayRetry, R.string.selet_date, Snackbar.LENGTH_SHORT);
                snackbar.setActionTextColor(getResources().getColor(R.color.white_color));
                View snackbarView = snackbar.getView();
                // Set view background color
                snackbarView.setBackgroundColor(getResources().getColor(R.color.primary_dark));
                // Change snackbar text color
                TextView textView = snackbarView.findViewById(android.support.design.R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbar.show();

            } else {

                // Check-up sends type "0" and follow-up sends "1". This dialog can be dismissed
                // without booking.
                AlertDialog.Builder builder = new AlertDialog.Builder(ReservationNewActivity.this);
                builder.setTitle(getResources().getString(R.string.SelectType));
                builder.setMessage(getResources().getString(R.string.SelectType2))
                        .setCancelable(true)
                        .setPositiveButton(getResources().getString(R.string.CheckUp), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, final int id) {
                                dialog.cancel();
                                reserveTimes("0");
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.FollowUp), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, final int id) {
                                dialog.cancel();
                                reserveTimes("1");
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }


        } else {
            // The queue dialog can't be cancelled, so the user must pick check-up ("0") or
            // follow-up ("1") to leave it.
            AlertDialog.Builder builder = new AlertDialog.Builder(ReservationNewActivity.this);
            builder.setTitle(getResources().getString(R.string.SelectType));
            builder.setMessage(getResources().getString(R.string.SelectType2))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.CheckUp), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, final int id) {
                            dialog.cancel();
                            reserveQueuing("0");
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.FollowUp), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, final int id) {
                            dialog.cancel();
                            reserveQueuing("1");
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();

        }
    }


    /**
     * Sends the user id, visit type, clinic, date and slot; reservationId is empty for a new
     * booking or the id from a reschedule intent.
     */
    void reserveTimes(String type) {
        if (checkInternet()) {
            showProgressBar();
            reservationsService.setTimesReservation("" + SharedPreferencesUtil.getUser(ReservationNewActivity.this).getId(), type, "" + clinic_id, home_date, time_id, selected_Language, reservationId, Constants.ACCOUNT_ID, new Callback<EmptyResponse>() {
                @Override
                public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                    hideProgressBar();
                    if (response.isSuccessful()) {

                        // The server's message is shown for any HTTP success, including refusals,
                        // so the user sees why a booking failed.
                        toast(response.body().getStatus().getDesc());
                        if (response.body().getStatus().getCode() == Constants.CODE_SUCCESS) {
                            // The stored reserve flag is set only on a success code, and only then
                            // does the screen close.
                            SharedPreferencesUtil.setReserve(ReservationNewActivity.this, true);
                            onBackPressed();

                        }
                    }
                }

                @Override
                public void onFailure(Call<EmptyResponse> call, Throwable t) {
                    // An HTTP error or a transport failure only hides the progress bar and keeps
                    // the screen open with its selections.
                    hideProgressBar();
                }
            });

        } else
            toastInternet();
    }

    /**
     * Same flow as reserveTimes but with no slot id, for pattern 1 clinics that book by date.
     */
    void reserveQueuing(String type) {
        if (checkInternet()) {
            showProgressBar();
            reservationsService.setQueuingReservation("" + SharedPreferencesUtil.getUser(ReservationNewActivity.this).getId(), type, "" + clinic_id, home_date, selected_Language, reservationId, Constants.ACCOUNT_ID, new Callback<EmptyResponse>() {
                @Override
                public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                    hideProgressBar();
                    if (response.isSuccessful()) {
                        toast(response.body().getStatus().getDesc());
                        if (response.body().getStatus().getCode() == Constants.CODE_SUCCESS) {
                            SharedPreferencesUtil.setReserve(ReservationNewActivity.this, true);
                            onBackPressed();

                        }
                    }
                }

                @Override
                public void onFailure(Call<EmptyResponse> call, Throwable t) {
                    hideProgressBar();
                }
            });

        } else
            toastInternet();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The resume and pause calls are paired with the matching call in onPause so MyApplication
        // can track whether this screen is in the foreground.
        MyApplication.activityResumed();

        ChangeLanguage();

    }

    @Override
    @BindClick(R.id.img_back)
    public void onBackPressed() {
        finish();

        // The custom exit animation is set right after finish so it applies to this activity's
        // closing transition; the back arrow uses this method too.
        overridePendingTransition(R.anim.activity_scale_finish_enter, R.anim.activity_slide_finish_exit);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with activityResumed in onResume.
        MyApplication.activityPaused();
    }

}
