/*
 * Copies the native libraries of one ABI out of a plugin APK into a target directory. extractLibs
 * creates the directory and asks findMatchingAbis for the ABIs that appear in the host app's own
 * APK and that the device supports, kept in device preference order. It then hands that list to
 * extractFromApk, which calls copyLibEntry for each ABI in turn and stops at the first one that
 * reports success. copyLibEntry scans every entry of the plugin archive and writes the matching
 * library files into the target directory under their bare file names.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lombok.SneakyThrows;

class NativeLibExtractor {
    public static void extractLibs(Context context, String sourceApkPath, String basePath) {
        File targetFile = new File(basePath);
        targetFile.mkdirs();

        // The ABI list is read from the host application's installed APK (its sourceDir), while
        // the files themselves are copied from sourceApkPath.
        ArrayList<String> abiList = findMatchingAbis(context);
        extractFromApk(sourceApkPath, targetFile, abiList);
    }

    @SneakyThrows
    private static void extractFromApk(String apkPath, File targetDir, ArrayList<String> abis) {
        try (ZipFile zip = new ZipFile(apkPath)) {
            for (String abi : abis) {
                // A true result ends the loop, so only the first ABI that yields libraries is
                // copied and less preferred ABIs are never extracted. An archive with no library
                // entries also returns true on the first call.
                if(copyLibEntry(zip, abi, targetDir)) {
                    LOG.d(decrypt_string.decrypt(new int[]{14476,194,237,248,229,250,233,192,229,238,255,197,226,255,248,237,224,224,233,254}), decrypt_string.decrypt(new int[]{23092,65,71,81,20,85,86,93,9}) + abi);
                    break;
                }
            }
        }
    }

    @SneakyThrows
    private static ArrayList<String> findMatchingAbis(Context context) {
        ArrayList<String> apkAbis = new ArrayList<>();
        // Scans the host APK, not the plugin, to learn which ABIs it ships.
        try (ZipFile zf = new ZipFile(context.getApplicationInfo().sourceDir)) {
            // 遍历 ZIP 中的所有条目
            Enumeration<?> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry ze = (ZipEntry) entries.nextElement();
                String entryName = ze.getName();

                // 1. 核心过滤
                if (    entryName.startsWith(decrypt_string.decrypt(new int[]{48161,77,72,67,14})) &&
                        entryName.endsWith(decrypt_string.decrypt(new int[]{65503,241,172,176}))
                ) {

                    // 2. 分割条目名并判断段数是否为3
                    String[] parts = entryName.split(decrypt_string.decrypt(new int[]{58098,221}));
                    // Only names with exactly three segments count, and the middle segment is
                    // taken as the ABI; entries nested deeper are ignored.
                    if (parts.length == 3) {
                        String currentAbi = parts[1];
                        // 3. 去重并添加
                        if (!apkAbis.contains(currentAbi)) {
                            apkAbis.add(currentAbi);
                        }
                    }
                }
            }
        }

        String tag = decrypt_string.decrypt(new int[]{61720,86,121,108,113,110,125,84,113,122,107,81,118,107,108,121,116,116,125,106});
        LOG.d(tag, decrypt_string.decrypt(new int[]{17148,157,140,140,220,157,158,149,193}) + apkAbis);

        // 获取设备支持的ABI列表
        ArrayList<String> deviceAbis = new ArrayList<>();
        // SUPPORTED_ABIS exists from API 21 and is ordered by device preference; older devices
        // expose at most two ABI fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            deviceAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            deviceAbis.add(Build.CPU_ABI);
            if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
                deviceAbis.add(Build.CPU_ABI2);
            }
        }

        LOG.d(tag, decrypt_string.decrypt(new int[]{25880,124,125,110,113,123,125,56,121,122,113,37}) + deviceAbis);

        // 求交集
        ArrayList<String> intersection = new ArrayList<>();
        // Iterating the device list keeps the device's preference order. For example, device
        // [arm64-v8a, armeabi-v7a, armeabi] against APK ABIs [armeabi-v7a, armeabi] gives
        // [armeabi-v7a, armeabi].
        for (String deviceAbi : deviceAbis) {
            if (apkAbis.contains(deviceAbi)) {
                intersection.add(deviceAbi);
            }
        }

        // 交集为空
        if (intersection.isEmpty()) {
            intersection.add(decrypt_string.decrypt(new int[]{31472,145,130,157,149,145,146,153}));
        }

        LOG.d(tag, decrypt_string.decrypt(new int[]{10584,57,46,57,49,52,57,58,52,61,120,57,58,49,101}) + intersection);
        return intersection;
    }

    @SneakyThrows
    private static boolean copyLibEntry(ZipFile zipFile, String abi, File dstDir) {
        String tag = decrypt_string.decrypt(new int[]{43397,203,228,241,236,243,224,201,236,231,246,204,235,246,241,228,233,233,224,247});
        LOG.d(tag, decrypt_string.decrypt(new int[]{20998,82,116,127,38,114,105,38,101,105,118,127,38,118,106,115,97,111,104,33,117,38,101,115,118,38,103,116,101,110,60,38}) + abi);
        String prefix = decrypt_string.decrypt(new int[]{32481,141,136,131,206});
        String dstPathPrefix = prefix + abi + decrypt_string.decrypt(new int[]{56261,234});
        final Enumeration<? extends ZipEntry> entries = zipFile.entries();
        // buffer is never read: its null check only marks the first matching entry, so the start
        // message is logged once.
        byte[] buffer = null;
        boolean hasSo = false;
        boolean hasCopy = false;
        while (entries.hasMoreElements()) {
            final ZipEntry entry = entries.nextElement();
            final String fileName = entry.getName();
            // Entries whose first character is above 'l' are skipped at once, and those below 'l'
            // fail the outer test and do nothing. Only names beginning with 'l' reach the prefix
            // checks.
            if (fileName.charAt(0) >= 'l') {
                if (fileName.charAt(0) > 'l') {
                    continue;
                }
                // hasSo stays true after the first entry with the library prefix and only records
                // that the archive has library entries. Copying still requires dstPathPrefix,
                // which itself begins with prefix.
                if (hasSo || fileName.startsWith(prefix)) {
                    hasSo = true;
                    if (fileName.endsWith(decrypt_string.decrypt(new int[]{65155,173,240,236})) && fileName.startsWith(dstPathPrefix)) {
                        if (buffer == null) {
                            buffer = new byte[8192];
                            hasCopy = true;
                            LOG.d(tag, decrypt_string.decrypt(new int[]{38636,170,131,153,130,136,204,156,128,153,139,133,130,203,159,204,143,153,156,204,141,158,143,132,204,136,133,158,214,204}) + abi);
                        }

                        // Keeps the text after the last '/', so every library of this ABI lands
                        // directly in dstDir without subdirectories.
                        String shortFileName = fileName.substring(fileName.lastIndexOf('/') + 1);
                        File dstFile = new File(dstDir, shortFileName);
                        LOG.d(tag, decrypt_string.decrypt(new int[]{6988,47,35,60,53,108,63,35,108}) + entry.getName() + decrypt_string.decrypt(new int[]{17765,69,10,3,69}) + abi);
                        FileUtils.copyToFile(zipFile.getInputStream(entry), dstFile, true);
                    }
                }
            }
        }
        // An archive without any library entries counts as success, so extractFromApk stops after
        // the first ABI. Otherwise the result tells whether at least one file of this ABI was
        // copied.
        if(!hasSo) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{6005,51,20,6,1,85,6,30,28,5,85,20,25,25,84}));
            return true;
        }

        return hasCopy;
    }
}
