package com.valtevio.rhsdk.utils;

/**
 * Array helpers.
 */
public class Arrays {

    public static boolean contain(String[] values, String value) {
        if (values == null || value == null) {
            return false;
        }
        for (String v : values) {
            if (value.equals(v)) {
                return true;
            }
        }
        return false;
    }
}
