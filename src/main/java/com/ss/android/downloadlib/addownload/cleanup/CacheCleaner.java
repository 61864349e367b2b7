/*
 * Frees storage by removing download files that have outlived a per-download expiry, and can also
 * wipe the app's external cache directory. cleanExpiredDownloads walks the temp files of
 * unfinished downloads and also drops their download records. cleanSuccessfulDownloads walks
 * finished downloads of one MIME type and removes files that are expired or pass a package version
 * check. Both read an hour count from per-download settings and turn zero or negative into a
 * seven-day default. All methods are static and keep no state.
 */
package com.ss.android.downloadlib.addownload.cleanup;

import android.content.Context;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.socialbase.appdownloader.AppConfig;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class CacheCleaner {
    public static void cleanExpiredDownloads() {
        List<DownloadInfo> downloads = AppConfig.getInstance().getUnCompletedDownloads(DownloadGlobals.getContext());
        if (downloads == null || downloads.size() <= 0) {
            return;
        }

        for (int i = 0; i < downloads.size(); i++) {
            DownloadInfo info = downloads.get(i);
            // The partial file lives under the temp path and temp name, not the final save
            // location.
            File file = new File(info.getTempPath(), info.getTempName());

            long lastModified = file.lastModified();
            // The setting is in hours and is converted to milliseconds, so 24 becomes 24 ×
            // 3,600,000 = 86,400,000 ms; the variable holds milliseconds.
            long expirationHours = DownloadSettings.getInstanceById(info.getId()).getIntOrDefault(decrypt_string.decrypt(new int[] { 59434, 78, 69, 93, 68, 70, 69, 75, 78, 117, 76, 67, 70, 79, 117, 79, 82, 90, 67, 88, 79, 117, 66, 69, 95, 88, 89 }), 0) * 3600000L;

            // A missing setting reads as 0, so it lands here too and falls back to 604,800,000 ms,
            // which is seven days.
            if (expirationHours <= 0) {
                expirationHours = 604800000L;
            }

            // Only an existing regular file is judged, so a directory or a missing file is never
            // deleted; age is measured from its last write.
            if (file.isFile() && file.exists() && System.currentTimeMillis() - lastModified >= expirationHours) {
                clearFile(file);
                // The downloader's stored data for this id is dropped too, so the record does not
                // outlive its file.
                Downloader.getInstance(DownloadGlobals.getContext()).clearDownloadData(info.getId());
            }
        }
    }

    public static void cleanSuccessfulDownloads() {
        Downloader downloader = Downloader.getInstance(DownloadGlobals.getContext());
        List<DownloadInfo> downloads = downloader.getSuccessedDownloadInfosWithMimeType(decrypt_string.decrypt(new int[] { 37036, 205, 220, 220, 192, 197, 207, 205, 216, 197, 195, 194, 131, 218, 194, 200, 130, 205, 194, 200, 222, 195, 197, 200, 130, 220, 205, 207, 199, 205, 203, 201, 129, 205, 222, 207, 196, 197, 218, 201 }));
        if (downloads == null || downloads.isEmpty()) {
            return;
        }

        for (int i = 0; i < downloads.size(); i++) {
            DownloadInfo info = downloads.get(i);
            if (info == null) {
                continue;
            }

            // Finished files are looked up at save path plus name, unlike the temp location used
            // for unfinished ones.
            String path = info.getSavePath() + File.separator + info.getName();
            File file = new File(path);

            if (!file.exists()) {
                continue;
            }

            long lastModified = file.lastModified();
            long expirationHours = DownloadSettings.getInstanceById(info.getId()).getIntOrDefault(decrypt_string.decrypt(new int[] { 54092, 40, 35, 59, 34, 32, 35, 45, 40, 19, 47, 35, 33, 60, 32, 41, 56, 41, 19, 42, 37, 32, 41, 19, 41, 52, 60, 37, 62, 41, 19, 36, 35, 57, 62, 63 }), 0) * 3600000L;

            if (expirationHours <= 0) {
                expirationHours = 604800000L;
            }

            boolean isOutdated = System.currentTimeMillis() - lastModified >= expirationHours;

            // The package check only runs for files that are not yet outdated
            if (isOutdated || PackageUtils2.isApkVersionNotOlder(DownloadGlobals.getContext(), path)) {
                // Only the file is removed here; the download record is kept, unlike the expired
                // unfinished case.
                clearFile(file);
            }
        }
    }

    /**
     * A null context or an unavailable external cache directory makes this a no-op; any exception
     * during deletion is printed and swallowed.
     */
    public static void cleanExternalCache(Context context) {
        if (context == null) {
            return;
        }

        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) {
            return;
        }

        try {
            String cacheDirPath = externalCacheDir.getPath();
            deleteRecursively(cacheDirPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stream is opened without append, so it truncates the file before writing a short fixed
     * string; deletion is attempted even when the write fails.
     */
    public static void clearFile(File file) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(decrypt_string.decrypt(new int[] { 57398, 7 }).getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        file.delete();
    }

    /**
     * Deletes depth first, so the starting directory itself is removed too; File.delete only
     * removes empty directories, so the children go first.
     */
    private static void deleteRecursively(String path) {
        File directory = new File(path);
        if (!directory.exists()) {
            return;
        }

        if (directory.isFile()) {
            directory.delete();
            return;
        }

        // list returns null when the directory cannot be read, and then nothing is deleted.
        String[] children = directory.list();
        if (children == null) {
            return;
        }

        for (String child : children) {
            if (child == null) {
                continue;
            }

            String childPath;
            // Avoids a doubled separator: "/a/" + "b" and "/a" + "/" + "b" both give "/a/b".
            if (path.endsWith(File.separator)) {
                childPath = path + child;
            } else {
                childPath = path + File.separator + child;
            }

            File childFile = new File(childPath);
            if (childFile.isFile()) {
                childFile.delete();
            }

            if (childFile.isDirectory()) {
                deleteRecursively(childPath);
            }
        }

        directory.delete();
    }
}
