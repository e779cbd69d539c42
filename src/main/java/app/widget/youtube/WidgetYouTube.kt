package app.widget.youtube

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.widget.youtube.core.player.views.YouTubePlayerView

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
