package com.qq.e.comm.plugin.download2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the whole input into file, for a body of unknown length, and reports file.length() as
 * progress after each write. It stops early only when cancelled.
 */
class FullDownloadTask extends StreamToFileTask {

    public FullDownloadTask(InputStream input, File file, ProgressCallback listener) {
        super(input, file, listener);
    }

    @Override
    protected int transfer(FileOutputStream output) throws IOException {
        byte[] buf = new byte[8192];
        listener.onProgress(file.length());
        while (!cancelled.get()) {
            int n;
            try {
                n = input.read(buf);
            } catch (IOException e) {
                throw new ReadException(e);
            }
            if (n < 0) {
                break;
            }
            try {
                output.write(buf, 0, n);
            } catch (IOException e) {
                throw new WriteException(e);
            }
            listener.onProgress(file.length());
        }
        return 0;
    }
}
