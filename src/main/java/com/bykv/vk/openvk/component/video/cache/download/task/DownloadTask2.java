/*
 * Downloads one video into a temp file, resuming from the temp file's current length, and passes
 * the outcome to every listener registered on the task. start either reports a sufficient existing
 * cache with status 200 and stops itself through TaskManager, or marks the task running and
 * enqueues an HTTP request. Later start calls on a running task only join the listener list. The
 * response callback appends the body to the temp file in 8192-byte chunks, renames it to the cache
 * file when a cacheable download is complete, and reports status, error or progress. The paused
 * flag, set by TaskManager.stop, ends the read loop early.
 */
package com.bykv.vk.openvk.component.video.cache.download.task;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.AppContext;
import com.bykv.vk.openvk.component.video.api.loader.Loader;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.cache.frame.FileUtils2;
import com.bytedance.sdk.component.net.http.Call;
import com.bytedance.sdk.component.http.CallContext;
import com.bytedance.sdk.component.http.Callback2;
import com.bytedance.sdk.component.http.HttpResponse2;
import com.bytedance.sdk.component.http.Request2;
import com.bytedance.sdk.component.net.http.ResponseBody2;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 下载单个视频缓存文件的任务。
 */
public class DownloadTask2 {

    /**
     * 为 true 时下载循环停止。
     */
    private volatile boolean paused = false;
    private Context context;
    private VideoConfig config;
    /**
     * Temp文件
     */
    private File tempFile = null;
    /**
     * 正常的缓存文件
     */
    private File cacheFile = null;
    /**
     * 监听器
     */
    private final List<Loader.Listener> listeners = new ArrayList<>();
    /**
     * Set when the request is enqueued and never cleared here; while true, start only adds
     * listeners, so one task instance sends one HTTP request.
     */
    private volatile boolean running = false;

    /**
     * Both files come from the same URL and cache key, so the temp file can become the final cache
     * file by a rename.
     */
    public DownloadTask2(Context context, VideoConfig config) {
        this.context = context;
        this.config = config;
        tempFile = FileUtils2.getTempFile(config.getVideoUrl(), config.getCacheKey());
        cacheFile = FileUtils2.getFile(config.getVideoUrl(), config.getCacheKey());
    }

    public void start(Loader.Listener listener) {
        if (running) {
            // Same lock as the notify loops, so a listener joining a running download is not added
            // while callbacks iterate the list.
            synchronized (Loader.Listener.class) {
                listeners.add(listener);
            }
            return;
        }
        listeners.add(listener);
        // 检查是否已缓存。
        if (isCached()) {
            LogUtils.log(decrypt_string.decrypt(new int[]{63546, 108, 83, 94, 95, 85, 106, 72, 95, 86, 85, 91, 94}),
                    decrypt_string.decrypt(new int[]{29430, 181, 151, 149, 158, 147, 214, 144, 159, 154, 147, 214,
                            159, 133, 214, 147, 142, 159, 133, 130}));
            config.setRetryCount(1);
            // A cached file is reported as HTTP 200 synchronously, inside the caller's start, and
            // the task then removes itself from TaskManager's map and sets its paused flag.
            notifyStatus(config, 200);
            TaskManager.stop(config);
        } else {
            // 没有被缓存。那么开始下载流程
            running = true;
            config.setRetryCount(0);
            sendRequest();
        }
    }

    /**
     * Order matters. A finished cache file wins outright; otherwise a cacheable config needs the
     * full file, so a partial temp file never counts for it. For a non-cacheable config the temp
     * file is enough once it reaches the buffer size (bufferSize 1048576, temp length 1048576
     * gives true). It is also enough once it reaches a positive getJsonIntFirst (500000 with a
     * 600000-byte temp file gives true).
     */
    private boolean isCached() {
        if (cacheFile.exists()) {
            return true;
        }
        if (config.isCacheable()) {
            return false;
        }
        // 如果缓存的数据长度达到指定的长度算作成功。
        if (tempFile.length() >= config.getBufferSize()) {
            return true;
        }
        int offset = config.getJsonIntFirst();
        if (offset <= 0) {
            return false;
        } else {
            return tempFile.length() >= offset;
        }
    }

