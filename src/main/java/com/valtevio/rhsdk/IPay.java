package com.valtevio.rhsdk;

/**
 * Channel pay plugin (plugin type 2).
 */
public interface IPay {
    boolean isSupportMethod(String methodName);

    void pay(YDPayParams params);

    /** Channel data sent with the order request. */
    String prepareOrder(YDPayParams params);
}
