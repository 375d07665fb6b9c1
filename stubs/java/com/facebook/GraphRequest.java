// Stands in for the Facebook SDK's GraphRequest: the /me request answers from the account that logged in.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * Parameters are ignored, so requested fields never narrow the answer: it always has id, name
     * and email, plus picture when a photo exists.
     */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = null;
            if (accessToken != null) {
                Bundle account = accessToken.account;
                try {
                    me = new JSONObject().put("id", account.getString("id"))
                            .put("name", account.getString("displayName"))
                            .put("email", account.getString("email"));
                    if (account.getString("photoUrl") != null) {
                        me.put("picture", new JSONObject().put("data", new JSONObject().put("url", account.getString("photoUrl"))));
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            callback.onCompleted(me, new GraphResponse(me));
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
