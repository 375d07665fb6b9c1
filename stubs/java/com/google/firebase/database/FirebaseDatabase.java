// Stands in for Firebase Realtime Database: a client of a REST tree (GET/PUT <url>/<path>.json) whose URL is the string resource firebase_database_url.
package com.google.firebase.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final String url;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<ValueEventListener, String> listeners = new HashMap<>();

    private FirebaseDatabase(Context context) {
        url = context.getString(context.getResources().getIdentifier("firebase_database_url", "string", context.getPackageName()));
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            try {
                instance = new FirebaseDatabase((Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    void addListener(String path, ValueEventListener listener) {
        listeners.put(listener, path);
        read(path, listener);
    }

    void removeListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    void write(final String path, Object value) {
        Request request = new Request.Builder().url(url + "/" + path + ".json")
                .put(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(value))).build();
        // A failed write is dropped silently, and listeners hear of a write only after the server
        // accepts it; the SDK raises listeners locally at once.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                if (response.isSuccessful()) {
                    main.post(() -> {
                        // Listeners are re-read only after this client's own writes, so changes
                        // made elsewhere never reach them, unlike the SDK's pushed updates.
                        for (Map.Entry<ValueEventListener, String> entry : new HashMap<>(listeners).entrySet()) {
                            String other = entry.getValue() + "/";
                            if ((path + "/").startsWith(other) || other.startsWith(path + "/")) {
                                read(entry.getValue(), entry.getKey());
                            }
                        }
                    });
                }
            }
        });
    }

    private void read(final String path, final ValueEventListener listener) {
        client.newCall(new Request.Builder().url(url + "/" + path + ".json").build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(path, listener, null, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                deliver(path, listener, response.isSuccessful() ? body : null, "HTTP " + response.code() + " " + body);
            }
        });
    }

    private void deliver(final String path, final ValueEventListener listener, final String json, final String error) {
        main.post(() -> {
            // One path is kept per listener, so replies for a listener since removed or re-added
            // elsewhere are dropped; the SDK lets one listener watch several locations.
            if (!path.equals(listeners.get(listener))) {
                return;
            }
            if (json != null) {
                listener.onDataChange(new DataSnapshot(DataSnapshot.toValue(new JsonParser().parse(json))));
            } else {
                listener.onCancelled(new DatabaseError(error));
            }
        });
    }
}
