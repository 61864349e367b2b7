package com.ralnevan.insight.upload;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The gzip-compressed request body. close() leaves the stream open, as PlainOutputStream does;
 * finishCompression writes the gzip trailer and release() closes the connection's stream.
 */
class GzipOutputStream extends GZIPOutputStream {

    GzipOutputStream(OutputStream out) throws IOException {
        super(out);
    }

    @Override
    public void close() {
    }

    void finishCompression() throws IOException {
        finish();
    }

    void release() throws IOException {
        def.end();
        out.close();
    }
}
