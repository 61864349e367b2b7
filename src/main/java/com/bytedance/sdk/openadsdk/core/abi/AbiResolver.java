/*
 * Works out which native ABI this app process should use and caches the answer in a static field
 * computed when the class loads. It first reads an ABI value from the app's ApplicationInfo by
 * reflection through FieldAccessor and, on Marshmallow and later, keeps it only if its bitness in
 * abiBits matches the running process. If that yields null, it scans the installed APK's zip
 * entries for library folders and picks the first device-preferred ABI the APK ships. If neither
 * works, it uses the device's primary ABI. Each step writes its findings into a JSONObject record
 * through putSafely.
 */
package com.bytedance.sdk.openadsdk.core.abi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class AbiResolver {
    /**
     * First entry of Build.SUPPORTED_ABIS on Lollipop and later, otherwise Build.CPU_ABI.
     */
    private static String primaryAbi;
    /**
     * Seven decrypted names, each mapped to 64 or 32. The map serves as the bitness table checked
     * in resolveAbiFromAppInfo and as the set of folder names that collectAbiEntries accepts.
     */
    private static Map<String, Integer> abiBits;

    static {
        if (VersionCheck.isLollipopOrLater()) {
            primaryAbi = Build.SUPPORTED_ABIS[0];
        } else {
            primaryAbi = Build.CPU_ABI;
        }
    }

    static {
        abiBits = new HashMap<>();
        abiBits.put(decrypt_string.decrypt(new int[]{23274, 139, 152, 135, 220, 222, 199, 156, 210, 139}), 64);
        abiBits.put(decrypt_string.decrypt(new int[]{49811, 242, 225, 254, 246, 242, 241, 250, 190, 229, 164, 242}), 32);
        abiBits.put(decrypt_string.decrypt(new int[]{1084, 93, 78, 81, 89, 93, 94, 85}), 32);
        abiBits.put(decrypt_string.decrypt(new int[]{10817, 57, 121, 119, 30, 119, 117}), 64);
        abiBits.put(decrypt_string.decrypt(new int[]{52, 76, 12, 2}), 32);
        abiBits.put(decrypt_string.decrypt(new int[]{3388, 81, 85, 76, 79, 10, 8}), 64);
        abiBits.put(decrypt_string.decrypt(new int[]{1991, 170, 174, 183, 180}), 32);
    }

    private static String cachedAbi;

    static {
        // This block must stay below the one that fills abiBits, because static blocks run in
        // source order. resolveAbi reads abiBits, and an earlier call would find it null.
        cachedAbi = resolveAbi();
    }

    /**
     * Returns the value computed at class load, and recomputes it only while the cached value is
     * null.
     */
    public static String getPrimaryAbi() {
        if (cachedAbi != null) {
            return cachedAbi;
        }
        cachedAbi = resolveAbi();
        return cachedAbi;
    }

    /**
     * Tries the reflective ApplicationInfo lookup first, and falls back to the APK scan only when
     * that lookup returns null. Both steps share one diagnostic record.
     */
    private static String resolveAbi() {
        // Every key starts at the same default value, so any step that is skipped leaves its
        // default in place.
        JSONObject abiJSONObject = createInitialRecord();
        String abi = resolveAbiFromAppInfo(abiJSONObject);
        if (abi == null) {
            abi = resolveAbiFromApk(abiJSONObject);
        }
        return abi;
    }

    /**
     * Returns null before Lollipop, on any exception, when the reflected value is null, or when
     * the value's bitness disagrees with the process. The caller then falls back to the APK scan.
     */
    private static String resolveAbiFromAppInfo(JSONObject abiJSONObject) {
        String fieldName = decrypt_string.decrypt(new int[]{56426, 26, 24, 3, 7, 11, 24, 19, 41, 26, 31, 43, 8, 3});
        String TAG=decrypt_string.decrypt(new int[]{27933, 83, 124, 105, 116, 107, 120, 81, 116, 127, 85, 120, 113, 109, 120, 111});
        // A value of 0 means the process bitness is unknown. That happens before Marshmallow or
        // when Process.is64Bit throws, and it skips the bitness check below.
        int bit = 0;
        if (VersionCheck.isLollipopOrLater()) {
            try {
                // Reads a field of the ApplicationInfo by reflection
                String abi = (String) FieldAccessor.readFieldValue(AppContext.getContext().getApplicationInfo(), fieldName);
                LogUtils.info(TAG, decrypt_string.decrypt(new int[]{62423, 153, 182, 163, 190, 161, 178, 155, 190, 181, 159, 178, 187, 167, 178, 165, 247, 190, 185, 177, 178, 165, 159, 184, 164, 163, 150, 181, 190, 150, 162, 163, 184, 251, 247, 167, 165, 190, 186, 182, 165, 174, 148, 167, 162, 150, 181, 190, 234}) + abi);
                putSafely(abiJSONObject, fieldName, abi);
                // A missing value ends this path so that the APK scan can decide.
                if (abi == null) {
                    return null;
                }
                if (VersionCheck.isMarshmallowOrLater()) {
                    try {
                        bit = android.os.Process.is64Bit() ? 64 : 32;
                        LogUtils.info(TAG, decrypt_string.decrypt(new int[]{12965, 235, 196, 209, 204, 211, 192, 233, 204, 199, 237, 192, 201, 213, 192, 215, 133, 204, 203, 195, 192, 215, 237, 202, 214, 209, 228, 199, 204, 228, 208, 209, 202, 137, 133, 213, 215, 202, 198, 192, 214, 214, 232, 202, 193, 192, 152}) + bit);
                    } catch (Exception e) {
                        LogUtils.info(TAG, decrypt_string.decrypt(new int[]{49929, 71, 104, 125, 96, 127, 108, 69, 96, 107, 65, 108, 101, 121, 108, 123, 41, 96, 103, 111, 108, 123, 65, 102, 122, 125, 72, 107, 96, 72, 124, 125, 102, 37, 41, 121, 123, 102, 106, 108, 122, 122, 68, 102, 109, 108, 41, 108, 113, 106, 108, 121, 125, 96, 102, 103, 41, 109, 108, 111, 104, 124, 101, 125, 52}) + bit);
                    }
                } else {
                    LogUtils.info(TAG, decrypt_string.decrypt(new int[]{4549, 139, 164, 177, 172, 179, 160, 137, 172, 167, 141, 160, 169, 181, 160, 183, 229, 172, 171, 163, 160, 183, 141, 170, 182, 177, 132, 167, 172, 132, 176, 177, 170, 233, 229, 181, 183, 170, 166, 160, 182, 182, 136, 170, 161, 160, 229, 161, 160, 163, 164, 176, 169, 177, 248}) + 0);
                }
                // Records the bitness after a decrypted prefix, so 0 is recorded when the bitness
                // is unknown.
                putSafely(abiJSONObject, decrypt_string.decrypt(new int[]{47102, 142, 140, 145, 157, 155, 141, 141, 179, 145, 154, 155}),
                        decrypt_string.decrypt(new int[]{61483}) + bit);
                if (bit != 0) {
                    // The ABI is only accepted when its bitness matches the running process
                    Integer supportedBit = abiBits.get(abi);
                    // For example, a name mapped to 32 in a 64-bit process returns null. A name
                    // missing from abiBits makes the unboxing throw, and the outer catch also
                    // turns that into null.
                    if (supportedBit.intValue() == bit) {
                        LogUtils.info(TAG, decrypt_string.decrypt(new int[]{64905, 199, 232, 253, 224, 255, 236, 197, 224, 235, 193, 236, 229, 249, 236, 251, 169, 224, 231, 239, 236, 251, 193, 230, 250, 253, 200, 235, 224, 200, 252, 253, 230, 187, 165, 169, 250, 193, 230, 250, 253, 200, 235, 224, 180}) + abi);
                        return abi;
                    } else {
                        return null;
                    }
                }
                // With bit still 0, the reflected value is accepted without any bitness check.
                LogUtils.info(TAG, decrypt_string.decrypt(new int[]{11100, 18, 61, 40, 53, 42, 57, 16, 53, 62, 20, 57, 48, 44, 57, 46, 124, 53, 50, 58, 57, 46, 20, 51, 47, 40, 29, 62, 53, 29, 41, 40, 51, 109, 112, 124, 47, 20, 51, 47, 40, 29, 62, 53, 97}) + abi);
                return abi;
            } catch (Exception e) {
                // On failure the error is recorded in the diagnostic record, and null is returned
                // below.
                LogUtils.error(TAG, decrypt_string.decrypt(new int[]{2267, 149, 186, 175, 178, 173, 190, 151, 178, 185, 147, 190, 183, 171, 190, 169, 251, 178, 181, 189, 190, 169, 147, 180, 168, 175, 154, 185, 178, 154, 174, 175, 180, 251, 189, 186, 178, 183, 190, 191, 250}), e);
                putSafely(abiJSONObject, decrypt_string.decrypt(new int[]{21451, 170, 190, 191, 164, 142, 185, 185, 164, 185}),
                        decrypt_string.decrypt(new int[]{42763, 58}));
            }
        }
        return null;
    }

    /**
     * Finds the ABIs the installed APK actually ships and returns the first of them in the
     * device's preference order. If none match, or anything fails, it uses the device's primary
     * ABI.
     */
    private static String resolveAbiFromApk(JSONObject abiJSONObject) {
        String TAG=decrypt_string.decrypt(new int[]{36586, 164, 139, 158, 131, 156, 143, 166, 131, 136, 162, 143, 134, 154, 143, 152});
        try {
            Context context = AppContext.getContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            // sourceDir is the path of the installed APK, which is opened below as a zip archive.
            String sourceDirPath = info.applicationInfo.sourceDir;
            File sourceDir = new File(sourceDirPath);

            ZipFile zipFile = new ZipFile(sourceDir);
            Map<String, List<ZipEntry>> mapEntriesToAbis = collectAbiEntries(zipFile);
            // Only the ABI names are kept. The entry lists are not read again once the archive is
            // closed.
            Set<String> abisInApk = new HashSet<>(mapEntriesToAbis.keySet());

            try {
                zipFile.close();
            } catch (IOException e) {
                LogUtils.info(TAG, decrypt_string.decrypt(new int[]{42333, 19, 60, 41, 52, 43, 56, 17, 52, 63, 21, 56, 49, 45, 56, 47, 125, 52, 51, 59, 56, 47, 21, 50, 46, 41, 28, 63, 52, 16, 60, 51, 40, 60, 49, 113, 125, 62, 49, 50, 46, 56, 125, 46, 50, 40, 47, 62, 56, 28, 45, 54, 7, 52, 45, 27, 52, 49, 56, 125, 56, 47, 47, 50, 47, 124}));
            }

            // Kept in device preference order, so the loop below picks the most preferred ABI the
            // APK contains.
            String[] preferredAbis;
            if (VersionCheck.isLollipopOrLater()) {
                preferredAbis = Build.SUPPORTED_ABIS;
            } else {
                preferredAbis = new String[]{
                        Build.CPU_ABI, Build.CPU_ABI2,
                };
            }

            if (abisInApk.isEmpty()) {
                LogUtils.info(TAG, decrypt_string.decrypt(new int[]{35836, 178, 157, 136, 149, 138, 153, 176, 149, 158, 180, 153, 144, 140, 153, 142, 220, 149, 146, 154, 153, 142, 180, 147, 143, 136, 189, 158, 149, 177, 157, 146, 137, 157, 144, 208, 220, 148, 147, 143, 136, 220, 143, 147, 137, 142, 159, 153, 220, 157, 140, 151, 220, 210, 143, 147, 220, 149, 143, 220, 153, 145, 140, 136, 133, 208, 220, 137, 143, 153, 220, 143, 137, 140, 140, 147, 142, 136, 153, 152, 189, 190, 181, 143, 167, 204, 161, 193}) + preferredAbis[0]);
                // Picks the first if the APK has no native libraries
                putSafely(abiJSONObject, decrypt_string.decrypt(new int[]{63093, 6, 0, 5, 5, 26, 7, 1, 16, 17, 52, 55, 60, 69}), preferredAbis[0]);
                return preferredAbis[0];
            }

            // For example, with preferred [A, B] and an APK containing only {B}, A is skipped and
            // B is returned. With neither A nor B present, control falls through to the fallback
            // below.
            for (String abi : preferredAbis) {
                if (abisInApk.contains(abi)) {
                    LogUtils.info(TAG, decrypt_string.decrypt(new int[]{15992, 54, 25, 12, 17, 14, 29, 52, 17, 26, 48, 29, 20, 8, 29, 10, 88, 17, 22, 30, 29, 10, 48, 23, 11, 12, 57, 26, 17, 53, 25, 22, 13, 25, 20, 84, 88, 21, 25, 12, 27, 16, 88, 27, 8, 13, 57, 26, 17, 69}) + abi);
                    putSafely(abiJSONObject, decrypt_string.decrypt(new int[]{43354, 55, 59, 46, 57, 50, 25, 42, 47, 27, 56, 51}), abi);
                    return abi;
                }
            }
        } catch (Throwable aThrowable) {
            // Catches any Throwable, including a failure to open the archive, records it, and
            // continues to the fallback.
            LogUtils.error(TAG, decrypt_string.decrypt(new int[]{64856, 22, 57, 44, 49, 46, 61, 20, 49, 58, 16, 61, 52, 40, 61, 42, 120, 49, 54, 62, 61, 42, 16, 55, 43, 44, 25, 58, 49, 21, 57, 54, 45, 57, 52, 120, 62, 57, 49, 52, 61, 60, 121}), aThrowable);
            putSafely(abiJSONObject, decrypt_string.decrypt(new int[]{55078, 75, 71, 72, 83, 71, 74, 99, 84, 84, 73, 84}), decrypt_string.decrypt(new int[]{2420, 69}));
        }
        // Reached when no preferred ABI is found in the APK or when scanning failed.
        if (VersionCheck.isLollipopOrLater()) {
            String abi = Build.SUPPORTED_ABIS[0];
            putSafely(abiJSONObject, decrypt_string.decrypt(new int[]{17039, 235, 234, 233, 238, 250, 227, 251, 206, 205, 198, 191}), abi);
            return Build.SUPPORTED_ABIS[0];
        } else {
            String abi = Build.CPU_ABI;
            putSafely(abiJSONObject, decrypt_string.decrypt(new int[]{17362, 182, 183, 180, 179, 167, 190, 166, 147, 144, 155}), abi);
            return Build.CPU_ABI;
        }

    }

    /**
     * Groups the archive's file entries by the folder that directly holds them. An entry is kept
     * only when its full name matches the decrypted pattern and that folder is a key of abiBits.
     */
    private static Map<String, List<ZipEntry>> collectAbiEntries(ZipFile aZipFile) {
        Map<String, List<ZipEntry>> abiToEntryMap = new HashMap<>();
        Enumeration<? extends ZipEntry> zipEntriesEnum = aZipFile.entries();
        Pattern libPattern = Pattern.compile(decrypt_string.decrypt(new int[]{37771, 213, 231, 226, 233, 164, 208, 213, 164, 214, 160, 164, 231, 226, 233, 208, 213, 164, 214, 160, 165, 248, 228, 175}));
        while (zipEntriesEnum.hasMoreElements()) {
            ZipEntry zipEntry = zipEntriesEnum.nextElement();

            if (zipEntry.isDirectory()) {
                // Skips directories
                continue;
            }

            if (libPattern.matcher(zipEntry.getName()).matches()) {
                // The parent folder is the second-to-last segment. For example, a name "a/b/c"
                // splits into [a, b, c] and yields "b".
                String[] pathSegments = zipEntry.getName().split(File.separator);
                if (pathSegments != null && pathSegments.length >= 2) {
                    String abi = pathSegments[pathSegments.length - 2];
                    if (abiBits.containsKey(abi)) {
                        // Each ABI's list is created on its first matching entry, and later
                        // entries are appended in enumeration order.
                        if (abiToEntryMap.get(abi) == null) {
                            abiToEntryMap.put(abi, new LinkedList<ZipEntry>());
                        }
                        abiToEntryMap.get(abi).add(zipEntry);
                    }
                }
            }
        }
        // Logs the archive name and the resulting map at debug level.
        LogUtils.debug(decrypt_string.decrypt(new int[]{31036, 114, 93, 72, 85, 74, 89, 112, 85, 94, 116, 89, 80, 76, 89, 78}), decrypt_string.decrypt(new int[]{7060, 218, 245, 224, 253, 226, 241, 216, 253, 246, 220, 241, 248, 228, 241, 230, 180, 243, 241, 224, 213, 248, 248, 199, 251, 206, 253, 228, 209, 250, 224, 230, 253, 241, 231, 184, 180, 238, 253, 228, 210, 253, 248, 241, 169}) + aZipFile.getName() + decrypt_string.decrypt(new int[]{14136, 20, 24, 75, 87, 125, 86, 76, 74, 81, 93, 75, 5}) + abiToEntryMap.toString());
        return abiToEntryMap;
    }

    /**
     * Writes one key into the record and only prints a stack trace on JSONException, so recording
     * never stops ABI resolution.
     */
    private static void putSafely(JSONObject object, String key, String value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the diagnostic record with eight decrypted keys, all set to one default value. These
     * are the keys that the resolution steps later overwrite.
     */
    private static JSONObject createInitialRecord() {

        String TYPE_DEFAULT = decrypt_string.decrypt(new int[]{60044, 188});
        JSONObject abi = new JSONObject();
        String abi1 = decrypt_string.decrypt(new int[]{42995, 131, 129, 154, 158, 146, 129, 138, 176, 131, 134, 178, 145, 154});
        try {
            abi.put(abi1, TYPE_DEFAULT);
            String abi2 = decrypt_string.decrypt(new int[]{38151, 119, 117, 104, 100, 98, 116, 116, 74, 104, 99, 98});
            abi.put(abi2, TYPE_DEFAULT);
            String abi3 = decrypt_string.decrypt(new int[]{61817, 10, 12, 9, 9, 22, 11, 13, 28, 29, 56, 59, 48, 73});
            abi.put(abi3, TYPE_DEFAULT);
            String abi4 = decrypt_string.decrypt(new int[]{35703, 26, 22, 3, 20, 31, 52, 7, 2, 54, 21, 30});
            abi.put(abi4, TYPE_DEFAULT);
            String abi5 = decrypt_string.decrypt(new int[]{20683, 175, 174, 173, 170, 190, 167, 191, 138, 137, 130, 251});
            abi.put(abi5, TYPE_DEFAULT);
            String abi6 = decrypt_string.decrypt(new int[]{42893, 233, 232, 235, 236, 248, 225, 249, 204, 207, 196});
            abi.put(abi6, TYPE_DEFAULT);
            String abi7 = decrypt_string.decrypt(new int[]{55835, 122, 110, 111, 116, 94, 105, 105, 116, 105});
            abi.put(abi7, TYPE_DEFAULT);
            String abi8 = decrypt_string.decrypt(new int[]{53472, 141, 129, 142, 149, 129, 140, 165, 146, 146, 143, 146});
            abi.put(abi8, TYPE_DEFAULT);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return abi;
    }
}
