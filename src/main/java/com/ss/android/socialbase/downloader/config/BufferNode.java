package com.ss.android.socialbase.downloader.config;

/**
 * A reusable read buffer: data holds length valid bytes (-1 marks the end of the stream); next
 * links it into the queue it waits in.
 */
public class BufferNode {
    public final byte[] data;
    public int length;
    public BufferNode next;
    /** Where the writer thread writes the buffer (the range's file writer). */
    public BufferReader target;

    public BufferNode(int size) {
        this.data = new byte[size];
    }
}
