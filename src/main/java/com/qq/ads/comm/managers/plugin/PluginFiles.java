package com.qq.ads.comm.managers.plugin;

import android.content.Context;
import android.os.Build;

import com.qq.e.comm.util.GDTLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File steps of installing the plugin: copying, writing and reading the info file, and checking
 * what was written. Since Android 14 a file loaded as code must be read-only, so a copied plugin
 * file is made read-only when the app targets 34 or more.
 */
class PluginFiles {

    /**
     * Bytes written by the last copyStream of the current install; -1 when unknown.
     */
    private static long lastCopied = -1;

    private PluginFiles() {
    }

    static synchronized void beginInstall() {
        lastCopied = -1;
    }

    /**
     * Makes sure the app's files folder, where the plugin lives, exists.
     */
    static void prepareForWrite(Context context) {
        File dir = context.getFilesDir();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    static void writeString(String content, File file) throws IOException {
        makeWritable(file);
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * Null when the file cannot be read.
     */
    static String readString(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                pipe(in, out);
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            GDTLogger.w("read plugin file failed", e);
            return null;
        }
    }

    /**
     * Copies the stream into target and closes it; false on any failure.
     */
    static boolean copyStream(InputStream in, File target) {
        try {
            makeWritable(target);
            OutputStream out = new FileOutputStream(target);
            try {
                long copied = pipe(in, out);
                synchronized (PluginFiles.class) {
                    lastCopied = copied;
                }
                return true;
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            GDTLogger.w("copy plugin stream failed", e);
            return false;
        }
    }

    /**
     * The written file must exist and not be empty and, when copyStream wrote it, hold all the
     * bytes copied.
     */
    static synchronized boolean checkWrittenFile(File target, Context context) {
        if (!target.exists() || target.length() == 0) {
            return false;
        }
        return lastCopied < 0 || target.length() == lastCopied;
    }

    /**
     * Copies src to dst; a code file is made read-only afterwards on Android 14 targets.
     */
    static boolean copyFile(File src, File dst, Context context, boolean codeFile) {
        try {
            if (!copyStream(new FileInputStream(src), dst)) {
                return false;
            }
        } catch (IOException e) {
            GDTLogger.w("copy plugin file failed", e);
            return false;
        }
        if (codeFile && Build.VERSION.SDK_INT >= 34 && context != null
                && context.getApplicationInfo().targetSdkVersion >= 34) {
            return dst.setReadOnly();
        }
        return true;
    }

    private static void makeWritable(File file) {
        if (file.exists() && !file.canWrite()) {
            file.setWritable(true);
        }
    }

    private static long pipe(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int len;
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
            total += len;
        }
        return total;
    }
}
