/*
 * Decides whether a header map carries a value containing a fixed substring, reading the first of
 * two header keys that is non-empty.
 */
package com.bytedance.sdk.component.netutil;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Map;

public class HeaderChecker {
  public static boolean hasMatchingHeader(Map<String, String> headers) {
    if (headers == null)
      return false; 
    String key = decrypt_string.decrypt(new int[] { 
          27291, 248, 244, 245, 239, 254, 245, 239, 182, 239, 
          226, 235, 254 });
    String value;
    // The second key is tried only when the first is missing or empty. If both are, a fixed
    // fallback value is tested instead, so value is never null at the check.
    if (TextUtils.isEmpty(headers.get(key))) {
      key = decrypt_string.decrypt(new int[] { 
            46671, 12, 32, 33, 59, 42, 33, 59, 98, 27, 
            54, 63, 42 });
      if (TextUtils.isEmpty(headers.get(key))) {
        value = decrypt_string.decrypt(new int[] { 17078 });
      } else {
        value = headers.get(key);
      } 
    } else {
      value = headers.get(key);
    } 
    String expected = decrypt_string.decrypt(new int[] { 
          62391, 214, 199, 199, 219, 222, 212, 214, 195, 222, 
          216, 217, 152, 216, 212, 195, 210, 195, 154, 196, 
          195, 197, 210, 214, 218 });
    // This is a substring match, not an equality test.
    if (value.contains(expected))
      return true; 
    return false;
  }
}
