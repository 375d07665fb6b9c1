/*
 * Checks the change-password screen reached from settings. A valid change finishes the screen and
 * the new password then logs in. The fields are validated one at a time in order, the eye buttons
 * toggle masking, and a wrong old password shows the server's message. open builds the settings
 * screen, clicks its change-password button and builds the activity that was started from that
 * intent. send types all three fields and presses done each time, so each validation step starts
 * from freshly typed text.
 */
package com.torrivan.ui.activity.options;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.torrivan.AppTest;
import com.torrivan.R;
import com.torrivan.ui.activity.RegistrationActivity;
import com.torrivan.ui.activity.UserTabActivity;
import com.torrivan.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class NewPasswordActivityTest extends AppTest {

    private static NewPasswordActivity open() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.change_password_btn).performClick();
        return Robolectric.buildActivity(NewPasswordActivity.class, nextStarted(settings)).setup().get();
    }

    private static void send(NewPasswordActivity screen, String old, String password, String confirm) {
        type(screen, R.id.oldPassword_et, old);
        type(screen, R.id.newPassword_et, password);
        type(screen, R.id.confirmPassword_et, confirm);
        screen.findViewById(R.id.doneBtn_layout).performClick();
    }

    private static String error(NewPasswordActivity screen, int field) {
        CharSequence error = ((EditText) screen.findViewById(field)).getError();
        // getError returns null when the field has no error, which the tests use to show that
        // later fields were not validated.
        return error == null ? null : error.toString();
    }

    @Test
    public void newPasswordClosesTheScreenAndThenLogsIn() {
        logIn();
        NewPasswordActivity screen = open();
        send(screen, PATIENT_PASSWORD, "Changed9", "Changed9");
        waitFor(screen::isFinishing);

        // Clearing the login flag lets the registration screen log in afresh with the new
        // password.
        SharedPreferencesUtil.setUserLogin(context(), false);
        RegistrationActivity login = registration(0);
        type(login, R.id.email_et, PATIENT_EMAIL);
        type(login, R.id.password_et, "Changed9");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        assertEquals(UserTabActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void requiredFieldsThenConfirmationInOrderAndTheEyesToggleMasking() {
        NewPasswordActivity screen = open();
        String required = screen.getString(R.string.required);
        // Only the first empty field gets the error, and the null on the next field shows
        // validation stops there.
        send(screen, "", "", "");
        assertEquals(required, error(screen, R.id.oldPassword_et));
        assertNull(error(screen, R.id.newPassword_et));
        send(screen, "Old1", "", "");
        assertEquals(required, error(screen, R.id.newPassword_et));
        assertNull(error(screen, R.id.confirmPassword_et));
        send(screen, "Old1", "New12345", "");
        assertEquals(required, error(screen, R.id.confirmPassword_et));
        // The mismatch is checked only once all three fields are filled, it is reported on the
        // confirm field, and the screen must stay open.
        send(screen, "Old1", "New12345", "New54321");
        assertEquals(screen.getString(R.string.confirm_password_not_match), error(screen, R.id.confirmPassword_et));
        assertFalse(screen.isFinishing());

        // Each pair holds an eye button id and its field id. One click shows the text and a second
        // masks it again, compared by identity with the shared singleton instances.
        int[][] eyes = {{R.id.oldVisible, R.id.oldPassword_et}, {R.id.newVisible, R.id.newPassword_et}, {R.id.confirmVisible, R.id.confirmPassword_et}};
        for (int[] eye : eyes) {
            EditText field = screen.findViewById(eye[1]);
            screen.findViewById(eye[0]).performClick();
            assertSame(HideReturnsTransformationMethod.getInstance(), field.getTransformationMethod());
            screen.findViewById(eye[0]).performClick();
            assertSame(PasswordTransformationMethod.getInstance(), field.getTransformationMethod());
        }
    }

    @Test
    public void wrongOldPasswordShowsTheServersText() {
        logIn();
        NewPasswordActivity screen = open();
        send(screen, "Wrong123", "Changed9", "Changed9");
        // The server's refusal appears in a snackbar and the screen stays open.
        waitFor(() -> screen.findViewById(R.id.snackbar_text) != null);
        assertEquals("The old password is wrong", ((TextView) screen.findViewById(R.id.snackbar_text)).getText().toString());
        assertFalse(screen.isFinishing());
    }
}
