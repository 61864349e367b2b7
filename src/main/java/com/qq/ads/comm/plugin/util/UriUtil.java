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

    /**
     * A non-empty string that parses to a URI with a scheme.
     */
    public static boolean isValidUri(String uri) {
        return !TextUtils.isEmpty(uri) && !TextUtils.isEmpty(Uri.parse(uri).getScheme());
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase(java.util.Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * Null or empty text.
     */
    public static boolean isBlank(Uri uri) {
        return uri == null || TextUtils.isEmpty(uri.toString().trim());
    }

    /**
     * URL-encoded UTF-8; "" for null.
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * The URL without its fragment, for comparing two URLs of one resource; "" for an empty one.
     */
    public static String normalize(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return Uri.parse(url.trim()).buildUpon().fragment(null).build().toString();
    }

    /**
     * Whether the URL's host is one of hosts (case-insensitive); false without hosts.
     */
    public static boolean isHostIn(String url, java.util.Set<String> hosts) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null || hosts == null) {
            return false;
        }
        for (String h : hosts) {
            if (host.equalsIgnoreCase(h)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether uri points at the same resource as the ad's video URL; false when either is empty.
     */
    public static boolean matchesVideoUrl(String uri, String videoUrl) {
        return !TextUtils.isEmpty(uri) && !TextUtils.isEmpty(videoUrl) && normalize(uri).equals(normalize(videoUrl));
    }

    /**
     * Where a page resource is served from: images through the image cache, everything else
     * through the default resource directory.
     */
    public enum UriSource {
        IMAGE, DEFAULT
    }

    /**
     * The type of the resource a URI names: the lower-case extension of its last path segment,
     * "" when it has none.
     */
    public static String getTypeKey(Uri uri) {
        String segment = uri == null ? null : uri.getLastPathSegment();
        int dot = segment == null ? -1 : segment.lastIndexOf('.');
        if (dot < 0 || dot == segment.length() - 1) {
            return "";
        }
        return segment.substring(dot + 1).toLowerCase(java.util.Locale.ROOT);
    }

    /**
     * IMAGE for image file types, DEFAULT for every other type.
     */
    public static UriSource getSource(String typeKey) {
        switch (typeKey == null ? "" : typeKey) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "webp":
            case "bmp":
            case "avif":
                return UriSource.IMAGE;
            default:
                return UriSource.DEFAULT;
        }
    }

    /**
     * A URI that can carry a bridge request of the page: a scheme other than http(s) and a path
     * (the handlers match the path against their request pattern).
     */
    public static boolean isSupportedUri(Uri uri) {
        return uri != null && !TextUtils.isEmpty(uri.getScheme()) && !isHttpUrl(uri.toString())
                && !TextUtils.isEmpty(uri.getPath());
    }
}
