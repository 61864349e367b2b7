/*
 * Encrypts text with an RSA public key given as Base64 X.509 text. The bytes are split into
 * chunks, each chunk is encrypted, the outputs are joined, and the result is returned as Base64.
 * encrypt uses a built-in key, while encryptWithKey accepts any key. A failure is logged and
 * yields the Base64 of an empty array instead of an exception.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Base64;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncrypter {
    public static String encrypt(String plainText) {
        return encryptWithKey(plainText, decrypt_string.decrypt(new int[]{18558, 51, 55, 55, 60, 55, 20, 63, 48, 60, 25, 21, 15, 22, 21, 23, 57, 71, 9, 78, 60, 63, 47, 59, 56, 63, 63, 49, 61, 63, 47, 70, 63, 51, 55, 55, 60, 61, 25, 53, 61, 63, 47, 59, 63, 9, 74, 79, 22, 48, 60, 14, 22, 9, 63, 8, 8, 49, 52, 75, 44, 11, 4, 15, 79, 115, 59, 39, 6, 19, 53, 38, 51, 22, 76, 29, 44, 10, 6, 11, 71, 44, 13, 36, 53, 29, 59, 50, 27, 4, 14, 52, 22, 20, 39, 60, 79, 55, 24, 15, 22, 59, 71, 12, 60, 52, 56, 50, 76, 25, 6, 21, 73, 29, 28, 71, 57, 12, 4, 11, 31, 27, 11, 21, 38, 63, 50, 75, 11, 63, 115, 77, 10, 39, 59, 28, 36, 70, 15, 77, 17, 44, 59, 76, 24, 31, 44, 19, 18, 13, 61, 60, 7, 21, 10, 29, 24, 42, 72, 70, 16, 25, 13, 42, 21, 76, 31, 12, 15, 60, 27, 9, 60, 9, 29, 28, 25, 29, 20, 63, 46, 10, 81, 17, 16, 7, 45, 14, 13, 24, 71, 9, 53, 43, 25, 115, 59, 22, 12, 41, 17, 27, 44, 71, 76, 60, 46, 48, 61, 31, 40, 59, 41, 14, 60, 58, 15, 53, 29, 55, 25, 57, 58, 12, 81, 41, 74, 18, 14, 43, 70, 22, 19, 39, 71, 58, 39, 12, 8, 78, 60, 51, 70, 15, 14, 56, 39, 39, 58, 16, 12, 85, 63, 29, 12, 25, 44, 59, 28, 74, 115, 8, 46, 15, 85, 60, 78, 72, 57, 43, 9, 42, 50, 40, 22, 81, 48, 63, 63, 74, 63, 24, 28, 73, 44, 79, 26, 58, 14, 6, 11, 38, 42, 76, 61, 51, 24, 38, 81, 76, 8, 46, 25, 41, 41, 85, 57, 23, 15, 63, 18, 70, 28, 79, 47, 76, 61, 20, 57, 41, 50, 72, 46, 43, 81, 115, 19, 29, 20, 52, 43, 9, 45, 7, 29, 26, 13, 17, 44, 12, 85, 22, 40, 20, 55, 49, 51, 55, 19, 48, 14, 58, 26, 70, 19, 49, 48, 72, 4, 46, 13, 59, 29, 29, 52, 51, 61, 81, 85, 13, 12, 29, 44, 42, 20, 36, 16, 73, 70, 4, 48, 10, 58, 27, 51, 10, 39, 23, 49, 10, 115, 58, 9, 55, 58, 63, 47, 63, 60}));
    }

    public static String encryptWithKey(String plainText, String key) {
        // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
        byte[] bs = plainText.getBytes();
        // Starts empty so that a failure in rsaEncrypt still encodes to an empty string instead of
        // failing.
        byte[] bs2 = new byte[0];
        try {
            bs2 = RsaEncrypter.rsaEncrypt(bs, key);
        } catch (Exception e) {
            Logger2.logArgs(decrypt_string.decrypt(new int[]{44032, 82, 115, 97, 32, 101, 110, 99, 114, 121, 112, 116, 32, 101, 110, 99, 111, 117, 110, 116, 101, 114, 32, 101, 114, 114, 111, 114, 58, 32}) + e.getMessage(), new Object[0]);
        }
        // Flag 2 is Base64.NO_WRAP, so the result has no line breaks.
        String encoded = Base64.encodeToString(bs2, 2);
        return encoded;
    }

    private static byte[] rsaEncrypt(byte[] data, String publicKey) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, IOException {
        int maxBlock;
        // The key text is decoded with Base64.DEFAULT (0) into the DER bytes that
        // X509EncodedKeySpec expects.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKey, 0));
        KeyFactory factory = KeyFactory.getInstance(decrypt_string.decrypt(new int[]{49978, 104, 105, 123}));
        PublicKey pubKey = factory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance(decrypt_string.decrypt(new int[]{13909, 7, 6, 20, 122, 16, 22, 23, 122, 5, 30, 22, 6, 100, 5, 52, 49, 49, 60, 59, 50}));
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, pubKey);
        // the input is encrypted in blocks of at most 245 bytes
        maxBlock = 245;
        // Each doFinal call encrypts one chunk on its own, so the output is one cipher block per
        // chunk laid end to end, not a single stream.
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        int i = 0;

        byte[] cache;
        // The offset is always i * maxBlock. For 500 input bytes, the chunks are 245, 245 and 10
        // at offsets 0, 245 and 490, and the loop stops at 735. Empty input skips the loop and
        // returns an empty array.
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > maxBlock) {
                cache = cipher.doFinal(data, offSet, maxBlock);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            ++i;
            offSet = i * maxBlock;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }
}
