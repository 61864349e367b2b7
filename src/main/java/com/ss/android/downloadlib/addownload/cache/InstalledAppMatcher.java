/*
 * Keeps a short-lived list of recently installed packages and matches an ad download against it to
 * pick the app the download most likely installed. addPackage snapshots the package's name,
 * version, label and current time from PackageManager and appends it. Every public method first
 * drops records older than 30 minutes from the head of the list. matchInstalled fills six match
 * slots, from exact label down to equal version code, and returns the strongest filled slot
 * together with its code from matchCodes. All list access is synchronized on the list.
 */
package com.ss.android.downloadlib.addownload.cache;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.util.PackageUtils2;

import java.util.Iterator;
import java.util.LinkedList;

public class InstalledAppMatcher {

    /**
     * Package-name segments that isSimilarName never counts as shared.
     */
    private final static String[] stopWords;
    private final static int[] matchCodes;
    private static volatile InstalledAppMatcher instance;
    /**
     * Appended in insertion order, which is also install-time order because each record takes the
     * current time when it is created. removeExpired depends on this order.
     */
    private final LinkedList<AppRecord> records;

    static {
        stopWords = new String[]{
                decrypt_string.decrypt(new int[]{46313,138,134,132}),
                decrypt_string.decrypt(new int[]{63598,15,0,10,28,1,7,10}),
                decrypt_string.decrypt(new int[]{18088,219,219})
        };
        // one code per match slot, from the strongest match to the weakest
        matchCodes = new int[]{3101, 3102, 3103, 3201, 3202, 3203};
    }


    private InstalledAppMatcher() {
        records = new LinkedList<>();
    }

    public static InstalledAppMatcher getInstance() {
        if (instance == null) {
            synchronized (InstalledAppMatcher.class) {
                if (instance == null) {
                    instance = new InstalledAppMatcher();
                }
            }
        }
        return instance;
    }

    public void addPackage(String pkg) {
        removeExpired();
        if (TextUtils.isEmpty(pkg)) {
            return;
        }

        // createRecord returns null for a package that PackageManager cannot resolve, so nothing
        // is added.
        AppRecord record = createRecord(pkg);
        if (record != null) {
            synchronized (records) {
                records.add(record);
            }
        }
    }

    /**
     * Removes only the first record with that name. Duplicates left by repeated addPackage calls
     * stay in the list.
     */
    public void removePackage(String pkg) {
        removeExpired();
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        synchronized (records) {
            Iterator<AppRecord> iterator = records.iterator();
            while (iterator.hasNext()) {
                AppRecord record = iterator.next();
                if (pkg.equals(record.packageName)) {
                    iterator.remove();
                    return;
                }
            }
        }
    }

