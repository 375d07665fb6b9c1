/*
 * Asynchronous profile calls whose results all arrive as RegisterationResponse. ProfileServiceImpl
 * forwards each call to ProfileApi.
 */
package com.torrivan.services;

import com.torrivan.data.models.UpdateProfileModel;
import com.torrivan.data.responses.RegisterationResponse;

import retrofit2.Callback;

public interface ProfileService {
    /**
     * Reads one user's profile by user_id, whereas getDoctorProfile needs no id.
     */
    void getProfile(String user_id, String lang,String account_id, Callback<RegisterationResponse> responseCallback);

    void getDoctorProfile(String lang , String account_id ,Callback<RegisterationResponse> responseCallback);

    /**
     * All changed fields travel in one UpdateProfileModel, not as separate parameters.
     */
    void updateProfile(UpdateProfileModel model, Callback<RegisterationResponse> responseCallback);

    /**
     * The image is passed as a String, not as a multipart part like PatientService.setAttachment.
     */
    void uploadImage(String user_id, String image, String kind,String account_id, Callback<RegisterationResponse> responseCallback);
}
