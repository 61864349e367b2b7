/*
 * Runs a chain wrapped in reporting. For apk downloads it first reports whether the package is
 * already installed. After the chain, it reports the elapsed time since the context's start time,
 * adjusts the shared counter from gdtadv around the run, and finally sends edge analytics event 8.
 */
package com.qq.e.comm.plugin.chain;

import java.util.concurrent.atomic.AtomicInteger;

import com.qq.e.comm.plugin.apkmanager.status.ApkStatusUtil;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsReporter;
import com.qq.e.comm.plugin.intent.confirm.DownloadUiHandler;
import com.qq.e.comm.plugin.report.ApkReporterBase;
import yaq.gdtadv;

final class ReportingRunnable implements Runnable {
    final Chain chain;
    final DownloadUiHandler callback;
    final AdContext adContext;

    ReportingRunnable(final AdContext ctx, final Chain chain, final DownloadUiHandler cb) {
        adContext = ctx;
        this.chain = chain;
        callback = cb;
    }

    @Override
    public void run() {
        ((AtomicInteger) gdtadv.getobjresult(183, 1)).incrementAndGet();
        if (adContext.apkDownload) {
            boolean installed = ApkStatusUtil.isInstalled(adContext.apkPackage);
            // 4001019 when the package is installed, 4001020 otherwise.
            ApkReporterBase.report(installed ? 4001019 : 4001020, adContext.reportParams);
        }
        chain.runChain(adContext, callback);
        // Sent before the counter is decremented. A startTime of zero or less makes reportDuration
        // send nothing.
        AdReporter.reportDuration(2300007, adContext.startTime, adContext);
        ((AtomicInteger) gdtadv.getobjresult(183, 1)).decrementAndGet();
        EdgeAnalyticsReporter.report(8, adContext.adRecord);
    }
}
