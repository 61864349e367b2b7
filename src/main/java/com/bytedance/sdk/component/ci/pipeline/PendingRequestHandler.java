/*
 * Merges requests for the same display URL into one shared list in the config's pending map. Only
 * the first request for a URL goes on to cache selection and loading. Later requests wait in the
 * list until the delivery or error stage drains it and notifies every member.
 */
package com.bytedance.sdk.component.ci.pipeline;

import com.bytedance.sdk.component.image.core.ImageRequest;
import com.common.decrypt_string;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 待处理请求处理器
 * 将相同URL的请求合并到一个等待列表中，避免重复请求
 */
public class PendingRequestHandler extends PipelineStage {

    @Override
    public void process(ImageRequest request) {
        final String key = request.getDisplayUrl();
        final Map<String, List<ImageRequest>> pending = request.getRequestConfig().getPendingRequests();
        List<ImageRequest> requests;
        // The map lock covers only the get-or-create step, so concurrent requests for one URL all
        // get the same list.
        synchronized (pending) {
            requests = pending.get(key);
            if (requests == null) {
                requests = new LinkedList<ImageRequest>();
                pending.put(key, requests);
            }
        }

        synchronized (requests) {
            requests.add(request);
            pending.put(key, requests);
            // Only the request that brings the size to 1 continues. For example, three close
            // requests see sizes 1, 2 and 3, and only the first queues the cache type stage. The
            // re-put restores the entry if a finishing stage removed it in between.
            if (requests.size() <= 1) {
                request.addTask(new CacheTypeHandler());
            }
        }
    }


    @Override
    public String getStageName() {
        return decrypt_string.decrypt(new int[]{27207, 36, 47, 34, 36, 44, 24, 35, 50, 55, 43, 46, 36, 38, 51, 34});
    }
}
