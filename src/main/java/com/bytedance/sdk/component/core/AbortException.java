package com.bytedance.sdk.component.core;

/**
 * Ends a call with the code the page gets back.
 */
public class AbortException extends Exception {
    final int code;

    AbortException(int code) {
        this.code = code;
    }

    AbortException(int code, String message) {
        super(message);
        this.code = code;
    }
}
