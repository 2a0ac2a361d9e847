// Working replacement for Firebase Realtime Database (a server that can't be had here): one JSON
// tree per process, held in memory. References address its nodes by "/"-separated paths.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {
    static final Gson GSON = new Gson();
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    // The tree's root node is held under the key "" so that every node, the root too, has a parent.
    private final JsonObject holder = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, segments(new ArrayList<>(), path));
    }

    static List<String> segments(List<String> into, String path) {
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                into.add(segment);
            }
        }
        return into;
    }

    synchronized JsonElement read(List<String> path) {
        JsonElement node = holder.get("");
        for (String segment : path) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(segment);
        }
        return node == null ? null : node.deepCopy();
    }

    synchronized void write(List<String> path, JsonElement value) {
        JsonObject parent = holder;
        String key = "";
        for (String segment : path) {
            JsonElement child = parent.get(key);
            if (child == null || !child.isJsonObject()) {
                child = new JsonObject();
                parent.add(key, child);
            }
            parent = child.getAsJsonObject();
            key = segment;
        }
        if (value == null) {
            parent.remove(key);
        } else {
            parent.add(key, value);
        }
    }
}
