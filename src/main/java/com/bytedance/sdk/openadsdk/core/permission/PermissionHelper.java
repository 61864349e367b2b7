/*
 * Thin wrappers over the platform permission calls: one starts a runtime request only on Android M
 * and later, the other reports this process's grant state and substitutes a version-based answer
 * if the check throws.
 */
package com.bytedance.sdk.openadsdk.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.common.decrypt_string;

public class PermissionHelper {

  public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
    // Below M there are no runtime requests, so nothing is sent and no result callback follows.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      activity.requestPermissions(permissions, requestCode);
    }
  }

  public static int checkPermission(Context context, String permission) {
    if (permission == null) {
      throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{41697, 145, 132, 147, 140, 136, 146, 146, 136, 142, 143, 193, 136, 146, 193, 143, 148, 141, 141}));
    }
    int res = PackageManager.PERMISSION_DENIED;
    try {
      res = context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    } catch (Throwable e) {
      e.printStackTrace();
      // On a failed check, M and later assume denied because grants are made at runtime, while
      // older releases assume granted because declared permissions are granted at install.
      res = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
    }
    return res;
  }

}
