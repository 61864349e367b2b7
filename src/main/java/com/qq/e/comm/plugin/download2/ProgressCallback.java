package com.qq.e.comm.plugin.download2;

/** Told the number of bytes a segment file holds after each write. */
interface ProgressCallback {

    void onProgress(long length);
}
