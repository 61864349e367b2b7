/*
 * Shows a still cover image as a timed video ad: loadAd fetches the first bid image, and once it
 * loads the view signals prepared, then start posts a state change to the main thread and launches
 * a one-second timer. The timer reports progress and advances currentPosition until the duration
 * from getDuration is reached, then complete sends the playback report and stop releases the
 * timer, audio focus and keep-screen-on. Pause, resume and window-focus changes move playState
 * between its codes and stop or restart the same timer. currentPosition is written on the main
 * thread but read on the timer thread.
 */
package com.vivo.mobilead.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.vivo.ad.model.BidInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.privacy.AdClickView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.image.loader.ImageLoader2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 视频贴片
 */
public class VideoPlayerView extends BaseVideoView {

    /**
     * Log tag taken from another class's simple name; it is used only by the error log in
     * hideView.
     */
    private static final String logTag = SkipReporter.class.getSimpleName();

    /**
     * Receives prepared, start, progress, pause, resume, completion and error events; every call
     * site checks it for null first.
     */
    private VideoPlayerListener mediaCallback;

    private AdClickView coverView;  //封面

    /**
     * Non-null only while the timer runs; startProgressTimer uses it as the guard against a second
     * timer and stopProgressTimer clears it.
     */
    private ScheduledExecutorService progressTimer;

    /**
     * Y position of the last ACTION_DOWN, compared with the ACTION_UP position in the touch
     * listener to detect a drag.
     */
    private float touchDownY;

    /**
     * Milliseconds. The timer adds 1000 per tick.
     * Completion fires once this reaches the duration from getDuration.
     */
    private int currentPosition;
    /**
     * Starts at 0 and is set back to 0 by stop; getLastCurrentPosition narrows it to int.
     */
    private long lastPosition;

    private AdItem adInfo;

    private PlayerReportParams reportParams;

    // 1 idle, 4 playing, 5 paused, 6 resumed, 10 completed, 11 stopped
    private int playState = 1;
    /**
     * Bound to the main looper, so state changes and listener calls posted here run on the UI
     * thread even when the request comes from the timer thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Fallback ad length in seconds, used by getDuration when there is no bidding info; it is
     * overwritten with the bidding value once one is read.
     */
    private int durationSeconds = 15;

    /**
     * Remembers whether playback was running when window focus was lost, so regaining focus
     * resumes only a video that was playing.
     */
    private boolean autoResume = true;

    /**
     * AudioManager holding the transient focus requested in setAdData; stop abandons the focus and
     * clears this field.
     */
    private android.media.AudioManager focusAudio;

    public VideoPlayerView(Context context) {
        super(context);
        VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;
    }

