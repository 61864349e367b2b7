/*
 * Identifies the device's system build by probing system properties and then Build fields. The
 * detected name, a paired version string and the raw property value are cached in static fields.
 * Every public predicate and getter funnels into matchRom. matchRom first calls initDeviceInfo to
 * derive baseDir, propKey and propPath from DownloadConstants, then runs a fixed chain of probes
 * until one yields a value. readProp fetches each property either by reflection on a system class
 * or through execShell, as an SDK setting selects. A separate osVersion value, filled by matchRom
 * or lazily by initOsVersion, backs the isOsType checks, and osMatchCache memoises
 * isReflectedOsMatch.
 */
package com.ss.android.socialbase.appdownloader.rom;

import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.PackageUtils2;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;

public class RomUtils {
    /**
     * Version string set alongside romName by matchRom's detection. Each detection branch assigns
     * it.
     */
    public static String romVersion;
    public static String baseDir;
    public static String propPath = "";
    /**
     * Null until isReflectedOsMatch first runs, then holds its answer for the rest of the process.
     */
    private static Boolean osMatchCache = null;
    private static String romName;
    /**
     * Raw text of the probe that settled detection, stored once at the end of matchRom.
     */
    private static String propValue;
    /**
     * Vendor property key built in initDeviceInfo; it stays empty until then.
     */
    private static String propKey = "";
    /**
     * Filled either by matchRom's first probe or by initOsVersion, whichever runs first.
     */
    private static String osVersion;

    /**
     * Each predicate triggers full detection on its first call anywhere. Later calls are only a
     * string comparison against the cached name.
     */
    public static boolean isKnownRom() {
        return matchRom(decrypt_string.decrypt(new int[]{15905, 100, 108, 116, 104})) ||
                matchRom(decrypt_string.decrypt(new int[]{42829, 0, 12, 10, 4, 14, 24, 4}));
    }

    public static boolean isRomSecond() {
        return matchRom(decrypt_string.decrypt(new int[]{63809, 12, 0, 6, 8, 2, 20, 8}));
    }

    public static boolean isRomThird() {
        return matchRom(decrypt_string.decrypt(new int[]{35191, 58, 62, 34, 62}));
    }

    public static boolean isRomFourth() {
        return matchRom(decrypt_string.decrypt(new int[]{29765, 19, 12, 19, 10}));
    }

    /**
     * Compares the detected name with the vendor name that initDeviceInfo copied from
     * DownloadConstants.
     */
    public static boolean checkDeviceModel() {
        initDeviceInfo();
        return matchRom(baseDir);
    }

    public static boolean isRomFifth() {
        return matchRom(decrypt_string.decrypt(new int[]{6158, 72, 66, 87, 67, 75}));
    }

    public static boolean isRomSixth() {
        return matchRom(decrypt_string.decrypt(new int[]{54485, 134, 148, 152, 134, 128, 155, 146}));
    }

    public static String getRomName() {
        // Detection is run only for its side effect of filling the fields. The argument is a
        // throwaway, and the boolean result is ignored.
        if (romName == null) {
            matchRom(decrypt_string.decrypt(new int[]{61010}));
        }
        return romName;
    }

    public static String getPropValue() {
        if (propValue == null) {
            matchRom(decrypt_string.decrypt(new int[]{17797}));
        }
        return propValue;
    }

    public static String getRomVersion() {
        if (romVersion == null) {
            matchRom(decrypt_string.decrypt(new int[]{12498}));
        }
        return romVersion;
    }

    private static void initDeviceInfo() {
        // Runs while baseDir is empty. If DownloadConstants leaves VENDOR_ROM_NAME empty, this
        // re-runs on every call.
        if (TextUtils.isEmpty(baseDir)) {
            DownloadManager2.initDefaultConstants();
            baseDir = DownloadConstants.VENDOR_ROM_NAME;
            propKey = decrypt_string.decrypt(new int[]{64735, 173, 176, 241, 189, 170, 182, 179, 187, 241, 169, 186, 173, 172, 182, 176, 177, 241}) + DownloadConstants.VENDOR_ROM_KEY + decrypt_string.decrypt(new int[]{63478, 132, 153, 155});
            propPath = decrypt_string.decrypt(new int[]{54934, 245, 249, 251, 184}) + DownloadConstants.VENDOR_ROM_KEY + decrypt_string.decrypt(new int[]{42069, 123, 56, 52, 39, 62, 48, 33});
        }
    }

