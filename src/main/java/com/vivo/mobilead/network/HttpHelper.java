/*
 * Static helpers for building and sending HTTP requests: query-string parsing and appending, URL
 * and Base64 encoding, macro substitution in URLs, stream copying, TLS setup and JSON conversion.
 * doGet parses the URL's query with parseQuery, sends it through RequestUtils.request, then
 * appends the response with appendQuery, which encodes the value with urlEncode. fillTemplate
 * relies on urlEncode and encodeBase64 to build its replacement values. Most failures are caught
 * and logged, and a fallback string or the unchanged input is returned instead of an exception.
 */
package com.vivo.mobilead.network;

import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.vivo.ad.model.AdPriceInfo;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.cache2.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class HttpHelper extends HttpBase {

    /**
     * Keeps only the first value of each header's list; entries with a null key, which
     * HttpURLConnection uses for the status line, are dropped. A null or empty map gives an empty
     * map, while a key whose value list is empty throws IndexOutOfBoundsException at get(0).
     */
    public static Map<String, String> flattenHeaders(Map<String, List<String>> headers) {
        Map<String, String> res = new HashMap<String, String>();
        if (headers != null && headers.size() != 0) {
            for (Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() != null) {
                    res.put(entry.getKey(), entry.getValue().get(0));
                }
            }
        }
        return res;
    }

    /**
     * NO_WRAP keeps the Base64 output free of line breaks so it can sit inside a URL. Input bytes
     * use the default charset, and the encoded bytes are turned back into text with the charset
     * named by newStr. Any exception, including a null str, is logged and the fallback string
     * below is returned.
     */
    public static String encodeBase64(String str) {
        String newStr = decrypt_string.decrypt(new int[]{27060, 193, 192, 210, 153, 140});

        try {
            byte[] encode = Base64.encode(str.getBytes(), Base64.NO_WRAP);
            return new String(encode, newStr);
        } catch (Exception e) {
            VADLog.e(decrypt_string.decrypt(new int[]{39522, 42, 22, 22, 18, 55, 22, 11, 14, 17}), decrypt_string.decrypt(new int[]{2875, 121, 90, 72, 94, 13, 15, 27, 94, 85, 88, 84, 95, 94, 27, 94, 73, 73, 84, 73, 27, 83, 90, 75, 75, 94, 85, 72}), e);
        }
        return decrypt_string.decrypt(new int[]{35203});
    }

    /**
     * URLEncoder form-encodes, so a space becomes '+' rather than "%20". A null str makes
     * URLEncoder throw, which is caught here, so callers get the fallback string instead of an
     * exception.
     */
    public static String urlEncode(String str) {
        String newStr = decrypt_string.decrypt(new int[]{4079, 154, 155, 137, 194, 215});
        try {
            return URLEncoder.encode(str, newStr);
        } catch (Exception e) {
            VADLog.e(decrypt_string.decrypt(new int[]{11064, 112, 76, 76, 72, 109, 76, 81, 84, 75}), decrypt_string.decrypt(new int[]{47056, 165, 162, 188, 240, 181, 190, 179, 191, 180, 181, 240, 181, 162, 162, 191, 162, 240, 184, 177, 160, 160, 181, 190, 163}), e);
        }
        return decrypt_string.decrypt(new int[]{46381});
    }

    /**
     * The query is parsed with decode set to true, so the request receives decoded values. If the
     * request throws, the original url is returned unchanged; otherwise the response content is
     * appended to it as one more query parameter.
     */
    public static String doGet(String url) {
        HashMap<String, String> params = parseQuery(url, true);
        String content = null;
        try {
            content = RequestUtils.request("GET", url, params);

            VADLog.d(decrypt_string.decrypt(new int[]{35392, 8, 52, 52, 48, 21, 52, 41, 44, 51}), decrypt_string.decrypt(new int[]{61948, 143, 149, 155, 146, 198}) + content);

            url = appendQuery(url, decrypt_string.decrypt(new int[]{3374, 93}), content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Splits the header value on a separator and skips parts[0], the media type, scanning only the
     * following key=value parameters. The first parameter whose key matches the fixed name wins;
     * paramName serves as the default when the header is absent or no parameter matches. The
     * header lookup is an exact-case map get.
     */
    public static String findParamValue(Map<String, String> headers, String paramName) {
        String contentType = headers.get(decrypt_string.decrypt(new int[]{53387, 200, 228, 229, 255, 238, 229, 255, 166, 223, 242, 251, 238}));
        if (contentType != null) {
            String[] parts = contentType.split(decrypt_string.decrypt(new int[]{55753, 242}));
            for (int i = 1; i < parts.length; ++i) {
                String[] param = parts[i].trim().split(decrypt_string.decrypt(new int[]{44750, 243}));
                if (param.length == 2 && param[0].equals(decrypt_string.decrypt(new int[]{23907, 0, 11, 2, 17, 16, 6, 23}))) {
                    return param[1];
                }
            }
        }
        return paramName;
    }


    /**
     * Reads in 8 KB chunks until read returns -1, so an empty stream yields an empty array. The
     * input stream is never closed here; the caller owns it.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        byte[] arrayOfByte = new byte[8192];
        try {
            while (true) {
                int i = inputStream.read(arrayOfByte, 0, arrayOfByte.length);
                if (i == -1) {
                    break;
                }
                localByteArrayOutputStream.write(arrayOfByte, 0, i);
            }
        } finally {
            localByteArrayOutputStream.flush();
        }
        if (localByteArrayOutputStream.toByteArray() != null) {
            return localByteArrayOutputStream.toByteArray();
        }
        return new byte[0];
    }

    /**
     * Passing null to init selects the default key managers, trust managers and random source. If
     * getInstance or init fails, the error is printed and the connection keeps whatever socket
     * factory it already had.
     */
    public static void enableTls(HttpsURLConnection connection) {
        String protocol = decrypt_string.decrypt(new int[]{39626, 158, 134, 153, 188, 251, 228, 248});
        try {
            SSLContext sslContext = SSLContext.getInstance(protocol);
            sslContext.init(null, null, null);
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * The finally block flushes and closes output even when reading or writing throws, so output
     * must not be reused afterwards. The input stream is left open for the caller to close.
     */
    public static void copyStream(final InputStream input, final OutputStream output) throws IOException {
        final byte[] buffer = new byte[1024];
        try {
            while (true) {
                final int n = input.read(buffer, 0, buffer.length);
                if (n == -1) {
                    break;
                }
                output.write(buffer, 0, n);
            }
        } finally {
            if (output != null) {
                try {
                    output.flush();
                } catch (Exception ex) {
                }
                IoUtils.closeQuietly(output);
            }
        }
    }

    /**
     * The response body is written back into the caller's params map under a fixed key, so params
     * must be mutable; if the request throws, params is left as it was and nothing is reported to
     * the caller.
     */
    public static void doPost(String url, Map<String, String> params) {
        String body = null;
        try {
            body = RequestUtils.request("POST", url, params);
            VADLog.d(decrypt_string.decrypt(new int[]{31148, 228, 216, 216, 220, 249, 216, 197, 192, 223}), decrypt_string.decrypt(new int[]{59397, 118, 108, 98, 107, 63}) + body);
            params.put(decrypt_string.decrypt(new int[]{34618, 73}), body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The separator placed before the key depends on whether url already contains the marker
     * string: if it does, a different joiner is used; otherwise the marker itself is inserted.
     * Only value is URL-encoded; key is appended raw.
     */
    public static String appendQuery(String url, String key, String value) {
        String newStr = decrypt_string.decrypt(new int[]{20273, 14});
        if (url.contains(newStr)) {
            return url + decrypt_string.decrypt(new int[]{57132, 10}) + key + decrypt_string.decrypt(new int[]{24849, 44}) + urlEncode(value);
        }
        return url + newStr + key + decrypt_string.decrypt(new int[]{24849, 44}) + urlEncode(value);
    }

    /**
     * A null or empty url returns an empty map.
     */
    public static HashMap<String, String> parseQuery(String url, boolean decode) {
        HashMap<String, String> queryMap = new HashMap<String, String>();
        if (TextUtils.isEmpty(url)) return queryMap;
        String newStr = decrypt_string.decrypt(new int[]{56002});
        String queryStr = url;

        // String.split treats its argument as a regular expression. When there is no piece after
        // the split point, the ArrayIndexOutOfBoundsException is caught and queryStr falls back to
        // the default string.
        if (url.contains(decrypt_string.decrypt(new int[]{58351, 208}))) {
            try {
                newStr = decrypt_string.decrypt(new int[]{23368, 20, 119});
                queryStr = url.split(newStr)[1];
            } catch (Exception e) {
                e.printStackTrace();
                queryStr = decrypt_string.decrypt(new int[]{56002});
            }
        }
        if ((!TextUtils.isEmpty(queryStr)) && queryStr.contains(decrypt_string.decrypt(new int[]{44907, 86}))) {
            newStr = decrypt_string.decrypt(new int[]{50811, 93});
            String[] pairs = queryStr.split(newStr);
            // Only kv[0] and kv[1] are used, so any further pieces of a pair are dropped. A pair
            // that splits to nothing, such as an empty segment, matches neither branch and is
            // skipped. Repeated keys keep the value of the last occurrence.
            for (String queryParam : pairs) {
                newStr = decrypt_string.decrypt(new int[]{44907, 86});
                String[] kv = queryParam.split(newStr);
                if (kv.length > 1) {
                    // An empty value is replaced by the fallback string before decoding.
                    if (TextUtils.isEmpty(kv[1])) {
                        newStr = decrypt_string.decrypt(new int[]{56002});
                        kv[1] = newStr;
                    }

                    String value = kv[1];
                    if (decode) {
                        newStr = decrypt_string.decrypt(new int[]{37643, 94, 95, 77, 38, 51});

                        try {
                            // If decoding fails, the raw undecoded value is kept.
                            value = URLDecoder.decode(value, newStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    queryMap.put(kv[0], value);
                } else if (kv.length == 1) {
                    newStr = decrypt_string.decrypt(new int[]{56002});
                    queryMap.put(kv[0], newStr);
                }
            }
        } else {
            // When the query has no key/value separator, an error is logged and the empty map is
            // returned.
            newStr = decrypt_string.decrypt(new int[]{38510, 38, 26, 26, 30, 59, 26, 7, 2, 29});
            VADLog.e(newStr, decrypt_string.decrypt(new int[]{16717, 38, 40, 52, 24, 63, 33, 109, 36, 62, 109, 40, 32, 61, 57, 52}));
        }
        return queryMap;
    }

    // Replaces the template macros found in the URL with the given values.
    public static String fillTemplate(String url, long timestamps, int retry,
                                      float downX, float downY, float upX, float upY,
                                      float rectX1, float rectY1, float rectX2, float rectY2,
                                      AdPriceInfo priceInfo, int clickStatus,
                                      String clickId, String extApiVersion, String callbackData,
                                      String isbd, String source, String smartPreload,
                                      String requestId, String playTime, Map<String, Object> extMap) {
        String newStr;
        // The click-related macros are filled only when clickStatus is 2; for any other status
        // they stay in the URL untouched. String.replace substitutes every occurrence of a macro,
        // not just the first.
        if (clickStatus == 2) {
            newStr = decrypt_string.decrypt(new int[]{56302, 177, 177, 186, 188, 169, 177, 186, 183, 190, 171, 177, 177});
            if (url.contains(newStr)) {
                String clickStatusStr = urlEncode(String.valueOf(clickStatus));
                url = url.replace(newStr, clickStatusStr);
            }
            newStr = decrypt_string.decrypt(new int[]{49937, 78, 78, 65, 93, 80, 72, 78, 69, 88, 92, 84, 78, 78});
            if (url.contains(newStr)) {
                String clickId2 = urlEncode(clickId);
                url = url.replace(newStr, clickId2);
            }
            newStr = decrypt_string.decrypt(new int[]{17235, 12, 12, 17, 22, 20, 26, 29, 12, 7, 0, 12, 12});
            if (url.contains(newStr)) {
                String extApiVersion2 = urlEncode(extApiVersion);
                url = url.replace(newStr, extApiVersion2);
            }
            newStr = decrypt_string.decrypt(new int[]{63439, 144, 144, 138, 129, 139, 144, 155, 156, 144, 144});
            if (url.contains(newStr)) {
                String callbackData2 = urlEncode(callbackData);
                url = url.replace(newStr, callbackData2);
            }
            newStr = decrypt_string.decrypt(new int[]{38960, 111, 111, 117, 126, 116, 111, 100, 105, 96, 117, 111, 111});
            if (url.contains(newStr)) {
                String isbd2 = urlEncode(isbd);
                url = url.replace(newStr, isbd2);
            }
        }
        // source and smartPreload are inserted without URL encoding, and a null value throws
        // NullPointerException from replace when its macro is present.
        newStr = decrypt_string.decrypt(new int[]{25411, 28, 28, 15, 2, 1, 6, 15, 28, 28});
        if (url.contains(newStr)) {
            url = url.replace(newStr, source);
        }
        newStr = decrypt_string.decrypt(new int[]{31952, 143, 143, 128, 145, 130, 145, 157, 131, 143, 143});
        if (url.contains(newStr)) {
            url = url.replace(newStr, smartPreload);
        }
        // Timestamp and retry count are URL-encoded, while the coordinates below are inserted as
        // String.valueOf(float), e.g. 12.5f becomes "12.5" and 0f becomes "0.0".
        newStr = decrypt_string.decrypt(new int[]{60088, 231, 231, 236, 235, 231, 231});
        if (url.contains(newStr)) {
            String timestamp = urlEncode(String.valueOf(timestamps));
            url = url.replace(newStr, timestamp);
        }
        newStr = decrypt_string.decrypt(new int[]{8758, 105, 105, 117, 122, 127, 117, 125, 119, 100, 115, 119, 105, 105});
        if (url.contains(newStr)) {
            String retry2 = urlEncode(String.valueOf(retry));
            url = url.replace(newStr, retry2);
        }
        newStr = decrypt_string.decrypt(new int[]{24360, 119, 119, 112, 119, 119});
        if (url.contains(newStr)) {
            url = url.replace(newStr, String.valueOf(upX));
        }
        newStr = decrypt_string.decrypt(new int[]{6789, 218, 218, 220, 218, 218});
        if (url.contains(newStr)) {
            url = url.replace(newStr, String.valueOf(upY));
        }
        newStr = decrypt_string.decrypt(new int[]{40935, 184, 184, 181, 162, 166, 171, 184, 191, 184, 184});
        if (url.contains(newStr)) {
            url = url.replace(newStr, String.valueOf(downX));
        }
        newStr = decrypt_string.decrypt(new int[]{46476, 211, 211, 222, 201, 205, 192, 211, 213, 211, 211});
        if (url.contains(newStr)) {
            url = url.replace(newStr, String.valueOf(downY));
        }
        newStr = decrypt_string.decrypt(new int[]{9120, 255, 255, 225, 228, 255, 236, 244, 255, 248, 255, 255});
        if (url.contains(newStr)) {
            url = url.replace(newStr, String.valueOf(rectX1));
        }
        newStr = decrypt_string.decrypt(new int[]{16598, 137, 137, 151, 146, 137, 154, 130, 137, 143, 137, 137});
        if (url.contains(newStr)) {
            url = url.replace(newStr, String.valueOf(rectY1));
        }
        newStr = decrypt_string.decrypt(new int[]{57903, 112, 112, 110, 107, 112, 125, 109, 112, 119, 112, 112});
        if (url.contains(newStr)) {
            url = url.replace(newStr, String.valueOf(rectX2));
        }
        newStr = decrypt_string.decrypt(new int[]{21856, 63, 63, 33, 36, 63, 50, 34, 63, 57, 63, 63});
        if (url.contains(newStr)) {
            url = url.replace(newStr, String.valueOf(rectY2));
        }
        newStr = decrypt_string.decrypt(new int[]{19920, 143, 143, 131, 152, 145, 155, 149, 143, 150, 156, 145, 151, 143, 143});
        // With no priceInfo, only the first price macro is filled, with "false"; the remaining
        // price macros stay in the URL.
        if (priceInfo != null) {
            if (url.contains(newStr)) {
                url = url.replace(newStr, Boolean.toString(priceInfo.isBidding()));
            }
            newStr = decrypt_string.decrypt(new int[]{48266, 213, 213, 201, 204, 205, 213, 203, 201, 201, 213, 213});
            if (url.contains(newStr)) {
                url = url.replace(newStr, String.valueOf(priceInfo.getBidPrice()));
            }
            newStr = decrypt_string.decrypt(new int[]{16182, 105, 105, 117, 112, 113, 105, 114, 115, 113, 100, 115, 115, 105, 105});
            if (url.contains(newStr)) {
                url = url.replace(newStr, String.valueOf(priceInfo.getPrice()));
            }
            newStr = decrypt_string.decrypt(new int[]{32834, 29, 29, 17, 7, 12, 17, 13, 16, 29, 3, 1, 1, 29, 29});
            if (url.contains(newStr)) {
                newStr = decrypt_string.decrypt(new int[]{9229, 82, 82, 94, 72, 67, 94, 66, 95, 82, 76, 78, 78, 82, 82});
                url = url.replace(newStr, String.valueOf(priceInfo.getPriceType()));
            }
            newStr = decrypt_string.decrypt(new int[]{46121, 118, 118, 122, 108, 103, 122, 102, 123, 118, 109, 108, 110, 123, 108, 108, 118, 118});
            if (url.contains(newStr)) {
                newStr = decrypt_string.decrypt(new int[]{54555, 68, 68, 72, 94, 85, 72, 84, 73, 68, 95, 94, 92, 73, 94, 94, 68, 68});
                url = url.replace(newStr, String.valueOf(priceInfo.getPriceLevel()));
            }
        } else {
            if (url.contains(newStr)) {
                url = url.replace(newStr, Boolean.toString(false));
            }
        }
        newStr = decrypt_string.decrypt(new int[]{1856, 31, 31, 19, 12, 4, 31, 31});
        // requestId and playTime are substituted only when non-empty; otherwise their macros stay
        // in the URL.
        if (url.contains(newStr) && !TextUtils.isEmpty(requestId)) {
            url = url.replace(newStr, requestId);
        }
        newStr = decrypt_string.decrypt(new int[]{8304, 47, 47, 35, 53, 51, 47, 32, 49, 34, 49, 61, 47, 47});
        if (url.contains(newStr) && !TextUtils.isEmpty(playTime)) {
            url = url.replace(newStr, urlEncode(playTime));
        }
        newStr = decrypt_string.decrypt(new int[]{61579, 212, 212, 202, 207, 197, 212, 219, 202, 217, 202, 198, 212, 212});
        // extMap is serialized to JSON, Base64-encoded, then URL-encoded, because standard Base64
        // output can contain '+', '/' and '=', which are not safe in a query string.
        if (extMap != null && !extMap.isEmpty() && url.contains(newStr)) {
            String json = new JSONObject(extMap).toString();
            if (!TextUtils.isEmpty(json)) {
                String extNew = encodeBase64(json);
                extNew = urlEncode(extNew);
                newStr = decrypt_string.decrypt(new int[]{40027, 4, 4, 26, 31, 21, 4, 11, 26, 9, 26, 22, 4, 4});
                url = url.replace(newStr, extNew);
            }
        }

        return url;
    }

    /**
     * A null or empty map returns the fallback string. Entries with an empty key or value are
     * skipped. If any put throws, the fallback string is returned in place of the partial object.
     */
    public static String toJson(HashMap<String, String> map) {
        JSONObject KVs = new JSONObject();
        String reportData = decrypt_string.decrypt(new int[]{22431});
        if (map == null || map.size() == 0) {
            return reportData;
        } else {
            try {
                Iterator<Entry<String, String>> iterator = map.entrySet().iterator();

                while (iterator.hasNext()) {
                    Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                        try {
                            KVs.put(key, value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return reportData;
                        }
                }
            } catch (Exception e) {
            }
            return KVs.toString();
        }
    }

    // Returns the given string unchanged.
    static String identity(String str) {
        return str;
    }

}
