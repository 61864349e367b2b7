/*
 * Returns the device's Android ID only when the user has agreed to the privacy policy and two
 * further switches allow it, reading the value from system settings at most once per process.
 * getAndroidId checks consent and isAndroidIdAllowed on every call, and only the first permitted
 * call loads the holder class, which runs readAndroidId and keeps its result. If the read throws,
 * a fixed fallback string is kept instead and the read is never retried.
 */
package com.qq.e.comm.plugin.deviceid;

import android.content.Context;
import android.provider.Settings;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.DeviceStateUtil;
import com.qq.ads.comm.plugin.util.Logger2;

class AndroidIdProvider {
   private static final String TAG = "d";

   public static String getAndroidId() {
      if (GlobalSetting.isAgreePrivacyStrategy() && isAndroidIdAllowed()) {
         return AndroidIdProvider.AndroidIdHolder.androidId;
      } else {
         return null;
      }
   }

   private static boolean isAndroidIdAllowed() {
      // The setting defaults to 1 when absent, so storing is allowed unless the remote config sets
      // some other value.
      boolean switchStoreAndroidId = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{59417, 120, 125, 112, 125, 118, 119}), 1) == 1;
      // Reading also needs the app-level read consent, and the device-state switch for the second
      // key must be off.
      boolean readAllowed = GlobalSetting.isAgreeReadAndroidId()
            && !DeviceStateUtil.isEnabledForKey(decrypt_string.decrypt(new int[]{16459, 42, 37, 47, 57, 36, 34, 47, 20, 34, 47}));
      return switchStoreAndroidId && readAllowed;
   }

   private static String readAndroidId() {
      String androidId = null;
      Context appContext = PluginManager.getInstance().getAppContext();

      try {
         androidId = Settings.Secure.getString(appContext.getContentResolver(), decrypt_string.decrypt(new int[]{12862,95,80,90,76,81,87,90,97,87,90}));
      } catch (Throwable t) {
         Logger2.logException(TAG + decrypt_string.decrypt(new int[]{32708,150,161,165,160,228,133,170,160,182,171,173,160,141,160,254,228}) + t.getMessage(), t);
         androidId = decrypt_string.decrypt(new int[]{20814});
      }

      Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{39364,165,170,160,182,171,173,160,228,173,160,228,249,228}) + androidId);
      return androidId;
   }

   // Lazily reads the id once, on first access
   private static final class AndroidIdHolder {
      /**
       * The JVM initialises this on first access, which is thread-safe; readAndroidId catches
       * every throwable, so initialisation itself does not fail.
       */
      static final String androidId = AndroidIdProvider.readAndroidId();
   }
}
