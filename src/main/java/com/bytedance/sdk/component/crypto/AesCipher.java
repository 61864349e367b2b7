/*
 * Static helpers that encrypt and decrypt strings, with Base64 text as the encrypted form.
 * encryptAes and decryptAes build a key spec and an IV from the default-charset bytes of their
 * string arguments. The algorithm names come from decrypt_string. Failures inside their try blocks
 * are logged and returned as null instead of thrown. decryptLegacy uses no IV and a transformation
 * derived once through xorString and cached in a static field.
 */
package com.bytedance.sdk.component.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Filled lazily by the first decryptLegacy call and reused after that; only decryptLegacy
     * reads it.
     */
    private static String transformation;

    /**
     * 指定密钥和密钥参数，然后加密一些文字
     *
     * @param text           要加密的文本
     * @param iv             要使用的密钥参数
     * @param secretKeyValue 密钥
     * @return 返回加密的字符串
     */
    public static String encryptAes(String text, String iv, String secretKeyValue) {
        // This runs outside any try, so a null secretKeyValue throws instead of returning null;
        // the key bytes come from the platform default charset.
        SecretKeySpec secretKeySpec = new SecretKeySpec(secretKeyValue.getBytes(), decrypt_string.decrypt(new int[]{0x8233, 0x72, 0x76, 0x60}));
        String algorithm = decrypt_string.decrypt(new int[]{0xA67E, 0x3F, 0x3B, 0x2D, 0x51, 0x3D, 0x3C, 0x3D, 0x51, 0x2E, 0x35, 0x3D, 0x2D, 0x4B, 0x2E, 0x1F, 0x1A, 0x1A, 0x17, 0x10, 0x19});
        Cipher localCipher = null;
        try {
            localCipher = Cipher.getInstance(algorithm);
            // Any failure here, such as a key length the cipher refuses, is logged and yields
            // null.
            localCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv.getBytes()));
        } catch (Throwable e) {
            LogUtils.log(e.getMessage());
            return null;
        }
        // Charset name used to turn the plaintext into bytes.
        String s = decrypt_string.decrypt(new int[]{0xDEB7, 0xC2, 0xC3, 0xD1, 0x9A, 0x8F});
        byte[] localAes;
        try {
            // A null text throws here and is caught, giving null.
            localAes = localCipher.doFinal(text.getBytes(s));
        } catch (Throwable e) {
            LogUtils.log(e.getMessage());
            return null;
        }
        // Base64.DEFAULT wraps lines and ends with a newline; decryptAes decodes with the same
        // flag, so this output round-trips.
        return Base64.encodeToString(localAes, Base64.DEFAULT);
    }

    /**
     * 指定密钥和密钥参数解密加密串
     *
     * @param text           加密字符串
     * @param iv             要使用的密钥参数
     * @param secretKeyValue 密钥
     * @return 返回解密后的字符串
     */
    public static String decryptAes(String text, String iv, String secretKeyValue) {
        // Both null and empty text return null before any decoding.
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        byte[] textByte;
        byte[] secretBytes;
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which becomes null.
            textByte = Base64.decode(text, Base64.DEFAULT);
            secretBytes = secretKeyValue.getBytes();
        } catch (Throwable e) {
            LogUtils.log(e.getMessage());
            return null;
        }
        SecretKeySpec secretKeySpec;
        try {
            secretKeySpec = new SecretKeySpec(secretBytes, decrypt_string.decrypt(new int[]{0xFA8F, 0xCE, 0xCA, 0xDC}));
        } catch (Throwable e) {
            LogUtils.log(e.getMessage());
            return null;
        }

        Cipher cipher;
        String s = decrypt_string.decrypt(new int[]{0xCD69, 0x28, 0x2C, 0x3A, 0x46, 0x2A, 0x2B, 0x2A, 0x46, 0x39, 0x22, 0x2A, 0x3A, 0x5C, 0x39, 0x08, 0x0D, 0x0D, 0x00, 0x07, 0x0E});
        try {
            cipher = Cipher.getInstance(s);
            byte[] ivBytes = iv.getBytes();
            IvParameterSpec pParameterSpec = new IvParameterSpec(ivBytes);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, pParameterSpec);
            byte[] rsByte = cipher.doFinal(textByte);
            // The plaintext is decoded with the default charset.
            return new String(rsByte);
        } catch (Throwable e) {
            LogUtils.log(e.getMessage());
        }
        return null;
    }

    /**
     * 指定密钥解密加密串
     *
     * @param text           加密字符串
     * @param secretKeyValue 密钥
     * @return 返回解密后的字符串
     */
    @Deprecated
    public static String decryptLegacy(String text, String secretKeyValue) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        byte[] textByte;
        byte[] secretBytes;
        try {
            textByte = Base64.decode(text, Base64.DEFAULT);
            secretBytes = secretKeyValue.getBytes();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        SecretKeySpec secretKeySpec;
        try {
            secretKeySpec = new SecretKeySpec(secretBytes, decrypt_string.decrypt(new int[]{0xF221, 0x60, 0x64, 0x72}));
            // xorString runs only while the cache is empty, so later calls skip it.
            if (TextUtils.isEmpty(transformation)) {
                String s = decrypt_string.decrypt(new int[]{0xA981, 0xC0, 0xC4, 0xD2, 0xAE, 0xC2, 0xC3, 0xC2, 0xAE, 0xD1, 0xCA, 0xC2, 0xD2, 0xB4, 0xD1, 0xE0, 0xE5, 0xE5, 0xE8, 0xEF, 0xE6});
                transformation = xorString(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Cipher cipher;
        try {
            cipher = Cipher.getInstance(transformation);
            // Initialised with the key alone, with no IV spec.
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] rsByte = cipher.doFinal(textByte);
            return new String(rsByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds an all-zero key the length of input, with only positions 4, 5 and 6 set to 6, 1 and
     * 1. xorBytes therefore changes just those three bytes. Input needs at least 7 characters, or
     * the key[6] store throws.
     */
    public static String xorString(String input) {
        int[] key = new int[input.length()];
        key[4] = 6;
        key[5] = 1;
        key[6] = 1;
        return new String(xorBytes(input.getBytes(), key));
    }

    public static byte[] xorBytes(byte[] data, int[] key) {
        // Null or empty data, or a null or empty key, returns data itself unchanged rather than a
        // copy.
        if (data == null || data.length == 0 || key == null || key.length == 0) {
            return data;
        }
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // 对输入数据的每个字节与对应的异或掩码进行位运算，并将结果保存到输出数据中
            result[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return result;
    }
}
