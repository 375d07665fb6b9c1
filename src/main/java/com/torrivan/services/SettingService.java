package com.torrivan.services;

import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.RegisterationResponse;
import com.torrivan.data.responses.SocialResponse;
import com.torrivan.data.responses.TermsResponse;
import com.torrivan.data.responses.resp.AboutResp;
import com.torrivan.data.responses.resp.ContactResp;

import retrofit2.Callback;

/**
 * Settings and account calls; each returns at once and reports through the callback.
 */
public interface SettingService {
    /**
     * Public content such as contact details is fetched by platform and account id, without a user
     * token.
     */
    void  contactUs(final String platfrom_id, final String account_id, final Callback<ContactResp> callback);
    void  aboutUs(final String platfrom_id, final String account_id, final Callback<AboutResp> callback);
    void  updatePassword(final String user_id, final String token,final String old_password,final String new_password,final String language,  final Callback<EmptyResponse> callback);
    void  terms(final String platfrom_id, final String account_id, final String user_id , final Callback<TermsResponse> callback);
    void  policy(final String platfrom_id, final String account_id, final String user_id,final Callback<TermsResponse> callback);
    /**
     * Used to register the FCM token for a device; the platform id travels as a string.
     */
    void  setToken(final String user_id,final String token, final String device_id,final String platform_id,final String language, final String account_id, final Callback<EmptyResponse> callback);
    void  switchNotification(final String user_id,final String token, final String type,final String status, final Callback<EmptyResponse> callback);
    void  logout(final String user_id,final String token,final String platform_id,final String language,final Callback<EmptyResponse> callback);
    /**
     * Card number, expiry date and security code are passed as plain strings.
     */
    void  setPayment(final String user_id, final String token, final String user_paybale_status,final String cardNumber,final String expireDate, final String securityCode,final String language, final Callback<RegisterationResponse> callback);
    void  getSocial(final String platfrom_id, final String account_id, final Callback<SocialResponse> callback);

}
