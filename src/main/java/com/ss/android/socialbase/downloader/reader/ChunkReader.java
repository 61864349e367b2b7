package com.ss.android.socialbase.downloader.reader;

import com.ss.android.socialbase.downloader.config.BufferNode;
import com.ss.android.socialbase.downloader.exception.BaseException;

/**
 * Reads a response body into BufferNodes. A node whose length is -1 ends the stream; each node
 * read is given back with recycle once its bytes are written.
 */
public interface ChunkReader {
    BufferNode read() throws BaseException, InterruptedException;

    void recycle(BufferNode node);

    void close();
}