    // Detects the ROM once from system properties and build info, then compares its name.
    public static boolean matchRom(String romType) {
        // Must run before the chain, because the vendor probe below reads propKey, baseDir and
        // propPath.
        initDeviceInfo();
        String rom = romName;
        String line;
        // Detection happens only while romName is null. Every branch of the chain assigns romName,
        // so later calls skip straight to the comparison.
        if (rom == null) {
            line = readProp(decrypt_string.decrypt(new int[]{59423, 109, 112, 49, 114, 118, 106, 118, 49, 106, 118, 49, 105, 122, 109, 108, 118, 112, 113, 49, 113, 126, 114, 122}));
            if (!TextUtils.isEmpty(line)) {
                romName = decrypt_string.decrypt(new int[]{7857, 252, 248, 228, 248});
                romVersion = decrypt_string.decrypt(new int[]{25257, 202, 198, 196, 135, 209, 192, 200, 198, 196, 192, 135, 196, 200, 219, 194, 204, 221});
                // A hit on this first property also seeds osVersion, so initOsVersion will not
                // read it again.
                osVersion = line;
            } else {
                line = readProp(decrypt_string.decrypt(new int[]{47761, 227, 254, 191, 243, 228, 248, 253, 245, 191, 231, 244, 227, 226, 248, 254, 255, 191, 244, 252, 228, 248}));
                String matchedRomVersion = decrypt_string.decrypt(new int[]{18586, 249, 245, 247, 180, 242, 243, 242, 245, 244, 245, 232, 180, 251, 234, 234, 247, 251, 232, 241, 255, 238});
                String matchedRomName = decrypt_string.decrypt(new int[]{59666, 95, 83, 85, 91, 81, 71, 91});
                if (!TextUtils.isEmpty(line)) {
                    // Here the name depends on isBrandMatch, and the version is chosen to pair
                    // with whichever name was picked.
                    rom = isBrandMatch() ? matchedRomName : decrypt_string.decrypt(new int[]{42956, 137, 129, 153, 133});
                    romName = rom;
                    if (TextUtils.equals(rom, matchedRomName)) {
                        romVersion = matchedRomVersion;
                    } else {
                        romVersion = decrypt_string.decrypt(new int[]{52126, 253, 241, 243, 176, 246, 235, 255, 233, 251, 247, 176, 255, 238, 238, 243, 255, 236, 245, 251, 234});
                    }
                } else {
                    line = readProp(decrypt_string.decrypt(new int[]{26128, 98, 127, 62, 114, 101, 121, 124, 116, 62, 102, 117, 98, 99, 121, 127, 126, 62, 125, 113, 119, 121, 115}));
                    if (!TextUtils.isEmpty(line)) {
                        romName = matchedRomName;
                        romVersion = matchedRomVersion;
                    } else {
                        // The vendor probe uses the key built in initDeviceInfo. The version
                        // becomes propPath only when PackageUtils2.getVersionCode returns more
                        // than -1 for it; otherwise a fixed constant is used.
                        line = readProp(propKey);
                        if (!TextUtils.isEmpty(line)) {
                            romName = baseDir;
                            if (PackageUtils2.getVersionCode(propPath) > -1) {
                                romVersion = propPath;
                            } else {
                                romVersion = decrypt_string.decrypt(new int[]{47363, 96, 108, 110, 45, 107, 102, 122, 119, 98, 115, 45, 110, 98, 113, 104, 102, 119});
                            }
                        } else {
                            line = readProp(decrypt_string.decrypt(new int[]{13452, 254, 227, 162, 250, 229, 250, 227, 162, 227, 255, 162, 250, 233, 254, 255, 229, 227, 226}));
                            if (!TextUtils.isEmpty(line)) {
                                romName = decrypt_string.decrypt(new int[]{39848, 254, 225, 254, 231});
                                romVersion = decrypt_string.decrypt(new int[]{5501, 30, 18, 16, 83, 31, 31, 22, 83, 28, 13, 13, 14, 9, 18, 15, 24});
                            } else {
                                line = readProp(decrypt_string.decrypt(new int[]{59303, 213, 200, 137, 212, 202, 198, 213, 211, 206, 212, 198, 201, 137, 209, 194, 213, 212, 206, 200, 201}));
                                if (!TextUtils.isEmpty(line)) {
                                    romName = decrypt_string.decrypt(new int[]{29443, 80, 78, 66, 81, 87, 74, 80, 66, 77});
                                    romVersion = decrypt_string.decrypt(new int[]{38786, 225, 237, 239, 172, 241, 239, 227, 240, 246, 235, 241, 227, 236, 237, 241, 172, 227, 242, 242, 241, 246, 237, 240, 231});
                                } else {
                                    line = readProp(decrypt_string.decrypt(new int[]{47783, 213, 200, 137, 192, 201, 137, 212, 209, 137, 209, 194, 213, 212, 206, 200, 201}));
                                    if (!TextUtils.isEmpty(line)) {
                                        romName = decrypt_string.decrypt(new int[]{4317, 140, 148, 146, 147, 152, 152});
                                        romVersion = decrypt_string.decrypt(new int[]{9109, 246, 250, 248, 187, 242, 252, 250, 251, 240, 240, 187, 244, 250, 231, 244, 187, 248, 244, 231, 254, 240, 225});
                                    } else {
                                        line = readProp(decrypt_string.decrypt(new int[]{11634, 0, 29, 92, 30, 23, 28, 29, 4, 29, 92, 30, 4, 2, 92, 4, 23, 0, 1, 27, 29, 28}));
                                        if (!TextUtils.isEmpty(line)) {
                                            romName = decrypt_string.decrypt(new int[]{25619, 95, 86, 93, 92, 69, 92});
                                            romVersion = decrypt_string.decrypt(new int[]{25656, 91, 87, 85, 22, 84, 93, 86, 87, 78, 87, 22, 84, 93, 87, 75, 22, 89, 72, 72, 75, 76, 87, 74, 93});
                                        } else if (getManufacturer().toUpperCase().contains(decrypt_string.decrypt(new int[]{51637, 230, 244, 248, 230, 224, 251, 242}))) {
                                            romName = decrypt_string.decrypt(new int[]{51637, 230, 244, 248, 230, 224, 251, 242});
                                            romVersion = decrypt_string.decrypt(new int[]{45465, 250, 246, 244, 183, 234, 252, 250, 183, 248, 247, 253, 235, 246, 240, 253, 183, 248, 233, 233, 183, 234, 248, 244, 234, 236, 247, 254, 248, 233, 233, 234});
                                        } else if (getManufacturer().toUpperCase().contains(decrypt_string.decrypt(new int[]{47891, 73, 71, 86}))) {
                                            romName = decrypt_string.decrypt(new int[]{47891, 73, 71, 86});
                                            romVersion = decrypt_string.decrypt(new int[]{36160, 58, 52, 37, 110, 35, 47, 45, 110, 45, 33, 50, 43, 37, 52});
                                        } else if (getManufacturer().toUpperCase().contains(decrypt_string.decrypt(new int[]{34334, 80, 75, 92, 87, 95}))) {
                                            romName = decrypt_string.decrypt(new int[]{34334, 80, 75, 92, 87, 95});
                                            romVersion = decrypt_string.decrypt(new int[]{60271, 12, 1, 65, 1, 26, 13, 6, 14, 65, 1, 10, 0, 28, 27, 0, 29, 10});
                                        } else if (getDisplayVersion().toUpperCase().contains(decrypt_string.decrypt(new int[]{61135, 137, 131, 150, 130, 138}))) {
                                            romName = decrypt_string.decrypt(new int[]{61135, 137, 131, 150, 130, 138});
                                            romVersion = decrypt_string.decrypt(new int[]{18030, 13, 1, 3, 64, 3, 11, 7, 20, 27, 64, 3, 29, 26, 1, 28, 11});
                                            // The display string replaces line, so propValue
                                            // records what matched instead of the empty probe
                                            // result.
                                            line = getDisplayVersion();
                                        } else if (getManufacturer().toUpperCase().contains(decrypt_string.decrypt(new int[]{47945, 6, 7, 12, 25, 5, 28, 26}))) {
                                            romName = decrypt_string.decrypt(new int[]{47945, 6, 7, 12, 25, 5, 28, 26});
                                            // This property is read only so that propValue records
                                            // it. The version follows the same getVersionCode rule
                                            // as the vendor branch.
                                            line = readProp(decrypt_string.decrypt(new int[]{55091, 65, 92, 29, 65, 92, 94, 29, 69, 86, 65, 64, 90, 92, 93}));
                                            if (PackageUtils2.getVersionCode(propPath) > -1) {
                                                romVersion = propPath;
                                            } else {
                                                romVersion = decrypt_string.decrypt(new int[]{47363, 96, 108, 110, 45, 107, 102, 122, 119, 98, 115, 45, 110, 98, 113, 104, 102, 119});
                                            }
                                        } else {
                                            // As a last resort, the uppercased manufacturer
                                            // becomes the name that later comparisons use.
                                            // propValue and romVersion both get the same constant.
                                            romName = getManufacturer().toUpperCase();
                                            line = decrypt_string.decrypt(new int[]{35088});
                                            romVersion = line;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            propValue = line;
        }
        // The comparison is exact and case-sensitive, and a null romType simply yields false.
        return romName.equals(romType);
    }

    // Runs the command built from the given name and returns its first output line.
    public static String execShell(String cmd) {

        BufferedReader br = null;
        Process p = null;
        try {

            // A fixed prefix is concatenated with the argument, and Runtime.exec splits the result
            // on whitespace into the command and its arguments.
            p = Runtime.getRuntime().exec(decrypt_string.decrypt(new int[]{37876, 147, 145, 128, 132, 134, 155, 132, 212}) + cmd);
            br = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first output line is read, so a multi-line result is truncated. With no
            // output, readLine returns null.
            String line = br.readLine();
            br.close();
            return line;
        } catch (Throwable e) {
            // any failure yields null
        } finally {
            // The reader is closed again quietly, in case the try exited before its own close. The
            // process is destroyed on every path so it does not linger.
            NetworkUtils.closeQuietly(new Closeable[]{br});
            if (p != null) {
                p.destroy();
            }
        }
        // This is reached only after a Throwable, which is swallowed here.
        return null;
    }

    public static String getSystemProperty(String name) throws Throwable {
        // The class is looked up by the name from the constant, and a static single-String method
        // is invoked reflectively with a null receiver. Any reflection failure propagates to
        // readProp.
        Class<?> cls = Class.forName(decrypt_string.decrypt(new int[]{40775, 38, 41, 35, 53, 40, 46, 35, 105, 40, 52, 105, 20, 62, 52, 51, 34, 42, 23, 53, 40, 55, 34, 53, 51, 46, 34, 52}));
        return (String) cls.getMethod(decrypt_string.decrypt(new int[]{27120, 151, 149, 132}), new Class[]{String.class}).invoke(null, new Object[]{name});
    }

    public static String readProp(String name) {
        String value = null;
        // The setting defaults to true, which tries reflection first and falls back to the shell
        // on any Throwable. When the setting is false, only the shell is used. Either path may
        // return null or an empty string.
        if (DownloadSettings.getSdkSettings().optBoolean(decrypt_string.decrypt(new int[]{43052, 73, 66, 77, 78, 64, 73, 115, 94, 73, 74, 64, 73, 79, 88, 115, 95, 85, 95, 88, 73, 65, 115, 92, 94, 67, 92, 73, 94, 88, 69, 73, 95}), true)) {
            try {
                value = getSystemProperty(name);
            } catch (Throwable e) {
                e.printStackTrace();
                value = execShell(name);
            }
        } else {
            value = execShell(name);
        }
        return value;
    }

    public static String getManufacturer() {
        // A null field is replaced by a constant, so callers can call toUpperCase on the result
        // without a null check.
        return Build.MANUFACTURER == null ? decrypt_string.decrypt(new int[]{46965}) : Build.MANUFACTURER.trim();
    }

    public static String getDisplayVersion() {
        return Build.DISPLAY == null ? decrypt_string.decrypt(new int[]{8121}) : Build.DISPLAY.trim();
    }

    public static boolean isOsTypeNs() {
        initOsVersion();
        // Calling equals on the constant keeps this comparison null-safe, although initOsVersion
        // already guarantees a non-null value.
        return decrypt_string.decrypt(new int[]{24356, 114, 21, 20}).equals(osVersion);
    }

    public static boolean isOsTypeP() {
        initOsVersion();
        return decrypt_string.decrypt(new int[]{25373, 75, 44, 44}).equals(osVersion);
    }

    public static boolean isOsTypeI() {
        initOsVersion();
        return decrypt_string.decrypt(new int[]{50553, 47, 72, 75}).equals(osVersion);
    }

    private static void initOsVersion() {
        // If matchRom's first probe already set osVersion, that value is reused and no property is
        // read.
        if (osVersion == null) {
            String keyOsVersion = decrypt_string.decrypt(new int[]{45550, 156, 129, 192, 131, 135, 155, 135, 192, 155, 135, 192, 152, 139, 156, 157, 135, 129, 128, 192, 128, 143, 131, 139});
            try {
                osVersion = readProp(keyOsVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // readProp can return null, and the fallback constant then stops the property from
            // being re-read on later calls.
            if (osVersion == null) {
                osVersion = decrypt_string.decrypt(new int[]{56963});
            }
        }
    }

    public static boolean isReflectedOsMatch() {
        if (osMatchCache == null) {
            // Computed once, after which the cached Boolean is returned unboxed.
            osMatchCache = DeviceStateChecker.getReflectedString().equals(decrypt_string.decrypt(new int[]{6522, 18, 27, 8, 23, 21, 20, 3}));
        }
        return osMatchCache;
    }

    public static boolean isBrandMatch() {
        String prop;
        String key = decrypt_string.decrypt(new int[]{33760, 136, 143, 142, 143, 146});
        // BRAND is checked first, and MANUFACTURER is consulted only if BRAND is empty or does not
        // start with the key. Both are lowercased before the prefix test. For example, an empty
        // BRAND leaves MANUFACTURER alone to decide.
        return (!TextUtils.isEmpty(prop = Build.BRAND) && prop.toLowerCase().startsWith(key)) || (!TextUtils.isEmpty(prop = Build.MANUFACTURER) && prop.toLowerCase().startsWith(key));
    }
}
