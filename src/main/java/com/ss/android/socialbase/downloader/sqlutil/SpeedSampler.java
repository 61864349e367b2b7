package com.ss.android.socialbase.downloader.sqlutil;

import java.util.LinkedList;

/**
 * Keeps the byte count of a download at points in time and gives the speed between two times.
 */
public class SpeedSampler {
    /** Samples kept; at one every 2 s this covers more than three minutes. */
    private static final int MAX_SAMPLES = 100;

    private final LinkedList<long[]> samples = new LinkedList<>();

    /** Records that bytes were downloaded by time (ms); times must not go back. */
    public synchronized void addSample(long bytes, long time) {
        samples.addLast(new long[]{time, bytes});
        if (samples.size() > MAX_SAMPLES) {
            samples.removeFirst();
        }
    }

    /**
     * Bytes per second from the last sample at or before start to the last sample at or before
     * end (the first sample when none is that old); 0 when there is no span between them.
     */
    public synchronized long getSpeed(long start, long end) {
        long[] from = null;
        long[] to = null;
        for (long[] sample : samples) {
            if (sample[0] <= start) {
                from = sample;
            }
            if (sample[0] <= end) {
                to = sample;
            }
        }
        if (from == null && !samples.isEmpty()) {
            from = samples.getFirst();
        }
        if (from == null || to == null || to[0] <= from[0]) {
            return 0;
        }
        return (to[1] - from[1]) * 1000 / (to[0] - from[0]);
    }
}
