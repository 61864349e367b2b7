/*
 * Finds and checks downloaded APK files for a download task and tests whether a package is
 * installed. File paths come from the task's referer plus a fixed suffix, looked up through
 * FileUtils2.getFileIfExists. apkFileExists, getApkFile and deleteCachedFiles share one suffix,
 * while isApkDownloaded uses another and also needs a non-empty file. verifyApkPackage parses an
 * archive with PackageManager and returns a code with a message: 0 match, 1 unparseable and not a
 * zip, 2 a zip that will not parse, 4 missing file, 8 package name mismatch. isPackageValid
 * accepts only code 0.
 */
package com.qq.e.comm.plugin.apkmanager.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.chain.InstallUtils;
import com.qq.ads.comm.plugin.util.AppInfoUtil;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.DigestUtil;

import java.io.File;
import java.io.FileFilter;

import yaq.gdtadv;

public class ApkFiles {

	public static boolean apkFileExists(ApkDownloadTask apkDownloadTask) {
		File apkFile = getApkFile(apkDownloadTask);
		// A null lookup result and a file that is absent on disk both count as missing.
		return apkFile != null && apkFile.exists();
	}

	/**
	 * Returns true even when there is nothing to delete; false comes back only after a thrown
	 * error has been logged, and results of single deletes are ignored.
	 */
	public static boolean deleteCachedFiles(final ApkDownloadTask apkDownloadTask) {
		boolean result = false;
		try {
			File file = FileUtils2.getAppDataDir();
			if (file == null) {
				return true;
			}
			final File apkFile = getApkFile(apkDownloadTask);
			if (apkFile == null) {
				return true;
			}
			File[] files = file.listFiles(new FileFilter() {

				@Override
				public boolean accept(File file) {
					// Prefix match on absolute paths, so the APK and any file in the data
					// directory whose path starts with the APK's path are selected.
					return file.getAbsolutePath().startsWith(apkFile.getAbsolutePath());
				}
			});
			if (files == null || files.length == 0) {
				return true;
			}
			for (File delete : files)
				delete.delete();
			return true;
		} catch (Throwable th) {
			Logger2.logError(decrypt_string.decrypt(new int[]{45673,
					14, 13, 29, 54, 29, 8, 14, 54, 13, 6, 30, 7, 5, 6, 8, 13,
					54, 8, 25, 2}), decrypt_string.decrypt(new int[]{35223, 243,
					242, 251, 242, 227, 242, 183, 246, 231, 252, 183, 241, 254,
					251, 242, 228, 183, 242, 229, 229, 248, 229}), th);
		}
		// Reached only through the catch block, so it is always false here.
		return result;
	}

	public static File getApkFile(ApkDownloadTask apkDownloadTask) {
		// The referer passes unchanged through identity and gets a fixed suffix appended.
		return FileUtils2.getFileIfExists(identity(apkDownloadTask.getReferer()) + decrypt_string.decrypt(new int[]{28024,
				86, 25, 8, 19}));
	}

	// Resolved through the native bridge.
	public static String resolveValue(Context context, String str) {
		return (String) gdtadv.getobjresult( 479, 1,new Object[] { context, str });
	}

	/**
	 * Returns its argument unchanged.
	 */
	public static String identity(String str) {
		return str;
	}

	public static boolean isApkDownloaded(ApkDownloadTask apkDownloadTask) {
		File fileIfExists = FileUtils2.getFileIfExists(identity(apkDownloadTask.getReferer()) + decrypt_string.decrypt(new int[]{51228,
				50, 125, 108, 119, 67, 44}));
		// A zero-length file counts as not downloaded.
		return fileIfExists != null && fileIfExists.exists() && fileIfExists.length() > 0;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean installed = false;
		// A null or empty name returns false before the PackageManager is touched.
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		PackageManager packageManager = context.getPackageManager();
		try {
			// Debug builds test with getPackageInfo, which throws for unknown packages; other
			// builds count a package only if it has a launch intent.
			if(AppInfoUtil.isDebugBuild()){
				installed = packageManager.getPackageInfo(packageName, 256) != null;
			}else{
				 installed = InstallUtils.getLaunchIntent(context, packageName) != null;
			}
		} catch (Throwable th) {
		}
		return installed;
	}

	public static boolean isPackageValid(File file, String packageName, Context context) {
		// Code 0 is the only success value from verifyApkPackage.
		return  verifyApkPackage(file, packageName, context).first.equals(Integer.valueOf(0));
	}

	public static Pair<Integer, String> verifyApkPackage(File file, String packageName, Context context) {
		// A null or absent file falls through to code 4.
		if (file != null && file.exists()) {
			PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 1);
			String separator = decrypt_string.decrypt(new int[]{51159,
					80091});
			// The archive could not be parsed; details joins package name, file size and file
			// digest with the separator for the message.
			if (packageArchiveInfo == null) {
				String details = packageName + separator + file.length() + separator + DigestUtil.digestOfFile(file);
				// A file that is still a valid zip gets code 2; anything else gets code 1.
				if (FileUtils2.isValidZip(file)) {
					Logger2.logInfo(decrypt_string.decrypt(new int[]{40773, 53,
							46, 101, 35, 44, 41, 32, 101, 33, 42, 32, 54, 101,
							43, 42, 49, 101, 35, 44, 49, 101, 38, 48, 55, 55,
							32, 43, 49, 101, 54, 60, 54, 49, 32, 40}));
					return new Pair(Integer.valueOf(2), decrypt_string.decrypt(new int[]{30127,
							238, 223, 196, 143, 223, 206, 204, 196, 206, 200,
							202, 230, 193, 201, 192, 143, 198, 220, 143, 193,
							218, 195, 195, 101045}) + details);
				}
				Logger2.logInfo(decrypt_string.decrypt(new int[]{5963, 45,
						34, 39, 46, 107, 34, 56, 107, 37, 36, 63, 107, 42, 59,
						32}));
				return new Pair(Integer.valueOf(1), decrypt_string.decrypt(new int[]{42884,
						202, 235, 240, 164, 197, 244, 239, 88222}) + details);
			} else if (!packageArchiveInfo.packageName.equals(packageName)) {
				return new Pair(Integer.valueOf(8), decrypt_string.decrypt(new int[]{46589,
						173, 156, 158, 150, 156, 154, 152, 221, 147, 156, 144,
						152, 221, 148, 142, 221, 147, 146, 137, 221, 221, 148,
						147, 158, 146, 147, 142, 148, 142, 137, 152, 147, 137,
						199}) + packageArchiveInfo.packageName + separator + packageName);
			}
			return new Pair(Integer.valueOf(0), decrypt_string.decrypt(new int[]{39504}));
		}
		return new Pair(Integer.valueOf(4), decrypt_string.decrypt(new int[]{8870,
				231, 214, 205, 134, 192, 207, 202, 195, 134, 200, 201, 210,
				134, 195, 222, 207, 213, 210}));
	}
}
