/*
 * Wraps one HTTP connection for a download, decides per URL whether a CacheHelper may answer
 * instead of the network, and exposes status, headers and the body from whichever source answered.
 * The constructor classifies the URL, may create the CacheHelper and computes a report code.
 * connect runs at most once: it tries the cache first, falls back to the connection on a miss,
 * folds errors into resultFlags and sends timing reports. The retry counter, its limit and the
 * host list are static, so every instance shares them. Callers are expected to call connect before
 * reading results and release afterwards.
 */
package com.qq.e.comm.plugin.download.segment.http;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.ActionTracker;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.e.comm.plugin.cache3.StatReporter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * Http数据获取器
 */
public class HttpFetcher {
    /**
     * Used by isPartial, which requires the whole header value to match this pattern, not just a
     * part of it.
     */
    private static final Pattern urlPattern = Pattern.compile(decrypt_string.decrypt(new int[]{36120, 122, 97, 108, 125, 107, 68, 79, 51, 48, 68, 124, 51, 49, 53, 48, 68, 124, 51, 49, 55, 48, 68, 124, 51, 49}));

    /**
     * Shared by all fetchers. recordHit raises it, execute resets it to zero, and once it reaches
     * retryLimit, isOverLimit turns the cache off for fetchers created later.
     */
    private static final AtomicInteger retryCounter = new AtomicInteger(0);
    /**
     * -1 means not loaded yet; isOverLimit fills it lazily from the statistics settings, with a
     * default of 2.
     */
    private static volatile int retryLimit = -1;
    /**
     * Loaded lazily by matchesHostList. An empty array, rather than null, records a blank setting
     * so that it is not fetched again.
     */
    private static volatile String[] hostList = null;

    private HttpURLConnection connection;
    private String resultMessage;
    /**
     * Zero means success (see isSuccess); each kind of failure ORs in its own bit, e.g. 0x10000
     * for an unknown host.
     */
    private int resultFlags;
    private CacheHelper cacheHelper;
    /**
     * Guards connect so that its body runs at most once per instance; later calls only return
     * isSuccess.
     */
    private final AtomicBoolean executed = new AtomicBoolean(false);
    /**
     * Cache type that ActionTracker gives for the URL. Values above 1 allow the cache, only 1
     * enables reportSuccess, and 0 leaves reportCode at 0.
     */
    private final int trackType;
    /**
     * Stays 0 unless initFlags builds it; every report method is skipped while it is not positive.
     */
    private int reportCode = 0;
    private int responseCode;

    /**
     * Order matters: trackType has to be set before shouldUseCache and initFlags, because both
     * read it.
     */
    public HttpFetcher(HttpURLConnection connection, int flags, String result) {
        this.connection = connection;
        this.resultFlags = flags;
        this.resultMessage = result;
        trackType = computeCacheKey();
        if (shouldUseCache()) {
            cacheHelper = new CacheHelper(connection, flags, result);
        }
        initFlags();
    }

    private boolean shouldUseCache() {
        // All four conditions must hold. They run left to right, so isOverLimit, which may load
        // retryLimit, runs only when the cache is enabled and trackType is above 1.
        return ActionTracker.getInstance().isCacheEnabled()
                && trackType > 1
                && !isOverLimit()
                && matchesHostList(connection.getURL().getHost());
    }

    private int computeCacheKey() {
        String url = connection.getURL().toString();
        return ActionTracker.getInstance().getCacheType(url);
    }

    private void recordHit() {
        // Called after a cache miss that then succeeded over the network. Every increment that
        // leaves the counter at or above the limit sends event 9130018.
        if (retryCounter.incrementAndGet() >= retryLimit) {
            StatReporter.report(9130018, null);
        }
    }

