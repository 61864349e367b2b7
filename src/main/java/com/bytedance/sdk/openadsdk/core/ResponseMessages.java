package com.bytedance.sdk.openadsdk.core;

/** The messages the loaders send with their own error codes. */
public final class ResponseMessages {
    private ResponseMessages() {
    }

    public static String getMessage(int code) {
        switch (code) {
            case AdLoader.ERROR_RESPONSE:
                return "bad ad response";
            case AdLoader.ERROR_NETWORK:
                return "ad request failed";
            case -3:
                return "no ad";
            case -4:
                return "no ad of this kind";
            default:
                return "error " + code;
        }
    }
}
