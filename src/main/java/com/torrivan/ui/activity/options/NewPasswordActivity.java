/*
 * Changes the password of the user stored in SharedPreferencesUtil through a three-field form.
 * onCreate binds fields, reads the "Language" preference and sets the layout direction itself.
 * Each field has an eye icon whose handler flips a flag and switches between masked and plain
 * text. doneEdit reads all three fields, checks them in order and calls updatePassword only when
 * every check passes; updatePassword sends the user id, old and new password, language and account
 * id, then closes the screen when the response status reports success or shows the server's
 * description when it does not.
 */
package com.torrivan.ui.activity.options;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.app.MyApplication;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.services.SettingService;
import com.torrivan.services.impl.SettingServiceImpl;
import com.torrivan.ui.activity.ParentActivity;
import com.torrivan.util.ConnectionDetector;
import com.torrivan.util.SharedPreferencesUtil;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindLayout;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@BindLayout(R.layout.activity_change_password)
public class NewPasswordActivity extends ParentActivity {

    @BindView(R.id.oldPassword_et)
    EditText oldPassword_et;

    @BindView(R.id.newPassword_et)
    EditText newPassword_et;

    @BindView(R.id.confirmPassword_et)
    EditText confirmPassword_et;

    @BindView(R.id.LayRetry)
    View contentview;

    /**
     * Snapshots taken by doneEdit and read later by updatePassword, so updatePassword must only
     * run after doneEdit has filled them.
     */
    String oldPassword, newPassword, confirmPassword;


    @BindComponent(SettingServiceImpl.class)
    SettingService settingService;

    /**
     * Recomputed by each updatePassword call.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    SharedPreferences PrefsLang;
    String selected_Language ;

    /**
     * Each flag starts false, so the first tap on an eye icon shows that field as plain text.
     */
    boolean IsoldVisible = false;
    boolean IsnewVisible = false;
    boolean IsconfirmVisible = false;

    @BindView(R.id.oldVisible)
    ImageView oldVisible;

    @BindView(R.id.newVisible)
    ImageView newVisible;

    @BindView(R.id.confirmVisible)
    ImageView confirmVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Spork.bind(this);
        PrefsLang = PreferenceManager.getDefaultSharedPreferences(NewPasswordActivity.this);
        selected_Language = PrefsLang.getString("Language", "en");
        Log.e("selected_Language ", "" + selected_Language);
        // Only the exact value "en" gets left-to-right; any other stored value gets right-to-left.
        if (selected_Language.equals("en")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }


    @BindClick(R.id.oldVisible)
    void oldVisible(){
        // Masked fields use PasswordTransformationMethod and plain ones
        // HideReturnsTransformationMethod, and the icon drawable is swapped to match the new
        // state.
        if (IsoldVisible == true) {
            IsoldVisible = false;
            oldVisible.setBackgroundResource(R.drawable.ic_hide_password);
            oldPassword_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            IsoldVisible = true;
            oldVisible.setBackgroundResource(R.drawable.ic_show_password);
            oldPassword_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }


    @BindClick(R.id.newVisible)
    void newVisible(){
        if (IsnewVisible == true) {
            IsnewVisible = false;
            newVisible.setBackgroundResource(R.drawable.ic_hide_password);
            newPassword_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            IsnewVisible = true;
            newVisible.setBackgroundResource(R.drawable.ic_show_password);
            newPassword_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }


    @BindClick(R.id.confirmVisible)
    void confirmVisible(){
        if (IsconfirmVisible == true) {
            IsconfirmVisible = false;
            confirmVisible.setBackgroundResource(R.drawable.ic_hide_password);
            confirmPassword_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            IsconfirmVisible = true;
            confirmVisible.setBackgroundResource(R.drawable.ic_show_password);
            confirmPassword_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    @BindClick(R.id.doneBtn_layout)
    void doneEdit() {
        hideInputType();
        oldPassword = oldPassword_et.getText().toString();
        newPassword = newPassword_et.getText().toString();
        confirmPassword = confirmPassword_et.getText().toString();

        // Only the first failing check sets an error and the rest are skipped; with the old field
        // filled and the other two empty, only the new field is marked.
        if (oldPassword.isEmpty()) {
            Log.e("oldPassword " ,"true");
            oldPassword_et.setError(getResources().getString(R.string.required));
        } else if (newPassword.isEmpty()) {
            Log.e("newPassword " ,"true");
            newPassword_et.setError(getResources().getString(R.string.required));
        } else if (confirmPassword.isEmpty()) {
            Log.e("confirmPassword " ,"true");
            confirmPassword_et.setError(getResources().getString(R.string.required));
        } else if (!newPassword.equals(confirmPassword)) {
            confirmPassword_et.setError(getResources().getString(R.string.confirm_password_not_match));
        } else {
            updatePassword();
        }

    }

    private void updatePassword() {
        cd = new ConnectionDetector(NewPasswordActivity.this);
        isInternetPresent = cd.isConnectingToInternet();
        // Without a connection the method returns silently and the form stays as typed.
        if (isInternetPresent) {
            Log.e("stopNotification ", "internet");
            // The user id is concatenated into a String before it is sent.
            settingService.updatePassword(""+SharedPreferencesUtil.getUser(this).getId(), oldPassword , newPassword ,  selected_Language,Constants.ACCOUNT_ID, new Callback<EmptyResponse>() {
                @Override
                public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                    // An HTTP error response has no else branch and leaves the form unchanged with
                    // no message.
                    if (response.isSuccessful()) {

                        // HTTP success only means a reply arrived; the body's status decides
                        // whether the change was accepted.
                        if(response.body().getStatus().isSuccess()){
                            // Reuses the back handler, so a successful change closes the screen
                            // with the same finish animations.
                            onBackPressed();
                        }else{
                            // A refusal shows the server's own description, and the entries stay
                            // in place for another try.
                            showLongToast(contentview,response.body().getStatus().getDesc());
                        }

                    }
                }

                @Override
                public void onFailure(Call<EmptyResponse> call, Throwable t) {
                    // Failures show the connection error, and the form stays open with its entries.
                    Log.e("failure", "" + t.getCause());
                    showLongToast(contentview, R.string.error_connection);
                }
            });
        }
    }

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
