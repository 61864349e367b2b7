package com.qq.e.comm.util;

/**
 * Turns an internal error code into the AdError given to the host app.
 */
public class AdErrorConvertor {

    private AdErrorConvertor() {
    }

    public static AdError formatErrorCode(int errorCode) {
        return new AdError(errorCode, "ad error " + errorCode);
    }
}
