/*
 * Hosts the registration pages in a ViewPager and moves the user on to the tabbed home screen.
 * onCreate binds the layout and pager, applies the status bar and layout direction, then fills the
 * pager from RegistrationAdapter and opens it at page 0. Callers switch pages through
 * setPagerFragment or the static pager, and goHome checks the saved user before leaving.
 */
package com.torrivan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.torrivan.R;
import com.torrivan.ui.adapter.RegistrationAdapter;
import com.torrivan.util.SharedPreferencesUtil;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindLayout;
import io.github.norvitra.android.annotations.BindView;

@BindLayout(R.layout.activity_registration)
public class RegistrationActivity extends ParentActivity {



    RegistrationAdapter registrationAdapter;
    /**
     * The pager is static so other classes can reach it, and it refers to the view of the most
     * recently bound instance until that instance is destroyed.
     */
    @BindView(R.id.viewpager)
    public static ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the pager is used, because this bind fills viewPager.
        Spork.bind(this);
        setStatusBar();
        changeDirection();
        registrationAdapter = new RegistrationAdapter(getSupportFragmentManager());
        viewPager.setAdapter(registrationAdapter);
        viewPager.setCurrentItem(0);

    }

    public void setPagerFragment(int i) {
        viewPager.setCurrentItem(i);
    }

    public void goHome() {
        // Only a saved user whose role id is 3 reaches UserTabActivity; any other role sees the
        // LoginError toast and stays on this screen.
        if (SharedPreferencesUtil.getUser(getApplicationContext()).getRoleId() == 3) {
            Intent intent = new Intent(this, UserTabActivity.class);
            // A non-null action stops UserTabActivity from resetting its saved tab to the chat tab
            // when it resumes.
            intent.setAction("goHome");
            startActivity(intent);
            overridePendingTransition(R.anim.activity_slide_start_enter, R.anim.activity_scale_start_exit);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.LoginError), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only when it still holds this instance's pager, so the pager of a
        // newer instance is not wiped.
        if (viewPager == findViewById(R.id.viewpager)) {
            viewPager = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the saved locale on every resume, so a language changed elsewhere takes effect
        // here.
        ChangeLanguage();
    }

    @Override
    public void onBackPressed() {
        // Back from any later page jumps straight to page 0, not to the previous page; for
        // example, page 2 goes to 0, and a second Back closes the screen.
        if (viewPager.getCurrentItem() == 0) {
            finish();
            overridePendingTransition(R.anim.activity_scale_finish_enter, R.anim.activity_slide_finish_exit);
        } else
            viewPager.setCurrentItem(0);


    }

}
