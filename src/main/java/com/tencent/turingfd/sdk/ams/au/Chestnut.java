package com.tencent.turingfd.sdk.ams.au;

// Lower-case hex text of bytes.
public class Chestnut {
    public static final char[] hexDigits = "0123456789abcdef".toCharArray();

    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = hexDigits[(bytes[i] >>> 4) & 15];
            chars[i * 2 + 1] = hexDigits[bytes[i] & 15];
        }
        return new String(chars);
    }

    // text with every from replaced by to; null stays null.
    public static String replace(String from, String to, String text) {
        return text == null ? null : text.replace(from, to);
    }
}
