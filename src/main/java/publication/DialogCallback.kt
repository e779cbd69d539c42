package publication

import com.torvibex.ui.dashboard.publication.PublicationActivity

/**
 * A confirmed exit: mode 0 leaves kiosk mode, mode 1 closes the player. Both leave through
 * finish(), which sends the offline status and releases what the screen holds.
 */
class DialogCallback(private val activity: PublicationActivity, private val mode: Int) : () -> Unit {
    override fun invoke() {
        if (mode == 0) activity.sendStatusBroadcast("exitKiosk")
        activity.finish()
    }
}
