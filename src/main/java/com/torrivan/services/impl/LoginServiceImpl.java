/*
 * Implements LoginService by creating a LoginApi proxy from the shared Retrofit instance in the
 * constructor. Each method passes its arguments in the same order and enqueues the call with the
 * caller's callback.
 */
package com.torrivan.services.impl;

import com.torrivan.api.LoginApi;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.LoginResponse;
import com.torrivan.services.BaseService;
import com.torrivan.services.LoginService;

import io.github.norvitra.Spork;
import io.github.norvitra.annotations.BindComponent;
import io.github.norvitra.annotations.ComponentScope;

import retrofit2.Callback;

/**
 * The SINGLETON scope makes every binder of this service share the one LoginApi proxy.
 */
@ComponentScope(ComponentScope.Scope.SINGLETON)
public class LoginServiceImpl implements LoginService {

    @BindComponent(BaseServiceImpl.class)
    BaseService baseService;

    LoginApi loginApi;

    /**
     * baseService is set by Spork.bind, so creating loginApi only works after that call.
     */
    public LoginServiceImpl() {
        Spork.bind(this);
        loginApi = baseService.getRetrofit().create(LoginApi.class);
    }

    @Override
    public void loginUser(String email, String password, String lang, String account_id, Callback<LoginResponse> callback) {
        // The call is asynchronous, and failures reach callback.onFailure rather than being thrown
        // here.
        loginApi.loginUser(email, password, lang, account_id).enqueue(callback);
    }

    @Override
    public void forgetPassword(String email, String lang, String account_id, Callback<LoginResponse> callback) {
        // The email is the only identity sent here.
        loginApi.forgetPassword(email, lang, account_id).enqueue(callback);

    }


    @Override
    public void resetPassword(String user_id, String password, String code, String lang, String account_id, Callback<EmptyResponse> callback) {
        // The reset code and the new password go out in one request for the given user_id.
        loginApi.resetPassword(user_id, password, code, lang, account_id).enqueue(callback);

    }

}