    @Override
    protected void initView() {
        // The cover fills the whole view and hands its ad-widget clicks to this view's own click
        // handling through performClick.
        coverView = new AdClickView(getContext());
        coverView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        coverView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onAdWidgetClick(View view, AdModel data) {
                performClick();
            }
        });
        addView(coverView);

        this.setBackgroundColor(Color.BLACK);
        // complete reads these fields without a null check, so initView has to run before playback
        // can complete.
        reportParams = new PlayerReportParams();

        completeInit();
    }

    @Override
    public void setNeedLooper(boolean isPlayInBackground) {
    }

    @Override
    public void loadAd(AdItem adItem) {
        this.adInfo = adItem;
        // adItem is used before any null check, so a null item throws a NullPointerException here.
        BidInfo bidInfo = adInfo.getBidInfo();
        String avod_cover_img = decrypt_string.decrypt(new int[]{54276});
        // Only the first image URL is used; the isEmpty check below then decides whether anything
        // loads at all, and when it fails no listener callback fires.
        if (bidInfo != null && bidInfo.getImageUrls() != null && bidInfo.getImageUrls().size() > 0) {
            avod_cover_img = bidInfo.getImageUrls().get(0);
        }
        if (!TextUtils.isEmpty(avod_cover_img)) {
            // Playback begins only from the image-loaded callback; start and the direct
            // startProgressTimer call both try to start the timer, and the null check in
            // startProgressTimer lets only the first of them create it.
            ImageLoader2.getInstance().load(avod_cover_img, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    coverView.setImageBitmap(bitmap);
                    if (mediaCallback != null) {
                        mediaCallback.onVideoPrepared();
                    }
                    start();
                    startProgressTimer();
                }

                @Override
                public void onFailed(VivoAdError error) {
                    VADLog.e(decrypt_string.decrypt(new int[]{20351, 45, 26, 8, 30, 13, 27, 41, 22, 27, 26, 16, 54, 18, 30, 24, 26, 41, 22, 26, 8}), decrypt_string.decrypt(new int[]{29097, 198, 199, 239, 200, 192, 197, 137, 137, 132, 132, 132, 132, 132, 137}) + error.getErrorMsg());
                    if (null != mediaCallback) {
                        // A failed cover load reaches the listener as error code 40214 with the
                        // loader's message, and playback never starts.
                        mediaCallback.onVideoError(40214, 0, error.getErrorMsg());
                    }
                }
            });
        }
    }

    private void hideView() {
        try {
            // The stopped code is set at once, while the view changes are posted to the main
            // thread because stop can run on the timer thread.
            playState = 11;
            mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    loadingView.setVisibility(View.GONE);
                    VideoPlayerView.this.setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            VADLog.e(logTag, decrypt_string.decrypt(new int[]{8196}) + e.getMessage());
        }
    }

    @Override
    public int getCurrentPosition() {
        // Milliseconds counted by the timer rather than read from a media player.
        return currentPosition;
    }

    /**
     * 单位毫秒
     */
    @Override
    public int getDuration() {
        // The bidding cache-days value is taken as the length in seconds and kept in
        // durationSeconds for later calls, so a value of 15 gives 15000 ms; values above 2147483
        // overflow the int product.
        if (adInfo != null && adInfo.getBidding() != null) {
            durationSeconds = adInfo.getBidding().getCacheDays();
            return durationSeconds * 1000;
        }
        return durationSeconds * 1000;
    }

    @Override
    public int getLastCurrentPosition() {
        // Narrowing cast; the field only ever holds 0 in this class.
        return (int) lastPosition;
    }

    @Override
    public void pause() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only playing (4) or resumed (6) may pause; every other state ignores the
                    // call, so listeners are not told twice.
                    if (playState == 4 || playState == 6) {
                        if (null != mediaCallback) {
                            mediaCallback.onVideoPause();
                        }
                        loadingView.setVisibility(View.GONE);
                        playState = 5;
                        setKeepScreenOn(false);
                        // Shutting down the timer freezes currentPosition, so resume goes on
                        // counting from the same value.
                        stopProgressTimer();
                    }
                } catch (Exception e) {
                    VADLog.e( decrypt_string.decrypt(new int[]{54058, 121, 75, 76, 79, 120, 95, 68, 68, 75, 72, 70, 79})
                            , decrypt_string.decrypt(new int[]{31838}) + e.getMessage());
                }
            }
        });
    }

    @Override
    public void stop() {
        // stop can run on the timer thread through the tick check, so only the timer shutdown and
        // audio release happen here directly and hideView posts the view work.
        lastPosition = 0L;

        stopProgressTimer();
        if (focusAudio != null) {
            // Passes the same null listener that setAdData used when it requested the focus.
            focusAudio.abandonAudioFocus(null);
            focusAudio = null;
        }
        hideView();
    }

    @Override
    public void resume() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only a paused video (5) resumes, so regaining focus cannot restart a
                    // completed or stopped one.
                    if (playState == 5) {
                        if (null != mediaCallback) {
                            mediaCallback.onVideoResume();
                        }
                        loadingView.setVisibility(View.GONE);
                        playState = 6;
                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                } catch (Exception e) {
                    VADLog.e(decrypt_string.decrypt(new int[]{58828, 159, 173, 170, 169, 158, 185, 162, 162, 173, 174, 160, 169})
                            , decrypt_string.decrypt(new int[]{56390}) + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // autoResume starts true, so the first focus gain calls resume, which then does nothing
        // unless the state is paused.
        if (hasWindowFocus) {
            if (autoResume) {
                resume();
            }
        } else {
            // Recorded before pause runs, because pause changes playState only later on the main
            // thread.
            autoResume = isPlaying();
            pause();
        }
    }

    /**
     * 判断视频是否在播放状态
     */
    public boolean isPlaying() {
        return playState == 4 || playState == 6;
    }

    public void complete() {

        // Marked completed before the listener call; stop then overwrites it with the stopped code
        // 11 through hideView.
        playState = 10;

        if (null != mediaCallback) {
            mediaCallback.onVideoCompletion();
        }

        // Report type 1 is the only value set here.
        reportParams.playerType = 1; // 播放完成
        // Sends the stored report fields with null in the ninth position and extraData last.
        ReportUtil.reportPlayerBehavior(
                reportParams.adId,
                reportParams.materialId,
                reportParams.requestId,
                reportParams.positionId,
                reportParams.playerType,
                reportParams.packageName,
                reportParams.appName,
                reportParams.landingUrl,
                null,
                reportParams.extraData
        );

        // Shuts down the still-scheduled timer and releases audio focus after the report.
        stop();
    }

    public void start() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (null != mediaCallback) {
                        mediaCallback.onVideoStart();
                    }

                    // start does not check the current state, so calling it sets playing (4) from
                    // any state, including after completion.
                    playState = 4;
                    loadingView.setVisibility(View.GONE);
                    setKeepScreenOn(true);
                    startProgressTimer();

                } catch (Exception e) {
                    VADLog.e(decrypt_string.decrypt(new int[]{33586, 97, 83, 84, 87, 96, 71, 92, 92, 83, 80, 94, 87})
                            , decrypt_string.decrypt(new int[]{23037}) + e.getMessage());
                }
            }
        });
    }

    @Override
    public void setMediaCallback(VideoPlayerListener msgCallback) {
        mediaCallback = msgCallback;
    }

    @Override
    public void setOnTouchListenerIntercept(boolean isIntercept) {
        // Each call replaces any earlier touch listener, and isIntercept is captured at the time
        // of the call.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        final float currentY = event.getY();
                        // When not intercepting, an up event more than 5 dp from the down position
                        // along Y is consumed, so a drag does not become a click; every other
                        // event returns false and passes on.
                        if (!isIntercept && Math.abs(currentY - touchDownY) > DensityUtils.dip2px(getContext(), 5)) {
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 启动定时器
     */
    protected void startProgressTimer() {
        // Makes repeated starts harmless: only one executor exists while progressTimer is set.
        if (progressTimer != null) {
            return;
        }
        // A dedicated thread ticks every 1000 ms with no initial delay; each tick only posts work
        // to the main thread.
        progressTimer = Executors.newSingleThreadScheduledExecutor();
        progressTimer.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // A null or shut-down timer means a stop raced this tick, so stop runs again
                // before the duration check continues.
                if (progressTimer == null || progressTimer.isShutdown()) {
                    stop();
                }
                // Completes once the duration is reached. Starting from 0 with 1000 ms steps, a
                // total of 15000 is reached after 15 increments.
                if (currentPosition >= getDuration()) {
                    // complete is posted instead of called because it touches views and listeners;
                    // this tick then returns without posting progress.
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {

                            complete();
                            mainHandler.removeCallbacks(this);
                        }
                    });
                    return;
                }
                // Progress is reported before the position advances, so listeners see 0, 1000,
                // 2000 and so on until the duration is reached.
                mainHandler.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {

                        if (null != mediaCallback) {
                            mediaCallback.onVideoProgress(currentPosition, getDuration());
                        }
                        // Incremented on the main thread while the duration check above reads it
                        // on the timer thread.
                        currentPosition += 1000;

                    }
                });

            }
        }, 0, 1000, TimeUnit.MILLISECONDS);


    }

    /**
     * 停止定时器
     */
    protected void stopProgressTimer() {
        try {
            if (progressTimer != null) {
                // shutdownNow interrupts a running tick; any exception is swallowed so stop and
                // pause always reach their later steps.
                progressTimer.shutdownNow();
                progressTimer = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads the ad's video for the source it is shown for; audioFocus TRUE asks for the audio
     * focus first (null or FALSE plays without it).
     */
    public void setAdData(AdItem adItem, String sourceAppend, String adType, Boolean audioFocus) {
        // Boolean.TRUE.equals treats null as false, so only an explicit TRUE requests focus.
        if (Boolean.TRUE.equals(audioFocus)) {
            android.media.AudioManager audio = (android.media.AudioManager) getContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                // Requests transient focus on the music stream without a listener, and keeps the
                // manager only when the service exists so that stop has something to release.
                audio.requestAudioFocus(null, android.media.AudioManager.STREAM_MUSIC,
                        android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                focusAudio = audio;
            }
        }
        // Loading starts whether or not focus was granted; the result of the request is not
        // checked.
        loadAd(adItem);
    }
}
