// Stands in for the Facebook SDK's AccessToken: the account the login screen returned (extras id, displayName, email, photoUrl).
package com.facebook;

import android.os.Bundle;

public class AccessToken {
    private static AccessToken current;

    final Bundle account;

    AccessToken(Bundle account) {
        this.account = account;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public boolean isExpired() {
        return false;
    }
}
