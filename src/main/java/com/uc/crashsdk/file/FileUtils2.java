/*
 * Static helpers for a crash-reporting component: quiet file copy, delete, read and write routines
 * that log failures instead of throwing, string and number checks, and an environment probe. init
 * must run first so the context, data and source directories and a reflected ApplicationInfo field
 * are stored for the getters. The probe runs two external commands once, guarded by initialized
 * and initLock, caches probedPath and cmdOutput, and passes them to native code through JNIBridge.
 * It runs lazily from the getters or from a task that scheduleInit posts with a delay.
 */
package com.uc.crashsdk.file;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.common.decrypt_string;
import com.uc.crashsdk.CrashConfig;
import com.uc.crashsdk.CrashMonitor;
import com.uc.crashsdk.JNIBridge;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;

public class FileUtils2 {
    private static String dataDir;
    private static String appInfoExtra;
    private static String sourceDir;
    private static Context appContext;

    private static String probedPath;
    private static String cmdOutput;
    private static volatile boolean initialized;
    private static final Object initLock = new Object();

    private static final boolean assertionsDisabled = true;

    /**
     * Unlike the other helpers, I/O errors propagate to the caller. The parent directories are
     * created before the directory check, and an existing directory target receives a file named
     * after the source. The data is copied in 512 KiB chunks, and both streams are closed even on
     * failure.
     */
    public static void copyFile(File source, File target) throws IOException {
        FileInputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[512 * 1024];
            File parent = target.getParentFile();
            if (parent != null && !parent.exists())
                parent.mkdirs();
            if (target.isDirectory())
                target = new File(target, source.getName());
            input = new FileInputStream(source);

            output = new FileOutputStream(target);
            int bytesRead;
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } finally {
            closeQuietly(input);
            closeQuietly(output);
        }
    }

    /**
     * Stops at the first child that fails to delete and returns false, leaving the remaining
     * entries in place. A null list() result is treated as having no children.
     */
    public static boolean deleteRecursively(File f) {
        if (f.isDirectory()) {
            String[] files = f.list();
            if (files != null) {
                for (String file : files) {
                    if (!deleteRecursively(new File(f, file)))
                        return false;
                }
            }
        }
        return f.delete();
    }

    public static void clearFile(File file) {
        // FileWriter truncates the file, so the old content is replaced by the string from
        // decrypt_string.decrypt. Failures are only logged.
        writeString(file, decrypt_string.decrypt(new int[]{56848}));
    }

    public static String readFileString(File file) {
        // A missing file and a read error both yield this same decoded default, so callers cannot
        // tell the two cases apart.
        if (!file.exists())
            return decrypt_string.decrypt(new int[]{60236});
        String result = decrypt_string.decrypt(new int[]{60236});
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buf = new byte[256];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int n;
            // Reads in 256-byte chunks until read returns 0 or -1. Bytes are then decoded with the
            // platform default charset.
            while ((n = fis.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            result = new String(bytes.toByteArray());
        } catch (Throwable t) {
            logError(t);
        } finally {
            closeQuietly(fis);
        }
        return result;
    }

    public static String readHeadString(File file) {
        // Reads at most the first 64 bytes of the file and logs any error.
        return readString(file, 64, true);
    }

    public static String readString(File file, int maxLen, boolean logErrors) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buf = new byte[maxLen];
            // Makes a single read call, so the result holds at most maxLen bytes. An empty file or
            // any error gives null.
            int n = fis.read(buf);
            if (n > 0) {
                return new String(buf, 0, n);
            }
            return null;
        } catch (Throwable t) {
            if (logErrors) {
                logError(t);
            }
            return null;
        } finally {
            closeQuietly(fis);
        }
    }

    public static byte[] readBytes(File file) {
        if (!file.exists()) {
            return null;
        }

        FileInputStream fis = null;
        byte[] buffer = null;
        try {
            // The buffer is sized from file.length() before the stream is opened. Any error
            // returns null rather than a partial array.
            buffer = new byte[(int) file.length()];
            fis = new FileInputStream(file);
            fis.read(buffer);
        } catch (Throwable t) {
            buffer = null;
            logError(t);
        } finally {
            closeQuietly(fis);
        }
        return buffer;
    }

    public static ArrayList<String> readLines(File file, int maxLineCount) {
        InputStreamReader inputStreamReader = null;
        BufferedReader br = null;
        ArrayList<String> lines = new ArrayList<String>();
        try {
            inputStreamReader = new FileReader(file);
            BufferedReader reader = new BufferedReader(inputStreamReader, 512);
            br = reader;
            int lineCount = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
                lineCount++;
                // A maxLineCount of 0 or less means no limit. For example, with a limit of 2 on a
                // 5-line file, the loop stops after the second line.
                if ((maxLineCount > 0) && (lineCount >= maxLineCount)) {
                    break;
                }
            }
        } catch (Throwable t) {
            // On failure, the lines read so far are still returned, so a partial list is possible.
            logError(t);

        } finally {
            closeQuietly(inputStreamReader);
            closeQuietly(br);
        }
        return lines;
    }

    public static boolean writeBytes(File file, byte[] content) {
        FileOutputStream fos = null;
        boolean result = false;
        try {
            fos = new FileOutputStream(file);
            fos.write(content);
            fos.flush();
            // true is set only after both write and flush have succeeded. An exception from open,
            // write, or flush leaves it false.
            result = true;
        } catch (Throwable t) {
            logError(t);
        } finally {
            closeQuietly(fos);
        }
        return result;
    }

    public static boolean writeString(File file, String content) {
        FileWriter fw = null;
        boolean result = false;
        try {
            fw = new FileWriter(file);
            // A null content throws inside the try block, so it is caught and logged, and the
            // method returns false.
            fw.write(content, 0, content.length());
            fw.flush();
            result = true;
        } catch (Throwable t) {
            logError(t);
        } finally {
            closeQuietly(fw);
        }
        return result;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable t) {
            // Close failures are printed even when debug logging is off.
            logErrorAlways(t);
        }
    }

    /**
     * Returns defValue when the file is missing, blank, or, with requirePrefix set, when the
     * trimmed lowercase text does not start with the decoded prefix. Only the requirePrefix path
     * trims the returned text.
     */
    public static String readFileOrDefault(String fileName, String defValue, boolean requirePrefix) {
        String defaultValue = null;
        File file = new File(fileName);
        if (file.exists()) {
            defaultValue = XorFileStore.readFileText(fileName);
            if (!isEmpty(defaultValue)) {
                if (requirePrefix) {
                    defaultValue = defaultValue.trim();
                    if (!defaultValue.toLowerCase().startsWith(decrypt_string.decrypt(new int[]{37161, 65, 93, 93, 89})))
                        defaultValue = null;
                }
            } else {
                defaultValue = null;
            }
        }
        if (defaultValue == null)
            defaultValue = defValue;
        return defaultValue;
    }

    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty, while the StringBuffer overload below does not
        // trim.
        return (str == null || str.trim().length() == 0);
    }

    public static boolean isEmpty(StringBuffer sb) {
        return (sb == null || sb.length() == 0);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static long parseNonNegativeLong(String str) {
        if (isEmpty(str)) {
            return 0L;
        }
        long l = 0L;
        try {
            // Surrounding spaces are trimmed first. For example, " 42 " gives 42, "-5" is clamped
            // to 0, and "abc" falls through to 0.
            l = Long.parseLong(str.trim());
            if (l < 0L) {
                l = 0L;
            }
        } catch (NumberFormatException numberFormatException) {
        }

        return l;
    }

    public static void logError(Throwable t) {
        logException(t, false);
    }

    public static void logErrorAlways(Throwable t) {
        logException(t, true);
    }

    private static void logException(Throwable t, boolean force) {
        try {
            // A forced call always prints the stack trace, and other calls print only in debug
            // mode. Anything thrown by the check itself is swallowed so logging can never fail a
            // caller.
            if (force || CrashConfig.isDebug()) {
                t.printStackTrace();
            }
        } catch (Throwable throwable) {
        }
    }

    public static void init(Context app) {
        if (appContext != null) {
            // A repeated call only logs a warning; the stored context and directories are still
            // overwritten.
            CrashLog.logWarning(decrypt_string.decrypt(new int[]{38247, 10, 36, 8, 9, 19, 2, 31, 19, 71, 14, 20, 71, 2, 31, 14, 20, 19, 2, 3}));
        }
        appContext = app;
        ApplicationInfo appInfo = app.getApplicationInfo();
        dataDir = appInfo.dataDir;
        sourceDir = appInfo.sourceDir;
        try {
            String name = decrypt_string.decrypt(new int[]{36383, 111, 109, 118, 114, 126, 109, 102, 92, 111, 106, 94, 125, 118});
            // The field is read by reflection using a decoded name. Its value is kept only if it
            // is a String, and on failure appInfoExtra keeps its earlier value.
            Field field = ApplicationInfo.class.getDeclaredField(name);
            field.setAccessible(true);
            Object obj = field.get(appInfo);
            if (obj != null && obj instanceof String) {
                appInfoExtra = (String) obj;
            }
        } catch (Throwable t) {
            logError(t);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getDataDir() {
        return dataDir;
    }

    public static String getSourceDir() {
        return sourceDir;
    }

    public static String getAppInfoExtra() {
        if (appInfoExtra != null) {
            return appInfoExtra;
        }
        // Used when the reflected field was missing, null, or not a String.
        return decrypt_string.decrypt(new int[]{64986});
    }

    public static boolean hasEnvironmentMarker() {
        // The command-output check comes first and may run the probe's commands synchronously.
        // Build.TAGS is only consulted when that check fails.
        if (outputHasMarker()) {
            return true;
        }
        return buildTagsHaveMarker();
    }

    public static boolean buildTagsHaveMarker() {
        return ((Build.TAGS != null) && (Build.TAGS.contains(decrypt_string.decrypt(new int[]{38663, 115, 98, 116, 115, 42, 108, 98, 126, 116}))));
    }

    public static boolean outputHasMarker() {
        String output = getCmdOutput();
        if (isEmpty(output)) {
            return false;
        }
        int pos = output.indexOf(decrypt_string.decrypt(new int[]{47877, 37, 119, 106, 106, 113, 37}));
        // A marker at index 0, as well as a missing one, returns false, because the prefix before
        // it would be empty.
        if (pos <= 0) {
            return false;
        }
        String path = output.substring(0, pos);
        return (path.contains(decrypt_string.decrypt(new int[]{46506, 210})) ||
                path.contains(decrypt_string.decrypt(new int[]{51698, 129})));
    }

    public static String getProbedPath() {
        // Calling either getter may block while the external commands run on the calling thread.
        initOnce();
        return isEmpty(probedPath) ? decrypt_string.decrypt(new int[]{3472}) : probedPath;
    }

    public static String getCmdOutput() {
        initOnce();
        return isEmpty(cmdOutput) ? decrypt_string.decrypt(new int[]{4237}) : cmdOutput;
    }

    public static void scheduleInit() {
        // Posts task id 800 with a 15000 ms delay, so the probe can run later from onDelayedTask
        // instead of in the caller.
        ThreadScheduler.postDelayed(0, new DispatchTask(800), 15000L);
    }

    // 800 is the task id posted by scheduleInit
    public static void onDelayedTask(int msg) {
        switch (msg) {
            case 800:
                initOnce();
                return;
        }
        // With the flag set to true, any other id returns without doing anything.
        if (!assertionsDisabled) {
            throw new AssertionError();
        }
    }

    // Runs a first command, takes the path after its first space, then runs a second command on that path.
    private static void initOnce() {
        // Double-checked locking: the volatile flag lets later callers skip the lock, and the
        // second check stops a waiting thread from probing again.
        if (initialized) {
            return;
        }
        synchronized (initLock) {
            if (initialized) {
                return;
            }
            String out = execAndRead(new String[]{decrypt_string.decrypt(new int[]{25407, 76, 87}), decrypt_string.decrypt(new int[]{20455, 202, 132}), decrypt_string.decrypt(new int[]{23684, 240, 253, 244, 225, 164, 247, 241})});
            if (!isEmpty(out)) {
                out = out.trim();
                int pos = out.indexOf(' ');
                // Both conditions are required: a space after index 0, and the decoded substring
                // somewhere in the output. For example, with "ab cd /x/y", the space is at 2, the
                // search for '/' starts at 3 and finds index 6, so probedPath becomes "/x/y".
                if ((pos > 0) && (out.contains(decrypt_string.decrypt(new int[]{34922, 69, 25, 31})))) {
                    pos = out.indexOf('/', pos + 1);
                    if (pos > 0) {
                        probedPath = out.substring(pos);
                        out = execAndRead(new String[]{decrypt_string.decrypt(new int[]{31464, 132, 155}), decrypt_string.decrypt(new int[]{33058, 15, 78}), probedPath});
                        if (!isEmpty(out)) {
                            cmdOutput = out.trim();
                        }
                    }
                }
            }
            // The flag is set even when the commands fail or match nothing, so the probe is never
            // retried and the fields may stay null.
            initialized = true;
        }
        // Reached only by the thread that performed the probe. Threads that find initialized
        // already set return early without calling it.
        syncToNative();
    }

    public static void syncToNative() {
        // Both guards matter: the native side is updated only after probing finished and while
        // CrashMonitor.running is true. The values passed may be null.
        if (CrashMonitor.running && initialized) {
            JNIBridge.set(123, probedPath);
            JNIBridge.set(124, cmdOutput);
        }
    }

    private static String execAndRead(String[] cmdArray) {
        String result = null;
        Process p = null;
        InputStreamReader reader = null;
        BufferedReader br = null;
        try {
            p = Runtime.getRuntime().exec(cmdArray);
            reader = new InputStreamReader(p.getInputStream());

            BufferedReader in = new BufferedReader(reader, 512);
            br = in;

            StringBuilder sb = new StringBuilder();
            String line;
            // Lines are joined without separators, and the result is trimmed. Any failure leaves
            // result as null.
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString().trim();
        } catch (Throwable t) {
            logError(t);
        } finally {
            closeQuietly(br);
            closeQuietly(reader);
            // The process's other streams are closed and the process is destroyed even after an
            // exception, so no child process or descriptors are kept.
            if (p != null) {
                closeQuietly(p.getOutputStream());
                closeQuietly(p.getErrorStream());
                p.destroy();
            }
        }
        return result;
    }

    public static String digestHex(String s) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] btInput = s.getBytes(decrypt_string.decrypt(new int[]{27222, 35, 34, 48, 123, 110}));
            MessageDigest mdInst = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{23135, 18, 27, 106}));
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Bytes are sign-extended to int, but masking with 0xF keeps only the nibble. For
                // example, the byte 0xAB (-85) becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA, and masks
                // to 0xA, giving 'a' and then 'b'. The output is twice the digest length.
                str[k++] = hexDigits[byte0 >>> 4 & 0xF];
                str[k++] = hexDigits[byte0 & 0xF];
            }
            return new String(str);
        } catch (Exception e) {
            // An unsupported charset or algorithm name is logged here, and the method returns
            // null.
            CrashLog.logError(decrypt_string.decrypt(new int[]{52096, 227, 242, 225, 243, 232, 243, 228, 235}), decrypt_string.decrypt(new int[]{63491, 100, 102, 119, 78, 71, 54, 57, 35}), e);
        }
        return null;
    }
}
