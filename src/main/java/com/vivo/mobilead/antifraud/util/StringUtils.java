/*
 * Provides string helpers: null and empty checks, an id built from the time plus a random number,
 * random lowercase letters, and a reversible hex codec. encode inverts each byte of the
 * default-charset bytes and prints it as two hex digits; decode parses hex pairs back and inverts
 * them again. Because bitwise NOT undoes itself, decode(encode(s)) returns s when the default
 * charset round-trips it.
 */
package com.vivo.mobilead.antifraud.util;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Locale;
import java.util.Random;

/**
 字符串工具：判空、比较、随机串生成以及按位取反的十六进制编解码。
 */
public final class StringUtils {
    public static String createId() {
        // Fills the decrypted pattern with the current epoch milliseconds and a random int from 0
        // to 99999.
        return String.format(Locale.CHINA, decrypt_string.decrypt(new int[]{5212, 121, 56, 113, 121, 108, 105, 56}), System.currentTimeMillis(), new Random().nextInt(100_000));
    }

    private static String randomLetters(int n) {
        char[] digits = new char[n];
        Random r = new Random();
        for (int i = 0; i < n; i++) {
            // Each char is 'a' plus 0..25, so only lowercase ASCII letters result.
            digits[i] = (char) ('a' + r.nextInt(26));
        }
        return new String(digits);
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {
            int n = (int) b;
            // Maps a signed byte to 0..255; for example -1 becomes 255, printed as "ff".
            while (n < 0) {
                n += 256;
            }
            // Integer.toString gives a single digit below 16, so those values get a decrypted
            // string prepended first.
            if (n < 16) {
                sb.append(decrypt_string.decrypt(new int[]{53655, 167}));
            }
            sb.append(Integer.toString(n, 16));
        }
        return sb.toString();
    }

    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }

    public static boolean equals(String lhs, String rhs) {
        return TextUtils.equals(lhs, rhs);
    }

    // 十六进制解码后逐字节取反
    public static String decode(String hex) {
        // For example "fe" parses to byte 0xFE, and inverting it gives 0x01.
        byte[] ori = bitwiseNot(hexToBytes(hex));
        // The decoded bytes are read with the platform default charset.
        return new String(ori);
    }

    private static String trimNullable(String string) {
        if (string == null) {
            return null;
        }
        return string.trim();
    }

    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }

    private static byte[] bitwiseNot(byte[] bs) {
        byte[] out = new byte[bs.length];
        for (int i = 0; i < bs.length; i++) {
            // ~ promotes the byte to int, and the cast keeps the low eight bits, so 0x0F becomes
            // 0xF0.
            out[i] = (byte) ~bs[i];
        }
        return out;
    }

    private static boolean isEmptyTrimmed(String string) {
        return isEmpty(trimNullable(string));
    }

    private static String defaultIfNull(String cs) {
        return cs == null ? decrypt_string.decrypt(new int[]{33054}) : cs;
    }

    private static byte[] hexToBytes(String str) {
        byte[] bytes = str.getBytes();
        int len = bytes.length;
        // Each pair of characters yields one byte; an odd length makes the last pair read past the
        // end and throw, and non-hex pairs make parseInt throw.
        byte[] dest = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            String strHex = new String(bytes, i, 2);
            // parseInt yields 0..255, and the cast wraps values above 127 to negative bytes.
            dest[i / 2] = (byte) Integer.parseInt(strHex, 16);
        }
        return dest;
    }

    private static boolean isNotBlank(String cs) {
        return !isEmptyTrimmed(cs);
    }

    private static String encode(String cs) {
        byte[] bytes = cs.getBytes();
        byte[] b = bitwiseNot(bytes);
        StringBuilder sb = new StringBuilder(2 * b.length);
        for (byte bb : b) {
            int n = (int) bb;
            // Same unsigned conversion as bytesToHex, applied after inversion.
            while (n < 0) {
                n += 256;
            }
            if (n < 16) {
                sb.append(decrypt_string.decrypt(new int[]{36330, 218}));
            }
            sb.append(Integer.toString(n, 16));
        }
        return sb.toString();
    }
}
