/*
 * Runs one ad video or live stream inside a host container. It owns a native controller view and
 * creates a player implementation on the first play. It also receives the player's listener
 * callbacks, and for most of them posts the UI work to mainHandler. play stores the config and
 * prepares the controller views and the player, then startPlayback sets the data source and starts
 * at a resume or saved position. Progress callbacks go through updateProgress, which refreshes the
 * controller, checks for a stall that ends playback as an error, and keeps a cumulative progress
 * that never goes down across replays. Shared fields decide which report events fire on pause,
 * resume and completion: position, duration, the play counters and the prepared and initialized
 * flags. getVideoType, supplied by subclasses, picks timeouts and event keys.
 */
package com.bytedance.sdk.openadsdk.core.video.playback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bykv.vk.openvk.component.video.api.VideoPlayer;
import com.bykv.vk.openvk.component.video.api.control.VideoControlView;
import com.bykv.vk.openvk.component.video.api.control.listener.FullScreenListener;
import com.bykv.vk.openvk.component.video.api.control.listener.InteractionListener;
import com.bykv.vk.openvk.component.video.api.control.listener.VideoStateListener;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoError;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bykv.vk.openvk.component.video.api.renderview.RenderView;
import com.bykv.vk.openvk.component.video.impl.player.DefaultVideoPlayer;
import com.bykv.vk.openvk.component.video.cache.frame.VideoUtils;
import com.bytedance.sdk.component.player.alternative.AlternativeVideoPlayer;
import com.bytedance.sdk.component.player.live.LiveVideoPlayer;
import com.bytedance.sdk.component.prefs.PrefsApi;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.NetworkStateObserver;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AppStats;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.appinfo.ActivityCallback;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.stats.event.AdRequestBuilder;
import com.bytedance.sdk.openadsdk.core.view.AdInteraction;
import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.bytedance.sdk.openadsdk.core.settings2.AdDisplayConfig;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.video.base.BaseVideoController;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.core.widget.WidgetControls;
import com.bytedance.sdk.openadsdk.video.VideoSourceFactory;
import com.bytedance.sdk.openadsdk.report.decor.JsonCallback;
import com.bytedance.sdk.openadsdk.res.layout.video.LayoutVideoPlayLayoutForLive;
import com.bytedance.sdk.openadsdk.ttderive.DeriveConfig;
import com.bytedance.sdk.openadsdk.ttderive.video.lottie.LottieVideoPlayer;
import com.bytedance.sdk.openadsdk.helper.LiveChecker;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础视频/直播播放器基类
 */
public abstract class BasePlayer extends BaseVideoController {

    private long lastPlayStartTime;

    /**
     * Held weakly so this player does not keep the listener alive; openVideoView skips the
     * notification once it has been collected.
     */
    private WeakReference<FullScreenListener> fullScreenListenerRef;

    //进度变化回调
    private VideoStateListener progressCallback;

    /**
     * Last size from onVideoSizeChanged. Both stay 0 until that callback runs, and checkAndPlay
     * reads them to size the render view.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Target seek position in milliseconds. onSeekProgressChanged computes it from the seek bar
     * percent and onSeekStop consumes it.
     */
    private long seekProgress;
    /**
     * Total length in milliseconds as last set by updateProgress. It is 0 until the first update
     * and is the denominator of every percent computed here.
     */
    public long duration;

    /**
     * Set by the first setStartPosition call only. getStartTime returns it, and getReportExtras
     * passes it into the built video params.
     */
    protected long startPosition = 0L;

    /**
     * Set in play: true when the URL does not start with a fixed prefix and
     * LiveMetricsReporter.canReport is false for the ad.
     */
    protected boolean isNonMp4 = false;

    /**
     * Optional host callback, cleared by release. See PlayCallback for which event fires each
     * method.
     */
    private PlayCallback playCallback;

    /**
     * Caller-supplied report extras. getReportExtras copies these first, so the built video params
     * override any matching key.
     */
    protected Map<String, Object> extraParams = null;

    // 播放次数计数器（线程安全）
    private final AtomicInteger playCount = new AtomicInteger(0);

    // 直播播放次数计数器
    private final AtomicInteger livePlayCount = new AtomicInteger(0);

    /**
     * Set when startPlayback runs and again when the deferred start actually runs. onPlayComplete
     * subtracts it from the current time to get loadDuration, which play resets to 0 and which
     * goes to the state listener on completion and error.
     */
    private long loadStartTime = 0L; //开始加载时间
    private long loadDuration = 0L;

    /**
     * Host view group. The controller attaches to it, and updateSurfaceSize and logAndResize use
     * its size and layout params.
     */
    protected ViewGroup container;

    /**
     * Both values are derived once from adModel in the constructor. adId tags forwarded player log
     * events, and adType is the lookup key for the type 3 timeout in scheduleTimeout.
     */
    private final String adId;
    private final int adType;
    protected AdInteraction adListener;
    /**
     * Set to true together with isInitialized by the first setStartPosition call.
     */
    protected boolean hasStarted = false;

    /**
     * 播放超时处理（主线程执行）
     */
    private final Runnable timeoutRunnable = new Runnable() {

        // Posted by scheduleTimeout when buffering starts. Prepare, first frame, surface events,
        // errors, buffering end and completion all remove it, so it runs only when none of these
        // happen within the delay.
        @Override
        public void run() {
            if (progressCallback != null) {
                progressCallback.onTimeout();
            }

            if (playCallback != null) {
                playCallback.onReset();
            }
        }
    };

    /**
     * Guards setStartPosition so only the first call records a position. pause, resume and
     * checkResume also need this flag to report for ads that are not live.
     */
    private boolean isInitialized = false; // 防止重复初始化

    /**
     * Only updatePlaybackView sets this, on the first completion, not onPrepared. While it is
     * false, the pause and resume report gate ignores the play-limit checks.
     */
    private boolean isPrepared = false;

    /**
     * Set when the user resumes through a control event. While it is set, network changes do not
     * post handleNetworkChange, which clears it again when it pauses for the network.
     */
    private boolean isUserLocked = false; // 用户手动锁定状态

    /**
     * Tracks the buffering view. The buffering-start, buffering-end and prepare callbacks change
     * it only when a controller exists.
     */
    private boolean isBuffering = false;

    private boolean autoPlay = true;

    private boolean stateChanged = false;

    /**
     * Set to true by a completion without error and back to false when checkProgressStall ends
     * playback. isPlaying returns this flag instead of asking the player.
     */
    private final AtomicBoolean isPlayingFlag = new AtomicBoolean(false);

