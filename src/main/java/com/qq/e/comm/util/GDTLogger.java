/*
 * Static helpers that send messages to android.util.Log under a fixed tag string; the variants
 * that take a Throwable pass it on only when it is non-null.
 */
package com.qq.e.comm.util;

import android.util.Log;

import com.common.decrypt_string;

public class GDTLogger {

  public static final boolean DEBUG_ENABLE = false;

  public static void d(String msg) {
  }

  public static void i(String msg) {
  }

  public static void w(String msg) {
    Log.e(decrypt_string.decrypt(new int[]{51774, 89, 90, 74, 97, 95, 90, 97, 83, 81, 92}), msg);
  }

  /**
   * A null throwable selects the two-argument Log overload, so no stack trace is printed for it.
   */
  public static void w(String msg, Throwable tr) {
    if (tr == null) {
      Log.w(decrypt_string.decrypt(new int[]{2712, 255, 252, 236, 199, 249, 252, 199, 245, 247, 250}), msg);
    } else {
      Log.w(decrypt_string.decrypt(new int[]{2712, 255, 252, 236, 199, 249, 252, 199, 245, 247, 250}), msg, tr);
    }
  }

  public static void e(String msg) {
    Log.e(decrypt_string.decrypt(new int[]{5818, 221, 222, 206, 229, 219, 222, 229, 215, 213, 216}), msg);
  }

  public static void e(String msg, Throwable tr) {
    if (tr == null) {
      Log.e(decrypt_string.decrypt(new int[]{61522, 53, 54, 38, 13, 51, 54, 13, 63, 61, 48}), msg);
    } else {
      Log.e(decrypt_string.decrypt(new int[]{61522, 53, 54, 38, 13, 51, 54, 13, 63, 61, 48}), msg, tr);
    }

  }

}
