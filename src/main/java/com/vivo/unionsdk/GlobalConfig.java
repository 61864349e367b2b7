package com.vivo.unionsdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The SDK's server addresses and shared text helpers. The channel's config, order, plugin and
 * account servers are not part of this build, so their addresses are empty: every request to
 * them fails at once and the caller's failure path runs.
 */
public class GlobalConfig {
    public static final String CONFIG_URL = "";
    public static final String CLIENT_CHECK_URL = "";
    public static final String PLUGIN_INFO_URL = "";
    public static final String PLUGIN_UPDATE_URL = "";
    public static final String QUERY_ORDER_URL = "";
    public static final String REPORT_ORDER_URL = "";
    /** The account pages' domain, whose cookies hold the signed-in user. */
    public static final String userInfo = "";
    /** The shortcut list server. */
    public static final String serverUrl = "";
    /** The package of the game being served. */
    public static String currentPackage;

    /** The text with its backslash-u escapes (backslash, u, four hex digits) turned into characters. */
    public static String resolveText(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u') {
                try {
                    sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: kept as it is
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    /** The value URL-encoded as UTF-8; null stays null. */
    public static String encodeValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
