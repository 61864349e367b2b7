/*
 * Returns the external storage state from Environment, or a fixed decoded string if the lookup
 * throws.
 */
package com.bytedance.sdk.openadsdk.ey;

import android.os.Environment;

import com.common.decrypt_string;

public class StorageStateUtils {
   public static String getExternalStorageState() {
      try {
         return Environment.getExternalStorageState();
      } catch (Throwable th) {
         return decrypt_string.decrypt(new int[]{64000});
      }
   }
}
