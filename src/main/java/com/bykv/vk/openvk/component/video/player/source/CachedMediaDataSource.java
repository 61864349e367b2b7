/*
 * Adapts a file-backed SourceBackend to Android's MediaDataSource so a media player can pull bytes
 * for one VideoConfig. Reads and the length query are passed to the backend, and the length is
 * cached after the first real lookup. create registers each new instance in a shared static map
 * keyed by the request's cache key, and close shuts the backend and removes that key. An open
 * source can therefore be found by cache key until it is closed.
 */
package com.bykv.vk.openvk.component.video.player.source;

import android.content.Context;
import android.media.MediaDataSource;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.cache.file2.FileSourceBackend;
import com.bykv.vk.openvk.component.video.cache.file2.SourceBackend;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class CachedMediaDataSource extends MediaDataSource {

    /**
     * Static and shared across threads. A second create with the same key replaces the first
     * entry, and closing either source removes whatever entry is under that key.
     */
    public static final ConcurrentHashMap<String, CachedMediaDataSource> instances = new ConcurrentHashMap<>();

    private final Context context;
    /**
     * Integer.MIN_VALUE marks that the length has not been fetched yet; the field is a long so the
     * backend's length fits.
     */
    private long size = Integer.MIN_VALUE;
    private final SourceBackend loader;
    private final VideoConfig request;

    public CachedMediaDataSource(Context context, VideoConfig request) {
        this.context = context;
        this.request = request;
        this.loader = new FileSourceBackend(context, request);
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // The backend's count is returned unchanged; this method only adds a debug log of the
        // request and the calling thread.
        int read = loader.readAt(position, buffer, offset, size);
        LogUtils.debug(decrypt_string.decrypt(new int[]{28077, 254, 201, 198, 224, 200, 201, 196, 204, 233, 204, 217, 204, 254, 194, 216, 223, 206, 200}),
                decrypt_string.decrypt(new int[]{38166, 100, 115, 119, 114, 87, 98, 44, 54, 102, 121, 101, 127, 98, 127, 121, 120, 54, 43, 54}) + position +
                        decrypt_string.decrypt(new int[]{38997, 117, 117, 55, 32, 51, 51, 48, 39, 123, 57, 48, 59, 50, 33, 61, 117, 104}) + buffer.length + decrypt_string.decrypt(new int[]{8833, 161, 161, 238, 231, 231, 242, 228, 245, 161, 188, 161}) + offset +
                        decrypt_string.decrypt(new int[]{63610, 90, 9, 19, 0, 31, 90, 71}) + read + decrypt_string.decrypt(new int[]{27689, 9, 9, 74, 92, 91, 91, 76, 71, 93, 9, 20, 9}) + Thread.currentThread());

        return read;
    }

    @Override
    public long getSize() throws IOException {
        // The backend is asked only while the sentinel is still in place; later calls return the
        // cached value.
        if (size == Integer.MIN_VALUE) {
            // Without a context or a MIME type, it returns -1, which MediaDataSource treats as an
            // unknown size. Nothing is cached in this case, so a later call tries again.
            if (context == null || TextUtils.isEmpty(request.getMimeType())) {
                return -1;
            }

            size = loader.getLength();
            LogUtils.debug(decrypt_string.decrypt(new int[]{31596, 63, 8, 7, 33, 9, 8, 5, 13, 40, 13, 24, 13, 63, 3, 25, 30, 15, 9}), decrypt_string.decrypt(new int[]{25486, 233, 235, 250, 221, 231, 244, 235, 180, 174}) + size);
        }
        return size;
    }

    @Override
    public void close() throws IOException {
        LogUtils.debugValues(decrypt_string.decrypt(new int[]{19087, 220, 235, 228, 194, 234, 235, 230, 238, 203, 238, 251, 238, 220, 224, 250, 253, 236, 234}), new Object[]{decrypt_string.decrypt(new int[]{1440, 195, 204, 207, 211, 197, 154, 128}), request.getMimeType()});
        // The constructor always assigns the loader, so the null check never skips the close.
        if (loader != null) loader.close();

        // The map entry is removed only after the backend is closed.
        instances.remove(request.getCacheKey());
    }

    public VideoConfig getRequest() {
        return request;
    }

    /**
     * The constructor alone does not register the instance, so only sources made here can be found
     * in instances.
     */
    public static CachedMediaDataSource create(Context context, VideoConfig request) {
        CachedMediaDataSource source = new CachedMediaDataSource(context, request);
        instances.put(request.getCacheKey(), source);
        return source;
    }
}
