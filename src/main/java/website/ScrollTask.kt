package website

import app.widget.webstite.WidgetWebsite
import java.util.TimerTask

/**
 * One auto-scroll step. It runs on the Timer's thread, so it posts to the WebView: one pixel down,
 * or back to the top once the page cannot scroll further.
 */
class ScrollTask(private val widget: WidgetWebsite) : TimerTask() {
    override fun run() {
        val webView = widget.getWebView()
        webView.post {
            if (webView.canScrollVertically(1)) webView.scrollBy(0, 1) else webView.scrollTo(0, 0)
        }
    }
}
