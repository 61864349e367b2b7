/*
 * Decides whether a URL may receive the cookies that CookieHelper writes. isAllowedUrl requires
 * one of two decoded scheme prefixes, builds a list of two decoded host suffixes, and passes both
 * to matchesHost. matchesHost escapes characters that java.net.URI would reject, extracts the
 * host, and tests it against each entry as a suffix aligned on a shared prefix. Empty input, a
 * failed prefix check, a missing host or any exception all count as not allowed.
 */
package com.vivo.unionsdk.cookie;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

public final class UrlWhitelist {

    /**
     * Holds ten replacement strings, one for each character that escapeChars rewrites before URI
     * parsing.
     */
    private static final HashMap<Character, String> CHAR_ESCAPES = new HashMap<Character, String>();

    static {
        CHAR_ESCAPES.put('|', decrypt_string.decrypt(new int[]{36744, 173, 191, 203}));
        CHAR_ESCAPES.put('>', decrypt_string.decrypt(new int[]{49842, 151, 129, 247}));
        CHAR_ESCAPES.put('<', decrypt_string.decrypt(new int[]{8363, 142, 152, 232}));
        CHAR_ESCAPES.put('%', decrypt_string.decrypt(new int[]{10659, 134, 145, 150}));
        CHAR_ESCAPES.put('{', decrypt_string.decrypt(new int[]{59349, 240, 226, 151}));
        CHAR_ESCAPES.put('}', decrypt_string.decrypt(new int[]{19650, 231, 245, 134}));
        CHAR_ESCAPES.put('^', decrypt_string.decrypt(new int[]{30253, 8, 24, 104}));
        CHAR_ESCAPES.put('`', decrypt_string.decrypt(new int[]{15324, 249, 234, 236}));
        CHAR_ESCAPES.put(' ', decrypt_string.decrypt(new int[]{19012, 97, 118, 116}));
        CHAR_ESCAPES.put('\"', decrypt_string.decrypt(new int[]{3037, 248, 239, 239}));
    }

    public static boolean matchesHost(String url, ArrayList<String> whitelist) throws URISyntaxException {
        // This prefix is checked on its own, separately from the prefixes that isAllowedUrl
        // accepts.
        if (!url.startsWith(decrypt_string.decrypt(new int[]{30753, 73, 85, 85, 81, 82, 27, 14, 14}))) {
            return false;
        }
        // escape characters the URI constructor would reject
        url = escapeChars(url);
        String host = new URI(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // The same decoded prefix P is put before both the host H and each entry E, so a match
        // needs P+H to end with P+E. That means H equals E, or H ends with P+E; a host that merely
        // ends with E's characters inside a longer label does not match. Entries that already
        // start with P are not prefixed twice.
        host = decrypt_string.decrypt(new int[]{62004, 26}) + host;
        for (String entry : whitelist) {
            if (!entry.startsWith(decrypt_string.decrypt(new int[]{62004, 26}))) {
                entry = decrypt_string.decrypt(new int[]{62004, 26}) + entry;
            }
            if (host.endsWith(entry) && entry.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the URL one character at a time, replacing only the characters listed in CHAR_ESCAPES
     * and leaving all others unchanged.
     */
    private static String escapeChars(String url) {
        StringBuilder escaped = new StringBuilder();
        for (int i = 0; i < url.length(); ++i) {
            Character thisChar = url.charAt(i);
            if (CHAR_ESCAPES.containsKey(thisChar)) {
                escaped.append(CHAR_ESCAPES.get(thisChar));
            } else {
                escaped.append(thisChar);
            }
        }
        return escaped.toString();
    }

    /**
     * A null or empty URL gives false. The two-entry whitelist is rebuilt on every call.
     */
    public static boolean isAllowedUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean isHttpsUrl;
        isHttpsUrl = url.startsWith(decrypt_string.decrypt(new int[]{20972, 132, 152, 152, 156, 214, 195, 195}))
                || url.startsWith(decrypt_string.decrypt(new int[]{29295, 7, 27, 27, 31, 28, 85, 64, 64}));
        if (!isHttpsUrl) {
            return false;
        }
        ArrayList<String> whiteList = new ArrayList<>();
        String mainHost = decrypt_string.decrypt(new int[]{30639, 129, 217, 198, 217, 192, 129, 204, 192, 194, 129, 204, 193});
        whiteList.add(mainHost);
        String accountHost = decrypt_string.decrypt(new int[]{14318, 192, 152, 135, 152, 129, 192, 141, 129, 131});
        whiteList.add(accountHost);
        // URISyntaxException, or any other exception from matchesHost, is logged and treated as
        // not allowed.
        try {
            return matchesHost(url, whiteList);
        } catch (Exception e) {
            LOG.e(decrypt_string.decrypt(new int[]{20940, 136, 163, 161, 173, 165, 162, 143, 164, 169, 175, 167, 169, 190}), decrypt_string.decrypt(new int[]{9631, 246, 236, 203, 237, 234, 236, 235, 250, 251, 219, 240, 242, 254, 246, 241}), e);
        }
        return false;
    }
}
