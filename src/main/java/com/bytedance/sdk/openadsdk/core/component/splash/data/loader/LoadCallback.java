package com.bytedance.sdk.openadsdk.core.component.splash.data.loader;

/**
 * The outcome of one splash step (a load from the network or the cache, a render): the result on
 * success, or the failure record (its type and message).
 */
public interface LoadCallback<S, F> {
    void onSuccess(S result);

    void onFailure(F error);
}
