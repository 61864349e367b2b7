package com.qq.e.comm.plugin.request;

import org.json.JSONObject;

import java.util.Map;

/** Packs the caller's custom request headers into one request parameter. */
public class HeaderEncoder {

    private HeaderEncoder() {
    }

    /** The headers as a JSON object's text; null when there are none. version is the format version (1). */
    public static String encode(Map<String, String> headers, int version) {
        if (headers == null || headers.isEmpty()) {
            return null;
        }
        return new JSONObject(headers).toString();
    }
}
