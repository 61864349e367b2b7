/*
 * String helpers for lenient number parsing, count and time formatting, Base64 conversion, prefix
 * matching, zero-width spacing and joining. Most methods return a default or a fixed string on
 * null or empty input instead of throwing. base64Decode and base64Encode use the same flags and
 * charset, so text encoded by one decodes with the other. decodeBase64Data builds on base64Decode.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.CharsetConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TextUtil {
   /**
    * Any throwable, including a NullPointerException for null input, yields the default.
    */
   public static float parseFloatOr(String what, float defaults) {
      try {
         return Float.parseFloat(what);
      } catch (Throwable e) {
         return defaults;
      }
   }

   /**
    * Null, empty, non-numeric or out-of-int-range text returns defaults.
    */
   public static int parseIntOr(String what, int defaults) {
      try {
         return Integer.parseInt(what);
      } catch (Throwable e) {
         return defaults;
      }
   }

   public static Pair<String, String> formatCount(long viewCount) {
      String countText;
      String unit = decrypt_string.decrypt(new int[] { 44734, 252 } );
      // Zero and negative counts skip scaling and return a fixed text with the initial unit.
      if (viewCount <= 0L) {
         countText = decrypt_string.decrypt(new int[] { 9799,  119} );
         return new Pair(countText, unit);
      } else {
         double count;
         // The largest matching step wins. For example, 1500000 is divided by 1000000 to give 1.5
         // with that branch's unit, while 999 stays 999 with the initial unit.
         if (viewCount >= 1000000000L) {
            count = (double)viewCount / 1.0E9D;
            unit = decrypt_string.decrypt(new int[] { 38032,  215, 210 } );
         } else if (viewCount >= 1000000L) {
            count = (double)viewCount / 1000000.0D;
            unit = decrypt_string.decrypt(new int[] { 32884,  57, 54 } );
         } else if (viewCount >= 1000L) {
            count = (double)viewCount / 1000.0D;
            unit = decrypt_string.decrypt(new int[] { 45298,  185, 176} );
         } else {
            count = (double)viewCount / 1.0D;
         }

         // Formatting uses the default locale, so the same count can render differently on devices
         // with different locales.
         countText = String.format(Locale.getDefault(), decrypt_string.decrypt(new int[] { 42059, 110, 101, 122, 45 } ), new Object[]{Double.valueOf(count)});
         return new Pair(countText, unit);
      }
   }

   public static String formatCurrentTime() {
      // A new formatter is made on each call; it formats the device's current time in the default
      // locale.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(decrypt_string.decrypt(new int[] { 64310, 79, 79, 79, 79, 27, 123, 123, 27, 82, 82 } ), Locale.getDefault());
      return simpleDateFormat.format(new Date());
   }

   public static String base64Decode(String str) {
      // Flag 10 is URL_SAFE plus NO_WRAP. Null or empty input returns a fixed string without
      // decoding, and malformed Base64 makes Base64.decode throw IllegalArgumentException.
      return TextUtils.isEmpty(str) ? decrypt_string.decrypt(new int[] { 1562 } ) : new String(Base64.decode(str.getBytes(CharsetConstants.charset), 10), CharsetConstants.charset);
   }

   /**
    * Base64 data (as base64Decode reads it) holding two texts on two lines: the first line, then the
    * rest. Null or empty data gives two empty texts; data without a line break gives an empty rest.
    */
   public static Pair<String, String> decodeBase64Data(String data) {
      if (TextUtils.isEmpty(data)) {
         return new Pair<>("", "");
      }
      String text = base64Decode(data);
      int lineEnd = text.indexOf('\n');
      return lineEnd < 0 ? new Pair<>(text, "") : new Pair<>(text.substring(0, lineEnd), text.substring(lineEnd + 1));
   }

   public static String base64Encode(String data) {
      return TextUtils.isEmpty(data) ? decrypt_string.decrypt(new int[] { 33362 } ) : Base64.encodeToString(data.getBytes(CharsetConstants.charset), 10);
   }

   public static boolean startsWithAny(String url, String[] prefixes) {
      // Returns false for an empty url or a null array. Null or empty prefixes are skipped, and
      // the first match returns true.
      if (!TextUtils.isEmpty(url) && prefixes != null) {
         String[] candidates = prefixes;
         int count = prefixes.length;

         for(int index = 0; index < count; ++index) {
            String prefix = candidates[index];
            if (!TextUtils.isEmpty(prefix) && url.startsWith(prefix)) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   public static String insertZeroWidthSpaces(String srcString) {
      if (TextUtils.isEmpty(srcString)) {
         return decrypt_string.decrypt(new int[] { 10249 } );
      } else {
         StringBuilder sb = new StringBuilder();
         char[] chars = srcString.toCharArray();
         int count = chars.length;

         for(int index = 0; index < count; ++index) {
            char c = chars[index];
            // A zero-width space follows every character, the last one included: "ab" becomes a,
            // U+200B, b, U+200B.
            sb.append(c).append('\u200b');
         }

         return sb.toString();
      }
   }

   public static String join(String separator, String[] parts) {
      // A null array gives an empty string.
      StringBuffer sb = new StringBuffer();
      if (parts != null) {
         for(int i = 0; i < parts.length; ++i) {
            // A null separator joins parts with nothing between them. Null parts are appended as
            // the text "null".
            if (separator != null && i != 0) {
               sb.append(separator);
            }
            sb.append(parts[i]);
         }
      }

      return sb.toString();
   }
}
