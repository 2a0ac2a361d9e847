// Working replacement for a Firebase Realtime Database snapshot (see FirebaseDatabase): a copy of
// one node, mapped to the class asked for; null where the node is absent.
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    public <T> T getValue(Class<T> valueType) {
        return node == null ? null : FirebaseDatabase.GSON.fromJson(node, valueType);
    }
}
