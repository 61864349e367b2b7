/*
 * Once a download completes and its settings enable this handler, renames the downloaded APK after
 * its app label plus a decrypted suffix, then records a media store uri for the file. handle calls
 * renameByPackageName, which reads package info through AppInstallHelper, loads the label through
 * the package manager and renames the file only within its own directory. Only when that succeeds
 * does addToMediaStore run. It either finds the file's existing row in MediaStore.Files or scans
 * the file, and it stores the resulting uri in the download's DB json data under a decrypted key.
 */
package com.ss.android.downloadlib.events;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.util.AdSettings;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.io.File;

public class AppLabelRenameHandler implements DownloadCompleteHandler {

    /**
     * addToMediaStore also runs when the file already carries the label name, because
     * renameByPackageName returns true for that case.
     */
    @Override
    public void handle(DownloadInfo downloadInfo) throws BaseException {
        if(downloadInfo == null) return;

        boolean ret = renameByPackageName(downloadInfo);
        if(ret){
            addToMediaStore(DownloadGlobals.getContext(), downloadInfo);
        }
    }

    /**
     * A null download is never handled; otherwise AdSettings decides from the download's own
     * settings.
     */
    @Override
    public boolean needHandle(DownloadInfo downloadInfo) {

        if(downloadInfo != null){
            DownloadSettings settings = DownloadSettings.getInstanceById(downloadInfo.getId());
            return AdSettings.isDownloadSettingEnabled(settings);
        }

        return false;
    }

    // The label of an APK file: its application info must point at the file to load resources.
    private static String loadAppLabel(PackageInfo packageInfo, String filePath) {
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            return null;
        }
        // This mutates the PackageInfo passed in, so the caller's object keeps these paths
        // afterwards.
        packageInfo.applicationInfo.sourceDir = filePath;
        packageInfo.applicationInfo.publicSourceDir = filePath;
        CharSequence label = DownloadGlobals.getContext().getPackageManager().getApplicationLabel(packageInfo.applicationInfo);
        return label == null ? null : label.toString();
    }

    // Renames the downloaded file after the app label read from the package.
    private boolean renameByPackageName(DownloadInfo downloadInfo){
        // The path is built the same way in addToMediaStore, so the name set below is the one that
        // later lookup uses.
        String filePath = downloadInfo.getSavePath() + File.separator + downloadInfo.getName();
        File file = new File(filePath);
        PackageInfo packageInfo = AppInstallHelper.getApkPackageInfo(downloadInfo, file);
        String label = loadAppLabel(packageInfo, filePath);
        boolean result = false;
        // A null or empty label skips the rename and returns false, so nothing is added to the
        // media store.
        if(!TextUtils.isEmpty(label)){
            String labelName = label + decrypt_string.decrypt(new int[]{63647, 177, 254, 239, 244});
            // A file that already has the label name counts as success without renaming.
            if(labelName.equals(downloadInfo.getName())){
                return true;
            } else {
                try {
                    File labelFile = new File(downloadInfo.getSavePath() + File.separator + labelName);
                    // Comparing canonical parent directories skips any label that would move the
                    // file out of the save directory. For example, a label beginning with "../"
                    // resolves to the parent of savePath, so no rename happens and the result
                    // stays false.
                    File saveDir = file.getCanonicalFile().getParentFile();
                    if(saveDir != null && saveDir.equals(labelFile.getCanonicalFile().getParentFile())){
                        // A failed renameTo leaves the stored name unchanged and returns false. An
                        // exception, such as an IOException from getCanonicalFile, is printed and
                        // also gives false.
                        result = file.renameTo(labelFile);
                        if(result){
                            downloadInfo.setName(labelName);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    // Stores the media store uri of the file, scanning it first when it is not indexed yet.
    private void addToMediaStore(Context context, DownloadInfo downloadInfo){
        String filePath = downloadInfo.getSavePath() + File.separator + downloadInfo.getName();
        ContentResolver resolver = context.getContentResolver();
        String volumeName = decrypt_string.decrypt(new int[]{64642, 231, 250, 246, 231, 240, 236, 227, 238});
        Uri uri = MediaStore.Files.getContentUri(volumeName);

        String column = decrypt_string.decrypt(new int[]{21661, 194, 244, 249});
        String[] columns = new String[] {column};
        String where = decrypt_string.decrypt(new int[]{63868, 35, 24, 29, 8, 29, 65, 67, 92});
        String[] args = {filePath};
        // Queries MediaStore.Files on a decrypted volume for one decrypted column, using a
        // decrypted selection with filePath as its only argument.
        Cursor cursor = resolver.query(uri, columns, where, args, null);
        // When a row exists, its id is appended to the files uri and written into the json data at
        // once. Unlike the scan branch, this branch does not call updateDownloadInfo.
        if(cursor != null && cursor.moveToFirst()){
            int columnIndex = cursor.getColumnIndex(column);
            int id =cursor.getInt(columnIndex);
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri(volumeName), id);
            downloadInfo.safePutToDBJsonData(decrypt_string.decrypt(new int[]{23795, 149, 154, 159, 150, 172, 144, 156,
                    157, 135, 150, 157, 135, 172, 134, 129, 154}), deleteUri.toString());
        }else {
            // When the file is not indexed, it is scanned with a decrypted mime type. The callback
            // runs after this method has returned; it stores the uri under the same key and
            // persists the download through the download cache. A null uri stores nothing.
            MediaScannerConnection.scanFile(context, new String[]{filePath},
                                            new String[]{decrypt_string.decrypt(new int[]{41092, 229, 244, 244, 232,
                                            237, 231, 229, 240, 237, 235, 234, 171, 242, 234, 224, 170, 229, 234,
                                            224, 246, 235, 237, 224, 170, 244, 229, 231, 239, 229, 227, 225, 169,
                                            229, 246, 231, 236, 237, 242, 225})},
                                            new MediaScannerConnection.OnScanCompletedListener() {

                                                @Override
                                                public void onScanCompleted(String path, Uri uri) {
                                                    if (uri != null) {
                                                        downloadInfo.safePutToDBJsonData(decrypt_string.decrypt(new int[]{2058,
                                                                108, 99, 102, 111, 85, 105, 101, 100, 126, 111, 100, 126,
                                                                85, 127, 120, 99}), uri.toString());
                                                        DownloadManager2.getDownloadCache().updateDownloadInfo(downloadInfo);

                                                    }
                                                }
                                            });
        }

            // Runs after both branches, so the cursor is closed whether or not a row was found.
            NetworkUtils.closeQuietly(cursor);
    }
}
