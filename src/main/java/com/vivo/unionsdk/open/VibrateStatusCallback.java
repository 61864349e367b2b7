package com.vivo.unionsdk.open;

/** Whether vibration is enabled. */
public interface VibrateStatusCallback {
    void onReceivedVibrateStatus(int status);
}
