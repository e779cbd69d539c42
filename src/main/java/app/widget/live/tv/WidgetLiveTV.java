/*
 * Hosts a styled player view and a progress bar inflated from a layout, and keeps an ExoPlayer and
 * a volume that callers set and read; the player is released when the view leaves the window.
 */
package app.widget.live.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import com.google.android.exoplayer2.ExoPlayer;

public final class WidgetLiveTV extends ConstraintLayout {

    public final StyledPlayerView playerView;

    public final ProgressBar progressBar;

    public final Context context;

    /**
     * Only stored and returned here; nothing in this class applies it to the player.
     */
    public float volume;
    public ExoPlayer player;

    public WidgetLiveTV(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, 2131624157, this);
        playerView = findViewById(2131427978);
        progressBar = findViewById(2131427984);
    }

    public final ExoPlayer getPlayer() {
        return this.player;
    }

    public final float getVolume() {
        return this.volume;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a player set through setPlayer is released; with none set, detaching does nothing
        // beyond the base class.
        ExoPlayer player = this.player;
        if (player != null) {
            player.release();
        }
    }

    public final void setPlayer(ExoPlayer player) {
        this.player = player;
    }

    public final void setVolume(float volume) {
        this.volume = volume;
    }
}
