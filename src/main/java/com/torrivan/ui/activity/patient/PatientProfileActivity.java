/*
 * Shows the signed-in patient's profile: it asks PatientService for the profile, using the user id
 * stored by SharedPreferencesUtil and the saved language, stores the returned user in Cache, and
 * fills the avatar, cover, name and ID from that cache. The cached user is the shared state. The
 * picture preview and the edit button both read it and check it for null, since either can be used
 * before the first fetch returns. A lower panel switches between a files fragment and a history
 * fragment, and a popup menu opens settings or information, or logs out. A profile flag set
 * elsewhere triggers a refetch when the screen resumes.
 */
package com.torrivan.ui.activity.patient;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.app.Cache;
import com.torrivan.app.Constants;
import com.torrivan.app.MyApplication;
import com.torrivan.data.responses.RegisterationResponse;
import com.torrivan.services.PatientService;
import com.torrivan.services.impl.PatientServiceImpl;
import com.torrivan.ui.activity.ParentActivity;
import com.torrivan.ui.activity.RegistrationActivity;
import com.torrivan.ui.activity.options.InformationActivity;
import com.torrivan.ui.activity.options.SettingsActivity;
import com.torrivan.ui.fragment.PatientsProfileAttachFragment;
import com.torrivan.ui.fragment.PatientsProfileHistoryFragment;
import com.torrivan.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindLayout;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@BindLayout(R.layout.activity_proifle_patient)
public class PatientProfileActivity extends ParentActivity {
    @BindView(R.id.tvName)
    TextView name_tv;
    @BindView(R.id.ivPatient)
    ImageView user_profile_img;
    @BindView(R.id.edit_btn)
    LinearLayout edit_btn;
    @BindView(R.id.LayRetry)
    View LayRetry;
    @BindView(R.id.ivCover)
    ImageView ivCover;
    @BindView(R.id.historyIndicator)
    View historyIndicator;
    @BindView(R.id.filesIndicator)
    View filesIndicator;
    @BindView(R.id.icon_btn)
    ImageView icon_btn;
    @BindView(R.id.tvID)
    TextView tvID;
    @BindComponent
    Cache cache;
    /**
     * Reused by edit() and the popup menu for whichever activity they start; nothing else here
     * reads it.
     */
    Intent intent;
    /**
     * Language code sent with each profile request. It is read once in onCreate and defaults to
     * "en" when no "Language" preference is stored.
     */
    String selected_Language;
    @BindComponent(PatientServiceImpl.class)
    PatientService patientService;

    /**
     * Created lazily and reused across tab switches. After recreation from saved state it stays
     * null even though the fragment manager restored a copy, so the first switch to files makes a
     * new instance.
     */
    private PatientsProfileAttachFragment filesFragment;
    private PatientsProfileHistoryFragment timeLineFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first: the views, cache and patientService fields stay null until
        // Spork fills them, and every later line here uses them.
        Spork.bind(this);
        SharedPreferencesUtil.setCurrentTab(PatientProfileActivity.this, 3);

        user_profile_img.setOnTouchListener(mTouchListener);
        changeDirection();
        // Must be read before getProfile, which sends it with the request.
        selected_Language = PreferenceManager.getDefaultSharedPreferences(this).getString("Language", "en");
        getProfile();

