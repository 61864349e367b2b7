/*
 * Copies at most rangeLength bytes from an input stream into a file, reporting the file's size as
 * progress and stopping early on cancellation or end of stream. StreamToFileTask's execute drives
 * it and calls transfer with the open output stream.
 */
package com.qq.e.comm.plugin.download2;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class RangedStreamTask extends StreamToFileTask {

    private final long rangeLength;

    public RangedStreamTask(InputStream input, long rangeLength, File file, ProgressCallback listener) {
        super(input, file, listener);
        this.rangeLength = rangeLength;
    }

    @Override
    public int execute() {
        // A length of zero or less means there is nothing to copy, so it succeeds without touching
        // the stream or the file.
        if (rangeLength <= 0) {
            return 0;
        }
        return super.execute();
    }

    @Override
    protected int transfer(FileOutputStream output) throws IOException {
        byte[] buf = new byte[8192];
        long remaining = rangeLength;
        listener.onProgress(file.length());
        while (remaining > 0 && !cancelled.get()) {
            // Never asks for more than remains, so the copy stops exactly at the end of the range;
            // e.g. with 10000 remaining it reads 8192 and then 1808.
            int len = (int) Math.min(remaining, buf.length);
            int n;
            try {
                n = input.read(buf, 0, len);
            } catch (IOException e) {
                // Read and write failures are wrapped in separate exception types.
                throw new ReadException(e);
            }
            if (n <= 0 || cancelled.get()) {
                break;
            }
            try {
                output.write(buf, 0, n);
            } catch (IOException e) {
                throw new WriteException(e);
            }
            remaining = remaining - n;
            listener.onProgress(file.length());
        }
        // Any shortfall, whether from cancellation or an early end of stream, returns 4194304 with
        // an error message instead of 0.
        if (remaining != 0) {
            errorMessage = decrypt_string.decrypt(new int[]{35102, 80, 123, 106, 105, 113, 108, 117, 91, 108, 108, 87, 112, 110, 107, 106, 77, 106, 108, 123, 127, 115, 90, 113, 123, 109, 80, 113, 106, 77, 107, 110, 110, 113, 108, 106, 91, 112, 113, 107, 121, 118, 92, 103, 106, 123, 109, 95, 109, 91, 102, 110, 123, 125, 106, 123, 122, 62});
            return 4194304;//文件未下载完全
        }
        return 0;
    }
}
