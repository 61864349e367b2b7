package com.bytedance.sdk.component.core;

import android.content.Context;

/**
 * What a handler learns about the call: the page URL, the bridge's context, the dispatcher and the
 * verdict the page's domain was given.
 */
public class CallContext {
    String url;
    Context context;
    Dispatcher3 controller;
    Verdict verdict;

    public Context getContext() {
        return context;
    }
}
