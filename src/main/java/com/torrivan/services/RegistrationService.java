/*
 * Asynchronous sign-up, account activation and social sign-in calls, forwarded by
 * RegistrationServiceImpl to RegistrationApi.
 */
package com.torrivan.services;

import com.torrivan.data.models.SocialLoginRequest;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.RegisterationResponse;

import retrofit2.Callback;

public interface RegistrationService {
    /**
     * Here account_id comes before lang, the reverse of most other services. Every parameter is a
     * String, so a swapped order still compiles.
     */
    void registerUser(final String name, final String mobile, final String email, final String password, final String gender, final String birthday, final String account_id, final String lang, final Callback<RegisterationResponse> callback);
    /**
     * The activation code is an int, and the account is identified by email rather than by user
     * id.
     */
    void activeUser(final String email, final int code, final String account_id, final String lang, final Callback<EmptyResponse> callback);
    /**
     * socialLogin and socialRegister both take a SocialLoginRequest and return a
     * RegisterationResponse.
     */
    void socialLogin(final SocialLoginRequest model, final Callback<RegisterationResponse> callback);
    void socialRegister(final SocialLoginRequest model, final Callback<RegisterationResponse> callback);
}
