/*
 * Custom layout that plays a local video file in a StyledPlayerView, optionally with an English
 * SubRip subtitle. prepareVideo builds a new ExoPlayer, stores it in player, attaches a
 * VideoPlayerListener, and sets up the view and media item before preparing and starting playback.
 * release stops, clears and frees that player and unbinds the view; it runs on its own when the
 * view is detached from the window. notifyPlaybackError turns a playback failure into a
 * video_failed analytics event tagged with the session's display id.
 */
package app.feature.content.video;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.model.Display;

import com.google.android.exoplayer2.IllegalSeekPositionException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;

import util.AppState;
import utils.SessionManager;

import com.torvibex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;


import com.google.android.exoplayer2.MediaItem;


import videocallbacks.VideoCallback;

import videolisteners.VideoPlayerListener;

public final class VideoContent extends ConstraintLayout {
    public final Context context;
    /**
     * Null before prepareVideo runs and again after release; each use re-reads the field and
     * checks for null.
     */
    public ExoPlayer player;
    public final StyledPlayerView playerView;
    public final SessionManager sessionManager;

    public VideoContent(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        View.inflate(context, R.layout.content_video, this);
        this.playerView = (StyledPlayerView) findViewById(R.id.playerView);
        this.sessionManager = new SessionManager(context);
    }

    /**
     * Static entry point that forwards to the private setFirebaseEvent.
     */
    public static final void notifyPlaybackError(VideoContent videoContent, PlaybackException playbackException) {
        videoContent.setFirebaseEvent(playbackException);
    }

    /**
     * Sends nothing when the session manager, its display or the display id is null. For example,
     * message "timeout" with errorCode 7 becomes "Video Failed issue message = timeout, errorCode
     * = 7".
     */
    private final void setFirebaseEvent(PlaybackException playbackException) {
        SessionManager manager = this.sessionManager;
        if (manager != null) {
            Display display = manager.getDisplay();
            if (display != null) {
                String displayId = display.getDisplayId();
                if (displayId != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("display_id", displayId);
                    StringBuilder sb = new StringBuilder("Video Failed issue message = ");
                    sb.append(playbackException.getMessage());
                    sb.append(", errorCode = ");
                    sb.append(playbackException.errorCode);
                    bundle.putString("message", sb.toString());
                    if (com.bumptech.glide.c_2.b) {
                        FirebaseAnalytics analytics = com.bumptech.glide.c_2.a;
                        if (analytics != null) {
                            analytics.logEvent("video_failed", bundle);
                        }
                    }
                }
            }
        }
    }

    public final void release() {
        // Steps run in order: stop, clear items, detach the surface, then release last. A released
        // player cannot be used again, which is why the field is set to null at the end.
        ExoPlayer stopping = this.player;
        if (stopping != null) {
            stopping.stop();
        }
        ExoPlayer withItems = this.player;
        // clearMediaItems is skipped when the timeline has no windows, meaning no item is set.
        if (withItems != null && withItems.getCurrentTimeline().getWindowCount() > 0) {
            withItems.clearMediaItems();
        }
        ExoPlayer detaching = this.player;
        if (detaching != null) {
            detaching.clearVideoSurface();
        }
        ExoPlayer releasing = this.player;
        if (releasing != null) {
            releasing.release();
        }
        // The view is unbound even when player was already null, so a second release only rebinds
        // the view to null again.
        this.playerView.setPlayer(null);
        this.player = null;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once detached, the player is gone, so a reattached view needs another playVideo call to
        // show video.
        release();
    }

    /**
     * Plays file in playerView, with a SubRip subtitle when one is given; repeatMode 1 loops it.
     */
    public final void playVideo(File file, View view, File subtitleFile, VideoCallback callback, int repeatMode) {
        // Passing 0 as the defaults mask means the subtitle and repeat mode given here are used as
        // passed.
        prepareVideo(this, file, view, subtitleFile, callback, repeatMode, 0);
    }

    public static void prepareVideo(VideoContent content, File file, View view, File subtitleFile, VideoCallback callback, int repeatMode, int defaults) {
        // Set bits in defaults mean the argument was not given and its default applies
        File subtitle;
        // For example, defaults 4 drops the subtitle, 0x10 forces repeat mode 0, and 0x14 does
        // both; no other bit is read.
        if ((defaults & 4) != 0) {
            subtitle = null;
        } else {
            subtitle = subtitleFile;
        }
        int mode = (defaults & 0x10) != 0 ? 0 : repeatMode;
        Context context = content.context;
        ExoPlayer player = content.player = new ExoPlayer.Builder(context).build();
        VideoPlayerListener listener = new VideoPlayerListener(callback, view, content);
        player.addListener(listener);
        if (AppState.layoutType.equals("video-wall") || AppState.layoutType.equals("v_video_wall")) {
            // 3 is the library's RESIZE_MODE_FILL, which stretches the video over the whole view
            // in the same way FIT_XY does for images.
            content.playerView.setResizeMode(3);
        }
        content.playerView.setPlayer(content.player);
        // Transparent background and shutter let what lies behind show around the video, and
        // keeping content on reset holds the last frame while the player is reset.
        content.playerView.setBackgroundColor(0);
        content.playerView.setShutterBackgroundColor(0);
        content.playerView.setKeepContentOnPlayerReset(true);
        // A bare absolute path gives a URI with no scheme, which ExoPlayer's default data source
        // reads as a local file.
        Uri uri = Uri.parse(file.getAbsolutePath());
        MediaItem entry = MediaItem.fromUri(uri);
        if (subtitle != null) {
            Uri subtitleUri = Uri.parse(subtitle.getAbsolutePath());
            // With a subtitle, the item is rebuilt from the same uri with one SubRip track flagged
            // as default, so it is selected without user action.
            entry = new MediaItem.Builder().setUri(uri).setSubtitleConfigurations(Collections.singletonList(
                    new MediaItem.SubtitleConfiguration.Builder(subtitleUri).setMimeType("application/x-subrip").setLanguage("en")
                            .setSelectionFlags(C.SELECTION_FLAG_DEFAULT).build())).build();
        }
        ExoPlayer target = content.player;
        if (target != null) {
            target.setMediaItem(entry);
        }
        ExoPlayer repeating = content.player;
        if (repeating != null) {
            repeating.setRepeatMode(mode);
        }
        ExoPlayer idle = content.player;
        // State 1 is Player.STATE_IDLE, where a newly built player starts, so prepare runs here
        // for a fresh player.
        if (idle != null && idle.getPlaybackState() == 1) {
            ExoPlayer preparing = content.player;
            if (preparing != null) {
                preparing.prepare();
            }
        }
        ExoPlayer starting = content.player;
        if (starting != null) {
            // Playback is requested to start when ready.
            starting.play();
        }
    }
}
