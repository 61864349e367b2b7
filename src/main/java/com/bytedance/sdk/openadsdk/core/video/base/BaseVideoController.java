/*
 * Controls video ad playback: it links a view's surface callbacks, a VideoPlayer engine and the
 * ad's event reports. The surface callbacks store the surface, hand it to the engine, then run the
 * tasks that runOrDefer queued while playback could not start. Positions come in through setters,
 * and adjustPosition turns the raw position into a counted one measured from the valid play time
 * that computeValidPlayTime sets. Every report method reads that counted position through
 * getAdjustedPosition. The fields videoPlayer, videoController and adModel are read here but never
 * assigned in this class.
 */
package com.bytedance.sdk.openadsdk.core.video.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.bykv.vk.openvk.component.video.api.PlayerTask;
import com.bykv.vk.openvk.component.video.api.VideoPlayer;
import com.bykv.vk.openvk.component.video.api.controller.IVideoController;
import com.bykv.vk.openvk.component.video.api.controller.IVideoView;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bykv.vk.openvk.component.video.api.renderview.SSRenderTextureView;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.MessageHandler;
import com.bykv.vk.openvk.component.video.cache.frame.VideoUtils;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.multipro.state.ProcessState;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.SwitchConfig;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.INativeVideoController;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.helper.CacheDirs;
import com.bytedance.sdk.openadsdk.helper.LiveChecker;
import com.bytedance.sdk.openadsdk.report.model.ReportExtra;
import com.bytedance.sdk.openadsdk.report.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.video.VideoSourceFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseVideoController implements IVideoController, MessageHandler.Callback, ProcessState.StateSource, INativeVideoController, PlayerTask {

    /**
     * Bound to the main looper with this controller as its callback. handleMessage is empty here,
     * so sent messages do nothing unless it is overridden. Runnables posted by syncPlayerState
     * still run on the main thread.
     */
    protected final MessageHandler mainHandler = new MessageHandler(Looper.getMainLooper(), this);

    protected AdInfo adModel;
    protected VideoPlayer videoPlayer;
    protected NativeVideoController videoController;
    protected VideoConfig eventListener;
    protected ProgressListener progressListener;
    protected WeakReference<Context> contextRef;
    protected SurfaceHolder surfaceHolder;
    protected SurfaceTexture surfaceTexture;

    /**
     * The last position given to setCurrentPosition. maxPosition is the highest such value, and
     * only resetPlayState clears it.
     */
    protected long currentPosition = 0;
    protected long mediaPosition;
    protected long maxPosition = 0;
    protected boolean surfaceAvailable = false;
    protected boolean muted = true;
    protected long bufferPosition = 0;
    /**
     * adjustPosition reuses savedPosition only while this flag is true. No code in this class sets
     * the flag.
     */
    protected boolean savedPositionValid = false;
    protected boolean prepared = false;
    protected boolean looping = false;
    protected boolean autoPlay = false;
    protected boolean completed = false;
    /**
     * Tasks waiting for a surface. The list is created on first use and emptied by
     * runPendingTasks.
     */
    protected List<Runnable> pendingTasks;
    /**
     * Set only by computeValidPlayTime, in milliseconds. Any value above 0 makes
     * getAdjustedPosition report counted positions instead of raw ones.
     */
    private long validPlayDuration;
    private long savedPosition;

    /**
     * Logs the surface flag, then asks for a surface refresh through syncPlayerState. The refresh
     * is posted to the main thread, not run inline.
     */
    protected Runnable surfaceStateTask = new Runnable() {
        @Override
        public void run() {
            Object[] values = new Object[]{com.common.decrypt_string.decrypt(new int[]{38415, 125, 106, 124, 122, 98, 106, 89, 102, 107, 106, 96, 53, 47, 125, 122, 97, 47}), surfaceAvailable};
            LogUtils.debugValues(com.common.decrypt_string.decrypt(new int[]{60996, 6, 37, 55, 33, 7, 43, 42, 48, 54, 43, 40, 40, 33, 54}), values);
            syncPlayerState();
        }
    };

    protected PlayerListener playerCallback;

    @Override
    public IVideoView getVideoView() {
        return getVideoController();
    }

    public interface PlayerListener {
        void onPlayerCreated(VideoPlayer player);
    }

    /**
     * Chooses the texture or the holder by the render view's type. A surface that is null, or
     * already the one the engine has (same instance), is not set again, so the engine is not
     * rebound to an unchanged surface.
     */
    protected void bindSurface() {
        if (videoPlayer == null) {
            return;
        }
        if (isUsingTextureView()) {
            if (surfaceTexture != null && surfaceTexture != videoPlayer.getSurfaceTexture()) {
                videoPlayer.setSurfaceTexture(surfaceTexture);
            }
        } else {
            if (surfaceHolder != null && surfaceHolder != videoPlayer.getSurfaceHolder()) {
                videoPlayer.setSurfaceHolder(surfaceHolder);
            }
        }
    }

    /**
     * With no view controller this returns false, so bindSurface takes the SurfaceHolder path.
     */
    protected boolean isUsingTextureView() {
        if (videoController != null) {
            return videoController.getRenderView() instanceof SSRenderTextureView;
        }
        return false;
    }

    @Override
    public long getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void setCurrentPosition(long ms) {
        currentPosition = ms;
        maxPosition = maxPosition > currentPosition ? maxPosition : currentPosition;
    }

    protected boolean hasContext() {
        return contextRef != null && contextRef.get() != null;
    }

    /**
     * Because && binds tighter than ||, the task runs now when the view is ready and a surface
     * exists, or when the ad counts as live or as a video ad. Otherwise it waits for the next
     * surface callback. A null task, or a null ad, is dropped without being queued.
     */
    protected void runOrDefer(Runnable task) {
        if (task == null || adModel == null) {
            return;
        }
        if (videoController.isReadyToPlay() && surfaceAvailable || LiveChecker.isLive(adModel) || VideoSourceFactory.isVideoAd(adModel)) {
            task.run();
        } else {
            addPendingTask(task);
        }
    }

    /**
     * Returns 3 when the switch is on for the ad or a valid play time was found, and 0 otherwise.
     */
    protected int getStatusCode() {
        int statusCode = 0;
        if (SwitchConfig.isSupported(adModel)) {
            statusCode = 3;
        }
        if (isPlayTimeValid()) {
            statusCode = 3;
        }
        return statusCode;
    }

    public boolean isPlayTimeValid() {
        return validPlayDuration > 0;
    }

    public long getValidPlayDuration() {
        return validPlayDuration;
    }

    // Only counts the valid play time once enough of the video is cached.
    protected long computeValidPlayTime(VideoConfig model) {
        // Cleared first so that every early return leaves 0.
        validPlayDuration = 0;
        if (model == null) {
            return 0;
        }

        VideoInfo videoInfo = model.getVideoInfo();
        if (videoInfo == null) {
            return 0;
        }

        // Without an ad model the state, template and switch checks are skipped, and only the time
        // and cache tests below apply.
        int state = adModel != null ? adModel.getVideoState() : 0;
        if (adModel != null) {
            int templateId = AdUtils2.getAdTypeValue(adModel);
            if (!isPlayableState(state)) {
                return 0;
            }
            if (templateId != 7 && templateId != 8) {
                return 0;
            }
            if (SwitchConfig.isSupported(adModel)) {
                return 0;
            }
        }

        double validTime = videoInfo.getValidTime();
        String prefix = com.common.decrypt_string.decrypt(new int[]{11720, 187, 188, 242});
        String tag = com.common.decrypt_string.decrypt(new int[]{9543, 47, 43, 51});
        // The valid time must lie in [0, duration) in seconds. For validTime 2.5, a duration of 15
        // and a content length of 1000, a cache of 1000 bytes yields 2500 ms. A cache of 900
        // bytes, or a content length of 0, yields 0.
        if (validTime >= 0 && validTime < videoInfo.getDurationSec()) {
            long cacheSize = CacheDirs.getProxy(model.getPlayMode()).getCacheSize(model);
            long fileSize = videoInfo.getContentLength();
            boolean ok = fileSize > 0 && cacheSize >= fileSize;
            LogUtils.debug(tag, prefix + validTime + com.common.decrypt_string.decrypt(new int[]{10075, 123, 45, 56, 97}) + ok + com.common.decrypt_string.decrypt(new int[]{43089, 113, 39, 35, 107}) + state);
            if (ok) {
                // Seconds become milliseconds, so 2.5 gives 2500. Every other return leaves the
                // field at 0, so no earlier video's value stays.
                return validPlayDuration = (long) (validTime * 1000);
            }
        }
        LogUtils.debug(tag, prefix + validTime + com.common.decrypt_string.decrypt(new int[]{44338, 18, 86, 8}) + videoInfo.getDurationSec());
        return 0;
    }

    protected void addPendingTask(Runnable task) {
        if (pendingTasks == null) {
            pendingTasks = new ArrayList<>();
        }
        pendingTasks.add(task);
    }

    /**
     * Runs a copy of the queue, so a task that calls addPendingTask does not break the loop. The
     * clear() afterwards also drops any task added during the run, and that task never runs.
     */
    protected void runPendingTasks() {
        String tag = com.common.decrypt_string.decrypt(new int[]{10078, 28, 63, 45, 59, 29, 49, 48, 42, 44, 49, 50, 50, 59, 44});
        LogUtils.info(tag, com.common.decrypt_string.decrypt(new int[]{29238, 83, 78, 83, 85, 102, 83, 88, 82, 95, 88, 81, 119, 85, 66, 95, 89, 88, 69, 12, 22, 84, 83, 80, 89, 68, 83, 22}));

        if (pendingTasks == null || pendingTasks.isEmpty()) {
            return;
        }
        LogUtils.info(tag, com.common.decrypt_string.decrypt(new int[]{61673, 140, 145, 140, 138, 185, 140, 135, 141, 128, 135, 142, 168, 138, 157, 128, 134, 135, 154, 211, 201, 201, 140, 145, 140, 138}));

        List<Runnable> copy = new ArrayList<>(pendingTasks);
        for (Runnable task : copy) {
            task.run();
        }
        pendingTasks.clear();
    }

    @Override
    public void onSurfaceCreated(IVideoView view, SurfaceHolder holder) {
        surfaceAvailable = true;
        surfaceHolder = holder;
        if (videoPlayer == null) {
            return;
        }
        if (videoPlayer != null) {
            videoPlayer.setSurfaceHolder(holder);
            videoPlayer.setSurfaceAvailable(surfaceAvailable);
        }
        LogUtils.info(com.common.decrypt_string.decrypt(new int[]{55683, 193, 226, 240, 230, 192, 236, 237, 247, 241, 236, 239, 239, 230, 241}), com.common.decrypt_string.decrypt(new int[]{15690, 57, 63, 56, 44, 43, 41, 47, 9, 56, 47, 43, 62, 47, 46, 112, 106}));
        runPendingTasks();
    }

    @Override
    public void onSurfaceChanged(IVideoView view, SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void onSurfaceDestroyed(IVideoView view, SurfaceHolder holder) {
        surfaceAvailable = false;
        surfaceHolder = null;

        if (videoPlayer != null) {
            videoPlayer.setSurfaceAvailable(false);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(IVideoView view, SurfaceTexture surface) {
        surfaceAvailable = true;
        surfaceTexture = surface;

        if (videoPlayer != null) {
            videoPlayer.setSurfaceTexture(surface);
            videoPlayer.setSurfaceAvailable(surfaceAvailable);
        }
        LogUtils.info(com.common.decrypt_string.decrypt(new int[]{1024, 66, 97, 115, 101, 67, 111, 110, 116, 114, 111, 108, 108, 101, 114}), com.common.decrypt_string.decrypt(new int[]{42888, 251, 253, 250, 238, 233, 235, 237, 220, 237, 240, 252, 253, 250, 237, 203, 250, 237, 233, 252, 237, 236, 178, 168}));
        runPendingTasks();
    }

    @Override
    public void onSurfaceTextureDestroyed(IVideoView view, SurfaceTexture surface) {
        surfaceAvailable = false;
        LogUtils.info(com.common.decrypt_string.decrypt(new int[]{44141, 47, 12, 30, 8, 46, 2, 3, 25, 31, 2, 1, 1, 8, 31}), com.common.decrypt_string.decrypt(new int[]{26385, 98, 100, 99, 119, 112, 114, 116, 69, 116, 105, 101, 100, 99, 116, 85, 116, 98, 101, 99, 126, 104, 116, 117, 43, 49}));
        if (videoPlayer != null) {
            videoPlayer.setSurfaceAvailable(false);
        }
        surfaceTexture = null;
        runPendingTasks();
    }

    protected void syncPlayerState() {
        // Posted at the front so the refresh comes before other queued main-thread work. The
        // engine is checked inside the runnable because it can become null between posting and
        // running.
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (videoPlayer == null) {
                    return;
                }
                Object[] values = new Object[]{com.common.decrypt_string.decrypt(new int[]{33371, 41, 62, 40, 46, 54, 62, 13, 50, 63, 62, 52, 97, 123, 62, 35, 62, 56, 9, 62, 40, 46, 54, 62, 11, 55, 58, 34}), surfaceAvailable};
                LogUtils.debugValues(com.common.decrypt_string.decrypt(new int[]{42956, 142, 173, 191, 169, 143, 163, 162, 184, 190, 163, 160, 160, 169, 190}), values);
                videoPlayer.refreshSurface();
            }
        });
    }

    @Override
    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public NativeVideoController getVideoController() {
        return videoController;
    }

    public boolean isMuted() {
        return muted;
    }

    @Override
    public void setMuted(boolean mute) {
        muted = mute;
        if (videoController != null) {
            videoController.setMuted(muted);
        }
    }

    @Override
    public void setBufferPosition(long ms) {
        bufferPosition = ms;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void setMediaPosition(long ms) {
        mediaPosition = ms;
    }

    @Override
    public long getPlayedDuration() {
        // The total play time kept by the engine, or 0 with no engine.
        return getVideoPlayer() == null ? 0 : getVideoPlayer().getTotalPlayTime();
    }

    // For reward type 2 the duration counted is capped at one minute.
    public long adjustPosition(long currentMs, long durationMs) {
        // Before the play ends, a position at or below the valid play time, or 0, counts as 0.
        // With a valid time of 2500 ms, a current of 7500 and a duration of 30000, delta is 5000
        // and 5000 is returned.
        long validDuration = getValidPlayDuration();
        if (!isFinished()) {
            if (currentMs == validDuration) {
                return 0;
            }

            if (currentMs - validDuration < 0 || currentMs == 0) {
                return 0;
            }

        }

        if(adModel == null){
         return currentMs;
        }

        long targetDuration = durationMs;
        int rewardType = adModel.getRewardType();
        // A 90000 ms video is counted as 60000. If a saved position is in use and the play has
        // moved at least 30000 past it, the saved position is returned unchanged.
        if (rewardType == 2 && targetDuration > 60000) {
            targetDuration = 60000;
            if (savedPositionValid) {
                long savedDelta = currentMs - savedPosition;
                long remain = durationMs - 60000;
                if (savedDelta >= remain) {
                    return savedPosition;
                }
            }
        }

        long delta = currentMs - validDuration;
        // A positive delta is returned as it is. Otherwise the target length is added. After the
        // end, with a current of 2000 and a valid time of 2500, the result is -500 + 30000 =
        // 29500.
        int multiplier = delta > 0 ? 0 : 1;
        savedPosition = delta + (targetDuration * multiplier);

        return savedPosition;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (videoPlayer != null) {
            videoPlayer.setLooping(looping);
        }
    }

    @Override
    public long getDuration() {
        return videoPlayer == null ? 0 : videoPlayer.getDuration();
    }

    @Override
    public boolean isAutoPlay() {
        return autoPlay;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    protected void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * Skipped only when the reference itself is null, not when its context has been collected. The
     * position is the counted one, measured against the engine duration.
     */
    protected void reportEvent(int percent, int status, String eventName) {
        if (contextRef == null) {
            return;
        }

        ReportExtra.Builder params = new ReportExtra.Builder();
        params.setTotalPlayTime(getPlayedDuration());
        long total = getDuration();
        params.setTotalDuration(total);
        params.setCurrentPosition(getAdjustedPosition(total));
        params.setPercent(percent);
        params.setStatus(status);

        AdEventReporter.reportVideoEvent(getVideoController(), params, eventName);
    }

    /**
     * The parameter is the total duration passed on to adjustPosition. With no valid play time,
     * the raw current position is returned.
     */
    private long getAdjustedPosition(long raw) {
        long rawForReport = getCurrentPosition();
        if (isPlayTimeValid()) {
            rawForReport = adjustPosition(rawForReport, raw);
        }
        return rawForReport;
    }

    /**
     * Adds the buffer time to the usual position fields. The extras are stored in the config only
     * when one exists, and here getReportExtras returns null unless it is overridden.
     */
    protected void reportProgress() {
        ReportExtra.Builder params = new ReportExtra.Builder();
        long total = getDuration();
        params.setCurrentPosition(getAdjustedPosition(total));
        params.setTotalDuration(total);
        params.setTotalPlayTime(getPlayedDuration());
        params.setBufferDuration(getBufferTime());

        VideoConfig cfg = AdEventReporter.getVideoConfig(videoController);
        if (cfg != null) {
            Map<String, Object> extras = getReportExtras();
            cfg.putExtra(com.common.decrypt_string.decrypt(new int[]{55892, 17, 12, 0, 6, 21, 11, 4, 24, 21, 13, 11, 21, 23, 0, 29, 27, 26}), extras);
        }
        AdEventReporter.reportVideoProgress(videoController, params);
    }

    /**
     * Sends the same position, duration and play-time fields as the progress report, without the
     * buffer time.
     */
    protected void reportPause() {
        ReportExtra.Builder params = new ReportExtra.Builder();
        long total = getDuration();
        params.setCurrentPosition(getAdjustedPosition(total));
        params.setTotalDuration(total);
        params.setTotalPlayTime(getPlayedDuration());
        VideoConfig cfg = AdEventReporter.getVideoConfig(videoController);
        if (cfg != null) {
            Map<String, Object> extras = getReportExtras();
            cfg.putExtra(com.common.decrypt_string.decrypt(new int[]{62345, 204, 209, 221, 219, 200, 214, 217, 197, 200, 208, 214, 200, 202, 221, 192, 198, 199}), extras);
        }
        AdEventReporter.reportVideoPause(videoController, params);
    }

    protected void reportContinue() {
        ReportExtra.Builder params = new ReportExtra.Builder();
        long total = getDuration();
        params.setCurrentPosition(getAdjustedPosition(total));
        params.setTotalDuration(total);
        params.setTotalPlayTime(getPlayedDuration());
        VideoConfig cfg = AdEventReporter.getVideoConfig(videoController);
        if (cfg != null) {
            Map<String, Object> extras = getReportExtras();
            cfg.putExtra(com.common.decrypt_string.decrypt(new int[]{48317, 248, 229, 233, 239, 252, 226, 237, 241, 252, 228, 226, 252, 254, 233, 244, 242, 243}), extras);
        }
        AdEventReporter.reportVideoContinue(getVideoController(), params);
    }

    /**
     * Marks the play as completed and sends no position fields.
     */
    protected void reportPlayOver() {
        ReportExtra.Builder params = new ReportExtra.Builder();
        params.setPlayCompleted(true);
        VideoConfig cfg = AdEventReporter.getVideoConfig(videoController);
        if (cfg != null) {
            Map<String, Object> extras = getReportExtras();
            cfg.putExtra(com.common.decrypt_string.decrypt(new int[]{31249, 84, 73, 69, 67, 80, 78, 65, 93, 80, 72, 78, 66, 69, 80, 67, 69}), extras);
        }
        AdEventReporter.reportVideoOver(videoController, params);
    }

    /**
     * Uses eventListener as the config. With none, nothing is reported.
     */
    protected void reportEndcard() {
        VideoConfig cfg = eventListener;
        if (cfg == null) {
            return;
        }
        Map<String, Object> extras = getReportExtras();
        cfg.putExtra(com.common.decrypt_string.decrypt(new int[]{29323, 206, 211, 223, 217, 202, 212, 219, 199, 202, 210, 212, 216, 223, 202, 217, 223}), extras);
        AdEventReporter.reportVideoEndcard(adModel, videoController, eventListener);
    }

    public void setVideoMode(int mode) {
        if (videoPlayer != null) {
            videoPlayer.setMode(mode);
        }
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    @Override
    public ProcessState getState() {
        ProcessState state = new ProcessState();
        state.timestamp = currentPosition;
        state.playing = isAutoPlay();
        state.enabled = isLooping();
        state.visible = isVisible();
        return state;
    }

    @Override
    public boolean isUserPaused() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return isFullScreen;
    }

    public boolean canAutoPlay() {
        return true;
    }

    /**
     * The ad video states 6, 8 and 9 let computeValidPlayTime continue.
     */
    public boolean isPlayableState(int state) {
        return state == 6 || state == 8 || state == 9;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * Returns null here. Every report method stores whatever this returns.
     */
    protected Map<String, Object> getReportExtras() {
        return null;
    }

    // ---- the play's state, shared with the players ----

    protected VideoConfig videoConfig;
    /** The play's position (ms). */
    protected long position;
    protected boolean isEnded;
    protected boolean isFullScreen;
    /** The play's end has been handled. */
    protected boolean reported;
    /** Playback was paused for a network change. */
    protected boolean isNetworkPaused;
    /** A live ad's one-minute play limit has been reached. */
    protected boolean liveLimitReached;
    private int stallCount;

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }

    /** A new play is about to start: nothing of it has ended or been handled yet. */
    protected void onPrepareStart() {
        isEnded = false;
        reported = false;
        prepared = false;
    }

    /** Forgets the last play's positions and flags. */
    protected void resetPlayState() {
        position = 0;
        currentPosition = 0;
        maxPosition = 0;
        isEnded = false;
        reported = false;
        liveLimitReached = false;
        stallCount = 0;
    }

    /** The ad asks for its play facts (report type other than 1). */
    protected boolean needsServerNotify() {
        return AdInfo.isPlayEventReportEnabled(adModel);
    }

    /** Playback may be handled: the ad is set and the context is still alive. */
    protected boolean isPlayable() {
        return adModel != null && hasContext();
    }

    /** Where a new play starts (ms): the cached valid play time, else the start. */
    protected long getResumePosition(VideoConfig config) {
        return computeValidPlayTime(config);
    }

    /** Where the counted play starts (ms). */
    protected long getStartOffset() {
        return getValidPlayDuration();
    }

    /** The video's length (ms): the engine's, else the one the ad gives. */
    protected long getVideoDuration() {
        long engine = getDuration();
        if (engine > 0) {
            return engine;
        }
        VideoInfo info = videoConfig == null ? null : videoConfig.getVideoInfo();
        return info == null || info.getDurationSec() <= 0 ? 0 : (long) (info.getDurationSec() * 1000);
    }

    /** The running play as a task (this controller). */
    protected PlayerTask getPlayStats() {
        return this;
    }

    @Override
    public PlayerTask getPlayerTask() {
        // Returns null while no engine exists. getPlayStats returns this controller in every case.
        return videoPlayer == null ? null : this;
    }

    protected long getMaxPlayedPosition() {
        return maxPosition;
    }

    /** The percent of the video played so far. */
    public int getPlayProgress() {
        // Based on position, not currentPosition. Only code outside this class updates position.
        return VideoUtils.calculatePercent(position, getVideoDuration());
    }

    /** Values the engine reports with its log events: the ad's video parameters. */
    protected Map<String, Object> getPlayExtra() {
        return AdUtils2.buildVideoParams(getValidPlayDuration(), adModel, this);
    }

    /** A player error: its code, the engine's extra code and the message. */
    protected void reportPlayError(int errorCode, int extraCode, String message) {
        com.bytedance.sdk.openadsdk.core.event.AdEventReporter.reportError(adModel, "play_error", errorCode,
                message + " (" + extraCode + ")");
    }

    /** The play went through to its end; the status is the number of stalls on the way. */
    protected void reportPlayFinish() {
        reportEvent(100, stallCount, "play_finish");
    }

    /** Continues a paused engine on the current surface. */
    protected void startPlayInternal() {
        if (videoPlayer == null) {
            return;
        }
        bindSurface();
        videoPlayer.resume();
    }

    /** Ad styles whose play stalls are watched (2 and 8). */
    protected boolean isVideoStyle(int style) {
        // Only styles 2 and 8 return true.
        return style == 2 || style == 8;
    }

    public void setEnded(boolean ended) {
        isEnded = ended;
    }

    @Override
    public boolean isEnded() {
        return isEnded;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    /** Time (ms) spent buffering, as last set. */
    protected long getBufferTime() {
        return bufferPosition;
    }

    /**
     * adjustPosition treats a play as finished by this flag alone.
     */
    protected boolean isFinished() {
        return isEnded;
    }

    protected boolean isVisible() {
        return videoController != null && videoController.isShown();
    }

    /** Outside live ads the limit is the first play: it holds until the play has ended. */
    @Override
    public boolean isWithinPlayLimit() {
        return !isEnded;
    }

    @Override
    public void seekTo(long ms) {
        if (videoPlayer != null) {
            videoPlayer.seekTo(ms);
        }
    }

    @Override
    public void stop() {
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
    }

    @Override
    public boolean isLoaded() {
        // Needs both an engine and a prepared play. isReady checks only the prepared flag.
        return videoPlayer != null && prepared;
    }

    @Override
    public boolean isReady() {
        return prepared;
    }

    @Override
    public long getPlayPosition() {
        return position;
    }

    /** 0 idle, 1 playing, 2 paused, 3 ended. */
    @Override
    public int getVideoState() {
        if (isEnded) {
            return 3;
        }
        if (videoPlayer == null) {
            return 0;
        }
        return videoPlayer.isPlaying() ? 1 : videoPlayer.isPaused() ? 2 : 0;
    }

    @Override
    public NativeVideoController getPlayerInfo() {
        return videoController;
    }

    /** A volume of 0 mutes the play; any other unmutes it. */
    @Override
    public void setVolume(int volume) {
        setMuted(volume <= 0);
    }

    // ---- the running play as a task ----

    @Override
    public int getWidth() {
        return videoConfig == null ? 0 : videoConfig.getWidth();
    }

    @Override
    public int getHeight() {
        return videoConfig == null ? 0 : videoConfig.getHeight();
    }

    @Override
    public boolean isPaused() {
        return videoPlayer != null && videoPlayer.isPaused();
    }

    @Override
    public boolean isInterrupted() {
        return isNetworkPaused;
    }

    @Override
    public boolean isStopped() {
        return videoPlayer != null && videoPlayer.isStopped();
    }

    @Override
    public long getLastPosition() {
        return maxPosition;
    }

    @Override
    public void onStall() {
        // Counted until resetPlayState. reportPlayFinish sends this count as the status.
        stallCount++;
    }

    @Override
    public void refresh() {
        syncPlayerState();
    }

    @Override
    public void setSpeed(float speed) {
        if (videoPlayer != null) {
            videoPlayer.setSpeed(speed);
        }
    }
}
