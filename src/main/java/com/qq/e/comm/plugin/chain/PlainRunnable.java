package com.qq.e.comm.plugin.chain;

import java.util.concurrent.atomic.AtomicInteger;

import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalytics;
import com.qq.e.comm.plugin.intent.confirm.LoadCallback;
import yaq.gdtadv;

/**
 * Like ReportingRunnable, but with no install check and no duration report. The counter brackets
 * only runChain.
 */
final class PlainRunnable implements Runnable {
    final Chain chain;
    final AdContext adContext;
    final LoadCallback callback;

    PlainRunnable(final Chain chain, final AdContext ctx, final LoadCallback cb) {
        this.chain = chain;
        adContext = ctx;
        callback = cb;
    }

    @Override
    public void run() {
        ((AtomicInteger)gdtadv.getobjresult(183, 1)).incrementAndGet();
        chain.runChain(adContext, callback);
        ((AtomicInteger)gdtadv.getobjresult(183, 1)).decrementAndGet();
        EdgeAnalytics.report(8, adContext.adRecord);
    }
}
