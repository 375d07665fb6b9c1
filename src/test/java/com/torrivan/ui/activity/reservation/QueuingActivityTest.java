package com.torrivan.ui.activity.reservation;

import android.content.Intent;

import com.torrivan.AppTest;
import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.UpcomingResponse;
import com.torrivan.services.ReservationsService;
import com.torrivan.services.impl.ReservationsServiceImpl;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import retrofit2.Callback;

import static com.torrivan.ui.activity.reservation.ReservationActivityTest.text;
import static org.junit.Assert.assertEquals;

public class QueuingActivityTest extends AppTest {

    @Test
    public void showsTheQueueTheServerWroteForTheReservation() {
        ReservationsService service = new ReservationsServiceImpl();
        call((Callback<EmptyResponse> cb) -> service.setQueuingReservation("1001", "0", "2", LocalDate.now().toString(), "en", "", Constants.ACCOUNT_ID, cb));
        UpcomingResponse upcoming = call((Callback<UpcomingResponse> cb) -> service.getUpcoming("1001", "en", Constants.ACCOUNT_ID, cb));

        QueuingActivity a = Robolectric.buildActivity(QueuingActivity.class,
                new Intent(context(), QueuingActivity.class).putExtra("id", upcoming.getUpcoming().getId() + "")).setup().get();
        waitFor(() -> !text(a, R.id.queuing_number_tv).isEmpty());
        assertEquals("1", text(a, R.id.queuing_number_tv));
        assertEquals("You are number 1 in the queue at Maadi Branch, expected at 10:00 AM.", text(a, R.id.queuing_desc_tv));
        assertEquals("Maadi Branch", text(a, R.id.queuing_clinic_name_tv));
    }
}
