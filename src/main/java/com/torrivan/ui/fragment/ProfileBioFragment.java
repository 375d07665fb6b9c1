/*
 * Shows the cached user's bio in a single text view. Binding and layout direction are set in
 * onViewCreated, and the text is filled in onActivityCreated once the views are bound.
 */
package com.torrivan.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.app.Cache;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

public class ProfileBioFragment extends Parent_v4Fragment {
    @BindComponent(Cache.class)
    Cache cache;
    @BindView(R.id.description)
    TextView description;
    View view;

    /**
     * Takes no arguments, because everything shown comes from the cache.
     */
    public static ProfileBioFragment newInstance() {
        return new ProfileBioFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_doctor_profile_bio, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Spork.bind(this);
        changeDirection();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("profile_bio ","true");
        // Runs after onViewCreated has bound description, so the view is already set when the text
        // is assigned.
        setUpProfile();

    }

    private void setUpProfile() {
        // Shows the bio exactly as the cached user holds it, with no fallback text for an empty
        // bio.
        description.setText(cache.getUser().getBio());

    }
}
