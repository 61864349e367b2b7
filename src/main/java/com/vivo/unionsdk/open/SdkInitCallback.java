package com.vivo.unionsdk.open;

/** Told once the SDK has started. */
public interface SdkInitCallback {
    void onInitFinished();
}
