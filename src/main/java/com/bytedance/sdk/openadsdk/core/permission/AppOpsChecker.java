/*
 * Decides whether a permission is usable. On API 19 and above it asks the app-ops service, and
 * below that it asks the package manager whether the permission is granted. checkAppOps first
 * turns the permission into an op name, either through three fixed cases or by rewriting a prefix
 * of the permission string. It then asks AppOpsManager for that op's mode under the calling uid
 * and this package. Only MODE_ALLOWED counts as granted, and any exception during the lookup is
 * logged and yields true.
 */
package com.bytedance.sdk.openadsdk.core.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

public final class AppOpsChecker {

  private static final String TAG = "z";

  private AppOpsChecker() {
  }

  public static boolean checkPermission(Context context, String s) {
    // API 19 (KITKAT) is the level where AppOpsManager became available.
    if (Build.VERSION.SDK_INT >= 19) {
      return checkAppOps(context, s);
    } else {
      return checkManifestPermission(context, s);
    }
  }

  private static boolean checkAppOps(Context context, String permission) {
    LogUtils.log(TAG, decrypt_string.decrypt(new int[]{22505, 138, 129, 140, 138, 130, 185, 140, 155, 132, 128, 154, 154, 128, 135, 162, 160, 189, 162, 168, 189, 167, 140, 158, 108773, 153, 140, 155, 132, 128, 154, 154, 128, 134, 135, 108787}) + permission);
    // Starts as true, so if the lookup throws, or the KITKAT check below fails, the method reports
    // the permission as usable.
    boolean retValue = true;

    try {
      String op;
      // Stays -1 unless one of the three exact permission strings matches, and -1 selects the
      // derived op name below.
      int opIndex = -1;

      // Known permissions map to fixed app-op names; others derive one from the permission name
      switch (permission.hashCode()) {
        // The hash code only pre-selects a case; equals confirms the match, so a different string
        // with the same hash leaves opIndex at -1.
        case -5573545:
          if (permission.equals(decrypt_string.decrypt(new int[]{40904, 169, 166, 172, 186, 167, 161, 172, 230, 184, 173, 186, 165, 161, 187, 187, 161, 167, 166, 230, 154, 141, 137, 140, 151, 152, 128, 135, 134, 141, 151, 155, 156, 137, 156, 141}))) {
            opIndex = 2;
          }
          break;
        case -63024214:
          if (permission.equals(decrypt_string.decrypt(new int[]{17119, 190, 177, 187, 173, 176, 182, 187, 241, 175, 186, 173, 178, 182, 172, 172, 182, 176, 177, 241, 158, 156, 156, 154, 140, 140, 128, 156, 144, 158, 141, 140, 154, 128, 147, 144, 156, 158, 139, 150, 144, 145}))) {
            opIndex = 0;
          }
          break;
        case -1888586689:
          if (permission.equals(decrypt_string.decrypt(new int[]{48004, 229, 234, 224, 246, 235, 237, 224, 170, 244, 225, 246, 233, 237, 247, 247, 237, 235, 234, 170, 197, 199, 199, 193, 215, 215, 219, 194, 205, 202, 193, 219, 200, 203, 199, 197, 208, 205, 203, 202}))) {
            opIndex = 1;
          }
          break;
        default:
          break;
      }
      switch (opIndex) {
        case 0:
          op = decrypt_string.decrypt(new int[]{26748, 29, 18, 24, 14, 19, 21, 24, 70, 31, 19, 29, 14, 15, 25, 35, 16, 19, 31, 29, 8, 21, 19, 18});
          break;
        case 1:
          op = decrypt_string.decrypt(new int[]{11436, 205, 194, 200, 222, 195, 197, 200, 150, 202, 197, 194, 201, 243, 192, 195, 207, 205, 216, 197, 195, 194});
          break;
        case 2:
          op = decrypt_string.decrypt(new int[]{55687, 230, 233, 227, 245, 232, 238, 227, 189, 245, 226, 230, 227, 216, 247, 239, 232, 233, 226, 216, 244, 243, 230, 243, 226});
          break;
        default:
          // For any other permission, replaceFirst treats the first string as a regular
          // expression, swaps its first match for the second string, and lowercases the result; if
          // there is no match, the permission is only lowercased.
          op = permission.replaceFirst(decrypt_string.decrypt(new int[]{58061, 172, 163, 169, 191, 162, 164, 169, 227, 189, 168, 191, 160, 164, 190, 190, 164, 162, 163, 227}), decrypt_string.decrypt(new int[]{3687, 6, 9, 3, 21, 8, 14, 3, 93})).toLowerCase();
          break;
      }

      // When this is false, no check happens and the method falls through to return true.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        final String serviceName = decrypt_string.decrypt(new int[]{24551, 134, 151, 151, 136, 151, 148});
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(serviceName);
        // Outside an incoming binder call, Binder.getCallingUid is this process's own uid; if the
        // uid and package don't match, checkOp throws SecurityException, which the catch below
        // absorbs.
        int mode = appOpsManager.checkOp(op, Binder.getCallingUid(), context.getPackageName());
        final String modeMessage = decrypt_string.decrypt(new int[]{40327, 228, 239, 226, 228, 236, 215, 226, 245, 234, 238, 244, 244, 238, 233, 204, 206, 211, 204, 198, 211, 201, 226, 240, 90763, 235, 232, 228, 230, 243, 238, 232, 233, 200, 247, 171, 247, 226, 245, 234, 238, 244, 244, 238, 232, 233, 90781});
        LogUtils.log(TAG, modeMessage + mode + decrypt_string.decrypt(new int[]{51905, 237}) + op);
        // Every mode other than MODE_ALLOWED, such as MODE_IGNORED, MODE_ERRORED or MODE_DEFAULT,
        // is reported as not granted.
        if (mode != AppOpsManager.MODE_ALLOWED) {
          retValue = false;
          LogUtils.log(TAG, decrypt_string.decrypt(new int[]{14954, 9, 2, 15, 9, 1, 58, 15, 24, 7, 3, 25, 25, 3, 4, 33, 35, 62, 33, 43, 62, 36, 15, 29, 116070, 12, 11, 6, 25, 15, 70, 26, 15, 24, 7, 3, 25, 25, 3, 5, 4, 116080}) + op);
          return retValue;
        } else {
          return true;
        }
      }
    } catch (Exception e) {
      LogUtils.log(TAG, decrypt_string.decrypt(new int[]{24940, 67119, 128828, 68012, 67209, 77974, 128117, 66714, 130996, 125640, 126648, 79794, 67173, 67119, 128828, 106080, 81518, 81748, 77711, 72045, 106102}) + e);
    }
    return retValue;
  }

  /**
   * Used below API 19: only PERMISSION_GRANTED for this package yields true.
   */
  private static boolean checkManifestPermission(Context context, String permission) {
    int perm = context.getPackageManager().checkPermission(permission, context.getPackageName());
    return (perm == PackageManager.PERMISSION_GRANTED);
  }

}
