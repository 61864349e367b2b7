package com.ss.android.socialbase.appdownloader.depend;

/**
 * Told when the package-change receiver is registered and unregistered.
 */
public interface ReceiverCallback {
    void onReceiverRegistered();

    void onReceiverUnregistered();
}
