/*
 * Declares asynchronous calls for app settings and account upkeep. These cover public content,
 * password change, device token and notification switch, logout, payment card and social links.
 */
package com.torrivan.services;

import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.RegisterationResponse;
import com.torrivan.data.responses.SocialResponse;
import com.torrivan.data.responses.TermsResponse;
import com.torrivan.data.responses.resp.AboutResp;
import com.torrivan.data.responses.resp.ContactResp;

import retrofit2.Callback;

public interface SettingService {
    /**
     * Public content such as contact details is fetched by language and account id, without a user
     * id.
     */
    void  contactUs(final String lang, final String account_id, final Callback<ContactResp> callback);
    /**
     * Like contactUs, it needs only the language and account id.
     */
    void  aboutUs(final String lang, final String account_id, final Callback<AboutResp> callback);
    /**
     * The old password is sent alongside the new one for the server to check.
     */
    void  updatePassword(final String user_id, final String old_password,final String new_password,final String lang,final String account_id,  final Callback<EmptyResponse> callback);
    /**
     * terms and policy share TermsResponse and both take a type string, which is passed through
     * unchanged.
     */
    void  terms(final String lang, final String account_id, final String type , final Callback<TermsResponse> callback);
    void  policy(final String lang, final String account_id, final String type,final Callback<TermsResponse> callback);
    /**
     * Used to register the FCM token for a device; the platform travels as a string.
     */
    void  setToken(final String user_id,final String token, final String serial,final String platform,final String lang, final String account_id, final Callback<EmptyResponse> callback);
    /**
     * The device is named by serial. MyInstanceIDListenerService passes the ANDROID_ID as the
     * serial to setToken.
     */
    void  switchNotification(final String user_id,final String serial, final String lang,final String account_id, final Callback<EmptyResponse> callback);
    /**
     * Logout also sends the device serial along with the user id.
     */
    void  logout(final String user_id,final String serial,final String lang,final String account_id,final Callback<EmptyResponse> callback);
    /**
     * Card details go out as separate strings, and the answer comes back as a
     * RegisterationResponse.
     */
    void  setPayment(final String user_id, final String card_number, final String holder_name,final String expire_date,final String cvv, final String lang,final String account_id, final Callback<RegisterationResponse> callback);
    /**
     * Social links are read by language and account id only.
     */
    void  getSocial(final String lang, final String account_id, final Callback<SocialResponse> callback);

}
