/*
 * Serves one proxied media request that arrives on a local socket. The request is parsed from the
 * socket, a cache configuration is chosen, and the response goes back through a ResponseWriter,
 * trying each upstream URL from a UrlRotator until one succeeds or a fatal error stops the loop.
 * For range requests, bytes come from the local cache file when that file already reaches past the
 * requested offset; a background DownloadTask2 fills the rest, and this thread waits on that
 * task's lock when the file runs dry. Otherwise the bytes are streamed straight from the network
 * and copied into the cache file. The writer's offset, the cache store entry for videoUrl, and the
 * task2 and fileWritable fields are shared by these paths, and run() drives them in order.
 */
package com.bykv.vk.openvk.component.video.cache2;

import android.os.SystemClock;
import android.util.Log;

import com.bykv.vk.openvk.component.video.cache3.CacheEntry;
import com.bykv.vk.openvk.component.video.cache3.CacheStore;
import com.bykv.vk.openvk.component.video.cache.cache2.DownloadConfig2;
import com.bykv.vk.openvk.component.video.cache.file.CacheBase;
import com.bykv.vk.openvk.component.video.cache.loader.BaseTask;
import com.bykv.vk.openvk.component.video.cache.loader.UrlRotator;
import com.bykv.vk.openvk.component.video.cache.proxy.error.CacheMissException;
import com.bykv.vk.openvk.component.video.cache.proxy.error.DownloadException;
import com.bykv.vk.openvk.component.video.cache.proxy.error.FatalDownloadException;
import com.bykv.vk.openvk.component.video.cache.proxy.error.WriteException;
import com.bykv.vk.openvk.component.video.loader.http.AbstractResponse;
import com.bykv.vk.openvk.component.video.net.NetUtils;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.PriorityFutureTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import java.net.SocketTimeoutException;

/**
 * One instance handles exactly one socket: run() parses, serves and then closes it, and the
 * listener hears about start and end only when parsing succeeded.
 */
class SocketDownloadTask extends BaseTask {
    /**
     * Background download that fills the cache file for downloadToFile. It is replaced when
     * missing, cancelled or done, and cancelTask clears it, so it is always re-read into a local
     * before use.
     */
    private volatile DownloadTask2 task2;
    /**
     * Becomes false after a CacheFileException in download and stays false for this task. From
     * then on downloadRanged always streams from the network, and downloadStream no longer copies
     * into the cache file.
     */
    private volatile boolean fileWritable = true;
    private final Listener listener3;
    /**
     * Shared PreloadManager instance. setScene with videoUrl marks this URL as active while its
     * file is incomplete, and setScene with null clears the mark.
     */
    private final PreloadManager progressRecorder;
    private final Socket socket;

    public interface Listener {
        void onDownloadEnd(SocketDownloadTask socketDownloadTask);

        void onDownloadStart(SocketDownloadTask socketDownloadTask);
    }

    /**
     * build() has already rejected a missing cacheStore or socket, so both fields are non-null
     * here. The listener may be null.
     */
    SocketDownloadTask(Builder builder) {
        super(builder.sourceConfig, builder.cacheStore);
        this.socket = builder.socket;
        this.listener3 = builder.listener;
        this.progressRecorder = PreloadManager.getInstance();
    }

    /**
     * build() throws IllegalArgumentException unless both cacheStore and socket were set. A null
     * listener is accepted and only makes run skip its callbacks.
     */
    static final class Builder {
        CacheStore cacheStore;
        Listener listener;
        CacheBase sourceConfig;
        Socket socket;

