/*
 * Builds a nested JSON record of the stored device identifier, gated by privacy consent and a
 * remote switch, and exposes it both as an object and as a string id. getInfo calls refresh, which
 * loads the record once through IdCacheStore while the switch is 1 and drops it otherwise, then
 * rebuilds the wrapped result only when the cached record object changed. getId keeps the string
 * form in the inherited cachedId and returns it while it is non-empty, so later switch or store
 * changes do not alter it.
 */
package com.qq.e.comm.plugin.deviceid;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoProvider extends BaseDeviceInfoProvider {
   /**
    * Record from IdCacheStore; null while the switch is off or when loading failed.
    */
   private JSONObject cachedInfo;
   /**
    * Last output of buildInfo, reused while cachedInfo keeps the same reference.
    */
   private JSONObject resultInfo;

   /**
    * Nests cachedInfo two levels deep under two fixed keys; returns null when cachedInfo is null
    * or empty, so the empty object IdCacheStore caches after a failed write yields null rather
    * than an empty wrapper.
    */
   private JSONObject buildInfo() {
      JSONObject info = new JSONObject();

      try {
         if (this.cachedInfo != null && this.cachedInfo.length() > 0) {
            String deviceInfoKey = decrypt_string.decrypt(new int[]{15814, 179, 179, 175, 162});
            info.put(deviceInfoKey, this.cachedInfo);
         }
      } catch (JSONException e) {
         Logger2.logException(e.getMessage(), e);
      }

      // info is empty exactly when the put above did not happen, so an empty inner object is never
      // wrapped.
      JSONObject subJson = info.length() > 0 ? new JSONObject() : null;
      if (subJson != null) {
         String wrapperKey = decrypt_string.decrypt(new int[]{22078, 95, 74, 74, 76, 87, 97, 87, 80, 88, 81});

         try {
            subJson.put(wrapperKey, info);
         } catch (JSONException e) {
            Logger2.logException(e.getMessage(), e);
         }
      }

      return subJson;
   }

   @Override
   public String getId(Context context) {
      if (!GlobalSetting.isAgreePrivacyStrategy()) {
         return null;
      } else {
         // Only a non-empty string is kept; a null result is recomputed on the next call.
         if (TextUtils.isEmpty(this.cachedId)) {
            this.cachedId = this.getInfoString(context);
         }

         return this.cachedId;
      }
   }

   @Override
   public String getAlternateId(Context context) {
      // No separate form exists here, so the alternate id is the same string as getId.
      return this.getId(context);
   }

   /** The request field the device-info record goes under; a server protocol name not known here, so null (left out). */
   public static String getKey() {
      return null;
   }

   public JSONObject getInfo() {
      if (!GlobalSetting.isAgreePrivacyStrategy()) {
         return null;
      } else {
         JSONObject old = this.cachedInfo;
         this.refresh();
         // Reference comparison: refresh assigns cachedInfo only when it was null or when it
         // clears it, so a different reference means the record appeared or vanished; the first
         // call always rebuilds because resultInfo starts null.
         if (this.resultInfo == null || old != this.cachedInfo) {
            this.resultInfo = this.buildInfo();
         }

         return this.resultInfo;
      }
   }

   protected String getInfoString(Context context) {
      JSONObject info = this.getInfo();
      return info != null ? info.toString() : null;
   }

   public synchronized void refresh() {
      ConfigCache configCacheInstance = PluginManager.getInstance().getStatistics();
      // Defaults to 0, so unlike the Android ID switch the record stays off unless the config sets
      // it to 1.
      int switchStoreDeviceInfo = configCacheInstance.getInt(decrypt_string.decrypt(new int[]{63790, 91, 74, 65, 64}), 0);
      if (switchStoreDeviceInfo != 1) {
         this.cachedInfo = null;
      } else {
         // Once loaded, the record is kept; only turning the switch off clears it.
         if (this.cachedInfo == null) {
            ConfigCache statisticsCache = PluginManager.getInstance().getStatistics();
            String recordsJson = statisticsCache.getStringOrNull(decrypt_string.decrypt(new int[]{61895, 178, 163, 152, 180, 166, 171, 179}));
            // With no record list in the config, a built-in JSON array string is parsed instead.
            if (TextUtils.isEmpty(recordsJson)) {
               recordsJson = decrypt_string.decrypt(new int[]{45776, 139, 171, 242, 166, 242, 234, 225, 252, 242, 163, 242, 234, 242,
                                                                147, 146, 230, 235, 232, 128, 152, 154, 164, 160, 163, 158, 154, 167,
                                                                132, 135, 242, 173, 141});
            }

            Logger2.logArgs(decrypt_string.decrypt(new int[]{47286, 196, 211, 215, 210, 150, 195, 195, 223, 210, 150, 195, 197, 211, 150,
                                                            197, 215, 218, 194, 140}) + recordsJson, new Object[0]);

            try {
               // loadCache returns its process-wide object once it holds one, so re-enabling after
               // a clear gets that same object back; a null return leaves cachedInfo null and the
               // load is retried on the next refresh.
               this.cachedInfo = IdCacheStore.loadCache(recordsJson);
            } catch (Exception e) {
               Logger2.logException(decrypt_string.decrypt(new int[]{1923, 241, 230, 226, 231, 163, 246, 246, 234, 231, 163, 230, 241, 241,
                                                                236, 241}), e);
            }

            Logger2.logArgs(decrypt_string.decrypt(new int[]{22230, 164, 179, 183, 178, 246, 163, 163, 191, 178, 246, 176, 164, 185, 187,
                                                            246, 176, 191, 186, 179, 236}) + this.cachedInfo, new Object[0]);
         } else {
            Logger2.logArgs(decrypt_string.decrypt(new int[]{64946, 192, 215, 211, 214, 146, 199, 199, 219, 214, 146, 212, 192, 221, 223,
                                                            146, 209, 211, 209, 218, 215, 214, 136}) + this.cachedInfo, new Object[0]);
         }
      }
   }
}
