/*
 * Builds a device-check fingerprint for anti-fraud use by running a fixed series of local checks
 * and joining their boolean results into one string. buildDeviceInfo calls each private check in a
 * fixed order and turns every result into text through flagToText. The checks look for listed
 * files, keywords in a readable file's contents, a listed serial, Build fields that equal listed
 * values, and a listed package name. Every check catches its own exceptions and reports false
 * instead, so one failing probe never stops the others.
 */
package com.vivo.mobilead.antifraud.devicestate;

import android.os.Build;

import com.common.decrypt_string;
import com.vivo.mobilead.antifraud.util.Codec;

import java.io.File;
import java.io.FileInputStream;

public final class EmulatorDetector {
    private static String tag = "sm";

    /**
     * Paths for hasEmulatorPipes; if any one of them exists, the flag is set.
     */
    private static final String[] emulatorPipes = { decrypt_string.decrypt(new int[] { 5521,190,245,244,231,190,226,254,242,250,244,229,190,224,244,252,228,245 }), decrypt_string.decrypt(new int[] { 35362,13,70,71,84,13,83,71,79,87,125,82,75,82,71 }) };

    /**
     * Substrings searched for, in order, in the text that cmdlineMatches reads.
     */
    private static final String[] cmdlineKeywords = { decrypt_string.decrypt(new int[] { 15688,47,39,36,44,46,33,59,32 }) };

    private static final String[] suspectFiles = { decrypt_string.decrypt(new int[] { 4273,158,194,200,194,158,192,212,220,196,238,197,195,208,210,212 }), decrypt_string.decrypt(new int[] { 25903,0,92,86,92,91,74,66,0,77,70,65,0,94,74,66,90,2,95,93,64,95,92 }) };

    /**
     * Serials compared case-insensitively against the sn passed to buildDeviceInfo.
     */
    private static final String[] suspectSerials ={ decrypt_string.decrypt(new int[] { 44315,43,43,43,43,43,43,43,43,43,43,43,43,43,43,43 })};

    /**
     * Builds a string of one flag per check, in a fixed order.
     */
    public static String buildDeviceInfo(String sn, String packageName) {
        // The order of the appends below fixes each flag's position in the result, so a reader
        // that decodes by position depends on this order.
        StringBuilder deviceInfo = new StringBuilder();

        deviceInfo.append(flagToText(hasEmulatorPipes()));
        deviceInfo.append(flagToText(cmdlineMatches()));
        deviceInfo.append(flagToText(hasSuspectFiles()));
        deviceInfo.append(flagToText(hasSuspectProps()));
        deviceInfo.append(flagToText(isSuspectSerial(sn)));

        String board = Build.BOARD;
        String boot = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        boolean knownDevice = false;

        // brandValue and modelValue are assigned inside the condition; Java accepts this because
        // each is only read by a later operand of the same short-circuit chain, which runs only
        // after its assignment.
        String boardValue = decrypt_string.decrypt(new int[] { 57488,229,254,251,254,255,231,254 });
        String brandValue;
        String modelValue;
        if (boardValue.equals(board) || boardValue.equals(boot)
                || (brandValue = decrypt_string.decrypt(new int[] { 15562,173,175,164,175,184,163,169 })).equals(brand)
                || brandValue.equals(device)
                || (modelValue = decrypt_string.decrypt(new int[] { 15506,225,246,249 })).equals(model)
                || modelValue.equals(product)
                || decrypt_string.decrypt(new int[] { 42017,70,78,77,69,71,72,82,73 }).equals(hardware)) {
            // A match on any single field is enough; the first match stops the rest of the
            // comparisons.
            knownDevice = true;
        }

        deviceInfo.append(flagToText(knownDevice));
        // A null packageName throws inside isGenericName, which catches it and yields false.
        deviceInfo.append(flagToText(isGenericName(packageName)));

        return deviceInfo.toString();
    }

    private static String flagToText(boolean flag) {
        // Each of the two results maps to its own fixed decoded text.
        return flag ? decrypt_string.decrypt(new int[] { 63709,236 }) : decrypt_string.decrypt(new int[] { 52568,104 });
    }

    /**
     * An exception from File.exists, such as a SecurityException, is swallowed and the method
     * reports false.
     */
    private static boolean hasEmulatorPipes() {
        try {
            for (String pipe : emulatorPipes) {
                if ((new File(pipe)).exists()) {
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    private static boolean isSuspectSerial(String sn) {
        try {
            for (String serial : suspectSerials) {
                // equalsIgnoreCase returns false for a null argument, so a null sn gives false
                // without an exception.
                if (serial.equalsIgnoreCase(sn)) {
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    private static boolean hasSuspectFiles() {
        try {
            for (String file : suspectFiles) {
                if ((new File(file)).exists()) {
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    private static boolean hasSuspectProps() {
        return false;
    }

    private static boolean cmdlineMatches() {
        String cmdline = decrypt_string.decrypt(new int[] { 6896, 223,128,130,159,147,223,132,132,137,223,148,130,153,134,149,130,131 });
        try {
            File clined = new File(cmdline);
            if (clined.exists() && clined.canRead()) {
                // The reported length sizes the buffer; a length of 0 gives an empty buffer, empty
                // text and no match.
                int len = (int) clined.length();
                byte[] data = new byte[len];

                FileInputStream is = null;
                try {
                    is = new FileInputStream(clined);
                    // Only one read call is made, so the text holds at most len bytes, decoded
                    // with the platform default charset.
                    is.read(data);
                    String text = new String(data);
                    for (int i = 0; i < cmdlineKeywords.length; i++) {
                        if (text.contains(cmdlineKeywords[i])) {
                            return true;
                        }
                    }
                } catch (Exception ex) {
                } finally {
                    // The finally block runs even after the early return true, so the stream is
                    // closed on every path.
                    Codec.closeQuietly(is);
                }
            }
        } catch (Throwable e) {
        }

        return false;
    }

    private static boolean isGenericName(String packageName) {
        try {
            // The name is lowercased first, so the match ignores case; for example, a mixed-case
            // form of the listed name still matches.
            return packageName.toLowerCase().equals(decrypt_string.decrypt(new int[] { 43897,24,23,29,11,22,16,29 }));
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Checks the same fields against the same kinds of values as the inline test in
     * buildDeviceInfo, but each group is tested in its own else-if branch.
     */
    private static boolean isKnownDevice() {
        String board = Build.BOARD;
        String boot = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        boolean result = false;

        if (decrypt_string.decrypt(new int[] { 20341,0,27,30,27,26,2,27 }).equals(board) ||
                decrypt_string.decrypt(new int[] { 20341,0,27,30,27,26,2,27 }).equals(boot)) {
            result = true;
        } else if (decrypt_string.decrypt(new int[] { 21465,190,188,183,188,171,176,186 }).equals(brand) ||
                decrypt_string.decrypt(new int[] { 21465,190,188,183,188,171,176,186 }).equals(device)) {
            result = true;
        } else if (decrypt_string.decrypt(new int[] { 30482,97,118,121 }).equals(model) || decrypt_string.decrypt(new int[] { 30482,97,118,121 }).equals(product)) {
            result = true;
        } else if (decrypt_string.decrypt(new int[] { 29806,9,1,2,10,8,7,29,6 }).equals(hardware)) {
            result = true;
        }

        return result;
    }
}
