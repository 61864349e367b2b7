/*
 * Chooses where a request that is first for its display URL starts: the bitmap lookup if the
 * engine has memory enabled, else the byte cache lookup if disk is enabled, else the network.
 */
package com.bytedance.sdk.component.ci.pipeline;

import com.bytedance.sdk.component.image.BitmapCache;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.common.decrypt_string;

/**
 * 缓存类型处理器
 * 根据配置决定使用哪种缓存策略
 */
public class CacheTypeHandler extends PipelineStage {

    @Override
    public void process(ImageRequest request) {
        BitmapCache cache = request.getEngine();
        // Memory wins when both flags are set; a null engine, or one with neither flag set, goes
        // straight to the network.
        if (cache != null) {
            if (cache.isMemoryEnabled()) {
                request.addTask(new BitmapCacheLookupHandler());
                return;
            }

            if (cache.isDiskEnabled()) {
                request.addTask(new CacheLookupHandler());
                return;
            }
        }
        request.addTask(new NetworkRequestHandler());
    }

    @Override
    public String getStageName() {
        return decrypt_string.decrypt(new int[]{10365, 30, 28, 30, 21, 24, 34, 13, 18, 17, 20, 30, 4});
    }
}
