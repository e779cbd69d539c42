// Stand-in for Firebase Firestore's ListenerRegistration (com.google.firebase:firebase-firestore),
// not served here: removing it stops the listener's snapshots, pending ones included.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
