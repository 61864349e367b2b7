/*
 * Sends start, optional source and optional end reports for a DeepLinkAction's ad through
 * AdReportSender. Each report is keyed by the ad key and reward type from the action's context.
 */
package com.qq.e.comm.plugin.chain;

import com.qq.ads.comm.plugin.rewardvideo.RewardVideoHelper;
import com.qq.e.comm.plugin.adreport.AdReportSender;
import yaq.gdtadv;

class ReportLoadTask implements Runnable {
    final DeepLinkAction action;
    final boolean reportEnd;

    ReportLoadTask(final DeepLinkAction action, final boolean reportEnd) {
        this.action = action;
        this.reportEnd = reportEnd;
    }

    @Override
    public void run() {
        String adKey = action.adContext.getAdInfo().adKey;
        int rewardType = RewardVideoHelper.getRewardType(action.adContext.adRecord);
        AdReportSender.reportStart(adKey, rewardType);
        // The source report is sent only for apk downloads, using a string that gdtadv returns for
        // the action.
        if (action.adContext.apkDownload) {
            AdReportSender.reportWithSource((String)gdtadv.getobjresult(167, 1, action), adKey, rewardType);
        }
        // reportEnd decides whether the end report follows within the same run.
        if (reportEnd) {
            AdReportSender.reportEnd(adKey, rewardType);
        }
    }
}
