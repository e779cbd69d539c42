package downloader

import com.torvibex.ui.dashboard.download.DownloadActivity
import logging.Logger

/**
 * The download screen's watchdog: when the requests and downloads have not opened the publication
 * screen within WATCHDOG_MILLIS, it opens it with what is stored.
 */
class CountDownTimer(private val activity: DownloadActivity) :
    android.os.CountDownTimer(WATCHDOG_MILLIS, WATCHDOG_MILLIS) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        Logger.w("LOADING :-:-: Download > watchdog finished, starting publication")
        activity.openPublication()
    }

    companion object {
        const val WATCHDOG_MILLIS = 10 * 60 * 1000L
    }
}
