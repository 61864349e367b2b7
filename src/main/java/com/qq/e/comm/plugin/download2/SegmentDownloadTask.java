/*
 * Downloads one span of a URL into its own file, resuming from however many bytes that file
 * already holds. start asks the factory for a fetcher positioned after the existing bytes,
 * connects, requires a partial reply and hands the fetcher to a DownloadTaskImpl writer. Failures
 * accumulate in flags and error. pause sets a flag that start checks between steps, then releases
 * any writer and fetcher.
 */
package com.qq.e.comm.plugin.download2;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.download.segment.http.HttpConnectionFactory;
import com.qq.e.comm.plugin.download.segment.http.HttpFetcher;
import com.qq.ads.comm.plugin.util.Logger2;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

class SegmentDownloadTask implements DownloadTask3 {

    private final String url;
    private final File file;
    private final long start;
    private final long end;
    private HttpFetcher connection;
    private DownloadTaskImpl writer;
    private final HttpConnectionFactory connectionFactory;

    private int flags;
    private String error;
    private AtomicBoolean paused = new AtomicBoolean(false);
 
    public SegmentDownloadTask(String url, File file, long start, long end, HttpConnectionFactory connectionFactory) {
        this.url = url;
        this.file = file;
        this.start = start;
        this.end = end;
        this.connectionFactory = connectionFactory;
    }

    @Override
    public int start(ProgressCallback listener) {
        // end is compared with file.length, so it acts as the segment's size rather than an
        // absolute offset. For example start=1000, end=500 and a 200-byte file request from 1200
        // for 300 bytes.
        long pos = start + file.length();
        long len = end - file.length();
        // A complete file reports its size and succeeds without sending a request.
        if (len == 0) {
            listener.onProgress(file.length());
            return 0;
        }
        try {
            // Pause checks before and after each blocking step return 0 quietly, so a paused
            // segment reports no error.
            if (paused.get()) {
                return 0;
            }
            connection = connectionFactory.request(url, pos, len, false);
            if (paused.get()) {
                return 0;
            }
            if (!connection.connect()) {
                this.flags |= connection.getFlags();
                this.error = connection.getResult();
                Logger2.logArgs(decrypt_string.decrypt(new int[]{48536, 235, 237, 250, 184, 254, 249, 241, 244, 180, 184, 195, 189, 252, 184, 181, 184, 189, 252, 197, 180, 184, 251, 247, 252, 253, 184, 165, 184, 189, 252, 180, 184, 245, 235, 255, 184, 165, 184, 189, 235}), pos, len, flags, error);
                //这里做一次处理吧，如果flag表示成功，但是不是Partial，也认为是错误，可能服务器不支持断点续传呢~
            } else if (connection.isPartial()) {
                writer = new DownloadTaskImpl(connection, file, end);
                if (paused.get()) {
                    return 0;
                }
                this.flags |= writer.start(listener);
                this.error = writer.getErrorMessage();
            } else {
                this.flags |= 0x2000000;
                this.error = decrypt_string.decrypt(new int[]{17148, 174, 157, 146, 155, 153, 178, 147, 136, 175, 137, 140, 140, 147, 142, 136, 186, 147, 142, 169, 174, 176, 209}) + url;
            }
        } catch (Throwable e) {
            // Any throwable, including one from the writer, sets bit 1 and keeps its message.
            this.flags |= 1;
            this.error = decrypt_string.decrypt(new int[]{41473, 84, 111, 106, 111, 110, 118, 111, 68, 121, 98, 100, 113, 117, 104, 110, 111, 86, 105, 104, 109, 100, 82, 116, 99, 113, 96, 115, 117, 104, 117, 104, 110, 111, 69, 110, 86, 110, 115, 106}) + e.getMessage();
            Logger2.logArgs(decrypt_string.decrypt(new int[]{40891, 200, 206, 217, 155, 222, 195, 216, 222, 203, 207, 210, 212, 213, 129, 155, 158, 200}), new Object[]{e.toString()});
        } finally {
            // The fetcher is released on every path, including the early returns for pause.
            if (connection != null) {
                connection.release();
            }
        }
        return flags;
    }

    @Override
    public String getErrorMessage() {
        return error;
    }

    @Override
    public int getStatus() {
        return flags;
    }

    @Override
    public void pause() {
        // The flag is set first, so a start running on another thread stops at its next check;
        // then any writer and fetcher already created are released.
        paused.compareAndSet(false, true);
        if (writer != null) {
            writer.pause();
        }
        if (connection != null) {
            connection.release();
        }
    }

}
