/*
 * Runnable whose run only calls ReportCache.handleClearTask.
 */
package com.qq.e.comm.plugin.report.cache;

final class ClearCacheTask implements Runnable {
    @Override
    public void run() {
        ReportCache.handleClearTask();
    }
}
