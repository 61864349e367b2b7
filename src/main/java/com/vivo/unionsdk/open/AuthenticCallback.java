package com.vivo.unionsdk.open;

/** The outcome of the plugin authentication. */
public interface AuthenticCallback {
    void verifyOk();

    void verifyFailed(int code);
}
