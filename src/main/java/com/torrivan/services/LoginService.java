package com.torrivan.services;

import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.LoginResponse;

import retrofit2.Callback;

/**
 * Every call returns at once; the server result or failure arrives through the callback.
 */
public interface LoginService {
    void loginUser(final String username, final String pass, final String language, final String accountId, final Callback<LoginResponse> callback);
    void forgetPassword(final String user_id, final String platform_id, final String account_id, final Callback<LoginResponse> callback);
    /**
     * resetPassword sends a token together with the new password.
     */
    void resetPassword(final String user_id, final String token, final String password, final String platform_id, final String account_id, final Callback<EmptyResponse> callback);
}
