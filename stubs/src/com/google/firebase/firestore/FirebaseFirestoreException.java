// Stand-in for Firebase Firestore's FirebaseFirestoreException (com.google.firebase:firebase-firestore),
// not served here: the error a snapshot listener may receive. The in-memory store never fails.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String detailMessage) {
        super(detailMessage);
    }
}
