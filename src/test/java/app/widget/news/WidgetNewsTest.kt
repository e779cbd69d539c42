/*
 * Checks that the news widget fills its title, description and date views from the first feed
 * item. It moves to the next item only after the per-item time has passed on the main looper. The
 * second item has no date, so the test also checks that the date view is emptied rather than left
 * showing the earlier text.
 */
package app.widget.news

import android.view.LayoutInflater
import app.core.model.RSSFeed
import com.torvibex.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WidgetNewsTest {
    /**
     * Builds a feed item from its three text fields; the image address is derived from the title,
     * so each item gets its own.
     */
    private fun item(title: String, description: String, date: String?) = RSSFeed().apply {
        this.title = title
        this.description = description
        this.date = date
        imageUrl = "http://127.0.0.1:9/$title.png"
    }

    @Test fun showsTheFirstItemThenTheNextAfterItsDuration() {
        val news = LayoutInflater.from(RuntimeEnvironment.getApplication())
            .inflate(R.layout.widget_zone_news, null) as WidgetNews
        val feed = arrayListOf(
            item("Lobby opens at eight", "The lobby opens earlier this week.", "Thu, 02 May 2024 09:30:00 GMT"),
            item("New menu", "Try the spring menu.", null)
        )

        // The first argument is how long each item stays, in seconds, as the 9 + 1 second idles
        // below show.
        news.showFeed(10, feed)
        assertEquals("Lobby opens at eight", news.titleView.text.toString())
        assertEquals("The lobby opens earlier this week.", news.descriptionView.text.toString())
        // The date is shown behind a fixed "Published On: " prefix.
        assertEquals("Published On: Thu, 02 May 2024 09:30:00 GMT", news.dateView.text.toString())

        // After 9 of the 10 seconds the first item is still showing; only the tenth second
        // switches it.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS)
        assertEquals("Lobby opens at eight", news.titleView.text.toString())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("New menu", news.titleView.text.toString())
        // An item without a date shows none, not the previous item's.
        assertEquals("", news.dateView.text.toString())
    }
}
