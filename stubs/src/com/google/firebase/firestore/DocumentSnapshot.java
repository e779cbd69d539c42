// Stand-in for Firebase Firestore's DocumentSnapshot (com.google.firebase:firebase-firestore), not
// served here: a document's id and data at one moment.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    @Nullable
    public Map<String, Object> getData() {
        return data == null ? null : new HashMap<>(data);
    }

    @Nullable
    public Object get(@NonNull String field) {
        // Takes the name as one key, whereas Firestore reads a dotted name as a nested field path.
        return data == null ? null : data.get(field);
    }

    @Nullable
    public String getString(@NonNull String field) {
        return (String) get(field);
    }
}
