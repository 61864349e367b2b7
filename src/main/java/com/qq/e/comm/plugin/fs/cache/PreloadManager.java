/*
 * Coordinates preloading of ad files: preload decides from the status text, the auto-play flag and
 * the ad's score whether to download and how, then startDownload registers the caller's listener,
 * starts a timeout timer and hands a CacheRequest to CacheManager2 with a DownloadCallback.
 * listeners and timers are keyed by getKey, while tasks holds one StatListener per placement id,
 * which playback calls feed and finish removes. A ProgressiveLoadListener made by getTask reports
 * ratio changes back here, which starts another download. The timer tells listeners the ad is
 * ready unless progress, completion, failure or cancel stops it first.
 */
package com.qq.e.comm.plugin.fs.cache;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache4.CacheManager2;
import com.qq.e.comm.plugin.cache4.CacheRequest;
import com.qq.e.comm.plugin.placeholder.FrameInfo;
import com.qq.e.comm.plugin.placeholder.LoadError;
import com.qq.e.comm.plugin.download.AdError2;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.plugin.util.frequency.ProgressiveLoadListener;
import com.qq.e.comm.plugin.util.frequency.RatioListener;
import com.qq.e.comm.plugin.util.frequency.DefaultStatListener;
import com.qq.e.comm.plugin.util.frequency.FrequencyLimiter;
import com.qq.e.comm.plugin.util.frequency.StatListener;
import com.qq.e.comm.util.GDTLogger;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PreloadManager implements RatioListener {


    /**
     * Sets are created or extended and put back by startDownload, read by DownloadCallback, its
     * dispatchers and the timer, and removed on completion or by finish.
     */
    final Map<String, Set<Listener>> listeners = new ConcurrentHashMap<>();

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private volatile static PreloadManager instance = null;

    /**
     * Checks once without the lock and again inside it, so at most one instance is built and later
     * calls skip synchronization.
     */
    public static PreloadManager getInstance() {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Read once, when the class loads, from the plugin's statistics settings, with a default of
     * 20000 ms; startDownload doubles it when a status text is present.
     */
    private final static int timeoutMs = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{42056, 33, 46, 59, 62, 37, 36, 60}),
            20000);
    /**
     * Holds at most one timer per key. Only cancelTimer removes an entry, so a timer that has
     * fired stays stored and blocks a new one for that key until it is cancelled.
     */
    private final Map<String, CountDownTimer> timers = new ConcurrentHashMap<>();
    /**
     * Progress reporters keyed by placement id; getTask and putPlaceholder write them and finish
     * removes them.
     */
    private final Map<String, StatListener> tasks = new ConcurrentHashMap<>();

    /**
     * Starts a one-shot timer for the key unless one is already running; when it fires,
     * the listeners of the key are told that the ad is ready.
     * @param millis timeout in milliseconds
     * @param key    key of the ad, see {@link #getKey(AdRecord)}
     * @param ad     the ad being loaded
     */
    private void scheduleFinish(final int millis, final String key, final AdRecord ad) {
        // Lookup and creation both run in the posted runnable; scheduling a key that already has a
        // timer does nothing, so the first timeout stays in force.
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                CountDownTimer timer = timers.get(key);
                if (timer == null) {
                    long MILLIS_IN_FUTURE = millis;
                    // The interval equals the whole duration and onTick is empty, so only onFinish
                    // matters: with 20000 ms, listeners hear onReady 20 seconds after the start
                    // unless cancelTimer ran first.
                    timer = new CountDownTimer(MILLIS_IN_FUTURE, MILLIS_IN_FUTURE) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            Logger2.logMessage(decrypt_string.decrypt(new int[]{60475, 125, 104, 109, 82, 95, 94, 84, 127, 84, 76, 85, 87, 84, 90, 95, 94, 73}), decrypt_string.decrypt(new int[]{36010, 236, 249, 252, 195, 206, 207, 197, 235, 238, 252, 195, 207, 221, 138, 198, 197, 203, 206, 138, 220, 195, 206, 207, 197, 138, 222, 195, 199, 207, 197, 223, 222}));
                            ReportHelper.reportEnd(ad);
                            Set<Listener> listeners1 = listeners.get(key);
                            if (listeners1 != null && listeners1.size() > 0) {
                                for (Listener l : listeners1) {
                                    l.onReady();
                                }
                            }
                        }
                    }.start();
                    timers.put(key, timer);
                }
            }
        });
    }

    /**
     * Registers an empty reporter for the ad's placement id.
     * @param ad the ad
     */
    private void putPlaceholder(AdRecord ad) {
        String placementId = ad.getPlacementId();
        if (placementId == null) {
            return;
        }
        // Replaces any reporter already stored for the placement, so getTask then returns this
        // empty one instead of creating a ProgressiveLoadListener.
        tasks.put(placementId, new DefaultStatListener());
    }

    /**
     * Cancels and removes the timer of the key, if there is one.
     * @param key key of the ad
     */
    void cancelTimer(String key) {
        if (timers != null) {
            CountDownTimer timer = timers.get(key);
            if (timer != null) {
                // Cancelling keeps the timer from firing; removing it lets the next scheduleFinish
                // for the key start a fresh one.
                timer.cancel();
                timers.remove(key);
            }
        }
    }

    /**
     * Sends one URL to the cache: the request carries the ratio and the status text, names the
     * file after the encoded URL under the root cache folder, and is synchronous when a status
     * text exists. The timer is scheduled before any listener or request exists, so even a
     * download that never reports leads to onReady.
     */
    private void startDownload(String url, boolean hasExtraInfo, Listener listener, AdRecord ad, double ratio,
                               String statusInfo) {
        Logger2.logFormat(decrypt_string.decrypt(new int[]{25276, 250, 239, 234, 213, 216, 217, 211, 248, 211, 203, 210, 208, 211, 221, 216, 217, 206}), decrypt_string.decrypt(new int[]{46817, 133, 142, 150, 143, 141, 142, 128, 133, 183, 136, 133, 132, 142, 177, 128, 147, 149, 136, 128, 141, 193, 147, 128, 149, 136, 142, 219, 196, 207, 211, 135, 205, 193, 145, 141, 128, 152, 182, 137, 136, 141, 132, 165, 142, 150, 143, 141, 142, 128, 133, 136, 143, 134, 219, 196, 131, 205, 193, 151, 136, 133, 132, 142, 180, 147, 141, 219, 196, 146}), ratio, hasExtraInfo, url);
        CacheRequest.Builder builder = new CacheRequest.Builder();
        builder.setRatio(ratio);
        String key = getKey(ad);
        // With the default 20000 ms, a preload that carries a status text waits 40000 ms and one
        // without waits 20000 ms.
        scheduleFinish(hasExtraInfo ? 2 * timeoutMs : timeoutMs, key, ad);
        // A null listener, as passed by onRatioChanged, adds nothing, so that download reaches
        // only listeners already registered under the key.
        if (listener != null) {
            Set<Listener> set = listeners.get(key);
            if (set == null) {
                set = new HashSet<>();
            }
            set.add(listener);
            listeners.put(key, set);
        }
        CacheRequest request = builder.setUrl(url).setFileName(FileUtils2.encodeKey(url)).setDir(FileUtils2.getRootSubDir()).setAsync(!hasExtraInfo)
                .setTag(statusInfo).setReporter(ReportCallback.create(ad)).build();
        // The URL is passed as the callback's file name, which CompleteDispatcher later uses to
        // find the cached file.
        CacheManager2.getInstance().download(request, new DownloadCallback(this, key, url, ad));
    }

    /**
     * Key of the ad: its placement id, else its scene id, else a fallback key.
     */
    private String getKey(AdRecord ad) {
        String TAG = decrypt_string.decrypt(new int[]{19565, 43, 62, 59, 4, 9, 8, 2, 41, 2, 26, 3, 1, 2, 12, 9, 8, 31});
        // A null ad and an ad with neither id get the same fallback key, and so share one listener
        // set and one timer.
        if (ad == null) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{18249, 46, 44, 61, 4, 40, 57, 2, 44, 48, 105, 39, 60, 37, 37, 105, 43, 40, 58, 44, 8, 45, 0, 39, 47, 38}));
            return decrypt_string.decrypt(new int[]{65339});
        }
        if (ad.getPlacementId() != null) {
            return ad.getPlacementId();
        }
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{38736, 55, 53, 36, 29, 49, 32, 27, 53, 41, 112, 62, 37, 60, 60, 112, 36, 34, 49, 51, 53, 25, 52}));
        if (ad.getSceneId() != null) {
            return ad.getSceneId();
        }
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{4857, 158, 156, 141, 180, 152, 137, 178, 156, 128, 217, 151, 140, 149, 149, 217, 143, 144, 157, 156, 150}));
        return decrypt_string.decrypt(new int[]{65339});
    }

    /**
     * Without a placement id, each call returns a new DefaultStatListener that is not stored.
     * Otherwise a ProgressiveLoadListener is created and stored on first use.
     */
    private StatListener getTask(AdRecord ad) {
        String placementId = ad.getPlacementId();
        if (placementId == null) {
            return new DefaultStatListener();
        }
        StatListener task = tasks.get(placementId);
        if (task == null) {
            // The manager is passed as the RatioListener, so the reporter's ratio changes come
            // back through onRatioChanged.
            task = new ProgressiveLoadListener(ad, this);
            tasks.put(placementId, task);
        }
        return task;
    }

    /**
     * Forwards playback progress to the placement's stored reporter; it never creates one, so
     * calls made before a reporter is stored are dropped.
     */
    public void updateProgress(AdRecord ad, int totalProgress, int currentProgress, int bufferingProgress) {
        String TAG = decrypt_string.decrypt(new int[]{23142, 32, 53, 48, 15, 2, 3, 9, 34, 9, 17, 8, 10, 9, 7, 2, 3, 20});
        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{7960, 119, 118, 72, 119, 107, 113, 108, 113, 119, 118, 77, 104, 124, 121, 108, 125, 56, 123, 109, 106, 106, 125, 118, 108, 72, 119, 107, 113, 108, 113, 119, 118, 34, 61, 124, 52, 56, 124, 109, 106, 121, 108, 113, 119, 118, 34, 61, 124, 52, 56, 110, 113, 124, 125, 119, 92, 119, 111, 118, 116, 119, 121, 124, 72, 106, 119, 127, 106, 125, 107, 107, 34, 61, 124}), totalProgress, currentProgress, bufferingProgress);
        String placementId = ad.getPlacementId();
        if (placementId == null) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{16830, 209, 208, 238, 209, 205, 215, 202, 215, 209, 208, 235, 206, 218, 223, 202, 219, 158, 208, 203, 210, 210, 158, 202, 204, 223, 221, 219, 158, 215, 218}));
            return;
        }
        StatListener task = tasks.get(placementId);
        if (task != null) {
            task.onPlayProgress(totalProgress, currentProgress, bufferingProgress);
        }
    }

    /**
     * Forwards a video state and frame size to the placement's stored reporter, dropping the event
     * when none is stored.
     */
    public void notifyState(AdRecord ad, int state, FrameInfo placeholderSize) {
        String TAG = decrypt_string.decrypt(new int[]{30761, 111, 122, 127, 64, 77, 76, 70, 109, 70, 94, 71, 69, 70, 72, 77, 76, 91});
        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{45351, 72, 73, 119, 72, 84, 78, 83, 78, 72, 73, 101, 75, 72, 68, 76, 7, 69, 75, 72, 68, 76, 115, 78, 74, 66, 29, 2, 67, 11, 7, 84, 83, 70, 83, 66, 29, 2, 84}), state, placeholderSize);
        String placementId = ad.getPlacementId();
        if (placementId == null) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{38526, 17, 16, 46, 17, 13, 23, 10, 23, 17, 16, 60, 18, 17, 29, 21, 94, 16, 11, 18, 18, 94, 10, 12, 31, 29, 27, 94, 23, 26}));
            return;
        }
        StatListener task = tasks.get(placementId);
        if (task != null) {
            task.onVideoEvent(state, placeholderSize);
        }
    }

    /**
     * Ends tracking for the ad: the reporter gets the error, then the ad's listener set is dropped
     * so that later download events reach no listener. The key's timer is left as it is.
     */
    public void finish(AdRecord ad, LoadError error) {
        String key = getKey(ad);
        StatListener task = tasks.remove(key);
        if (task != null) {
            task.onFinish(error);
        }
        listeners.remove(key);
    }

    /**
     * Callbacks for one preload; every call comes from a runnable posted by DownloadCallback or
     * its dispatchers, or from the timeout timer.
     */
    public interface Listener {
        void onStart();

        void onProgress(int currentProgress, long totalProgress, long bufferingTotal);

        void onResult(boolean success);

        void onFileReady(String filePath);

        /**
         * Sent by the timeout timer when nothing cancelled it in time, not when the file is
         * complete.
         */
        void onReady();

        void onError(AdError2 error);

        void onCancel();
    }

    /**
     * Restarts the download at the new ratio with the reporter's status text. The ad's scene id is
     * used as the URL, the request is synchronous and no listener is added.
     */
    @Override
    public void onRatioChanged(StatListener statListener, double ratio) {
        startDownload(statListener.getAdData().getSceneId(), true, null, statListener.getAdData(), ratio, statListener.getStatusMessage());
    }

    /**
     * An empty url returns at once. Without status text, an empty reporter is stored and the
     * download runs at ratio 1.0. With status text and no auto-play, the text and ratio come from
     * the reporter. With status text, auto-play and a zero score, nothing is downloaded.
     */
    public void preload(String url, String statusInfo, Listener listener, AdRecord ad, boolean autoPlay) {
        String TAG = decrypt_string.decrypt(new int[]{48649, 79, 90, 95, 96, 109, 108, 102, 77, 102, 126, 103, 101, 102, 104, 109, 108, 123});
        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{19644, 216, 211, 203, 210, 208, 211, 221, 216, 234, 213, 216, 217, 211, 156, 213, 207, 236, 206, 217, 208, 211, 221, 216, 234, 213, 216, 217, 211, 134, 153, 222, 144, 156, 202, 213, 216, 217, 211, 233, 206, 208, 134, 153, 207}), autoPlay, url);
        if (TextUtils.isEmpty(url)) {
            GDTLogger.e(decrypt_string.decrypt(new int[]{5236, 88703, 105225, 105906, 101605, 85317, 104785, 125816, 2, 29, 16, 17, 27, 33, 6, 24, 88654, 93710}));
            return;
        }
        double ratio = 1.0d;
        boolean hasExtraInfo = !TextUtils.isEmpty(statusInfo);
        String statInfo = decrypt_string.decrypt(new int[]{20972});
        if (hasExtraInfo) {
            if (!autoPlay) {
                // Reuse the stat info and ratio of the ad's progress reporter
                Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{27143, 68, 67, 73, 81, 110, 99, 98, 104, 67, 104, 112, 105, 107, 104, 102, 99, 83, 117, 110, 96, 96, 98, 117, 39, 99, 104, 112, 105, 107, 104, 102, 99}));
                // May create and store a ProgressiveLoadListener for the placement as a side effect.
                StatListener task = getTask(ad);
                statInfo = task.getStatusMessage();
                ratio = task.getLoadRatio();
            } else {

                // A zero score ends the preload before any timer, listener or request exists.
                if (FrequencyLimiter.isZero(ad.getScore())) {
                    Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{31051, 8, 15, 5, 24, 63, 57, 42, 63, 46, 44, 50, 30, 63, 34, 39, 107, 15, 36, 37, 108, 63, 107, 47, 36, 60, 37, 39, 36, 42, 47, 107}));
                    return;
                } else {
                    Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{22576, 115, 116, 126, 99, 68, 66, 81, 68, 85, 87, 73, 101, 68, 89, 92, 16, 81, 92, 92, 16, 84, 95, 71, 94, 92, 95, 81, 84, 16}));
                    // The empty reporter replaces any ProgressiveLoadListener for the placement,
                    // so ratio changes no longer start downloads.
                    putPlaceholder(ad);
                }
            }
        } else {
            putPlaceholder(ad);
        }
        startDownload(url, hasExtraInfo, listener, ad, ratio, statInfo);
    }

    /**
     * For an ad with a placement id but no stored reporter, this creates and stores a
     * ProgressiveLoadListener; without a placement id, the answer comes from a fresh
     * DefaultStatListener.
     */
    public boolean isPreloaded(AdRecord ad) {
        StatListener task = getTask(ad);
        return task.isEnabled();
    }

    /**
     * pause, resume and stop find the reporter by getKey, which equals the placement id when there
     * is one; otherwise the lookup uses the scene id or the fallback key.
     */
    public void pause(AdRecord ad) {
        String key = getKey(ad);
        StatListener task = tasks.get(key);
        if (task != null) {
            task.reportStatus();
        }
    }

    public void resume(AdRecord ad) {
        String key = getKey(ad);
        StatListener task = tasks.get(key);
        if (task != null) {
            task.reportShow();
        }
    }

    public void stop(AdRecord ad) {
        String key = getKey(ad);
        StatListener task = tasks.get(key);
        if (task != null) {
            task.reportFinalState();
        }
    }

    /**
     * Gives empty bodies for four callbacks; subclasses must still implement onReady, onError and
     * onCancel.
     */
    public abstract static class EmptyListener implements Listener {
        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(int currentProgress, long totalProgress, long bufferingTotal) {

        }

        @Override
        public void onResult(boolean success) {

        }

        @Override
        public void onFileReady(String filePath) {

        }

    }
}