        // On recreation the fragment manager restores the files fragment itself, so adding it
        // again would stack a second copy in the container.
        if (savedInstanceState == null) {
            filesFragment = PatientsProfileAttachFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentPatientProfile, filesFragment, PatientsProfileAttachFragment.TAG)
                    .commit();
        }
    }

    // Shows the profile picture in a borderless dialog when touched.
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        // Returns false, so the image view does not consume the touch.
        public boolean onTouch(View view, MotionEvent me) {

            Dialog dialog = new Dialog(PatientProfileActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                }
            });

            ImageView imageView = new ImageView(PatientProfileActivity.this);

            // With no cached user or an empty image URL the dialog still opens, showing an empty
            // image view. Picasso's caches are skipped so the picture is fetched fresh.
            if (cache.getUser() != null && !TextUtils.isEmpty(cache.getUser().getImage()))
                Picasso.with(getApplicationContext())
                        .load(cache.getUser().getImage() + "")
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                        .into(imageView);

            dialog.addContentView(imageView, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.show();


            return false;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.activityResumed();
        // Undoes the disable done in edit(), so the button works again when the user comes back
        // from EditProfileActivity.
        edit_btn.setEnabled(true);
        edit_btn.setClickable(true);
        // The flag is cleared right after the refetch starts, so later resumes skip the request
        // until something sets the flag again.
        if (SharedPreferencesUtil.isProfileUpdated(PatientProfileActivity.this)) {
            getProfile();
            SharedPreferencesUtil.setUserProfileUpdate(this, false);
        }

    }

    private void getProfile() {
        showProgressDialog();

        // The stored user's id is sent as a string, e.g. id 15 gives "15". The call is
        // asynchronous, and Retrofit delivers the callback on the main thread, so views can be
        // touched inside it.
        patientService.getPatientProfile(SharedPreferencesUtil.getUser(PatientProfileActivity.this).getId() + "", selected_Language, Constants.ACCOUNT_ID, new Callback<RegisterationResponse>() {
            @Override
            public void onResponse(Call<RegisterationResponse> call, Response<RegisterationResponse> response) {
                dismissProgressDialog();

                // Two failure levels: an HTTP error or a network failure offers a retry snackbar,
                // while an HTTP success whose status code is not CODE_SUCCESS shows the server's
                // own description instead.
                if (response.isSuccessful()) {
                    if (response.body().getStatus().getCode() == Constants.CODE_SUCCESS) {
                        // The user is cached before setUpProfile because that method reads
                        // everything from the cache. An exception while filling views is printed
                        // and swallowed so the callback does not crash the activity.
                        cache.setUser(response.body().getUser());
                        try {
                            setUpProfile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.e("showLongToast ", "Error");

                        showLongToast(LayRetry, response.body().getStatus().getDesc());
                    }
                } else {
                    Log.e("DisplayProfileSnackBar ", "Error");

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

    private void DisplayProfileSnackBar() {
        // Stays up for 60000 ms (one minute) unless dismissed. RETRY calls getProfile again, which
        // shows the progress dialog and, on another failure, builds a fresh snackbar.
        Snackbar snackbar = Snackbar
                .make(LayRetry, this.getResources().getString(R.string.error_connection), 60000)
                .setAction(this.getResources().getString(R.string.RETRY), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getProfile();
                    }
                });

        snackbar.setActionTextColor(getResources().getColor(R.color.white_color));

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(getResources().getColor(R.color.appcolor));
        // The text view is looked up by the support library's snackbar id so it can be recoloured
        // white on the app-coloured background.
        TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    private void setUpProfile() {
        // With no image URL, the avatar and cover keep whatever they already showed.
        if (!TextUtils.isEmpty(cache.getUser().getImage())) {

            // Both loads skip Picasso's memory and network caches, so a picture replaced at the
            // same URL after editing still appears. Only the avatar gets a placeholder and an
            // error drawable.
            Picasso.with(getApplicationContext())
                    .load(cache.getUser().getImage() + "")
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                    .error(R.drawable.ic_person_profile)
                    .placeholder(R.drawable.ic_person_profile)
                    .into(user_profile_img);

            Picasso.with(getApplicationContext())
                    .load(cache.getUser().getImage() + "")
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                    .into(ivCover);

        }
        name_tv.setText(cache.getUser().getName());
        // For example, patient ID 1024 shows as "ID-#1024".
        tvID.setText("ID-#" + cache.getUser().getPatientID());
    }

    @BindClick(R.id.edit_btn)
    private void edit() {


        // Does nothing until a profile has been cached. The button is disabled first so a quick
        // second tap cannot start the editor twice, and the cached user travels as JSON under the
        // "user" extra.
        if (cache.getUser() != null) {
            edit_btn.setEnabled(false);
            edit_btn.setClickable(false);
            intent = new Intent(getApplicationContext(), EditProfileActivity.class);
            intent.putExtra("user", new Gson().toJson(cache.getUser()));
            startActivity(intent);
            overridePendingTransition(R.anim.activity_slide_start_enter, R.anim.activity_scale_start_exit);
        }
    }

    @BindClick(R.id.historyIndicator)
    private void openTimeLineFragment() {
        // Highlights the history tab and whitens the files tab; openFilesFragment does the
        // reverse.
        historyIndicator.setBackgroundColor(getResources().getColor(R.color.primaryColor));
        filesIndicator.setBackgroundColor(Color.WHITE);

        // Show timeline fragment
        if (timeLineFragment == null) {
            timeLineFragment = PatientsProfileHistoryFragment.newInstance();
        }
        // replace swaps out whichever fragment is in the container, and the same instance stays in
        // the field for the next switch.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentPatientProfile, timeLineFragment, PatientsProfileHistoryFragment.TAG)
                .commit();
    }

    @BindClick(R.id.filesIndicator)
    private void openFilesFragment() {
        historyIndicator.setBackgroundColor(Color.WHITE);
        filesIndicator.setBackgroundColor(getResources().getColor(R.color.primaryColor));

        // Show files fragment
        if (filesFragment == null) {
            filesFragment = PatientsProfileAttachFragment.newInstance();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentPatientProfile, filesFragment, PatientsProfileAttachFragment.TAG)
                .commit();
    }

    @BindClick(R.id.icon_btn)
    public void showPopup() {
        // The menu is anchored under icon_btn. The listener is set and the menu inflated before
        // show is called.
        PopupMenu popup = new PopupMenu(PatientProfileActivity.this, icon_btn);
        MenuInflater inflater = popup.getMenuInflater();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                switch (menuItem.getItemId()) {
                    case R.id.settings:
                        intent = new Intent(getApplicationContext(), SettingsActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_slide_start_enter,
                                R.anim.activity_scale_start_exit);
                        return true;

                    case R.id.info:
                        intent = new Intent(getApplicationContext(), InformationActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_slide_start_enter,
                                R.anim.activity_scale_start_exit);
                        return true;

                    // Clears the login flag before starting registration, then finishes so Back
                    // does not return to this profile.
                    case R.id.logout:
                        // Update shared preference.
                        SharedPreferencesUtil.setUserLogin(getApplicationContext(), false);

                        // Go to registration.
                        intent = new Intent(getApplicationContext(), RegistrationActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_slide_start_enter,
                                R.anim.activity_scale_start_exit);
                        finish();

                        return true;

                    default:
                        break;
                }
                // Unknown items return false, so the click is not treated as handled.
                return false;
            }
        });
        inflater.inflate(R.menu.options, popup.getMenu());
        popup.show();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with activityResumed in onResume, so MyApplication sees each time this screen
        // leaves the foreground.
        MyApplication.activityPaused();
    }
}
