package com.bytedance.sdk.component.panglearmor.util.apk;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * A window [offset, offset + size) of an APK file, read on demand.
 */
public class SigningBlock {
    private final RandomAccessFile file;
    private final long offset;
    private final long size;

    public SigningBlock(RandomAccessFile file, long offset, long size) {
        this.file = file;
        this.offset = offset;
        this.size = size;
    }

    public long size() {
        return size;
    }

    /**
     * size bytes from offset (relative to this window), in a buffer positioned at 0.
     */
    public ByteBuffer readBytes(long offset, int size) throws IOException {
        if (offset < 0 || size < 0 || offset + size > this.size) {
            throw new IndexOutOfBoundsException("offset: " + offset + ", size: " + size + ", window: " + this.size);
        }
        byte[] bytes = new byte[size];
        synchronized (file) {
            file.seek(this.offset + offset);
            file.readFully(bytes);
        }
        return ByteBuffer.wrap(bytes);
    }

    public SigningBlock slice(long offset, long size) {
        if (offset < 0 || size < 0 || offset + size > this.size) {
            throw new IndexOutOfBoundsException("offset: " + offset + ", size: " + size + ", window: " + this.size);
        }
        return new SigningBlock(file, this.offset + offset, size);
    }
}
