package com.ss.android.socialbase.downloader.download;

import android.os.Handler;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.config.DownloadConfig2;
import com.ss.android.socialbase.downloader.config.RangeDownloader;
import com.ss.android.socialbase.downloader.config.SegmentRange;
import com.ss.android.socialbase.downloader.depend.DiskSpaceCallback;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.downloader.ChunkAdjustCalculator;
import com.ss.android.socialbase.downloader.downloader.ChunkCntCalculator;
import com.ss.android.socialbase.downloader.downloader.DownloadCacheStore;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.DownloadStatusHandler;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.InsufficientSpaceException;
import com.ss.android.socialbase.downloader.exception.ResultCode;
import com.ss.android.socialbase.downloader.impls.DownloadProcessRouter;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.NameValue;
import com.ss.android.socialbase.downloader.network.DownloadConnection;
import com.ss.android.socialbase.downloader.network.HeadResponse;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Runs one download on a download pool thread: opens the first connection, learns the length and
 * whether ranges are served, checks the free space, then reads the file through one DownloadWorker
 * (or the stored chunks' remainders to resume), or, when it is split into several ranges, through
 * a RangeDownloader; then reports the end through DownloadStatusHandler: verified and moved into
 * place (-3), paused (-2), removed (-7) or failed.
 */
public class DownloadTaskRunner implements Runnable, DownloadCallback {
    private static final String TAG = "DownloadTaskRunner";
    /** How long a download waits for its disk-space handler to free space. */
    private static final long SPACE_WAIT_MS = 30000;

    private final DownloadTask task;
    private final DownloadInfo downloadInfo;
    private final DownloadStatusHandler statusHandler;
    private final DownloadCacheStore downloadCache;
    private final List<DownloadWorker> workers = new ArrayList<>();
    private volatile Future future;
    private volatile boolean running;
    private volatile boolean paused;
    private volatile boolean canceled;
    private volatile BaseException error;
    private volatile CountDownLatch workersDone;
    private volatile RangeDownloader rangeDownloader;
    private int retryCount;

    public DownloadTaskRunner(DownloadTask task, Handler mainHandler) {
        this.task = task;
        this.downloadInfo = task.getDownloadInfo();
        this.statusHandler = new DownloadStatusHandler(task, mainHandler);
        this.downloadCache = DownloadManager2.getDownloadCache();
    }

    public int getTaskId() {
        return downloadInfo != null ? downloadInfo.getId() : 0;
    }

    public DownloadTask getTask() {
        return task;
    }

    public Future getFuture() {
        return future;
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    public boolean isRunning() {
        return running;
    }

    /** The task is handed to its pool: its record is stored and it reports status 1. */
    public void markStart() {
        running = true;
        downloadCache.updateDownloadInfo(downloadInfo);
        statusHandler.start();
    }

    /** A new speed limit (bytes per second) for the running download. */
    public void notifyProgress(long throttleSpeed) {
        downloadInfo.setThrottleNetSpeed(throttleSpeed);
    }

    public void pause() {
        paused = true;
        stopWorkers(false);
    }

    public void cancel() {
        canceled = true;
        stopWorkers(true);
    }

    private void stopWorkers(boolean cancel) {
        RangeDownloader ranged = rangeDownloader;
        if (ranged != null) {
            if (cancel) {
                ranged.cancel();
            } else {
                ranged.pause();
            }
        }
        synchronized (workers) {
            for (DownloadWorker worker : workers) {
                if (cancel) {
                    worker.cancel();
                } else {
                    worker.pause();
                }
            }
        }
    }

    private boolean isStopped() {
        return paused || canceled;
    }

    @Override
    public void run() {
        running = true;
        try {
            if (!isStopped()) {
                statusHandler.resume();
                download();
            }
            finish();
        } catch (Throwable e) {
            Logger2.error(TAG, "run " + e);
            statusHandler.onError(e instanceof BaseException ? (BaseException) e
                    : new BaseException(1000, NetworkUtils.getErrorMessage(e, "run")));
        } finally {
            running = false;
        }
    }

    private void download() throws BaseException {
        boolean started = downloadInfo.getCurBytes() > 0 && downloadInfo.getTotalBytes() > 0;
        List<SegmentRange> segments = downloadCache.getSegments(downloadInfo.getId());
        if (started && segments != null && !segments.isEmpty()) {
            // A ranged download goes on from its stored ranges.
            checkFreeSpace();
            runRanges(segments);
            return;
        }
        List<DownloadChunk> chunks = downloadCache.getDownloadChunks(downloadInfo.getId());
        if (started && chunks != null && !chunks.isEmpty()) {
            // A stored split goes on where it stopped: each chunk asks for the bytes it still
            // lacks, and its handler expects just those.
            List<DownloadChunk> remainders = new ArrayList<>();
            for (DownloadChunk chunk : chunks) {
                DownloadChunk remainder = remainderOf(chunk);
                if (remainder != null) {
                    remainders.add(remainder);
                }
            }
            if (!remainders.isEmpty()) {
                checkFreeSpace();
                runWorkers(remainders, null);
            }
            return;
        }
        NetworkUtils.deleteTempFile(downloadInfo.getTempPath(), downloadInfo.getTempName());
        downloadInfo.setCurBytes(0);
        downloadCache.deleteDownloadChunks(downloadInfo.getId());
        downloadCache.removeSegments(downloadInfo.getId());
        DownloadConnection connection;
        int code;
        while (true) {
            try {
                connection = openFirstConnection();
                code = responseCode(connection);
                break;
            } catch (BaseException e) {
                // A network failure of the first request is retried like a chunk's.
                if (!canRetry(e) || onRetry(e, 0) == ResultCode.RETURN) {
                    throw e;
                }
            }
        }
        if (!NetworkUtils.isValidResponseCode(code)) {
            connection.end();
            throw new BaseException(1002, "http response error, code is " + code);
        }
        boolean rangeServed = NetworkUtils.hasAcceptRanges(code, connection.getHeader("Accept-Ranges"));
        long totalBytes = code == 206 ? NetworkUtils.parseContentLength(connection.getHeader("Content-Range"))
                : NetworkUtils.getContentLength(connection);
        statusHandler.onHeadersReceived(totalBytes, connection.getHeader("ETag"), null);
        DownloadProcessRouter.getInstance().setResumable(downloadInfo.getId(), rangeServed);
        try {
            checkFreeSpace();
        } catch (BaseException e) {
            connection.end();
            throw e;
        }
        if (isStopped()) {
            connection.end();
            return;
        }
        int chunkCount = 1;
        if (rangeServed && totalBytes > 0) {
            ChunkCntCalculator cntCalculator = DownloadManager2.getChunkCntCalculator();
            ChunkAdjustCalculator adjustCalculator = DownloadManager2.getChunkAdjustCalculator();
            chunkCount = Math.max(1, adjustCalculator.adjustChunkCount(cntCalculator.calculateChunkCount(totalBytes)));
        }
        downloadInfo.setChunkCount(chunkCount);
        if (chunkCount > 1) {
            // Split into several ranges: the RangeDownloader requests them over its own
            // connections.
            connection.end();
            downloadCache.updateDownloadInfo(downloadInfo);
            runRanges(null);
            return;
        }
        List<DownloadChunk> newChunks = new ArrayList<>();
        long chunkSize = chunkCount > 1 ? totalBytes / chunkCount : totalBytes;
        for (int i = 0; i < chunkCount; i++) {
            long start = i * chunkSize;
            boolean last = i == chunkCount - 1;
            long end = last ? (totalBytes > 0 && chunkCount > 1 ? totalBytes - 1 : 0) : start + chunkSize - 1;
            long length = totalBytes <= 0 ? -1 : (last ? totalBytes - start : chunkSize);
            DownloadChunk chunk = new DownloadChunk.Builder(downloadInfo.getId()).withChunkId(i).withStartBytes(start)
                    .withDownloadedBytes(start).withProgressBytes(start).withEndBytes(end).withLength(length).build();
            newChunks.add(chunk);
            downloadCache.addDownloadChunk(chunk);
        }
        downloadCache.updateDownloadInfo(downloadInfo);
        runWorkers(newChunks, connection);
    }

    /** The part of a stored chunk still to fetch, from its offset on; null when none is left. */
    private static DownloadChunk remainderOf(DownloadChunk chunk) {
        long offset = chunk.getCurrentOffset();
        long done = offset - chunk.getStartBytes();
        long length = chunk.getMinIncrement();
        if (length > 0 && done >= length) {
            return null;
        }
        if (done <= 0) {
            return chunk;
        }
        return new DownloadChunk.Builder(chunk.getChunkIndex()).withChunkId(chunk.getChunkId()).withStartBytes(offset)
                .withDownloadedBytes(offset).withProgressBytes(offset).withEndBytes(chunk.getEndOffset())
                .withLength(length > 0 ? length - done : -1).build();
    }

    /**
     * The bytes still to come must fit on the disk: when they don't, the task's disk-space handler
     * may free space (the download goes on once it says so within SPACE_WAIT_MS), else the
     * download fails with 1006. A pause or cancel during the wait returns at once.
     */
    private void checkFreeSpace() throws BaseException {
        long needed = downloadInfo.getTotalBytes() - downloadInfo.getCurBytes();
        if (downloadInfo.getTotalBytes() <= 0 || needed <= 0) {
            return;
        }
        long available = NetworkUtils.getAvailableSpaceBytes(downloadInfo.getTempPath());
        if (available >= needed) {
            return;
        }
        DiskSpaceHandler handler = task.getDiskSpaceHandler();
        final CountDownLatch spaceReady = new CountDownLatch(1);
        DiskSpaceCallback callback = new DiskSpaceCallback() {
            @Override
            public void onSpaceReady() {
                spaceReady.countDown();
            }
        };
        if (handler == null || !handler.onLowDiskSpace(downloadInfo.getCurBytes(), needed, callback)) {
            throw new InsufficientSpaceException(available, needed);
        }
        // The wait ends when the download is stopped (the caller then leaves) or after a limit.
        long deadline = System.currentTimeMillis() + SPACE_WAIT_MS;
        try {
            while (!spaceReady.await(100, TimeUnit.MILLISECONDS)) {
                if (isStopped()) {
                    return;
                }
                if (System.currentTimeMillis() >= deadline) {
                    throw new InsufficientSpaceException(available, needed);
                }
            }
        } catch (InterruptedException e) {
            throw new InsufficientSpaceException(available, needed);
        }
    }

    /** Reads the file over several ranges at once (saved: the ranges to go on from, or null). */
    private void runRanges(List<SegmentRange> saved) throws BaseException {
        RangeDownloader ranged = new RangeDownloader(downloadInfo, DownloadConfig2.fromJson(new JSONObject()), this);
        rangeDownloader = ranged;
        if (isStopped()) {
            return;
        }
        try {
            ranged.download(saved);
        } catch (InterruptedException e) {
            pause();
        }
    }

    private static int responseCode(DownloadConnection connection) throws BaseException {
        try {
            return connection.getResponseCode();
        } catch (Throwable e) {
            connection.end();
            NetworkUtils.rethrowAsBaseException(e, "response code");
            return 0;
        }
    }

    private DownloadConnection openFirstConnection() throws BaseException {
        List<NameValue> headers = NetworkUtils.buildRequestHeaders(downloadInfo.getExtraHeaders(), null, 0, 0);
        try {
            DownloadConnection connection = DownloadManager2.downloadWithConnection(downloadInfo.isNeedDefaultHttpServiceBackUp(),
                    (int) downloadInfo.getMaxBytes(), downloadInfo.getConnectionUrl(), headers);
            if (connection == null) {
                throw new BaseException(1022, "download can't continue, connection is null");
            }
            return connection;
        } catch (BaseException e) {
            throw e;
        } catch (Throwable e) {
            NetworkUtils.rethrowAsBaseException(e, "first connection");
            return null;
        }
    }

    /** The first chunk reads the first connection when there is one; the others run on the chunk pool. */
    private void runWorkers(List<DownloadChunk> chunks, DownloadConnection firstConnection) {
        workersDone = new CountDownLatch(chunks.size());
        List<DownloadWorker> created = new ArrayList<>();
        for (int i = 0; i < chunks.size(); i++) {
            DownloadChunk chunk = chunks.get(i);
            created.add(i == 0 && firstConnection != null ? new DownloadWorker(chunk, task, firstConnection, this)
                    : new DownloadWorker(chunk, task, this));
        }
        synchronized (workers) {
            workers.clear();
            workers.addAll(created);
        }
        if (isStopped()) {
            stopWorkers(canceled);
        }
        ExecutorService chunkPool = DownloadManager2.getChunkThreadExecutor();
        for (int i = 1; i < created.size(); i++) {
            if (chunkPool != null) {
                chunkPool.execute(created.get(i));
            } else {
                created.get(i).run();
            }
        }
        created.get(0).run();
        try {
            workersDone.await();
        } catch (InterruptedException e) {
            pause();
        }
    }

    private void finish() {
        if (canceled) {
            statusHandler.onRemoved();
        } else if (paused) {
            statusHandler.pause();
        } else if (error != null) {
            statusHandler.onError(error);
        } else {
            if (downloadInfo.getTotalBytes() <= 0) {
                downloadInfo.setTotalBytes(downloadInfo.getCurBytes());
            }
            statusHandler.verifyDownload();
        }
    }

    @Override
    public void onFirstResponse(String url, HeadResponse response, long offset) {
        downloadInfo.seteTag(response.getHeader("ETag"));
    }

    @Override
    public void onTotalLength(long totalLength) {
        statusHandler.onHeadersReceived(totalLength, downloadInfo.geteTag(), null);
    }

    @Override
    public boolean onBytesWritten(long length) {
        return statusHandler.onBytesDownloaded(length);
    }

    @Override
    public DownloadChunk getNextChunk(int chunkIndex) {
        return null;
    }

    @Override
    public void onWorkerFinished(DownloadWorker worker) {
        CountDownLatch latch = workersDone;
        if (latch != null) {
            latch.countDown();
        }
    }

    @Override
    public void onBadResponse(DownloadConnection connection) {
        Logger2.warn(TAG, "bad response for " + downloadInfo.getId());
    }

    @Override
    public synchronized boolean canRetry(BaseException e) {
        return !isStopped() && error == null && retryCount < downloadInfo.getRetryCount() && NetworkUtils.isNetworkError(e);
    }

    @Override
    public synchronized ResultCode onRetry(BaseException e, long retryBytes) {
        if (isStopped() || error != null) {
            return ResultCode.RETURN;
        }
        retryCount++;
        // The worker has already taken the retried bytes off the count (syncChunkOffset).
        statusHandler.onFailure(e, false);
        return ResultCode.CONTINUE;
    }

    @Override
    public ResultCode onChunkRetry(DownloadChunk chunk, BaseException e, long retryBytes) {
        return onRetry(e, retryBytes);
    }

    @Override
    public void onChunkDowngradeRetry(BaseException e) {
        onError(e);
    }

    @Override
    public void onUnrecoverableError(BaseException e, boolean afterRetry) {
        onError(e);
    }

    @Override
    public void onError(BaseException e) {
        synchronized (this) {
            if (error != null || isStopped()) {
                return;
            }
            error = e;
        }
        // The other chunks stop at once; the failure is reported when all have ended.
        synchronized (workers) {
            for (DownloadWorker worker : workers) {
                worker.cancel();
            }
        }
    }
}
