package com.bytedance.sdk.openadsdk.core.device;

import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/** The query of a link: read into a map, one value, or values added to it. */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** The link's query values by name (the first of repeated names); empty for no link. */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /** The link with the values added to its query (null values are left out). */
    public static String appendQueryParams(String url, Map<String, String> params) {
        if (url == null) {
            return null;
        }
        return appendQueryParams(Uri.parse(url), params).toString();
    }

    public static Uri appendQueryParams(Uri uri, Map<String, String> params) {
        if (uri == null || params == null || params.isEmpty()) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /** One value of the link's query; null when the link has none (or can't have a query). */
    public static String getQueryParam(Uri uri, String name) {
        if (uri == null || uri.isOpaque() || TextUtils.isEmpty(name)) {
            return null;
        }
        return uri.getQueryParameter(name);
    }
}
