/*
 * Checks that opening notificationIntentActivity, as a tap on the sign-up notification would,
 * starts SplashActivity and finishes itself, so the user goes back through the splash.
 */
package com.torrivan.ui.activity.options;

import android.content.Intent;

import com.torrivan.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class notificationIntentActivityTest {

    @Test
    public void theSignUpNotificationTakesTheUserBackThroughTheSplash() {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), notificationIntentActivity.class);
        notificationIntentActivity activity = Robolectric.buildActivity(notificationIntentActivity.class, tap).setup().get();
        // getNextStartedActivity gives the earliest intent the activity started, so the splash
        // must be the first screen it launches.
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
