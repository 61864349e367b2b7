/*
 * Converts between a string-keyed map and a query string. buildQuery URL-encodes each key and
 * value with a decoded charset name, joins them in the map's iteration order, and encodes the
 * joined text once more. parseQuery takes the text after a decoded marker and splits it into pairs
 * without URL-decoding. It reports malformed input by returning null.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

final public class QueryCodec {

    /**
     * A null params map throws, and an empty one yields an empty string. Null or empty keys and
     * values skip encoding, and StringBuilder appends a null value as the text null.
     */
    public static String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        List<String> keys = new ArrayList<String>(params.keySet());
        StringBuilder encodedParams = new StringBuilder();
        String encoding = decrypt_string.decrypt(new int[]{14449,4,5,23,92,73});
        String key;
        String value;
        for (int i = 0; i < keys.size(); i++) {
          key = keys.get(i);
          value = params.get(key);
          if (!TextUtils.isEmpty(key)) {
              key = URLEncoder.encode(key, encoding);
          }
          if (!TextUtils.isEmpty(value)) {
              value = URLEncoder.encode(value, encoding);
          }

          String equalSign = decrypt_string.decrypt(new int[]{3859,46});
          // The separator follows every pair except the last, so two entries give key1, sign,
          // value1, separator, key2, sign, value2.
          if (i == keys.size() -1) {
              encodedParams.append(key).append(equalSign).append(value);
          } else {
              String andSign = decrypt_string.decrypt(new int[]{9009,23});
              encodedParams.append(key).append(equalSign).append(value).append(andSign);
          }
        }

        // The joined text passes through URLEncoder again, so any percent escapes from the first
        // pass are encoded a second time.
        return URLEncoder.encode(encodedParams.toString(), encoding);
    }

    /**
     * Returns an empty map for empty input or when no query part is found. It returns null when a
     * key repeats or parsing otherwise fails. Otherwise it returns the pairs in input order.
     */
    public static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        String splitElement = decrypt_string.decrypt(new int[]{14170,1,101,7});
        String queryPart;
        if (query.contains(decrypt_string.decrypt(new int[]{55573,42}))) {
            // split takes a regex, and the limit 2 stops after the first match, so later matches
            // stay inside the query part.
            String[] queryParts = query.split(splitElement, 2);
            if (queryParts == null || 2 != queryParts.length) {
                queryPart = null;
            } else {
                queryPart = queryParts[1];
            }
        } else {
            queryPart = null;
        }

        if (!TextUtils.isEmpty(queryPart)) {
            Scanner scanner = null;
            try {
                scanner = new Scanner(queryPart);
                String secAnds = decrypt_string.decrypt(new int[]{19888,150});
                scanner.useDelimiter(secAnds);
                while (scanner.hasNext()) {
                    // The limit 2 keeps everything after the first sign in the value, so a pair a,
                    // sign, b, sign, c yields key a with the rest as its value.
                    String[] keyAndValue = scanner.next().split(decrypt_string.decrypt(new int[]{55772,225}), 2);
                    if (keyAndValue.length > 2) {
                        throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{30888,202,201,204,136,216,201,218,201,197,205,220,205,218}), -1000);
                    }
                    String key = keyAndValue[0];
                    String value;
                    if (keyAndValue.length != 1) {
                        value = keyAndValue[1];
                    } else {
                        // A pair with no sign gets the decoded default value.
                        value = decrypt_string.decrypt(new int[]{36617});
                    }

                    if (!params.containsKey(key)) {
                        params.put(key, value);
                    } else {
                        // Thrown inside the try, so it is caught below and the method returns null
                        // instead of propagating it.
                        throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{9624,251,247,246,236,249,241,246,184,235,249,245,253,184,243,253,225}), -1000);
                    }
                }
            } catch (Exception e) {
                String failedMes = decrypt_string.decrypt(new int[]{3234,210,195,208,209,199,240,199,211,215,199,209,214,242,195,208,195,207});
                SecLog.logError(decrypt_string.decrypt(new int[]{35004,207,217,223,222,211,196}), new StringBuilder(failedMes).append(e.getMessage()).toString());
                params = null;
            } finally {
                // The scanner is closed on both success and failure.
                if (scanner != null) {
                    scanner.close();
                }
            }
        }

        return params;
    }
}
