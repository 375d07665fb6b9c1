/*
 * Tests the forgot-password page, page 1 of the registration pager. A registered e-mail stores
 * that user and moves on to page 2, an empty field is marked Required, and an unknown e-mail shows
 * the server's text in a toast while the pager stays on page 1.
 */
package com.torrivan.ui.fragment;

import android.view.View;

import com.torrivan.AppTest;
import com.torrivan.R;
import com.torrivan.ui.activity.RegistrationActivity;
import com.torrivan.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class RegistrationForgetPasswordFragmentTest extends AppTest {

    @Test
    public void knownEmailIsStoredAndTheResetPageOpens() {
        RegistrationActivity activity = registration(0);
        // The login page's link turns the pager to page 1.
        activity.findViewById(R.id.forget_password).performClick();
        View form = page(activity, 1);
        type(form, R.id.email_et, PATIENT_EMAIL);
        form.findViewById(R.id.Reset_btn).performClick();

        waitFor(() -> RegistrationActivity.viewPager.getCurrentItem() == 2);
        // 1001 is the id the stored user has for PATIENT_EMAIL.
        assertEquals(1001, SharedPreferencesUtil.getUser(activity).getId());
    }

    @Test
    public void unknownEmailShowsTheServersText() {
        RegistrationActivity activity = registration(1);
        View form = page(activity, 1);
        form.findViewById(R.id.Reset_btn).performClick();
        assertEquals("Required", error(form, R.id.email_et));

        type(form, R.id.email_et, "nobody@example.com");
        form.findViewById(R.id.Reset_btn).performClick();
        waitFor(() -> "No user has this e-mail".equals(ShadowToast.getTextOfLatestToast()));
        // The page does not move after a refusal.
        assertEquals(1, RegistrationActivity.viewPager.getCurrentItem());
    }
}
