// Stands in for the Facebook SDK's CallbackManager: hands the login screen's result to the registered login callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public class CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private FacebookCallback<LoginResult> loginCallback;

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || loginCallback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("id") != null) {
            AccessToken.setCurrentAccessToken(new AccessToken(data.getExtras()));
            // This LoginResult carries nothing, so the account is set as the current token first;
            // the SDK's LoginResult holds the token itself.
            loginCallback.onSuccess(new LoginResult());
        } else if (resultCode == Activity.RESULT_OK) {
            loginCallback.onError(new FacebookException("Login returned no account"));
        } else {
            loginCallback.onCancel();
        }
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
