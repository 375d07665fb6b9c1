/*
 * Tests that a token refresh stores the new token locally and sends it to the stub server only
 * when a user is logged in. The server's log records each push token along with the user id.
 */
package com.torrivan.push;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.torrivan.AppTest;
import com.torrivan.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MyInstanceIDListenerServiceTest extends AppTest {

    /** Starts the service with a token event, as the host does, and returns the new token. */
    private static String refreshToken() {
        // Starts the service with the token event action. The token is then read back from the
        // instance id so the test can compare it with the stored one.
        Robolectric.buildService(MyInstanceIDListenerService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        return FirebaseInstanceId.getInstance().getToken();
    }

    @Test
    public void aNewTokenIsStoredAndSentForTheLoggedInUser() {
        logIn();
        String token = refreshToken();
        assertEquals(token, SharedPreferencesUtil.getUserToken(context()));
        // Sending happens asynchronously, so the test waits for the server log line instead of
        // checking once.
        waitFor(() -> serverLog().contains("push token of user 1001: " + token));
    }

    @Test
    public void aNewTokenIsStoredButNotSentWhenLoggedOut() {
        String token = refreshToken();
        assertEquals(token, SharedPreferencesUtil.getUserToken(context()));
        // Idling first gives any queued send a chance to run, so an absent log line means nothing
        // was sent.
        ShadowLooper.idleMainLooper();
        assertFalse(serverLog().contains("push token"));
    }
}
