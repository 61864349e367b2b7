package com.qq.e.comm.plugin.download;

/** Byte progress of a transfer: the offset reached and the offset it ends at. */
public interface ProgressCallback {

    void onProgress(long currentOffset, long endOffset);
}
