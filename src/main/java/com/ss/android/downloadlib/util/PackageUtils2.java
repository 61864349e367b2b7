/*
 * Static helpers for a download library: they ask the PackageManager about installed apps and
 * downloaded APK archives (versions, icons, signatures, launch intents), compare version strings,
 * format sizes and storage figures, and wrap JSON and thread checks. Most methods take a Context
 * or fall back to DownloadGlobals.getContext(). Most turn lookup failures into null, -1, false or
 * a default value rather than throwing. Install checks go through getInstallState, which reads the
 * installed version code and, when the listener config asks for it, tests it with isVersionMatch,
 * which in turn relies on compareVersion for version names. No instance state exists; the static
 * fields are set once in the static initializer.
 */
package com.ss.android.downloadlib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.ListenerConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.cache.PendingTask;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageUtils2 {
    private static Object[] emptyObjects;
    private static Object[] objectPool;
    final static char[] HEX_DIGITS;
    private static String cachedText;
    
    static {
        PackageUtils2.emptyObjects = new Object[0];
        PackageUtils2.objectPool = new Object[73];
        HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        PackageUtils2.cachedText = null;
    }
    
    public PackageUtils2() {
        super();
    }
    
    /**
     * Null and empty paths give false without touching the file system; otherwise the result is
     * whatever File.exists reports.
     */
    public static boolean isFileExists(final String s) {
        if (!TextUtils.isEmpty(s)) {
            return new File(s).exists();
        }
        return false;
    }
    
    public static boolean hasFile(final String pathname) {
        return !TextUtils.isEmpty(pathname) && new File(pathname).exists();
    }
    
    /**
     * Delegates to JsonMerger, as the other JSON and string helpers below do, so behaviour on null
     * input is whatever JsonMerger defines.
     */
    public static long getLong(final JSONObject jsonObject, final String s) {
        return com.ss.android.download.api.util.JsonMerger.getLong(jsonObject, s);
    }
    
    public static JSONObject mergeJson(final JSONObject jsonObject, final JSONObject jsonObject2) {
        return com.ss.android.download.api.util.JsonMerger.mergeJson(jsonObject, jsonObject2);
    }
    
    public static JSONObject parseJson(final JSONObject jsonObject) {
        return com.ss.android.download.api.util.JsonMerger.parseJson(jsonObject);
    }
    
    public static JSONObject joinJson(final JSONObject... array) {
        return com.ss.android.download.api.util.JsonMerger.joinJson(array);
    }
    
    /**
     * Any exception from the package query, such as a null context or intent, is turned into false
     * rather than propagated.
     */
    public static boolean isIntentHandled(final Context context, final Intent intent) {
        try {
            // MATCH_DEFAULT_ONLY limits results to activities that can take an implicit launch.
            final List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return queryIntentActivities != null && !queryIntentActivities.isEmpty();
        }
        catch (Exception ex) {
            return false;
        }
    }
    
    /**
     * Sizes of at least 2^30 bytes use integer division with the first decoded suffix:
     * 3,221,225,472 gives 3. From 2^20 up it is also integer division with the second suffix, so
     * 5,767,168 truncates to 5, not 5.5. Below 2^20 the fraction of 2^20 goes through the decoded
     * DecimalFormat pattern: 524,288 becomes 0.5 before formatting.
     */
    public static String formatSize(final long n) {
        final DecimalFormat decimalFormat = new DecimalFormat(decrypt_string.decrypt(new int[] { 26052, 244, 234, 244, 244 }));
        if (n >= 1073741824L) {
            return n / 1073741824L + decrypt_string.decrypt(new int[] { 46919, 0 });
        }
        final String unit = decrypt_string.decrypt(new int[] { 60628, 153 });
        if (n >= 1048576L) {
            return n / 1048576L + unit;
        }
        return String.valueOf(decimalFormat.format(n / 1048576.0f)) + unit;
    }
    
    /**
     * The DownloadInfo is looked up in the Downloader singleton using
     * adDownloadInfo.getSubVersion() as its id. The package info is then parsed from the saved
     * file's path and name. A null argument, an unknown id or any Throwable from parsing gives
     * null.
     */
    public static PackageInfo getDownloadPackageInfo(final AdDownloadInfo adDownloadInfo) {
        if (adDownloadInfo == null) {
            return null;
        }
        final DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adDownloadInfo.getSubVersion());
        if (downloadInfo == null) {
            return null;
        }
        try {
            return AppInstallHelper.getPackageInfoFromFile(DownloadGlobals.getContext(), downloadInfo, downloadInfo.getSavePath(), downloadInfo.getName());
        }
        catch (Throwable t) {
            return null;
        }
    }
    
    /**
     * Reads the archive's package info without installing it; null context, empty path or an
     * unparsable archive gives null.
     */
    public static Drawable getApkIcon(final Context context, final String publicSourceDir) {
        if (context != null && !TextUtils.isEmpty(publicSourceDir)) {
            final PackageManager packageManager = context.getPackageManager();
            final PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(publicSourceDir, 0);
            if (packageArchiveInfo != null) {
                // Pointing both source dirs at the archive path makes loadIcon resolve the icon
                // from the APK file itself rather than from an installed location.
                packageArchiveInfo.applicationInfo.sourceDir = publicSourceDir;
                packageArchiveInfo.applicationInfo.publicSourceDir = publicSourceDir;
                try {
                    return packageArchiveInfo.applicationInfo.loadIcon(packageManager);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }
    
    /**
     * Returns -1 for a null context, an empty name or a package that is not installed.
     */
    public static int getVersionCode(final Context context, final String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    return packageInfo.versionCode;
                }
            }
            catch (PackageManager.NameNotFoundException ex) {}
        }
        return -1;
    }
    
    /**
     * Falls back to a fixed decoded string, not null, when the package is missing or the arguments
     * are unusable.
     */
    public static String getVersionName(final Context context, final String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    return packageInfo.versionName;
                }
            }
            catch (PackageManager.NameNotFoundException ex) {}
        }
        return decrypt_string.decrypt(new int[] { 16744 });
    }
    
    /**
     * Only NameNotFoundException is caught, so a missing package gives null while other runtime
     * failures propagate.
     */
    public static Drawable getAppIcon(final Context context, final String s) {
        if (context != null && !TextUtils.isEmpty(s)) {
            try {
                final PackageManager packageManager = context.getPackageManager();
                return packageManager.getApplicationInfo(s, 0).loadIcon(packageManager);
            }
            catch (PackageManager.NameNotFoundException ex) {
                return null;
            }
        }
        return null;
    }
    
    /** The installed package's info; null when it is not installed. */
    public static PackageInfo getInstalledPackageInfo(final String packageName) {
        try {
            return DownloadGlobals.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The installed APK of the package; null when it is not installed. */
    public static File getAppSourceDir(final String packageName) {
        PackageInfo info = getInstalledPackageInfo(packageName);
        return info == null ? null : new File(info.applicationInfo.sourceDir);
    }

    /**
     * A null context is replaced by the global one; if both are unusable or the name is empty the
     * answer is false, and any lookup exception also means false.
     */
    public static boolean isPackageInstalled(Context context, final String packageName) {
        if (context == null) {
            context = DownloadGlobals.getContext();
        }
        if (context != null && !TextUtils.isEmpty(packageName)) {
            final PackageManager packageManager = context.getPackageManager();
            try {
                return packageManager.getPackageInfo(packageName, 0) != null;
            }
            catch (Exception ex) {
                return false;
            }
        }
        return false;
    }
    
    /**
     * A fresh PendingTask is returned untouched for an empty name or a package that is not
     * installed, where the NameNotFoundException is caught and printed. For an installed package,
     * retry count is set to the installed versionCode and the state starts as STATE_READY.
     */
    public static PendingTask getInstallState(final String packageName, final int n, final String s) {
        final PendingTask pendingTask = new PendingTask();
        if (TextUtils.isEmpty(packageName)) {
            return pendingTask;
        }
        try {
            final PackageInfo packageInfo = DownloadGlobals.getContext().getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                pendingTask.setRetryCount(packageInfo.versionCode);
                pendingTask.setState(PendingTask.STATE_READY);
                final ListenerConfig listenerConfig = DownloadGlobals.getListenerConfig();
                // An installed version older than the required one is marked separately
                if (listenerConfig != null && listenerConfig.shouldCheckVersion() && !isVersionMatch(packageInfo.versionCode, n, packageInfo.versionName, s)) {
                    pendingTask.setState(PendingTask.STATE_PAUSE);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return pendingTask;
    }
    
    /**
     * Matches when nothing is required (code 0 and empty name), or when the required code is
     * positive and the installed code reaches it. For example, installed 5 against required 3
     * matches. Otherwise the names decide: installed code 2 against required 3, with names of
     * segments 1,2 and 1,10, compares 2 with 10, gets -1 and fails. A -2 from compareVersion also
     * fails.
     */
    private static boolean isVersionMatch(final int n, final int n2, final String s, final String s2) {
        return (n2 == 0 && TextUtils.isEmpty(s2)) || (n2 > 0 && n >= n2) || compareVersion(s, s2) >= 0;
    }
    
    /**
     * Both install checks depend only on PendingTask.isReady of the state built by getInstallState
     * from the object's package name, version code and version name.
     */
    public static boolean isDownloadInstalled(final AdDownloadInfo adDownloadInfo) {
        return adDownloadInfo != null && getInstallState(adDownloadInfo.getPackageName(), adDownloadInfo.getVersionCode(), adDownloadInfo.getVersionName()).isReady();
    }
    
    public static boolean isModelInstalled(final DownloadModel downloadModel) {
        return downloadModel != null && getInstallState(downloadModel.getPackageName(), downloadModel.getVersionCode(), downloadModel.getVersionName()).isReady();
    }
    
    /**
     * Unlike isIntentHandled, exceptions from the query are not caught here and reach the caller;
     * a null intent returns false first.
     */
    public static boolean isIntentResolvable(Context context, final Intent intent) {
        if (intent == null) {
            return false;
        }
        if (context == null) {
            context = DownloadGlobals.getContext();
        }
        final List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 65536);
        return queryIntentActivities != null && queryIntentActivities.size() > 0;
    }
    
    /**
     * True only when the file exists, parses as an archive, declares exactly the given package
     * name, and that package is installed with the same versionCode. Any exception is printed and
     * gives false.
     */
    public static boolean isApkMatchingPackage(final Context context, final String pathname, final String packageName) {
        if (context == null || TextUtils.isEmpty(pathname) || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            final File file = new File(pathname);
            if (file.exists()) {
                final PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
                if (packageArchiveInfo == null) {
                    return false;
                }
                if (!packageArchiveInfo.packageName.equals(packageName)) {
                    return false;
                }
                // The versionCode is read from the archive before the installed package is looked
                // up; a missing installed package leaves packageInfo null, which means false.
                final int versionCode = packageArchiveInfo.versionCode;
                PackageInfo packageInfo;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                }
                catch (PackageManager.NameNotFoundException ex) {
                    packageInfo = null;
                }
                if (packageInfo != null && versionCode == packageInfo.versionCode) {
                    return true;
                }
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        return false;
    }
    
    /**
     * Unlike isApkMatchingPackage, the package name comes from the archive itself, and the check
     * passes when the installed versionCode is equal to or higher than the archive's. For example,
     * archive 10 against installed 12 gives true, and archive 13 against installed 12 gives false.
     */
    public static boolean isApkVersionNotOlder(final Context context, final String s) {
        if (context == null || s == null || TextUtils.isEmpty(s)) {
            return false;
        }
        try {
            final File file = new File(s);
            if (file.exists()) {
                final PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
                if (packageArchiveInfo == null) {
                    return false;
                }
                final String packageName = packageArchiveInfo.packageName;
                final int versionCode = packageArchiveInfo.versionCode;
                PackageInfo packageInfo;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                }
                catch (PackageManager.NameNotFoundException ex) {
                    packageInfo = null;
                }
                if (packageInfo != null && versionCode <= packageInfo.versionCode) {
                    return true;
                }
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        return false;
    }
    
    /**
     * Returns null when the package has no launch intent; a null context throws. The intent is
     * given the decoded category if it lacks it, and its package restriction is cleared with
     * setPackage(null).
     */
    public static Intent getLaunchIntent(final Context context, final String packageName) {
        final Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntentForPackage == null) {
            return null;
        }
        final String category = decrypt_string.decrypt(new int[] { 5137, 112, 127, 117, 99, 126, 120, 117, 63, 120, 127, 101, 116, 127, 101, 63, 114, 112, 101, 116, 118, 126, 99, 104, 63, 93, 80, 68, 95, 82, 89, 84, 67 });
        if (!launchIntentForPackage.hasCategory(category)) {
            launchIntentForPackage.addCategory(category);
        }
        launchIntentForPackage.setPackage(null);
        // FLAG_ACTIVITY_NEW_TASK is needed when starting from a non-Activity context.
        launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return launchIntentForPackage;
    }
    
    public static Signature[] getInstalledSignatures(final Context context, final String packageName) {
        try {
            // Without GET_SIGNATURES the signatures field stays null.
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                return packageInfo.signatures;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }
    
    /**
     * Parses signatures straight from an archive path; a null result or any Throwable gives null.
     */
    public static Signature[] getArchiveSignatures(final Context context, final String s) {
        try {
            final PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(s, 64);
            if (packageArchiveInfo != null) {
                return packageArchiveInfo.signatures;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }
    
    /**
     * Identical references, including two nulls, count as equal, while one null array does not.
     * Arrays are compared element by element in order, so the same signatures in a different order
     * count as different. A null at the same index in both arrays is accepted.
     */
    public static boolean isSameSignatures(final Signature[] array, final Signature[] array2) {
        if (array == array2) {
            return true;
        }
        if (array == null || array2 == null) {
            return false;
        }
        if (array.length != array2.length) {
            return false;
        }
        for (int i = 0; i < array.length; ++i) {
            if ((array[i] == null && array2[i] != null) || (array[i] != null && !array[i].equals(array2[i]))) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * The argument is a package name, used both for the install check and as the file name. An
     * empty name or an uninstalled package gives false.
     */
    public static boolean isInstalledOlderThanFile(final String s) {
        final Context context = DownloadGlobals.getContext();
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        if (!isPackageInstalled(context, s)) {
            return false;
        }
        final int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        final JSONObject settingsJson = DownloadGlobals.getSettingsJson();
        final String settingKey = decrypt_string.decrypt(new int[] { 7240, 47, 45, 60, 23, 45, 48, 60, 23, 44, 33, 58, 23, 37, 39, 44, 45 });
        // When the decoded setting reads 0 and the device runs Android 10 or later under scoped
        // storage, the method returns true without looking at any file. Scoped storage here means
        // targeting exactly Android 10 without legacy external storage, or targeting anything
        // above it.
        if (settingsJson.optInt(settingKey) == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ((targetSdkVersion == Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) || targetSdkVersion > Build.VERSION_CODES.Q)) {
            return true;
        }
        try {
            File file;
            // With the setting at 1 on Android 10 or later and a target of at least Android 10,
            // the file is looked up through getExternalApkFile. In every other case it is a
            // decoded folder under the external storage root with the package name appended.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q && DownloadGlobals.getSettingsJson().optInt(settingKey) == 1) {
                file = getExternalApkFile(context, s);
            }
            else {
                file = new File(Environment.getExternalStorageDirectory().getPath(), decrypt_string.decrypt(new int[] { 46198, 23, 24, 18, 4, 25, 31, 18, 89, 18, 23, 2, 23, 89 }) + s);
            }
            // A missing file means false; otherwise the result is true only when the installed
            // package was last updated before the file was last modified.
            if (!file.exists()) {
                return false;
            }
            final long fileTime = file.lastModified();
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(s, 0);
            return packageInfo != null && packageInfo.lastUpdateTime < fileTime;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }
    }
    
    /**
     * Walks two levels up from the app's external files directory: the files directory's parent,
     * then that parent's parent. It then appends the given name and logs the resulting path before
     * returning it.
     */
    public static File getExternalApkFile(final Context context, final String s) {
        final File parentFile = context.getExternalFilesDir(null).getParentFile();
        String parent;
        if (parentFile != null) {
            parent = parentFile.getParent();
        }
        else {
            parent = null;
        }
        final File file = new File(parent + File.separator + s);
        Logger2.debug(decrypt_string.decrypt(new int[] { 7026, 38, 29, 29, 30, 39, 6, 27, 30, 1 }), decrypt_string.decrypt(new int[] { 22050, 69, 71, 86, 103, 90, 86, 102, 75, 80, 24, 2, 68, 75, 78, 71, 12, 86, 77, 113, 86, 80, 75, 76, 69, 10, 11, 15, 15, 28 }) + file.toString());
        return file;
    }
    
    /**
     * Adding 0.5 before the int cast rounds half up for positive values: 3 dp at density 1.5 gives
     * 4.5 + 0.5 = 5.0, which becomes 5.
     */
    public static int dp2px(final Context context, final float n) {
        return (int)(n * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    
    /**
     * A zero limit returns a fixed decoded string rather than a substring. Null or empty input, or
     * a string no longer than n, is returned as it is.
     */
    public static String truncate(final String s, final int n) {
        if (n == 0) {
            return decrypt_string.decrypt(new int[] { 9074 });
        }
        if (!TextUtils.isEmpty(s) && s.length() > n) {
            return s.substring(0, n);
        }
        return s;
    }
    
    // Returns 1, 0 or -1 by version order, -2 for empty or unparsable input
    public static int compareVersion(String s, String s2) {
        // String.split treats the decoded separator as a regular expression. Equal strings return
        // 0 before any parsing, so even non-numeric equal strings compare as 0.
        final String separator = decrypt_string.decrypt(new int[] { 700, 224, 146 });
        try {
            if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s2)) {
                if (s.equals(s2)) {
                    return 0;
                }
                final String[] split = s.split(separator);
                final String[] split2 = s2.split(separator);
                final int min = Math.min(split.length, split2.length);
                int i = 0;
                int n = 0;
                // Segments are compared pairwise up to the shorter length, and the first non-zero
                // difference decides the sign. For example, segments 1,3 against 1,2,5 differ by 1
                // at index 1 and return 1.
                while (i < min) {
                    final int n2 = Integer.parseInt(split[i]) - Integer.parseInt(split2[i]);
                    n = n2;
                    if (n2 != 0) {
                        break;
                    }
                    ++i;
                }
                if (n != 0) {
                    if (n > 0) {
                        return 1;
                    }
                    return -1;
                }
                else {
                    // When the shared prefix is equal, any positive extra segment on either side
                    // decides. Segments 1,2,0 against 1,2 have only a trailing 0, so the result is
                    // 0, while 1,2,1 would return 1. A non-numeric segment reached here throws,
                    // and the catch turns it into -2.
                    for (int j = i; j < split.length; ++j) {
                        if (Integer.parseInt(split[j]) > 0) {
                            return 1;
                        }
                    }
                    while (i < split2.length) {
                        if (Integer.parseInt(split2[i]) > 0) {
                            return -1;
                        }
                        ++i;
                    }
                    return 0;
                }
            }
        }
        catch (Exception ex) {}
        return -2;
    }
    
    public static String joinStrings(final String... array) {
        return com.ss.android.download.api.util.JsonMerger.joinStrings(array);
    }
    
    /**
     * Returns the first non-null argument. A null array, an empty array or all-null arguments
     * throw IllegalArgumentException with the decoded message.
     */
    public static <T> T firstNonNull(final T... array) {
        final String message = decrypt_string.decrypt(new int[] { 30625, 192, 211, 198, 210, 129, 200, 210, 129, 207, 212, 205, 205 });
        if (array != null) {
            for (final T t : array) {
                if (t != null) {
                    return t;
                }
            }
            throw new IllegalArgumentException(message);
        }
        throw new IllegalArgumentException(message);
    }
    
    /**
     * Asks getFileSizeOrDefault about the external storage root and falls back to n if getting
     * that directory fails.
     */
    public static long getExternalAvailableSpace(final long n) {
        try {
            return getFileSizeOrDefault(Environment.getExternalStorageDirectory(), n);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return n;
        }
    }
    
    /**
     * True only when this app targets exactly Android 13 and the device also runs exactly Android
     * 13; a failed lookup of its own package gives false.
     */
    public static boolean isTargetAndroid13() {
        try {
            return DownloadGlobals.getContext().getPackageManager().getPackageInfo(DownloadGlobals.getContext().getPackageName(), 0).applicationInfo.targetSdkVersion == Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU;
        }
        catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
    }
    
    /**
     * The result is what NetworkUtils.getAvailableSpaceBytes reports for the absolute path. The
     * fallback n is used for a null file or when that call throws.
     */
    public static long getFileSizeOrDefault(final File file, final long n) {
        if (file == null) {
            return n;
        }
        long result = n;
        try {
            result = NetworkUtils.getAvailableSpaceBytes(file.getAbsolutePath());
            return result;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return result;
        }
    }
    
    /**
     * Returns -1 for a null file, for devices below API 18 where StatFs.getTotalBytes is
     * unavailable, and for any Throwable such as an unreadable path.
     */
    public static long getTotalSize(final File file) {
        if (file == null) {
            return -1L;
        }
        try {
            final StatFs statFs = new StatFs(file.getAbsolutePath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return statFs.getTotalBytes();
            }
            return -1L;
        }
        catch (Throwable t) {
            t.printStackTrace();
            return -1L;
        }
    }
    
    /**
     * Compares the calling thread's Looper with the main Looper; a thread without a Looper gives
     * false.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
    
    /**
     * Null objects and empty keys are ignored. putOpt also skips a null value, so a null never
     * removes or overwrites an existing entry.
     */
    public static void putJsonSafely(final JSONObject jsonObject, final String s, final Object o) {
        if (jsonObject != null) {
            if (!TextUtils.isEmpty(s)) {
                try {
                    jsonObject.putOpt(s, o);
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    
    public static void bringAppToFront() {
        try {
            // Nothing happens unless the download settings check for the decoded key passes; the
            // ActivityManager is then fetched by a decoded service name.
            if (!DownloadGlobals.getDownloadSettings().check(DownloadGlobals.getContext(), decrypt_string.decrypt(new int[] { 10606, 15, 0, 10, 28, 1, 7, 10, 64, 30, 11, 28, 3, 7, 29, 29, 7, 1, 0, 64, 60, 43, 33, 60, 42, 43, 60, 49, 58, 47, 61, 37, 61 }))) {
                return;
            }
            final ActivityManager activityManager = (ActivityManager)DownloadGlobals.getContext().getSystemService(decrypt_string.decrypt(new int[] { 41652, 213, 215, 192, 221, 194, 221, 192, 205 }));
            // Only the first 20 running tasks are scanned. The first one whose top activity
            // belongs to this app is moved to front.
            // Any exception, including from a null topActivity, ends the attempt silently.
            for (final ActivityManager.RunningTaskInfo runningTaskInfo : activityManager.getRunningTasks(20)) {
                if (DownloadGlobals.getContext().getPackageName().equals(runningTaskInfo.topActivity.getPackageName())) {
                    activityManager.moveTaskToFront(runningTaskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
                    break;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Every value is stored through optString, so numbers, booleans and nested objects become
     * their string forms. A null object gives an empty map, and an exception partway through keeps
     * the entries added so far.
     */
    public static HashMap<String, String> jsonToMap(final JSONObject obj) {
        final HashMap<String, String> hashMap = new HashMap<>();
        if (obj != null) {
            try {
                final Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    final String s = keys.next();
                    hashMap.put(s, obj.optString(s));
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return hashMap;
    }
}
