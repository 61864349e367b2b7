/*
 * Copies a native library into a given output file. It returns null on success and an error
 * message otherwise. findAndCopyLibrary tries the base APK first, then, on Lollipop and later,
 * each split APK. It then falls back to library directories read by reflection from the nearest
 * BaseDexClassLoader. copyLibFromApk reads the library out of an APK opened as a zip, trying the
 * full CPU ABI name and then a shortened one.
 */
package com.ralnevan.insight.library;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.ralnevan.insight.util.CrashFileUtils;
import com.ralnevan.insight.util.IoUtils;
import com.common.decrypt_string;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibExtractor {

    private static List<String> sLoadedLibs = new ArrayList<>();

    public static String findAndCopyLibrary(Context context, String libraryName, File output) {
        ApplicationInfo ai = context.getApplicationInfo();
        String err = copyLibFromApk(ai.sourceDir, libraryName, output);
        if (err == null) {
            return null;
        }
        // splitSourceDirs exists only from API 21, so older devices stop after the base APK with a
        // fixed error string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return decrypt_string.decrypt(new int[]{14546, 190, 189, 165});
        }
        if (ai.splitSourceDirs != null) {
            for (String dir : ai.splitSourceDirs) {
                err = copyLibFromApk(dir, libraryName, output);
                if (err == null) {
                    return null;
                }
            }
        }

        // Fall back to the library directories known to the dex class loader
        ClassLoader libLoader;

        try {
            libLoader = NativeLibExtractor.class.getClassLoader();
            // Walks up the parent chain to the first BaseDexClassLoader. If none is found, the
            // error from the last APK attempt is returned.
            while (!(libLoader instanceof BaseDexClassLoader) && libLoader.getParent() != null) {
                libLoader = libLoader.getParent();
            }
            if (!(libLoader instanceof BaseDexClassLoader)) return err;
        } catch (Throwable t) {
            return t.getMessage();
        }

        Class clazz;
        Object holder;
        try {
            // Reads a private field of BaseDexClassLoader by reflection. A second private field,
            // holding a String[] of directories, is then read from that field's object. Any
            // reflection failure returns the exception message.
            Field loaderField = BaseDexClassLoader.class.getDeclaredField(decrypt_string.decrypt(new int[]{26963, 35, 50, 39, 59, 31, 58, 32, 39}));
            loaderField.setAccessible(true);
            holder = loaderField.get(libLoader);
            clazz = holder.getClass();
        } catch (Throwable t) {
            return t.getMessage();
        }

        String[] libraryDirs;
        try {
            Field dirsField = clazz.getDeclaredField(decrypt_string.decrypt(new int[]{35011, 173, 162, 183, 170, 181, 166, 143, 170, 161, 177, 162, 177, 186, 135, 170, 177, 166, 160, 183, 172, 177, 170, 166, 176}));
            dirsField.setAccessible(true);
            libraryDirs = (String[]) dirsField.get(holder);
            int count = libraryDirs.length;
        } catch (Throwable t) {
            return t.getMessage();
        }
        String path;
        try {
            for (String dir : libraryDirs) {
                // System.mapLibraryName turns a bare name into the platform file name, for example
                // "foo" into "libfoo.so" on Android. The first directory holding that file wins.
                File myLib = new File(dir, System.mapLibraryName(libraryName));
                if (myLib.exists()) {
                    CrashFileUtils.copyFile(myLib, output);
                    IoUtils.logEvent(output.getAbsolutePath(), 0755);
                    return null;
                }
            }
        } catch (Throwable t) {
            path = t.getMessage();
            return path;
        }
        // No directory held the library, so a fixed error string is returned.
        path = decrypt_string.decrypt(new int[]{3181, 3, 2, 25, 50, 11, 2, 24, 3, 9});
        return path;
    }

    public static String copyLibFromApk(String apkPath, String libraryName, File output) {
        ZipFile z = null;
        InputStream is = null;
        FileOutputStream fos = null;
        ZipEntry entry;
        try {
            z = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
            String maybeEntry = decrypt_string.decrypt(new int[]{38644, 152, 157, 150, 219});
            // The first lookup builds the entry path from a fixed prefix, the full Build.CPU_ABI
            // and the mapped library name.
            entry = z.getEntry(maybeEntry + Build.CPU_ABI + decrypt_string.decrypt(new int[]{26244, 171}) + System.mapLibraryName(libraryName));

            if (entry == null) {
                // Retries with the ABI cut at its first '-'. For example, "arm64-v8a" becomes
                // "arm64". With no '-' (index -1), or a '-' at position 0, the whole ABI is used
                // again. The returned error includes the second path tried.
                int index = Build.CPU_ABI.indexOf('-');
                maybeEntry += Build.CPU_ABI.substring(0, index > 0 ? index : Build.CPU_ABI.length()) + decrypt_string.decrypt(new int[]{26244, 171}) + System.mapLibraryName(libraryName);
                entry = z.getEntry(maybeEntry);
                if (entry == null) {
                    return decrypt_string.decrypt(new int[]{13181, 49, 20, 31, 15, 28, 15, 4, 93, 24, 19, 9, 15, 4, 93, 19, 18, 9, 93, 27, 18, 8, 19, 25, 71}) + maybeEntry;
                }
            }
            output.createNewFile();
            is = z.getInputStream(entry);
            fos = new FileOutputStream(output);

            byte[] buf = new byte[4096];
            int len;
            // read() returns -1 at end of stream, so the loop copies 4096-byte chunks until the
            // input is exhausted.
            while ((len = is.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }
            IoUtils.logEvent(output.getAbsolutePath(), 0755);
            return null;
        } catch (Throwable t) {
            return t.getMessage();
        } finally {
            // Runs on success, on error and on the early return alike. Any of the three may still
            // be null if opening failed before it was assigned.
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly(is);
            IoUtils.closeZipQuietly(z);
        }
    }
}
