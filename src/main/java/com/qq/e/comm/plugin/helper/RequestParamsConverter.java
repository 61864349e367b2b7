package com.qq.e.comm.plugin.helper;

import com.qq.e.comm.plugin.request.RequestParams;

import org.json.JSONObject;

/**
 * The request params as the filtered-ad report sends them. The report's field names are the
 * server's and not known here, so no object is built: null (the report leaves it out).
 */
public class RequestParamsConverter {

    private RequestParamsConverter() {
    }

    public static JSONObject toJson(RequestParams params) {
        return null;
    }
}
