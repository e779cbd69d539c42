package app.widget.youtube

import android.content.Context
import android.net.Uri
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.model.YouTube
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class WidgetYouTube @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    var countDownTimer: CountDownTimer? = null

    private val youTubeView: YouTubePlayerView

    init {
        View.inflate(context, 2131624164, this)
        // This cast throws if the inflated layout lacks this view or it is another type.
        youTubeView = findViewById<View>(2131428213) as YouTubePlayerView
    }

    /**
     * Plays a widget's videos (Widget.youtubeWidgets) in position order, each for its duration in
     * seconds, then from the first again. A video with no duration stays on.
     */
    fun play(videos: List<YouTube>) {
        val playlist = videos.sortedBy { it.position }
        if (playlist.isNotEmpty()) playAt(playlist, 0)
    }

    private fun playAt(playlist: List<YouTube>, index: Int) {
        val video = playlist[index]
        // The id is the watch URL's v parameter, or the last path segment of a youtu.be or embed URL.
        val uri = Uri.parse(video.url)
        val videoId = uri.getQueryParameter("v") ?: uri.lastPathSegment.orEmpty()
        youTubeView.getYouTubePlayerWhenReady(object : YouTubePlayerCallback {
            override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) = youTubePlayer.loadVideo(videoId, 0f)
        })
        if (video.duration <= 0) return
        val millis = video.duration * 1000
        countDownTimer = object : CountDownTimer(millis, millis) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() = playAt(playlist, (index + 1) % playlist.size)
        }.start()
    }

    fun release() {
        countDownTimer?.cancel()
        youTubeView.release()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the window stops any running countdown and releases the player, so neither keeps
        // working for a view no longer shown.
        release()
    }
}
