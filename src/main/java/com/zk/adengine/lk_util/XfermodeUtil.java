/*
 * Maps a blend-mode string from a layout definition to an Android PorterDuffXfermode.
 * createXfermode asks indexOfMode for a position, then picks the PorterDuff.Mode at that position
 * in a fixed twelve-entry array, so modeNames and that array must match entry for entry.
 * indexOfMode tries the text as a number first and only searches modeNames when parsing fails.
 */
package com.zk.adengine.lk_util;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.common.decrypt_string;

public class XfermodeUtil {
    /**
     * Mode names in the same order as the mode array in createXfermode; position i here selects
     * mode i there.
     */
    private static String[] modeNames = {
            decrypt_string.decrypt(new int[]{47788, 207, 192, 201, 205, 222}),
            decrypt_string.decrypt(new int[]{19096, 235, 234, 251}),
            decrypt_string.decrypt(new int[]{58602, 142, 153, 158}),
            decrypt_string.decrypt(new int[]{8654, 189, 188, 173, 145, 161, 184, 171, 188}),
            decrypt_string.decrypt(new int[]{16810, 206, 217, 222, 245, 197, 220, 207, 216}),
            decrypt_string.decrypt(new int[]{45634, 49, 48, 33, 29, 43, 44}),
            decrypt_string.decrypt(new int[]{34532, 128, 151, 144, 187, 141, 138}),
            decrypt_string.decrypt(new int[]{52290, 49, 48, 33, 29, 45, 55, 54}),
            decrypt_string.decrypt(new int[]{41672, 172, 187, 188, 151, 167, 189, 188}),
            decrypt_string.decrypt(new int[]{47225, 10, 11, 26, 38, 24, 13, 22, 9}),
            decrypt_string.decrypt(new int[]{39396, 128, 151, 144, 187, 133, 144, 139, 148}),
            decrypt_string.decrypt(new int[]{6187, 83, 68, 89})
    };

    public static PorterDuffXfermode createXfermode(String type) {
        int ordinal = indexOfMode(type);
        // The index picks from twelve modes in fixed order; for example, index 3 gives SRC_OVER
        // and the default 6 gives DST_IN.
        PorterDuff.Mode mode1 = new PorterDuff.Mode[]{
                PorterDuff.Mode.CLEAR,
                PorterDuff.Mode.SRC,
                PorterDuff.Mode.DST,
                PorterDuff.Mode.SRC_OVER,
                PorterDuff.Mode.DST_OVER,
                PorterDuff.Mode.SRC_IN,
                PorterDuff.Mode.DST_IN,
                PorterDuff.Mode.SRC_OUT,
                PorterDuff.Mode.DST_OUT,
                PorterDuff.Mode.SRC_ATOP,
                PorterDuff.Mode.DST_ATOP,
                PorterDuff.Mode.XOR
        }[ordinal];
        return new PorterDuffXfermode(mode1);
    }

    // Accepts either a numeric index or a mode name; unknown names fall back to index 6.
    private static int indexOfMode(String mode) {
        int index = 6;
        if (mode == null) {
            return index;
        }
        try {
            // A numeric string is truncated toward zero, so "3.9" yields 3 and selects SRC_OVER.
            return (int) Float.parseFloat(mode);
        } catch (Exception e) {
            // Reached only when the string is not a number; the first exact, case-sensitive match
            // wins, and no match leaves the default 6.
            for (int i = 0; i < modeNames.length; i++) {
                if (modeNames[i].equals(mode)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }
}
