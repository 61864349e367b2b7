/*
 * Fetches a splash ad's two materials, the image file and the video file path, and tells a
 * `TaskRunner` once enough of them is ready. `bind` attaches a session and listener; `start` sets
 * a count of two pending loads and launches the image load and then the video load. Each load
 * reports through `onLoad`, which counts the outcomes and uses `startJudge` so that
 * `taskRunner.start` or `taskRunner.fail` happens at most once per binding. A video path alone is
 * enough to start, but an image alone starts only once both loads have reported. `getPath` can
 * launch a second, full download when an earlier step handed over only a cached or partial file.
 */
package com.qq.e.comm.plugin.splash;

import android.text.TextUtils;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdData;
import com.qq.e.comm.plugin.download.AdError2;
import com.qq.e.comm.plugin.download.DownloadListener2;
import com.qq.e.comm.plugin.cache4.CacheManager2;
import com.qq.e.comm.plugin.cache4.CacheRequest;
import com.qq.e.comm.plugin.image.ImageCallback;
import com.qq.e.comm.plugin.image.ImageManager;
import com.qq.e.comm.plugin.image.ImageResult;
import com.qq.e.comm.plugin.net.StatCache;
import com.qq.e.comm.plugin.splash.task.TaskListener;
import com.qq.e.comm.plugin.splash.task.TaskRunner;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.DigestUtil;
import com.qq.e.comm.plugin.util.frequency.FrequencyLimiter;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

class SplashMaterialLoader {

    private final TaskRunner taskRunner;

    /**
     * Image file from `onLoad`. It is volatile so that a value written by a load callback is
     * visible to callers of `getFile` and to `doLoadCache`.
     */
    private volatile File file;
    /**
     * Local video path from `onLoad`, returned by `getPath`; it may point to a cached file that is
     * still incomplete.
     */
    private volatile String cacheType4Path;
    private AdData ad;
    private final boolean enableCache;
    /**
     * Null means not started; FALSE means loads are running; TRUE means a start or fail was
     * already delivered. Moving from FALSE to TRUE by compare-and-set lets only one outcome
     * through.
     */
    private final AtomicReference<Boolean> startJudge;
    /**
     * Number of loads that have not reported yet. `start` sets it to 2, and `onLoad` decrements
     * it.
     */
    private final AtomicInteger countDown;
    /**
     * Set when the path given out is a cached or partial file that still needs a full download;
     * `getPath` consumes it.
     */
    private boolean needExtraLoad;
    private SplashSession session;

    public SplashMaterialLoader(boolean enableCache) {
        this.startJudge = new AtomicReference<>(null);
        this.countDown = new AtomicInteger(0);
        this.taskRunner = new TaskRunner();
        this.enableCache = enableCache;
    }

    /**
     * Image side. A missing ad or empty URL reports nothing. A file already in the plugin cache
     * dir under the encoded name is used without a network call. Otherwise `ImageManager`
     * prefetches and reports through `onFailed` or `onLoaded`.
     */
    private void doLoadImage(final AdData adData) {
        final String str;
        if (adData == null) {
            onLoad(null, null);
        } else if (TextUtils.isEmpty(str = adData.getImageUrl())) {
            onLoad(null, null);
        } else {
            File file = new File(FileUtils2.getPluginCacheDir(), FileUtils2.encodeName(str));
            if (file.exists()) {
                onLoad(file, null);
            } else {
                ImageManager.getInstance().prefetch(str, new ImageCallback() {
                    @Override
                    public void onFailed(String url, int code, Exception exc) {
                        onLoad(null, null);
                    }

                    @Override
                    public void onLoaded(String url, ImageView imageView, ImageResult imageResult) {
                        File imageFile = imageResult.getFile();
                        if (imageFile != null && imageFile.exists()) {
                            onLoad(imageFile, null);
                        } else {
                            onLoad(null, null);
                        }
                        // Counted only for images actually fetched rather than served from the
                        // image cache. This reads `session`, which `bind` must have set.
                        if (!imageResult.isFromCache()) {
                            StatReporter.report(9130005, session.getStatInfo(), 3);
                        }
                    }
                }, FrequencyLimiter.getCodeName(
                        decrypt_string.decrypt(new int[]{11874, 20, 1, 16, 11})) + adData.getTraceInfo().getTraceId());
            }
        }
    }

