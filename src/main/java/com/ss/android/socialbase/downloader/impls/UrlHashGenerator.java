/*
 * Derives an integer download id from a URL and a save path. Both are formatted into one string,
 * that string is digested with NetworkUtils.digest, and the digest's String hash becomes the id.
 */
package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.IdGenerator;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

public class UrlHashGenerator implements IdGenerator {
   @Override
   public int generate(String url, String path) {
      if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
         String digest = NetworkUtils.digest(String.format(decrypt_string.decrypt(new int[]{34123, 110, 56, 20, 110, 56}), url, path));
         // 0 is returned when either input is empty or the digest is empty. A real digest can also
         // hash to 0.
         return TextUtils.isEmpty(digest) ? 0 : digest.hashCode();
      } else {
         return 0;
      }
   }
}