    /**
     * Builds a client with the config's timeouts, starting from the provider's builder when one
     * exists, and a request that resumes at the temp file's length.
     */
    private void sendRequest() {
        int requestedMaxLength;
        boolean configCacheable;
        final long fileLength;
        CallContext.Builder builder;
        if (AppContext.getHttpProvider() != null) {
            builder = AppContext.getHttpProvider().getClientBuilder();
        } else {
            builder = new CallContext.Builder();
        }
        builder.connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS);
        CallContext client = builder.build();
        Request2.RequestBuilder requestBuilder = new Request2.RequestBuilder();
        // 得到已经缓存的文件的大小。
        fileLength = tempFile.length();
        requestedMaxLength = config.getBufferSize();
        configCacheable = config.isCacheable();
        int maxCacheFirstSize = config.getJsonIntFirst();
        // A positive getJsonIntFirst either covers the whole resolved content, making the request
        // open-ended like a cacheable one, or caps it. With a resolved length of 1000000, a value
        // of 2000000 sets configCacheable, while 300000 sets requestedMaxLength to 300000.
        if (maxCacheFirstSize > 0) {
            if (maxCacheFirstSize >= config.getResolvedContentLength()) {
                configCacheable = true;
            } else {
                requestedMaxLength = maxCacheFirstSize;
            }
        }
        String valueSuffix = decrypt_string.decrypt(new int[]{53314, 111});
        String valuePrefix = decrypt_string.decrypt(new int[]{39244, 46, 53, 56, 41, 63, 113});
        String headerName = decrypt_string.decrypt(new int[]{11853, 31, 12, 3, 10, 8});
        // The header value is the prefix, the already-stored length and the suffix; only the
        // non-cacheable form appends requestedMaxLength after the suffix.
        if (configCacheable) {
            requestBuilder.header(headerName, valuePrefix + fileLength + valueSuffix).url(config.getMimeType()).get().build();
        } else {
            requestBuilder.header(headerName, valuePrefix + fileLength + valueSuffix + requestedMaxLength).url(config.getMimeType()).get().build();
        }
        Request2 request = requestBuilder.build();
        // The callbacks run asynchronously. Every path ends by removing this task from TaskManager,
        // never a newer task started for the same key after this one was stopped.
        client.newCall(request).enqueue(new Callback2() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures reach listeners as code 601 with the exception message.
                notifyError(config, 601, e.getMessage());
                TaskManager.tasks.remove(config.getCacheKey(), DownloadTask2.this);
            }

