/*
 * Shows the doctor's profile for Constants.DOCTOR_ID and Constants.ACCOUNT_ID: name, speciality,
 * bio, service tags and a picture, plus chat, dial and options-menu buttons. onCreate marks tab 1
 * as current, attaches the picture's touch listener, reads the language and calls getProfile. The
 * service callback caches the user, fills the views and loads the cover image. The scroll view is
 * revealed only once that load succeeds or fails. A status error shows the server's description,
 * and an HTTP or network failure shows a retry snackbar that calls getProfile again. makeCall
 * reads mUser, which the callback sets.
 */
package com.torrivan.ui.activity.doctor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.app.Cache;
import com.torrivan.app.Constants;
import com.torrivan.app.MyApplication;
import com.torrivan.data.models.Tags;
import com.torrivan.data.models.User;
import com.torrivan.data.responses.RegisterationResponse;
import com.torrivan.services.ProfileService;
import com.torrivan.services.impl.ProfileServiceImpl;
import com.torrivan.ui.activity.ParentActivity;
import com.torrivan.ui.activity.RegistrationActivity;
import com.torrivan.ui.activity.options.InformationActivity;
import com.torrivan.ui.activity.options.SettingsActivity;
import com.torrivan.util.SharedPreferencesUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindLayout;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

import java.util.ArrayList;

