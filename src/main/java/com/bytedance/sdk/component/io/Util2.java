package com.bytedance.sdk.component.io;

final class Util2 {
    private Util2() {
    }

    static void checkOffsetAndCount(long arrayLength, long offset, long count) {
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException(
                    "size=" + arrayLength + " offset=" + offset + " byteCount=" + count);
        }
    }
}
