/*
 * Implements RegistrationService by creating a RegistrationApi proxy from the shared Retrofit
 * instance in the constructor. Each method enqueues the matching API call with the caller's
 * callback and returns at once.
 */
package com.torrivan.services.impl;

import com.torrivan.api.RegistrationApi;
import com.torrivan.data.models.SocialLoginRequest;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.RegisterationResponse;
import com.torrivan.services.BaseService;
import com.torrivan.services.RegistrationService;

import io.github.norvitra.Spork;
import io.github.norvitra.annotations.BindComponent;
import io.github.norvitra.annotations.ComponentScope;

import retrofit2.Callback;

/**
 * The SINGLETON scope lets every binder share one RegistrationApi proxy.
 */
@ComponentScope(ComponentScope.Scope.SINGLETON)
public class RegistrationServiceImpl implements RegistrationService {
    @BindComponent(BaseServiceImpl.class)
    BaseService baseService;

    RegistrationApi registrationApi;

    /**
     * baseService is only set once Spork.bind(this) has run, so that call comes first.
     */
    public RegistrationServiceImpl() {
        Spork.bind(this);
        registrationApi = baseService.getRetrofit().create(RegistrationApi.class);
    }

    @Override
    public void registerUser(String name, String mobile, String email, String password, String gender, String birthday, String account_id, String lang, Callback<RegisterationResponse> callback) {
                // Arguments keep the interface order, with account_id before lang, which differs
                // from most other services.
                registrationApi.registerUser(name, mobile, email,password,gender,birthday,account_id, lang).enqueue(callback);
    }

    /**
     * The method name differs from the API call: activeUser forwards to
     * RegistrationApi.activateAccount.
     */
    @Override
    public void activeUser(String email, int code, String account_id, String lang, Callback<EmptyResponse> callback) {
        // code stays an int all the way to the API call.
        registrationApi.activateAccount(email, code, account_id, lang).enqueue(callback);

    }

    @Override
    public void socialLogin(SocialLoginRequest model ,  Callback<RegisterationResponse> callback) {
        // The whole SocialLoginRequest is forwarded as one argument.
        registrationApi.socialLogin(model).enqueue(callback);

    }

    @Override
    public void socialRegister(SocialLoginRequest model,Callback<RegisterationResponse> callback) {
        // Uses the same request type and response type as socialLogin.
        registrationApi.socialRegister(model).enqueue(callback);

    }

}