    /**
     * Video side; `reload` is true only when called from `getPath`. A local file that passes
     * `isFileValid` is used directly. If the image is already loaded and the video is optional and
     * eligible, the video is skipped and the cache cleared. Otherwise a download is started.
     */
    private void doLoadCache(final AdData adData, final boolean reload) {
        if (adData == null) {
            onLoad(null, null);
            return;
        }
        String key = adData.getVideoUrl();
        if (TextUtils.isEmpty(key)) {
            onLoad(null, null);
            return;
        }
        final String encodeKey = FileUtils2.encodeKey(key);
        final File cachedFileByName = FileUtils2.getCachedFileByName(key);
        if (isFileValid(cachedFileByName, adData)) {
            onLoad(null, cachedFileByName.getAbsolutePath());
        } else if (file != null && adData.isVideoOptional() && FrequencyLimiter.isEligibleType6(adData)) {
            onLoad(null, null);
            SplashCleaner.clearCache(session.getStatInfo());
        } else {
            // A path known to `StatCache` means an earlier copy exists. The request then skips
            // force-reload, and the listeners can hand that copy out before the download finishes.
            final String cachedPath = StatCache.getInstance().getCachedPath(key);
            final boolean hasCache = !TextUtils.isEmpty(cachedPath);
            CacheRequest.Builder builder = new CacheRequest.Builder()
                    .setUrl(key)
                    .setDir(FileUtils2.getRootSubDir())
                    .setFileName(encodeKey)
                    .setForceReload(hasCache ? false : true)
                    .setReporter(ReportCallback.create(adData))
                    .setTag(FrequencyLimiter.buildRequestUrl(
                            FrequencyLimiter.getCodeName(
                                    decrypt_string.decrypt(new int[]{25165, 59, 46, 63, 61})),
                            adData.getTraceInfo()));
            // Any one of these conditions forces a full download. Only an eligible ad that has a
            // cached copy, with caching off and no reload, goes on to the preload-ratio branches
            // below.
            if (!hasCache || enableCache || reload || !FrequencyLimiter.isEligibleType4Or5(adData)) {
                CacheManager2.getInstance().download(builder.build(), new DownloadListener2() {
                    @Override
                    public void onStart() {}

                    @Override
                    public void onProgress(long downloaded, long total, int progress) {
                        // An earlier copy is handed out as soon as data flows. `onLoad` counts
                        // only the first path, so repeated calls just overwrite it.
                        if (hasCache) {
                            onLoad(null, cachedPath);
                        }
                    }

                    @Override
                    public void onConnected(long fileSize, boolean alreadyExists) {
                        if (hasCache) {
                            onLoad(null, cachedPath);
                        }
                    }

                    @Override
                    public void onFailed(AdError2 error) {
                        needExtraLoad = false;
                        onLoad(null, null);
                    }

                    @Override
                    public void onCompleted(File file, long length) {
                        needExtraLoad = false;
                        if (isFileValid(file, adData)) {
                            onLoad(null, file.getAbsolutePath());
                        } else {
                            onLoad(null, null);
                        }
                    }

                    @Override
                    public void onPaused(boolean resumable) {
                        // A resumable pause with a cached copy hands out that copy and flags the
                        // download for resuming through `getPath`; any other pause reports
                        // failure.
                        if (!resumable || !hasCache) {
                            needExtraLoad = false;
                            onLoad(null, null);
                            return;
                        }
                        needExtraLoad = true;
                        onLoad(null, cachedPath);
                    }

                    @Override
                    public void onCanceled() {
                        needExtraLoad = false;
                        onLoad(null, null);
                    }
                });
                return;
            }
            // A zero ratio hands out the cached copy without downloading and leaves the full fetch
            // to `getPath`. A fractional ratio downloads only that share of the video size. Any
            // other ratio downloads normally.
            double ratio = adData.getPreloadRatio();
            if (FrequencyLimiter.isZero(ratio)) {
                needExtraLoad = true;
                onLoad(null, cachedPath);
                StatReporter.report(1400011, session.getStatInfo(), 0);
            } else if (FrequencyLimiter.isFraction(ratio)) {
                needExtraLoad = true;
                builder.setRatio(FrequencyLimiter.limitByRatio(ratio, adData.getVideoFileSize()));
                CacheManager2.getInstance().download(builder.build(), new DownloadListener2() {
                    @Override
                    public void onStart() {}

                    @Override
                    public void onProgress(long downloaded, long total, int progress) {
                        if (hasCache) {
                            onLoad(null, cachedPath);
                        }
                    }

                    @Override
                    public void onConnected(long fileSize, boolean alreadyExists) {
                        if (hasCache) {
                            onLoad(null, cachedPath);
                        }
                    }

                    @Override
                    public void onFailed(AdError2 error) {
                        needExtraLoad = false;
                        onLoad(null, null);
                    }

                    @Override
                    public void onCompleted(File file, long length) {
                        needExtraLoad = false;
                        if (isFileValid(file, adData)) {
                            onLoad(null, file.getAbsolutePath());
                        } else {
                            onLoad(null, null);
                        }
                    }

                    @Override
                    public void onPaused(boolean resumable) {
                        if (!resumable || !hasCache) {
                            needExtraLoad = false;
                            onLoad(null, null);
                            return;
                        }
                        needExtraLoad = true;
                        onLoad(null, cachedPath);
                    }

                    @Override
                    public void onCanceled() {
                        needExtraLoad = false;
                        onLoad(null, null);
                    }
                });
            } else {
                CacheManager2.getInstance().download(builder.build(), new DownloadListener2() {
                    @Override
                    public void onStart() {}

                    @Override
                    public void onProgress(long downloaded, long total, int progress) {
                        if (hasCache) {
                            onLoad(null, cachedPath);
                        }
                    }

                    @Override
                    public void onConnected(long fileSize, boolean alreadyExists) {
                        if (hasCache) {
                            onLoad(null, cachedPath);
                        }
                    }

                    @Override
                    public void onFailed(AdError2 error) {
                        needExtraLoad = false;
                        onLoad(null, null);
                    }

                    @Override
                    public void onCompleted(File file, long length) {
                        needExtraLoad = false;
                        if (isFileValid(file, adData)) {
                            onLoad(null, file.getAbsolutePath());
                        } else {
                            onLoad(null, null);
                        }
                    }

                    @Override
                    public void onPaused(boolean resumable) {
                        if (resumable && hasCache) {
                            needExtraLoad = true;
                            onLoad(null, cachedPath);
                            return;
                        }
                        needExtraLoad = false;
                        onLoad(null, null);
                    }

                    @Override
                    public void onCanceled() {
                        needExtraLoad = false;
                        onLoad(null, null);
                    }
                });
            }
        }
    }

