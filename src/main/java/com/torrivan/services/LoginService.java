/*
 * Asynchronous login and password-recovery calls; each returns at once and reports through its
 * Retrofit callback.
 */
package com.torrivan.services;

import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.LoginResponse;

import retrofit2.Callback;

public interface LoginService {
    void loginUser(final String email, final String password, final String lang, final String account_id, final Callback<LoginResponse> callback);
    /**
     * Takes the email and no user id, and answers with the same LoginResponse type as loginUser.
     * resetPassword, by contrast, takes the user_id.
     */
    void forgetPassword(final String email, final String lang, final String account_id, final Callback<LoginResponse> callback);
    /**
     * resetPassword sends the reset code together with the new password.
     */
    void resetPassword(final String user_id, final String password, final String code, final String lang, final String account_id, final Callback<EmptyResponse> callback);
}
