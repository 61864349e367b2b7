/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding. The UTF-8 bytes of secKey
 * serve directly as the key, and ciphertext travels as text through the package's Base64 helper.
 * On any exception both methods print the stack trace and return a fixed fallback string instead
 * of throwing.
 */
package com.valtevio.rhsdk.utils;

import com.common.decrypt_string;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    /**
     * ECB takes no IV, so cipher.init needs only the key.
     */
    private static String transformation = "AES/ECB/PKCS5Padding";

    //加密
    public static String encrypt(String content,String secKey) {
        Cipher cipher;
        byte[] raw;
        try {
            cipher = Cipher.getInstance(transformation);
            // AES needs 16, 24 or 32 key bytes; for example, a 16-character ASCII key gives 16
            // bytes, while other lengths make cipher.init throw, which the second catch turns into
            // the fallback string.
            raw = secKey.getBytes(StandardCharsets.UTF_8);
        }catch (Exception e){
            e.printStackTrace();
            return decrypt_string.decrypt(new int[]{31439});
        }

        String string = decrypt_string.decrypt(new int[]{17221 ,4 ,0 ,22});
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(raw, string);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted2 = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            // The raw ciphertext bytes are turned into text before returning.
            return Base64.encode(encrypted2);
        }catch (Exception e){
            e.printStackTrace();
            return decrypt_string.decrypt(new int[]{31439});
        }
    }

    /**
     * 解密
     */
    public static String decrypt(String content ,String secKey){
        byte[] keybytes;
        try {
            keybytes = secKey.getBytes(StandardCharsets.UTF_8);
        }catch (Exception e){
            e.printStackTrace();
            return decrypt_string.decrypt(new int[]{32758});
        }

        String string = decrypt_string.decrypt(new int[]{58296 ,249 ,253 ,235});
        try {
            SecretKeySpec key = new SecretKeySpec(keybytes,string);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Exceptions from decoding or from doFinal, such as a padding failure, are caught
            // below and return the fallback string.
            byte[] bts = Base64.decode(content);
            byte[] result = cipher.doFinal(bts);
            return new String(result,StandardCharsets.UTF_8);
        }catch (Exception e){
            e.printStackTrace();
            return decrypt_string.decrypt(new int[]{32758});
        }

    }

}
