/*
 * Runs a zone's content inside container: setContent stores the item and its listeners, sizes
 * container with fit, then either shows one widget or sorts the playlist and calls playFrom.
 * playFrom picks the next playable entry, clears the old views and players through clearContent,
 * and calls show. show then schedules the next step, either with the nextContent runnable on
 * handler or with a video-end callback. started, currentPosition and the held widget and video
 * references are shared by all of these. Call clearPlayback before reusing the player for another
 * item so that the next item starts again at index 0.
 */
package app.feature.content

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.b_2
import android.util.AttributeSet
import android.util.TypedValue
import android.util.Xml
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.core.model.PlaylistContents
import app.core.model.PublicationItem
import app.core.model.RSSFeed
import app.core.model.SyncReceiver
import app.core.model.Widget
import app.core.model.ZoneMenuItemDetails
import app.feature.content.image.ImageContent
import app.feature.content.text.TextContent
import app.feature.content.video.VideoContent
import app.widget.live.tv.WidgetLiveTV
import app.widget.news.WidgetNews
import app.widget.spotlight.WidgetSpotlight
import app.widget.ticker.WidgetTicker
import app.widget.webstite.WidgetWebsite
import app.widget.youtube.WidgetYouTube
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.torvibex.R
import events.SyncEvent
import java.io.InputStream
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.AdsListener
import listeners.PublicationTrigger
import logging.Logger
import org.xmlpull.v1.XmlPullParser
import util.AppState
import utils.LayoutUtils
import utils.SessionManager
import videocallbacks.VideoCallback

/**
 * Plays one publication item in its zone: a single widget, or a playlist whose playable entries
 * (enabled, not skipped, inside their start and end dates) follow each other in position order,
 * each for its duration in seconds; a video moves on when it ends. An ad plays its entries once
 * and then tells its listener through onAdsStateChanged(adsId). Everything is drawn in container,
 * which vertical orientations lay out upright and turn a quarter (vertical_left -90°,
 * vertical_right +90°) to fill the zone. On the sync leader each new entry is sent to the group.
 */
