/*
 * Checks what the website widget's web view loads for each widget type. Weather and zoom load a
 * built URL, a walls_io wall is framed inside HTML passed as data, and embed loads the widget_data
 * text itself as HTML. The built URLs draw on stored state, the publication's zip code and the
 * display's id, which the tests put into the session store before loading. load inflates a new
 * widget for each case and passes the zone width and height, which pick the weather layout
 * parameters.
 */
package app.widget.webstite

import android.view.LayoutInflater
import app.core.model.Display
import app.core.model.Publication
import app.core.model.Widget
import com.google.gson.Gson
import com.torvibex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import util.AppState
import utils.SessionManager

@RunWith(RobolectricTestRunner::class)
class WidgetWebsiteTest {
    private val context = RuntimeEnvironment.getApplication()
    private val gson = Gson()

    /**
     * Each call inflates a separate view, so the last loaded URL or data is read from that view's
     * own web view.
     */
    private fun load(widgetJson: String, width: Int, height: Int): WidgetWebsite {
        val site = LayoutInflater.from(context).inflate(R.layout.widget_zone_website, null) as WidgetWebsite
        site.loadWidget(gson.fromJson(widgetJson, Widget::class.java), width, height, false)
        return site
    }

    @Test fun weatherForTheDisplayUsesThePublicationZipCodeAndTheLayoutsOfANarrowOrShortZone() {
        // The orientation is global state and is set before loading; the layout parameters
        // expected below hold for this horizontal case.
        AppState.orientation = "horizontal"
        SessionManager(context).setPublication(
            gson.fromJson("""{"id":"pub-1","type":"publication","zipCode":"62701"}""", Publication::class.java)
        )

        // A zone 600 wide and 1080 tall yields a single sidebar layout parameter after the zip
        // code.
        val site = load("""{"id":"w-weather","type":"weather","url":"","widget_data":"display"}""", 600, 1080)

        assertEquals(
            "https://admin.signage.example/weather/preview/62701?layoutType=sidebar",
            shadowOf(site.webView).lastLoadedUrl
        )
        // Narrow and short: the second layout is another parameter of the same query.
        val corner = load("""{"id":"w-weather","type":"weather","url":"","widget_data":"display"}""", 600, 300)
        assertEquals(
            "https://admin.signage.example/weather/preview/62701?layoutType=sidebar&layoutType=bottombar",
            shadowOf(corner.webView).lastLoadedUrl
        )
    }

    @Test fun wallsIoFramesTheWallWithItsOptionsInTheSource() {
        val site = load(
            """{"id":"w-walls","type":"walls_io","url":"","youtubeWidgets":[{"autoScroll":true,"caption":"","duration":0,
            "header":false,"image":"","position":1,"theme":"dark","title":"wall","url":"https://walls.example/lobby"}]}""",
            1920, 1080
        )

        // The wall's options become query parameters on the frame source: autoScroll true gives
        // autoscroll=1, header false gives show_header=0, and the theme passes through unchanged.
        assertTrue(shadowOf(site.webView).lastLoadData.data.contains(
            " src=\"https://walls.example/lobby?partner_id=WALLS_IO_PARTNER_ID&nobackground=0&autoscroll=1&show_header=0&theme=dark\" loading=\"lazy\""
        ))
    }

    @Test fun zoomJoinsTheMeetingAsTheStoredDisplay() {
        SessionManager(context).setDisplay(
            gson.fromJson("""{"id":"5b0c3f8e","displayId":"D12345","name":"Lobby"}""", Display::class.java)
        )

        val site = load(
            """{"id":"w-zoom","type":"zoom","url":"","widget_data":"{\"meetingId\":\"81234567890\",\"password\":\"pw1\"}"}""",
            1920, 1080
        )

        // The display id fills both the user name and the part of the email before the @, and the
        // password comes from widget_data.
        assertEquals(
            "https://admin.signage.example/zoom-meeting/?meetingNumber=81234567890&role=0&userName=D12345" +
                "&userEmail=D12345@signage.example&passWord=pw1",
            shadowOf(site.webView).lastLoadedUrl
        )
    }

    @Test fun embedLoadsWidgetDataAsHtml() {
        val site = load("""{"id":"w-embed","type":"embed","url":"","widget_data":"<h1>Welcome</h1>"}""", 1920, 1080)

        val loaded = shadowOf(site.webView).lastLoadData
        assertEquals("<h1>Welcome</h1>", loaded.data)
        assertEquals("text/html", loaded.mimeType)
    }
}
