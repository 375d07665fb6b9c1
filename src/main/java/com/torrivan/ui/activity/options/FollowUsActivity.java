/*
 * Shows social links in a vertical list and opens the tapped link in another app. onCreate binds
 * fields, sets the layout direction, reads the "Language" preference (default "en") and calls
 * getSocials. With a connection, getSocials starts a fresh list and requests the links. A
 * successful response fills the list and setUpSocial attaches a layout manager, adapter and click
 * listener, while an HTTP error or a failed call shows the connection error anchored on LayRetry.
 * Without a connection toastInternet is shown instead.
 */
package com.torrivan.ui.activity.options;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.app.MyApplication;
import com.torrivan.data.models.Social;
import com.torrivan.data.responses.SocialResponse;
import com.torrivan.services.SettingService;
import com.torrivan.services.impl.SettingServiceImpl;
import com.torrivan.ui.activity.ParentActivity;
import com.torrivan.ui.adapter.FollowUsAdapter;
import com.torrivan.ui.adapter.OnItemClickListener;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindLayout;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@BindLayout(R.layout.activity_followus)
public class FollowUsActivity extends ParentActivity {

    @BindView(R.id.LayRetry)
    View LayRetry;
    FollowUsAdapter followUsAdapter;
    String selected_Language;

    @BindView(R.id.social_list)
    RecyclerView social_list;

    /**
     * Shared by the adapter and the click listener, so a position reported by the adapter indexes
     * the same entries.
     */
    ArrayList<Social> socialArrayList;
    @BindComponent(SettingServiceImpl.class)
    SettingService followUsService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Spork.bind(this);
        changeDirection();
        selected_Language = PreferenceManager.getDefaultSharedPreferences(this).getString("Language", "en");

        getSocials();

    }

    private void getSocials() {

        if (checkInternet()) {
            // A new list per request keeps a repeated call from stacking entries onto the old
            // ones.
            socialArrayList = new ArrayList<>();
            followUsService.getSocial(selected_Language,Constants.ACCOUNT_ID, new Callback<SocialResponse>() {
                @Override
                public void onResponse(Call<SocialResponse> call, Response<SocialResponse> response) {
                    if (response.isSuccessful()) {
                        // Entries are added before setUpSocial so the new adapter sees all of
                        // them.
                        socialArrayList.addAll(response.body().getSocial());
                        setUpSocial();
                    } else {
                        showLongToast(LayRetry,R.string.error_connection);
                    }
                }

                @Override
                public void onFailure(Call<SocialResponse> call, Throwable t) {
                    showLongToast(LayRetry,R.string.error_connection);
                }
            });
        } else {
            toastInternet();
        }
    }

    /**
     * Builds a new adapter on every call.
     */
    private void setUpSocial() {

        // The false argument keeps the items in normal, not reversed, order.
        LinearLayoutManager verticalLayoutManager
                = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        followUsAdapter = new FollowUsAdapter(FollowUsActivity.this, socialArrayList, R.layout.item_followus,0);
        social_list.setLayoutManager(verticalLayoutManager);
        social_list.setAdapter(followUsAdapter);

        followUsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A tap with no connection does nothing here; with one, the entry's link is parsed
                // as a URI and handed to an app that handles ACTION_VIEW.
                if (checkInternet()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(socialArrayList.get(position).getLink())));
                }
            }
        });

    }

    /**
     * The back layout and the system back key share this handler, which closes the screen with the
     * finish animations.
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
