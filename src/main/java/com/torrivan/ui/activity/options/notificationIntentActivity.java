package com.torrivan.ui.activity.options;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torrivan.ui.activity.SplashActivity;

/**
 * Opened from the sign-up notification: brings the user back into the app through the splash.
 */
public class notificationIntentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }
}
