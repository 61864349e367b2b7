package com.bytedance.sdk.openadsdk.core.mainthread;

/**
 * A host listener wrapped so that its callbacks arrive on the main thread. The loaders read the
 * wrapper's creation time as the moment the host asked for the ads.
 */
public interface MainThreadBridge {
    /** When the wrapper was built, in epoch milliseconds. */
    long getCreatedAt();
}
