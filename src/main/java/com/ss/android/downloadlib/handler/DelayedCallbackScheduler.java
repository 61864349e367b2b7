/*
 * Decides, after a delay, whether the app came back to the foreground in time. The singleton
 * registers itself with AppForegroundMonitor when it is built, and each foreground event stamps
 * lastCallbackTime. A delayed task on the thread pool later compares that stamp with the timeout
 * and answers false or true through ActionCallback.
 */
package com.ss.android.downloadlib.handler;

import com.common.decrypt_string;
import com.ss.android.downloadlib.ThreadPoolManager;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.downloader.foreground.AppForegroundMonitor;

public class DelayedCallbackScheduler implements AppForegroundMonitor.ForegroundListener {
    /**
     * Written on foreground events and read by pool threads, hence volatile. Zero means no
     * foreground event has been seen yet.
     */
    private volatile long lastCallbackTime = 0L;

    public static DelayedCallbackScheduler getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Registration happens once, when the holder creates the single instance.
     */
    private DelayedCallbackScheduler() {
        AppForegroundMonitor.getInstance().addListener(this);
    }


    @Override
    public void onForeground() {
        lastCallbackTime = System.currentTimeMillis();
    }

    @Override
    public void onBackground() {

    }

    /**
     * A null callback is ignored. The answer is false only while the device is interactive and the
     * last foreground event is older than the timeout. Example: with a timeout of 1200 and the
     * last event 3000 ms before the check, 3000 > 1200 yields false.
     */
    public void scheduleCheck(final ActionCallback callback, final long timeout) {
        if (callback == null) {
            return;
        }

        ThreadPoolManager.getInstance().scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                // Fails when no foreground event arrived within the timeout
                if (AppForegroundMonitor.getInstance().isInteractive()
                        && System.currentTimeMillis() - lastCallbackTime > timeout) {
                    callback.onResult(false);
                } else {
                    callback.onResult(true);
                }
            }
        }, timeout);
    }

    public void scheduleCheck(final ActionCallback callback) {
        scheduleCheck(callback, 5000L);
    }

    public void scheduleCheckWithConfig(final ActionCallback callback) {
        if (callback == null) {
            return;
        }

        // The setting and its default are in milliseconds. A missing key, zero or a negative value
        // all end up as 1200.
        int configTimeout = DownloadGlobals.getSettingsJson().optInt(decrypt_string.decrypt(new int[]{35603, 112, 123, 118, 112, 120, 76, 114, 125, 76, 97, 118, 96, 102, 127, 103, 76, 119, 118, 127, 114, 106}), 1200);
        scheduleCheck(callback, configTimeout > 0 ? configTimeout : 1200);

    }

    private static class InstanceHolder {
        private static DelayedCallbackScheduler instance = new DelayedCallbackScheduler();
    }
}
