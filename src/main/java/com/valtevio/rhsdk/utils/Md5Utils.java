/*
 * Hashes a string's platform-default-charset bytes with a named MessageDigest and builds a hex
 * string from each byte.
 */
package com.valtevio.rhsdk.utils;

import com.common.decrypt_string;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * 生成摘要
     *
     * @param key 待加密数据
     */
    public static String md5Summary(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{6242, 15, 6, 87}));
            // A null key throws here and is not caught, since only NoSuchAlgorithmException is
            // handled.
            byte[] bytes = digest.digest(key.getBytes());
            StringBuffer md5Buffer = new StringBuffer();
            for (byte b : bytes) {
                int localInt = b & 0xff;
                String fillzero = "";
                // Bytes below 16 give a single hex digit, so a padding prefix is added to keep
                // each byte's output two characters wide.
                if (Integer.toHexString(localInt).length() == 1) {
                    fillzero = decrypt_string.decrypt(new int[]{23445, 165});
                }
                md5Buffer.append(fillzero + Integer.toHexString(localInt));
            }
            return md5Buffer.toString();
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        // Reached only when the algorithm is unavailable; a fixed decoded string is returned
        // instead of a hash.
        return decrypt_string.decrypt(new int[]{8870});
    }
}
