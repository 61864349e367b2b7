/*
 * Reads raw bytes for the request's image tag from the engine's disk cache; a hit goes to response
 * handling with no response object, and a miss moves on to the secondary cache stage.
 */
package com.bytedance.sdk.component.ci.pipeline;

import com.bytedance.sdk.component.image.core.ImageRequest;
import com.common.decrypt_string;

/**
 * 磁盘缓存查找处理器
 * 尝试从磁盘缓存获取图片数据，未命中时查找二级缓存
 */
public class DiskCacheLookupHandler extends PipelineStage {

    @Override
    public void process(ImageRequest request) {
        // This cache is keyed by the image tag, not the URL key, matching what the network and
        // cache stages write.
        byte[] bytes = request.getRequestConfig().getDiskCache(request.getEngine()).get(request.getImageTag());
        if (bytes == null) {
            request.addTask(new CacheLookupHandler());
        }else{
            request.addTask(new ResponseDataHandler(bytes, null));
        }
    }

    @Override
    public String getStageName() {
        return decrypt_string.decrypt(new int[]{399, 253, 238, 248, 208, 236, 238, 236, 231, 234});
    }
}
