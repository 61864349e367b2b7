/*
 * Static helpers around the download manager: they start it, look up and cancel download tasks,
 * translate task status codes, and prune stale files. Content-provider queries and the download
 * manager's query results are the only sources of task state. Cache and download paths are built
 * from the app cache directory, or from external storage below API 24. initDownloader must run
 * first, because the pause, cleanup and lookup helpers all go through the shared DownloadManager
 * instance it configures. Every failure is swallowed, so callers get a fallback value or nothing
 * happens.
 */
package com.vivo.mobilead.download;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.vivo.ic.BaseLib;
import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.cache.DiskCacheManager;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDownloadUtils {

    /**
     * Reads the first column of the first row that the download provider returns for this url. It
     * returns 1 when no row matches, the cursor is null or the query throws. The cursor is closed
     * in finally on every path, including the early return.
     */
    public static int queryDownloadStatus(String url) {
        String[] projection = new String[]{decrypt_string.decrypt(new int[]{14885, 86, 81, 68, 81, 80, 86})};
        Cursor cursor = null;
        try {
            cursor = VivoAdHelper.from().getContext().getContentResolver().query(
                    Downloads.Impl.CONTENT_URI,
                    projection,
                    decrypt_string.decrypt(new int[]{55853, 72, 85, 89, 95, 76, 114, 66, 67, 72, 16, 18}),
                    new String[]{url},
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int statusIndex =
                        cursor.getInt(0);
                return statusIndex;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 1;
    }

    // Maps a download manager status to the ad's own download state code.
    public static int mapDownloadStatus(int statusIndex) {
        if (Downloads.Impl.isStatusSuccess(statusIndex)) {
            return 4;
        } else if (Downloads.Impl.isStatusError(statusIndex)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(statusIndex)) {
            return 2;
        } else if (statusIndex == 190) {
            return 8;
        } else if (Downloads.Impl.isDownloading(statusIndex)) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * 查找已有的下载任务ID
     */
    public static long findDownloadId(String filePath, String hint) {
        if (TextUtils.isEmpty(filePath)) {
            return -1;
        }
        try {
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(null, new String[]{filePath}, null);
            if (downloadInfos != null && downloadInfos.size() > 0) {
                for (DownloadInfo downloadInfo : downloadInfos) {
                    if (encodeBase64(hint).equals(downloadInfo.getHint()) || (encodeBase64(hint) + decrypt_string.decrypt(new int[]{22525, 211, 137, 152, 144, 141})).equals(downloadInfo.getHint())) {
                        return downloadInfo.getId();
                    }
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Every download matching fileName is cancelled, and then its companion file (name plus a
     * decrypted suffix) and its main file are deleted, in that order.
     */
    public static void cancelAndDeleteByHint(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        try {
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(decrypt_string.decrypt(new int[]{16940, 73, 84, 88, 94, 77, 115, 67, 66, 73, 17, 19}), new String[]{fileName}, null);
            if (downloadInfos != null && downloadInfos.size() > 0) {
                for (DownloadInfo downloadInfo : downloadInfos) {
                    DownloadManager.getInstance().cancel(downloadInfo.getId());
                    deleteFile(downloadInfo.getFileName() + decrypt_string.decrypt(new int[]{61342, 176, 234, 251, 243, 238}));
                    deleteFile(downloadInfo.getFileName());
                }
            }
        } catch (Exception e) {
        }
    }

    public static void deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            File file = new File(filePath);
            // The boolean result of delete is ignored, so a missing or locked file is silently
            // skipped.
            file.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Pauses each known download one by one. Since the config disables auto start, nothing resumes
     * until a caller restarts a task.
     */
    public static void pauseAllDownloads() {
        try {
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (downloadInfos != null && downloadInfos.size() > 0) {
                for (DownloadInfo downloadInfo : downloadInfos) {
                    DownloadManager.getInstance().pause(downloadInfo.getId());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Works in two passes. First, downloads last modified more than 48 hours ago (172,800,000 ms)
     * are cancelled and their files removed, while the paths of the rest are kept. Then any file
     * in the download cache folder that is neither a kept path nor a kept path plus the suffix is
     * deleted. If no downloads exist at all, the folder scan is skipped.
     */
    public static void cleanExpiredFiles(Context context) {
        try {
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (downloadInfos != null && downloadInfos.size() > 0) {
                String tempSuffix = decrypt_string.decrypt(new int[]{6487, 121, 35, 50, 58, 39});
                List<String> expiredFilePaths = new ArrayList<>();
                for (DownloadInfo downloadInfo : downloadInfos) {
                    if ((System.currentTimeMillis() - downloadInfo.getLastMod()) > (48 * 60 * 60 * 1000)) {
                        DownloadManager.getInstance().cancel(downloadInfo.getId());
                        deleteFile(downloadInfo.getFileName() + tempSuffix);
                        deleteFile(downloadInfo.getFileName());
                    } else {
                        expiredFilePaths.add(downloadInfo.getFileName());
                    }
                }
                // A null context stops after the first pass, because the cache folder cannot be
                // located without it.
                if (context == null) {
                    return;
                }
                File cacheDir = new File(context.getCacheDir() + decrypt_string.decrypt(new int[]{46014, 145, 202, 219, 211, 206, 255, 218, 250, 209, 201, 208, 210, 209, 223, 218, 145}));
                File[] fileArray = cacheDir.listFiles();
                if (fileArray != null) {
                    for (File file : fileArray) {
                        String candidatePath = file.getAbsolutePath();
                        boolean needRemove = true;
                        // Empty kept paths are skipped so they cannot match a candidate after the
                        // suffix is appended.
                        for (String existing : expiredFilePaths) {
                            if (TextUtils.isEmpty(existing)) {
                                continue;
                            }
                            if (existing.equals(candidatePath) || (existing + tempSuffix).equals(candidatePath)) {
                                needRemove = false;
                                break;
                            }
                        }
                        if (needRemove) {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Base64-encodes the bytes of the input in the default charset without line wraps, decodes
     * them with a decrypted charset name and appends a decrypted suffix. A null input throws
     * inside the first try, so the decrypted default value in s is returned.
     */
    public static String encodeBase64(String file) {
        byte[] b = null;
        String s = decrypt_string.decrypt(new int[]{58257, 231, 248, 231, 254, 240, 245, 191, 240, 225, 250});
        try {
            b = Base64.encode(file.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            return s;
        }
        try {
            s = new String(b, decrypt_string.decrypt(new int[]{29293, 56, 57, 43, 64, 85})) + decrypt_string.decrypt(new int[]{52068, 74, 5, 20, 15});
        } catch (Exception e) {
            return s;
        }
        return s;
    }

    /**
     * The order of steps is required: the manager is configured before the pause and cleanup calls
     * use it, and all tasks are paused on startup. Any exception aborts the remaining steps,
     * including the disk cache init. The config allows mobile-data downloads, runs one download at
     * a time and reports progress every 500 ms.
     */
    public static void initDownloader(Context context) {
        try {
            BaseLib.init(context, decrypt_string.decrypt(new int[]{58698, 60, 35, 60, 37, 11, 46}));
            NotificationHelper.getInstance().init(context);
            DownloadConfig config = new DownloadConfig.Builder(context.getCacheDir() + decrypt_string.decrypt(new int[]{13039, 192, 155, 138, 130, 159, 174, 139, 171, 128, 152, 129, 131, 128, 142, 139, 192}))
                    .setAllowDownloadInMobile(true)
                    .setAutoStartDownload(false)
                    .setConcurrentNum(1)
                    .setDetect(true)
                    .setDownloadProgressGapMs(500)
                    .setCoreSize(3)
                    .setDataReportListener(DownloadReporter.INSTANCE)
                    .build();
            DownloadManager.getInstance().init(config);
            FileDownloadUtils.pauseAllDownloads();
            // The cleanup uses the helper's stored context, not the context parameter.
            FileDownloadUtils.cleanExpiredFiles(VivoAdHelper.from().getContext());

            DiskCacheManager.getInstance().init(context);
        } catch (Exception e) {
        }
    }

    /**
     * Builds cache directory + folder + midStr. Below API 24 the external storage root plus a
     * decrypted segment replaces the cache directory. If reading external storage throws, the
     * cache-based path is kept.
     */
    public static String getDownloadFilePath(Context context, String midStr) {
        if (context == null || TextUtils.isEmpty(midStr)) {
            return decrypt_string.decrypt(new int[]{61864});
        }
        String folder = decrypt_string.decrypt(new int[]{23220, 155, 213, 208, 240, 219, 195, 218, 216, 219, 213, 208, 155});
        String filePath = context.getCacheDir() + folder + midStr;
        if (Build.VERSION.SDK_INT < 24) {
            try {
                filePath = Environment.getExternalStorageDirectory().getPath() + decrypt_string.decrypt(new int[]{45026, 205, 180, 139, 148, 141, 163, 134}) + folder + midStr;
            } catch (Exception e) {
            }
        }
        return filePath;
    }

    /**
     * Same layout as getDownloadFilePath, but the file name is the encodeBase64 form of url.
     * isFileComplete relies on this to find the same file.
     */
    public static String getCacheFilePath(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return decrypt_string.decrypt(new int[]{13360});
        }

        String folder = decrypt_string.decrypt(new int[]{11778, 45, 99, 102, 70, 109, 117, 108, 110, 109, 99, 102, 45});
        String fileName = context.getCacheDir() + folder + encodeBase64(url);

        if (Build.VERSION.SDK_INT < 24) {
            try {
                fileName = Environment.getExternalStorageDirectory().getPath() + decrypt_string.decrypt(new int[]{41838, 65, 56, 7, 24, 1, 47, 10}) + folder + encodeBase64(url);
            } catch (Exception e) {
            }
        }
        return fileName;
    }

    /**
     * Sizes are compared in whole KB with an exclusive tolerance of 10. For example, with fileSize
     * 500 a file of 512,000 bytes gives 500 KB and passes, while 522,240 bytes gives 510 KB and
     * fails. A missing file is reported incomplete.
     */
    public static boolean isFileComplete(Context context, String url, long fileSize) {
        boolean isComplete = false;
        if (context == null || TextUtils.isEmpty(url)) {
            return isComplete;
        }
        String fileName = getCacheFilePath(context, url);
        File file = new File(fileName);
        long adSize = (file.length() / 1024);
        if (file.exists() && adSize > (fileSize - 10) && adSize < (fileSize + 10)) {
            isComplete = true;
        } else {
            isComplete = false;
        }
        return isComplete;
    }

    /**
     * Uses the same exclusive ±10 KB window as isFileComplete but takes an explicit path. The
     * context is only null-checked.
     */
    public static boolean isFileSizeValid(Context context, String filePath, long fileSize) {
        boolean isValid = false;
        if (context == null || TextUtils.isEmpty(filePath)) {
            return isValid;
        }
        File file = new File(filePath);
        if (file.exists()) {
            long adSize = (file.length() / 1024);
            if (adSize > (fileSize - 10) && adSize < (fileSize + 10)) {
                isValid = true;
            }
        }
        return isValid;
    }
}
