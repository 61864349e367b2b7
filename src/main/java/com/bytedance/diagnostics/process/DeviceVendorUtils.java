/*
 * Decides whether the device belongs to a particular vendor or build type. It compares decoded
 * strings against a value read from a shell command, against Build.BRAND and Build.MANUFACTURER,
 * and against Build.DISPLAY and Build.USER. isVendorMatch tries the caller's value or the command
 * output first, and falls back to the Build fields only when that gives no match.
 * checkSpecialClass runs a class lookup once and keeps its result in a static flag held by
 * NetworkClient.
 */
package com.bytedance.diagnostics.process;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.component.codec.hex.IoUtils;
import com.bytedance.u.f.upload.NetworkClient;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;

public class DeviceVendorUtils {
    /**
     * Set after the first checkSpecialClass lookup whether or not the class was found, so the
     * reflection runs at most once per process.
     */
    private static boolean classChecked;

    public static boolean isVendorMatch(String value) {
        // A null or empty argument is replaced by the first line of the command output. That can
        // itself be null, which skips straight to the Build check.
        if (TextUtils.isEmpty(value)) {
            value = getSystemPropertyValue();
        }

        String vendorPrefix = decrypt_string.decrypt(new int[]{12090, 95, 87, 85, 78, 83, 85, 84, 79, 83});

        // The value is lowercased with the default locale and only its start is tested, so any
        // text after the prefix still matches.
        if (!TextUtils.isEmpty(value) && value.toLowerCase(Locale.getDefault()).startsWith(vendorPrefix)) {
            return true;
        }
        return matchesVendorBrand();
    }

    public static String getSystemPropertyValue() {
        String argument = decrypt_string.decrypt(new int[]{36461, 31, 2, 67, 15, 24, 4, 1, 9, 67, 27, 8, 31, 30, 4, 2, 3, 67, 8, 0, 24, 4});

        return readCommandOutput(argument);
    }

    // Runs the command with the given argument appended and returns its first output line.
    private static String readCommandOutput(String command) {
        String commandOutput = null;
        BufferedReader bufferedReader = null;
        Process process = null;

        try {
            Runtime runtime = Runtime.getRuntime();
            StringBuilder cmdBuilder = new StringBuilder();
            String commandPrefix = decrypt_string.decrypt(new int[]{22881, 6, 4, 21, 17, 19, 14, 17, 65});
            cmdBuilder.append(commandPrefix);
            process = runtime.exec(cmdBuilder.append(command).toString());
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // Only the first line is read. Any further output is discarded when the process is
            // destroyed below.
            commandOutput = bufferedReader.readLine();
            bufferedReader.close();
        } catch (Throwable t) {
        } finally {
            // Any failure in exec or reading leaves commandOutput null. This block still releases
            // the reader and kills the process whether or not it has exited.
            IoUtils.closeQuietly(bufferedReader);
            if (process != null) {
                process.destroy();
            }
        }

        return commandOutput;
    }

    public static boolean matchesVendorBrand() {
        try {
            String vendorB = decrypt_string.decrypt(new int[]{10313, 33, 60, 40, 62, 44, 32});
            // A match on either field is enough. Each field is null-checked separately, and any
            // exception yields false.
            return ((!TextUtils.isEmpty(Build.BRAND)) && (Build.BRAND.toLowerCase(Locale.getDefault()).startsWith(vendorB)))
                    || ((!TextUtils.isEmpty(Build.MANUFACTURER)) && (Build.MANUFACTURER.toLowerCase(Locale.getDefault()).startsWith(vendorB)));
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean checkSpecialClass() {
        if (!classChecked) {
            String clazz = decrypt_string.decrypt(new int[]{41816, 53, 49, 45, 49, 118, 55, 43, 118, 26, 45, 49, 52, 60});
            try {
                if (Class.forName(clazz) != null) {
                    // When the class loads, the result is written to the shared NetworkClient
                    // flag. When it does not, the flag keeps whatever value it already had.
                    NetworkClient.specialClassFound = true;
                    classChecked = true;
                    return NetworkClient.specialClassFound;
                }
            } catch (Exception ignored) {
            }

            classChecked = true;
        }

        return NetworkClient.specialClassFound;
    }

    public static boolean isTestBuild() {
        String contain1 = decrypt_string.decrypt(new int[]{15910, 96, 74, 95, 75, 67});
        String equals1 = decrypt_string.decrypt(new int[]{50988, 74, 64, 85, 65, 73});

        // A substring in the display id or an exact match on the user field is enough. Neither
        // Build field is null-checked here.
        return Build.DISPLAY.contains(contain1) || Build.USER.equals(equals1);
    }
}
