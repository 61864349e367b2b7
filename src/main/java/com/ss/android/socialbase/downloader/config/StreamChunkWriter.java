package com.ss.android.socialbase.downloader.config;

/**
 * A reader's way to one range's file: each filled buffer is tagged with the range's DownloadWriter
 * and queued for the writer thread, which writes it there.
 */
class StreamChunkWriter implements BufferReader {
    private final BufferChannel chain;
    private final BufferReader target;

    StreamChunkWriter(BufferChannel chain, BufferReader target) {
        this.chain = chain;
        this.target = target;
    }

    @Override
    public void write(BufferNode node) {
        node.target = target;
        chain.pushWait(node);
    }
}
