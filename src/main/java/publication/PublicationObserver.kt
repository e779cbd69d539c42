package publication

import androidx.core.content.FileProvider
import androidx.work.WorkInfo
import app.core.model.Display
import com.torvibex.ui.dashboard.publication.PublicationActivity
import extensions.ViewExtensions
import logging.Logger
import util.AppState
import util.Utils
import java.io.File

/** What the screen does with each value it observes; mode is the source, as the screen wires them. */
class PublicationObserver(private val activity: PublicationActivity, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val binding = activity.binding
        when (mode) {
            // Each run of the screen_status and health_check workers reports the screen as on.
            0, 1 -> if ((value as? WorkInfo)?.state == WorkInfo.State.RUNNING) {
                activity.updateScreenStatus(if (mode == 0) "screen_status worker" else "health_check worker", true)
            }
            // The refreshed display: check its company, then fetch its publications and download what is missing.
            5 -> (value as? Display)?.let { display ->
                activity.checkCompanyStatus(false)
                ViewExtensions.show(binding.details.downloadProgress)
                activity.downloadViewModel.requestPublications(
                    activity, display.id,
                    Utils.convertDateFormat(display.lastContentCheck, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd")
                ).observe(activity) { activity.onDownloadFinished() }
            }
            7 -> {
                val connected = value as Boolean
                AppState.hasInternet = connected
                // The first value repeats what setupScreen found online, which attached the listeners
                // and sent the status; any other connected value (or a first one after an offline
                // setup) is the connection coming back.
                if (connected && (!activity.firstLoad || !activity.fireStoreConnected)) {
                    if (!activity.fireStoreConnected) activity.setupFireStore()
                    activity.sendDownloadedRequests()
                    activity.updateScreenStatus("connection back", true)
                }
                activity.firstLoad = false
                if (connected) ViewExtensions.hide(binding.llInternetDot) else ViewExtensions.show(binding.llInternetDot)
                activity.showWifiIndicator(false)
                if (ViewExtensions.isVisible(binding.llDetails)) activity.updateMenuButtons()
            }
            // The update's file: hand it to the package installer.
            8 -> {
                ViewExtensions.hide(binding.details.downloadProgress)
                binding.details.buttonUpdate.isEnabled = true
                val file = value as? File ?: return
                Logger.instance.info("Publication > update downloaded > ${file.path}")
                activity.pendingIntentUri = FileProvider.getUriForFile(activity, "com.torvibex.update", file)
                activity.installPendingUpdate()
            }
        }
    }
}
