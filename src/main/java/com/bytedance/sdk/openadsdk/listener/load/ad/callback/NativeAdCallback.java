package com.bytedance.sdk.openadsdk.listener.load.ad.callback;

import com.bytedance.sdk.openadsdk.ad.entity.result.AdPresenter;

import java.util.List;

/** The outcome of a native ad load: the ads, or an error code and message. */
public interface NativeAdCallback {
    void onError(int code, String message);

    void onSuccess(List<AdPresenter> ads);
}
