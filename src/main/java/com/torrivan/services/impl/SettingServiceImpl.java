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

/**
 * One instance is shared by every class that binds it with BindComponent, so the API proxy below
 * is built only once.
 */
@ComponentScope(ComponentScope.Scope.SINGLETON)
public class SettingServiceImpl implements SettingService {

    @BindComponent(BaseServiceImpl.class)
    BaseService baseService;
    SettingApi settingApi;

    public SettingServiceImpl() {
        // Binding has to run first because the next line reads baseService, which stays null until
        // Spork fills it.
        Spork.bind(this);
        // The proxy comes from the Retrofit instance held by the base service, so it uses that
        // instance's base URL and converters.
        settingApi = baseService.getRetrofit().create(SettingApi.class);
    }

    /**
     * Every method here only enqueues the call and returns at once; Retrofit runs the request in
     * the background and on Android delivers the result to the callback on the main thread.
     */
    @Override
    public void setToken(String user_id, String token, String device_ID, String device_type, String lang, String user_type, final Callback<EmptyResponse> callback) {
        // Arguments go to SettingApi in the same order they arrive, so callers must keep this
        // order.
        settingApi.setToken(user_id, token, device_ID, device_type, lang, user_type).enqueue(callback);
    }

    @Override
    public void updatePassword(String user_id, String token, String current_password, String new_password, String entityID, final Callback<EmptyResponse> callback) {
        settingApi.updatePassword(user_id, token, current_password, new_password, entityID).enqueue(callback);
    }

    @Override
    public void logout(String user_id, String token, String entityID, String type, final Callback<EmptyResponse> callback) {
        settingApi.logout(user_id, token, entityID, type).enqueue(callback);
    }

    @Override
    public void switchNotification(String user_id, String token, String entityID, String lang, final Callback<EmptyResponse> callback) {
        settingApi.switchNotification(user_id, token, entityID, lang).enqueue(callback);
    }


    @Override
    public void setPayment(String user_id, String token, String amount, String source_id, String source_type, String destination_id, String accountId, Callback<RegisterationResponse> registerationResponse) {
        settingApi.setPayment(user_id, token, amount, source_id, source_type, destination_id, accountId).enqueue(registerationResponse);
    }

    @Override
    public void aboutUs(String user_id, String token, Callback<AboutResp> resp) {
        settingApi.aboutUs(user_id, token).enqueue(resp);
    }

    @Override
    public void contactUs(String user_id, String token, Callback<ContactResp> resp) {
        settingApi.contactUs(user_id, token).enqueue(resp);
    }

    @Override
    public void getSocial(String user_id, String entityId, Callback<SocialResponse> socialResponseCallback) {
        settingApi.getSocial(user_id, entityId).enqueue(socialResponseCallback);
    }

    @Override
    public void terms(String user_id, String entityId, String type, Callback<TermsResponse> termsResponseCallback) {
        settingApi.terms(user_id, entityId, type).enqueue(termsResponseCallback);
    }

    @Override
    public void policy(String user_id, String entityId, String type, Callback<TermsResponse> termsResponseCallback) {
        settingApi.policy(user_id, entityId, type).enqueue(termsResponseCallback);
    }

}
