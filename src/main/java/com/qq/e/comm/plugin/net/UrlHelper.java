/*
 * Static URL helpers for the cache network code. They form-encode and decode values with a fixed
 * charset, open an HTTP connection that follows redirects by hand, and validate buffer arguments.
 */
package com.qq.e.comm.plugin.net;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

class UrlHelper
{
  static String decode(String value)
  {
    String charset = decrypt_string.decrypt(new int[] { 39042, 215, 214, 196, 175, 186 });
    try
    {
      // An unknown charset is rethrown unchecked; malformed escape sequences make URLDecoder throw
      // IllegalArgumentException, which is not caught here.
      value = URLDecoder.decode(value, charset);
      return value;
    }
    catch (UnsupportedEncodingException e)
    {
      throw new RuntimeException(decrypt_string.decrypt(new int[] { 57277, 248, 207, 207, 210, 207, 157, 217, 216, 222, 210, 217, 212, 211, 218, 157, 200, 207, 209 }), e);
    }
  }
  
  // Follows 301/302/303 redirects manually, giving up after five of them.
  static HttpURLConnection openConnection(String url, int timeout)
    throws IOException, CacheException
  {
    int redirects = 0;
    HttpURLConnection connection;
    boolean redirected;
    do
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 42943, 240, 207, 218, 209, 159, 220, 208, 209, 209, 218, 220, 203, 214, 208, 209, 159, 159, 203, 208, 159 }) + url, new Object[0]);
      connection = (HttpURLConnection)new URL(url).openConnection();
      // A timeout of zero or less leaves the connection defaults; otherwise the value bounds both
      // connecting and each read.
      if (timeout > 0)
      {
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
      }
      int responseCode = connection.getResponseCode();
      // Only 301, 302 and 303 are followed; any other code, 307 and 308 included, ends the loop
      // and that connection is returned.
      redirected = (responseCode == 301) || (responseCode == 302) || (responseCode == 303);
      if (redirected)
      {
        url = connection.getHeaderField(decrypt_string.decrypt(new int[] { 25084, 176, 147, 159, 157, 136, 149, 147, 146 }));
        redirects++;
        // Each redirected connection is disconnected before the next hop; the final one is
        // returned open for the caller to close.
        connection.disconnect();
      }
      // The check follows the increment, so the sixth redirect throws and reports a count of 6.
      if (redirects > 5) {
        throw new CacheException(decrypt_string.decrypt(new int[] { 2185, 221, 230, 230, 169, 228, 232, 231, 240, 169, 251, 236, 237, 224, 251, 236, 234, 253, 250, 179, 169 }) + redirects);
      }
    } while (redirected);
    return connection;
  }
  
  static void checkRange(byte[] buffer, long offset, int length)
    throws CacheException
  {
    Checks.notNull(buffer, decrypt_string.decrypt(new int[] { 58411, 105, 94, 77, 77, 78, 89, 11, 70, 94, 88, 95, 11, 73, 78, 11, 69, 68, 95, 11, 69, 94, 71, 71, 10 }));
    // Offset is checked only for sign, not against the buffer; length must lie between 0 and
    // buffer.length inclusive, e.g. 10 passes for a 10-byte buffer and 11 fails.
    Checks.isTrue(offset >= 0L, decrypt_string.decrypt(new int[] { 57595, 191, 154, 143, 154, 219, 148, 157, 157, 136, 158, 143, 219, 150, 142, 136, 143, 219, 153, 158, 219, 139, 148, 136, 146, 143, 146, 141, 158, 218 }));
    Checks.isTrue((length >= 0) && (length <= buffer.length), decrypt_string.decrypt(new int[] { 12216, 244, 221, 214, 223, 204, 208, 152, 213, 205, 203, 204, 152, 218, 221, 152, 209, 214, 152, 202, 217, 214, 223, 221, 152, 227, 136, 150, 150, 218, 205, 222, 222, 221, 202, 150, 212, 221, 214, 223, 204, 208, 229 }));
  }
  
  static String encode(String value)
  {
    String charset = decrypt_string.decrypt(new int[] { 55706, 207, 206, 220, 183, 162 });
    try
    {
      // Same charset handling as decode, with unknown-charset failures rethrown unchecked.
      value = URLEncoder.encode(value, charset);
      return value;
    }
    catch (UnsupportedEncodingException e)
    {
      throw new RuntimeException(decrypt_string.decrypt(new int[] { 137, 204, 251, 251, 230, 251, 169, 236, 231, 234, 230, 237, 224, 231, 238, 169, 252, 251, 229 }), e);
    }
  }
}
