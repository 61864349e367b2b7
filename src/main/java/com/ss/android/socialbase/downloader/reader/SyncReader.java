package com.ss.android.socialbase.downloader.reader;

import com.ss.android.socialbase.downloader.config.BufferNode;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** Reads the body on the calling thread into one buffer that is used again for every read. */
public class SyncReader implements ChunkReader {
    private final InputStream source;
    private final BufferNode node;

    public SyncReader(InputStream source, int bufferSize) {
        this.source = source;
        this.node = new BufferNode(bufferSize);
    }

    @Override
    public BufferNode read() throws BaseException {
        try {
            node.length = source.read(node.data);
        } catch (IOException e) {
            throw new BaseException(1055, e);
        }
        return node;
    }

    @Override
    public void recycle(BufferNode node) {
    }

    @Override
    public void close() {
        NetworkUtils.closeQuietly(new Closeable[]{source});
    }
}
