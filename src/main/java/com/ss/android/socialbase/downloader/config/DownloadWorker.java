package com.ss.android.socialbase.downloader.config;

import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadRetryException;
import com.ss.android.socialbase.downloader.model.ConnectionInfo;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.NameValue;
import com.ss.android.socialbase.downloader.network.DownloadConnection;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;
import com.ss.android.socialbase.downloader.sqlutil.SpeedSampler;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Future;

/**
 * One reader of a multi-source download (RangeDownloader): asks for a range, requests it from its
 * current source, reads the body into the shared buffers and hands them to the range's writer,
 * until no range is left, it fails for good or it is cancelled. RangeDownloader may move it to
 * another source, make it reconnect, stop its range or shorten it.
 */
public class DownloadWorker implements Runnable {
    final int index;
    volatile ChunkSource chunkSource;
    volatile SegmentRange currentRange;
    volatile long connectStartTime;
    volatile long connectEndTime;
    volatile long downloadStartTime;

    private final DownloadInfo downloadInfo;
    private final SegmentCallback callback;
    private final BufferQueue buffers;
    private final SpeedSampler speedSampler = new SpeedSampler();
    private volatile Future<?> future;
    private volatile DownloadConnection connection;
    private volatile boolean cancelled;
    private volatile boolean failed;
    private volatile boolean finished;
    /** Set by reconnect and stopCurrentRange: the next failure of the read is not an error. */
    private volatile boolean interruptedOnPurpose;
    private volatile boolean stopRange;
    private volatile long rangeOffset;
    private volatile long readOffset;
    private volatile long rangeEnd;
    private volatile long downloadedBytes;
    private int retryCount;

    DownloadWorker(DownloadInfo downloadInfo, SegmentCallback callback, BufferQueue buffers, ChunkSource source, int index) {
        this.downloadInfo = downloadInfo;
        this.callback = callback;
        this.buffers = buffers;
        this.chunkSource = source;
        this.index = index;
        source.addListener(this);
    }

    void setFuture(Future<?> future) {
        this.future = future;
    }

    boolean isFailed() {
        return failed;
    }

    void setFailed(boolean failed) {
        this.failed = failed;
    }

    void setFinished(boolean finished) {
        this.finished = finished;
    }

    /** The offset this worker's request of its range began at. */
    long getRangeOffset() {
        return rangeOffset;
    }

    /** The next byte of the current range to read. */
    long getReadOffset() {
        return readOffset;
    }

    public long getCurrentOffset() {
        return readOffset;
    }

    long getDownloadedBytes() {
        return downloadedBytes;
    }

    void updateSpeed(long now) {
        speedSampler.addSample(downloadedBytes, now);
    }

    /** Bytes per second between the two times, from the samples of updateSpeed. */
    long getSpeed(long start, long end) {
        return speedSampler.getSpeed(start, end);
    }

    void onRangeReleased() {
        currentRange = null;
    }

    /** Reads from the source from now on; false when it already does. */
    synchronized boolean switchSource(ChunkSource source) {
        if (source == null || source == chunkSource) {
            return false;
        }
        chunkSource.removeListener(this);
        source.addListener(this);
        chunkSource = source;
        return true;
    }

    /** Drops the connection; the current range is asked again (from the current source). */
    void reconnect() {
        interruptedOnPurpose = true;
        closeConnection();
    }

    /** Leaves the current range; with drop the connection is closed at once. */
    void stopCurrentRange(boolean drop) {
        stopRange = true;
        if (drop) {
            interruptedOnPurpose = true;
            closeConnection();
        }
    }

    /** Makes the range end at end (inclusive), unless more than that was read already. */
    synchronized boolean trySetEndOffset(long end) {
        if (readOffset > end + 1) {
            return false;
        }
        rangeEnd = end;
        return true;
    }

    void cancel() {
        cancelled = true;
        closeConnection();
        Future<?> f = future;
        if (f != null) {
            f.cancel(false);
        }
    }

    private void closeConnection() {
        DownloadConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
    }

