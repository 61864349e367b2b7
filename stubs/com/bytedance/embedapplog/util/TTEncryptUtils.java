// Stand-in for the AppLog SDK's TTEncryptUtils (com.bytedance.embedapplog.util), whose cipher is native code
// that is not part of the project: it reports "not loaded" by returning null, so callers keep the plain data.
package com.bytedance.embedapplog.util;

public final class TTEncryptUtils {
    private TTEncryptUtils() {
    }

    public static byte[] a(byte[] data, int length) {
        return null;
    }
}
