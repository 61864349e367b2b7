/*
 * Wraps android.util.Log behind one static switch, so nothing is logged unless it is on. The same
 * switch decides whether throwIfEnabled raises the exceptions it is given, which lets other
 * classes turn invariant checks into hard failures only when logging is enabled.
 */
package com.bytedance.sdk.component.core;

import android.util.Log;

import com.common.decrypt_string;

class Logger2 {
  /**
   * Static and process-wide; each Dispatcher2 constructor overwrites it.
   */
  private static boolean enabled;

  static void setEnabled(boolean flag) {
    enabled = flag;
  }

  static void info(String message) {
    if (enabled) {
      Log.i(decrypt_string.decrypt(
              new int[] { 28290, 200, 241, 192, 240, 235, 230, 229, 231, 176 }),
          message);
    }
  }

  static void info(String message, Throwable throwable) {
    if (enabled) {
      Log.i(decrypt_string.decrypt(
              new int[] { 28290, 200, 241, 192, 240, 235, 230, 229, 231, 176 }),
          message, throwable);
    }
  }

  static void warn(String message) {
    if (enabled) {
      Log.w(decrypt_string.decrypt(new int[] { 38205, 119, 78, 127, 79, 84, 89, 90, 88, 15 }), message);
    }
  }

  /**
   * Writes the throwable twice: once through Log's throwable overload and once as a stack-trace
   * string after a decoded prefix.
   */
  static void warn(String message, Throwable throwable) {
    if (enabled) {
      String tag = decrypt_string.decrypt(new int[] { 10568, 2, 59, 10, 58, 33, 44, 47, 45, 122 });
      Log.w(tag, message, throwable);
      Log.w(tag, decrypt_string.decrypt(new int[] { 20080, 35, 4, 17, 19, 27, 4, 2, 17, 19, 21, 74, 80 })
          + Log.getStackTraceString(throwable));
    }
  }

  static void error(String message, Throwable throwable) {
    if (enabled) {
      String tag = decrypt_string.decrypt(
          new int[] { 22845, 119, 78, 127, 79, 84, 89, 90, 88, 15 });
      Log.e(tag, message, throwable);
      Log.e(tag,
          decrypt_string.decrypt(
              new int[] { 30373, 246, 209, 196, 198, 206, 209, 215, 196, 198, 192, 159, 133 })
              + Log.getStackTraceString(throwable));
    }
  }

  /**
   * When disabled, the exception is built but thrown away, so callers must handle the path that
   * continues.
   */
  static void throwIfEnabled(RuntimeException exception) {
    if (enabled) {
      throw exception;
    }
  }
}
