/*
 * Turns a byte array into text by mapping each byte to two entries of a 16-entry digit table, high
 * four bits first; PluginUtil and SignatureVerifier use it to print digest output.
 */
package com.qq.ads.comm.managers.plugin;

import com.common.decrypt_string;

class HexUtil {
    private static final String[] HEX_DIGITS = new String[]{decrypt_string.decrypt(new int[]{25069, 221}), decrypt_string.decrypt(new int[]{39093, 132}), decrypt_string.decrypt(new int[]{46390, 4}), decrypt_string.decrypt(new int[]{45954, 177}), decrypt_string.decrypt(new int[]{33211, 143}), decrypt_string.decrypt(new int[]{15199, 106}), decrypt_string.decrypt(new int[]{54042, 44}), decrypt_string.decrypt(new int[]{64964, 243}), decrypt_string.decrypt(new int[]{8777, 113}), decrypt_string.decrypt(new int[]{19222, 47}), decrypt_string.decrypt(new int[]{21175, 214}), decrypt_string.decrypt(new int[]{11815, 69}), decrypt_string.decrypt(new int[]{23253, 182}), decrypt_string.decrypt(new int[]{61268, 48}), decrypt_string.decrypt(new int[]{52868, 225}), decrypt_string.decrypt(new int[]{30989, 107})};

    public static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < bytes.length; ++i) {
            int n;
            // Java bytes are signed, so a negative value is lifted into 0..255 before splitting;
            // for example -1 becomes 255, giving indices 15 and 15.
            for (n = bytes[i]; n < 0; n += 256) {
                ;
            }
            // For n = 167, d1 = 10 and d2 = 7, both within the table's 0..15 range.
            int d1 = n / 16;
            int d2 = n % 16;
            sb.append(HEX_DIGITS[d1] + HEX_DIGITS[d2]);
        }

        return sb.toString();
    }
}
