/*
 * Abstract base for HTTP API requests that holds the request type, url and an optional
 * DownloadCallback, leaving parsing and headers to subclasses. The start and cancel flags are
 * volatile, so a value set on one thread is visible to another. deliverResult forwards a parsed
 * value to the listener only when one is set.
 */
package com.vivo.mobilead.network;

import com.common.decrypt_string;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * API请求对象
 */
public abstract class ApiRequest<T> extends HttpBase {

    private final int requestType;
    private final String url;
    protected DownloadCallback listener;

    /**
     * http请求是否已开始
     */
    private volatile boolean started = false;
    /**
     * http请求是否已被取消
     */
    private volatile boolean cancelled = false;

    /**
     * requestType and url are final and fixed here. listener is protected and may be reassigned by
     * subclasses.
     */
    public ApiRequest(int requestType, String url, DownloadCallback listener) {
        super();
        this.requestType = requestType;
        this.url = url;
        this.listener = listener;
    }

    /**
     * http请求结束，传递解析后的结果
     */
    public void deliverResult(T result) {
        // With no listener, the parsed result is silently dropped.
        if (listener != null) {
            listener.onResult(result);
        }
    }

    /**
     * 设置请求是否已开始
     */
    protected void setStarted(boolean started) {
        this.started = started;
    }

    /**
     * 请求的url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 解析返回的结果
     *
     * @throws RequestException
     */
    public abstract T parseResponse(ResponseData data) throws RequestException;

    protected boolean isCancelled() {
        return cancelled;
    }

    /**
     * 连接已建立，但尚未进行实际请求
     */
    public void onConnected(HttpURLConnection urlConnection) {
    }

    protected boolean isStarted() {
        return started;
    }

    public int getRequestType() {
        return requestType;
    }

    protected void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * 返回请求http请求头部
     */
    public abstract Map<String, String> getHeaders();

    /**
     * Returns a fixed path string unless a subclass overrides it.
     */
    public String getPath() {
        return decrypt_string.decrypt(new int[]{14243,246,247,229,142,155});
    }

}
