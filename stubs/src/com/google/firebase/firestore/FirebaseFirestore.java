// Stand-in for Firebase Firestore's FirebaseFirestore (com.google.firebase:firebase-firestore), not
// served here: an in-memory document store. Setting a document stores a copy of its data and
// delivers a snapshot to the document's listeners on the main looper, as the real SDK does; a
// listener gets the document's current snapshot when it is added, a missing one included.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Map<String, Object>> documents = new HashMap<>();
    private final Map<String, List<Registration>> listeners = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized ListenerRegistration listen(String path, String id, EventListener<DocumentSnapshot> listener) {
        Registration registration = new Registration(path, listener);
        listeners.computeIfAbsent(path, key -> new ArrayList<>()).add(registration);
        deliver(registration, new DocumentSnapshot(id, documents.get(path)));
        return registration;
    }

    synchronized void set(String path, String id, Map<String, Object> data) {
        Map<String, Object> copy = new HashMap<>(data);
        documents.put(path, copy);
        for (Registration registration : listeners.getOrDefault(path, new ArrayList<>())) {
            deliver(registration, new DocumentSnapshot(id, copy));
        }
    }

    private void deliver(Registration registration, DocumentSnapshot snapshot) {
        mainHandler.post(() -> {
            if (registration.active) {
                registration.listener.onEvent(snapshot, null);
            }
        });
    }

    private final class Registration implements ListenerRegistration {
        final String path;
        final EventListener<DocumentSnapshot> listener;
        volatile boolean active = true;

        Registration(String path, EventListener<DocumentSnapshot> listener) {
            this.path = path;
            this.listener = listener;
        }

        @Override
        public void remove() {
            active = false;
            synchronized (FirebaseFirestore.this) {
                List<Registration> registrations = listeners.get(path);
                if (registrations != null) {
                    registrations.remove(this);
                }
            }
        }
    }
}
