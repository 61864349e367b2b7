/*
 * Tracks one byte range of a download: a fixed start, an inclusive end that is -1 when unknown,
 * and an atomically updated current offset. A cached offset and an optionally attached
 * DownloadWorker feed getEffectiveOffset, which reports the further of the two positions, and
 * getRemainingLength builds on it. Ranges round-trip through JSON with three keys. The copy
 * constructor keeps offsets and flags, but not the worker or the connection count.
 */
package com.ss.android.socialbase.downloader.config;

import android.util.Log;

import com.common.decrypt_string;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class SegmentRange {
    private final long startOffset;
    private final AtomicLong currentOffset = new AtomicLong();
    private volatile long cachedOffset;
    private long endOffset;
    private int flags;
    /**
     * Changed only through the increment, decrement and setter below; the copy constructor starts
     * it again at 0.
     */
    int connectionCount = 0;
    volatile DownloadWorker source;
    private JSONObject json;

    /**
     * An end below the start becomes -1, meaning open-ended: (100, 50) gives end -1 and a
     * remaining length of -1.
     */
    public SegmentRange(long startOffset, long endOffset) {
        this.startOffset = startOffset;
        this.currentOffset.set(startOffset);
        this.cachedOffset = startOffset;
        if (endOffset >= startOffset) {
            this.endOffset = endOffset;
        } else {
            this.endOffset = -1;
        }
    }

    public SegmentRange(SegmentRange range) {
        this.startOffset = range.startOffset;
        this.endOffset = range.endOffset;
        this.currentOffset.set(range.currentOffset.get());
        this.cachedOffset = this.currentOffset.get();
        this.flags = range.flags;
    }

    /**
     * Missing keys read as 0. The end is set before the current offset so the current value is
     * clamped against it; an end below start other than -1 leaves endOffset at 0.
     */
    public SegmentRange(JSONObject segment) {
        this.startOffset = segment.optLong(decrypt_string.decrypt(new int[]{16871, 148, 147}));
        setEndOffset(segment.optLong(decrypt_string.decrypt(new int[]{28704, 69, 78})));
        setCurrentOffset(segment.optLong(decrypt_string.decrypt(new int[]{64813, 78, 88})));
        updateCachedOffset(getCurrentOffset());
    }

    public long getDownloaded() {
        return currentOffset.get() - startOffset;
    }

    /**
     * The end is inclusive: start 0, end 999 and effective offset 400 give 600 bytes left.
     */
    public long getRemainingLength() {
        if (endOffset >= startOffset) {
            return endOffset - getEffectiveOffset() + 1;
        }
        return -1;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public long getCurrentOffset() {
        long current = currentOffset.get();
        // advanceOffset does not clamp, so reads cap at end+1; an end of 0 or -1 disables the cap.
        if (endOffset > 0 && current > endOffset + 1) {
            return endOffset + 1;
        }
        return current;
    }

    public long getEffectiveOffset() {
        // The volatile source is read once into a local so it cannot change between the null check
        // and the call.
        DownloadWorker worker = source;
        if (worker != null) {
            long bytesRead = worker.getCurrentOffset();
            if (bytesRead > cachedOffset) {
                return bytesRead;
            }
        }
        return cachedOffset;
    }

    /**
     * Clamps into [start, end+1]: with start 100 and end 199, 250 becomes 200 and 50 becomes 100.
     */
    public void setCurrentOffset(long offset) {
        if (offset < startOffset) {
            offset = startOffset;
        }
        if (endOffset > 0 && offset > endOffset + 1) {
            offset = endOffset + 1;
        }
        currentOffset.set(offset);
    }

    void advanceOffset(long delta) {
        currentOffset.addAndGet(delta);
    }

    public long getEndOffset() {
        return endOffset;
    }

    /**
     * Values below the start are logged and ignored, except -1, which is stored to mark an unknown
     * end.
     */
    void setEndOffset(long endOffset) {
        if (endOffset >= startOffset) {
            this.endOffset = endOffset;
        } else {
            Log.w(decrypt_string.decrypt(new int[]{41462, 165, 147, 145, 155, 147, 152, 130}),
                    decrypt_string.decrypt(new int[]{16498, 1, 23, 6, 55, 28, 22, 61, 20, 20, 1, 23, 6, 72, 82, 23, 28, 22, 61, 20, 20, 1, 23, 6, 82, 79, 82}) + endOffset + decrypt_string.decrypt(new int[]{26548, 152, 148, 199, 209, 211, 217, 209, 218, 192, 148, 137, 148}) + this);
            if (endOffset == -1) {
                this.endOffset = endOffset;
            }
        }
    }

    /**
     * The cached offset moves only to values at or beyond the current offset.
     */
    public void updateCachedOffset(long offset) {
        if (offset >= currentOffset.get()) {
            cachedOffset = offset;
        }
    }

    public int getFlags() {
        return flags;
    }

    void setFlags(int flags) {
        this.flags = flags;
    }

    void incrementConnections() {
        connectionCount++;
    }

    void decrementConnections() {
        connectionCount--;
    }

    int getConnectionCount() {
        return connectionCount;
    }

    void setConnectionCount(int connectionCount) {
        this.connectionCount = connectionCount;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{57862, 85, 99, 97, 107, 99, 104, 114, 125, 117, 114, 103, 116, 114, 73, 96, 96, 117, 99, 114, 59}) + startOffset + decrypt_string.decrypt(new int[]{61813, 89, 124, 85, 22, 0, 7, 7, 16, 27, 1, 58, 19, 19, 6, 16, 1, 72}) + currentOffset + decrypt_string.decrypt(new int[]{52362, 166, 131, 170, 233, 255, 248, 248, 239, 228, 254, 197, 236, 236, 249, 239, 254, 216, 239, 235, 238, 183}) + getEffectiveOffset() + decrypt_string.decrypt(new int[]{53140, 184, 157, 180, 241, 250, 240, 219, 242, 242, 231, 241, 224, 169}) + endOffset +
                '}';
    }

    /**
     * Sorts the caller's list in place by start offset, then joins each range's toString with a
     * fixed separator; returns null for null or empty input.
     */
    public static String toSortedString(List<SegmentRange> ranges) {
        if (ranges != null && !ranges.isEmpty()) {
            Collections.sort(ranges, new Comparator<SegmentRange>() {
                @Override
                public int compare(SegmentRange o1, SegmentRange o2) {
                    return Long.compare(o1.getStartOffset(), o2.getStartOffset());
                }
            });
            StringBuilder result = new StringBuilder();
            for (SegmentRange segment : ranges) {
                result.append(segment).append(decrypt_string.decrypt(new int[]{31010, 47, 40}));
            }
            return result.toString();
        }
        return null;
    }

    /**
     * The same JSONObject is reused and overwritten on each call, so an object returned earlier
     * reflects later values.
     */
    public JSONObject toJson() throws JSONException {
        if (json == null) {
            json = new JSONObject();
        }
        json.put(decrypt_string.decrypt(new int[]{50056, 251, 252}), getStartOffset());
        json.put(decrypt_string.decrypt(new int[]{61544, 11, 29}), getCurrentOffset());
        json.put(decrypt_string.decrypt(new int[]{1089, 36, 47}), getEndOffset());
        return json;
    }
}
