/*
 * Runnable that resumes the primary worker, then the secondary worker, of the ReportScheduler
 * passed in.
 */
package com.qq.e.comm.plugin.cache3;

class ResumeTask implements Runnable {
    final ReportScheduler scheduler;

    ResumeTask(ReportScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        ReportScheduler.getPrimaryWorker(scheduler).resume();
        ReportScheduler.getSecondaryWorker(scheduler).resume();
    }
}