class ContentPlayer(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Every view goes into this inner frame rather than the player itself, so fit can resize and
     * turn all content as one unit.
     */
    val container = FrameLayout(context).also { addView(it) }
    var currentView: View? = null
    var videoContent: VideoContent? = null
    var widgetLiveTV: WidgetLiveTV? = null
    var widgetWebsite: WidgetWebsite? = null
    var widgetYouTube: WidgetYouTube? = null
    /**
     * Set by pausePlayback only when a video or live TV player exists, and cleared by
     * clearContent.
     */
    var isPaused = false
    /**
     * Null between clearPlayback and the next setContent, and then playFrom returns without doing
     * anything.
     */
    var publicationItem: PublicationItem? = null
    /** The index in the playlist's playlistContents of the entry playing. */
    var currentPosition = 0
    var contentWidth = 0
    var contentHeight = 0

    private var isAd = false
    private var adsId = 0
    private var listener: AdsListener? = null
    private var onPublicationTrigger: PublicationTrigger? = null
    /**
     * False until the first playable entry is chosen. While false, checkNextContent starts at
     * index 0, the ad end check is off, and an empty pass calls showDetails.
     */
    private var started = false
    /**
     * The news fetch, cancelled by clearContent so a late result is not shown in a replaced view.
     */
    private var feedJob: Job? = null
    /**
     * Main looper, so the timed advance and the posted video-end callback both run on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One shared instance, so removeCallbacks can cancel the pending timed advance before any
     * other step.
     */
    private val nextContent = Runnable { checkNextContent("duration") }

    fun setContent(
        publicationItem: PublicationItem,
        isAd: Boolean = false,
        adsId: Int = 0,
        onPublicationTrigger: PublicationTrigger,
        listener: AdsListener? = null,
        width: Int,
        height: Int,
        isBorderEnabled: Boolean = false,
    ) {
        this.publicationItem = publicationItem
        this.isAd = isAd
        this.adsId = adsId
        this.onPublicationTrigger = onPublicationTrigger
        this.listener = listener
        contentWidth = width
        contentHeight = height
        // container must be sized before showWidget, which reads its layoutParams for the widget
        // size.
        fit(container, width, height)
        // The foreground is drawn over all children, so the border stays on top of any content.
        if (isBorderEnabled) foreground = ContextCompat.getDrawable(context, R.drawable.zone_border)

        val widget = publicationItem.widget
        if (widget != null) {
            showWidget(widget)
        } else {
            // Sorted in place, so currentPosition and the position sent to the sync group refer to
            // the sorted order.
            publicationItem.playlist?.playlistContents?.sortBy { it.position }
            checkNextContent("setContent")
        }
    }

    /** Plays the playable entry after the current one (the first one at the start). */
    fun checkNextContent(from: String) = playFrom(if (started) currentPosition + 1 else 0, from)

    /** Plays the playable entry at position or the next one after it, as the sync leader says. */
    fun playAt(position: Int) = playFrom(position, "syncPlay")

    /**
     * Each entry is tried at most once, wrapping with the modulo. With 4 entries and first = 3,
     * the indices are 3, 4, 5 and 6, which give entries 3, 0, 1 and 2. For an ad already started,
     * index 4 breaks the loop, so the ad never wraps.
     */
    private fun playFrom(first: Int, from: String) {
        val contents = publicationItem?.playlist?.playlistContents ?: return
        // Any step cancels the pending timer, so a video end or a sync play is not followed by a
        // second, stale advance.
        handler.removeCallbacks(nextContent)
        for (index in first until first + contents.size) {
            // An ad ends once its last entry has played.
            if (isAd && started && index >= contents.size) break
            val entry = contents[index % contents.size]
            if (!isPlayable(entry)) continue
            // Runs before show, so an entry that fails to show still leaves the container empty
            // while the loop tries the next one.
            clearContent()
            currentPosition = index % contents.size
            started = true
            if (show(entry)) {
                Logger.i("PLAYER :-:-: ContentPlayer > $from > item=${publicationItem?.id} position=$currentPosition")
                sendSyncPlay()
                return
            }
        }
        // Reached only when nothing was shown. If a non-ad had already started, nothing is called,
        // and the last content stays in place with no timer pending.
        if (isAd) listener?.onAdsStateChanged(adsId) else if (!started) onPublicationTrigger?.showDetails()
    }

    /**
     * A missing or unparseable date counts as no limit, because null?.after(now) is not true.
     */
    private fun isPlayable(entry: PlaylistContents): Boolean {
        val now = Date()
        return entry.enabled && !entry.isSkip &&
            parseDate(entry.startDate)?.after(now) != true && parseDate(entry.endDate)?.before(now) != true
    }

    /**
     * The pattern quotes 'Z' as a literal, so the zone is not read from the text. Setting UTC
     * makes the time count as UTC. A new formatter is built for each call.
     */
    private fun parseDate(date: String?): Date? = try {
        if (date.isNullOrEmpty()) null else SimpleDateFormat(DATE_PATTERN, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(date)
    } catch (e: ParseException) {
        null
    }

    /** Shows the entry; false when it cannot be shown. */
    private fun show(entry: PlaylistContents): Boolean {
        val widget = entry.widget
        val content = entry.content
        // A zone's lone entry stays on: a video loops, anything else is not shown anew.
        val lone = !isAd && contents().count { isPlayable(it) } == 1
        val shown = when {
            widget != null -> showWidget(widget)
            content == null -> false
            content.mimeType.orEmpty().startsWith("video") || content.type == "video" -> {
                val file = LayoutUtils.getLocalFile(context, content.src, content.id)
                // Null unless subtitles are on, the address is non-empty and the local file
                // exists.
                val subtitle = content.subtitleUrl?.takeIf { entry.subtitlesEnabled && it.isNotEmpty() }
                    ?.let { LayoutUtils.getLocalFile(context, it, content.id) }?.takeIf { it.exists() }
                val view = inflate(context, R.layout.video_view_zone, null)
                currentView = view
                videoContent = view.findViewById(R.id.videoContent)
                container.addView(view)
                // Returns straight away and skips the duration timer, so a video advances only
                // through its end callback, posted to handler.
                videoContent?.playVideo(file, view, subtitle, if (lone) null else VideoCallback { handler.post { checkNextContent("videoEnded") } }, if (lone) 1 else 0)
                return true
            }
            else -> {
                // Any content that is not a video is shown as an image, and shown takes the result
                // of showImage.
                val view = inflate(context, R.layout.image_view_zone, null)
                container.addView(view)
                view.findViewById<ImageContent>(R.id.imageContentLive).showImage(LayoutUtils.getLocalFile(context, content.src, content.id))
            }
        }
        // duration is in seconds: a duration of 15 posts nextContent after 15000 ms. With a
        // duration of 0 or less, the entry stays until another call moves on.
        if (shown && !lone && entry.duration > 0) handler.postDelayed(nextContent, entry.duration * 1000)
        return shown
    }

    private fun contents(): List<PlaylistContents> = publicationItem?.playlist?.playlistContents.orEmpty()

    /** Shows a widget in its view; false for a type no view plays. */
    private fun showWidget(widget: Widget): Boolean {
        // These are the box sizes from fit, so in a vertical orientation they are the zone's
        // height and width swapped.
        val width = container.layoutParams.width
        val height = container.layoutParams.height
        // YouTube, live TV and website views are held in fields so clearContent can release them.
        // Ticker, news and spotlight views are dropped with removeAllViews.
        when (widget.type) {
            "ticker" -> add<WidgetTicker>(R.layout.widget_zone_ticker).applyTicker(widget, width)
            "news" -> readNews(add(R.layout.widget_zone_news), widget)
            "spotlight" -> add<WidgetSpotlight>(R.layout.widget_zone_spotlight).setSpotlight(widget)
            "youtube" -> widgetYouTube = add<WidgetYouTube>(R.layout.widget_zone_youtube).apply { play(widget.youtubeWidgets) }
            "live_tv" -> widgetLiveTV = add<WidgetLiveTV>(R.layout.widget_zone_live_tv).apply { playStream(this, widget.url) }
            in WEBSITE_TYPES -> widgetWebsite = add<WidgetWebsite>(R.layout.widget_zone_website).apply {
                loadWidget(widget, width, height, widget.type == "google_slides")
            }
            else -> return false
        }
        return true
    }

    /**
     * The layout's root view must be a T, because the cast is not checked here.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> add(layout: Int): T = (inflate(context, layout, null) as T).also { container.addView(it) }

    /**
     * A new ExoPlayer is built for each live TV widget. Its progress bar is shown only while the
     * stream is buffering.
     */
    private fun playStream(live: WidgetLiveTV, url: String) {
        val stream = ExoPlayer.Builder(context).build()
        live.setPlayer(stream)
        live.playerView.player = stream
        live.setVolume(1F)
        stream.volume = live.getVolume()
        stream.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                live.progressBar.visibility = if (playbackState == Player.STATE_BUFFERING) VISIBLE else GONE
            }
        })
        stream.setMediaItem(MediaItem.fromUri(url))
        stream.prepare()
        stream.play()
    }

    /** Fetches the widget's RSS feed off the main thread, then shows its items. */
    private fun readNews(news: WidgetNews, widget: Widget) {
        // The fetch runs on IO, and the feed is shown back on Main. Any exception gives an empty
        // list, and an empty feed leaves the widget as it was.
        feedJob = CoroutineScope(Dispatchers.Main).launch {
            val feed = withContext(Dispatchers.IO) {
                try {
                    URL(widget.url).openStream().use { parseFeed(it) }
                } catch (e: Exception) {
                    Logger.error(e, "WIDGET :-:-: ContentPlayer > news > url=${widget.url}")
                    ArrayList()
                }
            }
            // spotlightItemDuration is cut to an Int. A value of 0 or less falls back to
            // NEWS_SECONDS.
            if (feed.isNotEmpty()) news.showFeed(widget.spotlightItemDuration.toInt().takeIf { it > 0 } ?: NEWS_SECONDS, feed)
        }
    }

    /** The RSS items: title, description, pubDate and an image from enclosure or media:content. */
    private fun parseFeed(stream: InputStream): ArrayList<RSSFeed> {
        val feed = ArrayList<RSSFeed>()
        val parser = Xml.newPullParser()
        // With namespaces off, "media:content" and "media:thumbnail" match as plain tag names.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(stream, null)
        var item: RSSFeed? = null
        var tag = ""
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> {
                    tag = parser.name
                    when (tag) {
                        "item" -> item = RSSFeed()
                        "enclosure", "media:content", "media:thumbnail" ->
                            if (item?.imageUrl == null) item?.imageUrl = parser.getAttributeValue(null, "url")
                    }
                }
                // Text goes to the field named by the last start tag. Text outside an item is
                // dropped because item is null there.
                XmlPullParser.TEXT -> when (tag) {
                    "title" -> item?.title = parser.text.trim()
                    "description" -> item?.description = parser.text.trim()
                    "pubDate" -> item?.date = parser.text.trim()
                }
                XmlPullParser.END_TAG -> {
                    // Adds the finished item, then clears it. tag is reset at every end tag, so
                    // whitespace between tags is not stored as a title or date.
                    if (parser.name == "item") item?.let { feed.add(it) }.also { item = null }
                    tag = ""
                }
            }
        }
        return feed
    }

    /**
     * A menu board's text: the text, or "OUT" when its status is not in_stock, styled as
     * ContentLoader measured it. The frame is height wide and width tall.
     */
    fun showZoneMenuItem(item: ZoneMenuItemDetails, text: String, status: String?, width: Int, height: Int) {
        val textContent = TextContent(context, null)
        val textView = textContent.textview
        textView.text = if (status == "in_stock") text else "OUT"
        // The family font and item sizes apply first. A font object then overrides the typeface,
        // color and size, and textColor is used only when there is no font object.
        item.fontSize?.let { textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getFontSizePx(context, it)) }
        textView.typeface = ResourcesCompat.getFont(context, b_2.b(item.fontFamily))
        val font = item.font
        if (font != null) {
            textView.typeface = Typeface.createFromFile(LayoutUtils.getFontPath(context, font))
            textView.setTextColor(Color.parseColor(font.textColor))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getFontSizePx(context, font.fontSize))
        } else if (item.textColor != null) {
            textView.setTextColor(Color.parseColor(item.textColor))
        }
        fit(container, height, width)
        container.addView(textContent, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Sizes view to a w × h box of the zone, upright in the display's orientation. */
    private fun fit(view: View, w: Int, h: Int) {
        val vertical = AppState.orientation == "vertical_left" || AppState.orientation == "vertical_right"
        view.layoutParams = LayoutParams(if (vertical) h else w, if (vertical) w else h)
        view.rotation = if (!vertical) 0F else if (AppState.orientation == "vertical_left") -90F else 90F
        // For a 1920 × 1080 zone in vertical_left, the box is 1080 wide and 1920 tall and turned
        // -90°. translationX (1920 - 1080) / 2 = 420 and translationY -420 move its centre from
        // (540, 960) to (960, 540), the zone's centre.
        view.translationX = if (vertical) (w - h) / 2F else 0F
        view.translationY = if (vertical) (h - w) / 2F else 0F
    }

    /** Before an ad: a video pauses, live TV goes silent, anything else stops its timer. */
    fun pausePlayback() {
        // Widgets other than live TV keep running, and only the timed advance stops.
        handler.removeCallbacks(nextContent)
        videoContent?.player?.let {
            it.pause()
            isPaused = true
        }
        widgetLiveTV?.player?.let {
            it.volume = 0F
            isPaused = true
        }
    }

    /** Stops everything and empties the player. */
    fun clearPlayback() {
        handler.removeCallbacks(nextContent)
        clearContent()
        publicationItem = null
        // The next setContent then starts from index 0 rather than after the old position.
        started = false
    }

    private fun sendSyncPlay() {
        // Only the sync leader sends, never for an ad, and only when a sync group is stored.
        if (isAd || !AppState.isServer) return
        val group = SessionManager(context).getSyncGroup() ?: return
        SyncEvent("sync_play", group.syncGroup, SyncReceiver(position = currentPosition, zone = publicationItem?.id.orEmpty())).send()
    }

    /**
     * References are nulled after release, so pausePlayback and later clears do not touch released
     * players.
     */
    private fun clearContent() {
        feedJob?.cancel()
        videoContent?.release()
        widgetWebsite?.release()
        widgetYouTube?.release()
        widgetLiveTV?.player?.release()
        container.removeAllViews()
        currentView = null
        videoContent = null
        widgetWebsite = null
        widgetYouTube = null
        widgetLiveTV = null
        isPaused = false
    }

    private companion object {
        const val DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        const val NEWS_SECONDS = 10
        /** The widget types that WidgetWebsite.loadWidget plays. */
        val WEBSITE_TYPES = setOf(
            "website", "instagram", "abc_fitness", "weather", "google_slides", "embed",
            "patient_que", "walls_io", "wait_well", "sound_hound", "zoom"
        )
    }
}