    /**
     * Returns the first record, in insertion order, installed strictly after the download started,
     * without comparing any names or versions.
     */
    public AppRecord findRecordAfter(AdDownloadInfo info) {
        if (info == null) {
            return null;
        }
        removeExpired();
        synchronized (records) {
            for (AppRecord record : records) {
                if (record.installTime > info.getStartTime()) {
                    return record;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when info is null, the list is empty, nothing matches, or anything throws
     * during matching.
     */
    public Pair<AppRecord, Integer> matchInstalled(AdDownloadInfo info) {
        if (info == null) {
            return null;
        }
        try {
            removeExpired();
            if (records.isEmpty()) {
                return null;
            }
            String appLabel = info.getAppName();
            String packageName = info.getPackageName();
            String versionCName = info.getVersionName();
            int versionCode = info.getVersionCode();
            // Slots in order: 0 equal label, 1 one label contains the other, 2 one package name
            // contains the other, 3 similar package name, 4 equal version name, 5 equal version
            // code. Slot i is reported with matchCodes[i].
            AppRecord[] bestMatches = new AppRecord[matchCodes.length];
            // Fetched lazily, at most once per call, and shared by every field that falls back to
            // the downloaded package's own info.
            PackageInfo packageInfo = null;
            synchronized (records) {
                for (AppRecord r : records) {
                    // Records installed before the download started are skipped. A record with
                    // exactly the start time is still considered.
                    if (r.installTime < info.getStartTime()) {
                        continue;
                    }
                    if (TextUtils.isEmpty(appLabel)) {
                        if (packageInfo == null) {
                            packageInfo = PackageUtils2.getDownloadPackageInfo(info);
                        }
                        if (packageInfo != null) {
                            try {
                                appLabel = (String) DownloadGlobals.getContext().getPackageManager().getApplicationLabel(packageInfo.applicationInfo);
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                    // The label is lowercased to match AppRecord's lowercased label. A hit in slot
                    // 0, 1 or 2 ends the scan at once, so later records are not examined.
                    if (!TextUtils.isEmpty(appLabel) && !TextUtils.isEmpty(r.appLabel)) {
                        appLabel = appLabel.toLowerCase();
                        if (appLabel.equals(r.appLabel)) {
                            bestMatches[0] = r;
                            break;
                        }
                        if (appLabel.contains(r.appLabel) || r.appLabel.contains(appLabel)) {
                            bestMatches[1] = r;
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(packageName)) {
                        if (packageInfo == null) {
                            packageInfo = PackageUtils2.getDownloadPackageInfo(info);
                        }
                        if (packageInfo != null) {
                            packageName = packageInfo.packageName;
                        }
                    }
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(r.packageName)) {
                        // Only the download's package name is lowercased. Record package names are
                        // compared exactly as PackageManager returned them.
                        packageName = packageName.toLowerCase();
                        if (packageName.contains(r.packageName) || r.packageName.contains(packageName)) {
                            bestMatches[2] = r;
                            break;
                        }
                        // Once slot 3 is filled, a later record that has package names on both
                        // sides but fails the containment test is skipped without any version
                        // checks.
                        if (bestMatches[3] != null) {
                            continue;
                        }
                        if (isSimilarName(packageName, r.packageName)) {
                            bestMatches[3] = r;
                            continue;
                        }
                    }
                    // Slots 4 and 5 each keep the first record that filled them.
                    if (bestMatches[4] != null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(versionCName)) {
                        if (packageInfo == null) {
                            packageInfo = PackageUtils2.getDownloadPackageInfo(info);
                        }
                        if (packageInfo != null) {
                            versionCName = packageInfo.versionName;
                        }
                    }
                    if (!TextUtils.isEmpty(versionCName) && !TextUtils.isEmpty(r.versionName)) {
                        versionCName = versionCName.toLowerCase();
                        if (versionCName.equals(r.versionName)) {
                            bestMatches[4] = r;
                            continue;
                        }
                    }
                    if (bestMatches[5] != null) {
                        continue;
                    }
                    // A version code of 0 or below is treated as unknown, and the downloaded
                    // package's own code is used instead when it is available.
                    if (versionCode <= 0) {
                        if (packageInfo == null) {
                            packageInfo = PackageUtils2.getDownloadPackageInfo(info);
                        }
                        if (packageInfo != null) {
                            versionCode = packageInfo.versionCode;
                        }
                    }
                    if (versionCode == r.versionCode) {
                        bestMatches[5] = r;
                    }
                }
            }
            // Scans from the strongest slot. For example, with slots 1 and 5 both filled, slot 1's
            // record is returned with code 3102.
            for (int i = 0; i < bestMatches.length; i++) {
                if (bestMatches[i] != null) {
                    return new Pair<>(bestMatches[i], matchCodes[i]);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Walks from the head and stops at the first record that is not expired, which is correct only
     * because the list is in time order. A record 1,800,001 ms old is removed; one exactly
     * 1,800,000 ms old is kept.
     */
    private void removeExpired() {
        long now = System.currentTimeMillis();
        synchronized (records) {
            Iterator<AppRecord> iterator = records.iterator();
            while (iterator.hasNext()) {
                AppRecord record = iterator.next();
                if (now - record.installTime > 1800000) {
                    iterator.remove();
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Any failure, including a package name that cannot be found, is printed and results in null.
     */
    private AppRecord createRecord(String packageName) {
        try {
            PackageManager packageManager = DownloadGlobals.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                String label = (String) packageManager.getApplicationLabel(packageInfo.applicationInfo);
                return new AppRecord(packageName, packageInfo.versionCode, packageInfo.versionName, label, System.currentTimeMillis());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    // names are similar when at least two segments that are not stop words appear in both, in order
    private static boolean isSimilarName(String name1, String name2) {
        try {
            // Both names are split with the same pattern. Splitting can throw on a null name,
            // which is caught below and gives false.
            String[] list1 = name1.split(decrypt_string.decrypt(new int[]{22694,250,136}));
            String[] list2 = name2.split(decrypt_string.decrypt(new int[]{22694,250,136}));
            if (list1.length == 0 || list2.length == 0) {
                return false;
            }
            // count is the number of shared segments found. index is a cursor into list2, so a
            // segment is only matched at or after the cursor.
            int count = 0;
            int index = 0;
            for (String segment : list1) {
                boolean isStopWord = false;
                for (String stop : stopWords) {
                    // A stop word moves the cursor past the same stop word in list2 only when it
                    // sits exactly at the cursor, and is never counted.
                    if (stop.equals(segment)) {
                        if (index < list2.length && stop.equals(list2[index])) {
                            index++;
                        }
                        isStopWord = true;
                        break;
                    }
                }
                if (isStopWord) {
                    continue;
                }
                // Each segment is searched in list2 from the cursor to the end, and every equal
                // segment counts. The cursor then resets to startIndex, which moves forward only
                // when the match was at the cursor itself. Example: list1 [x, y] and list2 [x, y]:
                // x matches at 0, count 1, cursor 1; y matches at 1, count 2, true. list1 [x] and
                // list2 [x, x] also gives true.
                int startIndex = index;
                while (index < list2.length) {
                    if (segment.equals(list2[index])) {
                        if (index == startIndex) {
                            startIndex++;
                        }
                        count++;
                        if (count >= 2) {
                            return true;
                        }
                    }
                    index++;
                }
                index = startIndex;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Immutable snapshot of one installed package. The version name and label are stored
     * lowercased, so matchInstalled only needs to lowercase the download's side. The package name
     * is kept as given.
     */
    public static class AppRecord {
        public final String packageName;
        public final int versionCode;
        public final String versionName;
        public final String appLabel;
        public final long installTime;

        private AppRecord(String packageName, int versionCode, String versionName, String appLabel, long installTime) {
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.versionName = versionName != null ? versionName.toLowerCase() : null;
            this.appLabel = appLabel != null ? appLabel.toLowerCase() : null;
            this.installTime = installTime;
        }

    }

}
