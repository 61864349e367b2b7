package com.vivo.unionsdk.open;

/** The result of a payment: a result code and the order it concerns (may be null). */
public interface VivoPayCallback {
    void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo);
}
