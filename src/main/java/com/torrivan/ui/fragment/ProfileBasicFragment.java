/*
 * Fills a profile screen with the cached user's name, mobile, email, birth date and gender. The
 * views are bound in onViewCreated, and the text is set later in onActivityCreated, when the
 * activity needed for the resources is attached.
 */
package com.torrivan.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.app.Cache;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

public class ProfileBasicFragment extends Parent_v4Fragment {

    /**
     * Supplies the user whose details are displayed; every field is read from cache.getUser().
     */
    @BindComponent(Cache.class)
    Cache cache;
    @BindView(R.id.name2)
    TextView name2;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.date)
    TextView date;
    View view;
    public static ProfileBasicFragment newInstance() {
        return new ProfileBasicFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_doctor_profile_basic, container, false);
        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Spork.bind(this);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        changeDirection();
        if (getActivity() != null && isAdded()) {
            setUpProfile();
        }
    }

    private void setUpProfile() {
        name2.setText(cache.getUser().getName());
        mobile.setText(cache.getUser().getMobile());
        email.setText(cache.getUser().getEmail());
        date.setText(cache.getUser().getBirthdate());
        // Gender code 0 shows Male, and any other value shows Female.
        if (cache.getUser().getGender()==0){
            gender.setText(getResources().getString(R.string.Male));
        }else {
            gender.setText(getResources().getString(R.string.Female));
        }
    }
}
