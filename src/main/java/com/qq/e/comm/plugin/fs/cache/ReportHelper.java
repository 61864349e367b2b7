/*
 * Sends the statistics and event reports for an ad display, choosing reporter calls by a source
 * tag derived from the record's runtime class. Every public method calls getSourceType first and
 * compares its result with fixed tags, so reward video, interstitial and other records take
 * different paths. Timing reports are given as differences from the exposure time, except the load
 * cost, which is exposure minus load time. reportPlayback checks that the record exists and has a
 * load time before any timing is computed.
 */
package com.qq.e.comm.plugin.fs.cache;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.RewardVideoAdData;
import com.qq.e.comm.plugin.adinfo.InterstitialAd;
import com.qq.e.comm.plugin.placeholder.FrameInfo;
import com.qq.ads.comm.plugin.rewardvideo.RewardVideoReporter;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.EventReporter;

import java.util.List;

public class ReportHelper {
    public static final String TAG = "e";

    /**
     * Checks RewardVideoAdData before InterstitialAd, and any other record falls to the third tag,
     * so each record maps to exactly one tag.
     */
    private static String getSourceType(AdRecord adR) {
        if (adR instanceof RewardVideoAdData) {
            return decrypt_string.decrypt(new int[]{12234,152,175,189,171,184,174});
        } else if (adR instanceof InterstitialAd) {
            return decrypt_string.decrypt(new int[]{23283,186,157,135,150,129,128,135,154,135,154,146,159});
        } else {
            return decrypt_string.decrypt(new int[]{36916});
        }
    }

    public static void reportValue(AdRecord adR, int value) {
        // Fixed statistic id with the value boxed as an Integer.
        StatReporter.report(1403018, ReportCallback.create(adR), Integer.valueOf(value));
    }

    public static void reportStatus(AdRecord adR, boolean finish) {
        String sourceType = getSourceType(adR);

        // Records with this one tag send no status event at all.
        if (sourceType.equals(decrypt_string.decrypt(new int[]{8039,53,2,16,6,21,3}))) {
            return;
        }

        // Both branches make the same call and differ only in the boolean passed, so the flag goes
        // straight through to EventReporter.
        if (finish) {
            EventReporter.reportEvent(true, ReportCallback.create(adR));
        } else {
            EventReporter.reportEvent(false, ReportCallback.create(adR));
        }

    }

    // 打点上报接口
    public static void reportExposure(FrameInfo r, AdRecord adR, long wC, long wL, long pxyW) {
        // 汇报打点
        String sourceType = getSourceType(adR);

        if (sourceType.equals(decrypt_string.decrypt(new int[]{3676,14,57,43,61,46,56}))
                || sourceType.equals(decrypt_string.decrypt(new int[]{33261,164,131,153,136,159,158,153,132,153,132,140,129}))) {
            // pxyW is cast to int here, so values beyond int range are truncated rather than
            // rejected.
            ReportParams params = RewardVideoReporter.buildParams(wC, wL, (int) pxyW, null, null);
            RewardVideoReporter.reportExposure(r, ReportCallback.create(adR), params);
        }

        // The exposure above and the END-frame event below are independent checks, so a record can
        // take both paths or only one.
        if (!decrypt_string.decrypt(new int[]{3676,14,57,43,61,46,56}).equals(sourceType)) {
            if (r == FrameInfo.END) {
                EventReporter.reportInterstitialEvent(ReportCallback.create(adR));
            }
        }
    }

    private static void reportTimeline(AdRecord adR) {
        // Load cost is exposure minus load time; every other figure in this method is measured
        // from exposure.
        EventReporter.reportEvent(ReportCallback.create(adR), adR.getExposeTime() - adR.getLoadTime());

        // A start or close time of 0 or less is treated as unrecorded and skipped.
        if (adR.getVideoStartTime() > 0) {
            EventReporter.reportStartTime(ReportCallback.create(adR), adR.getVideoStartTime() - adR.getExposeTime());
        }

        List<Long> landingTimeList = adR.getLandingTimes();
        if (landingTimeList != null && landingTimeList.size() > 0) {
            // Each landing timestamp is sent as its own report, so a record with three landings
            // produces three reports.
            for (Long timestamp : landingTimeList) {
                EventReporter.reportPlayTime(ReportCallback.create(adR), timestamp - adR.getExposeTime());
            }
        }

        List<Long> loadLandingList = adR.getLandingLoadTimes();
        if (loadLandingList != null && loadLandingList.size() > 0) {
            for (Long timestamp : loadLandingList) {
                // Unlike the landing loop above, each entry also carries the video duration.
                EventReporter.reportEvent(ReportCallback.create(adR), adR.getVideoDuration(), timestamp - adR.getExposeTime());
            }
        }

        if (adR.getCloseTime() > 0) {
            EventReporter.reportEndTime(ReportCallback.create(adR), adR.getCloseTime() - adR.getExposeTime());
        }
    }

    private static void reportPlaybackDetail(AdRecord adR) {
        // One callback is built and shared by every report in this method, while reportTimeline
        // builds a new one per call.
        ReportCallback callback = ReportCallback.create(adR);
        RewardVideoReporter.reportLoadCost(callback, adR.getExposeTime() - adR.getLoadTime());

        if (adR.getVideoStartTime() > 0) {
            RewardVideoReporter.reportVideoStart(callback, adR.getVideoStartTime() - adR.getExposeTime());
        }

        List<Long> landingTimeList = adR.getLandingTimes();
        if (landingTimeList != null && landingTimeList.size() > 0) {
            for (Long timestamp : landingTimeList) {
                RewardVideoReporter.reportLanding(callback, timestamp - adR.getExposeTime());
            }
        }

        if (adR.getCloseTime() > 0) {
            RewardVideoReporter.reportClose(callback, adR.getCloseTime() - adR.getExposeTime());
        }
    }

    public static void reportPlayback(AdRecord adR) {
        // A null record or a zero load time would make the timing differences meaningless, so only
        // an error is logged.
        if (adR != null && adR.getLoadTime() != 0) {
            String sourceType = getSourceType(adR);
            if (sourceType.equals(decrypt_string.decrypt(new int[]{63976,186,141,159,137,154,140}))) {
                reportPlaybackDetail(adR);
            } else {
                reportTimeline(adR);
            }
        } else {
            Logger2.logError(TAG, decrypt_string.decrypt(new int[]{14302,170,172,191,189,187,142,187,172,184,177,172,179,191,176,189,187,242,254,187,172,172,177,172}), null);
        }
    }

    public static void reportEnd(AdRecord adR) {
        String sourceType = getSourceType(adR);
        // Only records with this tag send the end report; the others do nothing.
        if (sourceType.equals(decrypt_string.decrypt(new int[]{53401,203,252,238,248,235,253}))) {
            RewardVideoReporter.reportEnd(ReportCallback.create(adR));
        }
    }
}
