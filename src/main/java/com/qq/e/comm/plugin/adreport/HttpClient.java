package com.qq.e.comm.plugin.adreport;

import com.qq.e.comm.plugin.http2.HttpRequest;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.network.HttpCallback;
import com.qq.e.comm.plugin.network.HttpConstants;
import com.qq.e.comm.plugin.network.RequestExecutor;
import com.qq.e.comm.plugin.request.RequestParams;

import java.util.List;
import java.util.Map;

/** Sends a report's values to each of its URLs as a GET with the values as query parameters. */
class HttpClient {

    private HttpClient() {
    }

    static void send(List<String> urls, String traceId, RequestParams params, Map<String, Object> values, HttpCallback callback) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            HttpRequest2 request = new HttpRequest(url, HttpRequest2.HttpMethod.GET, null);
            if (values != null) {
                for (Map.Entry<String, Object> entry : values.entrySet()) {
                    if (entry.getValue() != null) {
                        request.addQueryParam(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            RequestExecutor.getInstance().execute(request, HttpConstants.NON_WEB, callback);
        }
    }
}
