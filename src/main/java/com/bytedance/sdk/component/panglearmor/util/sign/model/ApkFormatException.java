package com.bytedance.sdk.component.panglearmor.util.sign.model;

/**
 * The file is not a well-formed ZIP/APK.
 */
public class ApkFormatException extends Exception {
    public ApkFormatException(String message) {
        super(message);
    }
}
