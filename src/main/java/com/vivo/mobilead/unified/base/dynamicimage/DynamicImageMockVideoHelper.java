/*
 * Simulates video playback for an image ad so it can drive the same VideoPlayerListener callbacks
 * a real player would. A single-thread scheduler ticks once a second and posts each tick to the
 * main thread, where the listener gets progress until getDuration is reached and then completion
 * fires. playState, progress and elapsedTime are shared between those posted tasks and the public
 * start, pause, resume and reset calls. Pause and resume shut down and recreate the scheduler, and
 * progress carries over between them. Window focus changes reported by the VideoContainerView
 * pause playback and later resume it only if it was playing.
 */
package com.vivo.mobilead.unified.base.dynamicimage;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.player.PlayerReportParams;
import com.vivo.mobilead.player.VideoPlayerListener;
import com.vivo.mobilead.unified.base.countdown.ViewStatusListener;
import com.vivo.mobilead.unified.base.view.VideoContainerView;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class DynamicImageMockVideoHelper implements ViewStatusListener {
    private static String TAG = "DynamicImageMockVideoHelper";
    /**
     * Non-null only while the timer runs: startProgressTimer uses it as its already-started guard,
     * and stopProgressTimer nulls it so a later start builds a new scheduler.
     */
    private ScheduledExecutorService scheduler;
    private VideoContainerView videoView;
    // 播放状态：1 空闲, 4 开始, 5 暂停, 6 恢复, 10 完成, 11 停止
    private int playState = 1;
    private long elapsedTime; // 已经播放的时长
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdItem videoInfo;
    private int durationSeconds = 15; // 总时长，秒
    /**
     * Milliseconds reported to the listener. reset leaves it unchanged, so a resume continues from
     * the value it had at pause.
     */
    private int progress; // start for 0
    // the state when window focus change.
    private boolean resumePending = true;
    // 触摸上下滑动
    private float touchDownY;
    private VideoPlayerListener listener;
    // 视频上报信息
    private PlayerReportParams playerReport;

    public DynamicImageMockVideoHelper(VideoContainerView videoView) {
        VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;
        this.videoView = videoView;
        // Registering itself means focus changes of the container reach onWindowFocusChanged,
        // which pauses and resumes the mock timer.
        this.videoView.setViewStatusListener(this);
        playerReport = new PlayerReportParams();
    }

    /**
     * Runs on the main thread and acts only from the paused state 5: it notifies the listener,
     * moves to state 6 and starts a new timer.
     */
    public void resumePlayback() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (playState == 5) {
                        if (listener != null) {
                            listener.onVideoResume();
                        }
                        playState = 6;
                        if (DynamicImageMockVideoHelper.this.videoView != null) {
                            DynamicImageMockVideoHelper.this.videoView.setKeepScreenOn(true);
                        }
                        startProgressTimer();
                    }
                } catch (Exception e) {
                    String exception = decrypt_string.decrypt(new int[]{24734}) + e.getMessage();
                    VADLog.e(decrypt_string.decrypt(new int[]{55269, 182, 132, 131, 128, 183, 144, 139, 139, 132, 135,
                            137, 128}), exception);
                }
            }
        });
    }

    /**
     * Unlike resume it checks no state, so any call notifies onVideoStart and sets state 4; the
     * timer start is skipped if a scheduler already exists.
     */
    public void startPlayback() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (listener != null) {
                        listener.onVideoStart();
                    }
                    playState = 4;
                    if (videoView != null) {
                        videoView.setKeepScreenOn(true);
                    }
                    startProgressTimer();
                } catch (Exception e) {
                    String exception = decrypt_string.decrypt(new int[]{25785}) + e.getMessage();
                    VADLog.e(decrypt_string.decrypt(new int[]{37309, 238, 220, 219, 216, 239, 200, 211, 211, 220, 223,
                            209, 216}), exception);
                }
            }
        });
    }

    /**
     * Ticks at a fixed 1000 ms rate, starting at once, on a background thread. Each tick only
     * decides between completion and progress, and posts the work that touches the listener and
     * state to the main thread.
     */
    protected void startProgressTimer() {
        // 如果已经启动,则直接返回
        if (scheduler != null) {
            return;
        }
        // 如果线程池已关闭，则重新初始化一个新的
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // A tick that finds the scheduler gone resets to the stopped state, then still
                // goes on to the checks below.
                if (scheduler == null || scheduler.isShutdown()) {
                    reset();
                }
                // Completes once the duration is reached. progress moves in 1000 ms steps; with a
                // duration of 15000 and a listener set, progress reports 0, 1000 … 14000, then the
                // tick that sees 15000 completes.
                if (progress >= getDuration()) {
                    // 播放完成
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            onPlaybackCompleted();
                            mainHandler.removeCallbacks(this);
                        }
                    });
                } else {
                    // 进度条展示
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (listener != null) {
                                listener.onVideoProgress(progress, getDuration());
                                // Progress and elapsedTime advance only inside this listener
                                // branch, so the count moves only while a listener is set.
                                progress += 1000;
                                elapsedTime += 1000;
                            }
                        }
                    });
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * shutdownNow cancels the repeating tick, and clearing the field lets the next
     * startProgressTimer create a new scheduler. Tasks already posted to the main handler are not
     * withdrawn by this.
     */
    protected void stopProgressTimer() {
        try {
            if (scheduler != null) {
                scheduler.shutdownNow();
                scheduler = null;
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onVisibilityChanged(final boolean visible) {
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        if (focus) {
            if (resumePending) {
                resumePlayback();
            }
        } else {
            resumePending = isPlaying();
            pausePlayback();
        }
    }

    // 标记为停止状态，并取消屏幕常亮
    private void markStopped() {
        try {
            // The state changes at once on the calling thread, while clearing keep-screen-on is
            // posted to the main thread because it touches the view.
            playState = 11;
            mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (videoView != null) {
                        videoView.setKeepScreenOn(false);
                    }
                }
            });
        } catch (Exception e) {
            String exception = decrypt_string.decrypt(new int[]{64639}) + e.getMessage();
            VADLog.e(TAG, exception);
        }
    }

    public int getElapsedTime() {
        // Narrows the long millisecond counter to int.
        return (int) elapsedTime;
    }

    // 是否正在播放
    public boolean isPlaying() {
        return playState == 4 || playState == 6;
    }

    // 播放完成，将还原默认状态
    public void onPlaybackCompleted() {
        // State 10 lasts only briefly: reset at the end moves it to 11 through markStopped, so
        // isPlaying is false afterwards.
        playState = 10;
        if (listener != null) {
            listener.onVideoCompletion();
        }
        // 上报播放完成行为
        playerReport.playerType = 1;
        // Reports behavior code 1 with the fields held in playerReport, after setting its
        // playerType to 1.
        ReportUtil.reportPlayerBehavior(playerReport.adId, playerReport.materialId,
                playerReport.requestId, playerReport.positionId,
                1, playerReport.packageName, playerReport.appName, playerReport.landingUrl, null,
                playerReport.extraData);
        reset();
    }

    // 暂停播放
    public void pausePlayback() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only states 4 and 6 can pause. Stopping the timer here keeps progress, so a
                    // later resume picks up from that value.
                    if (playState == 4 || playState == 6) {
                        if (listener != null) {
                            listener.onVideoPause();
                        }
                        playState = 5;
                        if (videoView != null) {
                            videoView.setKeepScreenOn(false);
                        }
                        stopProgressTimer();
                    }
                } catch (Exception e) {
                    String exception = decrypt_string.decrypt(new int[]{6718}) + e.getMessage();
                    VADLog.e(decrypt_string.decrypt(new int[]{17043, 192, 242, 245, 246, 193, 230, 253, 253, 242, 241,
                            255, 246}), exception);
                }
            }
        });
    }

    public void reset() {
        // Clears elapsedTime but not progress, stops the timer, and marks state 11.
        elapsedTime = 0;
        stopProgressTimer();
        markStopped();
    }

    public int getDuration() {
        // Read on every tick, so a change in the bidding data takes effect at the next completion
        // check.
        if (videoInfo != null && videoInfo.getBidding() != null) {
            AdConfig bidding = videoInfo.getBidding();
            // With bidding data, its seconds are stored; either way the duration is returned in
            // milliseconds: 15 gives 15000.
            durationSeconds = bidding.getCacheDays();
            return durationSeconds * 1000;
        }
        return durationSeconds * 1000;
    }

    // 设置播放视频数据
    public void setVideoInfo(AdItem videoInfo) {
        // A null item is ignored, and nothing is started.
        if (videoInfo == null) {
            return;
        }
        this.videoInfo = videoInfo;
        // 视频准备完毕，可进行播放
        if (listener != null) {
            listener.onVideoPrepared();
        }
        // 启动模拟计时
        startPlayback();
        // Starts the timer at once on this thread. When the posted startPlayback runs later, its
        // own start call finds the scheduler set and returns.
        startProgressTimer();
    }

    /**
     * Replaces the container's touch listener. With touchGuard false, a release more than 5 dp
     * above or below the press point is consumed. For example, at density 3 the limit is 15 px, so
     * a press at y 100 and a release at y 120 differ by 20 px and return true. Other events return
     * false and pass on.
     */
    public void setTouchGuard(final boolean touchGuard) {
        if (videoView != null) {
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchDownY = motionEvent.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            float upY = motionEvent.getY();
                            // touchGuard 为 false 时拦截屏幕上下滑动
                            if (!touchGuard && Math.abs(upY - touchDownY) > DensityUtils.dip2px(videoView.getContext(), 5)) {
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Callbacks check for null each time, so a listener set after playback has started takes
     * effect on the next tick.
     */
    public void setListener(VideoPlayerListener progressListener) {
        this.listener = progressListener;
    }
}
