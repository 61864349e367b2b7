/*
 * Reads raw image bytes, keyed by the request's image tag, from a further cache layer. It runs
 * after the disk stage misses, or directly when the engine has only disk enabled. The source
 * depends on the same async or engine-enabled test the bitmap stage uses: either each configured
 * disk cache in order, or the engine's secondary disk cache. A hit is queued for response handling
 * with no response object, and a miss sends the request to the network.
 */
package com.bytedance.sdk.component.ci.pipeline;

import com.bytedance.sdk.component.image.DiskCache;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.common.decrypt_string;

import java.util.Collection;

/**
 * 缓存查找处理器
 * 查找二级缓存，命中后写入磁盘缓存，未命中时发起网络请求
 */
public class CacheLookupHandler extends PipelineStage {

    @Override
    public void process(ImageRequest request) {
        byte[] bytes = null;
        String key = request.getImageTag();
        if (request.isAsyncEnabled() || request.getEngine().isEnabled()) {
            bytes = loadFromProviders(request, key);
        } else {
            bytes = loadFromCache(request, key);
        }
        if (bytes == null) {
            request.addTask(new NetworkRequestHandler());
        } else {
            request.addTask(new ResponseDataHandler(bytes, null));
            // Copying the hit into the engine's disk cache lets the disk lookup stage find these
            // bytes next time without reaching this layer.
            request.getRequestConfig().getDiskCache(request.getEngine()).put(key, bytes);
        }

    }

    private byte[] loadFromProviders(ImageRequest request, String key) {
        byte[] bytes;
        request.getRequestConfig().getSecondaryDiskCache(request.getEngine());
        Collection<DiskCache> diskCaches = request.getRequestConfig().getDiskCaches();
        if (diskCaches == null) {
            return null;
        }
        // The first non-null result wins; a null collection or misses from every cache give null,
        // which sends the request to the network.
        for (DiskCache cache : diskCaches) {
            bytes = cache.get(key);
            if (bytes != null) {
                return bytes;
            }
        }
        return null;
    }

    private byte[] loadFromCache(ImageRequest request, String key) {
        DiskCache diskCache = request.getRequestConfig().getSecondaryDiskCache(request.getEngine());
        // A missing secondary cache counts as a miss.
        if(diskCache == null) {
            return null;
        }

        return diskCache.get(key);
    }

    @Override
    public String getStageName() {
        return decrypt_string.decrypt(new int[]{61209, 125, 112, 106, 114, 70, 122, 120, 122, 113, 124});
    }
}
