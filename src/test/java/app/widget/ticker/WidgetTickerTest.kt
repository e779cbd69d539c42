/*
 * Checks that the ticker widget reads its settings from widget_data and applies them to its text
 * view, container background and animation. The settings are a JSON object stored as an escaped
 * string inside the widget JSON. With the RTL flag set, the order of the words in the content is
 * reversed while each word keeps its own letters.
 */
package app.widget.ticker

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import app.core.model.Widget
import com.google.gson.Gson
import com.torvibex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WidgetTickerTest {
    @Test fun stylesTheTextFromWidgetDataAndReversesTheWordsForRtl() {
        val context = RuntimeEnvironment.getApplication()
        val widget = Gson().fromJson(
            """{"id":"w-ticker","type":"ticker","url":"","widget_data":"{\"bgColor\":\"#102030\",\"content\":\"Welcome to the lobby\",\"duration\":12,\"fontSize\":\"24px\",\"isLoop\":true,\"isBold\":true,\"isItalic\":false,\"isUnderLine\":true,\"isRTL\":true,\"orientation\":\"horizontal\",\"textColor\":\"#FFEB3B\"}"}""",
            Widget::class.java
        )
        val ticker = LayoutInflater.from(context).inflate(R.layout.widget_zone_ticker, null) as WidgetTicker

        ticker.applyTicker(widget, 1080)

        val text = ticker.tvTicker
        assertEquals("lobby the to Welcome", text.text.toString())
        assertEquals(Color.parseColor("#FFEB3B"), text.currentTextColor)
        // A fontSize of "24px" is applied as 24 scaled pixels, so the value is converted with the
        // display metrics rather than used as raw pixels.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24f, context.resources.displayMetrics), text.textSize, 0.01f)
        // isBold true with isItalic false gives a plain bold style; the underline is not part of
        // the typeface but a paint flag, checked next.
        assertEquals(Typeface.BOLD, text.typeface.style)
        assertTrue(text.paintFlags and Paint.UNDERLINE_TEXT_FLAG != 0)
        assertEquals(Color.parseColor("#102030"), (ticker.container.background as ColorDrawable).color)
        // The duration of 12 seconds becomes an animation lasting 12000 milliseconds.
        assertEquals(12000L, ticker.animation.duration)
    }
}
