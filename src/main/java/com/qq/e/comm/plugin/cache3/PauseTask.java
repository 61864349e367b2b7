/*
 * Runnable that pauses the primary worker, then the secondary worker, of the ReportScheduler
 * passed in.
 */
package com.qq.e.comm.plugin.cache3;

class PauseTask implements Runnable {
    final ReportScheduler scheduler;

    PauseTask(ReportScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        ReportScheduler.getPrimaryWorker(scheduler).pause();
        ReportScheduler.getSecondaryWorker(scheduler).pause();
    }
}
