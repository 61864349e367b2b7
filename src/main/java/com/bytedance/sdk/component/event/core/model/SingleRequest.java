package com.bytedance.sdk.component.event.core.model;

import com.bytedance.sdk.component.log.core.model.item.CacheItem;

/**
 * A control message in the dispatch queue: the state the dispatch thread moves to, and why.
 */
public class SingleRequest extends CacheItem {
    private int code;
    private String message;

    public SingleRequest() {
        super(null, (org.json.JSONObject) null);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
