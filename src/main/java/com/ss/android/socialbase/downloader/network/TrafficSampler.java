package com.ss.android.socialbase.downloader.network;

/**
 * The device's download bandwidth as TrafficStatsMonitor samples it: an average in bytes per
 * second over the samples, each new sample weighted a quarter.
 */
public class TrafficSampler {
    private static final TrafficSampler INSTANCE = new TrafficSampler();

    private double bytesPerSecond = -1;

    public static TrafficSampler getInstance() {
        return INSTANCE;
    }

    /** bytes received over durationMs; samples too short or empty to tell a speed are left out. */
    public synchronized void record(long bytes, long durationMs) {
        if (durationMs <= 0 || bytes < 0) {
            return;
        }
        double speed = bytes * 1000.0 / durationMs;
        bytesPerSecond = bytesPerSecond < 0 ? speed : bytesPerSecond * 0.75 + speed * 0.25;
    }
}
