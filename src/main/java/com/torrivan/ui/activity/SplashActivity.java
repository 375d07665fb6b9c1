/*
 * Shows a splash layout for three seconds after starting Crashlytics, then opens the registration
 * screen and closes itself. The delayed task reads the saved login flag to choose between two
 * helpers. Each helper starts RegistrationActivity with the same slide animation.
 */
package com.torrivan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.torrivan.R;
import com.torrivan.util.SharedPreferencesUtil;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindLayout;

@BindLayout(R.layout.activity_splash)
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up before anything else on this launch screen, with debug mode
        // on.
        Fabric.with(new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)  // Enables Crashlytics debugger
                .build());
        Spork.bind(this);
        // The Handler is created on the main thread, so run executes on the UI thread after 3000
        // ms.
        new Handler().postDelayed(new Runnable() {

            /**
             * Shows the splash screen for a fixed delay, then routes
             * by login state.
             */

            @Override
            public void run() {

                // This method will be executed once the timer is over
                if (SharedPreferencesUtil.getUserlogin(SplashActivity.this)) {
                    goToHomeActivity();
                } else {
                    goToLoginActivity();
                }


            }
        }, 3000);

    }

    private void goToLoginActivity() {

        Intent i = new Intent(SplashActivity.this, RegistrationActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.activity_slide_start_enter, R.anim.activity_scale_start_exit);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();

    }


    private void goToHomeActivity() {
        Intent i = new Intent(SplashActivity.this, RegistrationActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.activity_slide_start_enter, R.anim.activity_scale_start_exit);
        finish();
    }

}
