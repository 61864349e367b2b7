/*
 * Plays one audio URL at a time through a MediaPlayer that lives on its own HandlerThread. The
 * public methods only post message codes to workHandler, which is built with this class as its
 * callback, so handleMessage runs each load, play, stop, mute, unmute and release step in order on
 * that thread. The state field, the preparing, prepared and playWhenReady flags and the cached
 * duration are shared by those steps and by the MediaPlayer callbacks. Listener callbacks are
 * always posted to the main thread. A URL is prepared from its cached file, downloading it through
 * MediaCache first when needed, and a play() that arrives during preparation is posted again from
 * onPrepared.
 */
package com.qq.e.comm.plugin.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.WeakHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, Handler.Callback {
    private static final String TAG = "b";
    private volatile MediaPlayer mediaPlayer = null;
    /**
     * Raised when a data source is handed to MediaPlayer and cleared only by resetPlayer, so it
     * stays true after playback for as long as the player keeps that source.
     */
    private final AtomicBoolean preparing = new AtomicBoolean(false);
    /**
     * Set by onPrepared and cleared by resetPlayer; startPlayback needs both this and preparing
     * before it starts.
     */
    private final AtomicBoolean prepared = new AtomicBoolean(false);
    /**
     * Records that play() was requested; startPrepare clears it and onPrepared posts play again
     * when it is set.
     */
    private final AtomicBoolean playWhenReady = new AtomicBoolean(false);
    /**
     * Read on the main thread too, by the runnable in startPlayback that picks the volume.
     */
    private final AtomicBoolean muted = new AtomicBoolean(false);
    private final Handler mainHandler;
    private final Context context;
    private final Handler workHandler;
    private PlayerListener listener;
    private AudioManager audioManager;
    private AdRecord adData;
    /**
     * Value 5 is never assigned; stopPlayback acts only in state 3, and startPlayback calls
     * start() only from state 2.
     */
    private int state = 1; // 0 - 出错 1 - 闲置 2 - 准备完毕 3 - 播放中 4 - 暂停中 6.正常结束
    /**
     * Cached by getDuration; 0 means not read yet and is restored by resetPlayer for each new
     * source.
     */
    private volatile int duration;// 播放时长
    /**
     * Example: with 2, onCompletion lowers it to 1 and replays, then to 0 and replays again, so
     * the audio plays three times in all.
     */
    private int loopCount = 0;// 循环播放次数, 0为默认不循环 -1为无限循环, 其他值为指定循环次数
    private String currentPath;
    private HandlerThread playerThread;

    /**
     * The player thread starts at once and runs until a release message quits it; workHandler
     * delivers on that thread's looper, while mainHandler targets the main thread.
     */
    public AudioPlayer(Context context) {
        this.context = context;
        playerThread = new HandlerThread(
                AudioPlayer.class.getSimpleName());
        playerThread.start();
        workHandler = new WeakHandler(this,
                playerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Used when the URL has no cached file: only the downloaded copy is prepared. A failed
     * download is only logged, so state stays 1 and preparing stays false, which makes later
     * play() calls return early.
     */
    private void prepareSource(final String url) {
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{33559, 115, 120, 96, 121, 123, 120, 118, 115, 55,
                118, 98, 115, 126, 120, 59, 55, 66, 101, 123, 55, 45, 55}) + url);
        MediaCache.cache(adData, url, new MediaCache.CacheCallback() {
            @Override
            public void onCached(String cachedUrl) {
                Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{44465, 213, 222, 198, 223, 221, 222, 208,
                        213, 145, 208, 196, 213, 216, 222, 145, 194, 196, 210, 210, 212, 194, 194, 157, 145, 228, 195,
                        221, 145, 139, 145, 148, 194}), url);
                startPrepare(cachedUrl);
            }

            @Override
            public void onProgress(String url, int errorCode) {
                Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{47705, 61, 54, 46, 55, 53, 54, 56, 61, 121,
                        56, 44, 61, 48, 54, 121, 54, 55, 28, 43, 43, 54, 43, 117, 121, 12, 43, 53, 121, 99, 121, 124,
                        42, 117, 121, 60, 43, 43, 54, 43, 121, 58, 54, 61, 60, 99, 121, 124, 42}), url, errorCode);
            }
        });
    }

    /**
     * Acts only while playing (state 3); every other known state, or a missing player, is logged
     * and left unchanged. Stopping moves to state 4 rather than resetting, so the next play()
     * prepares the same path again.
     */
    private void stopPlayback() {
        if (state == 1) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{64844, 63, 56, 35, 60, 100, 101, 108, 59, 45, 63,
                    108, 47, 45, 32, 32, 41, 40, 108, 46, 57, 56, 108, 45, 57, 40, 37, 35, 108, 37, 63, 108, 34, 35,
                    56, 108, 37, 34, 37, 56, 37, 45, 32, 37, 54, 41, 40}));
            return;
        }
        if (state == 2) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{31667, 192, 199, 220, 195, 155, 154, 147, 196,
                    210, 192, 147, 208, 210, 223, 223, 214, 215, 147, 209, 198, 199, 147, 210, 198, 215, 218, 220,
                    147, 218, 192, 147, 217, 198, 192, 199, 147, 195, 193, 214, 195, 210, 193, 214, 215, 159, 147,
                    221, 220, 199, 147, 195, 223, 210, 202, 218, 221, 212}));
            return;
        }
        if (state == 4) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{42148, 215, 208, 203, 212, 140, 141, 132, 211,
                    197, 215, 132, 199, 197, 200, 200, 193, 192, 132, 198, 209, 208, 132, 197, 209, 192, 205, 203,
                    132, 197, 200, 214, 193, 197, 192, 221, 132, 215, 208, 203, 212, 212, 193, 192}));
            return;
        }
        if (state == 6) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{29574, 245, 242, 233, 246, 174, 175, 166, 241,
                    231, 245, 166, 229, 231, 234, 234, 227, 226, 166, 228, 243, 242, 166, 231, 243, 226, 239, 233,
                    166, 231, 234, 244, 227, 231, 226, 255, 166, 227, 232, 226, 227, 226}));
            return;
        }
        if (state == 0) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{18999, 68, 67, 88, 71, 31, 30, 23, 64, 86, 68,
                    23, 84, 86, 91, 91, 82, 83, 23, 85, 66, 67, 23, 86, 66, 83, 94, 88, 23, 86, 91, 69, 82, 86, 83,
                    78, 23, 82, 89, 84, 88, 66, 89, 67, 82, 69, 82, 83, 23, 82, 69, 69, 88, 69}));
            return;
        }
        if (null == mediaPlayer) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{50143, 172, 171, 176, 175, 247, 246, 255, 168,
                    190, 172, 255, 188, 190, 179, 179, 186, 187, 255, 189, 170, 171, 255, 146, 186, 187, 182, 190,
                    143, 179, 190, 166, 186, 173, 255, 182, 172, 255, 177, 170, 179, 179}));
            return;
        }
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{7460, 87, 80, 75, 84, 12, 13, 4, 83, 69, 87, 4, 71,
                69, 72, 72, 65, 64}));
        state = 4;
        abandonAudioFocus();
        mediaPlayer.stop();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onStopped();
                }
            }
        });
    }

    /**
     * Resets the player and prepares the URL, from its cached file when one exists and otherwise
     * after a download. Because startPrepare clears playWhenReady, nothing starts until play() is
     * requested. An empty URL changes nothing, not even currentPath.
     */
    private void loadAndPlay(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Kept so that play() after a stop or completion can reload the same source.
        currentPath = url;
        resetPlayer();
        String cachedPath = MediaCache.getCachedPath(currentPath);
        if (!TextUtils.isEmpty(cachedPath)) {
            startPrepare(cachedPath);
        } else {
            prepareSource(currentPath);
        }
    }

    /**
     * Final teardown: once the looper quits, messages sent to workHandler are no longer handled,
     * so the instance cannot be reused. The thread is quit even when no player was ever created.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            resetPlayerSilently();
            mediaPlayer.release();
            mediaPlayer = null;
            state = 1;
        }
        quitThread();
    }

    /**
     * preparing is raised before prepareAsync, so a play() handled in between waits for onPrepared
     * instead of being lost. Any throwable from setDataSource or prepareAsync sets state 0 and
     * reports onError2 on the main thread.
     */
    private void startPrepare(final String path) {
        try {
            playWhenReady.set(false);
            preparing.set(true);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Throwable error) {
            Logger2.logError(TAG, decrypt_string.decrypt(new int[]{20798, 77, 91, 74, 122, 95, 74, 95, 105, 87, 74,
                    86, 110, 76, 91, 78, 95, 76, 91, 30, 91, 76, 76, 81, 76}), error);
            state = 0;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.onError2(error);
                    }
                }
            });
        }
    }

    /**
     * Brings the player back to idle for a new source. When reset() throws, a fresh MediaPlayer
     * takes its place, which is why the four listeners and the looping flag are set again after
     * every reset.
     */
    private void resetPlayer() {
        preparing.set(false);
        prepared.set(false);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            try {
                mediaPlayer.reset();
            } catch (Throwable th) {
                mediaPlayer = new MediaPlayer();
            }
        }
        playWhenReady.set(false);
        duration = 0;
        state = 1;
        // Fetched here so the focus calls have a manager from the first load on.
        audioManager = (AudioManager) context.getSystemService(
                decrypt_string.decrypt(new int[]{65153, 224, 244, 229, 232, 238}));
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        // Only -1 uses MediaPlayer looping; positive counts are replayed by onCompletion instead.
        mediaPlayer.setLooping(loopCount == -1);
    }

    /**
     * True from a successful prepare onward (states 2, 3, 4, 6); idle, error or no player give
     * false.
     */
    private boolean isPlayable() {
        return null != mediaPlayer && state != 0 && state != 1;
    }

    /**
     * Example: load then play are handled in order. The load raises preparing and clears
     * playWhenReady, the play sets playWhenReady and returns because prepared is still false, and
     * onPrepared then posts play again, which now reaches start().
     */
    private void startPlayback() {

        // Set first so that onPrepared can repeat the request when this call returns early.
        playWhenReady.set(true);
        if (!preparing.get()) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{30291, 35, 63, 50, 42, 123, 122, 115, 36, 50, 32,
                    115, 48, 50, 63, 63, 54, 55, 115, 49, 38, 39, 115, 50, 38, 55, 58, 60, 115, 55, 50, 39, 50, 115,
                    32, 60, 38, 33, 48, 54, 115, 36, 50, 32, 115, 61, 60, 39, 115, 32, 54, 39}));
            return;
        }
        if (!prepared.get()) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{55380, 36, 56, 53, 45, 124, 125, 116, 35, 53, 39,
                    116, 55, 53, 56, 56, 49, 48, 116, 54, 33, 32, 116, 25, 49, 48, 61, 53, 4, 56, 53, 45, 49, 38,
                    116, 61, 39, 116, 58, 59, 32, 116, 36, 38, 49, 36, 53, 38, 49, 48, 116, 45, 49, 32, 120, 116, 35,
                    53, 61, 32, 61, 58, 51}));
            return;
        }
        if (state == 3) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{34700, 252, 224, 237, 245, 164, 165, 172, 251,
                    237, 255, 172, 239, 237, 224, 224, 233, 232, 172, 238, 249, 248, 172, 237, 249, 232, 229, 227,
                    172, 229, 255, 172, 237, 224, 254, 233, 237, 232, 245, 172, 252, 224, 237, 245, 229, 226, 235}));
            return;
        }
        if (null == mediaPlayer) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{41833, 25, 5, 8, 16, 65, 64, 73, 30, 8, 26, 73,
                    10, 8, 5, 5, 12, 13, 73, 11, 28, 29, 73, 36, 12, 13, 0, 8, 57, 5, 8, 16, 12, 27, 73, 0, 26, 73, 7,
                    28, 5, 5}));
            return;
        }
        // From a stop or completion the path is prepared afresh; playWhenReady is set after
        // loadAndPlay because startPrepare clears it, so onPrepared posts play once ready.
        if (state == 6 || state == 4) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{35834, 138, 150, 155, 131, 210, 211, 218, 141,
                    155, 137, 218, 153, 155, 150, 150, 159, 158, 218, 152, 143, 142, 218, 155, 143, 158, 147, 149,
                    218, 155, 150, 136, 159, 155, 158, 131, 218, 159, 148, 158, 159, 158, 213, 137, 142, 149, 138,
                    138, 159, 158, 214, 218, 137, 142, 155, 136, 142, 147, 148, 157, 218, 149, 140, 159, 136, 212}));
            loadAndPlay(currentPath);
            playWhenReady.set(true);
            return;
        }

        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{5926, 86, 74, 71, 95, 14, 15, 6, 81, 71, 85, 6, 69,
                71, 74, 74, 67, 66}));
        mediaPlayer.start();
        state = 3;
        // Called after state becomes 3 because requestAudioFocus checks for that state.
        requestAudioFocus();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(null != listener){
                    listener.onStarted();
                    // Volume is applied on the main thread after onStarted, and only when a
                    // listener is set: 0 when muted, otherwise 0.8, the level unmute2 restores.
                    float mute = muted.get() ? 0 : 0.8f;
                    if (null != mediaPlayer && state != 0) {
                        try {
                            mediaPlayer.setVolume(mute, mute);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Synchronized and null-checked so the thread is quit at most once.
     */
    private void quitThread() {
        synchronized (this) {
            if (playerThread != null) {
                playerThread.quit();
                playerThread = null;
            }
        }
    }

    /**
     * Errors from reset are logged and swallowed so the release that follows still runs.
     */
    private void resetPlayerSilently() {
        try {
            mediaPlayer.reset();
        } catch (Throwable error) {
            Logger2.logException(error.getMessage(), error);
        }
    }

    /**
     * Returns without a player, in the error state or when already muted, so onMuted fires once
     * per change. Audio focus is given up after the volume drops to 0.
     */
    private void mute2() {
        try {
            if (mediaPlayer == null || state == 0 || muted.get()) {
                return;
            }
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{19175, 180, 130, 147, 199, 145, 136, 139, 146,
                    138, 130, 199, 136, 129, 129, 201}));
            mediaPlayer.setVolume(0.0F, 0.0F);
            muted.set(true);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.onMuted();
                    }
                }
            });
            abandonAudioFocus();
        } catch (Exception error) {
            Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{14302, 147, 187, 186, 183, 191, 142, 178, 191,
                    167, 187, 172, 254, 173, 187, 170, 254, 168, 177, 178, 171, 179, 187, 254, 177, 184, 184, 254,
                    187, 172, 172, 177, 172}), error);
        }
    }

    /**
     * Mirror of mute2: the volume goes back to 0.8, the listener gets onResumed, and focus is
     * requested again, which requestAudioFocus does only while playing.
     */
    private void unmute2() {
        try {
            if (mediaPlayer == null || state == 0 || !muted.get()) {
                return;
            }
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{13474, 241, 199, 214, 130, 212, 205, 206, 215,
                    207, 199, 130, 205, 204, 140}));
            mediaPlayer.setVolume(0.8f, 0.8f);
            muted.set(false);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.onResumed();
                    }
                }
            });
            requestAudioFocus();
        } catch (Exception error) {
            Logger2.logException(decrypt_string.decrypt(new int[]{1395, 62, 22, 23, 26, 18, 35, 31, 18, 10, 22, 1,
                    83, 0, 22, 7, 83, 5, 28, 31, 6, 30, 22, 83, 28, 29, 83, 22, 1, 1, 28, 1}), error);
        }
    }

    /**
     * Passes null, matching the null listener used when focus was requested.
     */
    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }

    private void requestAudioFocus() {
        // A transient gain on the music stream is asked for only while unmuted and in state 3.
        if (muted.get() || state != 3) {
            // 如果状态是：静音 || 非播放中
            return;
        }
        if (audioManager != null) {
            audioManager.requestAudioFocus(null,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * 设置播放次数
     *
     * @param loopCount 大于0播放对应次数，-1无限循环
     */
    public void setLoopCount(int loopCount) {
        // Runs on the caller's thread, not through workHandler; positive counts are used up in
        // onCompletion.
        this.loopCount = loopCount;
        // Needs a player to exist, which resetPlayer creates during the first load handled on the
        // player thread.
        mediaPlayer.setLooping(this.loopCount == -1);
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * 加载指定地址的音频，会自动进行缓存
     *
     * @param url 音频地址
     */
    public void load(String url) {
        // Only queues code 1; resetting, caching and preparing happen later on the player thread.
        Message message = new Message();
        message.what = 1;
        message.obj = url;
        workHandler.sendMessage(message);
    }

    public void requestRelease() {
        // Code 7 releases the player and quits the player thread.
        workHandler.sendEmptyMessage(7);
    }

    public int getState() {
        return state;
    }

    /**
     * Gives 0 before a successful prepare or on failure; after completion it reports the full
     * duration instead of reading the player.
     */
    public int getPosition() {
        try {
            return isPlayable() ? (state == 6 ? getDuration()
                : mediaPlayer.getCurrentPosition()) : 0;
        } catch (Exception e) {
            Logger2.logError(TAG, decrypt_string.decrypt(new int[]{48732, 17, 57, 56, 53, 61, 12, 48, 61, 37, 57, 46,
                    124, 59, 57, 40, 124, 63, 41, 46, 46, 57, 50, 40, 124, 44, 51, 47, 53, 40, 53, 51, 50, 124, 57,
                    46, 46, 51, 46}), e);
        }
        return 0;
    }

    /**
     * Reads MediaPlayer once per source: the value is kept while non-zero, stays 0 until
     * onPrepared has run, and is cleared by resetPlayer.
     */
    public int getDuration() {
        if (duration == 0) {
            try {
                if (isPlayable() && prepared.get()) {
                    duration = mediaPlayer.getDuration();
                }
            } catch (Exception e) {
                Logger2.logError(TAG, decrypt_string.decrypt(new int[]{47119, 66, 106, 107, 102, 110, 95, 99, 110,
                        118, 106, 125, 47, 108, 110, 97, 47, 97, 96, 123, 47, 104, 106, 123, 47, 75, 122, 125, 110,
                        123, 102, 96, 97}), e);
            }
        }
        return duration;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes: 1 load, 2 play, 3 stop, 5 mute, 6 unmute, 7 release; 4 and any other code do
        // nothing.
        switch (msg.what) {
            case 1:
                loadAndPlay(String.valueOf(msg.obj));
                break;
            case 2:
                startPlayback();
                break;
            case 3:
                stopPlayback();
                break;
            case 5:
                mute2();
                break;
            case 6:
                unmute2();
                break;
            case 7:
                releasePlayer();
            default:
                break;
        }
        return false;
    }

    public void play() {
        // Queued, so it runs after any load posted before it.
        workHandler.sendEmptyMessage(2);
    }

    public void mute() {
        workHandler.sendEmptyMessage(5);
    }

    /**
     * Reports completion once per change into state 6, then, while loopCount is positive, uses one
     * count and posts play, which reloads the path from state 6.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (state != 6) {
            state = 6;
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{36223, 62, 10, 27, 22, 16, 95, 22, 12, 95, 26,
                    17, 27, 26, 27, 81}));
            abandonAudioFocus();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.onCompleted();
                    }
                }
            });
        }
        if (loopCount > 0) {
            loopCount--;
            play();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{43345, 16, 36, 53, 56, 62, 113, 56, 34, 113, 33, 35,
                52, 33, 48, 35, 52, 53}));
        state = 2;
        prepared.set(true);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(null != listener){
                    listener.onPrepared2();
                }
            }
        });
        if (playWhenReady.get()) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{4944, 0, 60, 49, 41, 53, 34, 112, 57, 35, 112,
                    32, 34, 53, 32, 49, 34, 53, 52, 112, 49, 62, 52, 112, 32, 60, 49, 41, 120, 121, 112, 39, 49, 35,
                    112, 51, 49, 60, 60, 53, 52}));
            play();
        }
    }

    public void unmute() {
        // Queues code 6; unmute2 ignores it unless currently muted.
        workHandler.sendEmptyMessage(6);
    }

    public void stop() {
        // Queues code 3; stopPlayback ignores it unless playing.
        workHandler.sendEmptyMessage(3);
    }

    /**
     * Every method is called on the main thread through mainHandler; onError2 comes only from a
     * failure in startPrepare, and onResumed follows an unmute, not a restart of playback.
     */
    public interface PlayerListener {

        void onError2(Throwable error);

        void onCompleted();

        void onStarted();

        void onStopped();

        void onMuted();

        void onResumed();

        void onPrepared2();
    }
}
