/*
 * Sends stat events for the lifecycle of ad requests, keyed by position id. pendingStarts holds
 * each request's start time from reportBegin until reportCancel or reportComplete removes it, and
 * buildEventParams attaches that start time and the elapsed time to every event while the entry
 * exists. reportBegin also schedules a DelayedReport that fires a timeout-style event if the
 * request is still pending after reportRate has passed. Every public method returns early when
 * reporting is disabled, the config is null or its position id is empty.
 */
package com.qq.e.comm.plugin.g0.prefetch;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.ThreadUtil;

import java.util.concurrent.ConcurrentHashMap;

// Reports request lifecycle events per position id; disabled when the configured rate is not positive.
public class ReportHelper {

    /**
     * Start timestamp per position id for requests begun but not yet completed or cancelled;
     * reportSuccess and reportFailure leave entries in place.
     */
    private static final ConcurrentHashMap<String, Long> pendingStarts =
            new ConcurrentHashMap<String, Long>();

    /**
     * Read once at class load with default 0, so a missing value disables everything; the same
     * number is the delay handed to ThreadUtil.postDelayed and is sent with each event.
     */
    private static final int reportRate = PluginManager.getInstance().getStatistics().getInt(
            decrypt_string.decrypt(new int[]{22688, 210, 214, 206, 195, 194, 212}), 0);

    static void reportBegin(AdRequestConfig config, AdType adType) {
        if (isDisabled() || config == null) {
            return;
        }
        String posId = config.getPosId();
        if (TextUtils.isEmpty(posId)) {
            return;
        }
        // An entry already present means an earlier request never completed or was cancelled;
        // event 1407056 is sent with the old start time because the put below has not run yet.
        if (pendingStarts.containsKey(posId)) {
            StatReporter.report(1407056, buildRequestInfo(adType), 0, 0,
                    buildEventParams(posId));
        }
        // Recording the start before event 1407051 makes the begin event carry its own start time
        // with an elapsed value near zero.
        pendingStarts.put(posId, System.currentTimeMillis());
        StatReporter.report(1407051, buildRequestInfo(adType), 0, 0,
                buildEventParams(posId));
        // If reportComplete or reportCancel removes the entry before the delay runs out, the task
        // reports nothing; a later reportBegin for the same id keeps the entry alive, so the older
        // task still fires.
        ThreadUtil.postDelayed(new DelayedReport(posId, adType), reportRate);
    }

    private static boolean isDisabled() {
        return reportRate <= 0;
    }

    static void reportSuccess(AdRequestConfig config, AdType adType, int code) {
        if (isDisabled() || config == null) {
            return;
        }
        String posId = config.getPosId();
        if (TextUtils.isEmpty(posId)) {
            return;
        }
        // code is the caller's result code, such as the 1 to 6 sent by AdLoader; the pending entry
        // is not removed.
        StatReporter.report(1407055, buildRequestInfo(adType), code, 0,
                buildEventParams(posId));
    }

    static void reportCancel(AdRequestConfig config, AdType adType) {
        if (isDisabled() || config == null) {
            return;
        }
        String posId = config.getPosId();
        if (TextUtils.isEmpty(posId)) {
            return;
        }
        StatReporter.report(1407053, buildRequestInfo(adType), 0, 0,
                buildEventParams(posId));
        // Removing after the report lets the cancel event still include start time and elapsed
        // time.
        pendingStarts.remove(posId);
    }

    static void reportFailure(AdRequestConfig config, AdType adType, int errCode) {
        if (isDisabled() || config == null) {
            return;
        }
        String posId = config.getPosId();
        if (TextUtils.isEmpty(posId)) {
            return;
        }
        // The pending entry stays, so the delayed task may still report this request.
        StatReporter.report(1407054, buildRequestInfo(adType), 0, errCode,
                buildEventParams(posId));
    }

    static void reportComplete(AdRequestConfig config, AdType adType) {
        if (isDisabled() || config == null) {
            return;
        }
        String posId = config.getPosId();
        if (TextUtils.isEmpty(posId)) {
            return;
        }
        StatReporter.report(1407052, buildRequestInfo(adType), 0, 0,
                buildEventParams(posId));
        pendingStarts.remove(posId);
    }

    // Reports a request that is still pending once the delay has passed.
    private static class DelayedReport implements Runnable {
        private final String posKey;
        private final AdType adType;

        DelayedReport(String posKey, AdType adType) {
            this.posKey = posKey;
            this.adType = adType;
        }

        @Override
        public void run() {
            // Only the key is checked, not the start time, so any pending request under this id
            // triggers event 1407050.
            if (pendingStarts.containsKey(posKey)) {
                StatReporter.report(1407050, buildRequestInfo(adType), 0, 0,
                        buildEventParams(posKey));
            }
        }
    }

    private static ReportCallback buildRequestInfo(AdType adType) {
        ReportCallback callback = new ReportCallback();
        callback.setAdType(adType);
        return callback;
    }

    private static ReportParams buildEventParams(String posKey) {
        ReportParams params = new ReportParams();
        params.put(decrypt_string.decrypt(new int[]{44028, 136, 151}), posKey);
        params.put(decrypt_string.decrypt(new int[]{36771, 207, 202, 206, 202, 215}), Integer.valueOf(reportRate));
        // With a start at 1000 and now 1450, the params get the start 1000 and an elapsed value of
        // 450.
        Long now = System.currentTimeMillis();
        params.put(decrypt_string.decrypt(new int[]{39914, 158, 135}), now);
        Long startTs = pendingStarts.get(posKey);
        if (startTs != null) {
            params.put(decrypt_string.decrypt(new int[]{460, 191, 184, 161}), startTs);
            params.put(decrypt_string.decrypt(new int[]{13004, 191, 184, 161, 168}), Long.valueOf(now - startTs));
        }
        return params;
    }
}