            @Override
            public void onResponse(Call call, HttpResponse2 response) throws IOException {
                // Starts at the bytes already on disk, so new data is appended after them.
                long writeOffset = fileLength;
                InputStream is = null;
                RandomAccessFile sf = null;
                ResponseBody2 body = null;
                try {
                    if (response != null) {
                        boolean successful = response.isSuccessful();
                        // Non-2xx responses end here with the server's code and message; the
                        // finally block still runs.
                        if (!successful) {
                            int code = response.code();
                            String msg = response.message();
                            notifyError(config, code, msg);
                            return;
                        }
                        body = response.body();
                        body = response.body();
                        // Becomes the expected final file size: 100000 stored plus a 400000-byte
                        // body gives 500000. A negative (unknown) body length leaves it below
                        // fileLength until it is replaced after the loop.
                        long contentLength = fileLength;
                        if (successful && body != null) {
                            contentLength += body.contentLength();
                            is = body.byteStream();
                        }
                        if (is == null) {
                            int code = response.code();
                            String msg = response.message();
                            notifyError(config, code, msg);
                            return;
                        }
                        sf = new RandomAccessFile(tempFile, decrypt_string.decrypt(new int[]{46323, 129, 132}));
                        // 从已下载完成的尾部开始写入文件。
                        byte[] buf = new byte[8192];
                        int pos = 0;
                        int len;
                        long count = 0;
                        // Each read fills only the free tail of buf, so pos never exceeds 8192 and
                        // count reaches the next multiple of 8192 exactly when the buffer is full.
                        while ((len = is.read(buf, pos, 8192 - pos)) != -1) {
                            // A paused task returns before flushing pos bytes. The finally block
                            // still closes the streams and removes the task.
                            if (paused) {
                                // Listeners receive the HTTP status code as the length argument of
                                // onProgress.
                                notifyProgress(config, response.code());
                                return;
                            }
                            pos += len;
                            // 如果满8192就写入文件
                            count += len;
                            // Flushes on a full buffer or when the expected body length is
                            // reached; a 20000-byte body is written as 8192, 8192 and 3616 bytes.
                            if (count % 8192 == 0 || count == (contentLength - fileLength)) {
                                // 循环写入文件。
                                FileUtils2.writeAt(sf, buf, Long.valueOf(writeOffset).intValue(), pos, config.getCacheKey());
                                writeOffset += pos;
                                pos = 0;
                            }
                        }
                        // Writes whatever the loop left, which happens when the body length was
                        // unknown or the stream ended before the expected length.
                        if (pos > 0) {
                            FileUtils2.writeAt(sf, buf, Long.valueOf(writeOffset).intValue(), pos, config.getCacheKey());
                            writeOffset += pos;
                        }
                        // With an unknown length, the bytes actually written define the total, so
                        // the rename check compares against what reached the file.
                        if (body.contentLength() < 0) {
                            contentLength = writeOffset;
                        }
                        // 音频视频下载完成之后回调
                        if (config.isCacheable() && contentLength == tempFile.length()) {
                            renameTempFile();
                        }
                        // Listeners get the HTTP status whether or not the rename happened.
                        notifyStatus(config, response.code());
                    } else {
                        notifyError(config, 601, decrypt_string.decrypt(new int[]{28230, 8, 35, 50, 49, 41, 52, 45,
                                102, 42, 47, 40, 45, 102, 32, 39, 47, 42, 35, 34, 104}));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Any failure while reading or writing deletes both the temp and cache files,
                    // so the next download for this key starts from an empty temp file.
                    deleteFiles();
                    // Uses 601 when no response exists, matching the other transport failures.
                    notifyError(config, response == null ? 601 : response.code(), e.getMessage());
                } finally {
                    // Runs on every path, including the early returns, so streams are always
                    // closed and this task is always removed.
                    closeQuietly(sf);
                    closeQuietly(is);
                    closeQuietly(body);
                    closeQuietly(response);
                    LogUtils.log(decrypt_string.decrypt(new int[]{50172, 170, 149, 152, 153, 147, 172, 142, 153, 144,
                                    147, 157, 152}),
                            decrypt_string.decrypt(new int[]{63163, 235, 201, 222, 155, 221, 210, 213, 218, 215, 215,
                                    194, 155}),
                            config.getMimeType(),
                            decrypt_string.decrypt(new int[]{50821, 165, 213, 247, 224, 233, 234, 228, 225, 165, 246,
                                    236, 255, 224, 184}),
                            config.getBufferSize());
                    TaskManager.tasks.remove(config.getCacheKey(), DownloadTask2.this);
                }
            }
        });
    }

    /**
     * Tolerates null and drops close exceptions, so cleanup in finally cannot replace the result
     * already sent to listeners.
     */
    private void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {

        }
    }

    public VideoConfig getConfig() {
        return config;
    }

    /**
     * Called by TaskManager.stop; it takes effect only when the loop's current read returns, so a
     * blocked read delays it.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Each notify method iterates under the Loader.Listener class lock and skips null entries,
     * which TaskManager passes through when its caller gave no listener.
     */
    private void notifyStatus(VideoConfig config, int status) {
        synchronized (Loader.Listener.class) {
            for (Loader.Listener listener : listeners) {
                if (listener == null) {
                    continue;
                }
                listener.onStatus(config, status);
            }
        }
    }

    private void notifyError(VideoConfig config, int status, String msg) {
        synchronized (Loader.Listener.class) {
            for (Loader.Listener listener : listeners) {
                if (listener == null) {
                    continue;
                }
                listener.onError(config, status, msg);
            }
        }
    }

    private void notifyProgress(VideoConfig config, int length) {
        synchronized (Loader.Listener.class) {
            for (Loader.Listener listener : listeners) {
                if (listener == null) {
                    continue;
                }
                listener.onProgress(config, length);
            }
        }
    }

    /**
     * Removes both the finished and the partial file for this key; delete failures are ignored.
     */
    private void deleteFiles() {
        try {
            cacheFile.delete();
            tempFile.delete();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * A failed rename is turned into an IOException only to be logged. The temp file stays in
     * place and listeners still receive the success status afterwards.
     */
    private void renameTempFile() {
        try {
            if (!tempFile.renameTo(cacheFile)) {
                throw new IOException(decrypt_string.decrypt(new int[]{64560, 117, 66, 66, 95, 66, 16, 66, 85, 94,
                        81, 93, 89, 94, 87, 16, 86, 89, 92, 85, 16}) + tempFile
                        + decrypt_string.decrypt(new int[]{61674, 202, 158, 133, 202}) + cacheFile
                        + decrypt_string.decrypt(new int[]{39836, 188, 250, 243, 238, 188, 255, 243, 241, 236, 240,
                        249, 232, 245, 243, 242, 189}));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtils.log(decrypt_string.decrypt(new int[]{47691, 29, 34, 47, 46, 36, 27, 57, 46, 39, 36, 42, 47}),
                    throwable.getMessage());
        }
    }
}
