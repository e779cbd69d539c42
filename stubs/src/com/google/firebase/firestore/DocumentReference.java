// Stand-in for Firebase Firestore's DocumentReference (com.google.firebase:firebase-firestore), not
// served here: one document of the in-memory store. set() returns nothing here (the real one
// returns a Play services Task, which is not served either).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String path, String id) {
        this.firestore = firestore;
        this.path = path;
        this.id = id;
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(path, id, listener);
    }

    public void set(Map<String, Object> data) {
        firestore.set(path, id, data);
    }
}
