/*
 * Implements ProfileService over a ProfileApi proxy that is created once from the shared Retrofit
 * instance. Each method forwards its arguments unchanged and enqueues the call with the caller's
 * callback.
 */
package com.torrivan.services.impl;

import com.torrivan.api.ProfileApi;
import com.torrivan.data.models.UpdateProfileModel;
import com.torrivan.data.responses.RegisterationResponse;
import com.torrivan.services.BaseService;
import com.torrivan.services.ProfileService;

import io.github.norvitra.Spork;
import io.github.norvitra.annotations.BindComponent;
import io.github.norvitra.annotations.ComponentScope;

import retrofit2.Callback;

/**
 * The SINGLETON scope shares one ProfileApi proxy among every component that binds this service.
 */
@ComponentScope(ComponentScope.Scope.SINGLETON)
public class ProfileServiceImpl implements ProfileService {
    @BindComponent(BaseServiceImpl.class)
    BaseService baseService;

    ProfileApi profileApi;



    /**
     * Spork.bind(this) must run before baseService is read on the next line.
     */
    public ProfileServiceImpl() {
        Spork.bind(this);
        profileApi = baseService.getRetrofit().create(ProfileApi.class);
    }

    @Override
    public void getProfile(String user_id, String lang,String account_id, Callback<RegisterationResponse> responseCallback) {
        // The call is asynchronous, and errors reach the callback rather than the caller.
        profileApi.getProfile(user_id,lang, account_id).enqueue(responseCallback);
    }

    @Override
    public void getDoctorProfile(String lang, String account_id, Callback<RegisterationResponse> responseCallback) {
        // No user id is passed for the doctor profile.
        profileApi.getDoctorProfile(lang,account_id).enqueue(responseCallback);

    }

    @Override
    public void updateProfile(UpdateProfileModel model, Callback<RegisterationResponse> responseCallback) {
        // The model object is handed to ProfileApi as is, without being split into fields.
        profileApi.updateProfile(model).enqueue(responseCallback);

    }

    @Override
    public void uploadImage(String user_id, String image, String kind,String account_id, Callback<RegisterationResponse> responseCallback) {
        // The image String is forwarded without change.
        profileApi.uploadImage(user_id,image, kind,account_id).enqueue(responseCallback);

    }
}
