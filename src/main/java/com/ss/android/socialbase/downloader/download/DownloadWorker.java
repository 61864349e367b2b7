/*
 * Downloads chunks of one task on a worker thread: it finishes one chunk, then asks the callback
 * for the next, until none is left or the worker is paused or canceled. For each chunk it opens a
 * connection (or uses the one passed in), checks the response code, and hands the stream to a
 * DownloadResponseHandler. Failures go to the callback, which picks retry, chunk downgrade or a
 * final error. cancel and pause come from other threads; they set volatile flags that are checked
 * between steps and are forwarded to the current handler. Every exit from run ends the connection
 * and calls onWorkerFinished.
 */
package com.ss.android.socialbase.downloader.download;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadCacheStore;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.DownloadResponseHandler;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.ResultCode;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.NameValue;
import com.ss.android.socialbase.downloader.network.DownloadConnection;
import com.ss.android.socialbase.downloader.sqlutil.FeatureSwitch;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.io.IOException;
import java.util.List;

public class DownloadWorker implements Runnable {
    private static final String TAG = "f";

    private final DownloadCallback callback;
    private final DownloadTask task;
    private DownloadInfo downloadInfo;
    private DownloadConnection connection;
    private DownloadChunk initialChunk;
    private DownloadChunk currentChunk;
    private DownloadCacheStore downloadDao;
    /**
     * canceled, paused and responseHandler are written by cancel/pause on other threads and read
     * by the worker thread, hence volatile.
     */
    private volatile boolean canceled;
    private volatile boolean paused;
    private volatile DownloadResponseHandler responseHandler;
    /**
     * True only for an attempt that uses a connection the worker already holds; the response-code
     * check is then skipped.
     */
    private boolean reuseConnection = false;

    public DownloadWorker(DownloadChunk downloadChunk, DownloadTask downloadTask, DownloadCallback downloadCallback) {
        this.initialChunk = downloadChunk;
        this.task = downloadTask;
        if (downloadTask != null) {
            this.downloadInfo = downloadTask.getDownloadInfo();
        }
        this.callback = downloadCallback;
        this.downloadDao = DownloadManager2.getDownloadCache();
        // Registers this worker so the chunk can call onProgress; run registers again for each
        // later chunk.
        this.initialChunk.setListener(this);
    }

    public DownloadWorker(DownloadChunk downloadChunk, DownloadTask downloadTask, DownloadConnection downloadConnection, DownloadCallback downloadCallback) {
        this(downloadChunk, downloadTask, downloadCallback);
        this.connection = downloadConnection;
    }

