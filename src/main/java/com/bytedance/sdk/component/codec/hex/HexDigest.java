/*
 * Hex encoding and hashing helpers: hashString runs a MessageDigest over a string's bytes and
 * passes the digest to toHex, which encodes the whole array through toHexRange as two lowercase
 * hex characters per byte, in order.
 */
package com.bytedance.sdk.component.codec.hex;

import com.common.decrypt_string;

import java.security.MessageDigest;
import java.util.Objects;

public class HexDigest {

    /**
     * The table index is a 4-bit value from 0 to 15, so digits above nine come out lowercase.
     */
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
            'd', 'e', 'f'
    };

    // Hex digest of the string, or null for null/empty input or when hashing fails
    public static String hashString(String s) {
        if (s != null) {
            // Empty input is treated like null and gives null rather than the digest of zero
            // bytes.
            if (s.length() == 0) {
                return null;
            }

            String algorithm = decrypt_string.decrypt(new int[]{43227, 150, 159, 238});
            MessageDigest messageDigest;
            try {
                // A missing algorithm gives null instead of throwing to the caller.
                messageDigest = MessageDigest.getInstance(algorithm);
            } catch (Exception ignore) {
                return null;
            }

            String charsetName = decrypt_string.decrypt(new int[]{19260, 105, 104, 122, 17, 4});
            try {
                // An unsupported charset or a digest failure drops to the final null return.
                messageDigest.update(s.getBytes(charsetName));

                return toHex(messageDigest.digest());
            } catch (Exception ignore) {
                // falls through to return null
            }
        }

        return null;
    }

    public static String toHex(byte[] bytes) {
        Objects.requireNonNull(bytes, decrypt_string.decrypt(new int[]{49871, 173, 182, 187, 170, 188, 239, 166, 188, 239, 161, 186, 163, 163}));

        return toHexRange(bytes, 0, bytes.length);
    }

    public static String toHexRange(byte[] bytes, int offset, int len) {
        Objects.requireNonNull(bytes, decrypt_string.decrypt(new int[]{45555, 145, 138, 135, 150, 128, 211, 154, 128, 211, 157, 134, 159, 159}));

        // offset plus len must fit within the array, so the last byte read is bytes[offset + len -
        // 1].
        if (offset < 0 || offset + len > bytes.length) {
            throw new IndexOutOfBoundsException();
        }

        char[] out = new char[2 * len];
        int i = 0;
        while (i < len) {
            // Masking turns a negative byte such as -1 into 255, so the shifts below never produce
            // a negative table index.
            int value = (bytes[offset + i]) & 0xFF;

            // For 0xAB, value is 171, so 171 >> 4 = 10 gives 'a' and 171 & 0x0F = 11 gives 'b'.
            out[i * 2] = HEX_DIGITS[value >> 4];
            out[i * 2 + 1] = HEX_DIGITS[value & 0x0F];

            i++;
        }

        return new String(out, 0, out.length);
    }

}
