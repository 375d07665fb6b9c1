/*
 * Tests the activation page, page 4 of the registration pager, after a sign-up. Typing the full
 * verification code submits it without the button, activates the account, returns the pager to
 * page 0 and starts the home tabs. Pressing the button with an empty field marks it Required, and
 * a wrong code shows the server's message in a snackbar while the user stays logged out on page 4.
 */
package com.torrivan.ui.fragment;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.torrivan.AppTest;
import com.torrivan.R;
import com.torrivan.ui.activity.RegistrationActivity;
import com.torrivan.ui.activity.UserTabActivity;
import com.torrivan.util.SharedPreferencesUtil;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationActivationFragmentTest extends AppTest {

    @Test
    public void typedCodeSendsItselfActivatesTheAccountAndTheLoginPageGoesHome() {
        signUp("sara@example.com", "Secret12");
        RegistrationActivity activity = registration(4);
        // Robolectric draws no frames: run the two that end the page turn, so the pages passed over are let go as on a device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RegistrationActivity.viewPager.computeScroll();
        RegistrationActivity.viewPager.computeScroll();
        EditText code = page(activity, 4).findViewById(R.id.ActivationCode_et);
        // Appending one digit at a time means each change is seen as typing. The code is sent once
        // the last digit is in, and no button is pressed.
        for (char digit : verificationCode("sara@example.com").toCharArray()) {
            code.append(String.valueOf(digit));
        }

        waitFor(activity::isFinishing);
        assertTrue(SharedPreferencesUtil.getUserlogin(activity));
        assertEquals(0, RegistrationActivity.viewPager.getCurrentItem());
        assertEquals(UserTabActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void buttonSendsTheCodeAndAWrongOneShowsTheServersText() {
        signUp("sara@example.com", "Secret12");
        RegistrationActivity activity = registration(4);
        EditText code = page(activity, 4).findViewById(R.id.ActivationCode_et);
        // An empty field is refused before any request is made.
        activity.findViewById(R.id.Activate_btn).performClick();
        assertEquals("Required", String.valueOf(code.getError()));

        code.setText("12");
        // No snackbar exists before the request, so the one awaited next comes from the server's
        // answer to "12".
        assertNull(activity.findViewById(R.id.snackbar_text));
        activity.findViewById(R.id.Activate_btn).performClick();
        waitFor(() -> activity.findViewById(R.id.snackbar_text) != null);
        assertEquals("The code doesn't match", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        assertFalse(SharedPreferencesUtil.getUserlogin(activity));
        assertEquals(4, RegistrationActivity.viewPager.getCurrentItem());
    }
}
