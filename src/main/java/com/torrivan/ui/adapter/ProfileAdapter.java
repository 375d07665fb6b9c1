/*
 * Supplies two profile pages to a ViewPager: basic data at index 0 and bio at index 1.
 */
package com.torrivan.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torrivan.ui.fragment.ProfileBasicFragment;
import com.torrivan.ui.fragment.ProfileBioFragment;

public class ProfileAdapter extends FragmentPagerAdapter {

    public ProfileAdapter(FragmentManager fm) {
        super(fm);
    }

    // getItem is called to instantiate the fragment for the given page.


    @Override
    public Fragment getItem(int pageNum) {
        // Any other index falls back to the basic page, and a fresh fragment is built whenever the
        // pager needs one.
        if (pageNum == 0) {
            return ProfileBasicFragment.newInstance();
        } else if (pageNum == 1) {
            return ProfileBioFragment.newInstance();
        }
        return ProfileBasicFragment.newInstance();
    }


    @Override
    public int getCount() {
        // Keeps the pager to the two branches above.
        return 2;
    }


}
