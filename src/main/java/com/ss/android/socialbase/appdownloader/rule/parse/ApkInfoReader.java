package com.ss.android.socialbase.appdownloader.rule.parse;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

/**
 * Reads the package information of a downloaded APK file.
 */
public class ApkInfoReader {

    /** The archive's PackageInfo, or null when there is no context or file or it can't be parsed. */
    public static PackageInfo getArchiveInfo(Context context, File apkFile, int flags) {
        if (context == null || apkFile == null || !apkFile.exists()) {
            return null;
        }
        return context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), flags);
    }
}
