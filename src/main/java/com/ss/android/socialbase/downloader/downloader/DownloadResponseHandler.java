/*
 * Streams one chunk of a download response into the task's temp file, starting at the chunk's
 * current offset, and keeps the chunk's stored progress in step. The constructor takes offsets
 * from the chunk and intervals from the per-task settings. download() seeks the output file, reads
 * buffers through a ChunkReader, trims them to the expected byte count and writes them. After each
 * write it reports the bytes to the DownloadCallback and may flush and persist progress through
 * saveIfNeeded, saveProgress and dispatchProgress. cancel() and pause() set volatile flags that
 * the read loop polls, and disconnect the response so a blocked read ends.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.cache.CacheDao;
import com.ss.android.socialbase.downloader.download.DownloadCallback;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadOnlyWifiException;
import com.ss.android.socialbase.downloader.exception.EmptyResponseException;
import com.ss.android.socialbase.downloader.exception.PauseReserveOnWifiException;
import com.ss.android.socialbase.downloader.foreground.AppForegroundMonitor;
import com.ss.android.socialbase.downloader.downloader.DownloadCacheStore;
import com.ss.android.socialbase.downloader.impls.DownloadManagerImpl;
import com.ss.android.socialbase.downloader.impls.DownloadProcessRouter;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.OutputFile;
import com.ss.android.socialbase.downloader.network.DownloadConnection;
import com.ss.android.socialbase.downloader.network.NetworkCallbackAdapter;
import com.ss.android.socialbase.downloader.reader.ChunkReader;
import com.ss.android.socialbase.downloader.reader.PrefetchReader;
import com.ss.android.socialbase.downloader.reader.SyncReader;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

public class DownloadResponseHandler {
    private static String logTag = "ResponseHandler";
    /**
     * Last BaseException that download() threw, passed to the monitoring report in its finally
     * block.
     */
    private BaseException exception;
    /**
     * Timing totals in nanoseconds, accumulated only when timingEnabled is set.
     */
    private long readNanos;
    private long totalNanos;
    /**
     * True when createReader built a PrefetchReader, false for a SyncReader; copied into
     * downloadInfo right after the reader is made.
     */
    private boolean rwConcurrent;
    private volatile boolean paused;
    private OutputFile outputStream;
    private long writeNanos;
    private long saveNanos;
    private volatile boolean cancelled;
    boolean openLimitSpeed = false;
    /**
     * currentOffset at the last successful flush; saveIfNeeded measures new bytes against it and
     * getSavedOffset exposes it.
     */
    private volatile long lastSavedBytes = 0;
    private volatile long lastSaveTime = 0;
    /**
     * Last exception from flushAndSync, cleared by the next successful flush; if still set when
     * verification runs, download() turns it into error 1054.
     */
    private Exception flushError;
    private final DownloadInfo downloadInfo;
    private final String url;
    /**
     * storage and progressStore are only set when the download cache is a DownloadManagerImpl;
     * otherwise they stay null.
     */
    private DownloadCacheStore cache;
    private DownloadCacheStore storage;
    private DownloadCacheStore progressStore;
    private final DownloadConnection responseBody;
    private final DownloadChunk chunk;
    private final DownloadCallback flowController;
    /**
     * currentOffset is the absolute file position of the next write and startOffset where this run
     * began, so their difference is the bytes written in this run.
     */
    private long currentOffset;
    private long startOffset;
    /**
     * Bytes this run should deliver; every length check requires it to be zero or more, so a
     * negative value turns the checks off.
     */
    private volatile long expectedBytes;
    /**
     * Only read when building the length-mismatch message.
     */
    private volatile long totalLength;
    private final AppForegroundMonitor downloadManager;
    private final DownloadSettings settings;
    /**
     * When limitSpeedEnabled is set, saves are paced purely by time, using the foreground or
     * background interval.
     */
    private final boolean limitSpeedEnabled;
    private final long fastIntervalMs;
    private final long slowIntervalMs;
    private final boolean timingEnabled;
    /**
     * When set, progress reporting in the loop and the final save are skipped once paused is true.
     */
    private final boolean syncWrite;

    public DownloadResponseHandler(
            DownloadInfo downloadInfo,
            String url,
            DownloadConnection responseBody,
            DownloadChunk chunk,
            DownloadCallback flowController
    ) {
        this.downloadInfo = downloadInfo;
        this.url = url;
        this.cache = DownloadManager2.getDownloadCache();
        if (this.cache instanceof DownloadManagerImpl) {
            this.storage = ((DownloadManagerImpl) this.cache).getCache();
            this.progressStore = ((DownloadManagerImpl) this.cache).getDatabase();
        }
        this.responseBody = responseBody;
        this.chunk = chunk;
        this.flowController = flowController;
        this.startOffset = chunk.getCurrentOffset();
        this.currentOffset = startOffset;
        // A pending chunk is expected to deliver only its minimum increment in this run; otherwise
        // the chunk's remaining bytes are expected.
        if (chunk.isPending()) {
            this.expectedBytes = chunk.getMinIncrement();
        } else {
            this.expectedBytes = chunk.getRemainingBytes(false);
        }
        this.totalLength = chunk.getEndOffset();
        this.downloadManager = AppForegroundMonitor.getInstance();
        this.settings = DownloadSettings.getInstanceById(downloadInfo.getId());
        this.limitSpeedEnabled = settings.getIntOrDefault(
                decrypt_string.decrypt(new int[]{12785, 130, 136, 159, 146, 174, 130, 133, 131, 144, 133, 148, 150, 136}),
                0) == 1;
        if (limitSpeedEnabled) {
            long fast = settings.getIntOrDefault(
                    decrypt_string.decrypt(new int[]{55577, 106, 96, 119, 122, 70, 112, 119, 109, 124, 107, 111, 120, 117, 70, 116, 106, 70, 127, 126}),
                    5000);
            long slow = settings.getIntOrDefault(
                    decrypt_string.decrypt(new int[]{24897, 50, 56, 47, 34, 30, 40, 47, 53, 36, 51, 55, 32, 45, 30, 44, 50, 30, 35, 38}),
                    1000);
            // Both intervals are floored at 500 ms, so a configured 200 becomes 500; the defaults
            // are 5000 and 1000.
            this.fastIntervalMs = Math.max(fast, 500L);
            this.slowIntervalMs = Math.max(slow, 500L);
        } else {
            this.fastIntervalMs = 0L;
            this.slowIntervalMs = 0L;
        }
        this.timingEnabled = settings.getInt(
                decrypt_string.decrypt(new int[]{5490, 31, 29, 28, 27, 6, 29, 0, 45, 0, 5})) == 1;
        this.syncWrite = com.ss.android.socialbase.downloader.sqlutil.FeatureSwitch.isEnabled(65536);
    }

    public long getCurrentOffset() {
        return currentOffset;
    }

    private boolean isStopped() {
        return cancelled || paused;
    }

    /**
     * Repeat calls return early; the flag is set before disconnecting so the loop sees it once the
     * read fails.
     */
    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        closeBodyAsync();
    }

    public void pause() {
        if (paused) {
            return;
        }
        // The flag flips under the same lock the read loop holds while reporting bytes, so a
        // report in progress finishes first; with syncWrite the later reports and final save are
        // then skipped.
        synchronized (flowController) {
            paused = true;
        }
        closeBodyAsync();
    }

    /**
     * Disconnects on the CPU executor, swallowing any error; if no executor exists nothing is
     * closed here, and the loop only stops at its next flag check, with the finally block
     * disconnecting.
     */
    private void closeBodyAsync() {
        if (responseBody == null) return;
        ExecutorService exec = DownloadManager2.getCpuThreadExecutor();
        if (exec != null) {
            exec.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        responseBody.disconnect();
                    } catch (Throwable ignore) {
                    }
                }
            });
        }
    }

    /**
     * Moves both start and current offsets to offset, so the byte count for this run restarts at
     * zero.
     */
    public void restoreProgress(long offset, long remaining, long expected) {
        currentOffset = offset;
        startOffset = offset;
        totalLength = remaining;
        expectedBytes = expected;
    }

    public void setExpectedRange(long remaining, long expected) {
        totalLength = remaining;
        expectedBytes = expected;
    }

    /**
     * Returns quietly when already stopped or without a chunk; otherwise streams until end of
     * stream, the expected count is reached, or a stop or error, then checks the length.
     */
    public void download() throws BaseException {
        if (isStopped() || chunk == null) {
            return;
        }
        long contentLength = com.ss.android.socialbase.downloader.sqlutil.NetworkUtils.getContentLength(responseBody);
        // A content length of exactly zero fails at once with error 1004 before any file is
        // opened.
        if (contentLength == 0) {
            throw new EmptyResponseException(1004,
                    decrypt_string.decrypt(new int[]{62675, 167, 187, 182, 243, 176, 188, 189, 167, 182, 189, 167, 254, 191, 182, 189, 180, 167, 187, 243, 186, 160, 243, 227}));
        }
        ChunkReader readerBuffer = null;
        long chunkOffset = chunk.getStartBytes();
        long nanosStart = System.nanoTime();
        boolean timing = timingEnabled;
        // the length check only runs after the stream ended normally or an error was handled
        boolean shouldVerify = false;
        boolean isCallbackAdapter = this.responseBody instanceof NetworkCallbackAdapter;
        try {
            InputStream inputStream = null;
            outputStream = com.ss.android.socialbase.downloader.sqlutil.NetworkUtils.createOutputFile(
                    downloadInfo,
                    downloadInfo.getTempPath(),
                    downloadInfo.getTempName(),
                    settings.getIntOrDefault(
                            decrypt_string.decrypt(new int[]{18116, 162, 168, 177, 183, 172, 155, 166, 177, 162, 162, 161, 182, 155, 183, 173, 190, 161, 155, 166, 189, 176, 161}),
                            -1));
            try {
                // Seeking to currentOffset makes writes resume at the chunk's position; a seek
                // failure becomes error 1054.
                outputStream.seek(currentOffset);
            } catch (IOException e) {
                throw new BaseException(1054, e);
            }
            inputStream = responseBody.openStream();
            if (inputStream == null) {
                throw new BaseException(1042, new IOException(
                        decrypt_string.decrypt(new int[]{36515, 202, 205, 211, 214, 215, 240, 215, 209, 198, 194, 206, 131, 202, 208, 131, 205, 214, 207, 207})));
            }
            downloadInfo.updateRealStartDownloadTime();
            // createReader sets rwConcurrent, so it must run before the flag is copied into
            // downloadInfo on the next line.
            readerBuffer = createReader(inputStream);
            downloadInfo.setIsRwConcurrent(rwConcurrent);
            openLimitSpeed = downloadInfo.getOpenLimitSpeed();
            long limitIntervalMs = com.ss.android.socialbase.downloader.constants.SpeedLimit.LIMIT_INTERVAL_MS;
            // Splits the per-second byte limit into equal windows: with a 100 ms interval there
            // are 10 windows per second, each allowing a tenth of the limit.
            long windowBytes = com.ss.android.socialbase.downloader.constants.SpeedLimit.LIMIT_BYTES_PER_SEC
                    / (1000L / limitIntervalMs);
            long windowStart = System.currentTimeMillis();
            long windowReceived = 0;
            long readStart = 0;
            for (; !isStopped(); ) {
                if (timing) {
                    readStart = System.nanoTime();
                }
                com.ss.android.socialbase.downloader.config.BufferNode node = readerBuffer.read();
                if (timing) {
                    readNanos += System.nanoTime() - readStart;
                }
                int length = node.length;
                // A length of -1 marks the end of the stream, which always leads to the length
                // check.
                if (length == -1) {
                    shouldVerify = true;
                    break;
                }
                if (!downloadInfo.isIgnoreDataVerify()) {
                    // Trims the final buffer so no more than expectedBytes are written: with 1000
                    // expected, 900 already written and a 256-byte buffer, length becomes 100.
                    boolean shrinkLength = expectedBytes > (currentOffset - startOffset);
                    boolean minimumLength = expectedBytes < (currentOffset - startOffset) + length;
                    if (shrinkLength && minimumLength) {
                        length = (int) (expectedBytes - (currentOffset - startOffset));
                    }
                }
                if (timing) {
                    readStart = System.nanoTime();
                }
                outputStream.write(node.data, 0, length);
                if (timing) {
                    writeNanos += System.nanoTime() - readStart;
                }
                // The node goes back to the reader only after its data was written, since the
                // reader may reuse the buffer.
                readerBuffer.recycle(node);
                currentOffset += length;
                windowReceived += length;
                boolean needNotify;
                // Reporting and saving hold the flowController lock so pause() cannot flip the
                // flag midway through a report.
                synchronized (flowController) {
                    if (syncWrite) {
                        if (!paused) {
                            needNotify = flowController.onBytesWritten(length);
                            dispatchProgress(storage);
                            saveIfNeeded(needNotify);
                        }
                    } else {
                        needNotify = flowController.onBytesWritten(length);
                        dispatchProgress(storage);
                        saveIfNeeded(needNotify);
                    }
                }
                // Network conditions are rechecked after every buffer; a Wi-Fi-only or
                // reserve-on-Wi-Fi violation aborts with its own exception.
                if (!downloadInfo.isDownloadWithWifiValid()) {
                    throw new DownloadOnlyWifiException();
                }
                if (!downloadInfo.isPauseReserveWithWifiValid()) {
                    throw new PauseReserveOnWifiException();
                }
                // Stops once this run has written the expected amount: with 1000 expected, the
                // loop ends when currentOffset - startOffset reaches 1000.
                if (!downloadInfo.isIgnoreDataVerify() && expectedBytes >= 0 && expectedBytes <= currentOffset - startOffset) {
                    shouldVerify = true;
                    break;
                }
                // speed limit: sleep out the rest of the interval once a window's bytes are read
                if (openLimitSpeed && windowReceived > windowBytes) {
                    long now = System.currentTimeMillis();
                    long elapsed = now - windowStart;
                    // With a 100 ms interval and 30 ms elapsed, the thread sleeps 70 ms; an
                    // interrupt is printed and the loop goes on.
                    if (elapsed < limitIntervalMs) {
                        try {
                            Thread.sleep(limitIntervalMs - elapsed);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    windowStart = System.currentTimeMillis();
                    windowReceived = 0;
                }
            }
        } catch (BaseException e) {
            Logger2.warn(logTag, decrypt_string.decrypt(new int[]{22932, 252, 245, 250, 240, 248, 241, 198, 241, 231, 228, 251, 250, 231, 241, 174, 180, 214, 245, 231, 241, 209, 236, 247, 241, 228, 224, 253, 251, 250, 180, 241, 180, 169, 180}) + e);
            // When this setting is on and the handler was stopped, the error is dropped and
            // download() returns without recording it.
            if (settings.isEnabled(decrypt_string.decrypt(new int[]{49536, 233, 231, 238, 239, 242, 229, 223, 226, 225, 243, 229, 223, 229, 248, 223, 239, 238, 223, 243, 244, 239, 240, 223, 243, 244, 225, 244, 245, 243})) && isStopped()) {
                return;
            }
            if (Logger2.isDebugEnabled()) {
                e.printStackTrace();
            }
            exception = e;
            throw e;
        } catch (Throwable throwable) {
            // Any other throwable is passed to the callback adapter first, then ignored if
            // stopped, else converted by rethrowAsBaseException; if that returns without throwing,
            // the run is verified as if it had ended normally.
            if (isCallbackAdapter) {
                ((NetworkCallbackAdapter) responseBody).onError(throwable);
            }
            Logger2.warn(logTag, decrypt_string.decrypt(new int[]{58171, 83, 90, 85, 95, 87, 94, 105, 94, 72, 75, 84, 85, 72, 94, 1, 27, 94, 27, 6, 27}) + throwable);
            if (isStopped()) {
                return;
            }
            if (Logger2.isDebugEnabled()) {
                throwable.printStackTrace();
            }
            try {
                com.ss.android.socialbase.downloader.sqlutil.NetworkUtils.rethrowAsBaseException(throwable,
                        decrypt_string.decrypt(new int[]{35882, 120, 79, 89, 90, 69, 68, 89, 79, 98, 75, 68, 78, 70, 79, 88}));
            } catch (BaseException e) {
                exception = e;
                throw e;
            }
            shouldVerify = true;
        } finally {
            // Runs on every exit: disconnect, close the reader, make a final progress save, then
            // close the file even if the save throws.
            if (responseBody != null) {
                responseBody.disconnect();
            }
            if (readerBuffer != null) {
                readerBuffer.close();
            }
            try {
                if (syncWrite) {
                    synchronized (flowController) {
                        if (!paused) {
                            dispatchProgress(storage);
                            if (outputStream != null) {
                                saveProgress();
                            }
                        }
                    }
                } else {
                    dispatchProgress(storage);
                    if (outputStream != null) {
                        saveProgress();
                    }
                }
            } finally {
                com.ss.android.socialbase.downloader.sqlutil.NetworkUtils.closeQuietly(new Closeable[]{outputStream});
            }
            totalNanos = System.nanoTime() - nanosStart;
            // Reports the outcome with bytes written in this run and the timing totals, including
            // when the run was stopped or failed.
            com.ss.android.socialbase.downloader.monitor.DownloadMonitor.reportDownloadEvent(
                    settings, downloadInfo, url, this.responseBody, cancelled, paused, exception,
                    currentOffset - startOffset, totalNanos, timing, readNanos, writeNanos, saveNanos, null
            );
        }
        if (!shouldVerify) {
            return;
        }
        // A flush that failed at the last save turns a finished stream into error 1054 instead of
        // a length check.
        if (flushError != null) {
            exception = new BaseException(1054, flushError);
            throw exception;
        }
        if (downloadInfo.isIgnoreDataVerify()) {
            return;
        }
        long actualContentLength = currentOffset - startOffset;
        // A mismatch fails with 1051: with 1000 expected and only 900 written, the message carries
        // both numbers and the chunk offsets.
        if (actualContentLength >= 0
                && expectedBytes >= 0
                && expectedBytes != actualContentLength
        ) {
            String errorMsg = String.format(
                    decrypt_string.decrypt(new int[]{25809, 185, 176, 191, 181, 189, 180, 241, 181, 176, 165, 176, 241, 189, 180, 191, 182, 165, 185, 138, 244, 181, 140, 241, 240, 236, 241, 178, 190, 191, 165, 180, 191, 165, 241, 189, 180, 191, 182, 165, 185, 138, 244, 181, 140, 241, 181, 190, 166, 191, 189, 190, 176, 181, 146, 185, 164, 191, 186, 146, 190, 191, 165, 180, 191, 165, 157, 180, 191, 138, 244, 181, 140, 253, 241, 163, 176, 191, 182, 180, 138, 244, 181, 253, 241, 244, 181, 248, 241, 253, 241, 178, 164, 163, 163, 180, 191, 165, 241, 190, 183, 183, 162, 180, 165, 138, 244, 181, 140, 241, 253, 241, 185, 176, 191, 181, 189, 180, 241, 162, 165, 176, 163, 165, 241, 183, 163, 190, 188, 241, 244, 181}),
                    actualContentLength, contentLength, expectedBytes, chunkOffset, totalLength, currentOffset, startOffset);
            throw new BaseException(1051, errorMsg);
        }
    }

    /**
     * Prefetching is used only when the setting is on, the task has a single chunk and its total
     * exceeds 20 MiB (20,971,520 bytes); the slot count defaults to 4. If the PrefetchReader
     * constructor throws, the trace is printed and a SyncReader is used.
     */
    private ChunkReader createReader(InputStream inputStream) {
        int bufferSize = DownloadManager2.getWriteBufferSize();
        boolean prefetchEnabled = settings.getIntOrDefault(
                decrypt_string.decrypt(new int[]{8037, 23, 18, 58, 6, 10, 11, 6, 16, 23, 23, 0, 11, 17}),
                0) == 1;
        if (prefetchEnabled && downloadInfo.getChunkCount() == 1 && downloadInfo.getTotalBytes() > 20 * 1024 * 1024L) {
            int slots = settings.getIntOrDefault(
                    decrypt_string.decrypt(new int[]{37485, 31, 26, 50, 14, 2, 3, 14, 24, 31, 31, 8, 3, 25, 50, 0, 12, 21, 50, 15, 24, 11, 11, 8, 31, 50, 14, 2, 24, 3, 25}),
                    4);
            try {
                ChunkReader reader = new PrefetchReader(inputStream, bufferSize, slots);
                rwConcurrent = true;
                return reader;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        ChunkReader reader = new SyncReader(inputStream, bufferSize);
        rwConcurrent = false;
        return reader;
    }

    /**
     * Under the speed-limit policy only time counts and force is ignored; otherwise a save happens
     * when forced by the callback or when shouldSave passes. lastSaveTime is updated whenever
     * saveProgress is called, even when its flush fails.
     */
    private void saveIfNeeded(boolean force) {
        long now = SystemClock.uptimeMillis();
        long elapsed = now - lastSaveTime;
        if (limitSpeedEnabled) {
            boolean isForeground = downloadManager.isForeground();
            // Foreground uses the fast interval, whose default is 5000 ms, and background the slow
            // one, default 1000 ms.
            long interval = isForeground ? fastIntervalMs : slowIntervalMs;
            if (elapsed > interval) {
                saveProgress();
                lastSaveTime = now;
            }
        } else {
            long writeBytes = currentOffset - lastSavedBytes;
            boolean condition = shouldSave(writeBytes, elapsed);
            if (force || condition) {
                saveProgress();
                lastSaveTime = now;
            }
        }
    }

    public long getSavedOffset() {
        return lastSavedBytes;
    }

    /**
     * Flushes the file first; only after a successful flush is progress persisted and
     * lastSavedBytes advanced, so a failed flush leaves the last saved point unchanged.
     */
    private void saveProgress() {
        long start = 0;
        if (timingEnabled) {
            start = System.nanoTime();
        }
        boolean flushed = false;
        try {
            outputStream.flushAndSync();
            flushed = true;
            flushError = null;
        } catch (Exception e) {
            flushError = e;
        }
        if (flushed) {
            downloadInfo.updateRealDownloadTime(true);
            // With several chunks, chunk offsets go to the progress store and the whole download's
            // current bytes are synced; with one chunk, its own index and currentOffset are
            // stored. A task notifier, when present, replaces the direct store call.
            boolean multiChunk = downloadInfo.getChunkCount() > 1;
            TaskNotifier notifier = DownloadProcessRouter.getTaskNotifier(true);
            if (multiChunk) {
                dispatchProgress(progressStore);
                if (notifier != null) {
                    notifier.syncDownloadInfo(downloadInfo);
                } else {
                    progressStore.onDownloadProgress(downloadInfo.getId(), downloadInfo.getCurBytes());
                }
            } else if (notifier != null) {
                notifier.syncDownloadInfo(downloadInfo);
            } else {
                progressStore.onDownloadProgress(chunk.getChunkIndex(), currentOffset);
            }
            lastSavedBytes = currentOffset;
        }
        if (timingEnabled) {
            saveNanos += System.nanoTime() - start;
        }
    }

    /**
     * Writes currentOffset into the chunk record of target. A CacheDao target is reached only
     * through the task notifier, and nothing happens if none exists. A pending chunk reports
     * through its first sub-chunk.
     */
    private void dispatchProgress(DownloadCacheStore target) {
        if (target == null) {
            return;
        }
        TaskNotifier notifier = null;
        boolean useNotifier = false;
        if (target instanceof CacheDao) {
            notifier = DownloadProcessRouter.getTaskNotifier(true);
            if (notifier == null) {
                return;
            }
            useNotifier = true;
        }
        DownloadChunk downloadChunk;
        if (chunk.isPending()) {
            downloadChunk = chunk.findFirstSubChunk();
        } else {
            downloadChunk = chunk;
        }
        if (downloadChunk != null) {
            downloadChunk.setDownloadedBytes(currentOffset);
            if (useNotifier && notifier != null) {
                notifier.updateSubChunkOffset(downloadChunk.getChunkIndex(), downloadChunk.getChunkId(),
                        downloadChunk.getStatus(), currentOffset);
            } else {
                target.updateSubChunkOffset(downloadChunk.getChunkIndex(), downloadChunk.getChunkId(),
                        downloadChunk.getStatus(), currentOffset);
            }
            // When the chunk can start now, its cursor moves to currentOffset, or to the next
            // sibling's progress if the chunk is stalled and that sibling is further ahead.
            if (downloadChunk.canStartNow()) {
                boolean dispatched = false;
                if (downloadChunk.isStalled()) {
                    long secondaryOffset = downloadChunk.getNextSiblingProgress();
                    if (secondaryOffset > currentOffset) {
                        if (useNotifier && notifier != null) {
                            notifier.updateChunkCursor(downloadChunk.getChunkIndex(), downloadChunk.getStatus(), secondaryOffset);
                        } else {
                            target.updateChunkCursor(downloadChunk.getChunkIndex(), downloadChunk.getStatus(), secondaryOffset);
                        }
                        dispatched = true;
                    }
                }
                if (!dispatched) {
                    if (useNotifier && notifier != null) {
                        notifier.updateChunkCursor(downloadChunk.getChunkIndex(), downloadChunk.getStatus(), currentOffset);
                    } else {
                        target.updateChunkCursor(downloadChunk.getChunkIndex(), downloadChunk.getStatus(), currentOffset);
                    }
                }
            }
        } else {
            // A pending chunk with no sub-chunk still gets its cursor updated through its own
            // index and id.
            if (chunk.isPending()) {
                if (useNotifier && notifier != null) {
                    notifier.updateChunkCursor(chunk.getChunkIndex(), chunk.getChunkId(), currentOffset);
                } else {
                    target.updateChunkCursor(chunk.getChunkIndex(), chunk.getChunkId(), currentOffset);
                }
            }
        }
    }

    /**
     * Both limits must be exceeded: 100 KiB written after 300 ms does not save, nor does 32 KiB
     * after 2 seconds.
     */
    private boolean shouldSave(long writtenBytes, long elapsedMs) {
        return writtenBytes > 64 * 1024 && elapsedMs > 500;
    }
}
