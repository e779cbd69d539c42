package publication

import com.torvibex.ui.dashboard.publication.PublicationActivity
import extensions.ViewExtensions

/** The screen's delayed steps; mode is the step, as the screen posts them. */
class PublicationRunnable(private val activity: PublicationActivity, private val mode: Int) : Runnable {
    override fun run() {
        val binding = activity.binding
        when (mode) {
            // Five minutes after the Wi-Fi indicator showed: hide it, and show it again while offline.
            0 -> {
                ViewExtensions.hide(binding.llWifiIndicator)
                activity.showWifiIndicator(false)
            }
            1 -> {
                ViewExtensions.hide(binding.details.downloadProgress)
                if (activity.playAllowed()) activity.restartPublication("onDownloadFinished")
            }
            2 -> activity.updateMenuButtons()
            3 -> {
                activity.restartScheduled = false
                if (activity.playAllowed()) activity.restartPublication("back")
            }
            // A minute after the update banner: the banner gives way to the update button.
            4 -> {
                ViewExtensions.hide(binding.llInformation)
                ViewExtensions.show(binding.llUpdateButton)
            }
        }
    }
}
