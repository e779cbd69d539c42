package videolisteners

import android.view.View
import app.feature.content.video.VideoContent
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import extensions.hide
import logging.Logger
import videocallbacks.VideoCallback

/**
 * VideoContent's player listener: the end of the video goes to the callback. A playback error is
 * logged and sent as video_failed, hides the video's view and counts as the end, so that a
 * playlist moves on.
 */
class VideoPlayerListener(
    private val callback: VideoCallback?,
    private val view: View?,
    private val content: VideoContent
) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) callback?.onVideoEnded()
    }

    override fun onPlayerError(error: PlaybackException) {
        Logger.error(error, "VIDEO :-:-: VideoContent > onPlayerError > ${error.errorCodeName}")
        VideoContent.notifyPlaybackError(content, error)
        view?.hide()
        callback?.onVideoEnded()
    }
}
