/*
 * Serves local files for URIs from an on-disk cache, deciding per URI whether to open a cached
 * copy, fetch it first, or decline. openForUri sorts a URI by its type key and host-path prefixes
 * against sets read once from the plugin's ConfigCache. It then calls openStream, which looks up a
 * file named by the encoded URL in either the image cache directory or the resource directory. On
 * a miss, and when config flags allow, fetchAndOpen starts an image prefetch or a file download
 * and blocks for the callback on a latch for at most three seconds. Lookups, fetch results and
 * errors are also sent to StatReporter under numeric event ids.
 */
package com.qq.e.comm.plugin.cache5;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.cache4.CacheManager2;
import com.qq.e.comm.plugin.cache4.CacheRequest;
import com.qq.e.comm.plugin.image.ImageCallback;
import com.qq.e.comm.plugin.image.ImageManager;
import com.qq.e.comm.plugin.image.ImageResult;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.download.AdError2;
import com.qq.e.comm.plugin.download.DownloadListener3;
import com.qq.ads.comm.plugin.util.BitmapLoader;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.UriUtil;
import com.qq.ads.comm.plugin.util.UriUtil.UriSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton. Every config-derived field is filled lazily on first use and kept for
 * the life of the instance, so config changes made after the first read are not seen.
 */
public class FileCacheManager {
    private static final String TAG = "l";
    /**
     * Lazily built config sets. They are volatile so the double-checked locking in their getters
     * hands other threads a fully built set.
     */
    private volatile Set<String> cacheUrls;
    private volatile Set<String> noCacheUrls;
    private volatile Set<String> includePrefixes;
    private volatile Set<String> excludePrefixes;
    /**
     * Boxed so that null can mean not yet read. Each getter turns a config int of 1 into true and
     * any other value, including the default 0, into false.
     */
    private volatile Boolean cacheEnabled;
    private volatile Boolean prefetchEnabled;
    private volatile Boolean reuseEnabled;
    private volatile Boolean fallbackEnabled;
    private static volatile FileCacheManager instance;
    /**
     * Image cache directory, used for IMAGE lookups and checked by prefetch. ensureCacheDir
     * creates it when needed.
     */
    private File cacheDir;
    /**
     * Resource directory, used for non-IMAGE lookups and as the target of downloadFile.
     */
    private File defaultDir;

    private FileCacheManager() {
        // cacheDir is still null at this point, so ensureCacheDir resolves the plugin cache dir
        // and creates it on disk.
        this.cacheDir = ensureCacheDir();
        this.defaultDir = FileUtils2.getResourceDirInCache();
    }

