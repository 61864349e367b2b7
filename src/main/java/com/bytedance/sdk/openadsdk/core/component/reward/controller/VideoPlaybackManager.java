/*
 * Drives one reward-video player: initPlayer builds an ExpandedVideoPlayer or DefaultVideoPlayer,
 * or bindPlayer supplies a ready controller and config, and playVideo starts playback. Pause,
 * seek, resume, mute and stop calls are forwarded to that player. updateRemainingTime stores the
 * latest position and recomputes the seconds left, and getMaxPlayed and getCurrentProgress derive
 * progress from the same fields. reportPlayProgress and reportPlayEnd fill ReportExtra builders
 * from these positions. When the activity comes back, handleVideoStart either seeks to the paused
 * time or saves the position, releases an idle player, and resumes through tryRecoverPlayback and
 * activity.resumeFromPosition. setAdInfo and setPlayConfig take effect on the player only if
 * called before initPlayer, because its constructor receives mAdInfo and mVideoConfig.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.util.Log;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.PlayerTask;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.controller.IVideoController;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.countdown.RewardCountdownController;
import com.bytedance.sdk.openadsdk.core.component.reward.video.DefaultVideoPlayer;
import com.bytedance.sdk.openadsdk.core.component.reward.video.ExpandedVideoPlayer;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.video.playback.BasePlayer;
import com.bytedance.sdk.openadsdk.core.video.playback.PlaybackStatus;
import com.bytedance.sdk.openadsdk.core.view.AdInteraction;
import com.bytedance.sdk.openadsdk.helper.CacheDirs;
import com.bytedance.sdk.openadsdk.helper.LiveChecker;
import com.bytedance.sdk.openadsdk.report.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.report.model.ReportExtra;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.common.decrypt_string;

import java.io.File;
import java.util.Map;

/**
 * Wraps one IVideoController. Most methods do nothing, or return false, 0 or null, when no player is
 * set.
 */
public class VideoPlaybackManager {
    /**
     * Milliseconds by which the estimated played length must exceed mPlayPosition before
     * getMaxPlayed adopts the estimate.
     */
    private final int mSeekThresholdMs = 210;
    private TTBaseVideoActivity mActivity;
    /**
     * Last position passed to updateRemainingTime; used by the progress and remaining-time
     * calculations.
     */
    protected long mPlayPosition;
    /**
     * Whole seconds left; starts at the clip length from getVideoDurationSeconds and is recomputed
     * by updateRemainingTime.
     */
    protected int mRemainingTime;
    /**
     * Set by pauseAndSave after releasing the player and cleared by tryRecoverPlayback when it
     * resumes.
     */
    protected boolean mNeedsRestore;
    boolean mUseAlternateRenderer;
    protected boolean mIsPlayEnded;
    /**
     * Once set by lockVideo, seekTo and resumeVideo do nothing; nothing in this class clears it.
     */
    protected boolean mLocked;
    private AdInfo mAdInfo;
    private boolean mInitialized;
    IVideoController mVideoPlayer;
    /**
     * Config from bindPlayer; when non-null, playVideo uses it as is and skips building one.
     */
    private VideoConfig mVideoCore;
    private String mVideoUrl;
    private FrameLayout mVideoContainer;
    /**
     * Position captured by pauseAndSave; getDuration returns it when no player is held, and
     * showEndCard resumes from it.
     */
    long mSavedPosition;
    private AdInteraction mVideoConfig;
    
    /**
     * Set by playVideo when a non-empty cache file exists for the ad; this class never clears it.
     */
    boolean mCached = false;
    /**
     * Largest estimated played position recorded by getMaxPlayed.
     */
    private long mMaxPlayedPosition;
    
    public VideoPlaybackManager(TTBaseVideoActivity activity) {
        this.mActivity = activity;
    }
    
    public void setAdInfo(AdInfo adInfo) {
        this.mAdInfo = adInfo;
    }

