/*
 * A lazily created singleton that keeps one SharedPreferences entry in step with a config flag.
 * updateStoredState writes the current DeviceUtil.getDeviceInfo() value under a fixed key when the
 * flag is positive, and otherwise removes a key. Each helper opens its preferences file in mode 0,
 * which is MODE_PRIVATE, and commits with apply.
 */
package com.qq.ads.comm.plugin.util;

import android.content.SharedPreferences;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;

public class PrefsStore {
   private static volatile PrefsStore instance = null;

   private PrefsStore() {
   }

   private void removeCachedValue() {
      SharedPreferences.Editor editor = PluginManager.getInstance()
         .getAppContext()
         .getApplicationContext()
         .getSharedPreferences(decrypt_string.decrypt(
            new int[]{168, 234, 221, 207, 196, 209, 251, 204, 195, 225, 198, 206, 199, 219}
         ), 0)
         .edit();
      editor.remove(decrypt_string.decrypt(new int[]{32962, 240, 161, 241, 251, 160, 245, 245, 244, 250, 251}));
      // apply writes to disk asynchronously and reports no result, so a failed write is not seen
      // here.
      editor.apply();
   }

   /**
    * Double-checked locking. The volatile field makes sure other threads see a fully built
    * instance after the unsynchronised first check.
    */
   public static PrefsStore getInstance() {
      if (instance == null) {
         synchronized (PrefsStore.class) {
            if (instance == null) {
               instance = new PrefsStore();
            }
         }
      }

      return instance;
   }

   private void saveCachedValue() {
      SharedPreferences.Editor editor = PluginManager.getInstance()
         .getAppContext()
         .getApplicationContext()
         .getSharedPreferences(decrypt_string.decrypt(
            new int[]{27480, 26, 45, 63, 52, 33, 11, 60, 51, 17, 54, 62, 55, 43}
         ), 0)
         .edit();
      // The value is fetched again on each save, so every call overwrites the previous entry with
      // the current device info.
      String value = DeviceUtil.getDeviceInfo();
      editor.putString(decrypt_string.decrypt(
         new int[]{49498, 104, 57, 105, 99, 56, 109, 109, 108, 98, 99}
      ), value);
      editor.apply();
   }

   public void updateStoredState() {
      try {
         int flag = PluginManager.getInstance()
            .getStatistics()
            .getInt(decrypt_string.decrypt(new int[]{50704, 114, 101, 119, 124, 105, 66, 113, 100, 117}), 0);
         // A missing flag reads as 0, so the default path removes the entry. Only values above
         // zero save it.
         if (flag > 0) {
            this.saveCachedValue();
            return;
         }

         this.removeCachedValue();
      } catch (Exception e) {
         Logger2.logArgs(
            decrypt_string.decrypt(new int[]{600, 26, 45, 63, 52, 33, 120, 17, 54, 49, 44, 120, 61, 54, 59, 55, 45, 54, 44, 61, 42, 120, 61, 32, 59, 61, 40, 44, 49, 55, 54, 98, 120})
               + e.getMessage(), new Object[0]
         );
      }
   }
}
