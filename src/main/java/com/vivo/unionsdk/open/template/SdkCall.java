package com.vivo.unionsdk.open.template;

import android.content.Context;

import com.vivo.unionsdk.client.loader.SdkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A generic call by name: built with newCall, given a context, parameters and a callback, then
 * handed to the current client by call().
 */
public class SdkCall {
    private final String call;
    private Context context;
    private final Map<String, String> callParams = new HashMap<>();
    private SdkCallback callback;

    private SdkCall(String call) {
        this.call = call;
    }

    public static SdkCall newCall(String call) {
        return new SdkCall(call);
    }

    public SdkCall withContext(Context context) {
        this.context = context;
        return this;
    }

    public SdkCall addParam(String key, String value) {
        callParams.put(key, value);
        return this;
    }

    public SdkCall setCallback(SdkCallback callback) {
        this.callback = callback;
        return this;
    }

    public void call() {
        SdkManager.getInstance().getProxyClient().doCall(this);
    }

    public String getCall() {
        return call;
    }

    public Context getContext() {
        return context;
    }

    public Map<String, String> getCallParams() {
        return callParams;
    }

    public SdkCallback getCallback() {
        return callback;
    }
}
