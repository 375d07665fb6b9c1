/*
 * Fills the form from a User parsed out of the intent, lets the birthday be picked in a date
 * dialog, and on save checks the required fields, builds an UpdateProfileModel and sends it
 * through profileService behind a progress dialog. Server errors show their desc, and HTTP or
 * network failures offer a retry that runs save again.
 */
package com.torrivan.ui.activity.patient;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.app.MyApplication;
import com.torrivan.data.models.UpdateProfileModel;
import com.torrivan.data.models.User;
import com.torrivan.data.responses.RegisterationResponse;
import com.torrivan.services.ProfileService;
import com.torrivan.services.impl.ProfileServiceImpl;
import com.torrivan.ui.activity.ParentActivity;
import com.torrivan.util.SharedPreferencesUtil;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindLayout;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the profile passed as JSON in the "user" extra. A successful save sets the
 * profile-updated flag, so the profile screen reloads when it resumes, and closes this screen.
 */
@BindLayout(R.layout.activity_edit_profile)
public class EditProfileActivity extends ParentActivity {
    /**
     * Supplied by the component framework when Spork.bind runs, as the views below are.
     */
    @BindComponent(ProfileServiceImpl.class)
    ProfileService profileService;
    @BindView(R.id.LayRetry)
    View LayRetry;
    @BindView(R.id.name_et)
    EditText name_et;
    @BindView(R.id.mobile_et)
    EditText mobile_et;
    @BindView(R.id.email_et)
    EditText email_et;
    @BindView(R.id.birthday_et)
    EditText birthday_et;
    @BindView(R.id.address_et)
    EditText address_et;
    @BindView(R.id.male_rb)
    RadioButton male_rb;
    @BindView(R.id.female_rb)
    RadioButton female_rb;

    User user;
    String selected_Language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Spork.bind(this);
        changeDirection();
        // The stored "Language" preference, or "en" when none is saved; it is sent as the update's
        // lang.
        selected_Language = PreferenceManager.getDefaultSharedPreferences(this).getString("Language", "en");
        // The extra must be present: Gson returns null for a null string, and the next line would
        // then throw a NullPointerException.
        user = new Gson().fromJson(getIntent().getStringExtra("user"), User.class);
        name_et.setText(user.getName());
        mobile_et.setText(user.getMobile());
        email_et.setText(user.getEmail());
        birthday_et.setText(user.getBirthdate());
        address_et.setText(user.getAddress());
        // Gender 0 is male, any other value female.
        (user.getGender() == 0 ? male_rb : female_rb).setChecked(true);
    }

    @BindClick(R.id.birthday_et)
    private void pickBirthday() {
        Calendar calendar = Calendar.getInstance();
        // This activity is passed as the date listener; the dialog opens on today's date, not on
        // the birthday already shown.
        new DatePickerDialog(this, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void OnDateReceived(Date date) {
        // Locale.US keeps ASCII digits whatever the app language, so 5 March 1990 becomes
        // "1990-03-05".
        birthday_et.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
    }

    @BindClick(R.id.save_btn)
    private void save() {
        boolean valid = true;
        // Every field is checked before returning, so all empty ones show an error at once; a name
        // of only spaces counts as empty. Birthday and address are not required.
        for (EditText field : new EditText[]{name_et, mobile_et, email_et}) {
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                field.setError(getString(R.string.required));
                valid = false;
            }
        }
        if (!valid) {
            return;
        }
        UpdateProfileModel model = new UpdateProfileModel();
        model.setUser_id(user.getId());
        model.setAccount_id(Constants.ACCOUNT_ID);
        model.setLang(selected_Language);
        model.setName(name_et.getText().toString().trim());
        model.setMobile(mobile_et.getText().toString().trim());
        model.setEmail(email_et.getText().toString().trim());
        // Sent untrimmed, and empty if no birthday was ever set or picked.
        model.setBirthdate(birthday_et.getText().toString());
        // Mirrors the load rule in onCreate: a stored gender of 2 loads as female and is saved
        // back as 1.
        model.setGender(male_rb.isChecked() ? 0 : 1);
        model.setAddress(address_et.getText().toString().trim());

        hideInputType();
        showProgressDialog();
        profileService.updateProfile(model, new Callback<RegisterationResponse>() {
            @Override
            public void onResponse(Call<RegisterationResponse> call, Response<RegisterationResponse> response) {
                // Dismissed first on both the response and the failure path, so the dialog does
                // not stay up after the call returns.
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    // A 2xx HTTP reply can still carry a server error in its status code; only
                    // CODE_SUCCESS marks the save as done.
                    if (response.body().getStatus().getCode() == Constants.CODE_SUCCESS) {
                        SharedPreferencesUtil.setUserProfileUpdate(EditProfileActivity.this, true);
                        finish();
                    } else {
                        showLongToast(LayRetry, response.body().getStatus().getDesc());
                    }
                } else {
                    // Retry calls save again, which checks the fields again and rebuilds the model
                    // from their current values.
                    showLongToast(LayRetry, R.string.error_connection, R.string.RETRY, view -> save());
                }
            }

            @Override
            public void onFailure(Call<RegisterationResponse> call, Throwable t) {
                dismissProgressDialog();
                showLongToast(LayRetry, R.string.error_connection, R.string.RETRY, view -> save());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the shared visibility flag, and onPause clears it.
        MyApplication.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.activityPaused();
    }
}