    /**
     * Shared by whichever VideoPlayer implementation play creates. Each callback that touches
     * views posts to mainHandler so the work runs on the main thread whatever thread calls it.
     */
    VideoPlayer.Listener playerListener = new VideoPlayer.Listener() {
        @Override
        public void onCompletion(VideoPlayer player) {
            LogUtils.debug(decrypt_string.decrypt(new int[]{52783, 109, 78, 92, 74, 121, 70, 75, 74, 64, 108, 64, 65, 91, 93, 64,
                    67, 67, 74, 93}),
                    decrypt_string.decrypt(new int[]{48970, 3, 28, 35, 46, 47, 37, 26, 38, 43, 51, 47, 56, 9, 43, 38,
                    38, 40, 43, 41, 33, 106, 37, 36, 9, 37, 39, 58, 38, 47, 62, 35, 37, 36, 112, 106}));
            // The completion UI is posted, but reportVideoEnd with end type 4 runs on the calling
            // thread, so the report can come before the posted onPlayComplete.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPlayComplete(false);
                }
            });
            reportVideoEnd(4);
        }

        @Override
        public void onPrepared(VideoPlayer player, long preparedPosition) {
            LogUtils.debug(decrypt_string.decrypt(new int[]{37843, 145, 178, 160, 182, 133, 186, 183, 182, 188, 144, 188, 189,
                    167, 161, 188, 191, 191, 182, 161}),
                    decrypt_string.decrypt(new int[]{60315, 210, 205, 242, 255, 254, 244, 203, 247, 250, 226, 254, 233,
                    216, 250, 247, 247, 249, 250, 248, 240, 187, 244, 245, 201, 254, 245, 255, 254, 233, 200, 239, 250,
                    233, 239, 161, 187}));
            // On prepare the video is marked visible, the loading view hidden, the timeout
            // cancelled and the buffering flag cleared; the prepared position is then passed to
            // setStartPosition.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (videoController != null) {
                        setActivityVideoVisible(0);
                        videoController.hideLoadingView();
                        mainHandler.removeCallbacks(timeoutRunnable);
                        isBuffering = false;
                    }
                    // Only the first prepare records a start position. Later prepares, for example
                    // after restart, hit the isInitialized guard and change nothing.
                    setStartPosition(preparedPosition);
                }
            });
            // reportVideoEnd measures play duration from this timestamp. Until onPrepared has run,
            // the field is 0 and that duration is reported as 0.
            lastPlayStartTime = System.currentTimeMillis();
            // The first-frame time is reported here at prepare, not in onFirstFrame.
            reportFirstFrameTime();
            // The host callback's onPause is the notification this class sends when the player
            // reports prepared.
            if (playCallback != null) {
                playCallback.onPause();
            }
        }

        @Override
        public void onFirstFrame(VideoPlayer player) {
            LogUtils.debug(decrypt_string.decrypt(new int[]{51265, 3, 32, 50, 36, 23, 40, 37, 36, 46, 2, 46, 47, 53, 51, 46, 45,
                    45, 36, 51}),
                    decrypt_string.decrypt(new int[]{20584, 33, 62, 1, 12, 13, 7, 56, 4, 9, 17, 13, 26, 43, 9, 4, 4, 10,
                    9, 11, 3, 72, 7, 6, 56, 26, 13, 24, 9, 26, 13, 12, 82, 72}));
            // Does the same view cleanup as prepare, without touching the buffering flag or the
            // start position.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mainHandler.removeCallbacks(timeoutRunnable);
                    if (videoController != null) {
                        setActivityVideoVisible(0);
                        videoController.hideLoadingView();
                    }
                }
            });
        }

        @Override
        public void onError(VideoPlayer player, VideoError error) {
            // A null error is dropped completely: no log, no report, no UI change.
            if (error == null) {
                return;
            }
            String errorLog = decrypt_string.decrypt(new int[]{33150, 55, 40, 23, 26, 27, 17, 46, 18, 31, 7, 27, 12, 61, 31,
                    18, 18, 28, 31, 29, 21, 94, 8, 23, 26, 27, 17, 33, 14, 23, 14, 33, 28, 23, 25, 33, 27, 12, 12, 17,
                    12, 94, 17, 16, 59, 12, 12, 17, 12, 68, 94, 29, 17, 26, 27, 68}) + error.getErrorCode()
                    + decrypt_string.decrypt(new int[]{9265, 17, 92, 66, 86, 11}) + error.getErrorMessage();
            LogUtils.debug(decrypt_string.decrypt(new int[]{14637, 111, 76, 94, 72, 123, 68, 73, 72, 66, 110, 66, 67, 89, 95, 66,
                    65, 65, 72, 95}), errorLog);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    int errorCode = error.getErrorCode();
                    // Code 308 is ignored only when it comes from a DefaultVideoPlayer that is no
                    // longer the current player and whose state is 200 or 203. With no current
                    // player, the same player, another player type or any other state, the error
                    // takes the normal path below.
                    if (errorCode == 308) {
                        VideoPlayer currentPlayer = videoPlayer;
                        if (currentPlayer != null) {
                            if (currentPlayer != player && player instanceof DefaultVideoPlayer) {
                                int state = ((DefaultVideoPlayer) player).getState();
                                // 旧播放器的错误不影响当前播放
                                if (state == 200 || state == 203) {
                                    String ignoredLog = decrypt_string.decrypt(new int[]{32799, 118, 120, 113, 112, 109, 122,
                                            63, 122, 109, 109, 112, 109, 92, 112, 123, 122, 37}) + errorCode
                                            + decrypt_string.decrypt(new int[]{3726, 174, 253, 250, 239, 250, 235, 180})
                                            + state;
                                    LogUtils.error(decrypt_string.decrypt(new int[]{34079, 93, 126, 108, 122, 73, 118, 123, 122,
                                            112, 92, 112, 113, 107, 109, 112, 115, 115, 122, 109}), ignoredLog);
                                    return;
                                }
                            }
                        }
                    }
                    int extraCode = error.getExtraCode();
                    String errorMessage = error.getErrorMessage();
                    // Normal error path: report the error, cancel the timeout, restore visibility
                    // and the loading view, then pass loadDuration and the percent of position
                    // over duration to the state listener and the error code to the host callback.
                    reportPlayError(errorCode, extraCode, errorMessage);
                    mainHandler.removeCallbacks(timeoutRunnable);
                    if (videoController != null) {
                        setActivityVideoVisible(0);
                        videoController.hideLoadingView();
                    }
                    if (progressCallback != null) {
                        progressCallback.onError(loadDuration, VideoUtils.calculatePercent(position, duration));
                    }
                    if (playCallback != null) {
                        playCallback.onStatusChange(errorCode, error.getErrorMessage());
                    }
                }
            });
            // This load-event report runs outside the posted block, so it also fires for a
            // stale-player 308 error that the block ignores.
            int errorCode = error.getErrorCode();
            String errorMessage = error.getErrorMessage();
            reportLoadEvent(errorCode, errorMessage);
        }

        @Override
        public void onSurfaceEvent(VideoPlayer player, boolean flag) {
            LogUtils.debug(decrypt_string.decrypt(new int[]{7172, 70, 101, 119, 97, 82, 109, 96, 97, 107, 71, 107, 106, 112, 118,
                    107, 104, 104, 97, 118}),
                    decrypt_string.decrypt(new int[]{12670, 55, 40, 23, 26, 27, 17, 46, 18, 31, 7, 27, 12, 61, 31, 18,
                    18, 28, 31, 29, 21, 94, 17, 16, 45, 27, 27, 21, 61, 17, 19, 14, 18, 27, 10, 23, 17, 16, 68, 94}));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mainHandler.removeCallbacks(timeoutRunnable);
                    if (videoController != null) {
                        setActivityVideoVisible(0);
                        videoController.hideLoadingView();
                    }
                }
            });
        }

        @Override
        public void onRelease(VideoPlayer player) {
            LogUtils.debug(decrypt_string.decrypt(new int[]{35870, 92, 127, 109, 123, 72, 119, 122, 123, 113, 93, 113, 112, 106,
                    108, 113, 114, 114, 123, 108}),
                    decrypt_string.decrypt(new int[]{24756, 253, 226, 221, 208, 209, 219, 228, 216, 213, 205, 209, 198,
                    247, 213, 216, 216, 214, 213, 215, 223, 148, 219, 218, 230, 209, 216, 209, 213, 199, 209, 142, 148}));
        }

        @Override
        public void onVideoSizeChanged(VideoPlayer player, int width, int height) {
            LogUtils.debug(decrypt_string.decrypt(new int[]{12336, 114, 81, 67, 85, 102, 89, 84, 85, 95, 115, 95, 94, 68, 66, 95,
                    92, 92, 85, 66}),
                    decrypt_string.decrypt(new int[]{18998, 127, 96, 95, 82, 83, 89, 102, 90, 87, 79, 83, 68, 117, 87,
                    90, 90, 84, 87, 85, 93, 22, 89, 88, 96, 95, 82, 83, 89, 101, 95, 76, 83, 117, 94, 87, 88, 81, 83,
                    82, 12, 22}));
            // Stores the new size, then checkAndPlay posts a layout pass that reads these two
            // fields.
            videoWidth = width;
            videoHeight = height;
            checkAndPlay();
        }

        @Override
        public void onBufferingStart(VideoPlayer player, int what, int extra, int arg) {
            LogUtils.debug(decrypt_string.decrypt(new int[]{23231, 253, 222, 204, 218, 233, 214, 219, 218, 208, 252, 208, 209,
                    203, 205, 208, 211, 211, 218, 205}),
                    decrypt_string.decrypt(new int[]{45988, 237, 242, 205, 192, 193, 203, 244, 200, 197, 221, 193, 214,
                    231, 197, 200, 200, 198, 197, 199, 207, 132, 203, 202, 230, 209, 194, 194, 193, 214, 247, 208, 197,
                    214, 208, 158, 132}));
            // Buffering start passes 8 (View.GONE) as the visibility, shows the buffering view and
            // restarts the timeout. The flag changes only when a controller exists.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (videoController != null) {
                        setActivityVideoVisible(8);
                        videoController.showBufferingView();
                        scheduleTimeout();
                        isBuffering = true;
                    }
                }
            });
        }

        @Override
        public void onBufferingEnd(VideoPlayer player, int what) {
            LogUtils.debug(decrypt_string.decrypt(new int[]{47082, 168, 139, 153, 143, 188, 131, 142, 143, 133, 169, 133, 132,
                    158, 152, 133, 134, 134, 143, 152}),
                    decrypt_string.decrypt(new int[]{49864, 129, 158, 161, 172, 173, 167, 152, 164, 169, 177, 173, 186,
                    139, 169, 164, 164, 170, 169, 171, 163, 232, 167, 166, 138, 189, 174, 174, 173, 186, 141, 166, 172,
                    242, 232}));
            // Undoes the buffering-start changes and cancels the pending timeout.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (videoController != null) {
                        setActivityVideoVisible(0);
                        videoController.hideLoadingView();
                        mainHandler.removeCallbacks(timeoutRunnable);
                        isBuffering = false;
                    }
                }
            });
        }

        @Override
        public void onBufferingUpdate(VideoPlayer player, int percent) {
            LogUtils.debug(decrypt_string.decrypt(new int[]{23652, 38, 5, 23, 1, 50, 13, 0, 1, 11, 39, 11, 10, 16, 22, 11, 8, 8,
                    1, 22}),
                    decrypt_string.decrypt(new int[]{23808, 73, 86, 105, 100, 101, 111, 80, 108, 97, 121, 101, 114, 67,
                    97, 108, 108, 98, 97, 99, 107, 32, 111, 110, 66, 117, 102, 102, 101, 114, 105, 110, 103, 85, 112,
                    100, 97, 116, 101, 58, 32}));
        }

        // Updates less than 50 ms from the stored position are dropped; for example, with position
        // 1000, a callback at 1030 is ignored and one at 1060 goes through. position changes only
        // when the posted updateProgress runs, so several callbacks queued before it compare
        // against the same value.
        @Override
        public void onProgressUpdate(VideoPlayer player, long current, long total) {
            // 进度变化过小时忽略
            if (Math.abs(current - position) < 50L) {
                return;
            }
            Object[] logArgs = {decrypt_string.decrypt(new int[]{27286, 223, 192, 255, 242, 243, 249, 198, 250, 247, 239,
                    243, 228, 213, 247, 250, 250, 244, 247, 245, 253, 182, 249, 248, 198, 250, 247, 239, 198, 249, 229,
                    255, 226, 255, 249, 248, 195, 230, 242, 247, 226, 243, 172, 182, 245, 227, 228, 228, 243, 248, 226,
                    182, 171, 182}), current,
                    decrypt_string.decrypt(new int[]{52292, 127, 100, 32, 49, 54, 37, 48, 45, 43, 42, 121}), total};
            LogUtils.info(decrypt_string.decrypt(new int[]{23776, 162, 129, 147, 133, 182, 137, 132, 133, 143, 163, 143, 142,
                    148, 146, 143, 140, 140, 133, 146}), logArgs);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The raw listener gets the values first, then updateProgress updates fields,
                    // views and the stall check.
                    if (progressListener != null) {
                        progressListener.onProgress(current, total);
                    }
                    updateProgress(current, total);
                    // In play-limit mode 2, a video longer than 60 s is stopped once it reaches 60
                    // s; for example, total 90000 and current 60010 stop it and run the completion
                    // path. liveLimitReached makes this happen only once, and a video of 45000 ms
                    // never triggers it.
                    if (adModel.getPlayLimitMode() == 2 && total > 60000L && current >= 60000L && !liveLimitReached) {
                        liveLimitReached = true;
                        player.stop();
                        onPlayComplete(false);
                    }
                }
            });
        }

        @Override
        public void onLogEvent(VideoPlayer player, JSONObject object, String extra) {
            // The timeline built from the event's timestamps is logged only in debug builds.
            if (AdSdkManager.getInstance().isDebug()) {
                String startKey = decrypt_string.decrypt(new int[]{36993, 242, 245, 224, 243, 245});
                String endKey = decrypt_string.decrypt(new int[]{34006, 176, 191, 164, 165, 162, 137, 176, 164, 183, 187,
                        179, 137, 164, 179, 184, 178, 179, 164, 137, 179, 184, 178});
                String timeline = decrypt_string.decrypt(new int[]{58222, 29, 26, 15, 28, 26, 84, 78})
                        + object.optString(startKey)
                        + decrypt_string.decrypt(new int[]{50531, 105, 16, 7, 8, 60, 7, 13, 16, 60, 2, 13, 2, 15, 26,
                        16, 10, 16, 60, 6, 13, 7, 89, 67})
                        + object.optString(decrypt_string.decrypt(new int[]{13233, 194, 213, 218, 238, 213, 223, 194,
                        238, 208, 223, 208, 221, 200, 194, 216, 194, 238, 212, 223, 213}))
                        + decrypt_string.decrypt(new int[]{34931, 121, 3, 31, 18, 10, 22, 1, 44, 23, 29, 0, 44, 18,
                        29, 18, 31, 10, 0, 26, 0, 44, 22, 29, 23, 73, 83})
                        + object.optString(decrypt_string.decrypt(new int[]{63676, 204, 208, 221, 197, 217, 206, 227,
                        216, 210, 207, 227, 221, 210, 221, 208, 197, 207, 213, 207, 227, 217, 210, 216}))
                        + decrypt_string.decrypt(new int[]{64833, 75, 53, 34, 49, 30, 34, 46, 47, 47, 36, 34, 53, 30,
                        36, 47, 37, 123, 97})
                        + object.optString(decrypt_string.decrypt(new int[]{63335, 19, 4, 23, 56, 4, 8, 9, 9, 2, 4,
                        19, 56, 2, 9, 3}))
                        + decrypt_string.decrypt(new int[]{6216, 66, 60, 43, 56, 23, 46, 33, 58, 59, 60, 23, 56, 41,
                        43, 35, 41, 47, 45, 23, 45, 38, 44, 114, 104})
                        + object.optString(decrypt_string.decrypt(new int[]{4083, 135, 144, 131, 172, 149, 154, 129,
                        128, 135, 172, 131, 146, 144, 152, 146, 148, 150, 172, 150, 157, 151}))
                        + decrypt_string.decrypt(new int[]{61299, 121, 21, 26, 1, 0, 7, 44, 5, 26, 23, 22, 28, 44, 3,
                        18, 16, 24, 18, 20, 22, 44, 22, 29, 23, 73, 83})
                        + object.optString(decrypt_string.decrypt(new int[]{61351, 193, 206, 213, 212, 211, 248, 209,
                        206, 195, 194, 200, 248, 215, 198, 196, 204, 198, 192, 194, 248, 194, 201, 195}))
                        + decrypt_string.decrypt(new int[]{64257, 11, 103, 104, 115, 114, 117, 94, 103, 115, 96, 108,
                        100, 94, 119, 104, 101, 100, 110, 94, 101, 100, 98, 110, 101, 100, 94, 100, 111, 101, 59, 33})
                        + object.optString(decrypt_string.decrypt(new int[]{1837, 75, 68, 95, 94, 89, 114, 75, 95,
                        76, 64, 72, 114, 91, 68, 73, 72, 66, 114, 73, 72, 78, 66, 73, 72, 114, 72, 67, 73}))
                        + decrypt_string.decrypt(new int[]{16937, 35, 79, 64, 91, 90, 93, 118, 79, 91, 72, 68, 76,
                        118, 91, 76, 71, 77, 76, 91, 118, 76, 71, 77, 19, 9})
                        + object.optString(endKey);
                String logTag = decrypt_string.decrypt(new int[]{32078, 34, 39, 56, 43, 30, 34, 47, 55, 43, 60, 3, 33, 32,
                        39, 58, 33, 60});
                LogUtils.info(logTag, timeline);
                LogUtils.info(logTag,
                        decrypt_string.decrypt(new int[]{52737, 103, 104, 115, 114, 117, 103, 115, 96, 108, 100, 83,
                        100, 111, 101, 100, 115, 33, 98, 110, 114, 117, 41, 108, 114, 40, 59, 33})
                        + (object.optLong(endKey) - object.optLong(startKey)));
            }
            // Each player log event is forwarded to the event reporter, in debug builds or not.
            AdEventReporter.reportLog(contextRef.get(), adModel, adId,
                    decrypt_string.decrypt(new int[]{21124, 244, 229, 234, 227, 232, 225, 219, 232, 237, 242, 225, 219,
                    247, 224, 239, 219, 233, 235, 234, 237, 240, 235, 246}), object);
        }

        // Pause and stop notifications from the player are ignored; pause state is read from the
        // player when needed.
        @Override
        public void onPlayerPaused(VideoPlayer player) {}

        @Override
        public void onPlayerStopped(VideoPlayer player) {}
    };

    /**
     * adModel and adListener must be assigned before initVideoController, because the controller
     * is built with both. networkType is the baseline that onNetworkChanged compares against.
     */
    protected BasePlayer(Context context, ViewGroup container, AdInfo adModel, AdInteraction listener) {
        networkType = NetworkUtils.getNetworkType(context);
        this.container = container;
        this.contextRef = new WeakReference<>(context);
        this.adModel = adModel;
        this.adListener = listener;
        initVideoController(context);
        adType = AdUtils2.getAdTypeValue(this.adModel);
        adId = AdUtils2.getAdId(this.adModel);
    }

    /**
     * Builds the controller with the BASIC and LIVE features and the application context, while
     * the layout uses the given context. It then registers this class as its callback, so control
     * events come back to the methods below.
     */
    private void initVideoController(Context context) {
        EnumSet<VideoControlView.Feature> features = EnumSet.noneOf(VideoControlView.Feature.class);
        features.add(VideoControlView.Feature.BASIC);
        features.add(VideoControlView.Feature.LIVE);
        videoController = new NativeVideoController(context.getApplicationContext(), new LayoutVideoPlayLayoutForLive(context), true, features, this.adModel, this, this.adListener);
        videoController.setCallback(this);
    }

    /**
     * 设置初始播放位置
     *
     * @param startPosition 起始位置(毫秒)
     */
    public void setStartPosition(long startPosition) {

        // Runs once: it records the position, reports play-over and sets the initialized and
        // started flags. Whichever call comes first, onPrepared or an outside caller, fixes the
        // start position.
        if (!isInitialized) {
            this.startPosition = startPosition;
            reportPlayOver();
            isInitialized = true;
            hasStarted = true;
        }
    }

    @Override
    public boolean play(VideoConfig config) {

        // A null config is rejected before any state changes.
        if (config == null) {
            return false;
        }

        // A paused player is simply resumed. The new config is not stored or applied in this case,
        // and the call returns true.
        if (videoPlayer != null && videoPlayer.isPaused()) {
            videoPlayer.resume();
            return true;
        }
        // The config is stored before the URL check, so an empty URL still replaces videoConfig
        // while returning false.
        videoConfig = config;

        String videoUrl = decrypt_string.decrypt(new int[]{60044, 250, 229, 232, 233, 227, 172, 224, 227, 239, 237, 224, 172,
                249, 254, 224, 172}) + config.getUrl();
        String playerPrepareTag = decrypt_string.decrypt(new int[]{4554, 136, 171, 185, 175, 156, 163, 174, 175, 165, 137, 165, 164,
                190, 184, 165, 166, 166, 175, 184});
        LogUtils.info(playerPrepareTag, videoUrl);

        if (TextUtils.isEmpty(config.getUrl())) {
            LogUtils.error(playerPrepareTag, decrypt_string.decrypt(new int[]{10542, 96, 65, 14, 88, 71, 74, 75, 65, 14, 71, 64, 72, 65}));
            return false;
        }

        // Play state is reset unless the ad needs server notification and its play already counts
        // as finished; in that case the finished state is kept.
        if (!needsServerNotify() || !isPlayFinished()) {
            resetPlayState();
        }

        this.isNonMp4 = !config.getUrl().startsWith(decrypt_string.decrypt(new int[]{4532, 220, 192, 192, 196}))
                && !LiveMetricsReporter.canReport(this.adModel);

        this.muted = config.isMuted();

        // A positive start position in the config overrides position and raises maxPosition.
        // Otherwise the previous position carries over.
        if (config.getStartPosition() > 0L) {
            position = config.getStartPosition();
            maxPosition = Math.max(maxPosition, this.position);
        }

        // Before the player starts, the video is marked hidden, the loading view shown, and the
        // controller sized from the config and attached to the container.
        if (videoController != null) {
            videoController.resetViews();
            setActivityVideoVisible(View.GONE);
            videoController.showLoadingView();
            videoController.setVideoSize(config.getWidth(), config.getHeight());
            videoController.attachTo(container);
        }

        try {
            // Only one player is created per instance, and later plays reuse it until release sets
            // it to null. A video-source ad gets the render-view based player. Otherwise a
            // live-reportable ad gets the live player, player type 1 gets the alternative player
            // when the SDK supports it, and everything else gets the default player.
            if (this.videoPlayer == null) {
                if (VideoSourceFactory.isVideoAd(this.adModel)) {
                    RenderView renderView = getRenderView();
                    // Without a render view, error 60008/10005 is sent through the normal error
                    // callback with a null player; that is harmless because the null player is
                    // only checked for code 308. play then returns false.
                    if (renderView == null) {
                        if (this.playerListener != null) {
                            String errorMsg = decrypt_string.decrypt(new int[]{59358, 112069, 112932, 178, 177, 170, 170, 183, 187, 99187,
                                    99040, 111030, 98856, 71890, 183, 140, 187, 176, 186, 187, 172, 136, 183, 187, 169, 109028, 176,
                                    171, 178, 178, 242, 254, 179, 187, 186, 183, 191, 146, 191, 167, 177, 171, 170, 254, 183, 173,
                                    254, 176, 171, 178, 178, 228, 254}) + (videoController == null);
                            VideoError videoError = new VideoError(60008, 10005, errorMsg);
                            this.playerListener.onError(null, videoError);
                        }
                        LogUtils.error(playerPrepareTag, decrypt_string.decrypt(new int[]{30743, 76, 97, 126, 115, 114, 120, 74, 55, 126, 121, 97, 120,
                                124, 114, 55, 89, 118, 99, 126, 97, 114, 65, 126, 115, 114, 120, 84, 120, 121, 99, 101, 120, 123,
                                123, 114, 101, 52, 103, 123, 118, 110, 65, 126, 115, 114, 120, 55, 114, 101, 101, 120, 101, 45, 55,
                                126, 69, 114, 121, 115, 114, 101, 65, 126, 114, 96, 79405, 121, 98, 123, 123}));
                        return false;
                    }

                    DeriveConfig deriveConfig = VideoSourceFactory.buildVideoModel(this.adModel);
                    this.videoPlayer = new LottieVideoPlayer(renderView, deriveConfig);

                } else {
                    int playerId = AdUtils2.getPlayerId(this.adModel);
                    if (LiveMetricsReporter.canReport(this.adModel)) {
                        this.videoPlayer = new LiveVideoPlayer(
                                AppContext.getContext(),
                                shouldAutoStart(),
                                (long) AdSettings2.getLiveBufferTime(this.adModel),
                                AppContext.getSettings().getLivePlayerConfig());
                    } else if (SdkVersion.supportsAlternativePlayer() && config.getPlayerType() == 1) {
                        this.videoPlayer = new AlternativeVideoPlayer(AppContext.getContext(), String.valueOf(playerId));
                    } else {
                        this.videoPlayer = new DefaultVideoPlayer(String.valueOf(playerId));
                    }
                }

                // The listener is attached before onPlayerCreated, so the created-player hook
                // already sees a player that sends events here.
                this.videoPlayer.setListener(this.playerListener);

                if (playerCallback != null) {
                    playerCallback.onPlayerCreated(this.videoPlayer);
                }
            }

            // Anything thrown while creating or starting the player is logged, and play returns
            // false.
            onPrepareStart();
            this.loadDuration = 0L;

            startPlayback(config);
            return true;

        } catch (Throwable e) {
            LogUtils.error(playerPrepareTag,
                    decrypt_string.decrypt(new int[]{45206, 245, 228, 243, 247, 226, 243, 182, 224, 255, 242, 243, 249, 182,
                    243, 228, 228, 249, 228, 172}) + e.getMessage());
        }

        return false;
    }

    /**
     * 更新累计播放进度，进度只增不减
     *
     * @param progress 当前播放器返回的原始进度
     */
    public long updateLastProgress(long progress) {

        long videoDuration = getVideoDuration();
        long playProgress = progress - getStartOffset() + videoDuration * getPlayCount();

        if (playProgress < lastProgress) {
            return lastProgress;
        }
        lastProgress = playProgress;
        return playProgress;
    }

    @Override
    public long getStartTime() {
        return startPosition;
    }

    public long getLastProgress() {
        return lastProgress;
    }

    /**
     * Maximum cumulative progress kept by updateLastProgress. isPlayFinished compares it with the
     * duration.
     */
    private long lastProgress = 0L;

    /**
     * Sends a replay event. Its nested video extra carries a live marker of 1 for live ads and the
     * duration in seconds only when the config reports more than zero.
     */
    public void reportReplay() {
        if (adModel == null) {
            return;
        }
        String adId = AdUtils2.getAdId(adModel);
        new AdRequestBuilder()
                .setLabel(decrypt_string.decrypt(new int[]{64513, 96, 116, 117, 110, 94, 115, 100, 113, 109, 96, 120}))
                .setAdId(adId)
                .setTag(adModel.getExtraTag())
                .setMeta(adModel.getLogExtra())
                .send(new JsonCallback() {
                    @Override
                    public void fill(JSONObject jsonObject) throws JSONException {

                        JSONObject videoExtra = new JSONObject();
                        if (LiveChecker.isLive(adModel)) {
                            videoExtra.put(decrypt_string.decrypt(new int[]{51133, 212, 206, 226, 220, 200, 217, 212, 210}), 1);
                        }

                        // 补充视频时长（仅当时长有效时）
                        if (videoConfig != null) {
                            VideoInfo videoInfo = videoConfig.getVideoInfo();
                            if (videoInfo != null && videoInfo.getDurationSec() > 0.0) {
                                double videoDurationSeconds = videoInfo.getDurationSec();
                                videoExtra.put(decrypt_string.decrypt(new int[]{18842, 233, 238, 251, 232, 238}), videoDurationSeconds);
                            }
                        }

                        // The nested extra is stored as a JSON string, not as a JSON object.
                        final String videoExtraStr = videoExtra.toString();
                        jsonObject.put(decrypt_string.decrypt(new int[]{20533, 84, 81, 106, 80, 77, 65, 71, 84, 106, 81, 84, 65,
                                84}), videoExtraStr);
                    }
                });
    }

    /**
     * Does nothing without a player. playCount grows, and a replay is reported, only when
     * isBelowPlayLimit returns false, while livePlayCount grows on every replay.
     */
    @Override
    public void replay() {
        if (videoPlayer != null) {
            if (!isBelowPlayLimit()) {
                // 增加播放次数并上报
                playCount.getAndAdd(1);
                reportReplay();
            }

            livePlayCount.getAndAdd(1);

            // Ads without server notification reset their play state on each replay.
            if (!needsServerNotify()) {
                resetPlayState();
            }

            // The ended flag is cleared before restart so end-state checks such as
            // onControllerClick see an active play.
            setEnded(false);
            videoPlayer.restart();
        }
    }

    /**
     * Live ads use livePlayCount and others use playCount. updateLastProgress multiplies by this
     * value and isPlayFinished checks it.
     */
    public int getPlayCount() {

        if (LiveChecker.isLive(adModel)) {
            return livePlayCount.get();
        }
        return playCount.get();
    }

    @Override
    public boolean isPlayCompleted() {
        // playCount only grows in replay, so this becomes true after the first counted replay, not
        // after the first completion.
        return playCount.get() > 0;
    }

    /**
     * For live ads the limit is inclusive: with a maximum of 3, counts 0 to 3 are within it and 4
     * is not. Other ads use the base rule.
     */
    @Override
    public boolean isWithinPlayLimit() {
        if (!LiveChecker.isLive(adModel)) {
            return super.isWithinPlayLimit();
        }
        double times = AdSettings2.getLiveConfig(adModel).getMaxPlayCount();
        return livePlayCount.get() <= times;
    }

    /**
     * Strict version of the live check: with a maximum of 3, a count of 3 is within the limit but
     * not below it. For other ads this returns the same base result as isWithinPlayLimit.
     */
    @Override
    public boolean isBelowPlayLimit() {

        if (!LiveChecker.isLive(adModel)) {
            return super.isWithinPlayLimit();
        }

        double times = AdSettings2.getLiveConfig(adModel).getMaxPlayCount();
        return livePlayCount.get() < times;
    }

    @Override
    public boolean isPreloadEnabled() {
        return false;
    }

    @Override
    public boolean isBuffering() {
        return isBuffering;
    }

    @Override
    public void setAutoPlay(boolean value) {
        this.autoPlay = value;
    }

    @Override
    public int getMaxProgressPercent() {
        // Percent of the furthest position reached, relative to the current duration.
        return VideoUtils.calculatePercent(maxPosition, duration);
    }

    @Override
    public void setExtraParams(Map<String, Object> map) {
        // Keeps the caller's map reference, so later changes to that map appear in the next
        // getReportExtras.
        this.extraParams = map;
    }

    /**
     * resumePosition is computed now, before the deferred start runs. The ad type and play mode 1
     * are written into the config before it becomes the data source.
     */
    private void startPlayback(VideoConfig config) throws Exception {

        if (config == null) {
            return;
        }
        videoConfig = config;
        long resumePosition = getResumePosition(config);

        if (videoPlayer != null) {
            if (adModel != null) {
                config.setAdType(String.valueOf(AdUtils2.getAdTypeValue(adModel)));
            }
            config.setPlayMode(1);
            videoPlayer.setDataSource(config);
            videoPlayer.setExtra(getPlayExtra());
        }

        // 更新加载开始时间
        loadStartTime = System.currentTimeMillis();

        // Nothing starts for an empty URL. The cover is set to GONE and then VISIBLE, so it ends
        // up visible.
        if (!TextUtils.isEmpty(config.getUrl())) {
            videoController.setCoverVisibility(View.GONE);
            videoController.setCoverVisibility(View.VISIBLE);
            // runOrDefer may run the start later, so loadStartTime is taken again there. The
            // resume position is used only when position is still 0; otherwise playback continues
            // from position.
            runOrDefer(new Runnable() {
                @Override
                public void run() {
                    loadStartTime = System.currentTimeMillis();
                    videoController.setTopBarVisibility(View.VISIBLE);
                    if (videoPlayer != null && position == 0L) {
                        videoPlayer.start(true, resumePosition, muted);
                    } else if (videoPlayer != null) {
                        videoPlayer.start(true, position, muted);
                    }
                }
            });
        }
    }

    /**
     * Subclasses return the type that selects timeouts here and event keys in the report methods;
     * types 1 and 2 have report keys.
     */
    protected abstract int getVideoType();

    /**
     * 启动播放超时计时器
     */
    protected void scheduleTimeout() {
        int videoType = getVideoType();
        int timeoutMs = 5;

        if (videoType == 2 || videoType == 1 || videoType == 5) {
            timeoutMs = AppContext.getSettings().getPlayTimeoutSeconds() * 1000;
        } else if (videoType == 3) {
            timeoutMs = AppContext.getSettings().getPlayTimeout(String.valueOf(adType));
        }

        mainHandler.removeCallbacks(timeoutRunnable);
        mainHandler.postDelayed(timeoutRunnable, timeoutMs);
    }

    @Override
    public void setFullScreenListener(FullScreenListener listener) {
        // Stored weakly; a listener kept only here can be collected.
        fullScreenListenerRef = new WeakReference<>(listener);
    }

    /**
     * 播放完成回调处理（主线程执行）
     */
    protected void onPlayComplete(boolean hasError) {
        if (!isPlayable()) {
            return;
        }

        if (videoController == null) {
            return;
        }

        // 移除超时计时
        mainHandler.removeCallbacks(timeoutRunnable);

        // View.VISIBLE is 0, which setActivityVideoVisible treats as visible.
        setActivityVideoVisible(View.VISIBLE);

        // 更新UI状态
        videoController.hideLoadingView();
        loadDuration = (System.currentTimeMillis() - loadStartTime);
        videoController.setCompleted(true);

        if (AdUtils2.hasEndCard(adModel)) {
            videoController.showEndCard(adModel, contextRef, true);
        } else {
            videoController.showReplayView();
        }

        // 更新视图状态
        updatePlaybackView(hasError);

        // 更新播放状态标志
        if (!hasError) {
            isPlayingFlag.set(true);
        }

        // The state listener gets loadDuration and the percent of position over duration, both
        // already updated by updatePlaybackView.
        if (progressCallback != null) {
            progressCallback.onComplete(loadDuration, VideoUtils.calculatePercent(position, duration));
        }

        // Host notification comes after the state listener; see updateLoadingView for when it
        // fires.
        updateLoadingView(hasError);

        // 标记播放完成
        reported = true;
    }

    /**
     * 更新播放视图状态
     */
    private void updatePlaybackView(boolean hasError) {

        if (isPrepared && !isPlayCompleted() && !isWithinPlayLimit()) {
            return;
        }

        isPrepared = true;
        // 如果是需要通知后端的视频
        if (needsServerNotify() && adModel != null) {
            // With server notification, an error reports play-finish and resets state except for
            // ad style 8, while a normal end only moves progress to the full duration without
            // reporting here.
            if (hasError) {
                // 处理播放错误情况
                reportPlayFinish();

                if (adModel.getAdStyle() != 8) {
                    resetPlayState();
                }
            } else {
                // 处理正常完播情况
                updateProgress(this.duration, this.duration);
                // Forcing position and maxPosition to duration makes later percents from position
                // read as the full length.
                maxPosition = position = duration;
            }
        } else {
            // 处理不需要通知后端的视频
            updateProgress(duration, duration);
            // Without server notification, every completion moves progress to the end and reports
            // play-finish.
            maxPosition = position = duration;
            reportPlayFinish();
        }
    }

    /**
     * 通知播放回调
     */
    private void updateLoadingView(boolean hasError) {

        if (playCallback != null) {

            if (needsServerNotify()) {
                if (hasError) {
                    playCallback.onResume();
                }
            } else {
                playCallback.onResume();
            }
        }
    }

    @Override
    public void setVideoStateListener(VideoStateListener listener) {
        this.progressCallback = listener;
    }

    /**
     * The player pauses first. The pause report fires only when (not yet prepared, or completed,
     * or within the play limit) and (initialized, or live); a live ad therefore reports even
     * before its first prepare.
     */
    @Override
    public void pause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }

        if ((!isPrepared || isPlayCompleted() || isWithinPlayLimit()) && (isInitialized || LiveChecker.isLive(adModel))) {
            reportPause();
        }
    }

    /**
     * Pauses the player without any report or flag change.
     */
    @Override
    public void pausePlayer() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * A paused player with no surface, no forced play and a non video-source ad is queued until
     * the surface is ready; otherwise it restarts at once. A player that is not paused is started
     * from position. The continue report uses the same gate as pause.
     */
    @Override
    public void resume() {
        if (videoController != null) {
            videoController.resetViews();
            videoController.dismissTip();
            videoController.hideOverlay();
        }

        Object[] logArgs = {decrypt_string.decrypt(new int[]{16441, 75, 92, 74, 76, 84, 92, 111, 80, 93, 92, 86, 3, 25, 25,
                84, 112, 74, 106, 76, 75, 95, 88, 90, 92, 111, 88, 85, 80, 93, 25, 4, 25}), surfaceAvailable};
        String tag = decrypt_string.decrypt(new int[]{50895, 141, 174, 188, 170, 153, 166, 171, 170, 160, 140, 160, 161,
                187, 189, 160, 163, 163, 170, 189});
        LogUtils.info(tag, logArgs);

        if (videoPlayer != null) {
            if (videoPlayer.isPaused()) {
                if (!surfaceAvailable && (videoConfig == null || !videoConfig.isForcePlay()) && !VideoSourceFactory.isVideoAd(adModel)) {
                    addPendingTask(surfaceStateTask);
                } else {
                    startPlayInternal();
                }
                LogUtils.info(tag, decrypt_string.decrypt(new int[]{38371, 145, 134, 144, 150, 142, 134, 181, 138, 135, 134, 140,
                        217, 195, 138, 144, 179, 130, 150, 144, 134, 135, 195, 222, 195, 151, 145, 150, 134, 195, 207,
                        195, 142, 170, 144, 176, 150, 145, 133, 130, 128, 134, 181, 130, 143, 138, 135, 195, 222, 195}),
                        Boolean.valueOf(surfaceAvailable));

            } else {
                videoPlayer.start(false, position, muted);
            }
        }

        if ((!isPrepared || isPlayCompleted() || isWithinPlayLimit()) && (isInitialized || LiveChecker.isLive(adModel))) {
            reportContinue();
        }
    }

    /**
     * Sends only the continue report, with the same gate as resume, without touching the player.
     */
    public void checkResume() {
        if ((!isPrepared || isPlayCompleted() || isWithinPlayLimit()) && (isInitialized || LiveChecker.isLive(adModel))) {
            reportContinue();
        }
    }

    /**
     * Never moves before the last position in the play stats; for example, setPosition(-1) with a
     * last position of 4200 uses 4200. maxPosition is raised to the furthest played position, then
     * the player is started and sought there.
     */
    @Override
    public void setPosition(long ms) {
        position = Math.max(ms, getPlayStats().getLastPosition());
        maxPosition = Math.max(maxPosition, getMaxPlayedPosition());

        if (videoController != null) {
            videoController.resetViews();
        }

        if (videoPlayer != null) {
            videoPlayer.start(false, position, muted);
            videoPlayer.seekTo(position);
        }

    }


    /**
     * The player is set to null so the next play creates a fresh one, while the controller object
     * is released but kept. removeCallbacksAndMessages(null) also drops runnables already posted
     * by listener callbacks, so pending UI updates are discarded.
     */
    @Override
    public void release() {

        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }

        if (videoController != null) {
            videoController.release();
        }

        // 移除所有回调
        mainHandler.removeCallbacks(timeoutRunnable);
        mainHandler.removeCallbacksAndMessages(null);

        // 重置监听器
        progressCallback = null;
        playCallback = null;
    }

    /**
     * The error flag and source are not used; closing is a full release.
     */
    @Override
    public void close(boolean hasError, int from) {
        release();
    }

    @Override
    public void destroy() {
        release();
    }

    /**
     * An absent ad model counts as ready; otherwise only a preview progress of exactly 100 does.
     */
    protected boolean isPreviewReady() {
        if (adModel == null) return true;
        return adModel.getPreviewLoadProgress() == 100.0F;
    }

    /**
     * Fits the video inside the container, keeping its aspect ratio, by shrinking the side that
     * overflows. For example, a 1920x1080 video in a 1080x1920 container takes the else branch:
     * height = 1080 × 1080 / 1920 = 607.5, so the layout is 1080x607, centered. Only a TextureView
     * render view gets the params.
     */
    private void updateSurfaceSize(int width, int height) {
        try {
            if (getRenderView() != null && videoPlayer != null) {
                ViewGroup parent = container;
                if (parent != null) {
                    int parentWidth = parent.getWidth();
                    int parentHeight = container.getHeight();
                    float videoW = width;
                    float videoH = height;
                    float viewW = parentWidth;
                    float viewH = parentHeight;

                    if (videoW / (viewW * 1.0F) <= videoH / (viewH * 1.0F)) {
                        viewW = videoW * (viewH / (videoH * 1.0F));
                    } else {
                        viewH = videoH * (viewW / (videoW * 1.0F));
                    }

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) viewW, (int) viewH);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    if (getRenderView() instanceof TextureView) {
                        ((TextureView) getRenderView()).setLayoutParams(layoutParams);
                    }
                }
            }
        } catch (Throwable throwable) {
            LogUtils.debug(
                    decrypt_string.decrypt(new int[]{59435, 72, 67, 74, 69, 76, 78, 125, 66, 79, 78, 68, 120, 66, 81, 78}),
                    decrypt_string.decrypt(new int[]{58160, 83, 88, 81, 94, 87, 85, 102, 89, 84, 85, 95, 99, 89, 74, 85,
                    99, 69, 64, 64, 95, 66, 68, 121, 94, 68, 85, 66, 81, 83, 68, 89, 95, 94, 16, 85, 66, 66, 95, 66}),
                    throwable);
        }
    }

    /**
     * True when a reference is missing or the ad is image-based: an image model, a dynamic model,
     * or image mode 1.
     */
    private boolean isInvalidState() throws Throwable {
        return (contextRef == null || contextRef.get() == null || getRenderView() == null || videoPlayer == null || adModel == null
                || adModel.getImageModel() != null || adModel.getDynamicModel() != null || adModel.getImageMode() == 1);
    }

    /**
     * Orientation 1 counts as vertical. A video that does not match the ad orientation is handed
     * to applyLayoutForRatio. A matching one keeps one screen side and scales the other: for a
     * 1080x2400 screen and a 720x1280 vertical video, height = 1280 × 1080 / 720 = 1920, giving
     * 1080x1920.
     */
    private void applyLayoutParams(int videoW, int videoH) {
        try {
            if (contextRef == null || contextRef.get() == null || getRenderView() == null || videoPlayer == null || adModel == null) {
                return;
            }

            int[] ps = ViewUtils.getScreenSize(AppContext.getContext());
            boolean isVerticalVideo = adModel.getOrientation() == 1;

            float screenW = ps[0];
            float screenH = ps[1];
            float width = videoW;
            float height = videoH;

            if (isVerticalVideo) {
                if (width > height) {
                    applyLayoutForRatio(screenW, screenH, width, height, true);
                    return;
                }
                screenH = height * screenW / width;
            } else {
                if (width < height) {
                    applyLayoutForRatio(screenW, screenH, width, height, false);
                    return;
                }
                screenW = width * screenH / height;
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) screenW, (int) screenH);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);

            if (getRenderView() != null && container != null && getRenderView() instanceof TextureView) {
                ((TextureView) getRenderView()).setLayoutParams(lp);
            }
        } catch (Throwable e) {
            LogUtils.debug(
                    decrypt_string.decrypt(new int[]{36279, 212, 223, 214, 217, 208, 210, 225, 222, 211, 210, 216, 228,
                    222, 205, 210}),
                    decrypt_string.decrypt(new int[]{24291, 128, 139, 130, 141, 132, 134, 181, 138, 135, 134, 140, 176,
                    138, 153, 134, 161, 154, 180, 138, 135, 151, 139, 195, 134, 145, 145, 140, 145}), e);
        }
    }

    /**
     * Mismatched video orientation is handed to applyLayoutForRatio. Otherwise the layout is the
     * full screen size, except for an exact 9:16 or 16:9 video on a narrower or wider screen. In
     * that case one screen side is kept and the other is derived from the ratio, and the container
     * gets the same size.
     */
    private void logAndResize(int vw, int vh) {
        String separator = decrypt_string.decrypt(new int[]{57484, 160, 250, 229, 232, 233, 227, 219, 229, 232, 248, 228, 177});
        String TAG1 = decrypt_string.decrypt(new int[]{36115, 112, 123, 114, 125, 116, 118, 69, 122, 119, 118, 124, 64,
                122, 105, 118});

        try {
            LogUtils.debug(TAG1, decrypt_string.decrypt(new int[]{57314, 129, 138, 131, 140, 133, 135, 180, 139, 134, 135, 141,
                    177, 139, 152, 135, 194, 145, 150, 131, 144, 150, 204, 204, 204, 204, 204, 204, 204, 143, 175, 131,
                    150, 135, 144, 139, 131, 142, 175, 135, 150, 131, 204, 133, 135, 150, 163, 134, 177, 142, 141, 150,
                    202, 203, 223}) + adModel.getDebugInfo());
            // Image-based ads and missing references skip resizing entirely.
            if (isInvalidState()) return;

            LogUtils.debug(TAG1, decrypt_string.decrypt(new int[]{11666, 241, 250, 243, 252, 245, 247, 196, 251, 246, 247, 253,
                    193, 251, 232, 247, 178, 225, 230, 243, 224, 230, 178, 241, 250, 247, 241, 249, 178, 241, 253, 252,
                    246, 251, 230, 251, 253, 252, 178, 241, 253, 255, 226, 254, 247, 230, 247, 178, 188, 188, 188, 178,
                    245, 253, 178, 188, 188}));

            int[] ps = ViewUtils.getScreenSize(AppContext.getContext());
            boolean isVerticalVideo = adModel.getOrientation() == 1;
            boolean adjusted = false;

            float screenW = ps[0];
            float screenH = ps[1];
            float width = vw;
            float height = vh;

            if (isVerticalVideo) {
                if (width > height) {
                    LogUtils.info(TAG1, decrypt_string.decrypt(new int[]{31667, 70041, 128223, 65893, 75772, 76006, 67935, 125873,
                            125694, 157, 157, 157, 157, 157}));
                    applyLayoutForRatio(screenW, screenH, width, height, true);
                    return;
                }
            } else if (width < height) {
                LogUtils.info(TAG1, decrypt_string.decrypt(new int[]{10298, 86764, 95349, 108374, 82448, 97135, 88790, 112696,
                        113015, 20, 20, 20, 20, 20}));
                applyLayoutForRatio(screenW, screenH, width, height, false);
                return;
            }

            float videoRatio = width / height;
            float screenRatio = screenW / screenH;

            LogUtils.info(TAG1, decrypt_string.decrypt(new int[]{44164, 247, 231, 246, 225, 225, 234, 204, 225, 237,
                    227, 236, 240, 185}) + screenH + decrypt_string.decrypt(new int[]{62140, 144, 207, 223, 206, 217, 217, 210, 235, 213,
                    216, 200, 212, 129}) + screenW);
            LogUtils.info(TAG1, decrypt_string.decrypt(new int[]{9206, 128, 159, 146, 147, 153, 190, 147, 159, 145, 158,
                    130, 203}) + height + separator + width);
            LogUtils.info(TAG1, decrypt_string.decrypt(new int[]{48598, 78864, 75079, 124523, 75534, 120322, 250, 160,
                    191, 178, 179, 185, 133, 181, 183, 186, 179, 235}) + videoRatio
                    + decrypt_string.decrypt(new int[]{49543, 171, 105928, 106450, 105018, 88927, 109139, 169,
                    244, 228, 245, 226, 226, 233, 212, 228, 230, 235, 226, 186}) + screenRatio
                    + decrypt_string.decrypt(new int[]{2926, 66, 56, 43, 60, 58, 39, 45, 47, 34, 49, 61, 45,
                    47, 34, 43, 70, 87, 84, 95, 88, 71, 83}) + 0.5625F
                    + decrypt_string.decrypt(new int[]{25505, 141, 233, 238, 243, 232, 251, 238, 239, 245,
                    224, 237, 254, 242, 226, 224, 237, 228, 137, 144, 151, 155, 152, 136, 129, 156}) + 1.7777778F);

            // 标准 9:16 / 16:9 视频在更窄或更宽的屏幕上按屏幕边长适配
            if (isVerticalVideo) {
                // Exact float equality, so only sizes whose ratio is exactly 9:16 qualify. For
                // example, a 1080x2400 screen (ratio 0.45) and a 720x1280 video give width 9 ×
                // 2400 / 16 = 1350 and height 2400, wider than the screen and centered.
                if (screenRatio < 0.5625F && videoRatio == 0.5625F) {
                    width = 9.0F * screenH / 16.0F;
                    adjusted = true;
                    height = screenH;
                }
            } else if (screenRatio > 1.7777778F && videoRatio == 1.7777778F) {
                height = 9.0F * screenW / 16.0F;
                adjusted = true;
                width = screenW;
            }

            LogUtils.debug(TAG1, decrypt_string.decrypt(new int[]{53777, 82451, 82780, 99871, 100780, 84169, 77067, 103,
                    120, 117, 116, 126, 89, 116, 120, 118, 121, 101, 44}) + height + separator + width);

            // Unadjusted sizes fall back to the full screen width and height for the layout.
            if (adjusted) {
                screenW = width;
                screenH = height;
            } else {
                LogUtils.debug(TAG1, decrypt_string.decrypt(new int[]{33564, 60, 122707, 122185, 125128, 117911, 120720,
                        68314, 72589, 125128, 117911, 128484, 120592, 97296, 118265, 118998, 119402, 118218,
                        123865, 119465, 70625, 122901, 127611, 122707, 122185, 120993, 72132, 124849, 124450,
                        97296, 106, 117, 120, 121, 115, 84, 121, 117, 123, 116, 104, 33}) + screenH
                        + decrypt_string.decrypt(new int[]{6960, 123964, 70, 89, 84, 85, 95, 103, 89, 84, 68,
                        88, 13}) + screenW);
            }

            int layoutWidth = (int) screenW;
            int layoutHeight = (int) screenH;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (getRenderView() != null && getRenderView() instanceof TextureView) {
                ((TextureView) getRenderView()).setLayoutParams(lp);

                // The container is resized to match only when the render view is a TextureView.
                ViewGroup.LayoutParams containerParams = container.getLayoutParams();
                if (containerParams != null) {
                    containerParams.height = layoutHeight;
                    containerParams.width = layoutWidth;
                    container.setLayoutParams(containerParams);
                }
            }

            LogUtils.info(TAG1, decrypt_string.decrypt(new int[]{16778, 233, 226, 235, 228, 237, 239, 220, 227, 238,
                    239, 229, 217, 227, 240, 239, 170, 164, 164, 164, 164, 170, 233, 229, 231, 250, 230, 239,
                    254, 239, 170, 164, 164, 164, 170, 239, 228, 238, 170, 171, 171, 171}));
        } catch (Throwable e) {
            LogUtils.debug(TAG1, decrypt_string.decrypt(new int[]{8923, 184, 179, 186, 181, 188, 190, 136, 178, 161, 190, 251, 190, 169,
                    169, 180, 169}), e);
        }
    }

    /**
     * Passes the screen size and the ad orientation to applyLayoutForRatio.
     */
    private void adjustVideoSize(int mVideoWidth, int mVideoHeight) {
        String TAG1 = decrypt_string.decrypt(new int[]{64778, 105, 98, 107, 100, 109, 111, 92, 99, 110, 111, 101, 89, 99,
                112, 111});
        try {
            if (contextRef == null || contextRef.get() == null || getRenderView() == null || videoPlayer == null || adModel == null) {
                return;
            }

            boolean isVerticalVideo = adModel.getOrientation() == 1;

            int[] ps = ViewUtils.getScreenSize(AppContext.getContext());
            applyLayoutForRatio(ps[0], ps[1], mVideoWidth, mVideoHeight, isVerticalVideo);
            LogUtils.info(TAG1, decrypt_string.decrypt(new int[]{5207, 52, 63, 54, 57, 48, 50, 4, 62, 45, 50, 106, 50, 57, 51}));
        } catch (Throwable throwable) {
            LogUtils.warn(TAG1, decrypt_string.decrypt(new int[]{26779, 248, 243, 250, 245, 252, 254, 200, 242, 225, 254, 187, 254, 233,
                    233, 244, 233}), throwable);
        }
    }

    /**
     * Handles a video whose orientation does not match the ad. Non-positive video sizes fall back
     * to the sizes in the ad settings, and the method gives up if those are also invalid. A
     * vertical ad returns early for a portrait video and otherwise keeps the screen width: a
     * 1080x2400 screen and a 1920x1080 video give 1080x607. A horizontal ad returns early for a
     * landscape video and otherwise keeps the screen height: a 2400x1080 screen and a 720x1280
     * video give 607x1080. A square video passes either check.
     */
    private void applyLayoutForRatio(float screenW, float screenH, float videoW, float videoH, boolean isVerticalVideo) {
        String TAG1 = decrypt_string.decrypt(new int[]{24523, 168, 163, 170, 165, 172, 174, 157, 162, 175, 174, 164, 152,
                162, 177, 174});
        try {

            LogUtils.info(TAG1, decrypt_string.decrypt(new int[]{60096, 179, 163, 178, 165, 165, 174, 151, 169, 164, 180, 168,
                    253}) + screenW + decrypt_string.decrypt(new int[]{4372, 56, 103, 119, 102, 113, 113, 122, 92, 113, 125, 115, 124,
                    96, 41}) + screenH);
            LogUtils.info(TAG1, decrypt_string.decrypt(new int[]{1702, 208, 207, 194, 195, 201, 238, 195, 207, 193, 206, 210,
                    155}) + videoH + decrypt_string.decrypt(new int[]{3159, 123, 33, 62, 51, 50, 56, 0, 62, 51, 35, 63, 106}) + videoW);

            if (videoW <= 0.0F || videoH <= 0.0F) {
                videoW = AdSettings2.getVideoWidth(adModel);
                videoH = AdSettings2.getVideoHeight(adModel);
            }

            if (videoH <= 0.0F || videoW <= 0.0F) {
                return;
            }

            RelativeLayout.LayoutParams layoutParams;

            if (isVerticalVideo) {
                if (videoW < videoH) {
                    return;
                }
                LogUtils.info(TAG1, decrypt_string.decrypt(new int[]{44137, 120511, 127014, 116296, 127846, 123490, 118624,
                        75183, 79096, 128980, 127695, 75720, 120830, 117079, 128334, 130148, 117017, 130133}));
                layoutParams = new RelativeLayout.LayoutParams((int) screenW, (int) (videoH * screenW / videoW));

            } else {
                if (videoW > videoH) {
                    return;
                }
                LogUtils.info(TAG1, decrypt_string.decrypt(new int[]{5378, 98088, 84301, 98083, 84493, 88841, 95755, 105668,
                        101779, 102362, 84900, 106147, 93845, 94268, 85029, 83215, 94322, 83262}));
                layoutParams = new RelativeLayout.LayoutParams((int) (videoW * screenH / videoH), (int) screenH);
            }

            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            if (getRenderView() != null) {
                if (getRenderView() instanceof TextureView) {
                    ((TextureView) getRenderView()).setLayoutParams(layoutParams);
                }
            }

            // Marked as applied once the params are built, even if the render view is not a
            // TextureView.
            isLayoutApplied = true;
        } catch (Throwable e) {
            LogUtils.warn(TAG1, decrypt_string.decrypt(new int[]{24975, 236, 231, 238, 225, 232, 234, 220, 230, 245, 234, 175, 234, 253,
                    253, 224, 253}), e);
        }
    }

    // 视频尺寸更新处理标志（主线程管理）
    private boolean isLayoutApplied = false;

    /**
     * True after applyLayoutForRatio has built params at least once.
     */
    public boolean hasAppliedLayout() {
        return isLayoutApplied;
    }

    /**
     * Three cases: a playing player pauses with a report, a paused one resumes, and one that is
     * neither is reattached and started from position through setPosition.
     */
    @Override
    public void onPlayPauseClick(VideoControlView controlView, View progressBar) {
        if (videoPlayer == null || !isPlayable()) {
            return;
        }
        if (videoPlayer.isPlaying()) {
            pause();
            this.videoController.setPlayState(true, false);
            this.videoController.refreshControls();
        } else if (!videoPlayer.isPaused()) {
            if (this.videoController != null) {
                this.videoController.attachTo(container);
            }

            setPosition(position);
            if (this.videoController != null) {
                this.videoController.setPlayState(false, false);
            }
        } else {
            resume();
            if (this.videoController != null) {
                this.videoController.setPlayState(false, false);
            }
        }
    }

    /**
     * Seeks to seekProgress from the last progress change; the progress argument only decides
     * whether the views reset to loading.
     */
    @Override
    public void onSeekStop(VideoControlView controlView, int progress) {
        if (videoPlayer == null) {
            return;
        }
        // 执行Seek操作
        seekTo(seekProgress, needsViewReset(progress));
    }

    @Override
    public void onSeekStart(VideoControlView controlView, int progress) {
        if (this.videoController != null) {
            this.videoController.refreshControls();
        }
    }

    /**
     * Converts the bar percent to milliseconds: progress 25 with a duration of 80000 gives 20000.
     * With a duration of 0 or less the target is 0.
     */
    @Override
    public void onSeekProgressChanged(VideoControlView controlView, int progress, boolean fromUser) {
        if (!isPlayable()) {
            return;
        }
        long total = this.duration;
        // 计算实际播放进度
        long seekPosition = (long) (progress * total * 1.0F / 100.0F);

        if (total > 0L) {
            seekProgress = (int) seekPosition;
        } else {
            seekProgress = 0L;
        }

        // 更新UI进度显示
        if (this.videoController != null) {
            this.videoController.updateSeekPosition(seekProgress);
        }
    }

    /**
     * Returns the completion/stall flag, not the player's live state; isStarted asks the player.
     */
    public boolean isPlaying() {
        return isPlayingFlag.get();
    }

    /**
     * 播放进度更新回调处理（主线程执行）
     *
     * @param current 当前播放位置(毫秒)
     * @param total   总时长(毫秒)
     */
    private void updateProgress(long current, long total) {
        // 更新播放状态
        position = current;
        this.duration = total;

        // 调用UI更新接口
        videoController.updateProgress(current, total);

        int percent = VideoUtils.calculatePercent(current, total);

        // The bar shows the real percent only while the play is neither completed nor within the
        // play limit; otherwise it is pinned at 100.
        if (!isPlayCompleted() && !isWithinPlayLimit()) {
            videoController.setBufferProgress(percent);
        } else {
            videoController.setBufferProgress(100);
        }

        // 检查播放进度是否卡顿
        checkProgressStall(current, total);

        // Both listeners are copied into locals so a release on another thread cannot null them
        // between the check and the call, and anything they throw is logged so progress handling
        // continues.
        try {
            VideoStateListener listener = progressCallback;
            if (listener != null) {
                listener.onProgressUpdate(current, total);
            }

            PlayCallback callback = playCallback;
            if (callback != null) {
                callback.onProgress(current, total);
            }
        } catch (Throwable e) {
            LogUtils.debug(
                    decrypt_string.decrypt(new int[]{48470, 20, 55, 37, 51, 0, 63, 50, 51, 57, 21, 57, 56, 34, 36, 57, 58,
                    58, 51, 36}),
                    decrypt_string.decrypt(new int[]{16815, 192, 193, 255, 221, 192, 200, 221, 202, 220, 220, 250, 223,
                    203, 206, 219, 202, 143, 202, 221, 221, 192, 221, 149, 143}), e);
        }
    }

    /**
     * 检查播放进度是否卡顿并触发适当的事件
     *
     * @param current 当前播放位置
     * @param total   总时长
     */
    private void checkProgressStall(long current, long total) {

        if (needsServerNotify()) {
            int videoType = this.adModel.getAdStyle();

            if (isVideoStyle(videoType)) {
                final long lastPosition = getStartOffset();

                // 检测播放进度是否卡住不动
                if (isPlayOver() && current >= lastPosition - 200L && isPlayingFlag.get() && Math.abs(current - total) > 200L) {
                    String stallMsg = decrypt_string.decrypt(new int[]{3909, 54, 49, 36, 55, 49, 101}) + current;
                    LogUtils.info(decrypt_string.decrypt(new int[]{39551, 23, 19, 11}), stallMsg);

                    // Clearing the flag first makes the stall fire once until a clean completion
                    // sets it again.
                    isPlayingFlag.set(false);

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onPlayComplete(true);

                            // Only ad style 8 also tells the play stats about the stall.
                            if (videoType == 8) {
                                getPlayStats().onStall();
                            }
                        }
                    });
                }
            }
        }

        // 更新播放进度
        updateLastProgress(current);
    }

    @Override
    public void onFullScreenClick(VideoControlView controlView, View progressBar) {
        openVideoView(controlView, progressBar, false, false);
    }

    /**
     * The full-screen flag flips before the Activity check, so with a context that is not an
     * Activity the flag changes but no orientation or view change follows. Entering uses landscape
     * or reverse landscape; leaving uses portrait. Controls are hidden either way and the listener
     * gets the new state.
     */
    public void openVideoView(VideoControlView controlView, View progressBar, boolean reverseLandscape, boolean dynamicView) {
        if (!isPlayable()) {
            return;
        }
        setFullScreen(!isFullScreen);
        if (!(contextRef.get() instanceof Activity)) {
            LogUtils.info(decrypt_string.decrypt(new int[]{30415, 141, 174, 188, 170, 153, 166, 171, 170, 160, 140, 160, 161,
                    187, 189, 160, 163, 163, 170, 189}),
                    decrypt_string.decrypt(new int[]{52857, 26, 22, 23, 13, 28, 1, 13, 89, 16, 10, 89, 23, 22, 13, 89,
                    24, 26, 13, 16, 15, 16, 13, 0, 85, 89, 23, 22, 13, 89, 10, 12, 9, 9, 22, 11, 13, 89, 13, 17, 16, 10,
                    89, 31, 12, 23, 26, 13, 16, 22, 23, 87}));
            return;
        }

        if (isFullScreen) {
            setOrientation(reverseLandscape ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (this.videoController != null) {
                this.videoController.enterFullScreen(container);
                this.videoController.setControlsVisible(false);
            }
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (this.videoController != null) {
                this.videoController.exitFullScreen(container);
                this.videoController.setControlsVisible(false);
            }
        }

        WeakReference<FullScreenListener> weakReference = this.fullScreenListenerRef;
        FullScreenListener listener = weakReference != null ? weakReference.get() : null;
        if (listener != null) {
            listener.onFullScreenChanged(isFullScreen);
        }
    }

    /**
     * Failures in setting the requested orientation are swallowed. For a non-landscape rotation
     * the window's FLAG_FULLSCREEN is set, and for either landscape rotation it is cleared.
     */
    public void setOrientation(int rotation) {
        if (!isPlayable()) {
            return;
        }
        boolean isLandscape = rotation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                rotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;

        Context context = contextRef.get();
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        try {
            activity.setRequestedOrientation(rotation);
        } catch (Throwable e) {
        }

        if (!isLandscape) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        } else {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }
    }


    /**
     * No-op here; onMoreClick forwards to it, so both do nothing unless a subclass overrides this.
     */
    public void onPlayerClick(VideoControlView controlView, View notifyFinish, boolean isNotifyFinish) {
    }

    /**
     * The controller is released here and again by close → release; end type 1 is reported before
     * closing.
     */
    @Override
    public void onCloseClick(VideoControlView controlView, View progressBar) {
        if (this.videoController != null) {
            this.videoController.release();
        }
        reportVideoEnd(1);

        close(true, 3);
    }

    /**
     * An ended video is paused first. A full-screen request on a running video shows the control
     * bar, and controls are hidden again whenever the player is actually playing.
     */
    @Override
    public void onControllerClick(VideoControlView controlView, View progressBar, boolean requestFullscreen, boolean isAutoPlay) {
        if (isEnded) {
            pause();
        }
        if (requestFullscreen && !isEnded && !isPlayerStopped()) {
            this.videoController.setPlayState(!isStarted(), false);
            this.videoController.showControlBar(isAutoPlay, true, false);
        }
        if ((videoPlayer != null) && videoPlayer.isPlaying()) {
            this.videoController.refreshControls();
            this.videoController.hideControls();
        } else {
            this.videoController.refreshControls();
        }

    }

    /**
     * In full screen, back only leaves full screen and returns to portrait. Otherwise it reports
     * end type 1 and closes.
     */
    @Override
    public void onBackClick(VideoControlView controlView, View progressBar) {
        if (isFullScreen) {
            setFullScreen(false);
            if (this.videoController != null) {
                this.videoController.exitFullScreen(container);
            }
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            reportVideoEnd(1);
            close(true, 3);
        }
    }

    /**
     * Also passed to the live player as its auto-start argument in play.
     */
    @Override
    public boolean shouldAutoStart() {
        return true;
    }

    @Override
    public void onMoreClick(VideoControlView controlView, View progressBar) {
        onPlayerClick(controlView, progressBar, false);
    }

    /**
     * Null when the context has been collected or there is no controller; each caller checks for
     * null.
     */
    private RenderView getRenderView() {
        if (contextRef == null || contextRef.get() == null || videoController == null) {
            return null;
        }

        return videoController.getRenderView();
    }

    /**
     * A missing player counts as stopped.
     */
    public boolean isPlayerStopped() {
        return videoPlayer == null || videoPlayer.isStopped();
    }

    /**
     * setPosition(-1) means the target becomes the play stats' last position, since that is taken
     * whenever it is at least -1.
     */
    @Override
    public void restart() {
        if (videoController != null) {
            videoController.hideControls();
            videoController.resetViews();
        }

        if (videoController != null) {
            videoController.hideOverlay();
        }
        setPosition(-1L);
    }

    /**
     * 检查播放器是否处于播放状态
     *
     * @return 是否正在播放
     */
    public boolean isStarted() {
        return videoPlayer != null && videoPlayer.isPlaying();
    }


    /**
     * 执行Seek操作
     *
     * @param position   目标位置(毫秒)
     * @param resetViews 是否重置视图
     */
    private void seekTo(final long position, boolean resetViews) {
        // A reset switches the views back to the loading state before the player seeks.
        if (videoPlayer == null) {
            return;
        }
        if (resetViews) {
            resetViewState();
        }
        videoPlayer.seekTo(position);
    }

    private boolean needsViewReset(int progress) {
        return videoController.needsLoading(progress);
    }

    /**
     * Requires a counted replay. With a play count below 2 it also needs lastProgress within 400
     * ms of the duration: for a duration of 30000 and count 1, 29700 passes (at least 29600) and
     * 29500 does not. A count of 2 or more skips the progress check. For live ads the count comes
     * from livePlayCount while the replay check uses playCount.
     */
    public boolean isPlayFinished() {
        boolean playOver = isPlayCompleted();
        if (playOver && getPlayCount() < 2) {
            long validTime = getVideoDuration() - 400L;
            playOver = lastProgress >= validTime;
        }
        return playOver;
    }

    /**
     * Server-notified ads need the stricter isPlayFinished; others only need a counted replay.
     */
    public boolean isPlayOver() {
        if (needsServerNotify()) {
            return isPlayFinished();
        } else {
            return isPlayCompleted();
        }
    }

    /**
     * Puts the views in the seek-loading state and marks the video hidden.
     */
    private void resetViewState() {
        if (videoController != null) {
            this.videoController.setTopBarVisibility(View.VISIBLE);
            this.videoController.setSeekBarState(false, false);
            this.videoController.setControlsVisible(false);
            this.videoController.hideControls();
            setActivityVideoVisible(View.GONE);
            videoController.showLoadingView();
        }
    }

    /**
     * RESUME also clears the network pause and sets the user lock, so later network changes no
     * longer pause playback.
     */
    @Override
    public void onControlEvent(WidgetControls.ControlEvent controlEvent, String extra) {
        switch (controlEvent) {
            case PAUSE:
                pause();
                break;
            case CLOSE:
                close(true, 3);
                break;
            case RESUME:
                resume();
                isNetworkPaused = false;
                isUserLocked = true;
                break;
            default:
                break;
        }
    }

    /**
     * Reads the network type again instead of using the argument from the change event. A type
     * other than 4 or 0 pauses with a report, marks a network pause, drops the user lock and
     * returns the tip's result. Type 4 clears the pause and tip. Type 0 changes nothing and
     * returns true.
     */
    private boolean handleNetworkChange(int currentProgress) {
        int networkType = NetworkUtils.getNetworkType(AppContext.getContext());

        if (networkType != 4 && networkType != 0) {
            pause();
            isNetworkPaused = true;
            isUserLocked = false;
            if (videoController != null && adModel != null) {
                return videoController.showNetworkTip(currentProgress,
                        AdSettings2.getVideoSize(adModel), true);
            }
        } else if (networkType == 4) {
            isNetworkPaused = false;
            if (videoController != null) {
                videoController.dismissTip();
            }
        }
        return true;
    }

    /**
     * Starts at 1 but the constructor overwrites it. onNetworkChanged compares each change against
     * it.
     */
    private int networkType = 1;

    /**
     * Forwards change events to onNetworkChanged, keeping only the new type.
     */
    private final NetworkStateObserver.Listener networkChangeListener = new NetworkStateObserver.Listener() {
        @Override
        public void onNetworkChanged(Context context, Intent intent, boolean isConnected, int networkType) {
            BasePlayer.this.onNetworkChanged(context, networkType);
        }
    };

    /**
     * An unchanged type is ignored. Handling is posted only when the user has not locked playback,
     * but the new type is stored either way, so a later change compares against it.
     */
    private void onNetworkChanged(Context context, int newNetworkType) {
        if (!isPlayable()) {
            return;
        }
        if (networkType == newNetworkType) {
            return;
        }
        if (!isUserLocked) {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    handleNetworkChange(2);
                }
            });
        }
        networkType = newNetworkType;
    }


    /**
     * Only live-reportable ads report. The extras carry the end type, buffered percent and play
     * progress. Types 1 and 2 send a duration event with their own key, then the live manager
     * records the duration when available and the metrics reporter does otherwise.
     */
    @Override
    public void reportVideoEnd(int decoratedType) {

        if (!LiveMetricsReporter.canReport(this.adModel)) {
            return;
        }

        int videoType = getVideoType();
        // The duration runs from the last onPrepared to now, and is 0 before any onPrepared.
        long playDuration = lastPlayStartTime > 0L ? System.currentTimeMillis() - lastPlayStartTime : 0L;
        JSONObject ex = new JSONObject();

        try {
            String decoratedTypeKey = decrypt_string.decrypt(new int[]{51821, 14, 1, 2, 30, 8, 50, 31, 8, 12, 30, 2, 3});
            ex.putOpt(decoratedTypeKey, decoratedType);
            String bufferKey = decrypt_string.decrypt(new int[]{28581, 199, 208, 195, 195, 192, 215, 250, 198, 202, 208,
                    203, 209});
            ex.putOpt(bufferKey, getBufferedPercent());
            String progressKey = decrypt_string.decrypt(new int[]{48557, 207, 216, 203, 203, 200, 223, 242, 217, 196, 192,
                    200});
            ex.putOpt(progressKey, getPlayProgress());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (videoType == 1) {
            String key = decrypt_string.decrypt(new int[]{44446, 236, 251, 233, 255, 236, 250, 251, 250, 193, 232, 247, 250,
                    251, 241});
            AdEventReporter.reportDuration(this.adModel, key, playDuration, ex);

        } else if (videoType == 2) {
            String key = decrypt_string.decrypt(new int[]{22413, 235, 248, 225, 225, 254, 238, 255, 232, 232, 227, 210, 228,
                    227, 249, 232, 255, 254, 249, 228, 249, 228, 236, 225, 210, 236, 233});
            AdEventReporter.reportDuration(this.adModel, key, playDuration, ex);
        }

        if (LiveMetricsReporter.canReport(this.adModel)) {
            final boolean isLiveAvailable = LiveManager.getInstance().isAvailable(this.adModel);
            String metricName = decrypt_string.decrypt(new int[]{64582, 50, 41, 36, 53, 34, 45, 25, 42, 47, 48, 35, 53, 34, 45,
                    25, 42, 47, 48, 35, 25, 49, 47, 40, 34, 41, 49, 25, 34, 51, 52, 39, 50, 47, 41, 40, 25, 48, 116});
            if (isLiveAvailable) {
                LiveManager.getInstance().reportDuration(metricName, this.adModel, playDuration);
            } else {
                LiveMetricsReporter.report(metricName, this.adModel, playDuration);
            }
        }
    }

    /**
     * 通知宿主页面视频是否可见
     *
     * @param visibility 可见性
     */
    protected void setActivityVideoVisible(int visibility) {
        if (contextRef == null) {
            return;
        }

        if (!LiveMetricsReporter.canReport(adModel)) {
            return;
        }

        if (contextRef.get() == null) {
            return;
        }

        Context context = contextRef.get();
        if (context != null && context instanceof ActivityCallback) {
            ((ActivityCallback) context).onVideoVisibleChanged(visibility == 0);
        }
    }

    // 视频首帧耗时
    protected void reportFirstFrameTime() {

        if (!LiveMetricsReporter.canReport(this.adModel)) {
            return;
        }

        final int videoType = getVideoType();
        PrefsApi prefsApi = AppStats.getPrefs();

        if (videoType == 1) {
            long elapsed = System.currentTimeMillis() - prefsApi.getLong(decrypt_string.decrypt(new int[]{14008, 202, 221, 207, 217, 202,
                    220, 231, 206, 209, 220, 221, 215, 231, 203, 208, 215, 207, 231, 204, 209, 213, 221}), 0L);
            AdEventReporter.reportTime(adModel, decrypt_string.decrypt(new int[]{22908, 14, 25, 11, 29, 14, 24, 25, 24, 35, 10, 21, 24, 25, 19}),
                    elapsed);
        } else if (videoType == 2) {
            long elapsed = System.currentTimeMillis() - prefsApi.getLong(decrypt_string.decrypt(new int[]{18778, 60, 47, 54, 54, 5, 44,
                    51, 62, 63, 53, 5, 41, 50, 53, 45, 5, 46, 51, 55, 63}), 0L);
            AdEventReporter.reportTime(adModel, decrypt_string.decrypt(new int[]{9834, 12, 31, 6, 6, 25, 9, 24, 15, 15, 4, 53, 3, 4, 30, 15, 24,
                    25, 30, 3, 30, 3, 11, 6, 53, 11, 14}), elapsed);
        }
    }

    /**
     * Only live-reportable ads of types 1 and 2 report; other types send nothing.
     */
    private void reportLoadEvent(int errorCode, String errorMessage) {

        if (!LiveMetricsReporter.canReport(adModel)) {
            return;
        }

        final int videoType = getVideoType();
        if (videoType == 1) {
            AdEventReporter.reportError(this.adModel, decrypt_string.decrypt(new int[]{11299, 81, 70, 84, 66, 81, 71, 70, 71, 124, 85, 74, 71, 70, 76}),
                    errorCode, errorMessage);
        } else if (videoType == 2) {
            AdEventReporter.reportError(this.adModel, decrypt_string.decrypt(new int[]{11426, 196, 215, 206, 206, 209, 193, 208, 199, 199, 204, 253, 203,
                    204, 214, 199, 208, 209, 214, 203, 214, 203, 195, 206, 253, 195, 198}), errorCode, errorMessage);
        }
    }

    /**
     * 根据视频尺寸调整渲染视图
     */
    public void checkAndPlay() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!AdDisplayConfig.isBackupAd(adModel) && isPreviewReady()) {
                    if (LiveMetricsReporter.canReport(adModel) && adModel.getOrientation() == 2 && isPreviewReady()) {
                        return;
                    }

                    if (isPreviewReady()) {
                        if (adModel != null && adModel.getVideoLayoutMode() == 0) {
                            adjustVideoSize(videoWidth, videoHeight);
                        } else if (adModel != null && adModel.getVideoLayoutMode() == 2) {
                            applyLayoutParams(videoWidth, videoHeight);
                        } else {
                            logAndResize(videoWidth, videoHeight);
                        }
                    } else {
                        updateSurfaceSize(videoWidth, videoHeight);
                    }
                    return;
                }
                updateSurfaceSize(videoWidth, videoHeight);
            }
        });
    }

    @Override
    public int getBufferedPercent() {
        // 0 when no player exists, for example after release.
        return videoPlayer == null ? 0 : videoPlayer.getBufferedPercent();
    }

    @Override
    public void setVideoConfig(VideoConfig config) {
        // Replaces the stored config without restarting the player; startPlayback and play
        // overwrite it again.
        this.videoConfig = config;
    }

    /**
     * 获取上报扩展数据
     *
     * @return 扩展数据Map
     */
    @Override
    protected Map<String, Object> getReportExtras() {
        final Map<String, Object> extraData = new HashMap<>();

        // 合并额外参数
        Map<String, Object> params = this.extraParams;
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                extraData.put(param.getKey(), param.getValue());
            }
        }

        Map<String, Object> reportParams = AdUtils2.buildVideoParams(startPosition, adModel, getPlayStats());
        for (Map.Entry<String, Object> item : reportParams.entrySet()) {
            extraData.put(item.getKey(), item.getValue());
        }

        return extraData;
    }

    public void setPlayCallback(PlayCallback callback) {
        this.playCallback = callback;
    }

    @Override
    public void setLooping(boolean isAutoPlay) {

    }

    @Override
    public void onExtraClick(VideoControlView controlView, View notifyFinish) {

    }

    @Override
    public void setInteractionListener(InteractionListener listener) {

    }

    /**
     * Host notifications: onReset after a buffering timeout, onPause when the player is prepared,
     * onStatusChange with the error code on a handled error, onProgress on each accepted progress
     * update, and onResume on the completions chosen by updateLoadingView.
     */
    public interface PlayCallback {
        void onReset();

        void onResume();

        void onStatusChange(int status, String message);

        void onProgress(long progress, long duration);

        void onPause();
    }

}
