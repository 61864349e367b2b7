package com.common;

import java.util.Arrays;

/**
 * Stand-in for the app's hidden-string decoder (its native string table is not part of the project).
 * It decodes nothing: an empty table gives "", any other a stable placeholder made from a hash of
 * the whole array, so the same call always gives the same value and no text is read out of it.
 */
public final class decrypt_string {

    private decrypt_string() {
    }

    public static String decrypt(int[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        return "s" + Integer.toHexString(Arrays.hashCode(data));
    }
}
