// Stands in for Google Play services' Auth: sign-in goes through a screen the app starts ("com.google.android.gms.auth.SIGN_IN") whose result extras (id, displayName, email, photoUrl) are the account.
package com.google.android.gms.auth.api;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

public final class Auth {
    public static final Object GOOGLE_SIGN_IN_API = new Object();
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }

    public static final class GoogleSignInApi {
        private Context context;

        public Intent getSignInIntent(GoogleApiClient client) {
            context = client.getContext();
            return new Intent("com.google.android.gms.auth.SIGN_IN");
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || data.getStringExtra("id") == null) {
                return new GoogleSignInResult(null);
            }
            GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra("id"),
                    data.getStringExtra("displayName"), data.getStringExtra("email"), data.getStringExtra("photoUrl"));
            // The account is saved with the context from the last getSignInIntent call, so a
            // result read before any such call has no context here; the real API needs no such
            // order.
            GoogleSignIn.setLastSignedInAccount(context, account);
            return new GoogleSignInResult(account);
        }

        public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
            return new OptionalPendingResult<>(new GoogleSignInResult(GoogleSignIn.getLastSignedInAccount(client.getContext())));
        }
    }
}
