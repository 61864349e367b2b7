package com.qq.e.comm.plugin.download2;

/** The progress callback of one segment: hands the segment file's length to its tracker slot. */
class SegmentInfo implements ProgressCallback {

    private final ProgressTracker tracker;
    private final int index;

    SegmentInfo(ProgressTracker tracker, int index) {
        this.tracker = tracker;
        this.index = index;
    }

    @Override
    public void onProgress(long length) {
        tracker.onSegmentProgress(index, length);
    }
}
