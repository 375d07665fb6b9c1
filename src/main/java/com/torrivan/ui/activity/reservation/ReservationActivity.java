/*
 * Shows the user's upcoming reservation and lets them reschedule, cancel or add one. onCreate
 * binds views and the service through Spork, then getUpcoming asks ReservationsService for the
 * upcoming booking. Its callback fills the card, picks the status styling, starts the queue-number
 * pulse and switches between the card and the empty layout. Cancelling goes through a confirm
 * dialog and setReservationStatus, and a failed load offers a Snackbar whose retry calls
 * getUpcoming again. reservationID and objectAnimator are shared state: the load callback writes
 * them, and edit, cancel and onDestroy read them.
 */
package com.torrivan.ui.activity.reservation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.app.MyApplication;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.UpcomingResponse;
import com.torrivan.services.ReservationsService;
import com.torrivan.services.impl.ReservationsServiceImpl;
import com.torrivan.ui.activity.ParentActivity;
import com.torrivan.ui.activity.RegistrationActivity;
import com.torrivan.ui.activity.options.InformationActivity;
import com.torrivan.ui.activity.options.SettingsActivity;
import com.torrivan.util.SharedPreferencesUtil;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindLayout;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@BindLayout(R.layout.activity_reservation_upcoming)
public class ReservationActivity extends ParentActivity {

    /**
     * Filled by the Spork.bind call in onCreate, so it must not be used before that call.
     */
    @BindComponent(ReservationsServiceImpl.class)
    ReservationsService reservationsService;

