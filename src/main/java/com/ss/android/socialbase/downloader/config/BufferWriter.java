package com.ss.android.socialbase.downloader.config;

/** The writer thread's side of the buffer queue: the next filled buffer, waiting for one. */
public interface BufferWriter {
    BufferNode take() throws BufferClosedException, InterruptedException;
}
