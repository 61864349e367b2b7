package com.ss.android.socialbase.downloader.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Sums over a download's ranges. */
class RangeMath {
    /** The bytes downloaded in all the ranges. */
    static long getDownloadedBytes(List<SegmentRange> ranges) {
        long total = 0;
        for (SegmentRange range : ranges) {
            total += range.getDownloaded();
        }
        return total;
    }

    /**
     * How far the file is complete from its start: ranges taken in start order, each one that
     * starts at or before the end reached so far moves it to its own effective offset.
     */
    static long getContiguousOffset(List<SegmentRange> ranges) {
        List<SegmentRange> sorted = new ArrayList<>(ranges);
        Collections.sort(sorted, new Comparator<SegmentRange>() {
            @Override
            public int compare(SegmentRange a, SegmentRange b) {
                return Long.compare(a.getStartOffset(), b.getStartOffset());
            }
        });
        long reached = 0;
        for (SegmentRange range : sorted) {
            if (range.getStartOffset() > reached) {
                break;
            }
            reached = Math.max(reached, range.getEffectiveOffset());
        }
        return reached;
    }
}
