package com.qq.e.comm.plugin.download2;

/**
 * Equal ranges in order, the last one taking the remainder: 1000 bytes in 3 give 333, 333 and
 * 334. There are never more ranges than bytes, and an unknown length (0 or less) gives one range.
 */
class DefaultSegmentPlanner implements SegmentPlanner {

    @Override
    public Segment[] split(long totalLength, int count) {
        if (totalLength <= 0 || count <= 1) {
            return new Segment[]{new Segment(0, totalLength)};
        }
        int n = (int) Math.min(count, totalLength);
        long size = totalLength / n;
        Segment[] segments = new Segment[n];
        for (int i = 0; i < n; i++) {
            long start = i * size;
            segments[i] = new Segment(start, i == n - 1 ? totalLength - start : size);
        }
        return segments;
    }
}
