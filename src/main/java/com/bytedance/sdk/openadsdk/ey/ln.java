package com.bytedance.sdk.openadsdk.ey;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

public class ln {
   private static Boolean u;

   /**
    * Caches whether the host app has FLAG_SYSTEM. u is set to false before the lookup, so a
    * failure is cached as false and never retried.
    */
   public static boolean u() {
      if (u != null) {
         return u;
      }
      u = false;
      try {
         Context context = AppContext.getContext();
         PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
         ApplicationInfo applicationInfo = packageInfo.applicationInfo;
         if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            u = true;
         }
      } catch (Exception e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{37865, 186, 134, 165, 134, 136, 141, 140, 155, 188, 157, 128, 133}), new Object[]{e});
      }
      return u;
   }
}
