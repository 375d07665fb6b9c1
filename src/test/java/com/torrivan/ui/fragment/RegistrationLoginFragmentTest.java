/*
 * Tests the e-mail and password login page, page 0 of the registration pager. The seeded patient
 * logs in, is stored and goes home. Empty fields and server refusals put their message on the
 * field concerned, an account not yet activated is sent to page 4, and a doctor account gets a
 * toast and stays. Leaving the screen while a login fails must leave the user logged out.
 */
package com.torrivan.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.torrivan.AppTest;
import com.torrivan.R;
import com.torrivan.ui.activity.RegistrationActivity;
import com.torrivan.ui.activity.UserTabActivity;
import com.torrivan.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ClinicServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RegistrationLoginFragmentTest extends AppTest {

    @Test
    public void seededPatientLogsInAndTheHomeTabsOpen() {
        RegistrationActivity activity = registration(0);
        type(activity, R.id.email_et, PATIENT_EMAIL);
        type(activity, R.id.password_et, PATIENT_PASSWORD);
        activity.findViewById(R.id.login_btn).performClick();

        waitFor(activity::isFinishing);
        Intent home = nextStarted(activity);
        assertEquals(UserTabActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(SharedPreferencesUtil.getUserlogin(activity));
        assertEquals(PATIENT_EMAIL, SharedPreferencesUtil.getUser(activity).getEmail());
    }

    @Test
    public void emptyFieldsAndRefusedLoginsPutTheirTextOnTheirField() {
        View page = page(registration(0), 0);
        // The empty e-mail's error is on email_et, while the password errors are read from their
        // layout, edt_password_lay.
        assertEquals("Required", login(page, "", "", R.id.email_et));
        assertEquals("Required", error(page, R.id.edt_password_lay));
        // Each refusal clears the error the previous attempt left on the other field.
        assertEquals("Wrong password", login(page, PATIENT_EMAIL, "Patient2", R.id.edt_password_lay));
        assertNull(error(page, R.id.et_email_lay));
        assertEquals("This e-mail is not registered", login(page, "nobody@example.com", PATIENT_PASSWORD, R.id.et_email_lay));
        assertNull(error(page, R.id.edt_password_lay));
        assertFalse(SharedPreferencesUtil.getUserlogin(context()));
    }

    @Test
    public void accountNotYetActivatedOpensTheActivationPage() {
        signUp("sara@example.com", "Secret12");
        // Passing 0 returns without waiting for any field error.
        login(page(registration(0), 0), "sara@example.com", "Secret12", 0);
        waitFor(() -> RegistrationActivity.viewPager.getCurrentItem() == 4);
        assertFalse(SharedPreferencesUtil.getUserlogin(context()));
    }

    @Test
    public void doctorStaysWithTheLoginErrorToast() {
        RegistrationActivity activity = registration(0);
        login(page(activity, 0), "nadia.farouk@clinic.example", "Doctor12", 0);
        waitFor(() -> "This account cannot log in here".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(nextStarted(activity));
    }

    @Test
    public void leavingTheScreenWhileALoginFailsClosesItQuietly() {
        // With the server stopped the login fails. The screen is destroyed before that failure
        // arrives, and waitForCalls lets the call finish afterwards. The finally block starts the
        // server again even if a step throws.
        ActivityController<RegistrationActivity> screen = Robolectric.buildActivity(RegistrationActivity.class).setup();
        ClinicServer.stop();
        try {
            login(page(screen.get(), 0), PATIENT_EMAIL, PATIENT_PASSWORD, 0);
            screen.pause().stop().destroy();
            waitForCalls();
        } finally {
            ClinicServer.start();
        }
        assertFalse(SharedPreferencesUtil.getUserlogin(context()));
    }

    /** Types and presses login; with a field id, waits for that field's error and returns it. */
    private static String login(View page, String email, String password, int field) {
        type(page, R.id.email_et, email);
        type(page, R.id.password_et, password);
        page.findViewById(R.id.login_btn).performClick();
        // Used when the outcome is a page turn, a toast or a closed screen rather than a field
        // error.
        if (field == 0) {
            return null;
        }
        // Reads the error again after the wait, because the condition's own read cannot be
        // returned.
        waitFor(() -> error(page, field) != null);
        return error(page, field);
    }
}
