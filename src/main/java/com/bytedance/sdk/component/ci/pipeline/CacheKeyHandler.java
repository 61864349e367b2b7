package com.bytedance.sdk.component.ci.pipeline;

import android.text.TextUtils;

import com.bytedance.sdk.component.image.CacheKeyGenerator;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.common.decrypt_string;

/**
 * 缓存键生成处理器
 * 负责生成缓存键（如果未提供）并将请求加入等待队列
 */
public class CacheKeyHandler extends PipelineStage {

    @Override
    public void process(ImageRequest request) {
        if (TextUtils.isEmpty(request.getUrl())) {// 如果没有直接指定缓存url，则通过生成的key来判断缓存
            final CacheKeyGenerator keyGenerator = request.getRequestConfig().getCacheKeyGenerator();
            // The generated tag becomes the key for the disk and secondary caches. The generator's
            // own task is queued ahead of the pending stage.
            request.setImageTag(keyGenerator.generateKey(request));
            request.addTask(keyGenerator.createTask(request));
        }
        // Every request reaches the pending stage, with or without a URL.
        request.addTask(new PendingRequestHandler());
    }

    @Override
    public String getStageName() {
        return decrypt_string.decrypt(new int[]{18690, 101, 103, 108, 103, 112, 99, 118, 103, 93, 105, 103, 123});
    }
}