import me.gujun.android.taggroup.TagGroup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@BindLayout(R.layout.activity_doc_profile)
public class DoctorProfileActivity extends ParentActivity {
    @BindView(R.id.ivDoctor)
    ImageView user_profile_img;
    @BindView(R.id.ivCover)
    ImageView ivCover;
    @BindView(R.id.tvName)
    TextView name_tv;
    @BindView(R.id.tvSpecialist)
    TextView speciality_tv;
    @BindView(R.id.tvBio)
    TextView tvBio;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindComponent(ProfileServiceImpl.class)
    ProfileService profileService;
    @BindComponent(Cache.class)
    Cache cache;
    @BindView(R.id.tagGroup)
    TagGroup tagView;
    User mUser;
    String selected_Language;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.LayRetry)
    View LayRetry;
    @BindView(R.id.icon_btn)
    ImageView icon_btn;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Spork.bind(this);

        // Records tab 1 as current; sendMessage later switches it to 2.
        SharedPreferencesUtil.setCurrentTab(this, 1);
        user_profile_img.setOnTouchListener(mTouchListener);
        changeDirection();
        // Sent as the language argument of the profile request; it falls back to "en" when unset.
        selected_Language = PreferenceManager.getDefaultSharedPreferences(this).getString("Language", "en");

        // Only exceptions thrown while starting the request are caught here; ones raised inside
        // the callback are not.
        try {
            getProfile();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    private void getProfile() {
        // The dialog is closed only from the callbacks: image success or error, a thrown image
        // load, a status error, an HTTP error or a network failure.
        showProgressDialog();

        profileService.getProfile(Constants.DOCTOR_ID, selected_Language, Constants.ACCOUNT_ID, new Callback<RegisterationResponse>() {
            @Override
            public void onResponse(Call<RegisterationResponse> call, Response<RegisterationResponse> response) {

                // There are three outcomes. HTTP success with CODE_SUCCESS fills the screen, HTTP
                // success with any other code shows the status description, and an unsuccessful
                // HTTP reply shows the retry snackbar.
                if (response.isSuccessful()) {
                    if (response.body().getStatus().getCode() == Constants.CODE_SUCCESS) {
                        // The user is cached before the views are filled.
                        cache.setUser(response.body().getUser());
                        setUpProfile(response.body().getUser());
                        mUser = response.body().getUser();
                        tvBio.setText(mUser.getBio());
                        try {
                            // Memory and network caching are both disabled, so each load fetches
                            // the picture again instead of reusing a stored copy. Both callbacks
                            // reveal the page and close the progress dialog, so the profile still
                            // appears when the image fails and shows the error drawable.
                            Picasso.with(getApplicationContext()).load("http://profiles-host.example/assets/images/profiles/" + Constants.ACCOUNT_ID + ".png").error(R.drawable.ic_person_profile).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).placeholder(R.drawable.ic_person_profile).into(ivCover, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    scrollView.setVisibility(View.VISIBLE);
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onError() {
                                    scrollView.setVisibility(View.VISIBLE);
                                    dismissProgressDialog();                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissProgressDialog();

                        }

                        // Service names are collected in the order getServices returns them and
                        // replace any tags already shown.
                        ArrayList<String> tags = new ArrayList<>();
                        for (Tags t : mUser.getServices()) {
                            tags.add(t.getName());
                        }

                        tagView.setTags(tags);


                    }else{
                        dismissProgressDialog();
                        // The server's own status description is shown, anchored on LayRetry.
                        showLongToast(LayRetry, response.body().getStatus().getDesc());
                    }

                    }else{
                    dismissProgressDialog();
                    DisplayProfileSnackBar();
                    }

                }


            @Override
            public void onFailure(Call<RegisterationResponse> call, Throwable t) {
                dismissProgressDialog();
                DisplayProfileSnackBar();

            }
        });

    }

    /**
     * Uses the duration in Constants.SNACKBAR. The RETRY action calls getProfile again, which
     * reopens the progress dialog and repeats the whole request, so each new failure shows another
     * snackbar.
     */
    private void DisplayProfileSnackBar() {
        Snackbar snackbar = Snackbar
                .make(LayRetry, getResources().getString(R.string.error_connection),
                        Constants.SNACKBAR)
                .setAction(getResources().getString(R.string.RETRY), view -> {
                    getProfile();
                });
        snackbar.setActionTextColor(getResources().getColor(R.color.white_color));
        // The styling is applied to the snackbar's own view: the app colour as background and
        // white message text found through the support library's snackbar_text id.
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(getResources().getColor(R.color.appcolor));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }


    private void setUpProfile(User profile) {

        // Uses the same image address as the cover, also with caching off. Its callbacks are
        // empty, so this load affects neither the page's visibility nor the progress dialog.
        Picasso.with(getApplicationContext()).load("http://profiles-host.example/assets/images/profiles/" + Constants.ACCOUNT_ID + ".png").memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).error(R.drawable.ic_person_profile).placeholder(R.drawable.ic_person_profile).into(user_profile_img, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });


        name_tv.setText(profile.getName());
        // The title is the name, a space, then the localized R.string.Profile text.
        toolbarTitle.setText(profile.getName() + " " + getResources().getString(R.string.Profile));
        speciality_tv.setText(profile.getSpeciality());
    }


    /**
     * Every touch on the profile picture opens a dialog holding a larger copy of the image.
     * Returning false leaves the event unconsumed, so the view's normal touch handling still runs.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Shows the profile image in a borderless dialog
            final Dialog dialog = new Dialog(DoctorProfileActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Together with FEATURE_NO_TITLE, the transparent background makes only the image
            // visible inside the dialog.
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {

                }
            });
            ImageView imageView = new ImageView(DoctorProfileActivity.this);

            try {

                // This load keeps Picasso's default caching, unlike the two loads above, so a
                // stored copy may be reused.
                Picasso.with(DoctorProfileActivity.this.getApplicationContext()).load("http://profiles-host.example/assets/images/profiles/" + Constants.ACCOUNT_ID + ".png").error(R.drawable.ic_person_profile).placeholder(R.drawable.ic_person_profile).into(imageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {


                    }

                    @Override
                    public void onError() {


                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The image keeps its natural size inside the dialog.
            dialog.addContentView(imageView, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.show();

            return false;


        }
    };


    @BindClick(R.id.chat_btn)
    public void sendMessage() {
        // The current tab is switched to 2 before broadcasting "open_chat"; a
        // LocalBroadcastManager broadcast reaches only receivers registered within this app
        // process.
        SharedPreferencesUtil.setCurrentTab(this, 2);
        Intent intent = new Intent("open_chat");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @BindClick(R.id.call_btn)
    public void makeCall() {
        // Does nothing until the profile has loaded and includes a non-empty mobile number.
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        if (mUser != null && !TextUtils.isEmpty(mUser.getMobile())) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + mUser.getMobile()));
            startActivity(intent);
        }
    }

    @BindClick(R.id.icon_btn)
    public void showPopup() {
        // Anchored on icon_btn. The click listener and the inflated options menu are both set
        // before show.
        PopupMenu popup = new PopupMenu(this, icon_btn);
        MenuInflater inflater = popup.getMenuInflater();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.info:
                        // The intent field is reused by every menu item and only holds the last
                        // activity started.
                        intent = new Intent(getApplicationContext(), InformationActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_slide_start_enter, R.anim.activity_scale_start_exit);
                        return true;
                    case R.id.settings:
                        intent = new Intent(getApplicationContext(), SettingsActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_slide_start_enter, R.anim.activity_scale_start_exit);
                        return true;
                    case R.id.logout:

                        // The login flag is cleared before RegistrationActivity opens, and finish
                        // removes this screen so back does not return to the profile.
                        SharedPreferencesUtil.setUserLogin(DoctorProfileActivity.this, false);
                        intent = new Intent(DoctorProfileActivity.this, RegistrationActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_slide_start_enter, R.anim.activity_scale_start_exit);
                        finish();
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Inflating the Popup using xml file
        inflater.inflate(R.menu.options, popup.getMenu());
        popup.show();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with activityPaused in onPause so MyApplication can track whether this screen is
        // in the foreground.
        MyApplication.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.activityPaused();
    }
}
