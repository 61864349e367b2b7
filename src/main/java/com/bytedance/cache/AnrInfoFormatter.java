/*
 * Turns an ActivityManager.ProcessErrorStateInfo into one labelled text block.
 */
package com.bytedance.cache;

import android.app.ActivityManager;

import com.common.decrypt_string;

public class AnrInfoFormatter {
    /**
     * Builds the text by plain concatenation in a fixed order: a header line, then condition,
     * processName, pid, uid, tag, shortMsg and longMsg, then a footer line. Each field is preceded
     * by its own label string and followed by the same separator string. Because this is Java
     * string concatenation, a null field such as shortMsg or longMsg appears as the text null
     * instead of throwing. The int fields pid and uid are written in decimal.
     */
    static String formatErrorInfo(ActivityManager.ProcessErrorStateInfo errState) {
        String info = decrypt_string.decrypt(new int[]{4086, 138, 219, 219, 219, 219, 219, 219, 219, 219, 219, 219, 219, 219, 219, 214, 134, 132, 153, 149, 147, 133, 133, 179, 132, 132, 153, 132, 165, 130, 151, 130, 147, 191, 152, 144, 153, 219, 219, 219, 219, 219, 219, 219, 219, 219, 219, 219, 219, 219, 219, 138, 252}) +
                decrypt_string.decrypt(new int[]{46717, 30, 18, 19, 25, 20, 9, 20, 18, 19, 71, 93}) + errState.condition + decrypt_string.decrypt(new int[]{41433, 211}) +
                decrypt_string.decrypt(new int[]{56534, 166, 164, 185, 181, 179, 165, 165, 152, 183, 187, 179, 236, 246}) + errState.processName + decrypt_string.decrypt(new int[]{41433, 211}) +
                decrypt_string.decrypt(new int[]{3022, 190, 167, 170, 244, 238}) + errState.pid + decrypt_string.decrypt(new int[]{41433, 211}) +
                decrypt_string.decrypt(new int[]{1280, 117, 105, 100, 58, 32}) + errState.uid + decrypt_string.decrypt(new int[]{41433, 211}) +
                decrypt_string.decrypt(new int[]{7364, 176, 165, 163, 254, 228}) + errState.tag + decrypt_string.decrypt(new int[]{41433, 211}) +
                decrypt_string.decrypt(new int[]{32925, 238, 245, 242, 239, 233, 208, 238, 250, 189, 167, 189}) + errState.shortMsg + decrypt_string.decrypt(new int[]{41433, 211}) +
                decrypt_string.decrypt(new int[]{1017, 149, 150, 151, 158, 180, 138, 158, 217, 195, 217}) + errState.longMsg + decrypt_string.decrypt(new int[]{41433, 211}) +
                decrypt_string.decrypt(new int[]{16461, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 40, 35, 41, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96});
        return info;
    }
}
