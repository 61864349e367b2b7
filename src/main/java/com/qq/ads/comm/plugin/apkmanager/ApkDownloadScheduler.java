/*
 * Retries the hand-off of a URL to a DownloadCallback with doubling delays on a shared scheduled
 * executor. schedule starts a RetryTask after 2000 ms. Each run checks the callback, a feature
 * switch, foreground state and the URL's download status. It then either reschedules itself with a
 * longer delay or reports a final outcome and forgets the URL. retryDelays is the state shared by
 * schedule, nextDelay and run.
 */
package com.qq.ads.comm.plugin.apkmanager;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusManager;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusUtil;
import com.qq.ads.comm.plugin.util.ActivityTracker;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.e.comm.plugin.apkmanager.helper.ApkReporter;
import com.qq.e.comm.plugin.config5.FeatureSwitch;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

final class ApkDownloadScheduler {
    /**
     * Cap in milliseconds: the configured value times 1000, so the default 64 gives 64000.
     */
    private static final long maxDelayMs = 1000L * PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{42651, 248, 242, 246, 239}), 64);
    /**
     * True when the configured value is 1, which is also the default; while it is true, run never
     * yields outcome 4.
     */
    private static final boolean onlyWifi = 1 == PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{41027, 34, 42, 32, 52, 42, 33, 36}), 1);
    /**
     * Holds one entry per URL only while a retry chain is pending, storing the delay last
     * scheduled.
     */
    private final Map<String, Long> retryDelays = new ConcurrentHashMap<String, Long>();
    private final DownloadCallback callback;

    ApkDownloadScheduler(DownloadCallback downloadCallback) {
        this.callback = downloadCallback;
    }

    void schedule(String pkgUrl) {
        synchronized (this) {
            // Only the first call for a URL starts a task. A repeat call while one is pending just
            // resets the stored delay to 2000, so that chain's next wait restarts at 4000.
            if (this.retryDelays.get(pkgUrl) == null) {
                this.scheduleDelayed(pkgUrl, 2000L);
            }
            this.retryDelays.put(pkgUrl, 2000L);
            ApkReporter.reportWithCode(1100919, new ApkDownloadTask(pkgUrl), 0);
        }
    }

    void scheduleDelayed(String string, long l) {
        synchronized (this) {
            ThreadPools.sharedScheduledExecutor.schedule(new RetryTask(string, l), l, TimeUnit.MILLISECONDS);
        }
    }

    interface DownloadCallback {
        public boolean canDownload(String url);

        public void onDownload(String url);
    }

    private class RetryTask implements Runnable {
        private final String url;
        private final long delay;

        public RetryTask(String pkgUrl, long delay) {
            this.url = pkgUrl;
            this.delay = delay;
        }

        // Doubles the current delay, or returns -1 once it exceeds the configured maximum.
        private long nextDelay() {
            // With the defaults, 2000 becomes 4000, then 8000, 16000, 32000, 64000 and, since
            // 64000 is not above the cap, 128000. The next call sees 128000 and gives -1, so a URL
            // that stays in progress gets seven runs.
            Long l = ApkDownloadScheduler.this.retryDelays.get(this.url);
            long l2 = l != null ? l : this.delay;
            if (l2 > ApkDownloadScheduler.maxDelayMs) {
                l2 = -1;
            } else {
                l2 *= 2;
            }
            return l2;
        }

        @Override
        public void run() {
            ApkDownloadTask apkDownloadTask = new ApkDownloadTask(this.url);
            // 1: rejected by callback, 2: ready and handed to callback, 3: not ready yet, 4: blocked by network condition
            int n = ApkDownloadScheduler.this.callback != null && ApkDownloadScheduler.this.callback.canDownload(this.url) ? (FeatureSwitch.isEnabled(decrypt_string.decrypt(new int[]{28816, 248, 249, 245, 249, 242})) && !ApkDownloadScheduler.onlyWifi && !ActivityTracker.getInstance().isForeground() ? 4 : (ApkStatusUtil.isDownloading(ApkStatusManager.getInstance().getStatus(PluginManager.getInstance().getAppContext(), this.url)) ? 3 : 2)) : 1;
            // Outcome 3 means the URL is still in progress, so the task reschedules itself instead
            // of finishing.
            if (n == 3) {
                long l = this.nextDelay();
                if (l > 0L) {
                    ApkDownloadScheduler.this.retryDelays.put(this.url, l);
                    ApkDownloadScheduler.this.scheduleDelayed(this.url, l);
                    return;
                }
                // Once the delays run out, the task reports outcome 3 and drops the entry, so a
                // later schedule starts a fresh chain.
                ApkReporter.reportWithCode(1100918, apkDownloadTask, n);
                synchronized (ApkDownloadScheduler.this) {
                    ApkDownloadScheduler.this.retryDelays.remove(this.url);
                }
                return;
            }
            // callback is non-null here because outcome 2 requires it.
            if (2 == n) {
                ApkDownloadScheduler.this.callback.onDownload(this.url);
            }
            // Outcomes 1, 2 and 4 end the chain after a single report.
            ApkReporter.reportWithCode(1100918, apkDownloadTask, n);
            synchronized (ApkDownloadScheduler.this) {
                ApkDownloadScheduler.this.retryDelays.remove(this.url);
            }
        }
    }
}
