package publication

import android.os.CountDownTimer
import com.torvibex.ui.dashboard.publication.PublicationActivity
import app.core.model.SyncReceiver
import core.AppUtils
import events.SyncEvent
import extensions.ViewExtensions
import util.AppState

/**
 * The screen's timers. By mode: 2 the status heartbeat, 3 the details panel's auto-hide, 4 the
 * window for the twenty DPAD_DOWN presses; with a duration, mode 0 plays the ads (the ads
 * frequency) and mode 1 the live ads; with a duration and an interval, the layout rotation.
 */
class PublicationTimer(
    private val activity: PublicationActivity,
    millis: Long,
    private val mode: Int
) : CountDownTimer(millis, millis) {
    constructor(activity: PublicationActivity, mode: Int) : this(activity, DURATIONS.getValue(mode), mode)
    constructor(activity: PublicationActivity, millis: Long, interval: Long) : this(activity, millis, LAYOUT)

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        val binding = activity.binding
        // Playback timers stop where the company status holds the screen.
        if (mode in PLAYBACK && !activity.playAllowed()) return
        when (mode) {
            0 -> binding.playerLayout.refreshAds()
            1 -> binding.playerLayout.refreshLiveAds()
            2 -> {
                activity.updateScreenStatus("screenStatusTimer", true)
                start()
            }
            3 -> if (!AppState.detailsVisible && ViewExtensions.isVisible(binding.llDetails)) {
                ViewExtensions.fadeVisibility(binding.llDetails, false, binding.details.buttonRefresh)
                activity.checkCompanyStatus(false)
            }
            4 -> activity.keyPressCount = 0
            LAYOUT -> if (activity.publications.isNotEmpty()) {
                activity.currentLayoutIndex = (activity.currentLayoutIndex + 1) % activity.publications.size
                activity.showPublicationAt(activity.currentLayoutIndex)
                AppUtils.preferences().getSyncGroup()?.syncGroup?.let {
                    SyncEvent("layout", it, SyncReceiver(position = activity.currentLayoutIndex)).send()
                }
                activity.scheduleLayoutRotation()
            }
        }
    }

    companion object {
        private const val LAYOUT = -1
        private val PLAYBACK = setOf(0, 1, LAYOUT)
        private val DURATIONS = mapOf(2 to 5 * 60_000L, 3 to 30_000L, 4 to 10_000L)
    }
}
