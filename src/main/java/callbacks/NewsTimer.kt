package callbacks

import android.os.CountDownTimer
import app.core.model.RSSFeed
import app.widget.news.WidgetNews

/** Runs for one news item's time, then asks the widget to show the next item of the same feed. */
class NewsTimer(
    private val widget: WidgetNews,
    private val duration: Int,
    private val feeds: ArrayList<RSSFeed>,
    millisInFuture: Long,
    interval: Long
) : CountDownTimer(millisInFuture, interval) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        widget.showFeed(duration, feeds)
    }
}
