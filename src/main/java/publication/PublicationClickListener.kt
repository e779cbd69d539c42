/*
 * Dispatches a press of a details-panel button on the mode number fixed when the listener is
 * built. Each mode either calls into PublicationActivity or fades one of the sync or support
 * panels in or out. Several modes share the screen's flags, such as pendingFiles, downloadPending
 * and AppState.addDetailsEnabled.
 */
package publication

import android.content.Intent
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import com.torvibex.R
import com.torvibex.ui.dashboard.publication.PublicationActivity
import downloader.DownloadTask
import extensions.ViewExtensions
import util.AppState

/** The details panel's buttons; mode is the button, as setupScreen wires them. */
class PublicationClickListener(private val activity: PublicationActivity, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val binding = activity.binding
        when (mode) {
            0 -> activity.logoutDisplay(false)
            1 -> {
                activity.updateSyncIp()
                ViewExtensions.fadeVisibility(binding.llSyncDetails, false, binding.details.buttonSyncContent)
                // The sync panel fades first, and the restart happens only if the company status
                // allows playback.
                if (activity.playAllowed()) activity.restartPublication("buttonSync")
            }
            2 -> activity.resultLauncher.launch(Intent(Settings.ACTION_SETTINGS))
            3 -> ViewExtensions.fadeVisibility(binding.llSupport, false, binding.details.buttonSupport)
            4 -> ViewExtensions.fadeVisibility(binding.llSupport, true, binding.layoutSupport.buttonClose)
            5 -> activity.fetchDisplayInfo()
            6 -> activity.logoutDisplay(true)
            7 -> activity.restartApp()
            // Sends a synthetic back key down through the screen's own onKeyDown, so this button
            // acts like the remote's back key.
            8 -> activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            // When pendingFiles is null, nothing happens. Otherwise the flags are cleared and the
            // button is hidden before the download starts, so it cannot be pressed again for the
            // same files. The running task is kept in downloadTask.
            9 -> activity.pendingFiles?.let { files ->
                AppState.addDetailsEnabled = false
                activity.downloadPending = false
                ViewExtensions.hide(binding.details.buttonAddDetails)
                activity.downloadTask = DownloadTask(activity, files, activity).apply { start(false) }
            }
            // Modes 10 and 11 do the same thing: they open the store or download the APK from
            // apk_url.
            10, 11 -> activity.openStoreOrDownload(activity.getString(R.string.apk_url))
            12 -> ViewExtensions.fadeVisibility(binding.llSyncDetails, true, binding.layoutSyncDetails.buttonSync)
            13 -> ViewExtensions.fadeVisibility(binding.llSyncDetails, false, binding.details.buttonSyncContent)
        }
    }
}
