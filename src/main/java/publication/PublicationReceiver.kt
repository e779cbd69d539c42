package publication

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.torvibex.ui.dashboard.publication.PublicationActivity
import logging.Logger

/**
 * The screen's receivers. By mode: 0 "layout_receiver", the sync server's layout for this client;
 * 1 screen on and off; 2 HDMI plugged in or out. The last two report the screen's status.
 */
class PublicationReceiver(private val activity: PublicationActivity, private val mode: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        Logger.instance.info("Publication > receiver $mode > ${intent.action}")
        when (mode) {
            0 -> if (activity.playAllowed()) {
                activity.currentLayoutIndex = intent.getIntExtra("position", 0)
                activity.showPublicationAt(activity.currentLayoutIndex)
            }
            1 -> activity.updateScreenStatus("screenState", intent.action == Intent.ACTION_SCREEN_ON)
            2 -> activity.updateScreenStatus("hdmi", intent.getBooleanExtra("state", false))
        }
    }
}
