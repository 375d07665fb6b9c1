/*
 * Declares Retrofit calls for login, requesting a forgotten password and resetting the password.
 * Each call form-posts its own fields plus lang and account_id, and nothing is sent until the
 * returned Call is executed or enqueued.
 */
package com.torrivan.api;

import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.LoginResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi {
    @POST("user/forgot-password")
    @FormUrlEncoded
    Call<LoginResponse> forgetPassword(@Field("email") String email, @Field("lang") String lang, @Field("account_id") String accountId);

    @POST("user/login")
    @FormUrlEncoded
    Call<LoginResponse> loginUser(@Field("email") String email, @Field("password") String password, @Field("lang") String lang, @Field("account_id") String accountId);

    /**
     * Sends user_id and code as strings, and maps the reply to EmptyResponse instead of
     * LoginResponse.
     */
    @POST("user/reset-password")
    @FormUrlEncoded
    Call<EmptyResponse> resetPassword(@Field("user_id") String userId, @Field("password") String password, @Field("code") String code, @Field("lang") String lang, @Field("account_id") String accountId);
}
