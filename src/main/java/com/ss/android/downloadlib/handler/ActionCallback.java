package com.ss.android.downloadlib.handler;

/** The answer of a delayed check (DelayedCallbackScheduler): whether the user stayed with the app. */
public interface ActionCallback {
    void onResult(boolean success);
}
