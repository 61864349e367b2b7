/*
 * Gates Android logging behind a static enabled flag, which is off by default, and a level
 * threshold; null messages are dropped.
 */
package com.bytedance.sdk.component.netutil;

import android.util.Log;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

public class Logger2 {
  private static boolean enabled = false;
  /**
   * Lower levels let more through: verbose needs level 2 or less, info needs level 4 or less.
   */
  private static int logLevel = 4;
  
  public static boolean isEnabled() {
    return enabled;
  }

  public static void setEnabled(boolean value) {
    enabled = value;
  }
  
  public static void verbose(String message) {
    verboseTagged(decrypt_string.decrypt(new int[] { 42501, 75, 96, 113, 73, 106, 98 }), message);
  }
  
  public static void verboseTagged(String tag, String message) {
    if (!isEnabled())
      return; 
    if (message == null)
      return; 
    int level = logLevel;
    // At the initial level 4, verbose output is skipped even when logging is enabled.
    if (level <= 2)
      Log.v(LogUtils.formatTag(tag), message); 
  }
  
  public static void info(String tag, String message) {
    if (!isEnabled())
      return; 
    if (message == null)
      return; 
    int level = logLevel;
    if (level <= 4)
      Log.i(LogUtils.formatTag(tag), message); 
  }
}
