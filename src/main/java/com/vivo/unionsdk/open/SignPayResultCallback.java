package com.vivo.unionsdk.open;

/** The result of signing a withhold agreement. */
public interface SignPayResultCallback {
    void onSignPayResult(int code, String message);
}
