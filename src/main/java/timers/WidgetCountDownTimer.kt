package timers

import android.os.CountDownTimer
import app.widget.spotlight.WidgetSpotlight

/**
 * A widget's rotation timer: when the time is up it runs what its mode names for the target.
 * Mode 2: the spotlight widget shows its next item (which starts the next timer).
 */
class WidgetCountDownTimer(
    private val target: Any,
    millisInFuture: Long,
    interval: Long,
    private val mode: Int
) : CountDownTimer(millisInFuture, interval) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        when (mode) {
            2 -> (target as WidgetSpotlight).showNextItem()
        }
    }
}
