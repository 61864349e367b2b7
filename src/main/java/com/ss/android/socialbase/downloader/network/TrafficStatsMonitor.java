/*
 * Samples received-byte counters once a second while at least one caller has started it, feeding
 * each byte delta and its elapsed time to TrafficSampler. start and stop are reference counted:
 * the first start begins ticking on the DelayedMessageHandler looper and the last stop halts it
 * and clears the baseline. Each sample picks the Wi-Fi figure (total minus mobile) or the mobile
 * counter from the current network state, and records a delta only when the previous sample used
 * the same one.
 */
package com.ss.android.socialbase.downloader.network;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.download.DelayedMessageHandler;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class TrafficStatsMonitor {

    private static final String TAG = "f";
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile TrafficStatsMonitor instance;
    private final TrafficSampler sampler;
    private final AtomicInteger activeCount;
    private final TickHandler ticker;
    /**
     * Uptime is used so changes to the wall clock do not distort sample durations.
     */
    private long lastSampleTime;
    private static long lastTotalRx = -1;
    /**
     * Whether lastTotalRx was read from the Wi-Fi counter rather than the mobile one.
     */
    private static boolean lastRxWifi;

    public static TrafficStatsMonitor getInstance() {
        if (instance == null) {
            synchronized (TrafficStatsMonitor.class) {
                if (instance == null) {
                    instance = new TrafficStatsMonitor();
                }
            }
        }
        return instance;
    }

    private TrafficStatsMonitor() {
        sampler = TrafficSampler.getInstance();
        activeCount = new AtomicInteger();
        ticker = new TickHandler(DelayedMessageHandler.getLooper());
    }

    public void start() {
        try {
            Logger2.info(TAG, decrypt_string.decrypt(
                    new int[]{58269, 238, 233, 252, 239, 233, 206, 252, 240, 237, 241, 244, 243, 250, 167, 189, 240, 206, 252, 240, 237, 241, 244, 243, 250, 222, 242, 232, 243, 233, 248, 239, 189, 160, 189})
                    + activeCount);
            // getAndIncrement returns the previous count, so only the move from 0 to 1 starts
            // ticking; every stop must pair with an earlier start for the count to reach 0 again.
            if (activeCount.getAndIncrement() == 0) {
                ticker.startTicking();
                lastSampleTime = SystemClock.uptimeMillis();
            }
        } catch (Throwable ignored) {
        }
    }

    public void stop() {
        try {
            Logger2.info(TAG, decrypt_string.decrypt(
                    new int[]{3339, 120, 127, 100, 123, 88, 106, 102, 123, 103, 98, 101, 108, 49, 43, 102, 88, 106, 102, 123, 103, 98, 101, 108, 72, 100, 126, 101, 127, 110, 121, 43, 54, 43})
                            + activeCount);
            if (activeCount.decrementAndGet() == 0) {
                ticker.stopTicking();
                // resetSample takes one final sample so bytes since the last tick are recorded,
                // then clears the baseline so the next start begins fresh.
                resetSample();
            }
        } catch (Throwable ignored) {
        }
    }

    public static volatile boolean useWifiStats;

    public static long getWifiRxBytes() {
        // Wi-Fi bytes are taken as total received bytes minus mobile received bytes.
        return TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes();
    }

    public static void refreshWifiState() {
        useWifiStats = NetworkUtils.isWifi(DownloadManager2.getAppContext());
    }

    protected void sampleTraffic() {
        try {
            refreshWifiState();
            boolean wifi = useWifiStats;
            long tot = wifi ? getWifiRxBytes() : TrafficStats.getMobileRxBytes();
            long now = tot - lastTotalRx;
            // The first sample after a reset, or after a switch between Wi-Fi and mobile, only
            // sets the baseline. For example, counter 5000 then 8000 one tick later records 3000
            // bytes over about 1000 ms.
            if (lastTotalRx >= 0) {
                // The elapsed time and the new sample time are read and updated together under the
                // monitor lock.
                synchronized (this) {
                    long currentTime = SystemClock.uptimeMillis();
                    long dur = currentTime - lastSampleTime;
                    if (wifi == lastRxWifi) {
                        sampler.record(now, dur);
                    }
                    // Time advances even when the delta is dropped, so the next recorded duration
                    // covers only one tick.
                    lastSampleTime = currentTime;
                }
            }
            lastTotalRx = tot;
            lastRxWifi = wifi;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void resetSample() {
        sampleTraffic();
        lastTotalRx = -1;
    }

    private class TickHandler extends Handler {

        public TickHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 1 reschedules itself every 1000 ms, so removing it in stopTicking ends the
            // loop.
            if (msg.what == 1) {
                sampleTraffic();
                sendEmptyMessageDelayed(1, 1000L);
            }
        }

        public void startTicking() {
            // The first sample runs at once, which only sets the baseline when it has been
            // cleared.
            this.sendEmptyMessage(1);
        }

        public void stopTicking() {
            this.removeMessages(1);
        }
    }
}
