// Stands in for Google Sign-In's GoogleSignIn: the last signed-in account, kept in the app's preferences.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

public final class GoogleSignIn {
    private static final String PREFS = "google_sign_in";

    private GoogleSignIn() {
    }

    /**
     * This stub rebuilds only the id, name, e-mail and photo URL from the app's preferences, and
     * gives null when no id is stored.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        return id == null ? null : new GoogleSignInAccount(id, prefs.getString("displayName", null),
                prefs.getString("email", null), prefs.getString("photoUrl", null));
    }

    public static void setLastSignedInAccount(Context context, GoogleSignInAccount account) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("id", account.getId())
                .putString("displayName", account.getDisplayName())
                .putString("email", account.getEmail())
                .putString("photoUrl", account.getPhotoUrl() == null ? null : account.getPhotoUrl().toString())
                .apply();
    }
}
