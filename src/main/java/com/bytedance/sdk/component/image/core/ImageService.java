/*
 * Provides the image engine: create builds an instance holding one ImageRequestConfig, which
 * supplies the executor and the bitmap, memory and disk caches. load hands that config to a new
 * RequestBuilder. The trim methods pass a ratio to every cache of the chosen kind. The lookup
 * methods read cached bytes straight from the caches by tag, deriving a missing tag with
 * HexDigest.hashString of the URL. The trim and lookup methods do nothing, or return null or
 * false, while the config is null.
 */
package com.bytedance.sdk.component.image.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.image.DiskCache;
import com.bytedance.sdk.component.image.ImageConfig;
import com.bytedance.sdk.component.image.ImageEngine;
import com.bytedance.sdk.component.image.ImageRequestBuilder;
import com.bytedance.sdk.component.image.ImageTrimmable;
import com.bytedance.sdk.component.image.MemoryCache;
import com.bytedance.sdk.component.codec.hex.HexDigest;
import com.bytedance.sdk.openadsdk.ats.ATS;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collection;

@ATS(single = true, value = "img_service")
public class ImageService implements ImageEngine {

    /**
     * Volatile so that a config set by initEngine is visible to callers on other threads.
     */
    private volatile ImageRequestConfig engine;

    private ImageService() {
    }

    public static ImageEngine create(Context context, ImageConfig imageConfig) {
        ImageService imageService = new ImageService();
        imageService.initEngine(context, imageConfig);
        return imageService;
    }

    private void initEngine(Context context, ImageConfig imageConfig) {
        // A fresh instance from create has no config yet, so this warning appears only if
        // initEngine runs twice; the config is replaced either way.
        if (engine != null) {
            Log.w(decrypt_string.decrypt(new int[]{63859, 58, 30, 18, 20, 22, 63, 28, 18, 23, 22, 1}), decrypt_string.decrypt(new int[]{53033, 72, 69, 91, 76, 72, 77, 80, 9, 64, 71, 64, 93, 8}));
        }
        if (imageConfig == null) {
            // Falls back to a DefaultImageConfig built from the context when the caller passes
            // none.
            imageConfig = DefaultImageConfig.create(context);
        }
        engine = new ImageRequestConfig(context, imageConfig);
    }

    @Override
    @ATSMethod(1)
    public ImageRequestBuilder load(String url) {
        return new ImageRequest.RequestBuilder(engine).url(url);
    }

    @Override
    @ATSMethod(2)
    public void trim(double ratio) {
        trimMemory(ratio);
        trimDisk(ratio);
    }

    @Override
    @ATSMethod(3)
    public void trimMemory(double ratio) {
        // Memory trimming covers both the bitmap caches and the byte-array memory caches.
        if (engine != null) {
            applyTrim(engine.getBitmapCaches(), ratio);
            applyTrim(engine.getMemoryCaches(), ratio);
        }
    }

    @Override
    @ATSMethod(4)
    public void trimDisk(double ratio) {
        if (engine != null) {
            applyTrim(engine.getDiskCaches(), ratio);
        }
    }

    /**
     * A null collection means there are no caches of that kind and is skipped; each cache applies
     * the ratio in its own trim.
     */
    private void applyTrim(Collection<? extends ImageTrimmable> caches, double ratio) {
        if (caches == null) {
            return;
        }
        for (ImageTrimmable trimmable : caches) {
            trimmable.trim(ratio);
        }
    }

    @Override
    @ATSMethod(5)
    public void clear() {
        // Passes a ratio of 0.0 first to every disk cache, then to every bitmap and memory cache.
        trimDisk(0.0);
        trimMemory(0.0);
    }

    @Override
    @ATSMethod(6)
    public InputStream getCachedStream(String url, String tag) {
        if (engine == null) {
            return null;
        }
        if (TextUtils.isEmpty(tag)) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            // The derived tag is computed the same way as CacheKeyFactory's createUrlKey, so
            // entries stored under a URL-only key are found here.
            tag = HexDigest.hashString(url);
        }
        // Memory caches are searched before disk caches and the first hit wins. Memory bytes are
        // wrapped in a ByteArrayInputStream, while a disk hit returns the stream the disk cache
        // opened.
        Collection<MemoryCache> memoryCaches = engine.getMemoryCaches();
        if (memoryCaches != null) {
            for (MemoryCache memoryCache : memoryCaches) {
                byte[] temp = memoryCache.get(tag);
                if (temp != null) {
                    return new ByteArrayInputStream(temp);
                }
            }
        }
        Collection<DiskCache> diskCaches = engine.getDiskCaches();
        if (diskCaches != null) {
            for (DiskCache diskCache : diskCaches) {
                InputStream temp = diskCache.openStream(tag);
                if (temp != null) {
                    return temp;
                }
            }
        }
        return null;
    }

    @Override
    @ATSMethod(7)
    public InputStream getCachedStream(String url, String tag, String cacheName) {
        // Unlike the two-argument form, this looks only in the disk cache named by cacheName and
        // skips memory; an empty name returns null.
        if (engine == null) {
            return null;
        }
        if (TextUtils.isEmpty(cacheName)) {
            return null;
        }
        if (TextUtils.isEmpty(tag)) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            tag = HexDigest.hashString(url);
        }
        DiskCache diskCache = engine.getDiskCache(cacheName);
        if (diskCache != null) {
            return diskCache.openStream(tag);
        }
        return null;
    }

    @Override
    @ATSMethod(8)
    public boolean isCached(String url, String tag, String cacheName) {
        // Checks presence in the named disk cache using the same tag rules, without opening a
        // stream.
        if (engine == null) {
            return false;
        }
        if (TextUtils.isEmpty(cacheName)) {
            return false;
        }
        if (TextUtils.isEmpty(tag)) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            tag = HexDigest.hashString(url);
        }
        DiskCache diskCache = engine.getDiskCache(cacheName);
        if (diskCache != null) {
            return diskCache.containsKey(tag);
        }
        return false;
    }
}
