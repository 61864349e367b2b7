package com.bytedance.sdk.openadsdk.core.component.reward.flow;

import com.bytedance.sdk.openadsdk.ad.load.callback.impl.LoadCallback;
import com.bytedance.sdk.openadsdk.api.model.data.AdData;

/**
 * A full-screen ad load's listener: it hands the loaded ad, its ready video or the error to the
 * load's callback, and knows when the load was asked for.
 */
public class LoadListener {
    private final LoadCallback callback;
    private final long updateTime;

    public LoadListener(LoadCallback callback) {
        this.callback = callback;
        this.updateTime = System.currentTimeMillis();
        if (callback != null) {
            callback.onLoadStart();
        }
    }

    /** When the load was asked for (ms), sent with the request. */
    public long getUpdateTime() {
        return updateTime;
    }

    public void onLoaded(AdData ad) {
        if (callback != null) {
            callback.onSuccess(ad);
        }
    }

    /** The ad's video is ready. */
    public void onComplete(AdData ad) {
        if (callback != null) {
            callback.onPreload(ad);
        }
    }

    public void onError(int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }
}
