// Stand-in for the WeChat open SDK's string helper (com.tencent.mm.opensdk.utils.d, not part of the
// project): b tells a null or empty string.
package com.tencent.mm.opensdk.utils;

public final class d {
    public static boolean b(String s) {
        return s == null || s.length() == 0;
    }
}
