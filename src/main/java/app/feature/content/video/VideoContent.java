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

import common.LayoutState;
import common.SessionManager;

import cues.CueSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import lists.FrozenList;
import lists.RegularFrozenList;

import playback.ClipBuilder;
import playback.ClipSettings;
import playback.DrmBuilder;
import playback.DrmSettings;
import playback.EntryMetadata;
import playback.ItemTimeline;
import playback.LiveSettings;
import playback.LocalSettings;
import playback.MediaEntry;
import playback.PlaybackSnapshot;
import playback.PlayerCore;
import playback.PlayerCoreBuilder;
import playback.RequestInfo;
import playback.SourceListUpdate;
import playback.SubtitleBuilder;
import playback.SubtitleSettings;

import playerutil.Checks;
import playerutil.TimeUnits;

import shuffling.ShuffleRule;

import videocallbacks.VideoCallback;

import videolisteners.VideoPlayerListener;

/**
 * Hosts one PlayerCore in playerView. prepareVideo builds and starts it, and release tears it
 * down. Detaching from the window always calls release.
 */
public final class VideoContent extends ConstraintLayout {
    public final Context context;
    public PlayerCore player;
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
     * Static entry for callers holding only the view, such as player listeners, to report a
     * playback failure.
     */
    public static final void notifyPlaybackError(VideoContent videoContent, PlaybackException playbackException) {
        videoContent.setFirebaseEvent(playbackException);
    }

    /**
     * Sends video_failed with the display id and a message holding the error text and code.
     * Nothing is sent when the session, display or id is null.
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

    /**
     * Teardown order is stop, remove items, detach surface, shut down, unbind the view. Each step
     * re-reads player and skips when it is null, so a second call only unbinds the view.
     */
    public final void release() {
        PlayerCore stopping = this.player;
        if (stopping != null) {
            stopping.verifyThread();
            stopping.verifyThread();
            stopping.audioFocus.update(1, stopping.getPlayWhenReady());
            stopping.stopWithError(null);
            CueSet emptyCues = CueSet.EMPTY;
            RegularFrozenList emptyList = RegularFrozenList.EMPTY;
            long positionUs = stopping.playbackInfo.positionUs;
            // Current cues are replaced with an empty list at the stop position.
            stopping.currentCues = new CueSet(positionUs, emptyList);
        }
        PlayerCore withItems = this.player;
        // Items are removed only when the timeline still has windows.
        if (withItems != null && withItems.currentTimeline().windowCount() > 0) {
            PlayerCore clearing = this.player;
            if (clearing != null) {
                clearing.verifyThread();
                int size = clearing.sourceHolders.size();
                // The min with Integer.MAX_VALUE leaves size unchanged, so every holder is
                // removed.
                int min = Math.min(Integer.MAX_VALUE, size);
                if (size > 0 && min != 0) {
                    PlaybackSnapshot snapshot = clearing.removeItems(min);
                    // The position-discontinuity flag is set only when the removal changed the
                    // current period uid.
                    clearing.updateInfo(snapshot, 0, 1, false, !snapshot.periodId.periodUid.equals(clearing.playbackInfo.periodId.periodUid), 4, clearing.currentPositionUs(snapshot), -1, false);
                }
            }
        }
        PlayerCore detaching = this.player;
        if (detaching != null) {
            detaching.clearSurface();
        }
        PlayerCore releasing = this.player;
        if (releasing != null) {
            releasing.shutdown();
        }
        // The view is unbound before the field is cleared, so it keeps no reference to a shut-down
        // player.
        this.playerView.setPlayer(null);
        this.player = null;
    }

    @Override
    public final void onDetachedFromWindow() {
        // Leaving the window releases the player, so a reattached view needs prepareVideo again.
        super.onDetachedFromWindow();
        release();
    }

