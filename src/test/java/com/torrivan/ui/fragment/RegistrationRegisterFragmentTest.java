/*
 * Tests the sign-up form, page 3 of the registration pager. A valid form stores the new user,
 * posts a notification asking for the verification code and turns to the activation page. The
 * tests also cover leaving the screen while the sign-up is sent, a mobile number or e-mail already
 * in use, and each field check in its order. fill enters valid values around the mobile number and
 * e-mail given to it, pickBirthday always picks the same date, and check asserts that exactly one
 * field shows an error.
 */
package com.torrivan.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.torrivan.AppTest;
import com.torrivan.R;
import com.torrivan.data.models.User;
import com.torrivan.ui.activity.RegistrationActivity;
import com.torrivan.ui.activity.options.notificationIntentActivity;
import com.torrivan.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationRegisterFragmentTest extends AppTest {

    @Test
    public void newPatientSignsUpGetsTheCodeAndTheActivationPage() {
        RegistrationActivity activity = registration(3);
        // A single toggle of gender_switch is stored as gender 1.
        View form = fill(activity, "01098765432", "sara@example.com");
        form.findViewById(R.id.gender_switch).performClick();
        form.findViewById(R.id.registerBtn).performClick();

        waitFor(() -> RegistrationActivity.viewPager.getCurrentItem() == 4);
        User user = SharedPreferencesUtil.getUser(activity);
        // The birthday comes from updateDate(1995, 4, 20). Month 4 is zero-based, so it is stored
        // as "1995-5-20".
        assertEquals("Sara Nabil 01098765432 sara@example.com 1995-5-20 1",
                user.getName() + " " + user.getMobile() + " " + user.getEmail() + " " + user.getBirthdate() + " " + user.getGender());
        Notification n = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Enter the verification code we sent you to activate your account", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // the code reaches the patient as the server sends it (its log here), neither in the answer nor in the notification
        assertEquals(0, user.getVerificationCode());
        verificationCode("sara@example.com");
        // Tapping the notification opens notificationIntentActivity.
        assertEquals(notificationIntentActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void leavingTheScreenWhileTheSignUpIsSentClosesItQuietly() {
        ActivityController<RegistrationActivity> screen = Robolectric.buildActivity(RegistrationActivity.class).setup();
        // The pager is set to page 3 directly, and the main looper is idled so that page exists
        // before fill reads it.
        screen.get().setPagerFragment(3);
        ShadowLooper.idleMainLooper();
        fill(screen.get(), "01098765432", "sara@example.com").findViewById(R.id.registerBtn).performClick();
        // The screen is destroyed while the sign-up is still in flight. The code for the e-mail is
        // read afterwards, showing the request reached the server anyway.
        screen.pause().stop().destroy();
        waitForCalls();
        verificationCode("sara@example.com");
    }

    @Test
    public void usedMobileOrEmailIsRefusedWithTheServersText() {
        // 01112345678 is a mobile number already in use, and PATIENT_EMAIL is an e-mail already in
        // use. Each refusal keeps the user on page 3.
        assertEquals("This mobile number is already registered", refused("01112345678", "sara@example.com"));
        assertEquals("This e-mail is already registered", refused("01098765432", PATIENT_EMAIL));
    }

    @Test
    public void formIsCheckedInOrderWithEachMessageOnItsField() {
        View form = page(registration(3), 3);
        // Each press reports only the first failing field, in the order name, mobile, birthday,
        // e-mail, password and confirmation.
        check(form, R.id.name_et, "Required");
        type(form, R.id.name_et, "Sara Nabil");
        // Ten digits are one short of the required 11.
        type(form, R.id.mobile_et, "0109876543");
        check(form, R.id.mobile_et, "The mobile number needs at least 11 digits");
        type(form, R.id.mobile_et, "01098765432");
        check(form, R.id.birthday_et, "Required");
        pickBirthday(form);
        check(form, R.id.email_et, "Required");
        type(form, R.id.email_et, "sara@example");
        check(form, R.id.email_et, "Invalid e-mail address");
        type(form, R.id.email_et, "sara@example.com");
        // Five characters are one short of six. Each of the weak passwords that follow lacks one
        // of a lower case letter, an upper case letter or a digit.
        type(form, R.id.password_et, "Sec12");
        check(form, R.id.edt_pw_lay, "The password needs at least 6 characters");
        for (String weak : new String[]{"SECRET12", "secret12", "Secretxy"}) {
            type(form, R.id.password_et, weak);
            check(form, R.id.edt_pw_lay, "The password needs a lower case letter, an upper case letter and a digit");
        }
        type(form, R.id.password_et, "Secret12");
        check(form, R.id.edt_confirm_pw_lay, "Required");
        type(form, R.id.rePassword_et, "Secret13");
        check(form, R.id.edt_confirm_pw_lay, "Passwords do not match");
    }

    /**
     * Fills in every field with valid values except the caller's mobile number and e-mail, and
     * does not press the button.
     */
    private static View fill(RegistrationActivity activity, String mobile, String email) {
        View form = page(activity, 3);
        type(form, R.id.name_et, "Sara Nabil");
        type(form, R.id.mobile_et, mobile);
        pickBirthday(form);
        type(form, R.id.email_et, email);
        type(form, R.id.password_et, "Secret12");
        type(form, R.id.rePassword_et, "Secret12");
        return form;
    }

    private static void pickBirthday(View form) {
        form.findViewById(R.id.birthday_et).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens a new screen on page 3, sends the form and returns the snackbar text after checking
     * that the page did not move.
     */
    private static String refused(String mobile, String email) {
        RegistrationActivity activity = registration(3);
        fill(activity, mobile, email).findViewById(R.id.registerBtn).performClick();
        waitFor(() -> activity.findViewById(R.id.snackbar_text) != null);
        assertEquals(3, RegistrationActivity.viewPager.getCurrentItem());
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }

    /** Presses the button and asserts that only the given field has an error, with that message. */
    private static void check(View form, int field, String message) {
        form.findViewById(R.id.registerBtn).performClick();
        // Password errors are read from their layouts, edt_pw_lay and edt_confirm_pw_lay. Every
        // other field must read null, so an error fixed on an earlier press has to be cleared.
        for (int id : new int[]{R.id.name_et, R.id.mobile_et, R.id.birthday_et, R.id.email_et, R.id.edt_pw_lay, R.id.edt_confirm_pw_lay}) {
            assertEquals(id == field ? message : null, error(form, id));
        }
    }
}
