/*
 * Checks the splash screen's timed hand-off. At 2.9 seconds no activity has been started. At 3
 * seconds the registration screen has been started and the splash is finishing. That registration
 * screen, built from the splash's own intent, opens on its first page with the login layout
 * visible.
 */
package com.torrivan.ui.activity;

import android.content.Intent;
import android.view.View;

import com.torrivan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashOpensTheLoginPageAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The clock is advanced by hand, and 2900 ms stays below three seconds, so no activity may
        // have started yet.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // The extra 100 ms brings the total to exactly 3000 ms, which must trigger the start.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, RegistrationActivity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, registration.findViewById(R.id.loginLay).getVisibility());
    }
}
