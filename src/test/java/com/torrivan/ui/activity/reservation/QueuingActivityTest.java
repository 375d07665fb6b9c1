/*
 * Checks that QueuingActivity follows one reservation's entry in the Firebase database. The screen
 * shows what is stored under queues/<id>, empties when that node is deleted and stops updating
 * once destroyed. Each test books a fresh queue reservation through ReservationsServiceImpl and
 * reads its id back from the upcoming reservation. That id is handed to the activity as the "id"
 * extra.
 */
package com.torrivan.ui.activity.reservation;

import android.content.Intent;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.torrivan.AppTest;
import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.UpcomingResponse;
import com.torrivan.services.ReservationsService;
import com.torrivan.services.impl.ReservationsServiceImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

import static com.torrivan.ui.activity.reservation.ReservationActivityTest.text;
import static org.junit.Assert.assertEquals;

public class QueuingActivityTest extends AppTest {

    /** Books patient 1001 into today's queue at Maadi Branch and returns the reservation's id. */
    private static String bookQueue() {
        ReservationsService service = new ReservationsServiceImpl();
        call((Callback<EmptyResponse> cb) -> service.setQueuingReservation("1001", "0", "2", LocalDate.now().toString(), "en", "", Constants.ACCOUNT_ID, cb));
        // The id comes from getUpcoming because the booking call returns an EmptyResponse; + ""
        // turns it into the String the extra expects.
        UpcomingResponse upcoming = call((Callback<UpcomingResponse> cb) -> service.getUpcoming("1001", "en", Constants.ACCOUNT_ID, cb));
        return upcoming.getUpcoming().getId() + "";
    }

    private static ActivityController<QueuingActivity> open(String id) {
        return Robolectric.buildActivity(QueuingActivity.class, new Intent(context(), QueuingActivity.class).putExtra("id", id)).setup();
    }

    @Test
    public void showsTheQueueTheServerWroteForTheReservation() {
        QueuingActivity a = open(bookQueue()).get();
        waitFor(() -> !text(a, R.id.queuing_number_tv).isEmpty());
        assertEquals("1", text(a, R.id.queuing_number_tv));
        assertEquals("You are number 1 in the queue at Maadi Branch, expected at 10:00 AM.", text(a, R.id.queuing_desc_tv));
        assertEquals("Maadi Branch", text(a, R.id.queuing_clinic_name_tv));
    }

    @Test
    public void aQueueDeletedWhileShownEmptiesTheScreen() {
        String id = bookQueue();
        QueuingActivity a = open(id).get();
        waitFor(() -> "1".equals(text(a, R.id.queuing_number_tv)));
        // Writing null to queues/<id> deletes the node, which the screen is expected to answer by
        // blanking all three fields.
        FirebaseDatabase.getInstance().getReference("queues").child(id).setValue(null);
        waitFor(() -> text(a, R.id.queuing_number_tv).isEmpty());
        assertEquals("", text(a, R.id.queuing_desc_tv));
        assertEquals("", text(a, R.id.queuing_clinic_name_tv));
    }

    @Test
    public void aClosedScreenNoLongerFollowsTheQueue() {
        String id = bookQueue();
        ActivityController<QueuingActivity> screen = open(id);
        waitFor(() -> "1".equals(text(screen.get(), R.id.queuing_number_tv)));
        // The screen goes through pause, stop and destroy before any write, so it should no longer
        // react when the queue changes.
        screen.pause().stop().destroy();

        List<Object> seen = new ArrayList<>();
        DatabaseReference queue = FirebaseDatabase.getInstance().getReference("queues").child(id);
        // A separate listener proves the write of 2 reached listeners at all; Firebase hands back
        // whole numbers as Long, hence 2L in the check.
        ValueEventListener watcher = queue.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                seen.add(dataSnapshot.child("queue").getValue());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        queue.child("queue").setValue(2);
        waitFor(() -> seen.contains(2L));
        queue.removeEventListener(watcher);
        // After the watcher is removed, the test spends 300 ms inside waitFor so any update still
        // headed for the closed screen has time to land before its number is read.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("1", text(screen.get(), R.id.queuing_number_tv));
    }
}
