/*
 * Tests ReservationNewActivity, which books or reschedules a reservation by clinic, day and time
 * slot, together with the reservation tab it returns to. Before each test the default time zone is
 * shifted so the local clock reads 20:15, and ClinicServer is reset; afterwards the zone is
 * restored. Helpers search the view tree for a time label or a calendar day, and force the times
 * grid to lay out every slot. They also confirm a booking through the latest alert dialog. The
 * tests expect Downtown Branch first, with time slots, and Maadi Branch second, in queue mode with
 * no times shown.
 */
package com.torrivan.ui.activity.reservation;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.torrivan.AppTest;
import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.data.models.Clinic;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.services.impl.ReservationsServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoField;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.Predicate;

import retrofit2.Callback;
import stubserver.ClinicServer;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.torrivan.ui.activity.reservation.ReservationActivityTest.day;
import static com.torrivan.ui.activity.reservation.ReservationActivityTest.shown;
import static com.torrivan.ui.activity.reservation.ReservationActivityTest.tab;
import static com.torrivan.ui.activity.reservation.ReservationActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReservationNewActivityTest extends AppTest {

    /**
     * Captured when the class loads, before any test shifts the zone, so restoreZone can put it
     * back.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    /** A zone where it is now 20:15: today's 09:00 AM is over, 09:30 PM is Mona's, 09:00 PM is free. */
    @Before
    public void atQuarterPastEight() {
        // Gives the minutes to add to UTC to reach 20:15 locally: at UTC 13:40 (minute 820), 1215
        // - 820 = 395, so the offset is +06:35.
        int minutes = 20 * 60 + 15 - ZonedDateTime.now(ZoneOffset.UTC).get(ChronoField.MINUTE_OF_DAY);
        // floorMod(minutes + 720, 1440) - 720 folds the offset into -720..719 minutes. At UTC
        // 02:00, minutes is 1095, which folds to 375 - 720 = -345, an offset of -05:45 giving
        // 20:15 on the previous UTC day. LocalDate.now() follows this default zone, so "today" in
        // the tests is the shifted local date.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((Math.floorMod(minutes + 720, 1440) - 720) * 60)));
        ClinicServer.reset();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(ZONE);
    }

    private static ReservationNewActivity start(Intent intent) {
        ReservationNewActivity a = Robolectric.buildActivity(ReservationNewActivity.class, intent).setup().get();
        // The screen is ready once the progress view is gone and the times grid has an adapter, so
        // taps never land on an empty grid.
        waitFor(() -> a.findViewById(R.id.progress).getVisibility() == View.GONE && grid(a).getAdapter() != null);
        return a;
    }

    private static ReservationNewActivity open() {
        logIn();
        return start(new Intent(context(), ReservationNewActivity.class).setAction("AddReservation"));
    }

    private static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.times_grid);
    }

    /**
     * Runs a depth-first pre-order search. The view itself is tested before its children, the
     * first match wins, and null means nothing in the subtree matched; the loop stops at once for
     * a view that is not a ViewGroup.
     */
    private static View find(View view, Predicate<View> p) {
        if (p.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), p);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean says(View view, int id, String text) {
        // Matches the id first, so the cast to TextView is only reached for a view with that id.
        return view.getId() == id && text.equals(((TextView) view).getText().toString());
    }

    /** Taps a time, with the strip of times laid out wide enough to hold them all. */
    private static void tap(Activity a, String time) {
        // A 20000 px width in EXACTLY mode with an UNSPECIFIED height makes the RecyclerView bind
        // every slot as a child. The parent of the matched label is the cell that gets clicked.
        grid(a).measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY), 0);
        grid(a).layout(0, 0, 20000, 100);
        ((View) find(grid(a), v -> says(v, R.id.time_tv, time)).getParent()).performClick();
    }

    /** Taps tomorrow on the calendar, after paging to its month. */
    private static void tapTomorrow(ReservationNewActivity a) {
        // Calendar.getInstance uses the shifted default zone, so this tomorrow agrees with day(1)
        // in the assertions.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        MaterialCalendarView calendar = a.findViewById(R.id.calendarView);
        calendar.setCurrentDate(tomorrow);
        // A cell matches by its class's simple name, by being visible and by its date. The first
        // such DayView is clicked, and the wait afterwards lets that day's times finish loading.
        find(calendar, v -> v.getClass().getSimpleName().equals("DayView") && v.getVisibility() == View.VISIBLE
                && CalendarDay.from(tomorrow).equals(date(v))).performClick();
        waitFor(() -> a.findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    private static Object date(View dayView) {
        try {
            // getMethod finds the public getDate, and setAccessible lets invoke succeed even if
            // the declaring class is not public. Any reflective failure fails the test as an
            // AssertionError.
            java.lang.reflect.Method getDate = dayView.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            return getDate.invoke(dayView);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void waitForSnackbar(Activity a, String text) {
        // Searches the whole decor view for a snackbar text with exactly these words, so an
        // earlier snackbar with other text does not end the wait.
        waitFor(() -> find(a.getWindow().getDecorView(), v -> says(v, android.support.design.R.id.snackbar_text, text)) != null);
    }

    private static void book(ReservationNewActivity a, int type) {
        a.findViewById(R.id.book_tv).performClick();
        // type picks the dialog button: these tests press BUTTON_POSITIVE to confirm a new booking
        // and BUTTON_NEGATIVE when rescheduling.
        ShadowAlertDialog.getLatestAlertDialog().getButton(type).performClick();
    }

    @Test
    public void bookingFromTheTabShowsThereAndEditMovesItToAnotherDay() {
        ActivityController<ReservationActivity> tab = tab(1001);
        ReservationActivity j9 = tab.get();
        waitFor(() -> shown(j9, R.id.emptyLay));
        j9.findViewById(R.id.addLay).performClick();
        // The tab is paused before its started intent is read and resumed after the booking,
        // mirroring the user leaving and returning so the tab reloads.
        ReservationNewActivity a = start(nextStarted(tab.pause().get()));
        Spinner clinics = a.findViewById(R.id.spinnerClinics);
        assertEquals("Downtown Branch", ((Clinic) clinics.getItemAtPosition(0)).getName());
        assertEquals("Maadi Branch", ((Clinic) clinics.getItemAtPosition(1)).getName());
        assertEquals(20, grid(a).getAdapter().getItemCount());
        tap(a, "09:00 PM");
        book(a, BUTTON_POSITIVE);
        waitFor(a::isFinishing);
        assertEquals("Your reservation is booked", ShadowToast.getTextOfLatestToast());
        // lastRequest gives the form fields ClinicServer last received on that path; the booking
        // must carry the app language.
        assertEquals("en", ClinicServer.lastRequest("reservations/add").get("lang"));
        tab.resume();
        waitFor(() -> shown(j9, R.id.upcomingLay));
        assertEquals("09:00 PM", text(j9, R.id.tvVisitTime));
        assertEquals("Pending", text(j9, R.id.tvStatus));

        j9.findViewById(R.id.upcomingLay).performClick();
        j9.findViewById(R.id.editLay).performClick();
        ReservationNewActivity edit = start(nextStarted(tab.pause().get()));
        tapTomorrow(edit);
        tap(edit, "09:00 AM");
        book(edit, BUTTON_NEGATIVE);
        waitFor(edit::isFinishing);
        assertEquals("Your reservation was rescheduled", ShadowToast.getTextOfLatestToast());
        tab.resume();
        waitFor(() -> day(1).equals(text(j9, R.id.tvDay)));
        assertEquals("09:00 AM", text(j9, R.id.tvVisitTime));
    }

    @Test
    public void reservedPastAndUnchosenSlotsAreRefused() {
        ReservationNewActivity a = open();
        a.findViewById(R.id.book_tv).performClick();
        waitForSnackbar(a, "Please choose a time");
        // At the 20:15 local time, 09:00 AM has passed and 09:30 PM belongs to patient 1002, so
        // both taps leave book disabled.
        tap(a, "09:00 AM");
        waitForSnackbar(a, "This time has passed");
        assertFalse(a.findViewById(R.id.book_tv).isEnabled());
        tap(a, "09:30 PM");
        waitForSnackbar(a, "This time is already reserved");
        assertFalse(a.findViewById(R.id.book_tv).isEnabled());

        tap(a, "09:00 PM");
        // Another patient takes 09:00 PM on the server after it was picked, so the booking is
        // refused and the screen stays open.
        call((Callback<EmptyResponse> cb) -> new ReservationsServiceImpl().setTimesReservation("1002", "0", "1",
                LocalDate.now().toString(), "208", "en", "", Constants.ACCOUNT_ID, cb));
        book(a, BUTTON_POSITIVE);
        waitFor(() -> "This time is already reserved, please choose another one".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void queueClinicChosenAfterARefusedTimeLeavesBookUsable() {
        ReservationNewActivity a = open();
        tap(a, "09:30 PM");
        assertFalse(a.findViewById(R.id.book_tv).isEnabled());
        ((Spinner) a.findViewById(R.id.spinnerClinics)).setSelection(1);
        waitFor(() -> a.findViewById(R.id.lay_times).getVisibility() == View.GONE);
        assertTrue(a.findViewById(R.id.book_tv).isEnabled());
    }

    @Test
    public void queueClinicShowsNoTimesAndBooksTheQueue() {
        ReservationNewActivity a = open();
        Spinner clinics = a.findViewById(R.id.spinnerClinics);
        clinics.setSelection(1);
        waitFor(() -> a.findViewById(R.id.lay_times).getVisibility() == View.GONE);
        // A day tapped while the queue clinic is selected keeps the times hidden. The final queue
        // booking is expected on that day even after the clinic switches back and forth.
        tapTomorrow(a);
        assertEquals(View.GONE, a.findViewById(R.id.lay_times).getVisibility());
        clinics.setSelection(0);
        waitFor(() -> shown(a, R.id.lay_times) && a.findViewById(R.id.progress).getVisibility() == View.GONE);
        tap(a, "09:00 AM");
        assertTrue(a.findViewById(R.id.book_tv).isEnabled());

        clinics.setSelection(1);
        waitFor(() -> a.findViewById(R.id.lay_times).getVisibility() == View.GONE);
        book(a, BUTTON_POSITIVE);
        waitFor(a::isFinishing);
        ReservationActivity tab = tab(1001).get();
        waitFor(() -> shown(tab, R.id.upcomingLay));
        assertEquals("Maadi Branch", text(tab, R.id.tvBranch));
        assertEquals(day(1), text(tab, R.id.tvDay));
        assertEquals("1", text(tab, R.id.tvQueueNumber));
        assertEquals("Estimated time", text(tab, R.id.tvVisitTimeLabel));
    }

    @Test
    public void aFirstClinicInQueueModeBooksTodayWhenNoDayIsTapped() throws IOException {
        // The first lambda edits the server data used by the second. Moving the first clinic to
        // the end of the clinics array puts the queue clinic first in the spinner.
        withData(data -> {
            JsonArray clinics = data.getAsJsonArray("clinics");
            clinics.add(clinics.remove(0));
        }, () -> {
            logIn();
            ReservationNewActivity a = Robolectric.buildActivity(ReservationNewActivity.class,
                    new Intent(context(), ReservationNewActivity.class).setAction("AddReservation")).setup().get();
            waitFor(() -> ((Spinner) a.findViewById(R.id.spinnerClinics)).getCount() == 2
                    && a.findViewById(R.id.lay_times).getVisibility() == View.GONE);
            book(a, BUTTON_POSITIVE);
            waitFor(() -> ClinicServer.lastRequest("reservations/add") != null);
            // No day was tapped, so the request's day must be today in the yyyy-MM-dd form
            // LocalDate.toString produces.
            assertEquals(LocalDate.now().toString(), ClinicServer.lastRequest("reservations/add").get("day"));
            waitFor(a::isFinishing);
        });
    }

    @Test
    public void aDayWhoseTimesFailToLoadShowsNoneOfTheLastDaysTimes() {
        ReservationNewActivity a = open();
        ClinicServer.stop();
        tapTomorrow(a);
        waitForSnackbar(a, "Connection error");
        // Zero children means the grid kept none of the previous day's slot views after the failed
        // load.
        assertEquals(0, grid(a).getChildCount());
    }
}