    public void initPlayer(FrameLayout container, String videoUrl, boolean useAlternateRenderer) {
        // Only the first call builds a player; after releasePlayer a new one must come from
        // bindPlayer.
        if (mInitialized) {
            return;
        }

        mInitialized = true;
        this.mVideoContainer = container;
        this.mVideoUrl = videoUrl;
        this.mUseAlternateRenderer = useAlternateRenderer;

        if (mUseAlternateRenderer) {
            mVideoPlayer = new ExpandedVideoPlayer(mActivity, mVideoContainer, mAdInfo, mVideoConfig);
        } else {
            mVideoPlayer = new DefaultVideoPlayer(mActivity, mVideoContainer, mAdInfo, mVideoConfig);
        }

        // Example: a 15.7-second clip starts at 15 seconds left; a style-2 ad of 90 seconds starts
        // at 60.
        mRemainingTime = (int) getVideoDurationSeconds();
    }

    public boolean isVideoPlaying() {
        return mVideoPlayer != null && mVideoPlayer.getPlayerTask() != null && mVideoPlayer.getPlayerTask().isPlaying();
    }

    public boolean isVideoPrepared() {
        return mVideoPlayer != null && mVideoPlayer.getPlayerTask() != null && mVideoPlayer.getPlayerTask().isPrepared();
    }

    public boolean isVideoPaused() {
        return mVideoPlayer != null && mVideoPlayer.getPlayerTask() != null && mVideoPlayer.getPlayerTask().isPaused();
    }

    public boolean isVideoLoaded() {
        return mVideoPlayer != null && mVideoPlayer.isLoaded();
    }

    public boolean needsRestore() {
        return mNeedsRestore;
    }

    public void setNeedsRestore(boolean needsRestore) {
        mNeedsRestore = needsRestore;
    }

    public long getSavedPosition() {
        return mSavedPosition;
    }

    public void setSavedPosition(long position) {
        this.mSavedPosition = position;
    }

    public void reportPlayProgress(boolean isPlayEnd) {
        if (mVideoPlayer == null) {
            return;
        }

        // The starting 1 is always overwritten: ended in full screen gives 2, ended otherwise 4,
        // full screen in progress 0, otherwise 1.
        int playType = 1;
        if (isPlayEnd) {
            playType = isFullScreen() ? 2 : 4;
        } else {
            playType = isFullScreen() ? 0 : 1;
        }

        ReportExtra.Builder paramsBuilder = new ReportExtra.Builder();
        paramsBuilder.setStartPosition(getStartPosition());

        long totalPosition = getTotalPosition();
        paramsBuilder.setTotalPosition(totalPosition);

        long videoDuration = getDuration();
        if (getVideoController() != null) {
            // Play time is derived from the player's play position and the total position, and is
            // added only when a controller is held.
            paramsBuilder.setPlayTime(getVideoController().adjustPosition(videoDuration, totalPosition));
        }

        // Full-screen type is reported inverted: 0 for full screen, 1 otherwise.
        paramsBuilder.setFullScreenType(!isFullScreen() ? 1 : 0);
        paramsBuilder.setPlayType(playType);
        AdEventReporter.reportVideoProgress(mVideoPlayer.getPlayerInfo(), paramsBuilder);
    }

    private void pauseAndSave() {
        if (mVideoPlayer == null || mVideoPlayer.getPlayerTask() == null) {
            return;
        }

        // The position is saved before any release so showEndCard can resume there.
        mSavedPosition = mVideoPlayer.getPlayPosition();

        // A stopped or non-playing player is released and flagged for restore; a playing player
        // keeps running with only its position saved.
        if (mVideoPlayer.getPlayerTask().isStopped() || !mVideoPlayer.getPlayerTask().isPlaying()) {
            mVideoPlayer.resume();
            mVideoPlayer.release();
            mNeedsRestore = true;
        }
    }

    public void releasePlayer() {
        if (mVideoPlayer == null) {
            return;
        }

        mVideoPlayer.release();
        // Nulling the field turns every guarded method into a no-op.
        mVideoPlayer = null;
    }

