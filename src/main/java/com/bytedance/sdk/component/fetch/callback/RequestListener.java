package com.bytedance.sdk.component.fetch.callback;

/**
 * The dispatcher's answer to RequestTask: sent or not.
 */
public interface RequestListener {
    void onSuccess();

    void onFailure();
}
