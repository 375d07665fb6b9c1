/*
 * Keeps the server's record of this device's FCM token current. When Firebase refreshes the token,
 * onTokenRefresh saves it to shared preferences. For a logged-in user, registerUserToken then
 * sends the user id, token, ANDROID_ID, platform "2", language "en" and Constants.ACCOUNT_ID
 * through SettingService.setToken. Without a connection nothing is sent, and nothing here retries
 * later.
 */
package com.torrivan.push;

import android.provider.Settings;
import android.util.Log;

import com.torrivan.app.Constants;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.services.SettingService;
import com.torrivan.services.impl.SettingServiceImpl;
import com.torrivan.util.ConnectionDetector;
import com.torrivan.util.SharedPreferencesUtil;
import com.torrivan.util.SharedPreferencesUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import io.github.norvitra.Spork;
import io.github.norvitra.annotations.BindComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService {
    @BindComponent(SettingServiceImpl.class)
    SettingService settingService;
    static final String TAG = "MyInstanceIDListenerService";
    ConnectionDetector cd;
    Boolean isInternetPresent = false;


    @Override
    public void onTokenRefresh() {
        // Spork.bind(this) sets the @BindComponent field settingService, so it must run before
        // registerUserToken uses that field.
        Spork.bind(this);
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        SharedPreferencesUtil.setUserToken(getApplicationContext(),refreshedToken);
        Log.e("sss" ,"token refreshed");

        // A user who is not logged in only has the token saved locally by this method.
        if (SharedPreferencesUtil.getUserlogin(getApplicationContext()))
        registerUserToken(SharedPreferencesUtils.getUserToken(getApplicationContext()));

    }

    private void registerUserToken(String token) {
        final String android_id = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // When offline the method returns without sending anything and without queuing a retry.
        if (isInternetPresent) {
            Log.e("Register token ","internet");
            // getUser(this) is dereferenced for the id, so a null stored user would throw here.
            // The platform "2" and the language "en" are fixed values.
            settingService.setToken(SharedPreferencesUtil.getUser(this).getId()+"", SharedPreferencesUtil.getUserToken(this), android_id, "2", "en", Constants.ACCOUNT_ID, new Callback<EmptyResponse>() {
                // The response body is ignored on success. On failure only the cause is logged,
                // and that cause may be null.
                @Override
                public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                }

                @Override
                public void onFailure(Call<EmptyResponse> call, Throwable t) {
                    Log.e("failure",""+t.getCause());
                }
            });


        }
    }
}