    public void muteVideo() {
        if (mVideoPlayer == null) {
            return;
        }
        
        // Mute is applied only once the player task reports it is prepared.
        if (isVideoPrepared()) {
            mVideoPlayer.setMuted(true);
        }
    }

    public void pauseVideo() {
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    public void seekTo(long position, boolean isPlaying) {
        if (mVideoPlayer != null) {
            if (mLocked) {
                return;
            }
            // Position 0 restarts from the beginning; any other position seeks there and passes
            // the second argument to setMuted.
            if ( position != 0) {
                mVideoPlayer.seekTo(position);
                mVideoPlayer.setMuted(isPlaying);
            } else {
                mVideoPlayer.restart();
            }
        }
    }

    public void resumeVideo() {
        if (mVideoPlayer != null) {
            if (mLocked) {
                return;
            }
            mVideoPlayer.resume();
        }
    }

    public void stopVideo() {
        if (mVideoPlayer != null) {
            mVideoPlayer.stop();
        }
    }

    public boolean isVideoActive() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.isActive();
        }
        return false;
    }

    public boolean isVideoReady() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.isReady();
        }
        return false;
    }

    public void setVideoExtras(Map<String, Object> extras) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setExtraParams(extras);
        }
    }
    
    public void setPlayerListener(IVideoController.ProgressListener listener) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setProgressListener(listener);
        }
    }
    
    public void setVideoMuted(boolean muted) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setMuted(muted);
        }
    }

    public boolean isVideoEnded() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.isEnded();
        }
        return false;
    }

    public long getPlayedPosition() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getPlayedDuration();
        }
        return 0;
    }

    public int getVideoState() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getVideoState();
        }
        return 0;
    }

    /**
     * Returns the player's play position, or the saved position when no player is held.
     */
    public long getDuration() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getPlayPosition();
        }
        return mSavedPosition;
    }

    public long getStartPosition() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getStartTime();
        }
        return 0;
    }

    public int getPlayerState() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getVideoState();
        }
        return 0;
    }

    public void refreshVideo() {
        if (mVideoPlayer != null && mVideoPlayer.getPlayerTask() != null) {
            mVideoPlayer.getPlayerTask().refresh();
        }
    }

    public long getTotalPosition() {
        if (mVideoPlayer != null) {
            // Example: start time 2000 and played duration 5000 give 7000.
            return mVideoPlayer.getPlayedDuration() + mVideoPlayer.getStartTime();
        }
        return 0;
    }

    public long getCurrentPosition() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getPlayedDuration();
        }
        return 0;
    }
    
    public boolean tryRecoverPlayback() {
        if (mVideoPlayer != null) {
            if (mVideoPlayer.getPlayerTask() != null) {
                PlayerTask videoTask = mVideoPlayer.getPlayerTask();
                // A paused or interrupted task resumes directly; with no task, resume happens only
                // when pauseAndSave flagged a restore.
                if (videoTask.isPaused() || videoTask.isInterrupted()) {
                    ((BasePlayer) mVideoPlayer).resume();
                    return true;
                }
            } else if (needsRestore()) {
                // The flag is cleared first, so each release leads to at most one recovery.
                setNeedsRestore(false);
                ((BasePlayer) mVideoPlayer).resume();
                return true;
            }
        }
        return false;
    }

    public boolean hasPlayer() {
        return mVideoPlayer != null;
    }

    public boolean isPlayerDetached() {
        return mVideoPlayer != null && mVideoPlayer.getPlayerTask() == null;
    }

    public boolean playVideo(long position, boolean isMuted, int timeout) {
        String tag = decrypt_string.decrypt(new int[]{20645, 241, 241, 231, 196, 214, 192, 243, 204, 193, 192, 202, 228, 198, 209, 204, 211, 204, 209, 220});
        String msg = decrypt_string.decrypt(new int[]{39394, 146, 142, 131, 155, 180, 139, 134, 135, 141, 194, 145, 150, 131, 144, 150});
        LogUtils.debug(tag, msg);
        // Returns false without touching the player when none is held or the ad has no video info.
        if (mVideoPlayer == null || AdSettings2.getVideoInfo(mAdInfo) == null) {
            LogUtils.debug(tag, decrypt_string.decrypt(new int[]{49893, 149, 137, 132, 156, 179, 140, 129, 128, 138, 197, 134, 138, 139, 145, 151, 138, 137, 137, 128, 151, 197, 138, 151, 197, 147, 140, 129, 128, 138, 197, 140, 150, 197, 160, 136, 149, 145, 156}));
            return false;
        }

        // A config bound through bindPlayer is used as is; otherwise a fresh one is built for this call.
        VideoConfig videoConfig = mVideoCore;
        if (videoConfig == null) {
            // The cache check only sets mCached; the config is built either way.
            File cacheFile = new File(CacheDirs.getProxy(mAdInfo.getCacheDirType()).getVideoDir(), AdSettings2.getVideoCacheFileName(mAdInfo));
            if (cacheFile.exists() && cacheFile.length() > 0) {
                mCached = true;
            }
            
            videoConfig = AdSettings2.createVideoConfig(1, mAdInfo);
            videoConfig.setBufferThreshold(mAdInfo.getBufferThreshold());
            // Falls back to 100 for width and height when no container was given.
            int containerWidth = mVideoContainer == null ? 100 : mVideoContainer.getWidth();
            videoConfig.setWidth(containerWidth);
            int containerHeight = mVideoContainer == null ? 100 : mVideoContainer.getHeight();
            videoConfig.setHeight(containerHeight);
            videoConfig.setBitrate(mAdInfo.getBitrate());
            // The requested position is stored as the config's length in milliseconds.
            videoConfig.setLengthMs(position);
            videoConfig.setMuted(isMuted);

            // Live ads are set to loop.
            if (LiveChecker.isLive(mAdInfo)) {
                videoConfig.setLooping(true);
            }
        }
        
        return mVideoPlayer.play(videoConfig);
    }

    public void destroy() {
        releasePlayer();
    }

    public boolean isPlayEnded() {
        return mIsPlayEnded;
    }

    public void setPlayEnded(boolean isEnded) {
        mIsPlayEnded = isEnded;
    }

    public void markPlayEnded() {
        try {
            // The flag is set before the activity call, so it holds even when that call throws;
            // errors are logged, not rethrown.
            mIsPlayEnded = true;
            mActivity.setVideoEnded(true);
        } catch (Throwable e) {
            String tag = decrypt_string.decrypt(new int[]{38477, 34, 35, 29, 44, 56, 62, 40, 109, 57, 37, 63, 34, 58, 109, 8, 53, 46, 40, 61, 57, 36, 34, 35, 109, 119});
            String msg = tag + e.getMessage();
            LogUtils.error(decrypt_string.decrypt(new int[]{59262, 42, 42, 60, 31, 13, 27, 40, 23, 26, 27, 17, 63, 29, 10, 23, 8, 23, 10, 7}), msg);
        }
    }

    public void markPlayResumed() {
        try {
            // The flag is cleared before the activity call, so it stays cleared even when that
            // call throws.
            mIsPlayEnded = false;
            mActivity.resetVideoEnded();
        } catch (Throwable e) {
            String tag = decrypt_string.decrypt(new int[]{29078, 249, 248, 213, 249, 248, 226, 255, 248, 227, 243, 182, 226, 254, 228, 249, 225, 182, 211, 238, 245, 243, 230, 226, 255, 249, 248, 182, 172});
            String msg = tag + e.getMessage();
            LogUtils.error(decrypt_string.decrypt(new int[]{14218, 222, 222, 200, 235, 249, 239, 220, 227, 238, 239, 229, 203, 233, 254, 227, 252, 227, 254, 243}), msg);
        }
    }

    public void handleVideoStart(boolean isActive, TTBaseVideoActivity activity, boolean register) {
        // Acts only when register is true, isActive is false and playback has not ended.
        if (!register || isActive) {
            return;
        }
        if (mIsPlayEnded) {
            return;
        }
        
        String tag = decrypt_string.decrypt(new int[]{44376, 12, 12, 26, 57, 43, 61, 14, 49, 60, 61, 55, 25, 59, 44, 49, 46, 49, 44, 33});
        if (isVideoPaused()) {
            boolean nativeEndCardShow = false;
            long pauseTimeMills = 0;
            boolean playNow = false;
            PlaybackStatus playbackStatus = mActivity.getRewardController().getPlaybackStatus();
            if (playbackStatus != null) {
                nativeEndCardShow = playbackStatus.isNativeEndCardShow();
                pauseTimeMills = playbackStatus.getPauseTimeMillis();
                playNow = playbackStatus.isPlayNow();
            }
            // Example: with no playback status, seekTo(0, false) restarts the video; with the
            // native end card shown, the position is saved and recovery is tried instead.
            if (nativeEndCardShow) {
                pauseAndSave();
                showEndCard(activity);
            } else {
                seekTo(pauseTimeMills, playNow);
            }
            String logMsg = decrypt_string.decrypt(new int[]{65286, 116, 99, 117, 115, 107, 99, 73, 116, 84, 99, 117, 114, 103, 116, 114, 80, 111, 98, 99, 105, 60, 38, 101, 105, 104, 114, 111, 104, 115, 99, 38, 118, 106, 103, 127});
            Log.i(tag, logMsg);
        } else {
            // A player that is not paused goes straight to the save and recovery path.
            pauseAndSave();
            showEndCard(activity);
            String logMsg = decrypt_string.decrypt(new int[]{3076, 118, 97, 119, 113, 105, 97, 75, 118, 86, 97, 119, 112, 101, 118, 112, 82, 109, 96, 97, 107, 62, 36, 118, 97, 103, 118, 97, 101, 112, 97, 36, 114, 109, 96, 97, 107, 36, 116, 104, 101, 125, 97, 118, 36, 34, 36, 97, 124, 97, 103, 36, 116, 104, 101, 125});
            Log.i(tag, logMsg);
        }
    }

    protected void showEndCard(TTBaseVideoActivity activity) {
        // The activity is told to resume from the saved position only when a resume actually
        // started.
        if (tryRecoverPlayback()) {
            if (activity != null) {
                activity.resumeFromPosition(getSavedPosition(), true);
            }
        }
    }

    public double getVideoDurationSeconds() {
        if (AdSettings2.getVideoInfo(mAdInfo) != null) {
            double duration = AdSettings2.getVideoDuration(mAdInfo);
            // Ads of style 2 are capped at 60 seconds.
            if (mAdInfo.getAdStyle() == 2 && duration > 60) {
                return 60;
            }
            return duration;
        }
        return 0;
    }

    public int getRemainingTime() {
        return mRemainingTime;
    }

    public long getCurrentProgress() {
        // Computed first even when the controller's value is returned, because it may update
        // mMaxPlayedPosition.
        long maxPlayed = getMaxPlayed();
        BasePlayer controller = getVideoController();
        if (controller != null && controller.isPlayTimeValid()) {
            // When the controller reports a valid play time, its adjusted position is used instead
            // of the stored maximum.
            return controller.adjustPosition(mPlayPosition, getCurrentPosition());
        }
        return maxPlayed;
    }

    public long getMaxPlayed() {
        if (isVideoActive()) {
            // Clip length in ms multiplied by how many times it has been played.
            double estimated = AdSettings2.getVideoInfo(mAdInfo).getDurationSec() * 1000d * getVideoController().getPlayCount();
            // Example: a 10-second clip played twice estimates 20000; with mPlayPosition 1000 the
            // gap 19000 exceeds 210, so 21000 is stored and returned.
            if (estimated - mPlayPosition > mSeekThresholdMs) {
                return mMaxPlayedPosition = (long) (mPlayPosition + estimated);
            }
        }
        return Math.max(mPlayPosition, mMaxPlayedPosition);
    }

    public void updateRemainingTime(long position) {
        this.mPlayPosition = position;

        BasePlayer controller = getVideoController();
        // Example for an active but not-ready player: duration 30 s, clip 10 s, position 5000
        // gives 30 - 15 = 15 seconds left.
        if (!isVideoReady() && isVideoActive()) {
            double estimated = AdSettings2.getVideoInfo(mAdInfo).getDurationSec() * 1000d;
            mRemainingTime = (int) Math.max(0L, Math.round(getVideoDurationSeconds() - (mPlayPosition + estimated) / 1000.0));
        } else if (controller != null && !(mActivity.getRewardController() instanceof RewardCountdownController)) {
            long totalPlayTime = controller.getPlayedDuration();
            mRemainingTime = Math.max(0, (int) (getVideoDurationSeconds() - totalPlayTime / 1000));
        } else {
            // Used for countdown reward controllers or when no controller is held; clamped at 0
            // like the other branches.
            mRemainingTime = Math.max(0, (int) (getVideoDurationSeconds() - mPlayPosition / 1000));
        }
    }

    public BasePlayer getVideoController() {
        // Casts the held controller to BasePlayer; returns null when none is held.
        return (BasePlayer) getVideoPlayer();
    }

    public boolean isPlayerReady() {
        BasePlayer controller = getVideoController();
        if (controller == null) {
            return false;
        }
        return controller.isPrepared();
    }

    public boolean isPlayingNow() {
        if (mVideoPlayer == null) {
            return false;
        }

        return mVideoPlayer.isPlaying();
    }

    public NativeVideoController getVideoPlayerInfo() {
        IVideoController video = mVideoPlayer;
        if (video != null) {
            return video.getPlayerInfo();
        }
        return null;
    }

    public boolean isFullScreen() {
        IVideoController video = mVideoPlayer;
        if (video != null && video.getPlayerTask() != null) {
            return video.getPlayerTask().isFullScreen();
        }
        return false;
    }

    public void setVideoVolume(int volume) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setVolume(volume);
        }
    }

    public IVideoController getVideoPlayer() {
        return mVideoPlayer;
    }

    public void reportPlayEnd() {
        ReportExtra.Builder body = new ReportExtra.Builder();
        long totalPosition = getTotalPosition();
        long duration = getDuration();
        if (getVideoController() != null) {
            body.setPlayTime(getVideoController().adjustPosition(duration, totalPosition));
        }

        body.setTotalPosition(totalPosition);
        body.setStartPosition(getStartPosition());
        // End events carry event type 3 and the current player state.
        body.setEventType(3);
        body.setPlayerState(getPlayerState());
        // Passes the activity's report extras along with the built body.
        AdEventReporter.reportVideoEnd(getVideoPlayerInfo(), body, mActivity.getReportExtra());
    }

    public boolean isLocked() {
        return mLocked;
    }

    public void lockVideo() {
        this.mLocked = true;
    }

    public void stopBackgroundVideo() {
        try {
            // Only BasePlayer controllers are handled, and any failure is ignored.
            if (mVideoPlayer instanceof BasePlayer) {
                ((BasePlayer) mVideoPlayer).checkAndPlay();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Replaces the ad, controller and config without releasing a previously held controller or
     * changing mInitialized.
     */
    public void bindPlayer(AdInfo adInfo, IVideoController player, VideoConfig videoConfig) {
        this.mAdInfo = adInfo;
        this.mVideoPlayer = player;
        this.mVideoCore = videoConfig;
    }

    public void releaseResources() {

    }

    public void setPlayConfig(AdInteraction adInteraction) {
        // Takes effect only for a player built later by initPlayer.
        this.mVideoConfig = adInteraction;
    }

    public void setPlaybackSpeed(float speed) {
        // The speed is applied only when the player has a task.
        if (mVideoPlayer.getPlayerTask() != null) {
            mVideoPlayer.getPlayerTask().setSpeed(speed);
        }
    }
}
