package com.ralnevan.insight.upload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The uncompressed request body. close() only flushes, so a writer wrapped around it (the zip
 * of attached files) cannot end the body early; release() closes it.
 */
class PlainOutputStream extends FilterOutputStream {

    PlainOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    @Override
    public void close() throws IOException {
        flush();
    }

    void release() throws IOException {
        out.close();
    }
}