    @Override
    public void run() {
        callback.onWorkerStarted(this);
        try {
            while (!cancelled) {
                ChunkSource source = chunkSource;
                SegmentRange range = callback.requestRange(this, source);
                if (range == null) {
                    break;
                }
                currentRange = range;
                try {
                    readRange(range, source);
                    retryCount = 0;
                } catch (SegmentException e) {
                    // RangeDownloader refused to bind the range before a byte of it was read (another
                    // reader has it or has read past it): no transfer error, the next range is asked.
                } catch (BaseException e) {
                    if (cancelled) {
                        break;
                    }
                    if (!interruptedOnPurpose) {
                        retryCount++;
                        if (retryCount > downloadInfo.getRetryCount()) {
                            callback.onWorkerError(this, source, range, e);
                            break;
                        }
                        callback.shouldRetry(this, source, range, e, retryCount, downloadInfo.getRetryCount());
                    }
                } catch (DownloadRetryException e) {
                    callback.shouldRetry(this, source, range, new BaseException(1047, "retry"), retryCount,
                            downloadInfo.getRetryCount());
                } catch (RuntimeException e) {
                    // A failure beside the transfer (the file can't be opened) ends this worker.
                    callback.onWorkerError(this, source, range, new BaseException(1000, NetworkUtils.getErrorMessage(e, "range")));
                    break;
                } finally {
                    endConnection();
                    callback.releaseRange(this, range);
                    callback.recycleRange(this, range);
                    interruptedOnPurpose = false;
                    stopRange = false;
                }
            }
        } finally {
            chunkSource.removeListener(this);
            callback.onWorkerFinished(this);
        }
    }

    private void readRange(SegmentRange range, ChunkSource source) throws BaseException, DownloadRetryException {
        rangeOffset = range.getEffectiveOffset();
        readOffset = rangeOffset;
        rangeEnd = range.getEndOffset();
        connectStartTime = System.currentTimeMillis();
        connectEndTime = 0;
        List<NameValue> headers = NetworkUtils.buildRequestHeaders(downloadInfo.getExtraHeaders(), null, rangeOffset,
                rangeEnd > 0 ? rangeEnd : 0);
        ConnectionInfo info;
        try {
            connection = DownloadManager2.downloadWithConnectionFallback(downloadInfo.isNeedDefaultHttpServiceBackUp(),
                    (int) downloadInfo.getMaxBytes(), source.url, source.name, headers, 0, false, downloadInfo);
            if (connection == null) {
                throw new BaseException(1022, "connection is null");
            }
            info = new ConnectionInfo(source.url, connection);
        } catch (BaseException e) {
            throw e;
        } catch (Throwable e) {
            NetworkUtils.rethrowAsBaseException(e, "range connection");
            return;
        } finally {
            connectEndTime = System.currentTimeMillis();
        }
        callback.completeRange(this, range, source, info);
        callback.validateRange(this, range);
        synchronized (this) {
            // Binding may have ended the range before the next range in use.
            long bound = range.getEndOffset();
            if (bound > 0 && (rangeEnd <= 0 || bound < rangeEnd)) {
                rangeEnd = bound;
            }
        }
        BufferReader writer = callback.executeRange(this, range);
        if (downloadStartTime <= 0) {
            downloadStartTime = System.currentTimeMillis();
        }
        try {
            InputStream in = connection.openStream();
            while (!cancelled && !stopRange) {
                long end = rangeEnd;
                long left = end > 0 ? end + 1 - readOffset : Long.MAX_VALUE;
                if (left <= 0) {
                    break;
                }
                BufferNode node = buffers.takeReady();
                int read;
                try {
                    read = in.read(node.data, 0, (int) Math.min(node.data.length, left));
                } catch (Throwable e) {
                    buffers.pushReady(node);
                    throw e;
                }
                if (read == -1) {
                    buffers.pushReady(node);
                    break;
                }
                synchronized (this) {
                    // The range may have been shortened (trySetEndOffset) during the read: the bytes
                    // past its new end are the next range's.
                    if (rangeEnd > 0 && readOffset + read > rangeEnd + 1) {
                        read = (int) (rangeEnd + 1 - readOffset);
                    }
                    readOffset += read;
                }
                if (read <= 0) {
                    buffers.pushReady(node);
                    break;
                }
                node.length = read;
                writer.write(node);
                downloadedBytes += read;
                source.addBytes(read);
            }
        } catch (BaseException e) {
            throw e;
        } catch (Throwable e) {
            if (cancelled || interruptedOnPurpose) {
                return;
            }
            NetworkUtils.rethrowAsBaseException(e, "range read");
        } finally {
            finishWriter(writer);
        }
    }

    /** A buffer of length -1 tells the writer thread that the range's writer is done. */
    private void finishWriter(BufferReader writer) {
        try {
            BufferNode end = buffers.takeReady();
            end.length = -1;
            writer.write(end);
        } catch (Throwable ignored) {
            // The queue is closed: the writer thread has ended and closed every writer itself.
        }
    }

    private void endConnection() {
        DownloadConnection current = connection;
        connection = null;
        if (current != null) {
            current.end();
        }
    }

    @Override
    public String toString() {
        return "DownloadWorker{" + index + "}";
    }
}
