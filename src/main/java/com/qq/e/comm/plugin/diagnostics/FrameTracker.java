package com.qq.e.comm.plugin.diagnostics;

/** Counts an activity's frames by how many frame intervals each took. */
interface FrameTracker {

    Stats getStats();

    void start();

    void stop();

    /** Frame counts per duration bucket (in frame intervals): under 3, 9, 24, 42, and 42 or more. */
    final class Stats {
        final int under3Frames;
        final int under9Frames;
        final int under24Frames;
        final int under42Frames;
        final int over42Frames;

        Stats(int under3Frames, int under9Frames, int under24Frames, int under42Frames, int over42Frames) {
            this.under3Frames = under3Frames;
            this.under9Frames = under9Frames;
            this.under24Frames = under24Frames;
            this.under42Frames = under42Frames;
            this.over42Frames = over42Frames;
        }
    }
}
