/*
 * Turns a byte count into a formatted size string with Locale.ENGLISH. Values above 1048576 bytes
 * are shown in megabytes and all others in kilobytes, each through its own decoded format pattern.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;

import java.util.Locale;

public class FileSizeFormatter {
   public static String formatSize(long bytes) {
      // The comparison is strict, so exactly 1048576 bytes goes to formatKilobytes and becomes
      // 1024.0, while 2097152 goes to formatMegabytes and becomes 2.0.
      return bytes > 1048576L ? formatMegabytes(bytes) : formatKilobytes(bytes);
   }

   public static String formatKilobytes(long bytes) {
      return String.format(Locale.ENGLISH, decrypt_string.decrypt(
         new int[]{10292, 17, 26, 6, 82, 20, 127}
      ), new Object[]{(float)bytes / 1024.0F});
   }

   public static String formatMegabytes(long bytes) {
      return String.format(Locale.ENGLISH, decrypt_string.decrypt(
         new int[]{45676, 73, 66, 94, 10, 76, 33}
      ), new Object[]{(float)bytes / 1048576.0F});
   }
}
