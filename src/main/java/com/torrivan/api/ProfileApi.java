/*
 * Declares Retrofit calls that fetch a doctor or user profile, update a profile and set an image.
 * All four map their replies to RegisterationResponse.
 */
package com.torrivan.api;

import com.torrivan.data.models.UpdateProfileModel;
import com.torrivan.data.responses.RegisterationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ProfileApi {
    @POST("user/get-doctor-profile")
    @FormUrlEncoded
    Call<RegisterationResponse> getDoctorProfile(@Field("lang") String lang, @Field("account_id") String accountId);

    @POST("user/get-profile")
    @FormUrlEncoded
    Call<RegisterationResponse> getProfile(@Field("user_id") String userId, @Field("lang") String lang, @Field("account_id") String accountId);

    /**
     * Has no FormUrlEncoded annotation, so the client's configured converter writes the whole
     * UpdateProfileModel as the request body.
     */
    @POST("user/update-profile")
    Call<RegisterationResponse> updateProfile(@Body UpdateProfileModel updateProfileModel);

    /**
     * The image travels as a string form field next to kind, not as a multipart file.
     */
    @POST("user/set-image")
    @FormUrlEncoded
    Call<RegisterationResponse> uploadImage(@Field("user_id") String userId, @Field("image") String image, @Field("kind") String kind, @Field("account_id") String accountId);
}
