package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import com.bytedance.sdk.openadsdk.core.RemoteAdListener;
import com.bytedance.sdk.openadsdk.core.device.CallbackDispatcher;

/**
 * Hands a CallbackDispatcher callback to the main process's broadcaster: a broadcast without a
 * value completes it, one with a value delivers that value.
 */
public class AidlCallbackWrapper extends RemoteAdListener.Stub {
    private final CallbackDispatcher.Callback callback;

    public AidlCallbackWrapper(CallbackDispatcher.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onInvoke() {
        callback.onComplete();
    }

    @Override
    public void onInvokeWithValue(String value) {
        callback.onResult(value);
    }
}
