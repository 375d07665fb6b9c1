// Stands in for Firebase Realtime Database's DatabaseReference: a path in the REST tree.
package com.google.firebase.database;

import java.util.UUID;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    public DatabaseReference push() {
        // Keys are a dash, the millisecond time and eight random characters, not the SDK's
        // 20-character push IDs.
        return child("-" + System.currentTimeMillis() + UUID.randomUUID().toString().substring(0, 8));
    }

    public void setValue(Object value) {
        database.write(path, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(listener);
    }
}
