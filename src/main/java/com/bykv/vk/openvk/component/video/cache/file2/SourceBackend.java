package com.bykv.vk.openvk.component.video.cache.file2;

import java.io.IOException;

/**
 * Where a media data source reads the video's bytes from.
 */
public interface SourceBackend {
    /**
     * Up to size bytes at position into buffer; -1 at the end.
     */
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getLength() throws IOException;

    void close() throws IOException;
}