    /**
     * Double-checked locking. The volatile instance lets the unlocked fast path skip the lock once
     * the singleton exists, and the second null check stops two threads from both constructing it.
     */
    public static FileCacheManager getInstance() {
        if (instance == null) {
            synchronized (FileCacheManager.class) {
                if (instance == null) {
                    instance = new FileCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Read from config on the first call only. The lookup path in this class does not use it.
     */
    public boolean getCacheEnabled() {
        if (this.cacheEnabled == null) {
            synchronized (this) {
                if (this.cacheEnabled == null) {
                    ConfigCache statistics = PluginManager.getInstance().getStatistics();
                    this.cacheEnabled = statistics.getInt(decrypt_string.decrypt(new int[]{47156, 67, 81, 86, 107, 68, 70, 91, 76, 77}), 0) == 1;
                }
            }
        }
        return this.cacheEnabled;
    }

    /**
     * Handles a URI in four cases, checked in order. A type key in the cache set, or a host-path
     * matching an exclude prefix, is served as IMAGE with fetching allowed. A type key in the
     * no-cache set is served with its own source, also with fetching allowed. An empty type key is
     * served from the image cache only. Anything else returns null, after optionally reporting
     * event 1110105. The returned pair may hold a null stream, so callers must check its first
     * element as well as the pair.
     */
    public Pair<FileInputStream, UriSource> openForUri(Uri uri) {
        FileInputStream fileInputStream;
        UriSource source;
        String uriString = uri.toString();
        if (TextUtils.isEmpty(uriString)) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{24331, 126, 121, 103, 43, 54, 54, 43, 101, 126, 103, 103, 43, 100, 121, 43, 110, 102, 123, 127, 114}));
            return null;
        }
        String typeKey = UriUtil.getTypeKey(uri);
        UriSource uriSource = UriUtil.getSource(typeKey);
        // The first matching case wins, so a key present in both sets is treated as IMAGE.
        if (getCacheUrls().contains(typeKey) || isExcludedUri(uri)) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{32763, 139, 137, 148, 131, 130, 219, 146, 150, 154, 156, 158, 193, 219}) + uriString);
            // Forcing IMAGE means the lookup uses cacheDir, and a miss fetches through the image
            // prefetch.
            source = UriSource.IMAGE;
            fileInputStream = openCachedStream(uriString, source);
        } else if (getNoCacheUrls().contains(typeKey)) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{45985, 209, 211, 206, 217, 216, 129, 211, 196, 210, 206, 212, 211, 194, 196, 155, 129}) + uriString);
            fileInputStream = openCachedStream(uriString, uriSource);
            source = uriSource;
        } else if (TextUtils.isEmpty(typeKey)) {
            fileInputStream = openCacheOnly(uriString);
            source = uriSource;
        } else {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{38848, 176, 178, 175, 184, 185, 224, 166, 161, 169, 172, 250, 224}) + uriString);
            // URIs that match no case are reported only when the prefetch flag is on. The result
            // is null either way.
            if (getPrefetchEnabled()) {
                ReportEvent reportEvent = new ReportEvent(1110105);
                reportEvent.setParams(new ReportParams().put(decrypt_string.decrypt(new int[]{15179, 62, 57, 39}), uriString));
                StatReporter.report(reportEvent);
            }
            return null;
        }
        return new Pair<>(fileInputStream, source);
    }

    /**
     * Looks only in the image cache, without fetching, and logs whether it hit. A cached AVIF file
     * still gives null here because openStream rejects it.
     */
    private FileInputStream openCacheOnly(String url) {
        FileInputStream openStream = openStream(url, UriSource.IMAGE, false);
        Object[] objArr = new Object[2];
        objArr[0] = openStream != null ? decrypt_string.decrypt(new int[]{44179, 224, 230, 240, 240, 246, 224, 224}) : decrypt_string.decrypt(new int[]{22095, 41, 46, 38, 35});
        objArr[1] = url;
        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{54604, 56, 62, 53, 11, 41, 56, 10, 37, 32, 41, 5, 34, 60, 57, 56, 31, 56, 62, 41, 45, 33, 118, 108, 105, 63, 96, 108, 57, 62, 32, 108, 113, 108, 105, 63}), objArr);
        return openStream;
    }

    private FileInputStream openCachedStream(String url, UriSource uriSource) {
        return openStream(url, uriSource, true);
    }

    /**
     * Hit or miss is reported first. On a miss with allowFetch set, an IMAGE source fetches when
     * the reuse flag is on. Otherwise, for either source, it fetches only if the fallback flag is
     * on. Example: IMAGE with reuse off and fallback on still fetches, while a non-IMAGE source
     * with fallback off returns null.
     */
    private FileInputStream openStream(String url, UriSource uriSource, boolean allowFetch) {
        File findCachedFile = uriSource == UriSource.IMAGE ? findCachedFile(url) : findDefaultFile(url);
        if (findCachedFile != null) {
            reportCacheHit(uriSource, 1);
            try {
                Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{37587, 180, 182, 167, 243, 161, 182, 160, 163, 188, 189, 160, 182, 243, 181, 161, 188, 190, 243, 176, 178, 176, 187, 182, 233, 243}) + url);
                // Cached AVIF images count as hits but are not served. They return null without
                // fetching.
                if (uriSource == UriSource.IMAGE && BitmapLoader.isAvif(findCachedFile)) {
                    return null;
                }
                return new FileInputStream(findCachedFile);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        reportCacheHit(uriSource, -1);
        if (!allowFetch) {
            return null;
        }
        if (uriSource == UriSource.IMAGE && getReuseEnabled()) {
            return fetchAndOpen(url, uriSource);
        }
        if (!getFallbackEnabled()) {
            return null;
        }
        return fetchAndOpen(url, uriSource);
    }

    private File findCachedFile(String url) {
        return findFileInDir(url, this.cacheDir);
    }

    public File findDefaultFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return findFileInDir(url, this.defaultDir);
    }

    /**
     * The file name is the encoded URL, so a given URL maps to the same file name in either
     * directory. A zero-length file counts as a miss and is deleted, so later lookups do not see
     * it as present.
     */
    private File findFileInDir(String url, File file) {
        File file2 = new File(file, FileUtils2.encodeKey(url));
        if (file2.exists()) {
            if (file2.length() > 0) {
                return file2;
            }
            try {
                file2.delete();
            } catch (Exception e) {
                Logger2.logError(TAG, decrypt_string.decrypt(new int[]{45073, 118, 116, 101, 87, 120, 125, 116, 70, 120, 101, 121, 68, 99, 125, 49}), e);
            }
        }
        return null;
    }

    /**
     * Fetches an image through ImageManager and reports the result. An empty URL, or a file
     * already present in cacheDir, returns at once without calling cacheCallback.
     */
    public void prefetch(final String url, final CacheCallback cacheCallback) {
        if (TextUtils.isEmpty(url)) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{45660, 56, 51, 43, 50, 48, 51, 61, 56, 21, 49, 61, 59, 57, 124, 41, 46, 48, 124, 53, 47, 124, 57, 49, 44, 40, 37, 124, 51, 46, 124, 50, 41, 48, 48}));
            return;
        }
        String encodeKey = FileUtils2.encodeKey(url);
        // Goes through ensureCacheDir rather than reading cacheDir, so the directory is recreated
        // if it no longer exists.
        File file = new File(ensureCacheDir(), encodeKey);
        // Only existence is checked here, so even an empty file skips the prefetch.
        if (file.exists()) {
            Logger2.logMessage(TAG, url + decrypt_string.decrypt(new int[]{11721, 243, 233, 95792, 95069, 88909, 84046, 90943, 84709, 97017, 94267, 95889, 96993}));
            return;
        }
        // The start time is captured so that onLoaded can report elapsed milliseconds.
        final long currentTimeMillis = System.currentTimeMillis();
        ImageManager.getInstance().prefetch(url, new ImageCallback() {
            @Override
            public void onFailed(String path, int code, Exception exc) {
                FileCacheManager.this.reportError(path, cacheCallback, exc, code);
            }

            @Override
            public void onLoaded(String path, ImageView imageView, ImageResult imageResult) {
                // Event 9130005 counts loads where ImageResult says the image did not come from
                // cache.
                if (!imageResult.isFromCache()) {
                    StatReporter.report(9130005, null, 1);
                }
                // Success depends on whether the returned file exists; reportLoad decides which
                // callback method runs.
                FileCacheManager.this.reportLoad(2060001, imageResult.getFile(), System.currentTimeMillis() - currentTimeMillis, cacheCallback);
            }
        }, null);
    }

    public void downloadFile(final String url, final CacheCallback cacheCallback) {
        // Writes into defaultDir under the encoded URL, the same name findDefaultFile looks up,
        // with the builder's notify and retry options set to false.
        CacheManager2.getInstance().download(new CacheRequest.Builder().setDir(this.defaultDir).setFileName(FileUtils2.encodeKey(url)).setNotify(false).setNeedRetry(false).setUrl(url).build(), new DownloadListener3() {
            @Override
            public void onFailed(AdError2 adError2) {
                Logger2.logWarning(FileCacheManager.TAG, decrypt_string.decrypt(new int[]{45258, 174, 165, 189, 164, 166, 165, 171, 174, 234, 172, 171, 163, 166, 230, 234, 191, 184, 166, 234, 247, 234}) + url + decrypt_string.decrypt(new int[]{49535, 95, 83, 26, 13, 13, 16, 13, 60, 16, 27, 26, 69}) + adError2.getErrorCode() + decrypt_string.decrypt(new int[]{5053, 145, 157, 216, 207, 207, 210, 207, 240, 206, 218, 135}) + adError2.getErrorMessage());
                FileCacheManager.this.reportError(url, cacheCallback, adError2, adError2.getErrorCode());
            }

            @Override
            public void onCompleted(File file, long elapsed) {
                Logger2.logMessage(FileCacheManager.TAG, decrypt_string.decrypt(new int[]{35528, 172, 167, 191, 166, 164, 167, 169, 172, 232, 187, 189, 171, 171, 173, 187, 187, 228, 232, 189, 186, 164, 245}) + url + decrypt_string.decrypt(new int[]{54771, 223, 211, 135, 154, 158, 150, 211, 206, 211}) + elapsed);
                FileCacheManager.this.reportLoad(2060003, file, elapsed, cacheCallback);
            }

            @Override
            public void onCanceled() {
                // Cancellation goes straight to the callback with code 64 and, unlike onFailed,
                // sends no stat report.
                if (cacheCallback != null) {
                    cacheCallback.onFailure(new Exception(decrypt_string.decrypt(new int[]{39689, 120066, 70772, 70562, 116959, 128641})), 64);
                }
            }
        });
    }

    // Starts a fetch and waits up to 3 seconds for the file to arrive
    private FileInputStream fetchAndOpen(String url, UriSource uriSource) {
        // Either callback method releases the latch, so the wait ends early on success or failure.
        // FileRef carries the file out of the anonymous callback, and the latch's countDown/await
        // pair makes that write visible to this thread.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final FileRef fileRef = new FileRef();
        final CacheCallback callback = new CacheCallback() {
            @Override
            public void onSuccess(File file) {
                fileRef.file = file;
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Exception exc, int code) {
                countDownLatch.countDown();
                Logger2.logMessage(FileCacheManager.TAG, exc.getMessage());
            }
        };
        // The code sent with event 1110107 tells the two fetch paths apart: 1 for image prefetch
        // into cacheDir, 2 for download into defaultDir.
        int timeoutCode = 1;
        if (uriSource == UriSource.IMAGE) {
            prefetch(url, callback);
        } else {
            timeoutCode = 2;
            downloadFile(url, callback);
        }
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // The boolean returned by await is ignored; only whether the callback stored a file
            // decides the outcome.
            countDownLatch.await(3, TimeUnit.SECONDS);
            if (fileRef.file != null) {
                Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{20127, 251, 240, 232, 241, 243, 240, 254, 251, 191, 252, 240, 242, 239, 243, 250, 235, 250, 251, 179, 191, 235, 246, 242, 250, 191, 162, 191}) + (System.currentTimeMillis() - currentTimeMillis));
                try {
                    return new FileInputStream(fileRef.file);
                } catch (FileNotFoundException unused) {
                    return null;
                }
            } else {
                // Reached both on timeout and on a reported failure, since either leaves
                // fileRef.file null.
                Logger2.logWarning(TAG, decrypt_string.decrypt(new int[]{45539, 135, 140, 148, 141, 143, 140, 130, 135, 195, 183, 138, 142, 134, 140, 150, 151, 166, 155, 128, 134, 147, 151, 138, 140, 141, 207, 195, 150, 145, 143, 195, 222, 195}) + url);
                StatReporter.report(1110107, null, timeoutCode, null);
                return null;
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait and returns null without a stat report.
            Logger2.logError(TAG, decrypt_string.decrypt(new int[]{10121, 237, 230, 254, 231, 229, 230, 232, 237, 169, 192, 231, 253, 236, 251, 251, 252, 249, 253, 236, 237, 204, 241, 234, 236, 249, 253, 224, 230, 231, 165, 169, 252, 251, 229, 169, 180, 169}) + url, e);
            return null;
        }
    }

    /**
     * Resolves the plugin cache dir only while the field is null. Each call then creates the
     * directory if it is missing.
     */
    private File ensureCacheDir() {
        if (this.cacheDir == null) {
            this.cacheDir = FileUtils2.getPluginCacheDir();
        }
        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }
        return this.cacheDir;
    }

    /**
     * Example: host a.com and path /img/x.png give a.com/img/x.png, which matches the prefix
     * a.com/img. Prefixes are compared without a scheme. A URI with no host produces a string
     * starting with "null", because of Java string concatenation.
     */
    private boolean isExcludedUri(Uri uri) {
        Set<String> excludePrefixes = getExcludePrefixes();
        if (excludePrefixes.size() <= 0) {
            return false;
        }
        String hostPath = uri.getHost() + uri.getPath();
        for (String prefix : excludePrefixes) {
            if (hostPath.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Controls only whether unmatched URIs are reported in openForUri.
     */
    private boolean getPrefetchEnabled() {
        if (this.prefetchEnabled == null) {
            synchronized (this) {
                if (this.prefetchEnabled == null) {
                    this.prefetchEnabled = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{23480, 207, 221, 218, 231, 200, 202, 215, 192, 193, 231, 214, 215, 204, 231, 208, 209, 204, 231, 221, 206, 221, 214, 204}), 0) == 1;
                }
            }
        }
        return this.prefetchEnabled;
    }

    /**
     * Lets an IMAGE miss fetch even when the fallback flag is off.
     */
    private boolean getReuseEnabled() {
        if (this.reuseEnabled == null) {
            synchronized (this) {
                if (this.reuseEnabled == null) {
                    this.reuseEnabled = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{25949, 42, 56, 63, 2, 45, 47, 50, 37, 36, 2, 52, 48, 58, 2, 62, 60, 62, 53, 56}), 0) == 1;
                }
            }
        }
        return this.reuseEnabled;
    }

    /**
     * Controls fetching on a miss for non-IMAGE sources, and for IMAGE sources when reuse is off.
     */
    private boolean getFallbackEnabled() {
        if (this.fallbackEnabled == null) {
            synchronized (this) {
                if (this.fallbackEnabled == null) {
                    this.fallbackEnabled = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{9146, 205, 223, 216, 229, 202, 200, 213, 194, 195, 229, 200, 223, 201, 229, 217, 219, 217, 210, 223}), 0) == 1;
                }
            }
        }
        return this.fallbackEnabled;
    }

    /**
     * An empty config value gives an empty set, which makes isExcludedUri return false for every
     * URI.
     */
    private Set<String> getExcludePrefixes() {
        if (this.excludePrefixes == null) {
            synchronized (this) {
                if (this.excludePrefixes == null) {
                    String value = PluginManager.getInstance().getStatistics().getStringOrDefault(decrypt_string.decrypt(new int[]{483, 148, 138, 142, 132, 150, 147}), decrypt_string.decrypt(new int[]{40151}));
                    if (TextUtils.isEmpty(value)) {
                        this.excludePrefixes = new HashSet();
                    } else {
                        this.excludePrefixes = new HashSet(Arrays.asList(TextUtils.split(value, decrypt_string.decrypt(new int[]{55209, 133}))));
                    }
                }
            }
        }
        return this.excludePrefixes;
    }

    /**
     * elapsed is in milliseconds, and the int field carries the file size in KiB, rounded down by
     * the shift: for example, 5000 >> 10 = 4. A missing file is reported with size -1 and fails
     * the callback with code 32768. The stat is sent in both cases.
     */
    private void reportLoad(int eventId, File file, long elapsed, CacheCallback cacheCallback) {
        ReportParams2 reportParams2 = new ReportParams2(eventId);
        reportParams2.setLong(elapsed);
        if (file.exists()) {
            reportParams2.setInt((int) (file.length() >> 10));
            if (cacheCallback != null) {
                cacheCallback.onSuccess(file);
            }
        } else {
            reportParams2.setInt(-1);
            if (cacheCallback != null) {
                cacheCallback.onFailure(new Exception(decrypt_string.decrypt(new int[]{29544, 71407, 81310, 81253, 75824, 74816})), 32768);
            }
        }
        StatReporter.report(reportParams2);
    }

    /**
     * Event 1110108 covers IMAGE lookups and 1110104 covers the rest. hit is 1 on a hit and -1 on
     * a miss.
     */
    private void reportCacheHit(UriSource uriSource, int hit) {
        StatReporter.report(uriSource == UriSource.IMAGE ? 1110108 : 1110104, null, Integer.valueOf(hit), null);
    }

    /**
     * Reports event 1110106 with the failing URL and the exception message, then passes the same
     * exception and code to the callback.
     */
    private void reportError(String url, CacheCallback cacheCallback, Exception exc, int code) {
        ReportParams reportParams = new ReportParams();
        reportParams.put(decrypt_string.decrypt(new int[]{51194, 143, 136, 150}), url);
        reportParams.put(decrypt_string.decrypt(new int[]{5716, 57, 39, 51}), exc.getMessage());
        StatReporter.report(1110106, null, Integer.valueOf(code), reportParams);
        if (cacheCallback != null) {
            cacheCallback.onFailure(exc, code);
        }
    }

    /**
     * When config has no value, a built-in default list is split instead, so a config value
     * replaces the defaults rather than adding to them.
     */
    public Set<String> getCacheUrls() {
        if (this.cacheUrls == null) {
            synchronized (this) {
                if (this.cacheUrls == null) {
                    ConfigCache statistics = PluginManager.getInstance().getStatistics();
                    String value = statistics.getStringOrNull(decrypt_string.decrypt(new int[]{30825, 30, 12, 11, 54, 25, 27, 6, 17, 16, 54, 0, 4, 14, 54, 26, 28, 15, 15, 0, 17}));
                    if (TextUtils.isEmpty(value)) {
                        value = decrypt_string.decrypt(new int[]{40860, 246, 236, 251, 176, 246, 236, 249, 251, 176, 236, 242, 251});
                    }
                    this.cacheUrls = new HashSet(Arrays.asList(TextUtils.split(value, decrypt_string.decrypt(new int[]{55252, 248}))));
                }
            }
        }
        return this.cacheUrls;
    }

    /**
     * Loaded the same way as getCacheUrls, with its own config key and default list. Type keys in
     * this set keep their own source instead of being forced to IMAGE.
     */
    public Set<String> getNoCacheUrls() {
        if (this.noCacheUrls == null) {
            synchronized (this) {
                if (this.noCacheUrls == null) {
                    ConfigCache statistics = PluginManager.getInstance().getStatistics();
                    String value = statistics.getStringOrNull(decrypt_string.decrypt(new int[]{14330, 141, 159, 152, 165, 138, 136, 149, 130, 131, 165, 136, 159, 137, 165, 137, 143, 156, 156, 147, 130}));
                    if (TextUtils.isEmpty(value)) {
                        value = decrypt_string.decrypt(new int[]{12023, 159, 131, 154, 155, 219, 157, 132, 219, 148, 132, 132});
                    }
                    this.noCacheUrls = new HashSet(Arrays.asList(TextUtils.split(value, decrypt_string.decrypt(new int[]{30922, 230}))));
                }
            }
        }
        return this.noCacheUrls;
    }

    /**
     * Mutable holder, needed because the anonymous callback in fetchAndOpen cannot assign a local
     * variable.
     */
    private static final class FileRef {
        File file;
    }

    /**
     * Failure codes used in this class include 64 for cancellation, 32768 for a missing result
     * file, and codes passed through from the image and download layers.
     */
    public interface CacheCallback {
        void onFailure(Exception exc, int code);

        void onSuccess(File file);
    }

    /**
     * Public counterpart of isExcludedUri that uses the include prefixes. openForUri does not
     * consult it.
     */
    public boolean isIncludedUri(Uri uri) {
        Set<String> includePrefixes = getIncludePrefixes();
        if (includePrefixes.size() <= 0) {
            return false;
        }
        String hostPath = uri.getHost() + uri.getPath();
        for (String prefix : includePrefixes) {
            if (hostPath.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the exclude set, the value is split without an empty check. Android's TextUtils.split
     * returns no elements for an empty string, so an empty value also gives an empty set.
     */
    private Set<String> getIncludePrefixes() {
        if (this.includePrefixes == null) {
            synchronized (this) {
                if (this.includePrefixes == null) {
                    String value = PluginManager.getInstance().getStatistics().getStringOrDefault(decrypt_string.decrypt(new int[]{65148, 11, 9, 12, 30, 16}), decrypt_string.decrypt(new int[]{43846, 55, 60, 53, 104, 33, 34, 50, 47, 43, 33, 104, 37, 41, 43, 105, 51, 40, 47, 41, 40, 105, 52, 35, 53, 105, 51, 40, 47, 41, 40, 25, 53, 47, 50, 35, 105, 54, 39, 33, 35, 105, 7, 8, 16, 47, 34, 35, 41, 3, 40, 34, 37, 39, 52, 34, 105}));
                    this.includePrefixes = new HashSet(Arrays.asList(TextUtils.split(value, decrypt_string.decrypt(new int[]{3238, 138}))));
                }
            }
        }
        return this.includePrefixes;
    }
}
