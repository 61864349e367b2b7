package com.efs.sdk.base.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of one request: the HTTP code (negative for no connection: -2 unknown host, -3 timeout),
 * the body, the business code the server put in it and extra values of the request and answer.
 * A request counts as successful when the server answers 200 (parseResponse may revoke it).
 */
public class HttpResponse {
    public boolean succ;
    public String data;
    public final Map<String, String> extra = new HashMap<>();
    private int httpCode = -1;
    private String bizCode = "";
    private String reqUrl;

    public void setHttpCode(int code) {
        httpCode = code;
        succ = code == 200;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setBizCode(String code) {
        bizCode = code;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setReqUrl(String url) {
        reqUrl = url;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    @Override
    public String toString() {
        return "HttpResponse{code=" + httpCode + ", biz=" + bizCode + ", url=" + reqUrl + ", data=" + data + "}";
    }
}
