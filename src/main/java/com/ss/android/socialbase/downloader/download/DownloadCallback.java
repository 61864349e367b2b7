package com.ss.android.socialbase.downloader.download;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.ResultCode;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.network.DownloadConnection;
import com.ss.android.socialbase.downloader.network.HeadResponse;

/**
 * How the chunk workers of a download report to the task that runs them (DownloadTaskRunner):
 * bytes written, the next chunk to take, failures and retries; from a multi-source download
 * (RangeDownloader) also its first response and its length.
 */
public interface DownloadCallback {
    /** The first answer of a multi-source download, to a request from offset. */
    void onFirstResponse(String url, HeadResponse response, long offset);

    /** The length of a multi-source download is known (0 or less: unknown). */
    void onTotalLength(long totalLength);

    /** Bytes were written to the file; true asks for the progress to be saved now. */
    boolean onBytesWritten(long length);

    /** The next chunk for a worker that finished chunkIndex, or null when none is left. */
    DownloadChunk getNextChunk(int chunkIndex);

    void onWorkerFinished(DownloadWorker worker);

    /** The connection answered with a status outside 2xx. */
    void onBadResponse(DownloadConnection connection);

    boolean canRetry(BaseException e);

    ResultCode onRetry(BaseException e, long retryBytes);

    ResultCode onChunkRetry(DownloadChunk chunk, BaseException e, long retryBytes);

    void onChunkDowngradeRetry(BaseException e);

    /** A failure a retry cannot mend; afterRetry: retries were tried first. */
    void onUnrecoverableError(BaseException e, boolean afterRetry);

    void onError(BaseException e);
}
