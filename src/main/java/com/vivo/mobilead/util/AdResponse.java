package com.vivo.mobilead.util;

/**
 * One ad slot's answer: the slot (network) id, success or the error code and message, and what the
 * slot hands on for the choice (priority ids, show config, flow data, a uuid). Setters chain.
 */
public class AdResponse {
    private Integer id;
    private boolean success;
    private int code;
    private String message;
    private String adId;
    private String token;
    private String requestId;
    private int[] showPriority;
    private String showConfig;
    private String flowData;
    private String uuid;
    private Object adData;

    public Integer getId() {
        return id;
    }

    public AdResponse setId(Integer id) {
        this.id = id;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public AdResponse setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public int getCode() {
        return code;
    }

    public AdResponse setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public AdResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    public AdResponse setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdResponse setToken(String token) {
        this.token = token;
        return this;
    }

    public AdResponse setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public int[] getShowPriority() {
        return showPriority;
    }

    public AdResponse setShowPriority(int[] showPriority) {
        this.showPriority = showPriority;
        return this;
    }

    public String getShowConfig() {
        return showConfig;
    }

    public String getFlowData() {
        return flowData;
    }

    public String getUuid() {
        return uuid;
    }

    public Object getAdData() {
        return adData;
    }
}
