/*
 * Forms a chain action whose checks for ready, completed and finished, and whose intent
 * resolution, are passed to gdtadv. The nested types measure how long the user stays away from the
 * app. DurationCallback is a one-shot foreground listener: when the app returns, it stores the
 * milliseconds since startTime in the task's durationReport and reports event 4008011. The task's
 * durationReport must be set before that callback fires.
 */
package com.qq.e.comm.plugin.chain;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.ActivityTracker;

import yaq.gdtadv;

public class InstallResultTask extends BaseAction {
    private DurationReport durationReport;
    private Intent intent;
    private boolean launched = false;
    private ResolveInfo resolveInfo;

    /**
     * A ReportCallback preloaded with one fixed entry of value 1, to which setDuration adds the
     * measured time.
     */
    static class DurationReport extends ReportCallback {
        DurationReport(ReportCallback rootCb) {
            super(rootCb);
            put(decrypt_string.decrypt(new int[]{20383, 251, 250, 250, 239, 243, 246, 241, 244, 192, 236, 252, 250, 241, 250}), Integer.valueOf(1));
        }

        public void setDuration(long duration) {
            put(decrypt_string.decrypt(new int[]{42835, 48, 60, 32, 39, 12, 39, 58, 62, 54}), Long.valueOf(duration));
        }
    }

    /**
     * Keeps the start time and the owning task so onForeground can fill in that task's
     * durationReport.
     */
    static class DurationCallback implements ActivityTracker.ForegroundListener {
        final long startTime;
        final InstallResultTask task;

        DurationCallback(InstallResultTask task, long startTime) {
            this.startTime = startTime;
            this.task = task;
        }

        @Override
        public boolean isOneShot() {
            return true;
        }

        /**
         * Does nothing, so nothing is reported if the app never comes back.
         */
        @Override
        public void onTimeout() {
        }

        @Override
        public boolean onForeground() {
            // For example, startTime 1000 and a current time of 4500 store a duration of 3500 ms.
            this.task.durationReport.setDuration(System.currentTimeMillis() - this.startTime);
            StatReporter.report(4008011, this.task.durationReport);
            return true;
        }
    }

    private void resolveIntent() {
        gdtadv.getVresult(131, 0, this);
    }

    @Override
    protected boolean isReady() {
        return gdtadv.getZresult(132, 0, this);
    }

    @Override
    protected boolean isCompleted() {
        return gdtadv.getZresult(133, 0, this);
    }

    @Override
    protected boolean isFinished() {
        return gdtadv.getZresult(134, 0, this);
    }
}