    @BindView(R.id.LayRetry)
    CoordinatorLayout LayRetry;
    /**
     * One Intent field shared by edit and the popup menu items; each use replaces the previous
     * instance.
     */
    Intent intent;
    @BindView(R.id.icon_btn)
    ImageView icon_btn;
    @BindView(R.id.tvDay)
    TextView tvDay;
    @BindView(R.id.tvMonth)
    TextView tvMonth;
    @BindView(R.id.tvBranch)
    TextView tvBranch;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvVisitTime)
    TextView tvVisitTime;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.tvEstimatedTime)
    TextView tvEstimatedTime;
    @BindView(R.id.tvVisitTimeLabel)
    TextView tvVisitTimeLabel;
    @BindView(R.id.numberLay)
    View numberLay;
    @BindView(R.id.tvQueueNumber)
    TextView tvQueueNumber;
    @BindView(R.id.viewState)
    View viewState;
    @BindView(R.id.upcomingLay)
    LinearLayout upcomingLay;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.emptyLay)
    RelativeLayout emptyLay;
    /**
     * Id of the loaded reservation as text; it stays "" until a load succeeds, so edit or cancel
     * before then send an empty id.
     */
    private String reservationID = "";
    private BottomSheetBehavior<View> bottomSheetBehavior;
    private View llBottomSheet;
    /**
     * Read once in onCreate, so a later change to the preference is not seen until the activity is
     * created again.
     */
    private String selected_Language;
    /**
     * Kept in a field so that a new load, or onDestroy, can cancel the pulse that would otherwise
     * repeat forever.
     */
    private ObjectAnimator objectAnimator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything touches the bound views or reservationsService, since
        // getUpcoming a few lines down relies on both.
        Spork.bind(this);

        changeDirection();
        // Language code sent along with status changes; falls back to "en" when the "Language" key
        // is absent.
        selected_Language = PreferenceManager.getDefaultSharedPreferences(this).getString("Language", "en");
        getUpcoming();

        llBottomSheet = findViewById(R.id.bottom_sheet);

        // init the bottom sheet behavior

        bottomSheetBehavior = BottomSheetBehavior.from(llBottomSheet);

        // Only the expanded state collapses; any other state, such as collapsed or mid-drag,
        // becomes expanded.
        upcomingLay.setOnClickListener(v -> {

            // change the state of the bottom sheet
            bottomSheetBehavior.setState(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED ?
                    BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
        });

        // Handle Swipe (SwipeRefreshLayout)
        swipe.setOnRefreshListener(() -> {
            getUpcoming();
            // The swipe indicator is turned off at once because getUpcoming shows its own progress
            // dialog while the request is in flight.
            swipe.setRefreshing(false);
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.activityResumed();
        // The flag is cleared before reloading, so one set flag causes exactly one refresh; when
        // it is unset, resuming does not refetch.
        if (SharedPreferencesUtil.getReserve(this)) {
            SharedPreferencesUtil.setReserve(this, false);
            getUpcoming();
        }
    }

    @BindClick(R.id.editLay)
    void edit() {
        intent = new Intent(this, ReservationNewActivity.class);
        intent.setAction("reschedule");
        // The "reschedule" action plus the current id tells the next screen which booking to
        // change; with nothing loaded the id is "".
        intent.putExtra("reservationId", reservationID);
        startActivity(intent);
    }

    @BindClick(R.id.cancelLay)
    void cancel() {
        Dialog dialogView = new Dialog(this);
        dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialogView.setCancelable(false);
        dialogView.setContentView(R.layout.alert_dialog);
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.are_you_sure_to_cancel));
        Button btnPositive = dialogView.findViewById(R.id.btnPositive);
        btnPositive.setOnClickListener(v -> {
            dialogView.dismiss();

            showProgressDialog();

            // Status "2" is the same value the switch in getUpcoming shows as canceled; the user
            // id comes from the stored user and is sent as text.
            reservationsService.setReservationStatus(SharedPreferencesUtil.getUser(ReservationActivity.this).getId() + "", 2 + "", reservationID, selected_Language, Constants.ACCOUNT_ID, new Callback<EmptyResponse>() {
                @Override
                public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                    // The sheet collapses whatever the outcome, before the response is inspected.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    if (response.isSuccessful()) {
                        if (response.body().getStatus().getCode() == Constants.CODE_SUCCESS) {
                            // On success the card is swapped for the empty layout locally, without
                            // fetching the reservation again.
                            upcomingLay.setVisibility(View.GONE);
                            emptyLay.setVisibility(View.VISIBLE);
                            dismissProgressDialog();

                        } else {
                            Toast.makeText(ReservationActivity.this, response.body().getStatus().getDesc(), Toast.LENGTH_LONG).show();
                            dismissProgressDialog();
                        }
                    } else {
                        // An HTTP error here only closes the progress dialog and shows no message.
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(Call<EmptyResponse> call, Throwable t) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    Toast.makeText(ReservationActivity.this, R.string.error_connection, Toast.LENGTH_LONG).show();
                    dismissProgressDialog();
                }
            });
        });
        Button btnNegative = dialogView.findViewById(R.id.btnNegative);
        btnNegative.setOnClickListener(v -> dialogView.dismiss());
        dialogView.show();
    }

    private void getUpcoming() {
        showProgressDialog();
        // The second argument is sent as an empty string.
        reservationsService.getUpcoming(SharedPreferencesUtil.getUser(this).getId() + "", "", Constants.ACCOUNT_ID, new Callback<UpcomingResponse>() {
            @Override
            public void onResponse(Call<UpcomingResponse> call, Response<UpcomingResponse> response) {
                if (response.isSuccessful()) {
                    // The dialog is dismissed before the body is checked, so every successful HTTP
                    // path clears it, including 404 and unrecognised codes.
                    dismissProgressDialog();

                    if (response.body().getStatus().getCode() == Constants.CODE_SUCCESS) {
                        // Sets the id that edit and cancel read later.
                        reservationID = response.body().getUpcoming().getId() + "";
                        tvBranch.setText(response.body().getUpcoming().getClinicName());
                        // The day is the third dash-separated part of getDay, so "A-B-C" gives
                        // "C". The month is the second part of getFormattedDay, which is a
                        // different field.
                        tvDay.setText(response.body().getUpcoming().getDay().split("-")[2]);
                        tvMonth.setText(response.body().getUpcoming().getFormattedDay().split("-")[1]);
                        tvEstimatedTime.setText(response.body().getUpcoming().getEstimatedTime());
                        tvVisitTime.setText(response.body().getUpcoming().getTime());
                        tvVisitTimeLabel.setText(response.body().getUpcoming().getTime_Message());
                        // The same time text appears both here and in tvVisitTime.
                        tvTime.setText(response.body().getUpcoming().getTime());
                        tvMessage.setText(response.body().getUpcoming().getMessage());
                        tvQueueNumber.setText(response.body().getUpcoming().getNumber() + "");

                        // This pulses the queue number: it scales to 1.2 over 300 ms, reverses
                        // back to 1.0, and repeats until the next load or onDestroy cancels it.
                        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.2f);
                        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.2f);
                        // Cancelling the previous animator keeps repeated loads (swipe, resume,
                        // retry) from stacking several endless animators on numberLay.
                        if (objectAnimator != null) objectAnimator.cancel();
                        objectAnimator = ObjectAnimator.ofPropertyValuesHolder(numberLay, pvhX, pvhY);
                        objectAnimator.setDuration(300);
                        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
                        objectAnimator.start();

                        // Cases 3 and 4 set no compound drawable, so tvStatus keeps whatever
                        // drawable it had before. A value outside 0 to 4 changes none of the
                        // styling.
                        switch (response.body().getUpcoming().getStatus()) {
                            case 0:// pending
                                tvStatus.setText(getString(R.string.pending));
                                tvStatus.setTextColor(Color.parseColor("#F1A417"));
                                tvStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_info_pending), null, null, null);
                                viewState.setBackgroundColor(Color.parseColor("#F1A417"));
                                break;
                            case 1:// approved
                                tvStatus.setText(getString(R.string.approved));
                                tvStatus.setTextColor(Color.parseColor("#30A79E"));
                                tvStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_info_approved), null, null, null);
                                viewState.setBackgroundColor(Color.parseColor("#30A79E"));
                                break;
                            case 2:// canceled
                                tvStatus.setText(getString(R.string.canceled));
                                tvStatus.setTextColor(Color.parseColor("#D62A36"));
                                tvStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_info_canceled), null, null, null);
                                viewState.setBackgroundColor(Color.parseColor("#D62A36"));
                                break;
                            case 3:// attended
                                tvStatus.setText(getString(R.string.attended));
                                tvStatus.setTextColor(Color.parseColor("#F1A417"));
                                viewState.setBackgroundColor(Color.parseColor("#F1A417"));
                                break;
                            case 4:// missed
                                tvStatus.setText(getString(R.string.missed));
                                tvStatus.setTextColor(Color.parseColor("#F1A417"));
                                viewState.setBackgroundColor(Color.parseColor("#F1A417"));
                                break;
                        }
                        upcomingLay.setVisibility(View.VISIBLE);
                        emptyLay.setVisibility(View.GONE);
                    } else if (response.body().getStatus().getCode() == 404) {
                        emptyLay.setVisibility(View.VISIBLE);
                        upcomingLay.setVisibility(View.GONE);
                    }
                } else {
                    dismissProgressDialog();
                    // HTTP errors and network failures both end here, offering the retry Snackbar.
                    DisplayUpcomingSnackBar();
                }
            }

            @Override
            public void onFailure(Call<UpcomingResponse> call, Throwable t) {
                dismissProgressDialog();
                DisplayUpcomingSnackBar();
            }
        });
    }

    /**
     * The Snackbar is anchored in LayRetry, and its Retry action calls getUpcoming again; a second
     * failure shows a fresh Snackbar.
     */
    private void DisplayUpcomingSnackBar() {
        Snackbar snackbar = Snackbar
                .make(LayRetry, getResources().getString(R.string.error_connection), Constants.SNACKBAR)
                .setAction(getResources().getString(R.string.RETRY), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getUpcoming();

                    }
                });

        snackbar.setActionTextColor(getResources().getColor(R.color.white_color));
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(getResources().getColor(R.color.appcolor));
        // The text view is looked up by the support library's snackbar id so its text can be made
        // white.
        TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.activityPaused();
        // The stored current tab is reset to 0 on every pause.
        SharedPreferencesUtil.setCurrentTab(ReservationActivity.this, 0);

    }

    @Override
    protected void onDestroy() {
        // Cancelled before super so the endless animation stops with the activity instead of
        // holding numberLay.
        if (objectAnimator != null) objectAnimator.cancel();
        super.onDestroy();
    }

    @BindClick(R.id.addLay)
    public void AddReservation() {
        // The "AddReservation" action, sent with no reservation id, tells the next screen this is
        // a new booking rather than a reschedule.
        startActivity(new Intent(this, ReservationNewActivity.class).setAction("AddReservation"));
    }

    @BindClick(R.id.icon_btn)
    public void showPopup() {

        // The popup is anchored to the menu icon, so it opens next to it.
        PopupMenu popup = new PopupMenu(ReservationActivity.this, icon_btn);
        MenuInflater inflater = popup.getMenuInflater();
        popup.setOnMenuItemClickListener(menuItem -> {

            switch (menuItem.getItemId()) {
                case R.id.info:
                    intent = new Intent(getApplicationContext(), InformationActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_slide_start_enter, R.anim.activity_scale_start_exit);
                    return true;
                case R.id.settings:
                    intent = new Intent(getApplicationContext(), SettingsActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_slide_start_enter, R.anim.activity_scale_start_exit);
                    return true;
                case R.id.logout:

                    // The login flag is cleared before the registration screen opens; finish then
                    // removes this screen from the back stack.
                    SharedPreferencesUtil.setUserLogin(getApplicationContext(), false);
                    intent = new Intent(getApplicationContext(), RegistrationActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_slide_start_enter, R.anim.activity_scale_start_exit);
                    finish();
                    return true;


            }
            // Unmatched item ids return false so the click is not consumed.
            return false;
        });
        // The menu is filled after the listener is set, and both happen before show.
        inflater.inflate(R.menu.options, popup.getMenu());
        popup.show();
    }
}
