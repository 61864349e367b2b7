package com.bytedance.sdk.component.io;

/**
 * One 8192-byte piece of a Buffer2; the readable bytes are data[pos..limit). Segments of a buffer
 * form a circular doubly-linked list.
 */
final class Segment {
    static final int SIZE = 8192;

    final byte[] data;
    int pos;
    int limit;
    Segment next;
    Segment prev;

    Segment() {
        this.data = new byte[SIZE];
    }

    /** Unlinks this segment and returns its successor, or null if it was the only one. */
    Segment pop() {
        Segment result = next != this ? next : null;
        prev.next = next;
        next.prev = prev;
        next = null;
        prev = null;
        return result;
    }

    /** Links segment after this one and returns it. */
    Segment push(Segment segment) {
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
        return segment;
    }
}
