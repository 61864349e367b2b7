package com.bytedance.sdk.component.io;

import java.io.EOFException;

/**
 * Bytes held in a ring of segments; head is the oldest segment and size the number of readable
 * bytes.
 */
public final class Buffer2 {
    Segment head;
    long size;

    public long size() {
        return size;
    }

    /** Returns a tail segment with room for at least minimumCapacity bytes, adding one if needed. */
    Segment writableSegment(int minimumCapacity) {
        if (minimumCapacity < 1 || minimumCapacity > Segment.SIZE) throw new IllegalArgumentException();
        if (head == null) {
            head = SegmentPool.take();
            head.next = head;
            head.prev = head;
            return head;
        }
        Segment tail = head.prev;
        if (tail.limit + minimumCapacity > Segment.SIZE) {
            tail = tail.push(SegmentPool.take());
        }
        return tail;
    }

    /** Discards byteCount bytes from the head of this buffer. */
    public void skip(long byteCount) throws EOFException {
        while (byteCount > 0) {
            if (head == null) throw new EOFException();
            int toSkip = (int) Math.min(byteCount, head.limit - head.pos);
            size -= toSkip;
            byteCount -= toSkip;
            head.pos += toSkip;
            if (head.pos == head.limit) {
                Segment toRecycle = head;
                head = toRecycle.pop();
                SegmentPool.recycle(toRecycle);
            }
        }
    }
}
