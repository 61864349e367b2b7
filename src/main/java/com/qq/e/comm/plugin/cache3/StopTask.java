/*
 * Runnable that stops the primary worker, then the secondary worker, of the ReportScheduler passed
 * in.
 */
package com.qq.e.comm.plugin.cache3;

class StopTask implements Runnable {
    final ReportScheduler scheduler;

    StopTask(ReportScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        ReportScheduler.getPrimaryWorker(scheduler).stop();
        ReportScheduler.getSecondaryWorker(scheduler).stop();
    }
}
