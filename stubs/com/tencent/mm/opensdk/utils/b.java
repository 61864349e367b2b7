// Stand-in for the WeChat open SDK's digest helper (com.tencent.mm.opensdk.utils.b, not part of the
// project): c gives the MD5 of the bytes as lower-case hex, or null when MD5 is not at hand.
package com.tencent.mm.opensdk.utils;

import java.security.MessageDigest;

public final class b {
    public static String c(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte x : digest) {
                sb.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
