package com.torvibex.ui.dashboard.download

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import logging.Logger
import viewmodel.AnalyticsSnapshotListener

typealias AnalyticsListener = AnalyticsSnapshotListener
typealias RemoteCommandsDevListener = RemoteCommandsListener

/**
 * This display's command document while the download screen shows (RemoteCommands, and
 * remoteCommandsdev under the other name): "logout" and "reboot" leave for login through the
 * screen, as on the publication screen. The other commands have no counterpart here: the download
 * under way fetches the content again, and the publication screen that follows reports its status.
 * The snapshot that comes when the listener is added is what was already there, so only later
 * ones act.
 */
class RemoteCommandsListener(private val displayId: String, private val activity: DownloadActivity) :
    EventListener<DocumentSnapshot> {
    private var attached = false

    override fun onEvent(snapshot: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            Logger.error(error, "FIREBASE :-:-: Download > remote commands failed > displayId=$displayId")
            return
        }
        if (!attached) {
            attached = true
            return
        }
        when (snapshot?.getString("command")) {
            "logout" -> activity.logout(false)
            "reboot" -> activity.logout(true)
        }
    }
}
