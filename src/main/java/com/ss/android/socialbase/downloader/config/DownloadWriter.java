/*
 * Writes one segment's downloaded buffers to the temp file and keeps a SegmentRange in step with
 * each write. The constructor opens the output at the tracker's effective offset, then builds a
 * StreamChunkWriter from the buffer queue with this object as its BufferReader. write copies a
 * buffer's bytes and then advances the tracker. flush and sync are separate steps on the file, and
 * closeQuietly releases it.
 */
package com.ss.android.socialbase.downloader.config;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.OutputFile;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.io.Closeable;
import java.io.IOException;

class DownloadWriter implements BufferReader {
    private final SegmentRange progressTracker;
    private final OutputFile outputFile;
    private final BufferReader writer;

    public DownloadWriter(DownloadInfo config, BufferQueue chain, SegmentRange tracker) throws BaseException {
        this.progressTracker = tracker;
        // Must run before the StreamChunkWriter is built, because that writer is handed this
        // object and write relies on outputFile.
        this.outputFile = createOutputFile(config, tracker);
        this.writer = new StreamChunkWriter(chain, this);
    }

    public BufferReader getWriter() {
        return this.writer;
    }

    @Override
    public void write(BufferNode buf) throws IOException {
        // The tracker moves by buf.length only after the bytes are accepted; if write throws, the
        // offset stays where it was.
        this.outputFile.write(buf.data, 0, buf.length);
        this.progressTracker.advanceOffset((long) buf.length);
    }

    public void flush() throws IOException {
        this.outputFile.flush();
    }

    /**
     * Forces only bytes that have already left the stream buffer, so call flush first to make
     * buffered bytes durable.
     */
    public void sync() throws IOException {
        this.outputFile.sync();
    }

    public void closeQuietly() {
        NetworkUtils.closeQuietly(new Closeable[]{this.outputFile});
    }

    public SegmentRange getTracker() {
        return this.progressTracker;
    }

    private OutputFile createOutputFile(DownloadInfo info, SegmentRange tracker) throws BaseException {
        // The setting read here falls back to -1 when absent.
        OutputFile file = NetworkUtils.createOutputFile(info,
                info.getTempPath(),
                info.getTempName(),
                DownloadSettings.getInstanceById(info.getId())
                        .getIntOrDefault(decrypt_string.decrypt(new int[]{46772, 210, 216, 193, 199, 220, 235, 214, 193, 210, 210, 209, 198, 235, 199, 221, 206, 209, 235, 214, 205, 192, 209}), -1));
        try {
            // Starting at the tracker's effective offset lets a resumed segment continue where it
            // stopped instead of rewriting from the start.
            file.seek(tracker.getEffectiveOffset());
            return file;
        } catch (IOException e) {
            // The just-opened file is closed before failing, and the failure surfaces as
            // BaseException 1054.
            NetworkUtils.closeQuietly(new Closeable[]{file});
            throw new BaseException(1054, e);
        }
    }
}
