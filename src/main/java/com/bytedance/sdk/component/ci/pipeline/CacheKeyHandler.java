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
        if (TextUtils.isEmpty(request.getCacheKey())) {// 如果没有直接指定缓存url，则通过生成的key来判断缓存
            final CacheKeyGenerator keyGenerator = request.getRequestConfig().getCacheKeyGenerator();
            // The generated tag keys the byte and disk caches; the URL key merges the requests for
            // one URL in the pending stage.
            request.setImageTag(keyGenerator.createKey(request));
            request.setUrl(keyGenerator.createUrlKey(request));
        }
        // Every request reaches the pending stage, with or without a URL.
        request.addTask(new PendingRequestHandler());
    }

    @Override
    public String getStageName() {
        return decrypt_string.decrypt(new int[]{18690, 101, 103, 108, 103, 112, 99, 118, 103, 93, 105, 103, 123});
    }
}
