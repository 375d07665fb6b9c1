/*
 * Stores the app's per-user flags, token and signed-in User in one private preferences file, which
 * every method opens through getSharedPreferences from the application context. The Context
 * argument only supplies the mode constant and, for the token, the string resource used as its
 * key. Each setter writes one key, and the matching getter reads it back with its own default, so
 * a value never written reads as false, 1 or an empty string. The User is kept as Gson JSON.
 * Boolean and int setters save asynchronously with apply, while setUser commits synchronously.
 */
package com.torrivan.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrivan.R;
import com.torrivan.app.MyApplication;
import com.torrivan.data.models.User;
import com.google.gson.Gson;

public final class SharedPreferencesUtil {

    private static final String SHARED_PREFERANCE_NAME = "change_me_patient_app";
    private static final String USER_id_preference = "user_pref";

    private static final String USER_attach = "user_attach";
    private static final String USER_LOGIN_KEY = "login_pref";
    private static final String USER_RESERVE_KEY = "reserve_pref";
    private static final String USER_LOGIN_FB_KEY = "login_fb_pref";
    /**
     * This key string only names the credit-card entry; it has no link to the boolean value stored
     * under it.
     */
    private static final String USER_CREDIT_CARD_KEY = "false";
    private static final String USER_Update_KEY = "edit_pref";
    private static final String PUSH_NOTIFICATIONS_KEY = "push_notification";
    private static final String CURRENT_TAB = "current_tap";

    private SharedPreferencesUtil() {
    }

    /**
     * The lookup always goes through the application context, so callers passing any Activity or
     * Service context reach the same store.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return MyApplication.getAppContext().getSharedPreferences(SHARED_PREFERANCE_NAME, context.MODE_PRIVATE);
    }

    /**
     * The key comes from the fcm_token string resource, so a different resource value points at a
     * different entry; reading before any write returns "".
     */
    public static void setUserToken(Context mContext, String token) {
        getSharedPreferences(mContext).edit().putString(mContext.getString(R.string.fcm_token), token).apply();
    }

    public static String getUserToken(Context mContext) {
        return getSharedPreferences(mContext).getString(mContext.getString(R.string.fcm_token), "");
    }

    public static void setAttachmentUploaded(Context mContext, boolean uploaded) {
        getSharedPreferences(mContext).edit().putBoolean(USER_attach, uploaded).apply();
    }

    public static boolean isAttachmentUploaded(Context mContext) {

        return getSharedPreferences(mContext).getBoolean(USER_attach, false);

    }

    /**
     * Gson parses an empty stored string to null, so a missing entry falls back to a new empty
     * User instead of returning null; when JSON is present, the returned object comes from the
     * second parse.
     */
    public static User getUser(Context mContext) {
        Gson gson = new Gson();
        String json = getSharedPreferences(mContext).getString(USER_id_preference, "");
        return gson.fromJson(json, User.class) == null ? new User() : gson.fromJson(json, User.class);

    }

    /**
     * commit writes before returning, so a getUser call right after sees the new JSON; a null user
     * is saved as the text "null", which getUser turns back into a new User.
     */
    public static void setUser(Context mContext, User user) {
        Gson gson = new Gson();
        String json = gson.toJson(user);
        SharedPreferencesUtil.getSharedPreferences(mContext).edit()
                .putString(USER_id_preference, json).commit();
    }

    public static void setUserLogin(Context mContext, boolean login) {
        getSharedPreferences(mContext).edit().putBoolean(USER_LOGIN_KEY, login).apply();
    }

    public static boolean getUserlogin(Context mContext) {
        return getSharedPreferences(mContext).getBoolean(USER_LOGIN_KEY, false);

    }


    public static void setReserve(Context mContext, boolean reserved) {
        getSharedPreferences(mContext).edit().putBoolean(USER_RESERVE_KEY, reserved).apply();
    }

    public static boolean getReserve(Context mContext) {
        return getSharedPreferences(mContext).getBoolean(USER_RESERVE_KEY, false);

    }

    public static void setUserLoginFb(Context mContext, boolean login) {
        getSharedPreferences(mContext).edit().putBoolean(USER_LOGIN_FB_KEY, login).apply();
    }

    public static boolean getUserloginFb(Context mContext) {
        return getSharedPreferences(mContext).getBoolean(USER_LOGIN_FB_KEY, false);

    }


    public static void setCreditCard(Context mContext, boolean creditCard) {
        getSharedPreferences(mContext).edit().putBoolean(USER_CREDIT_CARD_KEY, creditCard).apply();
    }

    public static boolean getCreditCard(Context mContext) {
        return getSharedPreferences(mContext).getBoolean(USER_CREDIT_CARD_KEY, false);

    }

    public static void setUserProfileUpdate(Context mContext, boolean updated) {
        getSharedPreferences(mContext).edit().putBoolean(USER_Update_KEY, updated).apply();
    }

    public static boolean isProfileUpdated(Context mContext) {
        return getSharedPreferences(mContext).getBoolean(USER_Update_KEY, false);

    }

    /**
     * This deletes the flag instead of storing false; getUserlogin then falls back to its default
     * false, so both give the same reading.
     */
    public static void removelogin(Context mContext) {
        getSharedPreferences(mContext).edit().remove(USER_LOGIN_KEY).apply();
    }

    /**
     * for push notification update
     *
     * @param mContext context
     * @param notificationStatus notification status
     */

    public static void updateNotificationStatus(Context mContext, int notificationStatus) {
        getSharedPreferences(mContext).edit().putInt(PUSH_NOTIFICATIONS_KEY, notificationStatus).apply();
    }

    public static int getNotificationStatus(Context mContext) {
        // With no saved status this returns 1 rather than 0.
        return getSharedPreferences(mContext).getInt(PUSH_NOTIFICATIONS_KEY, 1);
    }

    public static void setCurrentTab(Context mContext, int tab) {
        getSharedPreferences(mContext).edit().putInt(CURRENT_TAB, tab).apply();
    }

    public static int getCurrentTab(Context mContext) {
        // The tab also defaults to 1 when none has been saved.
        return getSharedPreferences(mContext).getInt(CURRENT_TAB, 1);
    }
}
