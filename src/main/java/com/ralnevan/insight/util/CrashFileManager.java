/*
 * Creates and locates the files the crash-reporting path writes to: a logcat dump file under a
 * named storage subdirectory, four files in the cache directory that are handed to the native
 * layer, and a size-capped copy of a Java-side log. Each native-backed getter builds a File from a
 * decoded name and returns it if it already exists. Otherwise it creates the parent directories
 * and an empty file, then asks NativeImpl to prepare that absolute path. initNativeFiles calls
 * these getters once so the files exist before a crash needs them, while getJavaLogFile fills its
 * file by copying another file.
 */
package com.ralnevan.insight.util;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.runtime.RuntimeChecker;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class CrashFileManager {
    public static File getLogcatFile(String dirName, int logcatDumpCount, int logcatLevel) {
        File file = new File(StoragePaths.getNamedSubDir(ApmCore.getContext(), dirName), decrypt_string.decrypt(new int[]{39828,248,251,243,247,245,224,186,224,236,224}));
        // The file is reused only when it exists and is non-empty, so a zero-length file left from
        // an earlier run goes through native setup again. The cache files below are kept as soon
        // as they exist.
        if (file.exists() && file.length() > 0L) {
            return file;
        } else {
            // A createNewFile failure is ignored, so native setup still runs on the path even if
            // no file was made, and the same File is returned either way.
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException ignore) {
            }
            // The dump count and level reach native code as decimal strings; for example, 500
            // becomes "500".
            NativeImpl.createLogcatFile(file.getAbsolutePath(), String.valueOf(logcatDumpCount), String.valueOf(logcatLevel));
            return file;
        }
    }

    public static void initNativeFiles() {
        // Every failure, including config or native errors, is swallowed so startup continues. The
        // logcat file is prepared under the process name in every case, and the four crash files
        // only when native capture is enabled.
        try {
            int logcatDumpCount = ApmCore.getConfig().getLogcatDumpCount();
            int logcatLevel = ApmCore.getConfig().getLogcatLevel();
            CrashFileManager.getLogcatFile(ApmCore.getProcessName(), logcatDumpCount, logcatLevel);
            if (ApmCore.isNativeEnabled()) {
                CrashFileManager.getCrashStateFile();
                CrashFileManager.getCrashTraceFile();
                CrashFileManager.getCrashInfoFile();
                CrashFileManager.getCrashMapsFile();
            }
        } catch (Throwable e) {
        }
    }

    public static File getCrashStateFile() {
        File file = new File(StoragePaths.getCacheDir(ApmCore.getContext()), decrypt_string.decrypt(new int[]{982,187,183,166,165,248,162,174,162}));
        // The check is on existence only: once the file is created it is never passed to
        // createCrashState again, even if it is empty.
        if (file.exists()) {
            return file;
        } else {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException ignore) {
            }
            NativeImpl.createCrashState(file.getAbsolutePath());
            return file;
        }
    }

    /**
     * Follows the same create-then-prepare pattern as getCrashStateFile, ending in
     * createCrashInfo.
     */
    public static File getCrashInfoFile() {
        File file = new File(StoragePaths.getCacheDir(ApmCore.getContext()), decrypt_string.decrypt(new int[]{1728,173,165,173,169,174,166,175,238,180,184,180}));
        if (file.exists()) {
            return file;
        } else {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException ignore) {
            }
            NativeImpl.createCrashInfo(file.getAbsolutePath());
            return file;
        }
    }

    /**
     * Follows the same pattern, ending in createCrashTrace.
     */
    public static File getCrashTraceFile() {
        File file = new File(StoragePaths.getCacheDir(ApmCore.getContext()), decrypt_string.decrypt(new int[]{59867,189,191,168,245,175,163,175}));
        if (file.exists()) {
            return file;
        } else {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException ignore) {
            }
            NativeImpl.createCrashTrace(file.getAbsolutePath());
            return file;
        }
    }

    /**
     * Follows the same pattern, ending in createCrashMaps.
     */
    public static File getCrashMapsFile() {
        File file = new File(StoragePaths.getCacheDir(ApmCore.getContext()), decrypt_string.decrypt(new int[]{52090,14,18,8,31,27,30,9,84,14,2,14}));
        if (file.exists()) {
            return file;
        } else {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException ignore) {
            }
            NativeImpl.createCrashMaps(file.getAbsolutePath());
            return file;
        }
    }

    /**
     * Returns the cache-dir path in every case, but the file exists only when a copy was made now
     * or earlier, so callers must check exists().
     */
    public static File getJavaLogFile() {
        File result = new File(StoragePaths.getCacheDir(ApmCore.getContext()), decrypt_string.decrypt(new int[]{61935,142,129,157,176,155,157,142,140,138,193,155,151,155}));
        // An existing copy, even one cut short by an earlier IOException, is returned untouched
        // and never refreshed.
        if (result.exists()) {
            return result;
        }
        // When the runtime check fails or the source file is absent, the returned path may not
        // exist.
        if(!RuntimeChecker.isRuntimeSupported()){
            return result;
        }
        File log = new File(decrypt_string.decrypt(new int[]{42219,196,143,138,159,138,196,138,133,153,196,159,153,138,136,142,152,197,159,147,159}));
        if (!log.exists()) {
            return result;
        }
        // size counts characters of the copied lines, not bytes, and leaves out the added
        // newlines.
        int size = 0;
        BufferedReader bufferedReader = null;
        BufferedWriter bufferedWriter = null;
        try {
            result.getParentFile().mkdirs();
            bufferedReader = new BufferedReader(new FileReader(log));
            bufferedWriter = new BufferedWriter(new FileWriter(result));
            String line;
            // Copy line by line, stopping once about 1 MiB of text has been written
            while ((line = bufferedReader.readLine()) != null) {
                bufferedWriter.write(line);
                bufferedWriter.write('\n');
                size = size+line.length();
                // The check runs after each write, so the last line is kept whole and the output
                // can pass the limit. For example, two 600000-character lines give size 1200000
                // with 1200002 characters written.
                if (size>= 1048576) {
                    break;
                }
            }
        }catch (IOException ignored){
        }
        finally {
            // Closing the writer flushes the buffered text, and both calls tolerate null when
            // opening failed.
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(bufferedWriter);
        }

        return result;
    }

}
