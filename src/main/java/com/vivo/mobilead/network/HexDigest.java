/*
 * Hashes a string's bytes with a MessageDigest whose algorithm name comes from decrypt_string, and
 * returns the digest as lowercase hexadecimal text.
 */
package com.vivo.mobilead.network;

import com.common.decrypt_string;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HexDigest {

    public static final String digestHex(String content) throws NoSuchAlgorithmException {
        
        char[] hex = {'0', '1', '2', '3','4', '5', '6', '7','8', '9', 'A', 'B','C', 'D', 'E', 'F'};
        
        byte data[];
        try {
            // getBytes() uses the platform default charset, so the same text can hash differently
            // where defaults differ; a null content throws NullPointerException here.
            data = content.getBytes();
        } catch (Exception e) {
            throw e;
        }

        String algorithm = decrypt_string.decrypt(new int[]{23134, 19, 26, 107});

		try {
			MessageDigest alga = MessageDigest.getInstance(algorithm);
			alga.update(data);
			byte[] digest = alga.digest();

			int digestLen = digest.length;
            char digestHex[] = new char[2 * digestLen];

            int k = 0;
            // Each byte becomes two characters, high nibble first: byte 0x3C gives hex[3] then
            // hex[12], i.e. "3C", lowered to "3c" on return, so the output is always twice the
            // digest length.
            for (int i = 0; i < digestLen; i++) {
                byte byte0 = digest[i];
                digestHex[k++] = hex[(0xf0 & byte0) >>> 4];
                digestHex[k++] = hex[0x0f & byte0];
            }

            String digestString = new String(digestHex);
            return digestString.toLowerCase();
        } catch (Exception e) {
            throw e;
        }
    }

}
