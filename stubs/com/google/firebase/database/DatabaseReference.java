// Working replacement for a Firebase Realtime Database reference (see FirebaseDatabase): it writes
// objects into the in-memory tree as the real client maps them, public fields by name, and reads
// them back once on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.segments(new ArrayList<>(path), pathString));
    }

    // Replaces the node at this path; null removes it.
    public void setValue(Object value) {
        database.write(path, value == null ? null : FirebaseDatabase.GSON.toJsonTree(value));
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(database.read(path))));
    }
}
