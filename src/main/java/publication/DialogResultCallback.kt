package publication

import com.torvibex.ui.dashboard.publication.PublicationActivity

/**
 * A confirmed question: mode 0 leaves (through finish(), as every exit of the player) although
 * content still waits to download; mode 1 asks the kiosk app to turn kiosk mode on.
 */
class DialogResultCallback(private val activity: PublicationActivity, private val mode: Int) : () -> Unit {
    override fun invoke() {
        if (mode == 0) activity.finish() else activity.sendStatusBroadcast("enableKiosk")
    }
}
