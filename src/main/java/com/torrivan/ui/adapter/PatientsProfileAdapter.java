/*
 * Pages a patient profile into three ViewPager tabs: basic data, history and attachments, in that
 * order.
 */
package com.torrivan.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torrivan.ui.fragment.ProfileBasicFragment;
import com.torrivan.ui.fragment.PatientsProfileAttachFragment;
import com.torrivan.ui.fragment.PatientsProfileHistoryFragment;

public class PatientsProfileAdapter extends FragmentPagerAdapter {

    public PatientsProfileAdapter(FragmentManager fm) {
        super(fm);
    }

    // getItem is called to instantiate the fragment for the given page.


    @Override
    public Fragment getItem(int pageNum) {
        // FragmentPagerAdapter asks for a page only when no fragment exists for it yet, so each
        // branch builds a fresh instance. An index outside 0 to 2 falls back to the basic page.
        if (pageNum == 0) {
            return ProfileBasicFragment.newInstance();
        } else if (pageNum == 1) {
            return PatientsProfileHistoryFragment.newInstance();
        } else if (pageNum == 2) {
            return PatientsProfileAttachFragment.newInstance();
        }
        return ProfileBasicFragment.newInstance();
    }


    @Override
    public int getCount() {
        // Must match the branches above, with page 2 as the last one shown.
        return 3;
    }


}
