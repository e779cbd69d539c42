// Stand-in for Firebase Firestore's EventListener (com.google.firebase:firebase-firestore), not
// served here: receives a snapshot, or the error that ended the listening.
package com.google.firebase.firestore;

import androidx.annotation.Nullable;

public interface EventListener<T> {
    void onEvent(@Nullable T value, @Nullable FirebaseFirestoreException error);
}
