/*
 * Reports ad bidding outcomes to remote URLs from one background handler thread, and skips repeats
 * for the same bid. The public entry points read values from their arguments or from maps and post
 * a task. Each task records a stat event and checks the reported-key set. It then fills
 * placeholders in a URL with values from encodeInt, appends device and user-agent parameters, and
 * sends a GET. In this file reportedKeys is touched only from the posted tasks, so the handler's
 * first-in, first-out order puts a clearReported call after any report queued before it. The
 * separate pendingTokens map is written by storeToken and drained by removeToken on whichever
 * thread calls them.
 */
package com.qq.ads.comm.plugin.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BiddingReporter {

    private static final String LOG_TAG = "r";
    /**
     * Maps a token to the encodeInt result for its ad network id. It is a plain HashMap with no
     * locking, used directly on the threads that call storeToken and removeToken.
     */
    private static final Map<String, String> pendingTokens = new HashMap<String, String>();
    /**
     * Holds keys built by tokenFor (bidId plus the IBidding hashCode). A key is added after each
     * report task and stays until clearReported removes it.
     */
    private static final Set<String> reportedKeys = new HashSet<String>();

    // All reports are sent from one background thread
    private static class HandlerHolder {
        /**
         * Created when HandlerHolder is first initialized, so the thread starts once, on the first
         * post. The thread is never quit.
         */
        static final Handler handler;

        static {
            HandlerThread bidReportThread = new HandlerThread(decrypt_string.decrypt(new int[]{51713, 102, 101, 117, 94, 98, 51, 114, 94, 99, 94, 117, 105, 115, 100, 96, 101}));
            bidReportThread.start();
            handler = new Handler(bidReportThread.getLooper());
        }

    }

    public static void reportBidding(int expectCpm, AdRecord adRecord, String refer, ReportCallback
            reportCallback, IBidding iBidding) {
        // An adnId of -1 means no ad network id was given, which matches what getInt returns for a
        // missing key.
        postBidding(expectCpm, -1, adRecord, refer, reportCallback, iBidding);
    }

    public static void reportFromMap(final Map<String, Object> biddingInfo, AdRecord adRecord, String refer, ReportCallback reportCallback, IBidding iBidding) {
        // getInt yields -1 when the map is null or the value is not an Integer, so missing keys
        // still produce a report.
        final int expectCpm = getInt(biddingInfo, decrypt_string.decrypt(new int[]{35295, 186, 167, 175, 186, 188, 171, 156, 176, 172, 171, 143, 173, 182, 188, 186}));
        final int adnId = getInt(biddingInfo, decrypt_string.decrypt(new int[]{31055, 39, 38, 40, 39, 42, 60, 59, 3, 32, 60, 60, 31, 61, 38, 44, 42}));
        postBidding(expectCpm, adnId, adRecord, refer, reportCallback, iBidding);
    }

    public static void reportFromMapWithId(final Map<String, Object> bidInterestMap, String id, AdRecord adRecord, ReportCallback reportCallback, IBidding iBidding) {
        int expectCpmValue = getInt(bidInterestMap, decrypt_string.decrypt(new int[]{54842, 77, 83, 84, 106, 72, 83, 89, 95}));
        int adNetworkId = getInt(bidInterestMap, decrypt_string.decrypt(new int[]{59222, 58, 57, 37, 37, 4, 51, 55, 37, 57, 56}));
        String jumpKey = getString(bidInterestMap, decrypt_string.decrypt(new int[]{7922, 147, 150, 156, 187, 150}));
        // The second map value is passed as the status argument. It therefore picks the branch in
        // doReportLoad, where 2 selects the fixed load endpoint.
        postReportLoad(expectCpmValue, adNetworkId, jumpKey, id, adRecord, reportCallback, iBidding);
    }

    /**
     * Null or empty tokens are ignored. A CryptoException from encodeInt is logged and nothing is
     * stored. A repeated token overwrites its earlier value.
     */
    public static void storeToken(String token, int adnId) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        try {
            String encodedId = encodeInt(adnId);
            Logger2.logFormat(LOG_TAG, decrypt_string.decrypt(new int[]{50237, 79, 88, 94, 82, 79, 89, 127, 84, 89, 89, 84, 83, 90, 124, 89, 92, 77, 73, 88, 79, 109, 79, 84, 94, 88, 7, 29, 24, 78}), encodedId);
            pendingTokens.put(token, encodedId);
        } catch (CipherUtil.CryptoException e) {
            Logger2.logError(LOG_TAG, decrypt_string.decrypt(new int[]{45935, 29, 10, 12, 0, 29, 11, 45, 6, 11, 11, 6, 1, 8, 46, 11, 14, 31, 27, 10, 29, 63, 29, 6, 12, 10, 85, 79}) + e.getMessage(), e);
        }
    }

    public static String removeToken(String token) {
        // Returns null when the token was never stored, was empty, or was already removed.
        return pendingTokens.remove(token);
    }

    /**
     * Converts the int to decimal text (for example 150 becomes "150") and returns
     * CipherUtil.decryptString of that text. Every URL value in this class that comes from an int
     * goes through here, except isWin.
     */
    public static String encodeInt(int value) throws CipherUtil.CryptoException {
        String strValue = String.valueOf(value);
        return CipherUtil.decryptString(strValue);
    }

    public static void postReportLoad(final int expectCpm, final int status, final String bidTitle, final String bidId, final AdRecord adRecord, final ReportCallback reportCallback, final IBidding iBidding) {
        // The arguments are captured as finals and the work runs later on the handler thread, so
        // the caller never waits on the network. Tasks run in the order they are posted.
        HandlerHolder.handler.post(new Runnable() {
            @Override
            public void run() {
                BiddingReporter.doReportLoad(expectCpm, status, bidTitle, bidId, adRecord, reportCallback, iBidding);
            }
        });
    }

    public static void postBidding(final int expectCpm, final int adnId, final AdRecord adRecord, final String bidId, final ReportCallback reportCallback, final IBidding iBidding) {
        HandlerHolder.handler.post(new Runnable() {
            @Override
            public void run() {
                BiddingReporter.doReportBidding(expectCpm, adnId, adRecord, bidId, reportCallback, iBidding);
            }
        });
    }

    /**
     * Posted rather than run inline, so it runs after any report for the same bid that is already
     * queued. After it runs, the next report for that key is sent again.
     */
    public static void clearReported(final String bidId, final IBidding iBidding) {
        HandlerHolder.handler.post(new Runnable() {
            @Override
            public void run() {
                String key = tokenFor(bidId, iBidding);
                Logger2.logMessage(LOG_TAG, decrypt_string.decrypt(new int[]{6229, 39, 48, 38, 48, 33, 2, 60, 59, 27, 58, 33, 60, 54, 48, 7, 48, 37, 58, 39, 33, 6, 33, 52, 33, 32, 38, 111, 117}) + key);
                reportedKeys.remove(key);
            }
        });
    }

    static void doReportLoad(int expectCpm, int status, String bidTitle, String bidId, AdRecord adRecord, ReportCallback reportCallback, IBidding iBidding) {
        // The stat event 1408005 is recorded even when the report is then skipped. A skip happens
        // only when isReportEnabled() is true and the key is already in reportedKeys. With the
        // switch off, every call sends.
        StatReporter.report(1408005, reportCallback, status);
        if (isReportEnabled() && isReported(bidId, iBidding)) {
            Logger2.logMessage(LOG_TAG, decrypt_string.decrypt(new int[]{9024, 51, 37, 46, 36, 12, 47, 51, 51, 14, 47, 52, 41, 38, 41, 35, 33, 52, 41, 47, 46, 122, 96, 111245, 96845, 93514, 82405, 97}));
        } else {
            Logger2.logFormat(LOG_TAG, decrypt_string.decrypt(new int[]{27980, 63, 41, 34, 40, 0, 35, 63, 63, 2, 35, 56, 37, 42, 37, 47, 45, 56, 37, 35, 34, 118, 108, 60, 62, 37, 47, 41, 118, 108, 105, 63, 96, 108, 62, 41, 45, 63, 35, 34, 118, 108, 105, 63, 96, 108, 45, 40, 34, 5, 40, 118, 108, 105, 63, 96, 108, 60, 35, 63, 5, 40, 118, 108, 105, 63}), expectCpm, status, bidTitle, bidId);
            // Status 2 goes to the fixed endpoint through sendLoadReport. Any other status fills
            // the AdRecord's report URL, and with a null AdRecord nothing is sent.
            if (status == 2) {
                sendLoadReport(bidId, expectCpm);
            } else if (adRecord != null) {
                sendUrlWithParams(adRecord.getReportUrl(), bidTitle, expectCpm, status);
            }
            // The key is marked even when no request went out, for example status 1 with a null
            // AdRecord.
            reportedKeys.add(tokenFor(bidId, iBidding));
        }
    }

    static void doReportBidding(int expectCpm, int adnId, AdRecord adRecord, String bidId, ReportCallback reportCallback, IBidding iBidding) {
        // Same skip rule as doReportLoad, but stat event 1408004 carries no status.
        StatReporter.report(1408004, reportCallback);
        if (isReportEnabled() && isReported(bidId, iBidding)) {
            Logger2.logMessage(LOG_TAG, decrypt_string.decrypt(new int[]{47931, 72, 94, 85, 95, 108, 82, 85, 117, 84, 79, 82, 93, 82, 88, 90, 79, 82, 84, 85, 114, 85, 108, 84, 73, 80, 111, 83, 73, 94, 90, 95, 1, 27, 76534, 123446, 128305, 121246, 26}));
            return;
        }
        Logger2.logFormat(LOG_TAG, decrypt_string.decrypt(new int[]{54732, 191, 169, 162, 168, 155, 165, 162, 130, 163, 184, 165, 170, 165, 175, 173, 184, 165, 163, 162, 133, 162, 155, 163, 190, 167, 152, 164, 190, 169, 173, 168, 246, 236, 175, 163, 191, 184, 156, 190, 165, 175, 169, 246, 236, 233, 191, 224, 236, 164, 165, 171, 164, 169, 191, 184, 128, 163, 191, 191, 156, 190, 165, 175, 169, 246, 236, 233, 191}), expectCpm, adnId);
        if (adRecord != null) {
            // The getApkName() value is the URL template whose placeholders sendBiddingUrl fills.
            sendBiddingUrl(adRecord.getApkName(), expectCpm, adnId);
        }
        reportedKeys.add(tokenFor(bidId, iBidding));
    }

    static void sendLoadReport(String bidId, int expCpm) {
        // Builds the query from a fixed base URL: the bid id, a constant 2, then the encoded cpm.
        String url = UriUtil.appendParam(decrypt_string.decrypt(new int[]{59042, 202, 214, 214, 210, 209, 152, 141, 141, 213, 203, 204, 140, 197, 198, 214, 140, 211, 211, 140, 193, 205, 207, 141, 213, 203, 204, 253, 204, 205, 214, 203, 193, 199, 140, 196, 193, 197, 157, 212, 203, 199, 213, 203, 198, 159, 147}), decrypt_string.decrypt(new int[]{36591, 159, 128, 156, 134, 155, 134, 128, 129, 176, 134, 139}), bidId);
        url = UriUtil.appendParam(url, decrypt_string.decrypt(new int[]{21955, 175, 172, 176, 176}), String.valueOf(2));
        try {
            // If encoding fails, the cpm parameter is left out, but the request is still sent.
            url = UriUtil.appendParam(url, decrypt_string.decrypt(new int[]{8347, 236, 242, 245, 196, 235, 233, 242, 248, 254}), encodeInt(expCpm));
        } catch (CipherUtil.CryptoException e) {
            Logger2.logError(LOG_TAG, decrypt_string.decrypt(new int[]{19155, 161, 182, 163, 188, 161, 167, 144, 188, 190, 163, 182, 167, 186, 167, 186, 188, 189, 149, 178, 186, 191, 166, 161, 182, 145, 182, 176, 178, 166, 160, 182, 157, 188, 146, 183, 233, 243}) + e.getMessage(), e);
        }
        String finalUrl = encryptPayload(url);
        Logger2.logFormat(LOG_TAG, decrypt_string.decrypt(new int[]{23654, 20, 3, 22, 9, 20, 18, 40, 9, 18, 37, 9, 11, 22, 3, 18, 15, 18, 15, 9, 8, 70, 19, 20, 10, 92, 70, 67, 21}), finalUrl);
        HttpRequestHelper.sendGetRequest(finalUrl, true);
    }

    public static void sendBiddingUrl(String url, int expectCpm, int adnId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // Both values are encoded before any replacement, so a CryptoException for either one
            // abandons the whole send.
            String encodedCpm = encodeInt(expectCpm);
            String encodedAdn = encodeInt(adnId);
            Logger2.logFormat(LOG_TAG, decrypt_string.decrypt(new int[]{9956, 150, 129, 148, 139, 150, 144, 167, 139,
                    137, 148, 129, 144, 141, 144, 141, 139, 138, 179, 141, 138, 222, 196, 193, 151, 200, 196, 148, 133, 135,
                    143, 129, 128, 180, 150, 141, 135, 129, 222, 196, 193, 151, 200, 196, 140, 141, 131, 140, 129, 151, 144,
                    168, 139, 151, 151, 180, 150, 141, 135, 129, 222, 196, 193, 151}), expectCpm, encodedCpm, adnId);
            // String.replace swaps every occurrence of the placeholder. A template without the
            // placeholder is sent unchanged in that part.
            String processedUrl = url.replace(decrypt_string.decrypt(new int[]{48808, 141, 154, 156, 141, 159, 234, 233, 253, 235, 252, 225, 231, 230, 247, 248, 250, 225, 235, 237, 141, 159, 236}), encodedCpm);
            processedUrl = processedUrl.replace(decrypt_string.decrypt(new int[]{46075, 222, 201, 207, 222, 204, 185, 179, 178, 188, 179, 190, 168, 175, 164, 183, 180, 168, 168, 164, 171, 169, 178, 184, 190, 222, 204, 191}), encodedAdn);
            String targetUrl = encryptPayload(processedUrl);
            HttpRequestHelper.sendGetRequest(targetUrl, true);
        } catch (CipherUtil.CryptoException e) {
            Logger2.logError(LOG_TAG, decrypt_string.decrypt(new int[]{50009, 43, 60, 41, 54, 43, 45, 26, 54, 52, 41, 60, 45, 48, 45, 48, 54, 55, 14, 48, 55, 99, 121}) + e.getMessage(), e);
        }
    }

    public static void sendUrlWithParams(String originalUrl, String statExt, int expectCpm, int isWin) {
        if (TextUtils.isEmpty(originalUrl)) {
            return;
        }
        try {
            String encodedCpm = encodeInt(expectCpm);
            Logger2.logFormat(LOG_TAG, decrypt_string.decrypt(new int[]{43278, 124, 107, 126, 97, 124, 122, 77, 97, 99, 126, 107, 122, 103, 122, 103, 97, 96, 72, 111, 103, 98, 123, 124, 107, 52, 46, 43, 125, 34, 46, 126, 111, 109, 101, 107, 106, 94, 124, 103, 109, 107, 52, 46, 43, 125, 34, 46, 111, 106, 96, 71, 106, 52, 46, 43, 125}), expectCpm, encodedCpm, statExt);
            // An empty value leaves its placeholder in place
            String ext = TextUtils.isEmpty(statExt) ? decrypt_string.decrypt(new int[]{48199, 98, 117, 115, 98, 112, 5, 6, 18, 4, 19, 14, 8, 9, 24, 20, 2, 6, 19, 24, 14, 3, 98, 112, 3}) : statExt;
            // The cpm placeholder gets the encoded value, while statExt is inserted as given.
            String processedUrl = originalUrl.replace(decrypt_string.decrypt(new int[]{41336, 93, 74, 76, 93, 79, 58, 57, 45, 59, 44, 49, 55, 54, 39, 40, 42, 49, 59, 61, 93, 79, 60}), encodedCpm).replace(decrypt_string.decrypt(new int[]{48199, 98, 117, 115, 98, 112, 5, 6, 18, 4, 19, 14, 8, 9, 24, 20, 2, 6, 19, 24, 14, 3, 98, 112, 3}), ext);
            // isWin is inserted as plain decimal text and is not encoded; for example, status 1
            // becomes "1".
            processedUrl = processedUrl.replace(decrypt_string.decrypt(new int[]{16250, 95, 72, 78, 95, 77, 56, 59, 47, 57, 46, 51, 53, 52, 37, 54, 53, 41, 41, 95, 77, 62}), String.valueOf(isWin));
            String targetUrl = encryptPayload(processedUrl);
            HttpRequestHelper.sendGetRequest(targetUrl, true);
        } catch (CipherUtil.CryptoException e) {
            Logger2.logError(LOG_TAG, decrypt_string.decrypt(new int[]{43711, 205, 218, 207, 208, 205, 203, 252, 208, 210, 207, 218, 203, 214, 203, 214, 208, 209, 249, 222, 214, 211, 202, 205, 218, 133, 159}) + e.getMessage(), e);
        }
    }

    private static String encryptPayload(String originalUrl) {
        // Shared by all three senders: it appends the device info parameter first, then the
        // user-agent parameter.
        String urlWithDeviceInfo = UriUtil.appendParam(originalUrl, decrypt_string.decrypt(new int[]{57190, 21, 2, 13, 57, 16, 3, 20, 21, 15, 9, 8}), DeviceUtil.getDeviceInfo());

        String userAgent;
        try {
            final String encoding = decrypt_string.decrypt(new int[]{55705, 236, 237, 255, 180, 161});
            final String rawUa = PluginManager.getInstance().getCacheStore().getUserAgent();
            final String encodedUa = URLEncoder.encode(rawUa, encoding);
            // Replaces every match of a fixed pattern in the URL-encoded agent with a fixed
            // string.
            userAgent = encodedUa.replaceAll(decrypt_string.decrypt(new int[]{50864, 236, 155}), decrypt_string.decrypt(new int[]{43843, 102, 113, 115}));
        } catch (Exception e) {
            // Any exception while fetching or encoding the agent falls back to a fixed value, so
            // the parameter is still appended.
            userAgent = decrypt_string.decrypt(new int[]{62181});
        }
        return UriUtil.appendParam(urlWithDeviceInfo, decrypt_string.decrypt(new int[]{59850, 171, 186, 186, 149, 188, 175, 184, 185, 163, 165, 164}), userAgent);
    }

    private static boolean isReported(String bidId, IBidding iBidding) {
        String key = tokenFor(bidId, iBidding);
        boolean result = reportedKeys.contains(key);
        Logger2.logMessage(LOG_TAG, decrypt_string.decrypt(new int[]{38807, 254, 228, 192, 254, 249, 217, 248, 227, 254, 244, 242, 197, 242, 231, 248, 229, 227, 242, 243, 222, 249, 192, 248, 229, 252, 195, 255, 229, 242, 246, 243, 187, 183, 252, 242, 238, 173}) + key + decrypt_string.decrypt(new int[]{8239, 3, 15, 76, 64, 65, 91, 78, 70, 65, 92, 21, 15}) + result);
        return result;
    }

    private static String tokenFor(String bidId, IBidding iBidding) {
        // Example: bidId "b1" with hashCode 42 gives "b142", and a null bidId gives "null42". The
        // same bid reported through two IBidding objects produces two different keys.
        return bidId + iBidding.hashCode();
    }

    private static boolean isReportEnabled() {
        // Reads a statistics config int that defaults to 0. Only the value 1 turns on skipping of
        // repeat reports.
        return PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{51167, 172, 180, 188, 189, 168, 176, 179, 179, 171}), 0) == 1;
    }

    private static int getInt(Map<String, Object> amap, String key) {
        // Any value that is not an Integer, such as a Long, yields -1, the same as a missing key.
        if (amap != null && amap.get(key) instanceof Integer) {
            return (Integer) amap.get(key);
        }
        return -1;
    }

    private static String getString(Map<String, Object> amap, String key) {
        if (amap != null && amap.get(key) instanceof String) {
            return (String) amap.get(key);
        }
        // A missing or non-String value yields a fixed fallback string rather than null.
        return decrypt_string.decrypt(new int[]{12488});
    }
}
