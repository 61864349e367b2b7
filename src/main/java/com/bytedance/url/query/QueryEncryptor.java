/*
 * Rewrites a URL so that five fixed query parameters are carried in one derived parameter.
 * parseQuery splits the encoded query into a name-to-values map, and takeParam moves each chosen
 * name into a list. buildQuery joins that list unescaped, and the text goes through
 * TTEncryptUtils.a and Base64. The value leads a new parameter list when the switches allow it, is
 * optionally handed back through the caller's list, and is followed by whatever stays in the map.
 * buildQuery then escapes the list and buildUri puts the URL back together. The static config must
 * be set through setConfig before anything is rewritten, and any failure returns the input
 * unchanged.
 */
package com.bytedance.url.query;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.bytedance.embedapplog.util.TTEncryptUtils;
import com.common.decrypt_string;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class QueryEncryptor {

    /**
     * While true, encryptUrl returns its input untouched, before any parsing.
     */
    private static boolean disabled = false;

    public interface EncryptionSwitches {
        // Whether the encrypted value of the extracted parameters is added to the rebuilt query
        boolean isEncryptedPayloadEnabled();
        // Whether the URL-encoded encrypted value is also handed back through the caller's list
        boolean isSecondaryEncryptEnabled();
        // Whether the extracted parameters also stay in the plain query
        boolean shouldKeepSourceParams();

    }

    /**
     * Set through setConfig. While this is null, encryptUrl returns its input. takeParam
     * dereferences it without a null check, so it must be set before takeParam runs.
     */
    private static EncryptionSwitches config = null;

    /**
     * Replaces the switches shared by all callers; passing null turns encryptUrl back into a
     * pass-through.
     */
    public static void setConfig(EncryptionSwitches switches) {
        config = switches;
    }

    // Moves selected parameters into an encrypted one and rebuilds the URL; returns the input on any failure.
    public static String encryptUrl(String url, List<Pair<String, String>> secondaryEncryptKeys) {
        // Used by buildQuery and urlEncode as the character-set name given to URLEncoder;
        // urlEncode substitutes its own name only when this is null.
        String extraKey = decrypt_string.decrypt(new int[]{30171, 142, 143, 157, 246, 227});
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (config==null) {
            return url;
        }
        if (disabled) {
            return url;
        }

        Uri src;
        // LinkedHashMap keeps names in first-seen order, so parameters left in the map are written
        // back in their original order.
        Map<String, List<String>> map = new LinkedHashMap<>();

        try {
            src = Uri.parse(url);
            parseQuery(src, map);
            LinkedList<Pair<String, List<String>>> mainQueries = new LinkedList<>();
            // The five calls run in a fixed order, and each appends a name with all its values
            // only if that name is present, so this order sets the layout of the encrypted text.
            takeParam(map, mainQueries, decrypt_string.decrypt(new int[]{22964, 208, 209, 194, 221, 215, 209, 235, 221, 208}));
            takeParam(map, mainQueries, decrypt_string.decrypt(new int[]{42108, 24, 25, 10, 21, 31, 25, 35, 8, 5, 12, 25}));
            takeParam(map, mainQueries, decrypt_string.decrypt(new int[]{15485, 25, 24, 11, 20, 30, 24, 34, 31, 15, 28, 19, 25}));
            takeParam(map, mainQueries, decrypt_string.decrypt(new int[]{42440, 189, 189, 161, 172}));
            takeParam(map, mainQueries, decrypt_string.decrypt(new int[]{2014, 177, 174, 187, 176, 171, 186, 183, 186}));
            // Joined without escaping; an empty result means none of the five names was present,
            // so the URL is returned as is.
            String main = buildQuery(mainQueries, false, extraKey);
            if (TextUtils.isEmpty(main)) {
                return url;
            }
            // getBytes() uses the platform default charset, not extraKey.
            final byte[] mainOriginBytes = main.getBytes();
            final byte[] mainSignBytes = TTEncryptUtils.a(mainOriginBytes, mainOriginBytes.length);
            if(mainSignBytes == null) return url;
            // NO_WRAP keeps the Base64 text on one line so it can be a single query value.
            final String mainEncrypt = Base64.encodeToString(mainSignBytes, Base64.NO_WRAP);



            final LinkedList<Pair<String, List<String>>> extra = new LinkedList<>();
            if (config.isEncryptedPayloadEnabled()) {
                List<String> values = new LinkedList<>();
                values.add(mainEncrypt);
                // Inserted at index 0 so it leads the rebuilt query, ahead of every remaining
                // parameter.
                extra.add(0, new Pair<>(decrypt_string.decrypt(new int[]{24626, 65, 65, 109, 67, 71, 87, 64, 91, 87, 65}), values));
            }
            // Mutates the caller's list, which must therefore accept add; the value is escaped
            // once here and escaped again nowhere else.
            if(config.isSecondaryEncryptEnabled() && secondaryEncryptKeys != null) {
                String secondaryUrlEncodeValue = urlEncode(mainEncrypt, extraKey);
                secondaryEncryptKeys.add(new Pair<>(decrypt_string.decrypt(new int[]{20502, 78, 59, 69, 69, 59, 71, 67, 83, 68, 95, 83, 69}), secondaryUrlEncodeValue));
            }
            // If shouldKeepSourceParams is true, the five extracted names are still in the map and
            // are written in plain form as well.
            if (!map.isEmpty()) {
                for (Map.Entry<String, List<String>> enrty : map.entrySet()) {
                    if (enrty == null) {
                        continue;
                    }
                    extra.add(new Pair<>(enrty.getKey(), enrty.getValue()));
                }
            }
            // With encode true, keys and values are escaped, and null values become a fixed
            // placeholder.
            String q = buildQuery(extra, true, extraKey);
            // Uri.getPort gives -1 when the URL has no port, and buildUri then leaves it out; path
            // and fragment are kept in their escaped form.
            String newUrl = buildUri(src.getScheme(), src.getHost(), src.getPort(),
                    src.getEncodedPath(), q, src.getEncodedFragment()).toString();
            return newUrl;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return url;
    }



    /**
     * Appends the name together with the map's own list object, which is shared rather than
     * copied, and returns whether the name was present.
     */
    private static boolean takeParam(Map<String, List<String>> map,
                                     List<Pair<String, List<String>>> dst,
                                     String name) throws UnsupportedEncodingException {
        if(TextUtils.isEmpty(name)) return false;
        if (dst==null) return false;
        boolean contains = false;
        contains = map.containsKey(name);
        if (contains) {
            dst.add(new Pair<>(name, map.get(name)));
            // config is dereferenced here with no check; encryptUrl has already returned if it was
            // null.
            if (!config.shouldKeepSourceParams()) {
                map.remove(name);
            }
        }
        return contains;
    }

    /**
     * Parses the query portion of a URI into a map with de-escaped names
     * and values.
     *
     * @param src URI with the query portion to be parsed.
     * @param dst Map to store the parsed name/value pairs. Will not be cleared
     * on entry.
     * @throws java.io.IOException Null URI or malformed escape code in name or value.
     */
    public static void parseQuery(Uri src, Map<String, List<String>> dst) throws IOException {
        // One message serves both failure exits, a null URI and a decoding error.
        String err = decrypt_string.decrypt(new int[]{20889, 233, 248, 235, 234, 252, 204, 235, 245, 185, 236, 235, 245, 185, 240, 234, 185, 247, 236, 245, 245, 185, 184, 184, 184});
        if (src == null) {
            throw new IOException(err);
        }
        // A null map is ignored silently rather than treated as an error.
        if (dst == null) {
            return;
        }
        try {
            // Escapes are kept in the query, so escaped separators inside names or values survive
            // the split and are decoded only afterwards.
            String query = src.getEncodedQuery();
            if (query == null) {
                return;
            }

            // An empty query string still yields one empty part, which is stored as an empty name
            // with the placeholder value.
            String[] parts = query.split(decrypt_string.decrypt(new int[]{35705, 95}));
            for (String part : parts) {
                // Only the first separator counts: everything after it, including further
                // separators, becomes the value.
                int sepIndex = part.indexOf(decrypt_string.decrypt(new int[]{43160, 165}));
                String name;
                String value;
                List<String> values;
                String utf = decrypt_string.decrypt(new int[]{60440, 77, 76, 94, 53, 32});
                if (sepIndex >= 0) {
                    name = URLDecoder.decode(part.substring(0, sepIndex), utf);
                    // A name seen twice ends up with both values in one list, in the order they
                    // appear.
                    values = dst.get(name);
                    if (values == null) {
                        values = new LinkedList<>();
                    }

                    value = URLDecoder.decode(part.substring(sepIndex + 1), utf);
                    values.add(value);
                } else {
                    name = URLDecoder.decode(part, utf);
                    values = dst.get(name);
                    if (values == null) {
                        values = new LinkedList<>();
                    }

                    // A part with no separator is stored with a fixed placeholder value.
                    values.add(decrypt_string.decrypt(new int[]{50980}));
                }
                // The put is needed because a newly created list is not yet in the map.
                dst.put(name, values);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // The cause is printed but not attached, so callers see only the fixed message.
            throw new IOException(err);
        }

    }

    /**
     * Scheme and port are written only when host is non-null, and port only when it is positive.
     */
    private static Uri buildUri(final String scheme, final String host,
                                final int port, final String path,
                                final String query, final String fragment) {
        StringBuilder builder = new StringBuilder();
        if (host != null) {
            if (scheme != null) {
                builder.append(scheme).append(decrypt_string.decrypt(new int[]{27633, 203, 222, 222}));
            }
            builder.append(host);
            if (port > 0) {
                builder.append(':').append(port);
            }
        }
        // A '/' is inserted unless the path already starts with the tested prefix, so a null path
        // becomes just '/'.
        if (path == null || !path.startsWith(decrypt_string.decrypt(new int[]{39661, 194}))) {
            builder.append('/');
        }
        if (path != null) {
            builder.append(path);
        }
        if (query != null) {
            builder.append('?').append(query);
        }
        if (fragment != null) {
            builder.append('#').append(fragment);
        }
        return Uri.parse(builder.toString());
    }


    /**
     * Writes one name/value entry per value, in list order, and drops any pair whose value list is
     * null or empty; encoding is used only when encode is true.
     */
    private static String buildQuery(List<Pair<String, List<String>>> query, boolean encode, String encoding) {
        StringBuilder builder = new StringBuilder();
        for (Pair<String, List<String>> val : query) {
            String key = encode ? urlEncode(val.first, encoding) : val.first;
            List<String> values = val.second;
            if (values != null && values.size() > 0) {
                for (String v : values) {
                    // Without encoding, a null value reaches StringBuilder.append and is written
                    // as the text "null".
                    String value = encode ? (v != null ? urlEncode(v, encoding) : decrypt_string.decrypt(new int[]{56197})) : v;
                    // The separator goes only between entries, so the result has no leading
                    // separator.
                    if (builder.length() > 0) {
                        builder.append(decrypt_string.decrypt(new int[]{44202, 140}));
                    }
                    builder.append(key).append(decrypt_string.decrypt(new int[]{34790, 219})).append(value);
                }
            }
        }
        return builder.toString();
    }


    /**
     * Falls back to a built-in charset name when given null; an unsupported name is rethrown
     * unchecked as IllegalArgumentException.
     */
    private static String urlEncode(String src, String encode) {
        String code = encode;
        if (code == null) {
            code = decrypt_string.decrypt(new int[]{4185, 16, 10, 22, 116, 97, 97, 108, 96, 116, 104});
        }

        try {
            return URLEncoder.encode(src, code);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
