package com.qq.e.comm.plugin.download2;

/** Splits a body of a given length into byte ranges that are fetched side by side. */
interface SegmentPlanner {

    Segment[] split(long totalLength, int count);

    /** A byte range: the offset of its first byte and its length. */
    class Segment {
        private final long start;
        private final long length;

        Segment(long start, long length) {
            this.start = start;
            this.length = length;
        }

        long getStart() {
            return start;
        }

        long getLength() {
            return length;
        }
    }
}
