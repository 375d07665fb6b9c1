/*
 * Tests the patient profile's history tab, which shows visits as a timeline in a RecyclerView. The
 * timeline loads a first page of 10 rows and a second page when scrolled to its end, opens a
 * visit's details, and draws connector lines between rows. The tests also cover a date filter,
 * switching to the files tab and back, the language sent to the server, and a failure that arrives
 * after the tab was left. openHistory sets the shared profile and list fields, and every test
 * except the last calls it before anything else.
 */
package com.torrivan.ui.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrivan.AppTest;
import com.torrivan.R;
import com.torrivan.ui.activity.doctor.DoctorCommentsActivity;
import com.torrivan.ui.activity.patient.PatientProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ClinicServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Every test runs on a 411 by 891 dp screen, so the rows that findViewHolderForAdapterPosition
 * looks up are laid out the same way on each run.
 */
@Config(qualifiers = "w411dp-h891dp")
public class PatientsProfileHistoryFragmentTest extends AppTest {

    /**
     * Set by openHistory; the last test builds its own activity and does not use list.
     */
    private PatientProfileActivity profile;
    private RecyclerView list;

    @Test
    public void timelinePagesAtItsEndAndAVisitShowsItsDetails() {
        // The first page holds 10 rows, and the newest visit is at the top.
        openHistory();
        waitForRows(10);
        assertEquals("Downtown Branch", text(0, R.id.tvBranch));
        assertEquals("2026-12-01", text(0, R.id.tvDate));

        // Scrolling to position 9, the last row of the first page, fetches the second page and
        // brings the count to 12. Waiting for 12 again after scrolling to position 11 checks that
        // reaching that end adds no more rows.
        list.scrollToPosition(9);
        waitForRows(12);
        list.scrollToPosition(11);
        waitForRows(12);
        assertEquals("2025-12-15", text(11, R.id.tvDate));

        // Robolectric does not start activities itself, so the intent the row click started is
        // taken back and used to build the details screen by hand.
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        Intent intent = nextStarted(profile);
        assertEquals(DoctorCommentsActivity.class.getName(), intent.getComponent().getClassName());
        DoctorCommentsActivity visit = Robolectric.buildActivity(DoctorCommentsActivity.class, intent).setup().get();
        // The details screen is ready once its scroll view becomes visible.
        waitFor(() -> visit.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        // expected[i] is the text of the view whose id is ids[i], so both arrays must keep the
        // same order.
        String[] expected = {"Maadi Branch", "2026-01-12", "10:45 AM", "Nail discolouration", "Onychomycosis", "2026-02-02"};
        int[] ids = {R.id.tvBranch, R.id.tvDate, R.id.tvTime, R.id.tvComplaint, R.id.tvDiagnose, R.id.tvNextVisit};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((TextView) visit.findViewById(ids[i])).getText().toString());
        }
        RecyclerView comments = visit.findViewById(R.id.comments_list_lv);
        assertEquals("Long treatment; keep the nails short and dry.", ((TextView) comments.getChildAt(0).findViewById(R.id.comment_tv)).getText().toString());
        RecyclerView medications = visit.findViewById(R.id.prescriptionList);
        assertEquals(1, medications.getAdapter().getItemCount());
        assertEquals("Terbinafine 250 mg", ((TextView) medications.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void connectorsOfFirstLastAndSingleRowsAndTheFilterStartsOver() {
        // Checks the timeline connectors: the first row has no top line, the last row has no
        // bottom line, and a single row has neither line nor circle.
        openHistory();
        waitForRows(10);
        assertConnectors(0, View.GONE, View.VISIBLE, View.VISIBLE);
        assertConnectors(5, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        list.scrollToPosition(9);
        waitForRows(12);
        list.scrollToPosition(11);
        waitForRows(12);
        // Row 9 ended the first page but sits mid-list once 12 rows are loaded, so its bottom line
        // is shown.
        assertConnectors(9, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        assertConnectors(11, View.VISIBLE, View.GONE, View.VISIBLE);

        // DatePickerDialog months start at zero, so 5 means June. No visit matches, so the empty
        // text replaces the list.
        filter(2026, 5, 1);
        waitFor(() -> profile.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // Month 6 means July. The list then holds only the one matching row rather than adding it
        // to the earlier rows, and that row is both first and last.
        filter(2026, 6, 1);
        waitForRows(1);
        assertEquals("2026-07-01", text(0, R.id.tvDate));
        assertConnectors(0, View.GONE, View.GONE, View.GONE);
    }

    @Test
    public void historyShownAgainAfterTheFilesShowsEachVisitOnce() {
        // Leaves the history tab for the files tab and comes back, then checks that the returning
        // history still has 10 rows and not the first page twice.
        openHistory();
        waitForRows(10);
        profile.findViewById(R.id.filesIndicator).performClick();
        ShadowLooper.idleMainLooper();
        profile.findViewById(R.id.historyIndicator).performClick();
        ShadowLooper.idleMainLooper();
        // The fragment is found by its tag. Its dialog field can be read here because the test
        // shares the fragment's package.
        PatientsProfileHistoryFragment history = (PatientsProfileHistoryFragment) profile.getSupportFragmentManager().findFragmentByTag(PatientsProfileHistoryFragment.TAG);
        waitFor(() -> !history.dialog.isShowing());
        // list_lv is looked up again from the activity instead of using the list field that was
        // set before the switch.
        assertEquals(10, ((RecyclerView) profile.findViewById(R.id.list_lv)).getAdapter().getItemCount());
    }

    @Test
    public void connectorsGrowWithTheDaysToTheNextVisitAndARecycledFirstRowTakesItsOwnBack() {
        openHistory();
        waitForRows(10);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        View bottom = holder.itemView.findViewById(R.id.splitterLayButtom);
        int layoutHeight = bottom.getLayoutParams().height;
        // Ranges of the first page: 21, 21, 36, 42, 33, 40, 37, 37, 35, 21 days (323 in all).
        adapter.bindViewHolder(holder, 3);
        // 42 * 100 / 323 is 13 in integer division, so the height is 53.
        assertEquals(42 * 100 / 323 + 40, bottom.getLayoutParams().height);
        adapter.bindViewHolder(holder, 1);
        // 21 * 100 / 323 is 6, so the height is 46.
        assertEquals(21 * 100 / 323 + 40, bottom.getLayoutParams().height);
        adapter.bindViewHolder(holder, 0);
        // Position 0 gets back the height from the layout, not the 46 left over from binding
        // position 1.
        assertEquals(layoutHeight, bottom.getLayoutParams().height);
    }

    @Test
    public void historyAndFilesAskInTheAppsLanguage() {
        // By the time the first page is shown, both the timeline and the attachments requests have
        // been made, and each carries lang=en.
        openHistory();
        waitForRows(10);
        assertEquals("en", ClinicServer.lastRequest("patient/visits/timeline").get("lang"));
        assertEquals("en", ClinicServer.lastRequest("patient/get-attachments").get("lang"));
    }

    @Test
    public void aFailureArrivingAfterTheHistoryWasLeftIsNotShown() {
        // Builds the profile by hand so the server can be stopped before the history tab opens.
        // The files list under list_lv is a ListView, and having its adapter set marks the first
        // load as done.
        logIn();
        profile = Robolectric.buildActivity(PatientProfileActivity.class).setup().get();
        waitFor(() -> ((ListView) profile.findViewById(R.id.list_lv)).getAdapter() != null);
        ClinicServer.stop();
        profile.findViewById(R.id.historyIndicator).performClick();
        // Pending fragment transactions are run at once, so the history fragment is attached and
        // its failing call is started before the files tab replaces it.
        profile.getSupportFragmentManager().executePendingTransactions();
        PatientsProfileHistoryFragment history = (PatientsProfileHistoryFragment) profile.getSupportFragmentManager().findFragmentByTag(PatientsProfileHistoryFragment.TAG);
        profile.findViewById(R.id.filesIndicator).performClick();
        profile.getSupportFragmentManager().executePendingTransactions();
        // Once the dialog closes, the failed call has come back. A null activity shows the
        // fragment was detached when the call ended, and the test ends without a crash.
        waitFor(() -> !history.dialog.isShowing());
        assertNull(history.getActivity());
    }

    /**
     * Logs in, opens the profile and switches to history. The filter button exists only once the
     * history view is inflated, so list is read after it appears.
     */
    private void openHistory() {
        logIn();
        profile = Robolectric.buildActivity(PatientProfileActivity.class).setup().get();
        profile.findViewById(R.id.historyIndicator).performClick();
        waitFor(() -> profile.findViewById(R.id.filter_btn) != null);
        list = profile.findViewById(R.id.list_lv);
    }

    /**
     * Months are zero-based as in DatePickerDialog, and the positive button applies the date.
     */
    private void filter(int year, int month, int day) {
        profile.findViewById(R.id.filter_btn).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Besides the count, at least one child must be laid out, or findViewHolderForAdapterPosition
     * in text and assertConnectors would return null.
     */
    private void waitForRows(int rows) {
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
    }

    private String text(int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Each argument is a View visibility constant for the top line, the bottom line and the circle
     * of that row.
     */
    private void assertConnectors(int row, int top, int bottom, int circle) {
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        assertEquals(top, item.findViewById(R.id.splitterLayTop).getVisibility());
        assertEquals(bottom, item.findViewById(R.id.splitterLayButtom).getVisibility());
        assertEquals(circle, item.findViewById(R.id.ivCircle).getVisibility());
    }
}
