/*
 * Runs ContentLoader under Robolectric against publications built as JSON. Each test writes small
 * PNG files at the paths getLocalFile gives, stores the publication through SessionManager,
 * inflates the publication layout and loads its player. Tests then drive time on the paused main
 * looper and check playlists advancing, zone sizes, menu board text, ExoPlayer media items, ad
 * layers and receiver release on teardown. AppState is global, so screen() resets it before each
 * test, and the follower test restores isServer.
 */
package app.feature.content

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.core.model.Publication
import app.feature.content.text.TextContent
import com.google.gson.Gson
import com.torvibex.R
import databinding.ActivityPublicationBinding
import enums.PublicationType
import java.util.concurrent.TimeUnit
import listeners.AdsListener
import listeners.PublicationTrigger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import util.AppState
import util.Utils
import utils.LayoutUtils
import utils.SessionManager

@RunWith(RobolectricTestRunner::class)
class ContentLoaderTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Ignores both calls, so showing and hiding details has no effect in these tests.
     */
    private val trigger = object : PublicationTrigger {
        override fun showDetails() {}
        override fun hideDetails() {}
    }

    /**
     * Zone sizes are computed from these globals, so each test starts from a 1920 x 1080
     * horizontal screen.
     */
    @Before fun screen() {
        AppState.screenWidth = 1920
        AppState.screenHeight = 1080
        AppState.orientation = "horizontal"
    }

    /** A playlist entry of a content file, which is written where the download engine keeps it. */
    private fun entry(id: String, position: Int, duration: Int, mimeType: String): String {
        // The extension comes from the MIME subtype, so "welcome" as image/png maps to
        // contents/welcome.png under the app's files.
        val src = "http://127.0.0.1:8321/files/$id." + mimeType.substringAfter('/')
        val file = LayoutUtils.getLocalFile(context, src, id)
        file.parentFile!!.mkdirs()
        // A real 4 x 4 PNG, so image content decodes. The mp4 entry gets these bytes too, and only
        // its path is checked.
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // content.type is the MIME type's first part, such as image or video.
        return """{"id":"pc-$id","position":$position,"duration":$duration,"enabled":true,
            "content":{"id":"$id","src":"$src","mimeType":"$mimeType","type":"${mimeType.substringBefore('/')}"}}"""
    }

    /**
     * A publication item, or zone, holding one playlist of the given entries.
     */
    private fun zone(id: String, vararg entries: String) = """{"id":"$id","playlist":{"id":"pl-$id","playlistContents":[${entries.joinToString()}]}}"""

    /** Stores the publication as the publication screen does, then loads the screen's ContentLoader from it. */
    private fun load(layout: String, rest: String): ContentLoader {
        val publication = Gson().fromJson(
            """{"id":"pub","type":"publication","layout":{"id":"l","priority":"1","value":"$layout"},$rest}""",
            Publication::class.java
        )
        val store = SessionManager(context)
        store.setPublications(listOf(publication))
        // The current publication is read back by type through Utils.readPublication, so it comes
        // out of the same lookup the helper uses.
        store.setPublication(Utils.readPublication(store, PublicationType.PUBLICATION))
        val binding = DataBindingUtil.inflate<ActivityPublicationBinding>(LayoutInflater.from(context), R.layout.activity_publication, null, false)
        val loader = binding.playerLayout
        // The empty object relies on AdsListener's default members, which it needs in order to
        // compile without overrides.
        loader.load(trigger, object : AdsListener {})
        return loader
    }

    /**
     * Collects the text of every TextContent in the tree, depth first in child order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextContent -> listOf(view.textview.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test fun aPlaylistOfTwoImagesMovesToTheSecondAfterItsDuration() {
        val loader = load("full_screen", """"publicationItems":[${zone("zone-1", entry("welcome", 1, 5, "image/png"), entry("menu", 2, 10, "image/png"))}]""")
        val player = loader.zonePlayers.single()
        val playlist = player.publicationItem!!.playlist!!.playlistContents

        assertEquals("pc-welcome", playlist[player.currentPosition].id)
        // Durations are in seconds: after 4 of welcome's 5 it still shows, and at 5 the player
        // moves to menu.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertEquals("pc-welcome", playlist[player.currentPosition].id)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("pc-menu", playlist[player.currentPosition].id)
        // The previous content's view is removed, leaving one child in the zone's container.
        assertEquals(1, player.container.childCount)
    }

    @Test fun aThreeZoneLayoutFillsThreeCards() {
        val zones = (1..3).joinToString { zone("zone-$it", entry("image-$it", 1, 10, "image/png")) }
        val loader = load("h_three_equal", """"publicationItems":[$zones]""")

        for (card in listOf(loader.zoneOne, loader.zoneTwo, loader.zoneThree)) {
            assertEquals(View.VISIBLE, card.visibility)
            assertEquals(1, card.childCount)
        }
        // h_three_equal gives each card a 0.3333 share: 1920 x 0.3333 = 639.94, truncated to 639.
        assertEquals(listOf(639, 639, 639), loader.zonePlayers.map { it.contentWidth })
    }

    @Test fun aMenuBoardShowsAPriceAndReadsOutForAnItemOutOfStock() {
        fun item(position: Int, price: String, status: String) = """{"position":$position,"left":10,"top":${10 * position},
            "fontSize":"24px","fontFamily":"Roboto","PosCustomId":{"prices":[{"price":"$price","status":"$status"}]}}"""
        // With no playlists here, the only text views come from the menu board.
        val loader = load(
            "full_screen",
            """"menuId":"menu-1","publicationItems":[],"menuDetails":{"_id":"menu-1","backgroundImage":"",
            "menuItems":[${item(1, "4.50", "in_stock")},${item(2, "3.00", "out_of_stock")}]}"""
        )

        // The in-stock item shows its price, and the out_of_stock item shows OUT in place of 3.00,
        // in view order.
        assertEquals(listOf("4.50", "OUT"), texts(loader.frameLayout))
    }

    @Test fun aVideoItemReachesExoPlayerWithItsFile() {
        val loader = load("full_screen", """"publicationItems":[${zone("zone-1", entry("clip", 1, 15, "video/mp4"))}]""")
        val player = loader.zonePlayers.single().videoContent!!.player!!
        val file = LayoutUtils.getLocalFile(context, "http://127.0.0.1:8321/files/clip.mp4", "clip")

        // The media item's URI is the bare absolute path, without a file scheme.
        assertEquals(file.absolutePath, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // A zone's only video loops.
        assertEquals(1, player.repeatMode)
    }

    @Test fun aLiveAdHidesItsLayerAfterItsLastItem() {
        val loader = load("full_screen", """"publicationItems":[${zone("zone-1", entry("welcome", 1, 10, "image/png"))}]""")
        // Two ads of 2 seconds each, so the layer is still up at 3 seconds and gone by 5.
        val liveAds = Gson().fromJson("""{"id":"live","type":"live_ads","frequency":8,
            "publicationItems":[${zone("live-1", entry("ad-1", 1, 2, "image/png"), entry("ad-2", 2, 2, "image/png"))}]}""", Publication::class.java)
        SessionManager(context).setLiveAdsPublication(liveAds)

        // Reads the live ads publication just written to the store.
        loader.refreshLiveAds()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, loader.liveAdsFrameLayout.visibility)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(View.GONE, loader.liveAdsFrameLayout.visibility)
    }

    @Test fun teardownStopsAnAdThatIsPlaying() {
        val loader = load("full_screen", """"publicationItems":[${zone("zone-1", entry("welcome", 1, 10, "image/png"))}]""")
        SessionManager(context).setAdsPublication(Gson().fromJson("""{"id":"ads","type":"ads","frequency":30,
            "publicationItems":[${zone("ads-1", entry("ad-1", 1, 5, "image/png"), entry("ad-2", 2, 5, "image/png"))}]}""", Publication::class.java))
        loader.refreshAds()
        val ad = loader.adPlayers.single()
        assertEquals(1, ad.container.childCount)

        // After teardown no ad may advance: 6 seconds passes ad-1's 5, yet the container ends
        // empty and the ad list cleared.
        loader.onDestroy()
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertEquals(0, ad.container.childCount)
        assertTrue(loader.adPlayers.isEmpty())
    }

    @Test fun aFollowerRefreshedTwiceReleasesItsSyncPlayReceiverOnTeardown() {
        // Makes this screen a follower, which registers a sync_play receiver. The finally block
        // restores the global for the other tests.
        AppState.isServer = false
        try {
            val loader = load("full_screen", """"publicationItems":[${zone("zone-1", entry("welcome", 1, 10, "image/png"))}]""")
            loader.refresh()
            val syncPlay = { shadowOf(context as Application).registeredReceivers.count { it.intentFilter.hasAction("sync_play") } }
            // Refreshing again leaves exactly one receiver, not two.
            assertEquals(1, syncPlay())

            loader.onDestroy()
            // Teardown unregisters the receiver.
            assertEquals(0, syncPlay())
        } finally {
            AppState.isServer = true
        }
    }

    @Test fun aLiveTvZonePreparesAnHlsStream() {
        val widget = """{"id":"w-tv","type":"live_tv","url":"http://127.0.0.1:8321/files/live.m3u8"}"""
        val loader = load("full_screen", """"publicationItems":[{"id":"zone-1","playlist":{"id":"pl","playlistContents":[
            {"id":"pc-tv","position":1,"duration":0,"enabled":true,"widgetplaylist":$widget}]}}]""")
        // A live_tv widget entry with duration 0. Its player is checked before any time passes.
        val player = loader.zonePlayers.single().widgetLiveTV!!.player!!

        // The stream address reaches the media item unchanged.
        assertEquals("http://127.0.0.1:8321/files/live.m3u8", player.currentMediaItem!!.localConfiguration!!.uri.toString())
    }
}