    /**
     * Records one load outcome and does nothing once idle. The first image file and the first path
     * each decrement the count once, while a null result always decrements. Example: image first
     * (2→1, wait), then a video failure (1→0) with the image present starts. A path first starts
     * at once and later results change no outcome. Two nulls reach 0 and fail with 5002 for video
     * ads or 5008 otherwise.
     */
    private void onLoad(File file, String str) {
        if (isIdle()) {
            return;
        }
        if (file != null) {
            if (this.file == null) {
                this.countDown.decrementAndGet();
            }
            this.file = file;
        } else if (str != null) {
            if (this.cacheType4Path == null) {
                this.countDown.decrementAndGet();
            }
            this.cacheType4Path = str;
        } else {
            this.countDown.decrementAndGet();
        }
        if (this.cacheType4Path != null || (this.file != null && this.countDown.get() == 0)) {
            // Compare-and-set from FALSE needs `start` to have run and lets only the first
            // qualifying call through.
            if (this.startJudge.compareAndSet(Boolean.FALSE, Boolean.TRUE)) {
                taskRunner.start();
            }
        } else if (this.countDown.get() == 0 && this.startJudge.compareAndSet(Boolean.FALSE, Boolean.TRUE)) {
            taskRunner.fail(new AdError2(ad.isVideoAd() ? 5002 : 5008, decrypt_string.decrypt(new int[]{59137})));
        }
    }

    /**
     * A missing file is invalid. The MD5 comparison runs only for cached ads that need
     * verification, have a stored digest and have splash caching enabled. Every other existing
     * file passes, so a non-cached ad is never checked.
     */
    private boolean isFileValid(File file, AdData adData) {
        if (adData == null || file == null || !file.exists()) {
            return false;
        }
        return (adData.isCachedAd() && adData.needsVerify() && !TextUtils.isEmpty(adData.getVideoMd5())
                && SplashConfig.isSplashCacheEnabled()
                && !adData.getVideoMd5().equals(DigestUtil.digestOfFile(file))) ? false : true;
    }

    /**
     * Clearing the listener makes `isIdle` true, so callbacks still pending from the old load are
     * ignored. `session`, `ad` and `needExtraLoad` are kept.
     */
    public void reset() {
        startJudge.set(null);
        cacheType4Path = null;
        file = null;
        taskRunner.listener = null;
        countDown.set(0);
    }

    /**
     * session must be non-null. This rearms startJudge and countDown for a new load.
     */
    public void bind(SplashSession session, TaskListener taskListener) {
        this.session = session;
        ad = session.getAd();
        taskRunner.listener = taskListener;
        startJudge.set(null);
        cacheType4Path = null;
        file = null;
        countDown.set(0);
    }

    /**
     * Runs only when bound, not yet started since the last `bind` or `reset`, and with a zero
     * count. The image load goes first so that an image already on disk is set before
     * `doLoadCache` checks `file` for the optional-video branch.
     */
    public void start() {
        if (!isIdle() && startJudge.compareAndSet(null, Boolean.FALSE) && countDown.compareAndSet(0, 2)) {
            doLoadImage(ad);
            doLoadCache(ad, false);
        }
    }

    public File getFile() {
        return file;
    }

    public AdData getAd() {
        return ad;
    }

    /**
     * Returns the current path at once, possibly a partial copy. A pending extra load is first
     * re-run as a full download with `reload` true; its later result can update the path but
     * cannot trigger a second start.
     */
    public String getPath() {
        if (needExtraLoad) {
            needExtraLoad = false;
            doLoadCache(ad, true);
        }
        return cacheType4Path;
    }

    /**
     * Idle means no listener is attached: before `bind`, or after `reset`.
     */
    public boolean isIdle() {
        return taskRunner.listener == null;
    }
}
