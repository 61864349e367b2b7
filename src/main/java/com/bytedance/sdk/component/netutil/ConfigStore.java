/*
 * Persists and reads one string value per prober id through the callback of the guard that
 * ProberFactory returns for that id. The key is built from a fixed prefix plus the id. Only type 1
 * is stored or read; other types leave the map empty on save and yield the default on fetch.
 */
package com.bytedance.sdk.component.netutil;

import android.content.Context;

import com.bytedance.sdk.component.cache.ProberFactory;
import com.common.decrypt_string;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Failures while storing are swallowed, so saving never throws to the caller.
 */
public class ConfigStore {
  public static void saveConfig(Context context, int type, String value, int proberId) {
    try {
      Map<String, String> map = new LinkedHashMap<String, String>();
      // Any type other than 1 still passes an empty map to the callback below.
      if (type == 1)
        map.put(buildKey(proberId), value); 
      String tag = decrypt_string.decrypt(new int[] { 
            58293, 248, 192, 217, 193, 220, 229, 199, 218, 214, 
            208, 198, 198, 243, 220, 217, 208, 224, 193, 220, 
            217, 198 });
      StringBuilder stringBuilder = new StringBuilder();
      Logger2.verboseTagged(tag, stringBuilder.append(decrypt_string.decrypt(new int[] { 6232, 43, 57, 46, 61, 28, 57, 44, 57, 120, 101, 120 })).append(value).toString());
      // Without a callback the save is skipped silently.
      if (ProberFactory.getInstance().getGuard(proberId).getCallback() != null)
        ProberFactory.getInstance().getGuard(proberId).getCallback().saveMapToProvider(context, map); 
    } catch (Exception exception) {
      return;
    } 
  }
  
  public static String fetchConfig(Context context, int type, int proberId) {
    String defaultValue = decrypt_string.decrypt(new int[] { 20183 });
    // Held as Object so that a non-String result from the provider falls back to the default at
    // the return.
    Object result = defaultValue;
    if (type == 1) {
      try {
        if (ProberFactory.getInstance().getGuard(proberId).getCallback() != null)
          result = ProberFactory.getInstance().getGuard(proberId).getCallback().getProviderString(context, buildKey(proberId), defaultValue); 
      } catch (Exception exception) {
        result = defaultValue;
      } 
    } 
    // This also covers a null result, since instanceof is false for null.
    return (result instanceof String) ? String.valueOf(result) : defaultValue;
  }
  
  private static String buildKey(int proberId) {
    // Example: proberId 7 gives the prefix followed by "7", so each prober id gets its own key.
    return decrypt_string.decrypt(new int[] { 55495, 179, 169, 164, 152, 164, 168, 169, 161, 174, 160 }) + proberId;
  }
}
