/*
 * Verifies at runtime that the host app's manifest declares what the calling code needs: an
 * activity class resolvable inside the app's own package, and each permission in
 * PermissionList.REQUIRED_PERMISSIONS. A missing item is logged and then reported by throwing
 * IllegalStateException, so the checks fail hard instead of returning false. isPermissionRequested
 * reads the package's requested-permission list and backs checkRequiredPermissions.
 */
package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;

public class CheckManifestUtils {
	private static String TAG = "CheckManifestUtils";

	/**
	 * Returns true or throws; it never returns false, so callers can ignore the result.
	 */
	public static boolean checkActivityRegistered(Context context, String activityName) {
		Intent intent = new Intent();
		PackageManager packageManager = context.getPackageManager();
		// Targets the app's own package, so only activities declared by this app can resolve.
		intent.setClassName(context.getPackageName(), activityName);
		// With flags 0, a null result means no declared component matches the explicit class name.
		if (packageManager.resolveActivity(intent, 0) == null) {
			Log.i(TAG,activityName +decrypt_string.decrypt(new int[]{37036,128902,116612,237,194,200,222,195,197,200,225,205,194,197,202,201,223,216,122497,130116,114976}));
			throw new IllegalStateException(decrypt_string.decrypt(new int[]{3527,166,164,179,174,177,174,179,190,253}) + activityName +decrypt_string.decrypt(new int[]{37036,128902,116612,237,194,200,222,195,197,200,225,205,194,197,202,201,223,216,122497,130116,114976}));
		}
		return true;
	}

	public static void checkRequiredPermissions(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		// The loop throws on the first undeclared permission, so later entries are not checked and
		// only that one is named in the error.
		for (String permission : PermissionList.REQUIRED_PERMISSIONS) {
			if (!isPermissionRequested(permission, context)) {
				VADLog.i(TAG,decrypt_string.decrypt(new int[]{44050,83,124,118,96,125,123,118,95,115,124,123,116,119,97,102,117560,128226,117276,127597,129112,65,86,89,122458,117566,131045}));
				throw new IllegalStateException(decrypt_string.decrypt(new int[]{28141,157,136,159,128,132,158,158,132,130,131,215})+permission+decrypt_string.decrypt(new int[]{5950,94228,81942,127,80,90,76,81,87,90,115,95,80,87,88,91,77,74,88339,97238,83634}));
			} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				int check = packageManager.checkPermission(permission, packageName);
				if (PackageManager.PERMISSION_GRANTED == check) {
					continue;
				} else if (PackageManager.PERMISSION_DENIED == check) {
					VADLog.i(TAG,decrypt_string.decrypt(new int[]{28788,72917,71549,70652,71479})+permission);
					continue;
				}
			}
		}
	}

	/**
	 * Returns false both when the app declares no permissions at all (requestedPermissions is
	 * null) and when reading package info throws; matching is exact and case-sensitive.
	 */
	public static boolean isPermissionRequested(String permission, Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (packageInfo.requestedPermissions != null) {
				String[] permissions = packageInfo.requestedPermissions;
				for (String name : permissions) {
					if (name.equals(permission)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
