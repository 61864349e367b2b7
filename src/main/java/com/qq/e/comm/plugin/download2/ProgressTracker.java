package com.qq.e.comm.plugin.download2;

import com.qq.e.comm.plugin.download.ProgressCallback;

/**
 * Keeps the bytes each segment holds, starting from what was on disk, and reports their sum
 * against the total length whenever a segment grows.
 */
class ProgressTracker {

    private final long totalLength;
    private final long[] segmentLengths;
    private final long[] currentLengths;
    private ProgressCallback callback;

    ProgressTracker(long totalLength, long[] segmentLengths, long[] initialLengths) {
        this.totalLength = totalLength;
        this.segmentLengths = segmentLengths;
        this.currentLengths = initialLengths.clone();
    }

    void setProgressCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    SegmentInfo createSegmentInfo(int index) {
        return new SegmentInfo(this, index);
    }

    void onSegmentProgress(int index, long length) {
        long current;
        synchronized (this) {
            // A segment with a known planned length counts no more than that length.
            long planned = segmentLengths[index];
            currentLengths[index] = planned > 0 ? Math.min(length, planned) : length;
            current = sum();
        }
        if (callback != null) {
            callback.onProgress(current, totalLength);
        }
    }

    synchronized long getCurrentLength() {
        return sum();
    }

    private long sum() {
        long sum = 0;
        for (long length : currentLengths) {
            sum += length;
        }
        return sum;
    }
}
