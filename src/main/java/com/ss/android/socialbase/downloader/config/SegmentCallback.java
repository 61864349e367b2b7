package com.ss.android.socialbase.downloader.config;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadRetryException;
import com.ss.android.socialbase.downloader.model.ConnectionInfo;

/**
 * What a range reader (DownloadWorker) asks of RangeDownloader: a range to read, the checks and
 * binding once its response arrived, the writer for the range's bytes, and the end of the range,
 * of an attempt or of the reader.
 */
interface SegmentCallback {
    void onWorkerStarted(DownloadWorker worker);

    /** The next range to read from the source; null when nothing is left (or the download stops). */
    SegmentRange requestRange(DownloadWorker worker, ChunkSource source);

    /** Gives back a range got from requestRange once the worker is done with it. */
    void recycleRange(DownloadWorker worker, SegmentRange range);

    /** The response to the range's request arrived: it is checked against the range and the first answer. */
    void completeRange(DownloadWorker worker, SegmentRange range, ChunkSource source, ConnectionInfo info)
            throws BaseException, DownloadRetryException;

    /** Binds the checked range to the worker: its owner until releaseRange. */
    void validateRange(DownloadWorker worker, SegmentRange range) throws BaseException;

    /** Where the range's bytes go. */
    BufferReader executeRange(DownloadWorker worker, SegmentRange range) throws BaseException;

    /** The worker stops reading the range; its offset is kept in the range. */
    void releaseRange(DownloadWorker worker, SegmentRange range);

    /** The worker gives up after e. */
    void onWorkerError(DownloadWorker worker, ChunkSource source, SegmentRange range, BaseException e);

    /** An attempt failed with e and the worker tries again (maybe from another source). */
    void shouldRetry(DownloadWorker worker, ChunkSource source, SegmentRange range, BaseException e, int retryCount, int retryDelay);

    void onWorkerFinished(DownloadWorker worker);
}
