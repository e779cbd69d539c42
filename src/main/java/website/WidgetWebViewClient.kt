package website

import android.webkit.WebView
import android.webkit.WebViewClient
import app.core.model.WebsiteScroll
import app.core.model.Widget
import app.widget.webstite.WidgetWebsite
import com.google.gson.Gson
import logging.Logger

/**
 * The website widget's client. When a page has loaded it reads the widget's widget_data as
 * WebsiteScroll and, with autoscroll on, starts scrolling at its speed ("5", "10" or "15").
 * widget_data that holds something else (an embed's HTML, a zip code) starts nothing.
 */
class WidgetWebViewClient(private val widget: Widget, private val widgetWebsite: WidgetWebsite) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        val scroll = try {
            Gson().fromJson(widget.widget_data, WebsiteScroll::class.java)
        } catch (e: Exception) {
            null
        }
        if (scroll != null && scroll.autoscroll) {
            Logger.i("WIDGET :-:-: WidgetWebViewClient > onPageFinished > autoscroll speed=${scroll.speed}")
            WidgetWebsite.scheduleRepeat(widgetWebsite, scroll.speed?.toIntOrNull() ?: 0)
        }
    }
}
