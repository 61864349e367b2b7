/*
 * Runnable that calls ReportCache.handleStopTask and then ReportCache.stop, in that order.
 */
package com.qq.e.comm.plugin.report.cache;

final class StopCacheTask implements Runnable {
    @Override
    public void run() {
        ReportCache.handleStopTask();
        ReportCache.stop();
    }
}
