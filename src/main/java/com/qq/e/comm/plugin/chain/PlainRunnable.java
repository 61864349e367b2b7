/*
 * Runs a chain with its context and callback. It increments a shared counter obtained from gdtadv
 * before the chain, decrements it afterwards, and then sends edge analytics event 8 for the ad
 * record.
 */
package com.qq.e.comm.plugin.chain;

import java.util.concurrent.atomic.AtomicInteger;

import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsReporter;
import com.qq.e.comm.plugin.intent.confirm.DownloadUiHandler;
import yaq.gdtadv;

final class PlainRunnable implements Runnable {
    final Chain chain;
    final AdContext adContext;
    final DownloadUiHandler callback;

    PlainRunnable(final Chain chain, final AdContext ctx, final DownloadUiHandler cb) {
        this.chain = chain;
        adContext = ctx;
        callback = cb;
    }

    @Override
    public void run() {
        ((AtomicInteger)gdtadv.getobjresult(183, 1)).incrementAndGet();
        // No try/finally surrounds this call, so an exception here skips the decrement and the
        // analytics report.
        chain.runChain(adContext, callback);
        ((AtomicInteger)gdtadv.getobjresult(183, 1)).decrementAndGet();
        EdgeAnalyticsReporter.report(8, adContext.adRecord);
    }
}
