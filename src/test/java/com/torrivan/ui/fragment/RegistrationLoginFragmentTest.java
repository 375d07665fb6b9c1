package com.torrivan.ui.fragment;

import android.content.Intent;

import com.torrivan.AppTest;
import com.torrivan.R;
import com.torrivan.ui.activity.RegistrationActivity;
import com.torrivan.ui.activity.UserTabActivity;
import com.torrivan.util.SharedPreferencesUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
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
}
