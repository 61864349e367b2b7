package com.vivo.mobilead.network;

import android.net.Uri;

import java.util.Map;

/**
 * The values every SDK request carries, and the GET form of a request: the params appended to the
 * URL as its query. (The server's signature scheme is not part of the project: no signature is
 * added.)
 */
public final class RequestSigner {
    private RequestSigner() {
    }

    public static void addCommonParams(Map<String, String> params) {
        if (!params.containsKey("timestamp")) {
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        }
    }

    public static String signUrl(String url, Map<String, String> params) {
        if (url == null) {
            return null;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }
}
