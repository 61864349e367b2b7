package com.vivo.unionsdk.open;

/** The result of the real-name form: its status code. */
public interface FillRealNameCallback {
    void onRealNameStatus(int status);
}
