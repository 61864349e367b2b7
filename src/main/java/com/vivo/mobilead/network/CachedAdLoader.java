/*
 * Makes sure the resource at a url is in the disk cache, downloading it when absent, and reports
 * through LoadCallback. call returns 0 when the resource is cached or downloaded, and 1 on
 * failure.
 */
package com.vivo.mobilead.network;

import com.common.decrypt_string;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.util.VADLog;

import java.util.concurrent.Callable;

public class CachedAdLoader implements Callable<Integer> {

    private String url;
    private LoadCallback callback;

    public CachedAdLoader(String pid, String url, LoadCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public Integer call() throws Exception {
        // A null url fails at once with error code 402122 and returns 1, without touching the
        // cache or network.
        if (this.url == null) {
            if (callback != null) {
                callback.onError(new AdError(402122, decrypt_string.decrypt(new int[]{63966,103807,106199,178,177,185,177,105646,105136}), null, null, null));
            }
            return 1;
        }
        boolean hasResource = DiskCache.getInstance().hasPrimary(this.url);
        VADLog.i(decrypt_string.decrypt(new int[]{4282,251,254,247,219,200,209,246,213,221,213,232,223,203,207,223,201,206}),decrypt_string.decrypt(new int[]{29196,109,104,44,97,109,126,103,44,96,99,107,99,44,101,127,44,104,99,123,98,96,99,109,104,105,104,44,54,44}) + hasResource);
        //有缓存
        if (hasResource) {
            if (callback != null) {
                callback.onSuccess();
            }
            return 0;
        }
        // ResourceRequest is built with a null second argument, and HttpRequestTask performs it.
        ResourceRequest request = new ResourceRequest(url, null);

        HttpRequestTask task = new HttpRequestTask(request);
        try {
            // Passes 3 as the retry count. Only a RequestException is turned into onError and 1;
            // other exceptions propagate out of call.
            task.requestWithRetry(3);
        } catch (RequestException e) {
            if (callback != null) {
                callback.onError(new AdError(e.getErrorCode(), e.getErrorMessage(), null, null, null));
            }
            return 1;
        }
        if (callback != null) {
            callback.onSuccess();
        }
        return 0;
    }

}
