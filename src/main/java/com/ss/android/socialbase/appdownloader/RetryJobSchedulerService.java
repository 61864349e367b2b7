/*
 * A JobService that retries downloads. scheduleRetry registers a JobScheduler job whose id is the
 * download id; when the system starts that job, onStartJob passes the id to
 * DownloadRetryScheduler.retryDownload. Around scheduling, downloads flagged isPauseReserveOnWifi
 * are reported to the Downloader's ReserveWifiStatusListener. onCreate stores the service as the
 * app context, so getAppContext() is set before onStartJob reaches the download components.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.impls.DownloadRetryScheduler;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.logger.Logger2;

public class RetryJobSchedulerService extends JobService {

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadManager2.setAppContext(this);
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        if (jobParameters != null) {
            int id = jobParameters.getJobId();
            Logger2.info(decrypt_string.decrypt(new int[]{43508, 166, 145, 128, 134, 141, 167, 151, 156, 145, 144, 129, 152, 145, 134, 167, 145, 134, 130, 157, 151, 145}), decrypt_string.decrypt(new int[]{29978, 117, 116, 73, 110, 123, 104, 110, 80, 117, 120, 54, 58, 115, 126, 58, 39, 58}) + id);
            DownloadRetryScheduler.getInstance().retryDownload(id);
        }
        // Returning false tells JobScheduler the job is finished, so the job ends as soon as
        // retryDownload returns.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false asks the system not to reschedule the job if it is stopped early.
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int command = super.onStartCommand(intent, flags, startId);
        // When the switch is on, the service is not restarted after its process is killed;
        // otherwise the default result from super is kept.
        if (DownloadManager2.isSwitchEnabled()) {
            return START_NOT_STICKY;
        }
        return command;
    }

    /**
     * Does nothing unless downloadInfo is non-null, delay is positive, and both the app context
     * and the JobScheduler are available.
     */
    static void scheduleRetry(DownloadInfo downloadInfo, long delay, boolean required, int type) {
        if (downloadInfo != null && delay > 0) {
            Context context = DownloadManager2.getAppContext();
            if (context == null) {
                return;
            }
            if (downloadInfo.isPauseReserveOnWifi()) {
                ReserveWifiStatusListener listener = Downloader.getInstance(DownloadManager2.getAppContext()).getReserveWifiStatusListener();
                if (listener != null) {
                    listener.onStatusChanged(downloadInfo, 2, 3);
                }
            }

            try {
                JobScheduler scheduler = (JobScheduler) context.getSystemService(decrypt_string.decrypt(new int[]{59935, 117, 112, 125, 108, 124, 119, 122, 123, 106, 115, 122, 109}));
                if (scheduler == null) {
                    return;
                }

                try {
                    // Cancelling any existing job with this download's id first drops a pending
                    // retry before the new one is registered. A failure here is printed and
                    // scheduling continues.
                    scheduler.cancel(downloadInfo.getId());
                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }

                long deadline = 0;
                // Type 0, or an unmetered-network requirement with any type but 2, runs after a
                // fixed 1000 ms with no deadline. In every other case the given delay is kept and
                // the job must run by delay + 60000 ms. For example, delay 5000 with type 1 and
                // required false gives a latency of 5000 and a deadline of 65000.
                if (type == 0 || (required && type != 2)) {
                    delay = 1000;
                } else {
                    deadline = delay + 60000;
                }

                JobInfo.Builder builder = new JobInfo.Builder(downloadInfo.getId(),
                        new ComponentName(context.getPackageName(),
                                RetryJobSchedulerService.class.getName()))
                        .setMinimumLatency(delay)
                        .setRequiredNetworkType(required ? JobInfo.NETWORK_TYPE_UNMETERED : JobInfo.NETWORK_TYPE_ANY)
                        .setRequiresCharging(false)
                        .setRequiresDeviceIdle(false);
                if (deadline > 0) {
                    builder.setOverrideDeadline(deadline);
                }
                JobInfo jobInfo = builder.build();
                int result = scheduler.schedule(jobInfo);
                // schedule() returns a positive value on success, and only then is the listener
                // given the second status.
                if (result > 0 && downloadInfo.isPauseReserveOnWifi()) {
                    ReserveWifiStatusListener listener = Downloader.getInstance(DownloadManager2.getAppContext()).getReserveWifiStatusListener();
                    if (listener != null) {
                        listener.onStatusChanged(downloadInfo, 3, 3);
                    }
                }
                if (result <= 0) {
                    Logger2.warn(decrypt_string.decrypt(new int[]{609, 51, 4, 21, 19, 24, 50, 2, 9, 4, 5, 20, 13, 4, 19, 50, 4, 19, 23, 8, 2, 4}), decrypt_string.decrypt(new int[]{60104, 187, 171, 160, 173, 172, 189, 164, 173, 232, 173, 186, 186, 232, 173, 186, 186, 139, 167, 172, 173, 232, 245, 232}) + result);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