    private boolean isOverLimit() {
        if (retryLimit < 0) {
            retryLimit =
                    PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{46736, 228, 243, 244, 228}), 2);
        }
        return retryCounter.get() >= retryLimit;
    }

    private void reportFailure(long start) {
        // Sends event 9130053 with the URL and the elapsed milliseconds; connect calls it only
        // after a cache miss followed by a network success.
        if (reportCode > 0) {
            ReportParams params = new ReportParams();
            String url = connection.getURL().toString();
            params.put(decrypt_string.decrypt(new int[]{64069, 33, 36, 49, 36}), url);
            StatReporter.report(9130053, null, reportCode, (int) (System.currentTimeMillis() - start), params);
        }
    }

    /**
     * Resets the shared counter on a cache hit, which re-enables the cache for fetchers created
     * afterwards.
     */
    private void execute() {
        retryCounter.set(0);
    }

    public boolean connect() {
        String failFormatMsg = decrypt_string.decrypt(new int[]{14533, 128, 189, 166, 160, 181, 177, 172, 170, 171, 146, 173, 172, 169, 160, 136, 164, 174, 160, 176, 181, 149, 164, 183, 177, 172, 177, 172, 170, 171, 134, 170, 171, 171, 160, 166, 177, 172, 170, 171, 255});
        // compareAndSet lets only the first caller, even across threads, run the attempt.
        if (executed.compareAndSet(false, true)) {
            reportCacheHit();
            long startTime = System.currentTimeMillis();
            String logTag = decrypt_string.decrypt(new int[]{23729, 214, 213, 197, 238, 197, 208, 214, 238, 197, 192, 196, 216, 210});
            //优先使用缓存
            int responseCode = 0;
            boolean hit = false;
            if (cacheHelper != null) {
                // prepare returning 0 means the cached result can be used. Any other value is a
                // failure code, which reportProgress adds to reportCode.
                int result = cacheHelper.prepare();
                hit = result == 0; //可以使用下载好的结果
                if (hit) {
                    responseCode = cacheHelper.getResponseCode();
                    execute();
                    reportCache(startTime);
                } else {
                    Logger2.logMessage(logTag, decrypt_string.decrypt(new int[]{23029, 182, 177, 187, 213, 132, 128, 156, 150, 119298, 79287, 65732, 120016, 217, 144, 135, 135, 154, 135, 213}) + result);
                    reportProgress(startTime, result);
                }
                // The cache's flags and message are merged on a hit as well as on a miss.
                resultFlags |= cacheHelper.getFlags();
                resultMessage = cacheHelper.getMessage();
            }

            // The network path runs when there is no cache or the cache missed; after a miss
            // cacheHelper stays set until it is released further down.
            if (cacheHelper == null || !hit) {
                try {
                    // The connection is replaced by whatever followRedirects returns, and the
                    // status is read from that connection.
                    connection = NetworkUtils.followRedirects(connection);
                    responseCode = connection.getResponseCode();
                    Logger2.logArgs(decrypt_string.decrypt(new int[]{49171, 96, 103, 114, 103, 102, 96, 51, 112, 124, 119, 118, 51, 46, 51, 54, 119}), responseCode);
                } catch (UnknownHostException e) {
                    // Each exception class sets its own bit. responseCode stays 0, so the status
                    // check below is skipped and the flags alone mark the failure.
                    resultFlags |= 0x10000;
                    resultMessage = failFormatMsg + NetworkUtils.isNetworkConnected() + decrypt_string.decrypt(new int[]{46398, 30}) + e.getMessage();
                } catch (SocketTimeoutException e) {
                    resultFlags |= 0x20000;
                    resultMessage = failFormatMsg + e.getMessage();
                } catch (IOException e) {
                    resultFlags |= 0x400000;
                    resultMessage = failFormatMsg + e.getMessage();
                }
            }

            // 0 means no status arrived; only 200 and 206 are accepted. For example 404 sets
            // 0x200000, and 416 sets both 0x200000 and 0x100000.
            if (responseCode != 0 && responseCode != 200 && responseCode != 206) {
                resultFlags |= 0x200000;
                if (responseCode == 416) { //断点续传错误
                    resultFlags |= 0x100000;
                }
                resultMessage = decrypt_string.decrypt(new int[]{28718, 102, 90, 90, 94, 125, 90, 79, 90, 91, 93, 107, 92, 92, 121, 70, 71, 66, 75, 99, 79, 69, 75, 91, 94, 126, 79, 92, 90, 71, 90, 71, 65, 64, 109, 65, 64, 64, 75, 77, 90, 71, 65, 64, 20}) + responseCode;
            }

            this.responseCode = responseCode;
            reportSuccess(startTime);
            // After a miss the helper is released and set to null, so getters such as
            // getInputStream and getContentLength fall through to the live connection.
            if (cacheHelper != null && !hit) {
                Logger2.logMessage(logTag, decrypt_string.decrypt(new int[]{25002, 233, 238, 228, 138, 219, 223, 195, 201, 128999, 73485, 67461, 79244, 66490, 78645, 138}) + (isSuccess() ? decrypt_string.decrypt(new int[]{49955, 107788}) : decrypt_string.decrypt(new int[]{42478, 127432})) + decrypt_string.decrypt(new int[]{46398, 30}) + resultMessage);
                if (isSuccess()) {
                    recordHit();
                    reportFailure(startTime);
                }
                cacheHelper.release();
                cacheHelper = null;
            }
        }
        return isSuccess();
    }

    private void reportSuccess(long start) {
        // Only URLs of type 1 report here. Success sends 9130051; failure sends 9130052 with the
        // URL.
        if (reportCode > 0 && trackType == 1) {
            if (isSuccess()) {
                StatReporter.report(9130051, null, reportCode, (int) (System.currentTimeMillis() - start), null);
            } else {
                ReportParams params = new ReportParams();
                String url = connection.getURL().toString();
                params.put(decrypt_string.decrypt(new int[]{34999, 211, 214, 195, 214}), url);
                StatReporter.report(9130052, null, reportCode, (int) (System.currentTimeMillis() - start), params);
            }
        }
    }

    private void reportProgress(long start, int resultCode) {
        // Reports a cache miss. Adding resultCode folds the helper's failure code into the event
        // code, e.g. 12010 + 3 gives 12013.
        if (reportCode > 0) {
            ReportParams params = new ReportParams();
            String url = connection.getURL().toString();
            params.put(decrypt_string.decrypt(new int[]{4551, 163, 166, 179, 166}), url);
            StatReporter
                    .report(9130052, null, reportCode + resultCode, (int) (System.currentTimeMillis() - start), params);
        }
    }

    private void initFlags() {
        // reportCode packs four values into decimal digits. For example, cache enabled, trackType
        // 2, under the limit and host class 1 give 10000+2000+0+10=12010. A host class of -1
        // leaves reportCode at 0, which turns off all reporting.
        if (trackType > 0
                && isEnabled()
                && matchesHostList(connection.getURL().getHost())) {
            int cacheEnable = ActionTracker.getInstance().isCacheEnabled() ? 1 : 0;
            int overLimit = isOverLimit() ? 1 : 0;
            int host = classifyHost(connection.getURL().toString());
            if (host >= 0) {
                reportCode = cacheEnable * 10000 + trackType * 1000 + overLimit * 100 + host * 10;
            }
        }
    }

    private boolean matchesHostList(String host) {
        // On the first call the setting is split on a fixed separator; a blank setting gives an
        // empty list, which never matches.
        if (hostList == null) {
            String hosts = PluginManager.getInstance()
                    .getStatistics()
                    .getStringOrDefault(decrypt_string.decrypt(new int[]{9770, 95, 94, 69, 73, 73, 66}),
                            decrypt_string.decrypt(new int[]{64311, 95, 67, 67, 71, 68, 13, 24, 24, 71, 80, 83, 67, 25, 66, 80, 83, 67, 94, 90, 80, 25, 84, 88, 90, 27, 95, 67, 67, 71, 68, 13, 24, 24, 86, 83, 68, 90, 94, 89, 83, 25, 66, 80, 83, 67, 94, 90, 80, 25, 84, 88, 90}));
            if (!TextUtils.isEmpty(hosts)) {
                hostList = hosts.split(decrypt_string.decrypt(new int[]{15610, 214}));
            } else {
                hostList = new String[0];
            }
        }
        for (String str : hostList) {
            // An entry matches when it contains the host as a substring, so an entry that holds a
            // whole URL matches that URL's host.
            if (str.contains(host)) {
                return true;
            }
        }
        return false;
    }

    private boolean isEnabled() {
        // Reads a statistics setting that defaults to 1; a value of zero or less disables report
        // codes.
        return PluginManager.getInstance()
                .getStatistics()
                .getInt(decrypt_string.decrypt(new int[]{622, 27, 26, 1, 13, 13, 26}), 1)
                > 0;
    }

    private int classifyHost(String url) {
        // Returns 0 or 1 for URLs that contain one of two fixed strings, checked in that order,
        // and -1 for empty or other URLs.
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        if (url.contains(decrypt_string.decrypt(new int[]{63281, 89, 69, 69, 65, 66, 11, 30, 30, 65, 86, 85, 69, 31, 68, 86, 85, 69, 88, 92, 86, 31, 82, 94, 92}))) {
            return 0;
        }
        if (url.contains(decrypt_string.decrypt(new int[]{30208, 104, 116, 116, 112, 115, 58, 47, 47, 97, 100, 115, 109, 105, 110, 100, 46, 117, 103, 100, 116, 105, 109, 103, 46, 99, 111, 109}))) {
            return 1;
        }
        return -1;
    }

    private void reportCache(long start) {
        if (reportCode > 0) {
            StatReporter
                    .report(9130051, null, reportCode, (int) (System.currentTimeMillis() - start), null);
        }
    }

    private void reportCacheHit() {
        if (reportCode > 0) {
            StatReporter.report(9130050, null, reportCode);
        }
    }

    public long getContentLengthHeader() {
        // Returns -1 when there is no connection, when the header is absent, or when its value
        // does not parse as a long.
        if (connection == null) {
            return -1;
        }
        String contentLength = connection.getHeaderField(decrypt_string.decrypt(new int[]{51059, 43, 94, 48, 28, 0, 94, 62, 22, 7, 18, 94, 54, 23, 20, 22, 3, 18, 16, 24, 94, 60, 21, 21, 0, 22, 7}));
        if (TextUtils.isEmpty(contentLength)) {
            return -1;
        }
        try {
            return Long.parseLong(contentLength);
        } catch (Exception e) {

        }
        return -1;
    }

    public long getContentLength() {
        // Like the other getters, this prefers the cache helper while it is held; -1 only when
        // neither source exists.
        if (cacheHelper != null) {
            return cacheHelper.getContentLength();
        }
        if (connection != null) {
            return connection.getContentLength();
        }
        return -1;
    }

    /** The HTTP status of the reply, or 0 before connect and when none came. */
    public int getResponseCode() {
        return responseCode;
    }

    public int getFlags() {
        return resultFlags;
    }

    public String getResult() {
        return resultMessage;
    }

    public InputStream getInputStream() throws IllegalStateException, IOException {
        // Exceptions from the helper or the connection pass through; null only when neither source
        // exists.
        if (cacheHelper != null) {
            return cacheHelper.getInputStream();
        }
        if (connection != null) {
            return connection.getInputStream();
        }
        return null;
    }

    public String getContentType() {
        if (cacheHelper != null) {
            return cacheHelper.getContentType();
        }
        if (connection != null) {
            return connection.getContentType();
        }

        // Fallback value used when neither source exists.
        return decrypt_string.decrypt(new int[]{60739});
    }

    public boolean isSuccess() {
        // Any set bit, whether from the cache, an exception or the status check, counts as
        // failure. Before connect, the flags passed to the constructor decide.
        return resultFlags == 0;
    }

    public boolean isPartial() {
        // True only when the header value fully matches urlPattern and a content length of zero or
        // more is known; a null or empty value gives false. With no source, a fixed string is
        // tested instead.
        String range = null;
        if (cacheHelper != null) {
            range = cacheHelper.getContentRange();
        } else if (connection != null) {
            range = connection.getHeaderField(decrypt_string.decrypt(new int[]{64551, 100, 72, 73, 83, 66, 73, 83, 10, 117, 70, 73, 64, 66}));
        } else {
            range = decrypt_string.decrypt(new int[]{4224});
        }

        if (TextUtils.isEmpty(range)) {
            return false;
        }
        return urlPattern.matcher(range).matches() && getContentLength() >= 0;
    }

    public void release() {
        if (cacheHelper != null) {
            cacheHelper.release();
        }
        if (connection != null) {
            // Errors from disconnect are swallowed so that release does not throw because of the
            // connection.
            try {
                connection.disconnect();
            } catch (Throwable e) {
            }
        }
    }

}
