package slides

import android.os.CountDownTimer
import app.core.model.Widget
import app.widget.webstite.WidgetWebsite

/**
 * Reloads a Google Slides widget's URL each time its refresh interval ends, then starts again;
 * WidgetWebsite.release() cancels it. An interval of 0 reloads once, since restarting it would
 * finish at once, over and over.
 */
class SlidesRefreshTimer(
    private val widget: Widget,
    private val widgetWebsite: WidgetWebsite,
    private val millisInFuture: Long,
    interval: Long
) : CountDownTimer(millisInFuture, interval) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        widgetWebsite.getWebView().loadUrl(widget.url)
        if (millisInFuture > 0) start()
    }
}
