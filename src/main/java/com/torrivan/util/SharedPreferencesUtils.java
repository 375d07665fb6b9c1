/*
 * Provides two groups of preference helpers backed by different private files. The generic put,
 * get and clearAllData methods use a cached store named "SHARED_PREFERENCES", opened lazily.
 * getSharedPreferences and the token methods open the file named by SHARED_PREFERANCE_NAME from
 * the given context. Each generic method calls init first if the cache is still null, so callers
 * never need to call it themselves. Generic writes commit synchronously, while the token setter
 * applies asynchronously.
 */
package com.torrivan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.torrivan.R;
import com.torrivan.app.MyApplication;

public class SharedPreferencesUtils
{
    public static final String  USER_NUMBER = "userNumber";
    public static final String CART_ID = "cartId";

    private static final String SHARED_PREFERANCE_NAME = "prefrence_name";

    /**
     * This cached handle is set by init and stays null until the first generic call.
     */
    private static SharedPreferences sharedPreferences = null;


    public static void init()
    {
        sharedPreferences = MyApplication.getAppContext().getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value)
    {
        if (sharedPreferences == null)
        {
            init();
        }
        Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static SharedPreferences getSharedPreferences(Context mContext) {
        return mContext.getSharedPreferences(SHARED_PREFERANCE_NAME, mContext.MODE_PRIVATE);
    }
    public static void setUserToken(Context mContext, String token) {
        getSharedPreferences(mContext).edit().putString(mContext.getString(R.string.fcm_token), token).apply();
    }

    public static String getUserToken(Context mContext) {
        return getSharedPreferences(mContext).getString(mContext.getString(R.string.fcm_token), "");
    }


    /**
     * This clears only the cached store, so a token saved by setUserToken in the other file
     * survives.
     */
    public static void clearAllData()
    {
        if (sharedPreferences == null)
        {
            init();
        }
        Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    public static void putBoolean(String key, boolean value)
    {
        if (sharedPreferences == null)
        {
            init();
        }
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Missing keys give null here, -1 from getInt and false from getBoolean, so callers must treat
     * these values as "not set".
     */
    public static String getString(String key)
    {
        if (sharedPreferences == null)
        {
            init();
        }
        return sharedPreferences.getString(key, null);
    }

    public static int getInt(String key)
    {
        if (sharedPreferences == null)
        {
            init();
        }
        return sharedPreferences.getInt(key, -1);
    }

    public static boolean getBoolean(String key)
    {
        if (sharedPreferences == null)
        {
            init();
        }
        return sharedPreferences.getBoolean(key, false);
    }
}
