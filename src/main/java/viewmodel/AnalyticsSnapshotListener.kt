/*
 * Firestore listener: on error it logs and leaves c_2.b unchanged.
 */
package viewmodel

import com.bumptech.glide.c_2
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import logging.Logger

/** The Analytics/neon_screens document switches the app's analytics events on or off ("enabled"). */
class AnalyticsSnapshotListener(@Suppress("unused") private val mode: Int = 1) : EventListener<DocumentSnapshot> {
    override fun onEvent(snapshot: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            Logger.error(error, "FIREBASE :-:-: Analytics listener failed")
            return
        }
        // True only when the field holds the boolean true. A missing snapshot, a missing field or
        // the string "true" gives false.
        c_2.b = snapshot?.get("enabled") == true
    }
}
