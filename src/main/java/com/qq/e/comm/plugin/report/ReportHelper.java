/*
 * Builds load reports as LoadReportBuilder instances and sends them through StatReporter. Each
 * report has the error type as status and a result of 1 or 2 for classLoaded, plus elapsed time, a
 * code or JSON extras. reportNetworkType sends a type derived from AdType, and skips the case 0.
 * preloadCachedPath reads config, then fills a static string from a cached file or from an
 * asynchronous download. getCachedPath returns null until one of those reads succeeds.
 */
package com.qq.e.comm.plugin.report;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.JsonWrapper;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.download.AdError2;
import com.qq.e.comm.plugin.download.DownloadListener3;
import com.qq.e.comm.plugin.cache4.CacheManager2;
import com.qq.e.comm.plugin.cache4.CacheRequest;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;

import java.io.File;

import org.json.JSONObject;

public class ReportHelper {

    /**
     * Volatile because the download callback may write it on another thread. Once it is non-empty,
     * preloadCachedPath returns at once.
     */
    private static volatile String cachedPath;

    /**
     * Result is 1 when classLoaded is true and 2 otherwise. The status key receives errorType.
     */
    private static LoadReportBuilder createReport(ReportCallback callback, boolean classLoaded, int errorType) {
        LoadReportBuilder report = new LoadReportBuilder(callback);
        report.setStatus(errorType);
        report.setResult(classLoaded ? 1 : 2);
        return report;
    }

    public static String getCachedPath() {
        return cachedPath;
    }

    public static void reportWithTime(int reportUrl, boolean classLoaded, int errorType, ReportCallback reportCallback, long startLoadTime) {
        LoadReportBuilder report = ReportHelper.createReport(reportCallback, classLoaded, errorType);
        ReportParams reportParams = null;
        // A start time of zero or less means no timing. For example, a start of 1000 read at 1250
        // puts 250 both in the report and in the params.
        if (startLoadTime > 0) {
            long elapsedMs = System.currentTimeMillis() - startLoadTime;
            report.setElapsed(elapsedMs);
            reportParams = new ReportParams().put(decrypt_string.decrypt(new int[]{4102,98,115}), Long.valueOf(elapsedMs));
        }
        StatReporter.report(reportUrl, report, Integer.valueOf(errorType), reportParams);
    }

    public static void reportWithTimeAndCode(int reportUrl, boolean classLoaded, int errorType, ReportCallback reportCallback, long startLoadTime, int errorCode) {
        LoadReportBuilder report = ReportHelper.createReport(reportCallback, classLoaded, errorType);
        report.setCode(errorCode);
        // Here the elapsed time goes only into the report. StatReporter gets the error code as an
        // extra argument and null params.
        if (startLoadTime > 0) {
            long elapsedMs = System.currentTimeMillis() - startLoadTime;
            report.setElapsed(elapsedMs);
        }
        StatReporter.report(reportUrl, report, Integer.valueOf(errorType), Integer.valueOf(errorCode), null);
    }

    public static void reportWithExtras(int reportUrl, boolean classLoaded, int errorType, ReportCallback reportCallback, JSONObject extras) {
        LoadReportBuilder report = ReportHelper.createReport(reportCallback, classLoaded, errorType);
        // Extras are applied after status and result, so a clashing key in extras overwrites them.
        // Null extras add nothing.
        report.putAll(extras);
        StatReporter.report(reportUrl, report, Integer.valueOf(errorType));
    }

    public static void reportNetworkType(AdType adType, ReportCallback callback) {
        int networkType;
        // Wi-Fi-only is checked first, so it wins when both flags are true. A type of 0 is never
        // reported.
        if (adType.isWifiOnly()) {
            networkType = 2;
        } else if (adType.isMobileAllowed()) {
            networkType = 1;
        } else {
            networkType = 0;
        }
        if (networkType != 0) {
            LoadReportBuilder report = new LoadReportBuilder(callback);
            report.setType(networkType);
            StatReporter.report(4003053, report, Integer.valueOf(networkType));
        }
    }

    public static void preloadCachedPath(AdRecord adRecord) {
        // Skips all work once a non-empty value is held, so config lookups and downloads run only
        // until one read succeeds.
        if (!TextUtils.isEmpty(cachedPath)) {
            return;
        }

        String posId = adRecord.getPosId();
  
        JsonWrapper dataModel = adRecord.getAdDataModel();
        // A value of 0, which is also the default passed in, turns the preload off for this ad.
        int configValue = com.qq.e.comm.plugin.cache6.ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{24314,150,138,153,147,144,159}), posId, 0, dataModel);
        if (configValue == 0) {
            return;
        }
  
        ConfigCache configCache = PluginManager.getInstance().getStatistics();
        // The third argument is the fallback URL used when no value is configured for this
        // position.
        String url = configCache.getString(decrypt_string.decrypt(new int[]{38040,244,232,251,241,242,237}), adRecord.getPosId(), decrypt_string.decrypt(new int[]{56094,118,106,106,110,109,36,49,49,119,48,121,106,119,115,121,48,125,112,49,127,115,109,51,105,123,124,49,110,127,121,123,51,110,123,108,120,113,108,115,127,112,125,123,49,110,127,121,123,51,110,123,108,120,113,108,115,127,112,125,123,48,115,119,112,48,116,109,33,104,35,47}));
        if (TextUtils.isEmpty(url)) {
            return;
        }

        File downloadPath = FileUtils2.getRootSubDir();
        // The file name comes from the URL, so the same URL maps to the same file in the root
        // subdirectory on later calls.
        String fileName = FileUtils2.encodeKey(url);
        final File file = new File(downloadPath, fileName);

        if (file.exists()) {
            Logger2.logInfo(decrypt_string.decrypt(new int[]{51724,126,105,109,104,44,74,126,99,97,44,79,109,111,100,105}));
            // This read is synchronous on the calling thread, unlike the download branch below.
            cachedPath = FileUtils2.readText(file);
        } else {
            // The download is non-resumable and sets no notification, and its result arrives only
            // through the listener.
            CacheRequest cacheTask = new CacheRequest.Builder().setUrl(url).setDir(downloadPath).setFileName(fileName).setResumable(false).setNotify(false).build();
            CacheManager2.getInstance().download(cacheTask, new DownloadListener3() {
                @Override
                public void onFailed(AdError2 e) {
                }

                @Override
                public void onCompleted(File file, long fileLength) {
                    // This file is the callback's parameter, not the outer file, though both point
                    // to the download target.
                    if (file.exists()) {
                        cachedPath = FileUtils2.readText(file);
                    }
                }
            });
        }
    }
}