        /**
         * Rejected at once so the failure points at the caller rather than at build().
         */
        Builder setCacheStore(CacheStore cacheStore) {
            if (cacheStore == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{64634, 30, 24, 90, 71, 71, 90, 20, 15, 22, 22}));
            }
            this.cacheStore = cacheStore;
            return this;
        }

        Builder setSocket(Socket socket2) {
            if (socket2 == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{36259, 208, 204, 192, 200, 198, 215, 131, 158, 158, 131, 205, 214, 207, 207}));
            }
            this.socket = socket2;
            return this;
        }

        Builder setListener(Listener listener2) {
            this.listener = listener2;
            return this;
        }

        /**
         * Checks cacheStore first, then socket; either one missing throws.
         */
        SocketDownloadTask build() {
            if (this.cacheStore != null) {
                Socket socket2 = this.socket;
                if (socket2 == null) {
                    throw new IllegalArgumentException();
                }
                return new SocketDownloadTask(this);
            }
            throw new IllegalArgumentException();
        }
    }

    /**
     * Reads and parses the request from the socket's input, then picks DownloadConfig2.cacheConfig
     * for version 1 and DownloadConfig2.settings for any other version. On success it fills
     * source, currentUrl, videoUrl (the config key), urlRotator and headers. It returns a writer
     * whose offset starts at rangeStart, so a rangeStart of 1024 makes every later file seek and
     * network request begin at byte 1024. It returns null after closing the socket, and run then
     * stops without calling the listener.
     */
    private ResponseWriter connect() {
        CacheBase cacheBase;
        String decrypt = decrypt_string.decrypt(new int[]{26109, 169, 188, 186, 162, 173, 175, 178, 165, 164, 162, 173, 143, 146, 133, 132, 169, 156, 142, 150});
        try {
            this.proxyRequest = ProxyRequest.parse(this.socket.getInputStream());
            OutputStream outputStream = this.socket.getOutputStream();
            if (this.proxyRequest.config.version == 1) {
                cacheBase = DownloadConfig2.cacheConfig;
            } else {
                cacheBase = DownloadConfig2.settings;
            }
            // A missing configuration closes the socket without calling onError, unlike the parse
            // and I/O failures below.
            if (cacheBase == null) {
                NetUtils.closeSocket(this.socket);
                if (DownloadConfig2.logEnabled) {
                    String decrypt2 = decrypt_string.decrypt(new int[]{45198, 237, 239, 237, 230, 235, 174, 231, 253, 174, 224, 251, 226, 226});
                    Log.e(decrypt, decrypt2);
                    return null;
                }
                return null;
            }
            this.source = cacheBase;
            this.currentUrl = this.proxyRequest.config.url;
            this.videoUrl = this.proxyRequest.config.key;
            this.urlRotator = new UrlRotator(this.proxyRequest.config.urls);
            this.headers = this.proxyRequest.entries;
            if (DownloadConfig2.logEnabled) {
                StringBuilder sb = new StringBuilder();
                String decrypt3 = decrypt_string.decrypt(new int[]{29372, 206, 217, 205, 201, 217, 207, 200, 156, 218, 206, 211, 209, 156, 241, 217, 216, 213, 221, 236, 208, 221, 197, 217, 206, 134, 156, 156, 156, 156});
                Log.i(decrypt, sb.append(decrypt3).append(this.proxyRequest.toString()).toString());
            }
            // The writer starts at the requested range start; it is not rewound later, even when
            // the request moves on to another URL.
            return new ResponseWriter(outputStream, this.proxyRequest.config.rangeStart);
        } catch (IOException e) {
            NetUtils.closeSocket(this.socket);
            if (DownloadConfig2.logEnabled) {
                Log.e(decrypt, Log.getStackTraceString(e));
            }
            // source is assigned late in the try, so when the failure happens before that point
            // the locality argument is passed as null instead of calling isSourceLocal.
            onError(this.source == null ? null : Boolean.valueOf(isSourceLocal()), this.currentUrl, e);
            return null;
        } catch (ProxyRequest.ParseException e2) {
            NetUtils.closeSocket(this.socket);
            if (DownloadConfig2.logEnabled) {
                Log.e(decrypt, Log.getStackTraceString(e2));
            }
            onError(this.source == null ? null : Boolean.valueOf(isSourceLocal()), this.currentUrl, e2);
            return null;
        }
    }

    /**
     * Steps run in this order: connect, notify start, retain the source entry, optionally mark the
     * scene, download, then release, clear the scene, cancel, close the socket and notify end.
     * Nothing here rethrows, so the cleanup steps run after every outcome of download.
     */
    @Override
    public void run() {
        CacheEntry query;
        String decrypt = decrypt_string.decrypt(new int[]{59473, 5, 16, 22, 14, 1, 3, 30, 9, 8, 14, 1, 35, 62, 41, 40, 5, 48, 34, 58});
        ResponseWriter connect = connect();
        if (connect == null) {
            return;
        }
        Listener listener = this.listener3;
        if (listener != null) {
            listener.onDownloadStart(this);
        }
        // Paired with release after the download. That call always runs, because every
        // throwable from download is caught.
        this.source.retain(this.videoUrl);
        // The scene is marked only when threadCount is nonzero and the file is still incomplete.
        // For example, a cached totalLength of 500000 with a 200000-byte file marks it, and so
        // does having no cache entry at all.
        if (DownloadConfig2.threadCount != 0 && ((query = this.cacheStore.query(this.videoUrl, this.proxyRequest.config.version)) == null || this.source.getFile(this.videoUrl).length() < query.totalLength)) {
            this.progressRecorder.setScene(isSourceLocal(), this.videoUrl);
        }
        try {
            download(connect);
        } catch (DownloadException e) {
            if (DownloadConfig2.logEnabled) {
                Log.e(decrypt, Log.getStackTraceString(e));
            }
        } catch (Throwable th) {
            if (DownloadConfig2.logEnabled) {
                Log.e(decrypt, Log.getStackTraceString(th));
            }
        }
        this.source.release(this.videoUrl);
        this.progressRecorder.setScene(isSourceLocal(), null);
        // cancel() also cancels and clears any background DownloadTask2 started for this request.
        cancel();
        NetUtils.closeSocket(this.socket);
        Listener listener2 = this.listener3;
        if (listener2 != null) {
            listener2.onDownloadEnd(this);
        }
    }

    /**
     * Tries the rotator's URLs in turn. It returns true on the first success, and also on a
     * WriteException, because the client side of the socket failed and no other URL can help. It
     * returns false on a FatalDownloadException or when every URL has been used up. A
     * CacheMissException marks the URL failed, and an IOException caused by a timeout marks it
     * slow; in both cases the loop moves to the next URL.
     */
    private boolean download(ResponseWriter responseWriter) throws DownloadException {
        String decrypt = decrypt_string.decrypt(new int[]{31813, 17, 4, 2, 26, 21, 23, 10, 29, 28, 26, 21, 55, 42, 61, 60, 17, 36, 54, 46});
        while (this.urlRotator.hasNext()) {
            checkCancelled();
            UrlRotator.UrlEntry next = this.urlRotator.next();
            try {
                dispatchDownload(responseWriter, next);
                return true;
            } catch (CacheMissException e) {
                next.markFailed();
                onError(Boolean.valueOf(isSourceLocal()), this.currentUrl, e);
            } catch (IOException e5) {
                if (e5 instanceof SocketTimeoutException) {
                    next.markSlow();
                }
                // When the task was already cancelled, the I/O failure is only logged and not
                // passed to onError. A message equal to a fixed text, compared case-insensitively,
                // is logged as a warning; any other is logged as a stack trace.
                if (isCancelled()) {
                    if (DownloadConfig2.logEnabled) {
                        String message = e5.getMessage();
                        if (decrypt_string.decrypt(new int[]{5691, 120, 90, 85, 88, 94, 87, 94, 95}).equalsIgnoreCase(message)) {
                            String decrypt2 = decrypt_string.decrypt(new int[]{63592, 7, 3, 0, 28, 28, 24, 72, 11, 9, 4, 4, 72, 11, 9, 6, 11, 13, 4, 13, 12});
                            Log.w(decrypt, decrypt2);
                        } else {
                            Log.e(decrypt, Log.getStackTraceString(e5));
                        }
                    }
                } else {
                    onError(Boolean.valueOf(isSourceLocal()), this.currentUrl, e5);
                }
            } catch (WriteException e4) {
                if (DownloadConfig2.logEnabled) {
                    Log.e(decrypt, Log.getStackTraceString(e4));
                }
                return true;
            } catch (LocalCacheFile.CacheFileException e3) {
                if (DownloadConfig2.logEnabled) {
                    Log.e(decrypt, Log.getStackTraceString(e3));
                }
                this.fileWritable = false;
                onError(Boolean.valueOf(isSourceLocal()), this.currentUrl, e3);
            } catch (FatalDownloadException e2) {
                if (DownloadConfig2.logEnabled) {
                    Log.e(decrypt, Log.getStackTraceString(e2));
                }
                return false;
            } catch (Exception e6) {
                if (DownloadConfig2.logEnabled) {
                    Log.e(decrypt, Log.getStackTraceString(e6));
                }
            }
        }
        return false;
    }

    /**
     * The request method is compared case-insensitively with one fixed method name. A match sends
     * only the header block through downloadWhole; every other method goes to downloadRanged.
     */
    private void dispatchDownload(ResponseWriter responseWriter, UrlRotator.UrlEntry urlEntry) throws WriteException, IOException, LocalCacheFile.CacheFileException, DownloadException, FatalDownloadException {
        if (decrypt_string.decrypt(new int[]{49587, 251, 246, 242, 247}).equalsIgnoreCase(this.proxyRequest.header.method)) {
            downloadWhole(responseWriter, urlEntry);
        } else {
            downloadRanged(responseWriter, urlEntry);
        }
    }

    /**
     * Writes only the header block, through writeOnce, and never a body. If readCachedBytes
     * returns null because no request could be built, nothing is written and the call returns
     * normally, which download counts as success.
     */
    private void downloadWhole(ResponseWriter responseWriter, UrlRotator.UrlEntry urlEntry) throws IOException, WriteException {
        byte[] readCachedBytes = readCachedBytes(this.cacheStore.query(this.videoUrl, this.proxyRequest.config.version), responseWriter, urlEntry);
        if (readCachedBytes == null) {
            return;
        }
        responseWriter.writeOnce(readCachedBytes, 0, readCachedBytes.length);
    }

    /**
     * Chooses between the cache file and the network by comparing the file length with the writer
     * offset. For example, a 300000-byte file at offset 100000 leaves 200000 bytes ahead, so
     * downloadToFile serves them. A 50000-byte file at offset 100000 falls through to
     * downloadStream, as does any request made after fileWritable became false.
     */
    private void downloadRanged(ResponseWriter responseWriter, UrlRotator.UrlEntry urlEntry) throws LocalCacheFile.CacheFileException, WriteException, IOException, DownloadException, FatalDownloadException {
        if (this.fileWritable) {
            File file = this.source.getFile(this.videoUrl);
            long length = file.length();
            CacheEntry query = this.cacheStore.query(this.videoUrl, this.proxyRequest.config.version);
            int offset = responseWriter.getOffset();
            long j = length - offset;
            int i = (int) j;
            // -1 stands for an unknown total when the store has no entry yet.
            int totalLength = query == null ? -1 : query.totalLength;
            if (length > responseWriter.getOffset()) {
                if (DownloadConfig2.logEnabled) {
                    String decrypt = decrypt_string.decrypt(new int[]{24780, 175, 173, 175, 164, 169, 236, 164, 165, 184, 224, 236, 190, 169, 161, 173, 165, 162, 159, 165, 182, 169, 246, 236});
                    String str = decrypt + j;
                    Log.i(decrypt_string.decrypt(new int[]{61945, 173, 184, 190, 166, 169, 171, 182, 161, 160, 166, 169, 139, 150, 129, 128, 173, 152, 138, 146}), str);
                }
                reportRange(true, i, totalLength, (int) length, offset);
                downloadToFile(query, file, responseWriter, urlEntry);
                return;
            }
            reportRange(false, i, totalLength, (int) length, offset);
        } else {
            reportRange(false, 0, 0, 0, responseWriter.getOffset());
        }
        downloadStream(responseWriter, urlEntry);
    }

    private void reportRange(boolean fromFile, int bytesAhead, int totalLength, int fileLength, int offset) {
    }

    /**
     * Builds the response header, either from the cached entry or from a header-only request
     * whose result is stored before use.
     */
    private byte[] readCachedBytes(CacheEntry cacheEntry, ResponseWriter responseWriter, UrlRotator.UrlEntry urlEntry) throws IOException {
        String decrypt = decrypt_string.decrypt(new int[]{14888, 124, 105, 111, 119, 120, 122, 103, 112, 113, 119, 120, 90, 71, 80, 81, 124, 73, 91, 67});
        // With an entry already cached, the header is built from it at the writer's offset and no
        // network request is made.
        if (cacheEntry != null) {
            if (DownloadConfig2.logEnabled) {
                Log.i(decrypt, decrypt_string.decrypt(new int[]{10799, 72, 74, 91, 15, 71, 74, 78, 75, 74, 93, 15, 73, 93, 64, 66, 15, 75, 77}));
            }
            return NetUtils.buildHeaderBlock(cacheEntry, responseWriter.getOffset()).getBytes(NetUtils.charset);
        }
        // The request covers byte 0 with an end of -1 and uses a fixed method name. A null result
        // means no request could be made, and callers then write nothing.
        AbstractResponse buildRequest = buildRequest(urlEntry, 0, -1, decrypt_string.decrypt(new int[]{65025, 73, 68, 64, 69}));
        if (buildRequest == null) {
            return null;
        }
        try {
            // A non-null result is the rejection reason. Turning it into a CacheMissException
            // makes download mark this URL failed and try the next one.
            String validateResponse = NetUtils.validateResponse(buildRequest, false, false);
            if (validateResponse != null) {
                String str = validateResponse + decrypt_string.decrypt(new int[]{16408, 52, 56, 106, 121, 111, 83, 125, 97, 34, 56}) + this.currentUrl
                        + decrypt_string.decrypt(new int[]{23083, 7, 11, 94, 89, 71, 17, 11}) + urlEntry;
                throw new CacheMissException(str);
            }
            // Storing the entry here is what lets later cacheStore.query calls, such as the one in
            // downloadToFile, find it.
            CacheEntry inserted = NetUtils.queryOrInsert(buildRequest, this.cacheStore, this.videoUrl, this.proxyRequest.config.version);
            if (DownloadConfig2.logEnabled) {
                Log.w(decrypt, decrypt_string.decrypt(new int[]{49109, 178, 176, 161, 245, 189, 176, 180, 177, 176, 167, 245, 179, 167, 186, 184, 245, 187, 176, 161, 162, 186, 167, 190}));
            }
            return NetUtils.buildHeaderBlock(inserted, responseWriter.getOffset()).getBytes(NetUtils.charset);
        } finally {
            // The body is closed on every path, including the CacheMissException above.
            NetUtils.closeQuietly(buildRequest.getBody());
        }
    }

    /**
     * Serves the request from the cache file, starting a background download when the file
     * is not yet complete and waiting for it whenever the file runs out of data.
     */
    private void downloadToFile(CacheEntry cacheEntry, File file, ResponseWriter responseWriter, UrlRotator.UrlEntry urlEntry) throws IOException, WriteException, LocalCacheFile.CacheFileException, DownloadException, FatalDownloadException {
        // The writer's finished flag survives across URL attempts, so a header already sent on an
        // earlier attempt is not sent again.
        if (!responseWriter.isFinished()) {
            byte[] header = readCachedBytes(cacheEntry, responseWriter, urlEntry);
            checkCancelled();
            if (header == null) {
                return;
            }
            responseWriter.writeOnce(header, 0, header.length);
        }
        LocalCacheFile localCacheFile = null;
        // This is reached, for example, when the header step above was skipped. readCachedBytes is
        // then called only for its side effect of inserting the entry, and its bytes are
        // discarded.
        if (cacheEntry == null) {
            cacheEntry = this.cacheStore.query(this.videoUrl, this.proxyRequest.config.version);
            if (cacheEntry == null) {
                if (DownloadConfig2.logEnabled) {
                    Log.e(decrypt_string.decrypt(new int[]{54893, 57, 44, 42, 50, 61, 63, 34, 53, 52, 50, 61, 31, 2, 21, 20, 57, 12, 30, 6}),
                            decrypt_string.decrypt(new int[]{24917, 51, 52, 60, 57, 48, 49, 117, 33, 58, 117, 50, 48, 33, 117, 35, 60, 49, 48, 58, 117, 61, 48, 52, 49, 48, 39, 117, 60, 59, 51, 58, 117, 51, 39, 58, 56, 117, 49, 55}));
                }
                readCachedBytes(null, responseWriter, urlEntry);
                cacheEntry = this.cacheStore.query(this.videoUrl, this.proxyRequest.config.version);
                if (cacheEntry == null) {
                    String str = decrypt_string.decrypt(new int[]{17331, 213, 210, 218, 223, 214, 215, 147, 199, 220, 147, 212, 214, 199, 147, 219, 214, 210, 215, 214, 193, 159, 147, 193, 210, 196, 248, 214, 202, 137, 147}) + this.currentUrl
                            + decrypt_string.decrypt(new int[]{45209, 181, 185, 236, 235, 245, 163, 185}) + urlEntry;
                    throw new CacheMissException(str);
                }
            }
        }
        PriorityFutureTask futureTask;
        // A background fill starts only when the file is shorter than the total length and no live
        // task exists. It uses a rotator built from this entry's host alone.
        if (file.length() < cacheEntry.totalLength) {
            DownloadTask2 downloadTask2 = this.task2;
            if (downloadTask2 == null || downloadTask2.isCancelled() || downloadTask2.isDone()) {
                DownloadTask2 newTask = this.task2 = new DownloadTask2.Builder().setConfig(this.source).setCacheStore(this.cacheStore).setUrl(this.currentUrl).setFileName(this.videoUrl).setRequest(new UrlRotator(urlEntry.host)).setHeaders(this.headers).setDataSource(this.proxyRequest)
                        .setListener(new DownloadTask2.Listener() {
                    @Override
                    public void onFinished(DownloadTask2 finishedTask) {
                        // Adds the finished task's counters into this task, then wakes any thread
                        // waiting on its lock so the read loop rechecks the file at once.
                        SocketDownloadTask.this.retryCount.addAndGet(finishedTask.retryCount.get());
                        SocketDownloadTask.this.bytesLoaded.addAndGet(finishedTask.bytesLoaded.get());
                        synchronized (finishedTask.lock) {
                            finishedTask.lock.notifyAll();
                        }
                        // The scene mark is cleared only when the task actually completed, not
                        // when it merely ended.
                        if (finishedTask.isDone()) {
                            SocketDownloadTask.this.progressRecorder.setScene(SocketDownloadTask.this.isSourceLocal(), null);
                        }
                    }
                }).build();
                futureTask = new PriorityFutureTask<>(newTask, null, 10, 1);
                String name = decrypt_string.decrypt(new int[]{5654, 102, 100, 121, 117, 115, 101, 101, 85, 119, 117, 126, 115, 88, 115, 98, 65, 121, 100, 125, 85, 121, 120, 117, 99, 100, 100, 115, 120, 98});
                // Kept in futureTask so the finally block below can wait for this run to end.
                final PriorityFutureTask runTask = futureTask;
                TaskExecutor.execute(new NamedRunnable(name) {
                    @Override
                    public void run() {
                        runTask.run();
                    }
                });
                if (DownloadConfig2.logEnabled) {
                    Log.e(decrypt_string.decrypt(new int[]{13811, 167, 178, 180, 172, 163, 161, 188, 171, 170, 172, 163, 129, 156, 139, 138, 167, 146, 128, 152}),
                            decrypt_string.decrypt(new int[]{23023, 137, 134, 157, 138, 207, 139, 128, 152, 129, 131, 128, 142, 139, 207, 134, 129, 207, 159, 157, 128, 140, 138, 156, 156, 207, 140, 142, 140, 135, 138, 207, 155, 142, 156, 132}));
                }
            } else {
                futureTask = null;
            }
        } else {
            futureTask = null;
        }
        byte[] buffer = new byte[8192];
        try {
            // Opened and positioned at the writer's offset, so reading continues exactly where the
            // client's range currently stands.
            localCacheFile = new LocalCacheFile(file, decrypt_string.decrypt(new int[]{57784, 202}));
            localCacheFile.seek(responseWriter.getOffset());
            int limit;
            // A positive rangeEnd caps the limit. For example, a total of 500000 with rangeEnd
            // 200000 gives a limit of 200000, while rangeEnd 0 gives 500000. The loop runs while
            // the offset is below the limit.
            if (this.proxyRequest.config.rangeEnd > 0) {
                limit = Math.min(cacheEntry.totalLength, this.proxyRequest.config.rangeEnd);
            } else {
                limit = cacheEntry.totalLength;
            }
            while (responseWriter.getOffset() < limit) {
                checkCancelled();
                int read = localCacheFile.read(buffer);
                // No data means the file has not grown yet. Errors from the background task are
                // rethrown first. With no live task nothing more can arrive, so the request fails
                // as a cache miss; otherwise the thread waits and reads again.
                if (read <= 0) {
                    DownloadTask2 downloadTask2 = this.task2;
                    if (downloadTask2 != null) {
                        FatalDownloadException fatalError = downloadTask2.getFatalError();
                        if (fatalError != null) {
                            throw fatalError;
                        }
                        LocalCacheFile.CacheFileException fileError = downloadTask2.getCacheError();
                        if (fileError != null) {
                            throw fileError;
                        }
                    }
                    if (downloadTask2 == null || downloadTask2.isCancelled() || downloadTask2.isDone()) {
                        if (DownloadConfig2.logEnabled) {
                            Log.e(decrypt_string.decrypt(new int[]{9826, 54, 35, 37, 61, 50, 48, 45, 58, 59, 61, 50, 16, 13, 26, 27, 54, 3, 17, 9}),
                                    decrypt_string.decrypt(new int[]{64859, 63, 52, 44, 53, 55, 52, 58, 63, 123, 47, 58, 40, 48, 123, 51, 58, 40, 123, 61, 50, 53, 50, 40, 51, 62, 63, 122, 122, 122}));
                        }
                        String str = decrypt_string.decrypt(new int[]{52018, 91, 94, 94, 87, 85, 83, 94, 18, 65, 70, 83, 70, 87, 18, 86, 93, 69, 92, 94, 93, 83, 86, 18, 70, 83, 65, 89, 18, 90, 83, 65, 18, 84, 91, 92, 91, 65, 90, 87, 86, 30, 18, 64, 83, 69, 121, 87, 75, 8, 18}) + this.currentUrl
                                + decrypt_string.decrypt(new int[]{17979, 23, 27, 78, 73, 87, 1, 27}) + urlEntry;
                        throw new CacheMissException(str);
                    }
                    checkCancelled();
                    // Wait for the background download to write more data
                    synchronized (downloadTask2.lock) {
                        try {
                            // notifyAll fires only when the background task finishes, so the
                            // one-second timeout is what lets the loop re-read a file that is
                            // still growing.
                            downloadTask2.lock.wait(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // write advances the offset, and the offset is the loop's exit condition.
                    responseWriter.write(buffer, 0, read);
                }
                checkCancelled();
            }
            if (DownloadConfig2.logEnabled) {
                Log.i(decrypt_string.decrypt(new int[]{6041, 205, 216, 222, 198, 201, 203, 214, 193, 192, 198, 201, 235, 246, 225, 224, 205, 248, 234, 242}),
                        decrypt_string.decrypt(new int[]{58050, 176, 167, 163, 166, 226, 161, 163, 161, 170, 167, 226, 164, 171, 174, 167, 226, 161, 173, 175, 178, 174, 167, 182, 167, 248, 226}) + responseWriter.getOffset()
                                + decrypt_string.decrypt(new int[]{61972, 56, 52}) + limit);
            }
            markFinished();
        } finally {
            if (localCacheFile != null) {
                localCacheFile.close();
            }
            // Blocks until the background fill started in this call ends; anything it throws is
            // printed and dropped.
            if (futureTask != null) {
                try {
                    futureTask.get();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears and cancels any background task, then fetches from the writer's offset up to
     * rangeEnd. It checks the response against the cached entry, sends the header once, and copies
     * the body to the client. The body is also written to the cache file when that file is
     * writable and already reaches the offset.
     */
    private void downloadStream(ResponseWriter responseWriter, UrlRotator.UrlEntry urlEntry) throws WriteException, IOException, DownloadException, FatalDownloadException {
        cancelTask();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int offset = responseWriter.getOffset();
        AbstractResponse buildRequest = buildRequest(urlEntry, offset, this.proxyRequest.config.rangeEnd, "GET");
        if (buildRequest == null) {
            return;
        }
        LocalCacheFile localCacheFile = null;
        int i2 = 0;
        try {
            String validateResponse = NetUtils.validateResponse(buildRequest, false, true);
            String decrypt2 = decrypt_string.decrypt(new int[]{8925, 241, 253, 175, 188, 170, 150, 184, 164, 231, 253});
            if (validateResponse != null) {
                String str = validateResponse + decrypt2 + this.currentUrl;
                // The rejection reason becomes a CacheMissException, so download marks this URL
                // failed and moves on.
                throw new CacheMissException(str + decrypt_string.decrypt(new int[]{10354, 94, 82, 7, 0, 30, 72, 82}) + urlEntry);
            }
            CacheEntry query = this.cacheStore.query(this.videoUrl, getSourceType());
            int totalLength = NetUtils.getTotalLength(buildRequest);
            String decrypt = decrypt_string.decrypt(new int[]{16146, 70, 83, 85, 77, 66, 64, 93, 74, 75, 77, 66, 96, 125, 106, 107, 70, 115, 97, 121});
            // A length mismatch is fatal. For example, a cached total of 500000 against a response
            // total of 480000 throws, and download stops trying other URLs.
            if (query != null && query.totalLength != totalLength) {
                if (DownloadConfig2.logEnabled) {
                    Log.e(decrypt, decrypt_string.decrypt(new int[]{45772, 143, 163, 162, 184, 169, 162, 184, 225, 128, 169, 162, 171, 184, 164, 236, 162, 163, 184, 236, 161, 173, 184, 175, 164, 224, 236, 163, 160, 168, 246, 236}) + query.totalLength + decrypt_string.decrypt(new int[]{64491, 199, 203}) + totalLength + decrypt_string.decrypt(new int[]{24514, 238, 226, 169, 167, 187, 248, 226}) + this.videoUrl);
                }
                String str3 = (decrypt_string.decrypt(new int[]{33830, 101, 73, 72, 82, 67, 72, 82, 11, 106, 67, 72, 65, 82, 78, 6, 72, 73, 82, 6, 75, 71, 82, 69, 78, 10, 6, 73, 74, 66, 6, 74, 67, 72, 65, 82, 78, 28, 6}) + query.totalLength) + decrypt_string.decrypt(new int[]{15317, 249, 245, 187, 176, 162, 245, 185, 176, 187, 178, 161, 189, 239, 245}) + totalLength + decrypt2 + this.currentUrl + decrypt_string.decrypt(new int[]{15901, 49, 61, 126, 104, 111, 111, 120, 115, 105, 72, 111, 113, 39, 61}) + urlEntry + decrypt_string.decrypt(new int[]{19888, 156, 144, 192, 194, 213, 198, 217, 223, 197, 195, 249, 222, 214, 223, 138, 144}) + query.extra;
                throw new FatalDownloadException(str3);
            }
            // The header block is built from this response at the starting offset, and is skipped
            // when an earlier attempt already sent one.
            if (!responseWriter.isFinished()) {
                String buildHeaderBlock = NetUtils.buildRequestDump(buildRequest, offset);
                checkCancelled();
                byte[] bytes = buildHeaderBlock.getBytes(NetUtils.charset);
                responseWriter.writeOnce(bytes, 0, bytes.length);
            }
            checkCancelled();
            File tempFile = this.source.getFile(this.videoUrl);
            boolean writable = this.fileWritable;
            String str2 = decrypt_string.decrypt(new int[]{12545, 45, 33, 103, 115, 110, 108, 59, 33});
            // The file must already reach the offset, so the copy leaves no gap. A 100000-byte
            // file at offset 100000 is extended from there, while an 80000-byte file at offset
            // 100000 gets no copy.
            if (writable && tempFile != null && tempFile.length() >= responseWriter.getOffset()) {
                // Records the response's entry before any body bytes are written to the file.
                NetUtils.queryOrInsert(buildRequest, this.cacheStore, this.videoUrl, this.proxyRequest.config.version);
                try {
                    localCacheFile = new LocalCacheFile(tempFile, decrypt_string.decrypt(new int[]{52728, 138, 143, 156}));
                    localCacheFile.seek(responseWriter.getOffset());
                } catch (LocalCacheFile.CacheFileException e) {
                    e.printStackTrace();
                    localCacheFile = null;
                }
                if (DownloadConfig2.logEnabled) {
                    Log.i(decrypt, decrypt_string.decrypt(new int[]{64836, 39, 37, 42, 100, 51, 54, 45, 48, 33, 100, 48, 43, 100, 39, 37, 39, 44, 33, 100, 34, 45, 40, 33, 100, 45, 42, 100, 42, 33, 48, 51, 43, 54, 47, 100, 48, 37, 55, 47, 104, 100, 39, 37, 39, 44, 33, 100, 34, 45, 40, 33, 100, 55, 45, 62, 33, 126, 100}) + tempFile.length() + str2 + responseWriter.getOffset());
                }
            } else if (DownloadConfig2.logEnabled) {
                StringBuilder sb2 = new StringBuilder();
                Log.w(decrypt, sb2.append(decrypt_string.decrypt(new int[]{50632, 171, 169, 166, 239, 188, 232, 191, 186, 161, 188, 173, 232, 188, 167, 232, 171, 169, 171, 160, 173, 232, 174, 161, 164, 173, 232, 161, 166, 232, 166, 173, 188, 191, 167, 186, 163, 232, 188, 169, 187, 163, 228, 232, 171, 169, 171, 160, 173, 232, 174, 161, 164, 173, 232, 187, 161, 178, 173, 242, 232})).append(tempFile.length()).append(str2).append(responseWriter.getOffset()).toString());
            }
            CacheEntry entry = this.cacheStore.query(this.videoUrl, getSourceType());
            // 0 is passed to onProgress as the expected total when no entry exists.
            int expectedLength = entry == null ? 0 : entry.totalLength;
            byte[] bArr = new byte[8192];
            InputStream body = buildRequest.getBody();
            i2 = 0;
            while (true) {
                int read = body.read(bArr);
                // Only a negative count ends the stream; a zero-byte read just loops again.
                if (read < 0) {
                    break;
                }
                checkCancelled();
                if (read > 0) {
                    responseWriter.write(bArr, 0, read);
                    i2 += read;
                    if (localCacheFile != null) {
                        try {
                            localCacheFile.write(bArr, 0, read);
                        } catch (Throwable th) {
                            localCacheFile.close();
                            if (DownloadConfig2.logEnabled) {
                                StringBuilder sb = new StringBuilder();
                                String decrypt3 = decrypt_string.decrypt(new int[]{65452, 205, 220, 220, 201, 194, 200, 140, 216, 195, 140, 207, 205, 207, 196, 201, 140, 202, 197, 192, 201, 140, 201, 222, 222, 195, 222, 140, 197, 194, 140, 194, 201, 216, 219, 195, 222, 199, 140, 216, 205, 223, 199, 141, 141, 141, 140});
                                Log.e(decrypt, sb.append(decrypt3).append(Log.getStackTraceString(th)).toString());
                            }
                            localCacheFile = null;
                        }
                    }
                    onProgress(expectedLength, responseWriter.getOffset());
                }
                checkCancelled();
            }
            if (DownloadConfig2.logEnabled) {
                Log.i(decrypt, decrypt_string.decrypt(new int[]{1436, 238, 249, 253, 248, 188, 250, 238, 243, 241, 188, 242, 249, 232, 188, 255, 243, 241, 236, 240, 249, 232, 249, 189}));
            }
            markFinished();
        } finally {
            // Runs whether streaming finished or threw, closing the body and the file before the
            // counters are updated.
            NetUtils.closeQuietly(buildRequest.getBody());
            if (localCacheFile != null) {
                localCacheFile.close();
            }
            this.retryCount.addAndGet(i2);
            this.bytesLoaded.addAndGet(SystemClock.elapsedRealtime() - elapsedRealtime);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        cancelTask();
    }

    private void cancelTask() {
        // The field is cleared before the task is cancelled, so later checks of task2 already see
        // no task.
        DownloadTask2 downloadTask2 = this.task2;
        this.task2 = null;
        if (downloadTask2 != null) {
            downloadTask2.cancel();
        }
    }

    /**
     * Wraps the socket output. offset starts at rangeStart and grows only through write, so header
     * bytes sent through writeOnce never move it. Every I/O failure surfaces as a WriteException.
     */
    private static class ResponseWriter {
        private boolean finished;
        private final OutputStream output;
        private int offset = 0;

        ResponseWriter(OutputStream outputStream, int i) {
            this.output = outputStream;
            this.offset = i;
        }

        boolean isFinished() {
            return this.finished;
        }

        /**
         * Ignored once finished is set, and finished is set only after a successful write. The
         * header therefore reaches the client at most once, even across retries with other URLs.
         */
        void writeOnce(byte[] bArr, int i, int i2) throws WriteException {
            if (this.finished) {
                return;
            }
            try {
                this.output.write(bArr, i, i2);
                this.finished = true;
            } catch (IOException e) {
                throw new WriteException(e);
            }
        }

        /**
         * The offset grows only after the bytes were written; for example, 8192 bytes written at
         * offset 1024 leave it at 9216.
         */
        void write(byte[] bArr, int i, int i2) throws WriteException {
            try {
                this.output.write(bArr, i, i2);
                int i3 = this.offset + i2;
                this.offset = i3;
            } catch (IOException e) {
                throw new WriteException(e);
            }
        }

        int getOffset() {
            return this.offset;
        }
    }
}
