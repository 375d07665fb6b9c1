/*
 * Binds the pager, then gives it an adapter over the intent's image strings before choosing the
 * start page.
 */
package com.torrivan.ui.activity.patient;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.torrivan.R;
import com.torrivan.ui.activity.ParentActivity;
import com.torrivan.ui.adapter.ViewPagerAdapter;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindLayout;
import io.github.norvitra.android.annotations.BindView;

/**
 * Pages through the "images" extra, starting at the "index" extra.
 */
@BindLayout(R.layout.activity_image_slider)
public class ImageSliderActivity extends ParentActivity {
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Spork.bind(this);
        viewpager.setAdapter(new ViewPagerAdapter(this, getIntent().getStringArrayListExtra("images")));
        // Set after the adapter so the pager knows its page count. ViewPager clamps an
        // out-of-range index to the first or last page, and a missing extra gives 0.
        viewpager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
