/*
 * Declares Retrofit calls to sign up with form fields, activate an account with a code, and log in
 * or sign up through a SocialLoginRequest body. Only the two social calls skip form encoding.
 */
package com.torrivan.api;

import com.torrivan.data.models.SocialLoginRequest;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.RegisterationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RegistrationApi {
    @POST("user/activate-account")
    @FormUrlEncoded
    Call<EmptyResponse> activateAccount(@Field("email") String email, @Field("code") int code, @Field("account_id") String accountId, @Field("lang") String lang);

    @POST("user/sign-up")
    @FormUrlEncoded
    Call<RegisterationResponse> registerUser(@Field("name") String name, @Field("mobile") String mobile, @Field("email") String email, @Field("password") String password, @Field("gender") String gender, @Field("birthday") String birthday, @Field("account_id") String accountId, @Field("lang") String lang);

    /**
     * This call and socialRegister share the same request and reply types and differ only by path.
     */
    @POST("user/social-login")
    Call<RegisterationResponse> socialLogin(@Body SocialLoginRequest socialLoginRequest);

    @POST("user/social-signup")
    Call<RegisterationResponse> socialRegister(@Body SocialLoginRequest socialLoginRequest);
}
