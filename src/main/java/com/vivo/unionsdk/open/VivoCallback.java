package com.vivo.unionsdk.open;

/** The result of a custom command: its name, a result code and a message. */
public interface VivoCallback {
    void onCallbackResult(String name, String code, String message);
}
