/*
 * Drives a two-tab reservation pager, with upcoming bookings at index 0 and past ones at index 1.
 * Besides supplying the fragments, it implements the tab layout library's IFTabAdapter to give
 * each tab a title from string resources and an icon.
 */
package com.torrivan.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.athbk.ultimatetablayout.IFTabAdapter;
import com.torrivan.R;
import com.torrivan.ui.fragment.ReservationPastFragment;
import com.torrivan.ui.fragment.ReservationUpcomingFragment;

public class ReservationAdapter extends FragmentPagerAdapter implements IFTabAdapter {
    /**
     * Used only to read string resources in getTitle.
     */
    Context context;

    public ReservationAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    // getItem is called to instantiate the fragment for the given page.

    @Override
    public Fragment getItem(int pageNum) {
        if (pageNum == 0) {
            return ReservationUpcomingFragment.newInstance();
        } else if (pageNum == 1) {
            return ReservationPastFragment.newInstance();
        }
        // Indices out of range fall back to the upcoming list, just as getTitle does for titles.
        return ReservationUpcomingFragment.newInstance();
    }


    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public String getTitle(int position) {
        String title = "";
        if (position == 0) {
            title = context.getResources().getString(R.string.Upcoming);

        } else if (position == 1) {
            title = context.getResources().getString(R.string.past);

        }else {
            // Same fallback as getItem, so a page and its title stay in step.
            title = context.getResources().getString(R.string.Upcoming);

        }

        return title;
    }

    @Override
    public int getIcon(int position) {
        // Returns 0 for every position rather than a drawable id from R.
        return 0;
    }
}
