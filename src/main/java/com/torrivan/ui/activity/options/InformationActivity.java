/*
 * Menu screen that opens the about, contact, follow, privacy and terms screens and makes no
 * requests of its own. Each click handler starts its screen and then selects a slide-in and
 * scale-out animation pair, and the back layout or key closes the menu with the finish pair.
 * Resume and pause are reported to MyApplication like the other option screens.
 */
package com.torrivan.ui.activity.options;

import android.content.Intent;
import android.os.Bundle;

import com.torrivan.R;
import com.torrivan.app.MyApplication;
import com.torrivan.ui.activity.ParentActivity;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindLayout;

@BindLayout(R.layout.activity_info)
public class InformationActivity extends ParentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the click annotations on the handlers below to their layouts.
        Spork.bind(this);
        changeDirection();

    }


    /**
     * overridePendingTransition is called right after startActivity so the chosen animations apply
     * to that launch; the about, contact, follow and privacy screens leave with the reverse finish
     * pair.
     */
    @BindClick(R.id.aboutUs_layout)
    void aboutUs(){
        startActivity(new Intent(getApplicationContext(),AboutUsActivity.class));
        overridePendingTransition(R.anim.activity_slide_start_enter, R.anim.activity_scale_start_exit);
    }

    @BindClick(R.id.ContactUS_layout)
    void contactUs(){
        startActivity(new Intent(getApplicationContext(),ContactUsActivity.class));
        overridePendingTransition(R.anim.activity_slide_start_enter, R.anim.activity_scale_start_exit);

    }

    @BindClick(R.id.FollowUs_layout)
    void followUs(){
        startActivity(new Intent(getApplicationContext(),FollowUsActivity.class));
        overridePendingTransition(R.anim.activity_slide_start_enter, R.anim.activity_scale_start_exit);
    }

    @BindClick(R.id.Privacy_layout)
    void getPrivacy(){
        startActivity(new Intent(getApplicationContext(),PrivacyActivity.class));
        overridePendingTransition(R.anim.activity_slide_start_enter, R.anim.activity_scale_start_exit);

    }
    @BindClick(R.id.Term_layout)
    void getTerms(){
        startActivity(new Intent(getApplicationContext(),TermsActivity.class));
        overridePendingTransition(R.anim.activity_slide_start_enter, R.anim.activity_scale_start_exit);

    }


    /**
     * Shared by the back layout and the system back key.
     */
    @BindClick(R.id.backbtn_layout)
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_scale_finish_enter, R.anim.activity_slide_finish_exit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.activityPaused();
    }

}
