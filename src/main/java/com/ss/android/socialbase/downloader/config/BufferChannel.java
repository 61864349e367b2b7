package com.ss.android.socialbase.downloader.config;

/**
 * The readers' side of the buffer queue: a free buffer to fill (takeReady), a filled one handed to
 * the writer (pushWait), and a written one given back as free (pushReady).
 */
public interface BufferChannel {
    BufferNode takeReady() throws BufferClosedException, InterruptedException;

    void pushWait(BufferNode node);

    void pushReady(BufferNode node);
}