    private String getUrl() {
        return this.downloadInfo.getConnectionUrl();
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.currentChunk = this.initialChunk;
        try {
            while (true) {
                // Each chunk from getNextChunk must report progress to this worker, so the
                // listener is set before every download.
                this.currentChunk.setListener(this);
                if (!downloadChunk(this.currentChunk)) {
                    this.currentChunk.setPaused(false);
                    return;
                }
                this.currentChunk.setPaused(false);
                if (isStopped()) {
                    return;
                }
                // The callback picks the next chunk from the id of the one just finished; null
                // ends the loop.
                this.currentChunk = this.callback.getNextChunk(this.currentChunk.getChunkId());
                if (isStopped() || this.currentChunk == null) {
                    return;
                }
                try {
                    // Waits 50 ms between chunks; an interrupt is only logged and the loop goes
                    // on.
                    Thread.sleep(50);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        } finally {
            // currentChunk may be a chunk that was never downloaded if the worker stopped right
            // after getNextChunk; its paused flag is still cleared.
            DownloadChunk chunk = this.currentChunk;
            if (chunk != null) {
                chunk.setPaused(false);
            }
            endConnection();
            this.callback.onWorkerFinished(this);
        }
    }

    /**
     * Passes the new expected byte range to the live handler; before the first handler exists the
     * call does nothing.
     */
    public void onProgress(long start, long end) {
        DownloadResponseHandler downloadResponseHandler = this.responseHandler;
        if (downloadResponseHandler != null) {
            downloadResponseHandler.setExpectedRange(start, end);
        }
    }

    // 下载单个分片，返回 true 时继续下载下一个分片
    private boolean downloadChunk(DownloadChunk chunk) {
        while (true) {
            DownloadChunk hostChunk;
            // A host chunk is used only when the chunk is not pending, can start now and shares
            // its chunk id with the host; otherwise the chunk's own offsets are used.
            if (chunk.isPending() || !chunk.canStartNow() || (hostChunk = chunk.getHostChunk()) == null
                    || hostChunk.getChunkId() != chunk.getChunkId()) {
                hostChunk = null;
            }
            // A stalled host counts as success, so run moves to the next chunk without connecting.
            if (hostChunk != null && hostChunk.isStalled()) {
                return true;
            }
            long startOffset = chunk.getCurrentOffset();
            long endOffset = chunk.getEndOffset();
            long syncOffset = chunk.getCurrentOffset();
            // Example: a host at offset 1000 with end 1999 makes this attempt request bytes 1000
            // to 1999, and 1000 becomes the rollback point.
            if (hostChunk != null) {
                syncOffset = hostChunk.getCurrentOffset();
                startOffset = hostChunk.getCurrentOffset();
                endOffset = hostChunk.getEndOffset();
            }
            boolean handlerCreated = false;
            boolean stopped = false;
            try {
                if (isStopped()) {
                    break;
                }
                String url = getUrl();
                // 构造时已传入连接则直接复用
                this.reuseConnection = this.connection != null;
                chunk.setReady(this.reuseConnection);
                try {
                    if (!this.reuseConnection) {
                        List<NameValue> headers = NetworkUtils.buildRequestHeaders(this.downloadInfo.getExtraHeaders(),
                                this.downloadInfo.geteTag(), startOffset, endOffset);
                        // Adds a header whose value is the chunk id.
                        headers.add(new NameValue(decrypt_string.decrypt(new int[]{14316, 175, 132, 153, 130, 135, 193,
                                165, 130, 136, 137, 148}), String.valueOf(chunk.getChunkId())));
                        NetworkUtils.appendInfoHeaders(headers, this.downloadInfo);
                        NetworkUtils.appendExtraInfoHeaders(headers, this.downloadInfo);
                        this.connection = DownloadManager2.downloadWithConnection(this.downloadInfo.isNeedDefaultHttpServiceBackUp(),
                                (int) this.downloadInfo.getMaxBytes(), url, headers);
                    }
                } catch (BaseException e) {
                    throw e;
                } catch (Throwable e) {
                    // Turns any other failure into a BaseException; the finally block below still
                    // inspects the connection.
                    NetworkUtils.rethrowAsBaseException(e, decrypt_string.decrypt(new int[]{8956, 191, 148, 137, 146,
                            151, 174, 137, 146, 146, 157, 158, 144, 153, 191, 147, 146, 146, 153, 159, 136, 149, 147,
                            146}));
                } finally {
                    // Runs even when opening threw, so any connection object with a status outside
                    // 200 to 299 is reported to onBadResponse.
                    DownloadConnection currentConnection = this.connection;
                    if (currentConnection != null && this.callback != null) {
                        try {
                            int responseCode = currentConnection.getResponseCode();
                            if (responseCode < 200 || responseCode >= 300) {
                                this.callback.onBadResponse(this.connection);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A pause or cancel during connecting skips the download; stopped makes this
                // method return false, and run then exits.
                if (isStopped()) {
                    stopped = true;
                } else {
                    if (this.connection == null) {
                        throw new BaseException(1022, new IOException(decrypt_string.decrypt(new int[]{45481, 205,
                                198, 222, 199, 197, 198, 200, 205, 137, 202, 200, 199, 142, 221, 137, 202, 198, 199,
                                221, 192, 199, 220, 204, 133, 137, 202, 193, 220, 199, 194, 137, 202, 198, 199, 199,
                                204, 202, 221, 192, 198, 199, 137, 192, 218, 137, 199, 220, 197, 197})));
                    }
                    // A connection passed in from outside is not checked here, because its status
                    // was read when it was created.
                    if (!this.reuseConnection) {
                        try {
                            int responseCode = this.connection.getResponseCode();
                            if (!NetworkUtils.isValidResponseCode(responseCode)) {
                                throw new BaseException(1002, String.format(decrypt_string.decrypt(new int[]{50911, 151,
                                        171, 171, 175, 255, 173, 186, 172, 175, 176, 177, 172, 186, 255, 186, 173, 173,
                                        176, 173, 255, 243, 255, 188, 176, 187, 186, 255, 182, 172, 255, 229, 255, 250,
                                        172, 255}), String.valueOf(responseCode)));
                            }
                        } catch (BaseException e) {
                            throw e;
                        } catch (Throwable e) {
                            NetworkUtils.rethrowAsBaseException(e, decrypt_string.decrypt(new int[]{24903, 4, 47, 50,
                                    41, 44, 21, 50, 41, 41, 38, 37, 43, 34, 0, 34, 51, 21, 34, 52, 55, 40, 41, 52, 34,
                                    4, 40, 35, 34}));
                        }
                    }
                    this.responseHandler = new DownloadResponseHandler(this.downloadInfo, url, this.connection, chunk, this.callback);
                    // cancel and pause forward only to a handler that already exists, so a request
                    // that came while connecting is applied here.
                    if (this.canceled) {
                        this.responseHandler.cancel();
                    }
                    if (this.paused) {
                        this.responseHandler.pause();
                    }
                    if (hostChunk != null) {
                        long contentLength = hostChunk.getRemainingBytes(false);
                        // An end of 0 means open-ended, so the host's remaining bytes are used;
                        // for 1000 to 1999 the length is 1999 - 1000 + 1 = 1000.
                        if (endOffset != 0 && endOffset >= startOffset) {
                            contentLength = endOffset - startOffset + 1;
                        }
                        this.responseHandler.restoreProgress(hostChunk.getCurrentOffset(), hostChunk.getEndOffset(), contentLength);
                    }
                    // Set just before download so the retry path knows bytes may have been written
                    // and need rolling back.
                    handlerCreated = true;
                    this.responseHandler.download();
                }
            } catch (BaseException e) {
                try {
                    // An error that comes with a stop request counts as success; run then sees the
                    // flag and exits.
                    if (isStopped()) {
                        return true;
                    }
                    if (NetworkUtils.isUnrecoverable(e)) {
                        this.callback.onUnrecoverableError(e, false);
                        return false;
                    }
                    if (this.callback.canRetry(e)) {
                        if (NetworkUtils.isUnrecoverableAfterRetry(e)) {
                            this.callback.onUnrecoverableError(e, true);
                            return false;
                        }
                        // 重试前回退已写入但未同步的字节
                        long retryBytes = 0;
                        if (handlerCreated) {
                            if (this.responseHandler == null) {
                                this.callback.onError(e);
                                return false;
                            }
                            if (FeatureSwitch.isEnabled(32)) {
                                retryBytes = this.responseHandler.getCurrentOffset() - this.responseHandler.getSavedOffset();
                                if (retryBytes > 0) {
                                    syncChunkOffset(chunk, this.responseHandler.getSavedOffset());
                                } else if (retryBytes < 0) {
                                    retryBytes = 0;
                                }
                            } else {
                                // Without switch 32 the chunk returns to the offset read before
                                // this attempt, and every byte downloaded since then is counted
                                // for retry.
                                retryBytes = this.responseHandler.getCurrentOffset() - syncOffset;
                                syncChunkOffset(chunk, syncOffset);
                            }
                        }
                        // Switch 16 chooses the per-chunk retry callback; a RETURN result gives up
                        // on this chunk.
                        if ((FeatureSwitch.isEnabled(16) ? this.callback.onChunkRetry(chunk, e, retryBytes)
                                : this.callback.onRetry(e, retryBytes)) == ResultCode.RETURN) {
                            return false;
                        }
                        // Marks the chunk not ready and drops the connection; continue reads the
                        // offsets again and reconnects.
                        chunk.setReady(false);
                        endConnection();
                        continue;
                    }
                    // Downgrade is tried at most once per download and only when more than one
                    // chunk is in use.
                    if (this.downloadInfo.isNeedChunkDowngradeRetry()
                            && !this.downloadInfo.isChunkDowngradeRetryUsed()
                            && this.downloadInfo.getChunkCount() > 1
                            && NetworkUtils.isChunkDowngradeError(e, this.downloadInfo)) {
                        this.callback.onChunkDowngradeRetry(e);
                        return false;
                    }
                    this.callback.onError(e);
                    return false;
                } finally {
                    // Runs on every path out of this handler, including the continue used to
                    // retry.
                    endConnection();
                }
            } catch (Throwable e) {
                try {
                    if (isStopped()) {
                        return true;
                    }
                    try {
                        // Converts the throwable to a BaseException so onError always gets that
                        // type.
                        NetworkUtils.rethrowAsBaseException(e, decrypt_string.decrypt(new int[]{64801, 69, 78, 86, 79,
                                77, 78, 64, 69, 98, 73, 84, 79, 74, 104, 79, 79, 68, 83}));
                    } catch (BaseException baseException) {
                        this.callback.onError(baseException);
                    }
                    return false;
                } finally {
                    endConnection();
                }
            }
            // A stop after connecting leaves stopped set and returns false; a finished download
            // returns true.
            endConnection();
            return !stopped;
        }
        // Reached only by the break, when the worker was stopped before an attempt began.
        endConnection();
        return false;
    }

    // 将分片当前偏移设为指定位置并同步到 DownloadCacheStore
    private void syncChunkOffset(DownloadChunk chunk, long offset) {
        DownloadChunk targetChunk;
        if (!chunk.isPending()) {
            targetChunk = chunk.getHostChunk();
        } else {
            targetChunk = chunk;
        }
        if (targetChunk != null) {
            if (targetChunk.getChunkId() == 0) {
                this.downloadInfo.increaseCurBytes(offset - targetChunk.getCurrentOffset());
            }
            targetChunk.setDownloadedBytes(offset);
            this.downloadDao.updateChunkCursor(targetChunk.getChunkIndex(), targetChunk.getChunkId(), offset);
            return;
        }
        if (!chunk.isPending()) {
            this.downloadDao.updateSubChunkOffset(chunk.getChunkIndex(), chunk.getChunkId(), chunk.getStatus(), offset);
        }
    }

    /**
     * Safe to call repeatedly: the field is cleared, so later calls do nothing and the next
     * attempt opens a new connection.
     */
    private void endConnection() {
        DownloadConnection currentConnection = this.connection;
        if (currentConnection != null) {
            currentConnection.end();
            this.connection = null;
        }
    }

    private boolean isStopped() {
        return this.canceled || this.paused;
    }

    /**
     * The flag is set before forwarding, so a handler created later still sees it through the
     * check in downloadChunk.
     */
    public void cancel() {
        this.canceled = true;
        DownloadResponseHandler downloadResponseHandler = this.responseHandler;
        if (downloadResponseHandler != null) {
            downloadResponseHandler.cancel();
        }
    }

    public void pause() {
        this.paused = true;
        DownloadResponseHandler downloadResponseHandler = this.responseHandler;
        if (downloadResponseHandler != null) {
            downloadResponseHandler.pause();
        }
    }
}
