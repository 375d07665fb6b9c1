/*
 * Drives the reset-password page of the registration activity's pager by typing into its fields
 * and clicking its buttons. Two tests first ask for a code for the seeded patient on the
 * forgot-password page (page 1), which turns the pager to the reset page (page 2). The code read
 * back from the server's log then replaces the password and returns to the login page (page 0),
 * while a wrong code stays on page 2 with the server's message. The third test checks, one invalid
 * field at a time, which field gets which message.
 */
package com.torrivan.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrivan.AppTest;
import com.torrivan.R;
import com.torrivan.ui.activity.RegistrationActivity;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RegistrationResetPasswordFragmentTest extends AppTest {

    /** Asks for a reset code for the seeded patient on the forgot-password page, which turns to the reset page. */
    private static RegistrationActivity codeSent() {
        RegistrationActivity activity = registration(1);
        // Fields are looked up inside the page's own view because the forgot-password page and the
        // login page both use the id email_et.
        View forgot = page(activity, 1);
        type(forgot, R.id.email_et, PATIENT_EMAIL);
        forgot.findViewById(R.id.Reset_btn).performClick();
        waitFor(() -> RegistrationActivity.viewPager.getCurrentItem() == 2);
        return activity;
    }

    /** Sends the code with the new password Renewed99 from the reset page. */
    private static void reset(RegistrationActivity activity, String code) {
        View reset = page(activity, 2);
        type(reset, R.id.code_et, code);
        type(reset, R.id.password_et, "Renewed99");
        type(reset, R.id.confirmPassword_et, "Renewed99");
        reset.findViewById(R.id.changeBtn).performClick();
    }

    @Test
    public void codeFromTheServersLogAndANewPasswordReplaceTheOldOne() {
        RegistrationActivity activity = codeSent();
        // Group 1 is the run of digits logged after the patient's address, e.g. 4821 from
        // "password reset code for <address>: 4821".
        Matcher code = Pattern.compile("password reset code for " + PATIENT_EMAIL + ": (\\d+)").matcher(serverLog());
        assertTrue(code.find());

        reset(activity, code.group(1));
        // A code the server accepts sends the pager back to the login page.
        waitFor(() -> RegistrationActivity.viewPager.getCurrentItem() == 0);

        View login = page(activity, 0);
        type(login, R.id.email_et, PATIENT_EMAIL);
        type(login, R.id.password_et, PATIENT_PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        // The old password must now be refused, with Wrong password shown on the password field's
        // layout.
        waitFor(() -> "Wrong password".equals(error(login, R.id.edt_password_lay)));
        type(login, R.id.password_et, "Renewed99");
        login.findViewById(R.id.login_btn).performClick();
        // Logging in with the new password is seen as the activity finishing.
        waitFor(activity::isFinishing);
    }

    @Test
    public void wrongCodeShowsTheServersTextAndStaysOnThePage() {
        RegistrationActivity activity = codeSent();
        // This relies on 12 not being the code the server sent.
        reset(activity, "12");
        // The snackbar's text view exists only once the reply is shown, so its presence is awaited
        // before reading it.
        waitFor(() -> activity.findViewById(R.id.snackbar_text) != null);
        assertEquals("The code doesn't match", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals(2, RegistrationActivity.viewPager.getCurrentItem());
    }

    @Test
    public void newPasswordIsCheckedInOrderWithEachMessageOnItsField() {
        View form = page(registration(2), 2);
        // With every field empty, the code field is checked first, so only it shows Required.
        check(form, R.id.code_et, "Required");
        type(form, R.id.code_et, "1234");
        // Sec12 has all three kinds of character but only 5 characters, so length is checked
        // before the character rule.
        type(form, R.id.password_et, "Sec12");
        check(form, R.id.password_et, "The password needs at least 6 characters");
        // Each has 8 characters but lacks one kind: a lower case letter, an upper case letter,
        // then a digit.
        for (String weak : new String[]{"SECRET12", "secret12", "Secretxy"}) {
            type(form, R.id.password_et, weak);
            check(form, R.id.password_et, "The password needs a lower case letter, an upper case letter and a digit");
        }
        // Once the password passes, the confirmation is checked, first for length and then against
        // the password.
        type(form, R.id.password_et, "Secret12");
        type(form, R.id.confirmPassword_et, "Sec12");
        check(form, R.id.confirmPassword_et, "The password needs at least 6 characters");
        // Secret13 passes both rules alone but differs from Secret12 in its last digit.
        type(form, R.id.confirmPassword_et, "Secret13");
        check(form, R.id.confirmPassword_et, "Passwords do not match");
    }

    /** Presses the button and asserts that only the given field has an error, with that message. */
    private static void check(View form, int field, String message) {
        int[] ids = {R.id.code_et, R.id.password_et, R.id.confirmPassword_et};
        for (int id : ids) {
            // a user's typing clears a field's error; setText does not
            ((EditText) form.findViewById(id)).setError(null);
        }
        form.findViewById(R.id.changeBtn).performClick();
        // Every field is asserted, so a message on another field, or a missing one, fails the
        // check.
        for (int id : ids) {
            assertEquals(id == field ? message : null, error(form, id));
        }
    }
}
