/*
 * Gathers device facts for the insight code: the first output line of a shell command, a prefix
 * match on the ROM value or on the device brand and manufacturer, a one-time class lookup, and a
 * CPU core count. isRomMatch falls back to the shell value when given an empty string, and to
 * isBrandMatched when the prefix does not match. The core count tries two files, then a directory
 * listing, then the runtime processor count, and caches the result. isClassPresent shares its
 * result with Uploader through the static Uploader.classPresent flag.
 */
package com.ralnevan.insight.util;

import android.os.Build;
import android.text.TextUtils;

import com.ralnevan.insight.upload.Uploader;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtils {
    /**
     * -1 until getCpuCoreCount first finishes; from then on it holds a value of at least 1, so the
     * cache check there always hits.
     */
    private static int cpuCoreCache = -1;
    /**
     * parseCpuIndex reads capture group 1 of this pattern, so the pattern must keep that group.
     */
    private static final Pattern cpuPattern = Pattern.compile(decrypt_string.decrypt(new int[]{47845, 187, 213, 200, 205, 190, 185, 129, 184, 206, 204, 193}));
    /**
     * Becomes true after the first isClassPresent call, whether or not the lookup succeeded.
     */
    private static boolean classChecked;

    public static String getSystemPropertyValue() {
        // May return null, because runShellCommand swallows every error and returns null on empty
        // output.
        return runShellCommand(decrypt_string.decrypt(new int[]{7063, 229, 248, 185, 245, 226, 254, 251, 243, 185, 225, 242, 229, 228, 254, 248, 249, 185, 242, 250, 226, 254}));
    }

    public static boolean isRomMatch(String str) {
        // A null or empty argument is replaced by the shell value, which may itself be null or
        // empty.
        if (TextUtils.isEmpty(str)) {
            str = getSystemPropertyValue();
        }
        // Both sides are compared after lower-casing with the default locale, so the prefix test
        // ignores case.
        if (!TextUtils.isEmpty(str) && str.toLowerCase(Locale.getDefault()).startsWith(decrypt_string.decrypt(new int[]{4590, 139, 131, 129, 154, 135, 129, 128, 155, 135}))) {
            return true;
        }
        // A ROM value that does not match still lets the device count as matching by brand or
        // manufacturer.
        return isBrandMatched();
    }

    // Runs a command and returns the first line of its output
    private static String runShellCommand(String str) {
        BufferedReader bufferedReader = null;
        String readLine = null;
        Process exec = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            StringBuilder sb = new StringBuilder();
            // The fixed prefix and the command are joined into one string; Runtime.exec(String)
            // then splits it on whitespace into separate arguments.
            sb.append(decrypt_string.decrypt(new int[]{16486, 1, 3, 18, 22, 20, 9, 22, 70}));
            sb.append(str);
            exec = runtime.exec(sb.toString());
            // Only the first output line is read and the rest is ignored; 1024 is the reader's
            // buffer size in characters.
            bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()), 1024);
            readLine = bufferedReader.readLine();
            bufferedReader.close();
        } catch (Throwable ignored) {
        } finally {
            // Runs on success and on failure; the reader may already be closed here, and destroy
            // ends the child process even if it is still producing output.
            IoUtils.closeQuietly(bufferedReader);
            if (exec != null) {
                exec.destroy();
            }
        }
        // Null when exec fails, when the output is empty, or on any exception.
        return readLine;
    }

    public static boolean isBrandMatched() {
        try {
            boolean isEmpty = TextUtils.isEmpty(Build.BRAND);
            // The same prefix is tested against BRAND first, then against MANUFACTURER.
            String prefix = decrypt_string.decrypt(new int[]{17236, 60, 33, 53, 35, 49, 61});
            if (!isEmpty && Build.BRAND.toLowerCase(Locale.getDefault()).startsWith(prefix)) {
                return true;
            }
            if (TextUtils.isEmpty(Build.MANUFACTURER)) {
                return false;
            }
            if (Build.MANUFACTURER.toLowerCase(Locale.getDefault()).startsWith(prefix)) {
                return true;
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Reads only the first line of the file and turns it into a count through parseCpuIndex; a
     * missing file, an empty file or a line that does not match gives -1.
     */
    private static int readCpuCountFromFile(String path) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
            String readLine = bufferedReader.readLine();
            int count = readLine != null ? parseCpuIndex(readLine) : -1;
            try {
                bufferedReader.close();
            } catch (IOException ignored) {
            }
            return count;
        } catch (Throwable ignored) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignoredClose) {
                }
            }
            return -1;
        }
    }

    /**
     * classChecked limits the lookup to one attempt. When the class is not found,
     * Uploader.classPresent keeps whatever value it already had.
     */
    public static boolean isClassPresent() {
        if (!classChecked) {
            try {
                if (Class.forName(decrypt_string.decrypt(new int[]{33102, 35, 39, 59, 39, 96, 33, 61, 96, 12, 59, 39, 34, 42})) != null) {
                    Uploader.classPresent = true;
                    classChecked = true;
                    return Uploader.classPresent;
                }
            } catch (Exception ignored) {
            }
            // Marked done after a failed lookup as well, so later calls return the shared flag
            // without retrying.
            classChecked = true;
        }
        return Uploader.classPresent;
    }

    /**
     * The whole line must match the pattern; the captured number is treated as the highest index
     * and one is added to make a count, so a captured 7 gives 8. A number too large for int gives
     * -1.
     */
    private static int parseCpuIndex(String line) {
        Matcher matcher = cpuPattern.matcher(line);
        if (matcher.matches()) {
            try {
                return Integer.parseInt(matcher.group(1)) + 1;
            } catch (NumberFormatException ignored) {
            }
        }
        return -1;
    }

    public static boolean isTestBuild() {
        // True when the display string contains one fixed marker or the build user equals another.
        return Build.DISPLAY.contains(decrypt_string.decrypt(new int[]{54268, 186, 144, 133, 145, 153})) || Build.USER.equals(decrypt_string.decrypt(new int[]{37618, 148, 158, 139, 159, 151}));
    }

    public static int getCpuCoreCount() {
        int cores = cpuCoreCache;
        // Because the stored value is never below 1 once set, only the first call reaches the file
        // reads below.
        if (cores > 0) {
            return cores;
        }
        // Each source is tried only while the count is still zero or negative: first file, second
        // file, directory listing, then the runtime processor count.
        int count = readCpuCountFromFile(decrypt_string.decrypt(new int[]{52558, 97, 61, 55, 61, 97, 42, 43, 56, 39, 45, 43, 61, 97, 61, 55, 61, 58, 43, 35, 97, 45, 62, 59, 97, 62, 33, 61, 61, 39, 44, 34, 43}));
        if (count <= 0) {
            count = readCpuCountFromFile(decrypt_string.decrypt(new int[]{31991, 216, 132, 142, 132, 216, 147, 146, 129, 158, 148, 146, 132, 216, 132, 142, 132, 131, 146, 154, 216, 148, 135, 130, 216, 135, 133, 146, 132, 146, 153, 131}));
        }
        if (count <= 0) {
            count = countCpuDirectories(decrypt_string.decrypt(new int[]{26327, 248, 164, 174, 164, 248, 179, 178, 161, 190, 180, 178, 164, 248, 164, 174, 164, 163, 178, 186, 248, 180, 167, 162, 248}));
        }
        if (count <= 0) {
            count = Runtime.getRuntime().availableProcessors();
        }
        // Forces a result of at least 1, so callers can divide by it and the cache check treats it
        // as set.
        if (count <= 0) {
            cores = 1;
        } else {
            cores = count;
        }
        cpuCoreCache = cores;
        return cores;
    }

    /**
     * Counts entries of dirPath whose names fully match the filter pattern; returns -1 when the
     * directory cannot be listed or nothing matches, so the caller moves on to the next source.
     */
    private static int countCpuDirectories(String dirPath) {
        try {
            File[] listFiles = new File(dirPath).listFiles(new FilenameFilter() {
                // Compiled once per filter instance, which means once per call to
                // countCpuDirectories.
                private final Pattern pattern = Pattern.compile(decrypt_string.decrypt(new int[]{60221, 99, 94, 77, 72, 102, 97, 89, 96, 22, 25}));

                @Override
                public boolean accept(File dir, String name) {
                    return this.pattern.matcher(name).matches();
                }
            });
            if (listFiles != null && listFiles.length > 0) {
                return listFiles.length;
            }
        } catch (Throwable ignored) {
        }
        return -1;
    }
}
