/*
 * Splits a URL string into a path and a key/value map, then rebuilds it with one fixed key placed
 * first. moveKeyToFront runs parse, copies the entries into an insertion-ordered map with that key
 * leading, and hands the map to build, which joins path and pairs with separator strings. The
 * remaining keys come out in HashMap order, not in their input order.
 */
package com.bytedance.sdk.openadsdk.ey;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlQueryUtils {
   /**
    * Splits off the query: split[0] is kept as path, and query stays null when there is no second part.
    * Later duplicate keys overwrite earlier ones.
    */
   public static ParsedUrl parse(String url) {
      ParsedUrl result = new ParsedUrl();
      if (url == null) return result;
      url = url.trim();
      if (url.equals(decrypt_string.decrypt(new int[]{11076}))) return result;
      // String.split takes a regex, and only split[0] and split[1] are read here.
      String[] split = url.split(decrypt_string.decrypt(new int[]{37407, 67, 32}));
      result.path = split[0];
      if (split.length == 1) {
         return result;
      }
      String qs = split[1];
      result.query = new HashMap<String, String>();
      String[] params = qs.split(decrypt_string.decrypt(new int[]{16456, 110}));
      for (String param : params) {
         String[] tmp = param.split(decrypt_string.decrypt(new int[]{41971, 206}));
         // Pieces without a value part are skipped, so a bare key never reaches the map.
         if (tmp.length >= 2) {
            result.query.put(tmp[0], tmp[1]);
         }
      }
      return result;
   }

   private static String build(String path, LinkedHashMap<String, String> query) {
      StringBuilder sb = new StringBuilder();
      if (path == null) return sb.toString();
      sb.append(path);
      // If path already contains either separator, every pair is added with the joining separator
      // and no new query is opened.
      boolean hasQuery = path.contains(decrypt_string.decrypt(new int[]{3481, 166})) || path.contains(decrypt_string.decrypt(new int[]{42228, 210}));
      if (query != null && query.size() > 0) {
         for (String name : query.keySet()) {
            // The first pair gets the opening separator and later ones the joining separator: path
            // p with pairs a and b gives p, opening separator, pair a, joining separator, pair b.
            if (!hasQuery) {
               sb.append(decrypt_string.decrypt(new int[]{3481, 166}));
               hasQuery = true;
            } else {
               sb.append(decrypt_string.decrypt(new int[]{42228, 210}));
            }
            sb.append(name).append(decrypt_string.decrypt(new int[]{17171, 46})).append(query.get(name));
         }
      }
      return sb.toString();
   }

   public static String moveKeyToFront(String url) {
      ParsedUrl pr = parse(url);
      LinkedHashMap<String, String> query = new LinkedHashMap<String, String>();
      if (pr.query != null) {
         String firstKey = decrypt_string.decrypt(new int[]{10549, 67});
         // Removing the key before copying the rest keeps it from appearing twice, and the
         // LinkedHashMap keeps it in first position.
         if (pr.query.containsKey(firstKey)) {
            query.put(firstKey, pr.query.get(firstKey));
            pr.query.remove(firstKey);
         }
         for (Map.Entry<String, String> entry : pr.query.entrySet()) {
            query.put(entry.getKey(), entry.getValue());
         }
      }
      // With no query, the map stays empty and build returns just the path. A null url gives an
      // empty string.
      return build(pr.path, query);
   }

   /**
    * path holds the part before the query; query is null when the url has none.
    */
   public static class ParsedUrl {
      public Map<String, String> query;
      public String path;
   }
}
