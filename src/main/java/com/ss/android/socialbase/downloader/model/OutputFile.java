/*
 * Wraps one file opened through RandomAccessFile, with a BufferedOutputStream over the same
 * descriptor for writes. Writes go through the buffer, while seek and setLength act on the
 * RandomAccessFile directly. flush, sync and flushAndSync let callers choose between pushing out
 * buffered bytes and also forcing them to storage, and close releases both objects.
 */
package com.ss.android.socialbase.downloader.model;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class OutputFile implements Closeable {
    private FileDescriptor fileDescriptor;
    private BufferedOutputStream bufferedStream;
    private RandomAccessFile randomAccessFile;

    public OutputFile(File file, int writeBufferSize) throws BaseException {
        String mode = decrypt_string.decrypt(new int[]{27275, 249, 252});
        try {
            this.randomAccessFile = new RandomAccessFile(file, mode);
            this.fileDescriptor = this.randomAccessFile.getFD();
            // A positive size is clamped into 8192–131072, so 4096 becomes 8192 and 200000 becomes
            // 131072. Zero or a negative size uses the stream's default buffer size.
            if (writeBufferSize > 0) {
                int actualSize = writeBufferSize;
                if (writeBufferSize < 8192) {
                    actualSize = 8192;
                } else if (writeBufferSize > 131072) {
                    actualSize = 131072;
                }
                // The stream and the RandomAccessFile share one descriptor and so one file
                // position. Buffered bytes are written wherever that position is when they flush,
                // so flush before seek.
                this.bufferedStream = new BufferedOutputStream(new FileOutputStream(this.randomAccessFile.getFD()), actualSize);
                return;
            }
            this.bufferedStream = new BufferedOutputStream(new FileOutputStream(this.randomAccessFile.getFD()));
        } catch (IOException e) {
            // Failures while opening surface as BaseException 1039.
            throw new BaseException(1039, e);
        }
    }

    public void write(byte[] buffer, int offset, int length) throws IOException {
        // Bytes reach the file only when the buffer fills or flush is called.
        this.bufferedStream.write(buffer, offset, length);
    }

    public void flushAndSync() throws IOException {
        if (this.bufferedStream != null) {
            this.bufferedStream.flush();
        }
        // The flush above runs first so the sync also covers bytes that were still buffered.
        if (this.fileDescriptor != null) {
            this.fileDescriptor.sync();
        }
    }

    public void flush() throws IOException {
        if (this.bufferedStream != null) {
            this.bufferedStream.flush();
        }
    }

    public void sync() throws IOException {
        if (this.fileDescriptor != null) {
            this.fileDescriptor.sync();
        }
    }

    @Override
    public void close() throws IOException {
        // Closes the stream first and then the RandomAccessFile.
        NetworkUtils.closeQuietly(new Closeable[]{this.bufferedStream, this.randomAccessFile});
    }

    public void seek(long position) throws IOException {
        this.randomAccessFile.seek(position);
    }

    public void setLength(long length) throws IOException {
        this.randomAccessFile.setLength(length);
    }
}
