/*
 * Keeps two concurrent maps keyed by download URL. nameToUrl holds a key per URL, either a digest
 * from computeKey or a value from cacheFileName. urlToName holds the file name that
 * extractFileName accepted for that URL. findFileName lets a URL take over the key of another URL
 * with the same file name, and removeByValue drops a key from both maps. The single instance is
 * created through the holder class on first use.
 */
package com.ss.android.downloadlib.addownload;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileNameCache {
   private final ConcurrentHashMap<String, String> urlToName = new ConcurrentHashMap<>();
   private final ConcurrentHashMap<String, String> nameToUrl = new ConcurrentHashMap<>();

   public static FileNameCache getInstance() {
      return FileNameCache.SingletonHolder.instance;
   }

   private FileNameCache() {
   }

   /**
    * Stores value under key only the first time; later calls with the same key keep the original,
    * and an empty key or value is ignored.
    */
   public void cacheFileName(String value, String key) {
      if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
         if (!this.nameToUrl.containsKey(key)) {
            this.nameToUrl.put(key, value);
         }

      }
   }

   /**
    * Returns null unless url already has an entry in nameToUrl. extractFileName records url in
    * urlToName first, so the scan may match url's own entry. Which matching entry comes first
    * depends on the map's iteration order, and that entry's key is copied to url and returned.
    */
   public String findFileName(String url) {
      if (TextUtils.isEmpty(url)) {
         return null;
      } else if (this.nameToUrl.isEmpty()) {
         return null;
      } else if (!this.nameToUrl.containsKey(url)) {
         return null;
      } else {
         String fileName = this.extractFileName(url);
         if (fileName != null && this.urlToName.containsValue(fileName)) {
            Iterator<Map.Entry<String, String>> iterator = this.urlToName.entrySet().iterator();

            while (iterator.hasNext()) {
               Map.Entry<String, String> entry = iterator.next();
               if (TextUtils.equals(entry.getValue(), fileName)) {
                  String result = this.nameToUrl.get(entry.getKey());
                  this.nameToUrl.put(url, result);
                  if (!this.urlToName.containsKey(url)) {
                     this.urlToName.put(url, fileName);
                  }

                  return result;
               }
            }
         }

         return this.nameToUrl.get(url);
      }
   }

   /**
    * The key is a digest of the file name plus the package name. It is stored under the download
    * URL, replacing any earlier key, and the method returns null when the URL is not accepted.
    */
   public String computeKey(DownloadModel model) {
      String fileName = this.extractFileName(model.getDownloadUrl());
      if (fileName != null && !TextUtils.isEmpty(fileName)) {
         String key = NetworkUtils.digest(fileName + model.getPackageName());
         this.nameToUrl.put(model.getDownloadUrl(), key);
         return key;
      } else {
         return null;
      }
   }

   /**
    * Accepts a URL only when its scheme equals a fixed string and its last path segment ends with
    * a fixed suffix, and records the accepted pair in urlToName. A URL with no path segment fails
    * inside the try and gives null.
    */
   private String extractFileName(String url) {
      try {
         Uri uri = Uri.parse(url);
         String scheme = uri.getScheme();
         String lastPathSegment = uri.getLastPathSegment();
         if (TextUtils.equals(decrypt_string.decrypt(new int[]{777, 97, 125, 125, 121, 122}), scheme)
               && lastPathSegment.endsWith(decrypt_string.decrypt(new int[]{16524, 162, 237, 252, 231}))) {
            this.urlToName.put(url, lastPathSegment);
            return lastPathSegment;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return null;
   }

   /**
    * Removes every URL whose key equals value, together with its urlToName entry;
    * ConcurrentHashMap iterators allow removal while iterating.
    */
   public void removeByValue(String value) {
      Iterator<Map.Entry<String, String>> iterator = this.nameToUrl.entrySet().iterator();

      while (iterator.hasNext()) {
         Map.Entry<String, String> entry = iterator.next();
         if (TextUtils.equals(entry.getValue(), value)) {
            iterator.remove();
            this.urlToName.remove(entry.getKey());
         }
      }

   }

   public static class SingletonHolder {
      private static FileNameCache instance = new FileNameCache();
   }
}
