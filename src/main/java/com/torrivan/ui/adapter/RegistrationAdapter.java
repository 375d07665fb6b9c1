/*
 * Feeds the registration flow into a ViewPager as five pages, in index order 0 to 4: login,
 * forgotten password, password reset, sign-up and activation.
 */
package com.torrivan.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torrivan.ui.fragment.RegistrationActivationFragment;
import com.torrivan.ui.fragment.RegistrationForgetPasswordFragment;
import com.torrivan.ui.fragment.RegistrationLoginFragment;
import com.torrivan.ui.fragment.RegistrationRegisterFragment;
import com.torrivan.ui.fragment.RegistrationResetPasswordFragment;

public class RegistrationAdapter extends FragmentPagerAdapter {

    public RegistrationAdapter(FragmentManager fm) {
        super(fm);
    }

    // getItem is called to instantiate the fragment for the given page.

    @Override
    public Fragment getItem(int pageNum) {
        // The index fixes which fragment a page shows, so reordering these branches moves pages
        // for any code that selects them by number. Any index outside 0 to 4 falls back to login.
        if (pageNum == 0) {
            return RegistrationLoginFragment.newInstance();
        } else if (pageNum == 1) {
            return RegistrationForgetPasswordFragment.newInstance();
        } else if (pageNum == 2) {
            return RegistrationResetPasswordFragment.newInstance();
        } else if (pageNum == 3) {
            return RegistrationRegisterFragment.newInstance();
        } else if (pageNum == 4) {
            return RegistrationActivationFragment.newInstance();
        }
        return RegistrationLoginFragment.newInstance();
    }


    @Override
    public int getCount() {
        // Page count; raising it without adding a branch adds extra login pages.
        return 5;
    }


}
