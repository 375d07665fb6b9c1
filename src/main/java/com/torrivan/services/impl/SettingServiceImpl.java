/*
 * Sends the app's settings and account requests to the server through a Retrofit interface and
 * hands each result to the caller's callback. The constructor first lets Spork fill the injected
 * base service, then builds the SettingApi proxy from that service's Retrofit instance. After
 * that, every method only builds the call from its arguments and enqueues it, so none of them
 * block or return a value.
 */
package com.torrivan.services.impl;

import com.torrivan.api.SettingApi;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.RegisterationResponse;
import com.torrivan.data.responses.SocialResponse;
import com.torrivan.data.responses.TermsResponse;
import com.torrivan.data.responses.resp.AboutResp;
import com.torrivan.data.responses.resp.ContactResp;
import com.torrivan.services.BaseService;
import com.torrivan.services.SettingService;

import io.github.norvitra.Spork;
import io.github.norvitra.annotations.BindComponent;
import io.github.norvitra.annotations.ComponentScope;

import retrofit2.Callback;

@ComponentScope(ComponentScope.Scope.SINGLETON)
public class SettingServiceImpl implements SettingService {

    /**
     * Filled by Spork.bind in the constructor with a BaseServiceImpl; the constructor reads it
     * right after that call.
     */
    @BindComponent(BaseServiceImpl.class)
    BaseService baseService;
    /**
     * Built once in the constructor and then reused by every request method.
     */
    SettingApi settingApi;

    public SettingServiceImpl() {
        Spork.bind(this);
        // This must follow Spork.bind, because it reads baseService.
        settingApi = baseService.getRetrofit().create(SettingApi.class);
    }

    @Override
    public void setToken(String user_id, String token, String serial, String platform, String lang, String account_id, final Callback<EmptyResponse> callback) {
        // enqueue runs the request asynchronously and reports back through the callback's
        // onResponse or onFailure, so the method returns before the server answers.
        settingApi.setToken(user_id, token, serial, platform, lang, account_id).enqueue(callback);
    }

    @Override
    public void updatePassword(String user_id, String old_password, String new_password, String lang, String account_id, final Callback<EmptyResponse> callback) {
        settingApi.updatePassword(user_id, old_password, new_password, lang, account_id).enqueue(callback);
    }

    @Override
    public void logout(String user_id, String serial, String lang, String account_id, final Callback<EmptyResponse> callback) {
        settingApi.logout(user_id, serial, lang, account_id).enqueue(callback);
    }

    @Override
    public void switchNotification(String user_id, String serial, String lang, String account_id, final Callback<EmptyResponse> callback) {
        settingApi.switchNotification(user_id, serial, lang, account_id).enqueue(callback);
    }


    @Override
    public void setPayment(String user_id, String card_number, String holder_name, String expire_date, String cvv, String lang, String account_id, Callback<RegisterationResponse> registerationResponse) {
        // The card fields are forwarded to the API as given, and the result arrives as a
        // RegisterationResponse rather than an EmptyResponse.
        settingApi.setPayment(user_id, card_number, holder_name, expire_date, cvv, lang, account_id).enqueue(registerationResponse);
    }

    @Override
    public void aboutUs(String lang, String account_id, Callback<AboutResp> resp) {
        settingApi.aboutUs(lang, account_id).enqueue(resp);
    }

    @Override
    public void contactUs(String lang, String account_id, Callback<ContactResp> resp) {
        settingApi.contactUs(lang, account_id).enqueue(resp);
    }

    @Override
    public void getSocial(String lang, String account_id, Callback<SocialResponse> socialResponseCallback) {
        settingApi.getSocial(lang, account_id).enqueue(socialResponseCallback);
    }

    @Override
    public void terms(String lang, String account_id, String type, Callback<TermsResponse> termsResponseCallback) {
        // terms and policy take the same three arguments and share TermsResponse; only the API
        // method they call differs.
        settingApi.terms(lang, account_id, type).enqueue(termsResponseCallback);
    }

    @Override
    public void policy(String lang, String account_id, String type, Callback<TermsResponse> termsResponseCallback) {
        settingApi.policy(lang, account_id, type).enqueue(termsResponseCallback);
    }

}
