/*
 * Tests the reservation tab. For the stored user it shows either the upcoming reservation card or
 * the empty layout, refreshes on a pull, cancels after a confirmation dialog and reports server
 * errors. tab stores a user holding only an id and builds the activity, so the screen loads that
 * patient's data from ClinicServer. text, day, shown and pull are package-level helpers that
 * QueuingActivityTest and ReservationNewActivityTest import too.
 */
package com.torrivan.ui.activity.reservation;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrivan.AppTest;
import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.data.models.User;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.services.ReservationsService;
import com.torrivan.services.impl.ReservationsServiceImpl;
import com.torrivan.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import retrofit2.Callback;
import stubserver.ClinicServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReservationActivityTest extends AppTest {

    private final ReservationsService service = new ReservationsServiceImpl();

    /** The reservation tab of a patient: 1001 has no upcoming reservation, 1002 (Mona) has today's 21:30 and tomorrow's 10:00. */
    static ActivityController<ReservationActivity> tab(int userId) {
        // The User is built from JSON holding just an id, so every other field keeps its default.
        SharedPreferencesUtil.setUser(context(), new Gson().fromJson("{\"id\":" + userId + "}", User.class));
        return Robolectric.buildActivity(ReservationActivity.class).setup();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String day(int fromToday) {
        // Gives the two-digit day of the month, offset from today in the default zone; the 5th
        // gives "05", matching how tvDay reads.
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("dd"));
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void pull(ReservationActivity a) throws Exception {
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener. Calling
        // onRefresh on it through reflection runs the refresh a swipe would trigger, without
        // simulating the gesture. If the field is renamed, this throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(a.findViewById(R.id.swipe))).onRefresh();
    }

    private static void assertStatus(ReservationActivity a, String text, String colour) {
        waitFor(() -> text.equals(text(a, R.id.tvStatus)));
        // The colour is checked twice, on the label's text and on the viewState strip's
        // ColorDrawable background, and both must equal the parsed hex.
        assertEquals(Color.parseColor(colour), ((TextView) a.findViewById(R.id.tvStatus)).getCurrentTextColor());
        assertEquals(Color.parseColor(colour), ((ColorDrawable) a.findViewById(R.id.viewState).getBackground()).getColor());
    }

    @Test
    public void cardShowsTheUpcomingReservationAndEachPullItsNewStatus() throws Exception {
        ReservationActivity a = tab(1002).get();
        waitFor(() -> shown(a, R.id.upcomingLay));
        assertFalse(shown(a, R.id.emptyLay));
        assertEquals(day(0), text(a, R.id.tvDay));
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MMM", Locale.US)), text(a, R.id.tvMonth));
        assertEquals("Downtown Branch", text(a, R.id.tvBranch));
        assertEquals("1", text(a, R.id.tvQueueNumber));
        assertEquals("09:30 PM", text(a, R.id.tvVisitTime));
        assertEquals("Visit time", text(a, R.id.tvVisitTimeLabel));
        assertEquals("09:30 PM", text(a, R.id.tvEstimatedTime));
        assertEquals("Please arrive ten minutes before your visit time.", text(a, R.id.tvMessage));
        assertStatus(a, "Approved", "#30A79E");

        // Each row holds the status code sent to the server, the label expected after a pull and
        // its colour; codes 0, 3 and 4 all share #F1A417.
        for (String[] status : new String[][]{{"0", "Pending", "#F1A417"}, {"3", "Attended", "#F1A417"}, {"4", "Missed", "#F1A417"}}) {
            // The status is changed on the server for reservation 501; the tab only shows it once
            // pull makes it reload.
            call((Callback<EmptyResponse> cb) -> service.setReservationStatus("1002", status[0], "501", "en", Constants.ACCOUNT_ID, cb));
            pull(a);
            assertStatus(a, status[1], status[2]);
        }
    }

    @Test
    public void cancelAsksThenSetsStatusTwoAndShowsTheEmptyView() throws Exception {
        ReservationActivity a = tab(1002).get();
        waitFor(() -> shown(a, R.id.upcomingLay));
        // The card is clicked first, then cancelLay; the cancel is sent only when the dialog's
        // positive button is clicked.
        a.findViewById(R.id.upcomingLay).performClick();
        a.findViewById(R.id.cancelLay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to cancel this reservation?", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        dialog.findViewById(R.id.btnPositive).performClick();
        waitFor(() -> shown(a, R.id.emptyLay));
        assertFalse(shown(a, R.id.upcomingLay));

        // With today's reservation cancelled, a pull is expected to bring up the next one,
        // tomorrow's.
        pull(a);
        waitFor(() -> shown(a, R.id.upcomingLay));
        assertEquals(day(1), text(a, R.id.tvDay));
    }

    @Test
    public void emptyOn404SnackbarRetryWhenDownAndTheServersRefusalOfACancel() throws Exception {
        ReservationActivity a = tab(1001).get();
        waitFor(() -> shown(a, R.id.emptyLay));
        assertFalse(shown(a, R.id.upcomingLay));

        // Stopping the server makes the pull fail with a "Connection error" snackbar. Its action
        // button is the retry used below, once the server is back and a queue booking exists for
        // 1001.
        ClinicServer.stop();
        pull(a);
        waitFor(() -> a.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("Connection error", text(a, android.support.design.R.id.snackbar_text));
        ClinicServer.start();
        call((Callback<EmptyResponse> cb) -> service.setQueuingReservation("1001", "0", "2", LocalDate.now().toString(), "en", "", Constants.ACCOUNT_ID, cb));
        a.findViewById(android.support.design.R.id.snackbar_action).performClick();
        waitFor(() -> shown(a, R.id.upcomingLay));
        assertFalse(shown(a, R.id.emptyLay));

        // reset returns ClinicServer to its starting data, so the reservation on the card no
        // longer exists there. The cancel is then refused with a toast, and the card stays.
        ClinicServer.reset();
        a.findViewById(R.id.upcomingLay).performClick();
        a.findViewById(R.id.cancelLay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        waitFor(() -> "This reservation doesn't exist".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(a, R.id.upcomingLay));
    }
}
