package com.ss.android.socialbase.downloader.config;

import java.io.IOException;

/** Takes filled buffers: a range's file writer, or the hand-over to the writer thread in front of it. */
public interface BufferReader {
    void write(BufferNode node) throws IOException;
}
