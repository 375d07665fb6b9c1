/*
 * Stores the application context in a static field in onCreate, plus a static flag that activities
 * set in onResume and clear in onPause.
 */
package com.torrivan.app;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    private static Context context;
    private static boolean activityVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getAppContext() {
        return context;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
