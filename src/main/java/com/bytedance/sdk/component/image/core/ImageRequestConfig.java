package com.bytedance.sdk.component.image.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.bytedance.sdk.component.cache.store.DiskCacheConfig;
import com.bytedance.sdk.component.cache.store.LruMemoryCache;
import com.bytedance.sdk.component.cache.store.journal.DiskStringCache;
import com.bytedance.sdk.component.ci.http.HttpLoader;
import com.bytedance.sdk.component.ci.support.CacheKeyFactory;
import com.bytedance.sdk.component.ci.support.ExecutorFactory;
import com.bytedance.sdk.component.image.BitmapCache;
import com.bytedance.sdk.component.image.BitmapProvider;
import com.bytedance.sdk.component.image.CacheKeyGenerator;
import com.bytedance.sdk.component.image.DiskCache;
import com.bytedance.sdk.component.image.ImageConfig;
import com.bytedance.sdk.component.image.Loader;
import com.bytedance.sdk.component.image.MemoryCache;
import com.bytedance.sdk.component.image.core.decode.BitmapDecoder;
import com.bytedance.sdk.component.utils.LogUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * The engine behind one image service: loader, executor, key generator, the requests waiting per
 * URL key, and the caches of each cache config (one bitmap, one byte and one disk cache per cache
 * directory, made on first use).
 */
public class ImageRequestConfig {

    /**
     * Where the pipeline writes what it wants logged (a failed response).
     */
    public interface Logger {
        void log(String message);
    }

    private final ExecutorService executor;
    private final Loader loader;
    private final CacheKeyGenerator cacheKeyGenerator = CacheKeyFactory.createKeyGenerator();
    private final Map<String, List<ImageRequest>> pendingRequests = new ConcurrentHashMap<>();
    private final Map<String, BitmapProvider> bitmapCaches = new ConcurrentHashMap<>();
    private final Map<String, MemoryCache> memoryCaches = new ConcurrentHashMap<>();
    private final Map<String, DiskCache> diskCaches = new ConcurrentHashMap<>();
    private final Logger logger = new Logger() {
        @Override
        public void log(String message) {
            LogUtils.d("ImageRequestConfig", message);
        }
    };

    public ImageRequestConfig(Context context, ImageConfig config) {
        // The config's cache becomes the shared default of requests without their own.
        DiskCacheConfig.initialize(context, config.getCacheConfig());
        executor = config.getExecutor() != null ? config.getExecutor() : ExecutorFactory.createExecutor();
        loader = config.getLoader() != null ? config.getLoader() : new HttpLoader();
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public Loader getLoader() {
        return loader;
    }

    public CacheKeyGenerator getCacheKeyGenerator() {
        return cacheKeyGenerator;
    }

    public Logger getLogger() {
        return logger;
    }

    public Map<String, List<ImageRequest>> getPendingRequests() {
        return pendingRequests;
    }

    public Collection<BitmapProvider> getBitmapCaches() {
        return bitmapCaches.values();
    }

    public Collection<MemoryCache> getMemoryCaches() {
        return memoryCaches.values();
    }

    public Collection<DiskCache> getDiskCaches() {
        return diskCaches.values();
    }

    /**
     * The disk cache of the directory named, if one was opened.
     */
    public DiskCache getDiskCache(String cacheName) {
        return diskCaches.get(cacheName);
    }

    /**
     * Decoded bitmaps of this cache config.
     */
    public synchronized BitmapProvider getMemoryCache(BitmapCache cache) {
        String name = nameOf(cache);
        BitmapProvider provider = bitmapCaches.get(name);
        if (provider == null) {
            provider = new BitmapLruCache(cache.getMemorySize());
            bitmapCaches.put(name, provider);
        }
        return provider;
    }

    /**
     * Raw bytes of this cache config, kept in memory.
     */
    public synchronized MemoryCache getDiskCache(BitmapCache cache) {
        String name = nameOf(cache);
        MemoryCache memoryCache = memoryCaches.get(name);
        if (memoryCache == null) {
            memoryCache = new BytesLruCache(cache.getMemorySize());
            memoryCaches.put(name, memoryCache);
        }
        return memoryCache;
    }

    /**
     * Files of this cache config, under its directory.
     */
    public synchronized DiskCache getSecondaryDiskCache(BitmapCache cache) {
        String name = nameOf(cache);
        DiskCache diskCache = diskCaches.get(name);
        if (diskCache == null) {
            diskCache = new DiskStringCache(cache.getDirectory(), cache.getDiskSize(), executor);
            diskCaches.put(name, diskCache);
        }
        return diskCache;
    }

    /**
     * A decoder for the request's size and bitmap config.
     */
    public BitmapDecoder resolveDecoder(ImageRequest request) {
        return new BitmapDecoder(request.getWidth(), request.getHeight(), request.getConfig());
    }

    private static String nameOf(BitmapCache cache) {
        return cache.getDirectory().getAbsolutePath();
    }

    private static class BitmapLruCache extends LruMemoryCache<String, Bitmap> implements BitmapProvider {
        private final int maxBytes;

        BitmapLruCache(int maxBytes) {
            super(maxBytes);
            this.maxBytes = maxBytes;
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value == null ? 0 : value.getByteCount();
        }

        @Override
        public void trim(double ratio) {
            trimToSize((int) (maxBytes * ratio));
        }
    }

    private static class BytesLruCache extends LruMemoryCache<String, byte[]> implements MemoryCache {
        private final int maxBytes;

        BytesLruCache(int maxBytes) {
            super(maxBytes);
            this.maxBytes = maxBytes;
        }

        @Override
        protected int sizeOf(String key, byte[] value) {
            return value == null ? 0 : value.length;
        }

        @Override
        public void trim(double ratio) {
            trimToSize((int) (maxBytes * ratio));
        }
    }
}
