// Stand-in for Firebase Firestore's CollectionReference (com.google.firebase:firebase-firestore),
// not served here: a collection path of the in-memory store.
package com.google.firebase.firestore;

public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + documentPath, documentPath);
    }
}
