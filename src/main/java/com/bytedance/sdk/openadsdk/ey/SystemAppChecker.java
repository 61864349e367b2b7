package com.bytedance.sdk.openadsdk.ey;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

public class SystemAppChecker {
   private static Boolean systemApp;

   /**
    * Caches whether the host app has FLAG_SYSTEM. systemApp is set to false before the lookup, so a
    * failure is cached as false and never retried.
    */
   public static boolean isSystemApp() {
      if (systemApp != null) {
         return systemApp;
      }
      systemApp = false;
      try {
         Context context = AppContext.getContext();
         PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
         ApplicationInfo applicationInfo = packageInfo.applicationInfo;
         if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            systemApp = true;
         }
      } catch (Exception e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{37865, 186, 134, 165, 134, 136, 141, 140, 155, 188, 157, 128, 133}), new Object[]{e});
      }
      return systemApp;
   }
}
