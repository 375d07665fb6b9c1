/*
 * Declares Retrofit calls for settings content, logout, notification token registration and
 * switching, payment details and password change. Each call form-posts its fields with lang and
 * account_id and returns a Call that the caller must execute or enqueue. Logout, token
 * registration and notification switching each send a serial field next to user_id.
 */
package com.torrivan.api;

import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.RegisterationResponse;
import com.torrivan.data.responses.SocialResponse;
import com.torrivan.data.responses.TermsResponse;
import com.torrivan.data.responses.resp.AboutResp;
import com.torrivan.data.responses.resp.ContactResp;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SettingApi {
    @POST("settings/about-us")
    @FormUrlEncoded
    Call<AboutResp> aboutUs(@Field("lang") String lang, @Field("account_id") String accountId);

    @POST("settings/contact-us")
    @FormUrlEncoded
    Call<ContactResp> contactUs(@Field("lang") String lang, @Field("account_id") String accountId);

    @POST("settings/socials")
    @FormUrlEncoded
    Call<SocialResponse> getSocial(@Field("lang") String lang, @Field("account_id") String accountId);

    @POST("user/logout")
    @FormUrlEncoded
    Call<EmptyResponse> logout(@Field("user_id") String userId, @Field("serial") String serial, @Field("lang") String lang, @Field("account_id") String accountId);

    /**
     * The policy and terms calls post to the same settings/conditions path with identical fields,
     * so only the type value the caller passes tells them apart.
     */
    @POST("settings/conditions")
    @FormUrlEncoded
    Call<TermsResponse> policy(@Field("lang") String lang, @Field("account_id") String accountId, @Field("type") String type);

    /**
     * Posts card number, holder name, expiry date and cvv as form fields to update-profile, and
     * maps the reply to RegisterationResponse.
     */
    @POST("update-profile")
    @FormUrlEncoded
    Call<RegisterationResponse> setPayment(@Field("user_id") String userId, @Field("card_number") String cardNumber, @Field("holder_name") String holderName, @Field("expire_date") String expireDate, @Field("cvv") String cvv, @Field("lang") String lang, @Field("account_id") String accountId);

    /**
     * The platform value is a free string that the caller passes alongside token and serial.
     */
    @POST("notification/set-token")
    @FormUrlEncoded
    Call<EmptyResponse> setToken(@Field("user_id") String userId, @Field("token") String token, @Field("serial") String serial, @Field("platform") String platform, @Field("lang") String lang, @Field("account_id") String accountId);

    /**
     * Takes no on or off flag. It sends only the user, serial, lang and account fields.
     */
    @POST("switch-notification")
    @FormUrlEncoded
    Call<EmptyResponse> switchNotification(@Field("user_id") String userId, @Field("serial") String serial, @Field("lang") String lang, @Field("account_id") String accountId);

    @POST("settings/conditions")
    @FormUrlEncoded
    Call<TermsResponse> terms(@Field("lang") String lang, @Field("account_id") String accountId, @Field("type") String type);

    @POST("user/change-password")
    @FormUrlEncoded
    Call<EmptyResponse> updatePassword(@Field("user_id") String userId, @Field("old_password") String oldPassword, @Field("new_password") String newPassword, @Field("lang") String lang, @Field("account_id") String accountId);
}
