package com.qq.e.comm.plugin.adreport;

import com.qq.ads.comm.plugin.util.Logger2;

/**
 * The stage reports of a click's deep link (chain.ReportLoadTask): its start, the link's source
 * for a download ad, and its end, each with the ad's key and reward type. The events' ids are not
 * in the project, so the stages are only logged.
 */
public class AdReportSender {

    private AdReportSender() {
    }

    public static void reportStart(String adKey, int rewardType) {
        Logger2.logArgs("deep link start %s %d", adKey, rewardType);
    }

    public static void reportWithSource(String source, String adKey, int rewardType) {
        Logger2.logArgs("deep link source %s %s %d", source, adKey, rewardType);
    }

    public static void reportEnd(String adKey, int rewardType) {
        Logger2.logArgs("deep link end %s %d", adKey, rewardType);
    }
}
