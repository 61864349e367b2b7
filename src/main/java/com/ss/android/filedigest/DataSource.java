package com.ss.android.filedigest;

import java.io.Closeable;
import java.io.IOException;

/**
 * Random-access bytes that FileMd5 samples: its length, reads at the current position, seeks.
 */
public interface DataSource extends Closeable {
    long getLength() throws IOException;

    int read(byte[] buffer, int offset, int length) throws IOException;

    void seek(long position, long length) throws IOException;
}
