package com.qq.ads.comm.plugin.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Query-parameter edits on URL strings. Values are put in as given (callers encode them).
 */
public class UriUtil {

    private UriUtil() {
    }

    /**
     * Adds key=value after '?' or '&'; an empty url or key returns the url unchanged.
     */
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        String separator = url.indexOf('?') >= 0 ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?";
        return url + separator + key + "=" + (value == null ? "" : value);
    }

    /**
     * Sets key to value: any existing key=... is dropped first, then the pair is appended.
     */
    public static String putParameter(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.getQueryParameter(key) == null) {
            return appendParam(url, key, value);
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals(key)) {
                for (String v : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, v);
                }
            }
        }
        return appendParam(builder.build().toString(), key, value);
    }
}
