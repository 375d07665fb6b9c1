/*
 * Tests the Facebook and Google sign-in paths of the login page. No provider runs under
 * Robolectric, so signIn takes the intent a button started, checks its action and returns an
 * account or a cancel as the activity result. A known e-mail goes straight home. An unknown one
 * hides loginLay and shows socialLay, filled in from the account, where the rest is entered and
 * sent. The tests also cover the form's checks, a server refusal and cancelled sign-ins.
 */
package com.torrivan.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrivan.AppTest;
import com.torrivan.R;
import com.torrivan.data.models.User;
import com.torrivan.ui.activity.RegistrationActivity;
import com.torrivan.ui.activity.UserTabActivity;
import com.torrivan.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationLoginFragmentSocialTest extends AppTest {

    /** Clicks a sign-in button and returns the account to the screen it started, as the host would. */
    private static void signIn(RegistrationActivity activity, int button, String action, Intent account) {
        activity.findViewById(button).performClick();
        Intent started = nextStarted(activity);
        assertEquals(action, started.getAction());
        // A null account is returned as RESULT_CANCELED with no data; any other account is
        // returned as RESULT_OK with its extras.
        shadowOf(activity).receiveResult(started, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, account);
    }

    private static Intent account(String id, String name, String email) {
        return new Intent().putExtra("id", id).putExtra("displayName", name).putExtra("email", email)
                .putExtra("photoUrl", "http://images.example/" + id + ".png");
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * On a successful sign-in the screen finishes, the home tabs start, the login flag is set and
     * the stored user has the given e-mail.
     */
    private static void assertHome(RegistrationActivity activity, String email) {
        waitFor(activity::isFinishing);
        assertEquals(UserTabActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(SharedPreferencesUtil.getUserlogin(activity));
        assertEquals(email, SharedPreferencesUtil.getUser(activity).getEmail());
    }

    @Test
    public void knownFacebookAccountGoesHome() {
        RegistrationActivity activity = registration(0);
        // PATIENT_EMAIL is a registered account, so no form is shown.
        signIn(activity, R.id.login_button, "com.facebook.LOGIN", account("fb-77", "Omar Hassan", PATIENT_EMAIL));
        assertHome(activity, PATIENT_EMAIL);
    }

    @Test
    public void unknownGoogleAccountSignsUpThroughTheSocialFormAndGoesHome() {
        RegistrationActivity activity = registration(0);
        signIn(activity, R.id.google_btn, "com.google.android.gms.auth.SIGN_IN", account("g-42", "Sara Nabil", "sara@example.com"));
        waitFor(() -> activity.findViewById(R.id.socialLay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.loginLay).getVisibility());
        assertEquals("Sara Nabil", text(activity, R.id.social_name_et));
        assertEquals("sara@example.com", text(activity, R.id.social_email_et));

        type(activity, R.id.social_mobile_et, "01055555555");
        activity.findViewById(R.id.social_birthday_et).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 2 is March because DatePickerDialog months start at zero. The field shows the
        // month plus one without zero padding, giving "1995-3-7".
        picker.updateDate(1995, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1995-3-7", text(activity, R.id.social_birthday_et));
        // One toggle of the switch is stored as gender 1.
        activity.findViewById(R.id.gender_switch).performClick();
        activity.findViewById(R.id.register_social).performClick();

        assertHome(activity, "sara@example.com");
        User user = SharedPreferencesUtil.getUser(activity);
        assertEquals("01055555555", user.getMobile());
        assertEquals(1, user.getGender());
        assertEquals("1995-3-7", user.getBirthdate());
        assertEquals(3, user.getRoleId());
    }

    @Test
    public void socialFormShowsTheServersRefusal() {
        RegistrationActivity activity = registration(0);
        signIn(activity, R.id.google_btn, "com.google.android.gms.auth.SIGN_IN", account("g-42", "Sara Nabil", "sara@example.com"));
        waitFor(() -> activity.findViewById(R.id.socialLay).getVisibility() == View.VISIBLE);
        // The birthday can also be typed straight into the field. The server answers that the
        // mobile number is taken, and the form stays open.
        type(activity, R.id.social_mobile_et, "01112345678");
        type(activity, R.id.social_birthday_et, "1995-3-7");
        activity.findViewById(R.id.register_social).performClick();

        waitFor(() -> activity.findViewById(R.id.snackbar_text) != null);
        assertEquals("This mobile number is already registered", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.socialLay).getVisibility());
        assertFalse(SharedPreferencesUtil.getUserlogin(activity));
    }

    @Test
    public void socialFormRequiresNameMobileBirthdayAndEmail() {
        RegistrationActivity activity = registration(0);
        // The account has only an id, so name and e-mail start empty.
        signIn(activity, R.id.login_button, "com.facebook.LOGIN", new Intent().putExtra("id", "fb-9"));
        waitFor(() -> activity.findViewById(R.id.socialLay).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.register_social).performClick();
        String required = activity.getString(R.string.required);
        // All four fields are marked Required after one press, not one at a time.
        for (int id : new int[]{R.id.social_name_et, R.id.social_mobile_et, R.id.social_birthday_et, R.id.social_email_et}) {
            assertEquals(required, String.valueOf(((EditText) activity.findViewById(id)).getError()));
        }
        ShadowLooper.idleMainLooper();
        // The progress view stays hidden, showing that no request was sent.
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelledSignInLeavesTheLoginPage() {
        RegistrationActivity activity = registration(0);
        // Both providers are cancelled. nextStarted returns null because signIn has already taken
        // both provider intents, so no other screen was started.
        signIn(activity, R.id.google_btn, "com.google.android.gms.auth.SIGN_IN", null);
        signIn(activity, R.id.login_button, "com.facebook.LOGIN", null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginLay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.socialLay).getVisibility());
        assertFalse(activity.isFinishing());
        assertNull(nextStarted(activity));
    }
}
