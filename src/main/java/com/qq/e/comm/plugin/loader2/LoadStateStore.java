/*
 * Persists per-plugin load state in one private SharedPreferences file. Each value is keyed by the
 * plugin file name plus a fixed suffix, and there are two kinds: a failure count and an
 * in-progress flag. The loader sets the flag before a load attempt, and setFailCount clears it
 * again. So only an attempt that never returns leaves the flag behind for the next
 * checkAndClearFlag.
 */
package com.qq.e.comm.plugin.loader2;

import android.content.SharedPreferences;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.DigestUtil;

public class LoadStateStore
{
  /**
   * Built once, at class initialization, so PluginManager must already hold an application context
   * when this class is first used; mode 0 keeps the file private to the app.
   */
  private static final SharedPreferences preferences = PluginManager.getInstance().getAppContext().getSharedPreferences(DigestUtil.digestOfString(decrypt_string.decrypt(new int[] { 38928, 115, 127, 125, 62, 97, 97, 62, 117, 62, 117, 126, 120, 113, 126, 115, 117 })), 0);
  
  // A flag still set from an unfinished load marks the plugin as permanently failed.
  public static boolean checkAndClearFlag(String key)
  {
    String flagKey = key + decrypt_string.decrypt(new int[] { 36369, 78, 100, 114, 116 });
    SharedPreferences prefs = preferences;
    boolean flagged = prefs.getBoolean(flagKey, false);
    if (flagged) {
      // Storing Integer.MAX_VALUE as the count makes it reach any positive limit, removing the
      // flag in the same edit.
      prefs.edit().remove(flagKey).putInt(key + decrypt_string.decrypt(new int[] { 17314, 253, 196, 193 }), 2147483647).apply();
    }
    return flagged;
  }
  
  public static int getFailCount(String key)
  {
    SharedPreferences prefs = preferences;
    key = key + decrypt_string.decrypt(new int[] { 7064, 199, 254, 251 });
    return prefs.getInt(key, 0);
  }
  
  public static void markFlag(String key)
  {
    preferences.edit().putBoolean(key + decrypt_string.decrypt(new int[] { 31600, 47, 5, 19, 21 }), true).apply();
  }
  
  public static void setFailCount(String key, int count)
  {
    SharedPreferences.Editor editor = preferences.edit();
    editor.remove(key + decrypt_string.decrypt(new int[] { 32983, 136, 162, 180, 178 }));
    key = key + decrypt_string.decrypt(new int[] { 24026, 133, 188, 185 });
    // A count of zero or less deletes the key, so getFailCount falls back to its default of 0.
    if (count <= 0)
    {
      editor.remove(key);
      editor.apply();
      return;
    }
    editor.putInt(key, count).apply();
  }
}
