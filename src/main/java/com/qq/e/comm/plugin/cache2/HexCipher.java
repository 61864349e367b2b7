/*
 * Converts between byte arrays and hexadecimal text, and provides string encryption and decryption
 * that hand their arguments to gdtadv.getobjresult under fixed call ids. toHex writes two digits
 * per byte, high nibble first. fromHex reverses that, looking digits up in the hexValues table.
 * toBytes encodes a string with the shared CharsetConstants charset.
 */
package com.qq.e.comm.plugin.cache2;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.CharsetConstants;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import yaq.gdtadv;

class HexCipher {
    private static final HashMap<String, Cipher> cipherCache = new HashMap<>();
    private static final HashMap<String, Cipher> cipherCacheSecondary = new HashMap<>();
    /**
     * Upper and lower case letters map to the same values. Any other character has no entry, so
     * fromHex unboxes a null and throws NullPointerException.
     */
    private static final Map<Character, Byte> hexValues = new HashMap<Character, Byte>() {
        {
            this.put('0', (byte) 0);
            this.put('1', (byte) 1);
            this.put('2', (byte) 2);
            this.put('3', (byte) 3);
            this.put('4', (byte) 4);
            this.put('5', (byte) 5);
            this.put('6', (byte) 6);
            this.put('7', (byte) 7);
            this.put('8', (byte) 8);
            this.put('9', (byte) 9);
            this.put('A', (byte) 10);
            this.put('B', (byte) 11);
            this.put('C', (byte) 12);
            this.put('D', (byte) 13);
            this.put('E', (byte) 14);
            this.put('F', (byte) 15);
            this.put('a', (byte) 10);
            this.put('b', (byte) 11);
            this.put('c', (byte) 12);
            this.put('d', (byte) 13);
            this.put('e', (byte) 14);
            this.put('f', (byte) 15);
        }
    };

    HexCipher() {
    }

    /**
     * Passes both arguments to gdtadv.getobjresult under call id 293 and casts the result to
     * String; any exception raised there reaches the caller.
     */
    static String decryptString(String algorithm, String content) throws Exception{
        return (String) gdtadv.getobjresult(293,1,algorithm,content);
    }

    private static String toHex(byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            StringBuilder hexChars = new StringBuilder(bytes.length * 2);

            for (byte b : bytes) {
                // The digit string is rebuilt on every iteration. Each byte is split into two
                // nibbles: for byte -85, (-85 >> 4) & 15 = 10 and -85 & 15 = 11, so positions 10
                // and 11 are appended.
                String hexDigits = decrypt_string.decrypt(new int[]{11798, 38, 39, 36, 37, 34, 35, 32, 33, 46, 47, 87, 84, 85,
                        82, 83, 80});
                hexChars.append(hexDigits.charAt(b >> 4 & 15));
                hexChars.append(hexDigits.charAt(b & 15));
            }
            return hexChars.toString();
        } else {
            // Null and empty input both return this single fixed value.
            return decrypt_string.decrypt(new int[]{24010});
        }
    }

    private static byte[] toBytes(String str) {
        return str.getBytes(CharsetConstants.charset);
    }

    static String encryptString(String algorithm, String plaintext) throws Exception {
        // Same delegation as decryptString, but with call id 294.
        return (String)gdtadv.getobjresult(294,1,algorithm,plaintext);
    }

    private static byte[] fromHex(String hexStr) {
        // Null or empty input returns null, and an odd length throws before any digit is read.
        if (hexStr != null && hexStr.length() != 0) {
            if (hexStr.length() % 2 != 0) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{7479, 94, 89, 65, 86, 91, 94, 83,
                        23, 95, 82, 79, 23, 82, 89, 84, 88, 83, 82, 83, 23, 68, 67, 69, 94, 89, 80}));
            } else {
                byte[] bytes = new byte[hexStr.length() / 2];
                int j = 0;

                // j advances by two characters per output byte
                for(int i = 0; i < bytes.length; ++j) {
                    // For "A7": high = 10 << 4 = 160 and low = 7, so the byte is 167, stored as
                    // -89.
                    int high = hexValues.get(hexStr.charAt(j)).byteValue() << 4;
                    int low = hexValues.get(hexStr.charAt(j + 1)).byteValue() & 15;
                    bytes[i] = (byte)(high | low);
                    ++i;
                    ++j;
                }

                return bytes;
            }
        } else {
            return null;
        }
    }
}