    public static void prepareVideo(VideoContent content, File file, View view, File subtitleFile, VideoCallback callback, int repeatMode, int defaults) {
        DrmSettings noDrm = null;
        // Set bits in defaults mean the argument was not given and its default applies
        File subtitle;
        if ((defaults & 4) != 0) {
            subtitle = null;
        } else {
            subtitle = subtitleFile;
        }
        // For example, defaults = 0x14 gives no subtitle and repeat mode 0. defaults = 0 uses both
        // arguments.
        int mode = (defaults & 0x10) != 0 ? 0 : repeatMode;
        Context context = content.context;
        PlayerCoreBuilder builder = new PlayerCoreBuilder(context);
        // A builder may be built only once. A fresh builder is used here, so the check passes.
        Checks.checkState(!builder.built);
        builder.built = true;
        // The new player replaces content.player directly. Callers that reuse a VideoContent
        // should call release first.
        PlayerCore player = content.player = new PlayerCore(builder);
        VideoPlayerListener listener = new VideoPlayerListener(callback, view, content);
        player.listeners.add(listener);
        if (LayoutState.layoutType.equals("video-wall") || LayoutState.layoutType.equals("v_video_wall")) {
            content.playerView.setResizeMode(3);
        }
        content.playerView.setPlayer(content.player);
        // Color 0 is fully transparent. Keeping content on reset holds the last frame when the
        // player is reset.
        content.playerView.setBackgroundColor(0);
        content.playerView.setShutterBackgroundColor(0);
        content.playerView.setKeepContentOnPlayerReset(true);
        ClipBuilder clipBuilder = new ClipBuilder();
        DrmBuilder drmBuilder = new DrmBuilder();
        List streamKeys = Collections.emptyList();
        RegularFrozenList noSubtitles = RegularFrozenList.EMPTY;
        RequestInfo requestInfo = RequestInfo.EMPTY;
        Uri uri = Uri.parse(file.getAbsolutePath());
        // The DRM builder is fresh with no license URI, so this check passes and no DRM settings
        // are created.
        Checks.checkState(drmBuilder.licenseUri == null || (UUID) drmBuilder.schemeUuid != null);
        LocalSettings localSettings;
        if (uri != null) {
            DrmSettings drmSettings = (UUID) drmBuilder.schemeUuid != null ? new DrmSettings(drmBuilder) : null;
            localSettings = new LocalSettings(uri, null, drmSettings, streamKeys, null, noSubtitles, null);
        } else {
            localSettings = null;
        }
        EntryMetadata metadata;
        MediaEntry entry = new MediaEntry("", new ClipSettings(clipBuilder), localSettings,
                new LiveSettings(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -3.4028235E38F,
                        -3.4028235E38F), metadata = EntryMetadata.EMPTY, requestInfo);
        // With a subtitle, the entry is rebuilt from fresh builders with one SubRip track
        // attached, reusing the same metadata and request info.
        if (subtitle != null) {
            Uri subtitleUri = Uri.parse(subtitle.getAbsolutePath());
            SubtitleBuilder subtitleBuilder = new SubtitleBuilder();
            subtitleBuilder.uri = subtitleUri;
            subtitleBuilder.mimeType = "application/x-subrip";
            subtitleBuilder.language = "en";
            subtitleBuilder.selectionFlags = 1;
            SubtitleSettings subtitleSettings = new SubtitleSettings(subtitleBuilder);
            ClipBuilder clipBuilder2 = new ClipBuilder();
            DrmBuilder drmBuilder2 = new DrmBuilder();
            List streamKeys2 = Collections.emptyList();
            Uri videoUri = Uri.parse(file.getAbsolutePath());
            FrozenList subtitles = FrozenList.copyOf(FrozenList.of(subtitleSettings));
            Checks.checkState(drmBuilder2.licenseUri == null || (UUID) drmBuilder2.schemeUuid != null);
            LocalSettings localSettings2;
            if (videoUri != null) {
                DrmSettings drmSettings2 = (UUID) drmBuilder2.schemeUuid != null ? new DrmSettings(drmBuilder2) : noDrm;
                localSettings2 = new LocalSettings(videoUri, null, drmSettings2, streamKeys2, null, subtitles, null);
            } else {
                localSettings2 = null;
            }
            entry = new MediaEntry("", new ClipSettings(clipBuilder2), localSettings2,
                    new LiveSettings(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -3.4028235E38F,
                            -3.4028235E38F), metadata, requestInfo);
        }
        PlayerCore target = content.player;
        if (target != null) {
            RegularFrozenList entries = FrozenList.of(entry);
            target.verifyThread();
            ArrayList sources = new ArrayList<>();
            for (int index = 0; index < entries.size; index++) {
                MediaEntry item = (MediaEntry) entries.get(index);
                sources.add(target.sourceFactory.createSource(item));
            }
            target.verifyThread();
            target.getCurrentPeriodIndex();
            target.getCurrentPosition();
            target.pendingAcks++;
            ArrayList holders = target.sourceHolders;
            // Existing holders are removed before the new ones are added at index 0, so the
            // playlist is replaced, not appended.
            if (!holders.isEmpty()) {
                target.removeHolders(holders.size());
            }
            ArrayList added = target.addHolders(0, sources);
            // holders is the same list the sources were just added to, so this timeline includes
            // them.
            ItemTimeline timeline = new ItemTimeline(holders, target.shuffleOrder);
            boolean empty = timeline.isEmpty();
            int itemCount = timeline.itemCount;
            if (!empty && -1 >= itemCount) {
                throw new IllegalSeekPositionException();
            }
            int firstIndex = timeline.firstIndex(target.shuffleEnabled);
            PlaybackSnapshot masked = target.maskTimeline(target.playbackInfo, timeline, target.periodPosition(timeline, firstIndex, -9223372036854775807L));
            int state = masked.state;
            if (firstIndex != -1 && state != 1) {
                if (!timeline.isEmpty() && firstIndex < itemCount) {
                    state = 2;
                } else {
                    state = 4;
                }
            }
            PlaybackSnapshot updated = masked.withState(state);
            long startUs = TimeUnits.msToUs(-9223372036854775807L);
            ShuffleRule shuffleOrder = target.shuffleOrder;
            // The new source list is posted to the internal player's handler. The state update
            // below runs without waiting for it to be handled.
            target.internalPlayer.handler.obtainMessage(17, new SourceListUpdate(added, shuffleOrder, firstIndex, startUs)).sendToTarget();
            target.updateInfo(updated, 0, 1, false, !target.playbackInfo.periodId.periodUid.equals(updated.periodId.periodUid) && !target.playbackInfo.timeline.isEmpty(), 4, target.currentPositionUs(updated), -1, false);
        }
        PlayerCore repeating = content.player;
        if (repeating != null) {
            // Repeat mode is applied after the sources are set, using mode from the defaults bits.
            repeating.setRepeatMode(mode);
        }
        PlayerCore idle = content.player;
        // prepare runs only when the state reads 1. A player already past that state is not
        // prepared again.
        if (idle != null && idle.getPlaybackState() == 1) {
            PlayerCore preparing = content.player;
            if (preparing != null) {
                preparing.prepare();
            }
        }
        PlayerCore starting = content.player;
        if (starting != null) {
            starting.verifyThread();
            // Playback is requested to start when ready. The audio focus result decides the values
            // passed to applyPlayWhenReady.
            int focus = starting.audioFocus.update(starting.getPlaybackState(), true);
            starting.applyPlayWhenReady(focus, focus == 1 ? 1 : 2, true);
        }
    }
}
