package publication

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.torvibex.R
import com.torvibex.ui.dashboard.publication.PublicationActivity
import logging.Logger

/**
 * Acts on this display's document: mode 0 (ScreenUpdates) refreshes the content on any change;
 * modes 1 (remoteCommandsdev) and 2 (RemoteCommands) run the document's "command". The snapshot
 * that comes when the listener is added is what was already there, so only later ones act.
 */
class RemoteCommandListener(
    private val activity: PublicationActivity,
    private val displayId: String,
    private val mode: Int
) : EventListener<DocumentSnapshot> {
    private var attached = false

    override fun onEvent(snapshot: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            Logger.instance.error(error, "FIREBASE :-:-: Publication > listener $mode failed > displayId=$displayId")
            return
        }
        if (!attached) {
            attached = true
            return
        }
        if (snapshot == null || !snapshot.exists()) return
        val command = if (mode == 0) "refresh" else snapshot.getString("command") ?: return
        Logger.instance.info("FIREBASE :-:-: Publication > remote command=$command > displayId=$displayId")
        when (command) {
            "refresh" -> activity.fetchDisplayInfo()
            "restart" -> if (activity.playAllowed()) activity.restartPublication("remote command")
            "reboot" -> activity.logoutDisplay(false)
            "logout" -> activity.logoutDisplay(true)
            "erase" -> activity.restartApp()
            "status" -> activity.updateScreenStatus("remote command", true)
            "update" -> activity.openStoreOrDownload(activity.getString(R.string.apk_url))
        }
    }
}
