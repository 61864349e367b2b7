/*
 * Looks up an already decoded bitmap under the request's URL key and uses the outcome to pick the
 * next pipeline stage. When async is on or the engine is enabled, the configured bitmap providers
 * are tried in turn; otherwise the engine's memory cache is read. A hit goes straight to result
 * delivery with no raw bytes and no response, and a miss goes to the disk cache lookup stage.
 */
package com.bytedance.sdk.component.ci.pipeline;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.image.BitmapProvider;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.common.decrypt_string;

import java.util.Collection;

/**
 * Bitmap缓存查找处理器
 * 在指定模式下查找Bitmap缓存，未命中时转入磁盘缓存查找
 */
public class BitmapCacheLookupHandler extends PipelineStage {

    @Override
    public void process(ImageRequest request) {
        final int resizeMode = request.getResizeMode();
        Bitmap bitmap = null;
        // Resize modes other than 1 and 2 skip the lookup, so bitmap stays null and the request
        // always moves on to the disk stage.
        if (resizeMode == 2 || resizeMode == 1) {
            if (request.isAsyncEnabled() || request.getEngine().isEnabled()) {
                bitmap = decodeFromProviders(request);
            } else {
                bitmap = decodeFromCache(request);
            }

        }
        if (bitmap == null) {
            request.addTask(new DiskCacheLookupHandler());
        } else {
            request.addTask(new ResultDeliverHandler(bitmap, null, null, false));
        }

    }

    private Bitmap decodeFromProviders(ImageRequest request) {
        final Collection<BitmapProvider> providers = request.getRequestConfig().getBitmapCaches();
        if (providers == null) {
            return null;
        }
        Bitmap bitmap = null;
        // Providers are asked in iteration order and the first non-null bitmap wins; a null or
        // empty collection, or misses from all of them, yields null.
        for (BitmapProvider provider : providers) {
            bitmap = provider.get(request.getUrl());
            if (bitmap != null) {
                break;
            }
        }
        return bitmap;
    }

    private Bitmap decodeFromCache(ImageRequest request) {
        return request.getRequestConfig().getMemoryCache(request.getEngine()).get(request.getUrl());
    }

    @Override
    public String getStageName() {
        return decrypt_string.decrypt(new int[]{46275, 174, 166, 174, 172, 177, 186, 156, 160, 162, 160, 171, 166});
    }
}
