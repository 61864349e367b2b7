package com.bytedance.sdk.component.panglearmor.util.sign.model;

import java.nio.ByteBuffer;

/**
 * Where a ZIP's central directory and end-of-central-directory record lie.
 */
public class ZipSections {
    private final long centralDirOffset;
    private final long centralDirSize;
    private final int centralDirRecordCount;
    private final long eocdOffset;
    private final ByteBuffer eocd;

    public ZipSections(long centralDirOffset, long centralDirSize, int centralDirRecordCount, long eocdOffset, ByteBuffer eocd) {
        this.centralDirOffset = centralDirOffset;
        this.centralDirSize = centralDirSize;
        this.centralDirRecordCount = centralDirRecordCount;
        this.eocdOffset = eocdOffset;
        this.eocd = eocd;
    }

    public long getCentralDirOffset() {
        return centralDirOffset;
    }

    public long getCentralDirSize() {
        return centralDirSize;
    }

    public long getEocdOffset() {
        return eocdOffset;
    }
}
