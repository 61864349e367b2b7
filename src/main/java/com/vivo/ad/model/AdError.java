package com.vivo.ad.model;

/**
 * Why an ad request or its material failed: the code and message, and the request's id, token and
 * the ids of the ads it would have shown (each may be null). The error notifier maps the code to
 * the public one and keeps the raw code and its text as sub code and sub message.
 */
public class AdError {
    private int errorCode;
    private String errorMsg;
    private int subCode;
    private String subMsg;
    private final String adId;
    private final String token;
    private final int[] showPriority;

    public AdError(int errorCode, String errorMsg, String adId, String token, int[] showPriority) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.adId = adId;
        this.token = token;
        this.showPriority = showPriority;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getADID() {
        return adId;
    }

    public String getToken() {
        return token;
    }

    public int[] getShowPriority() {
        return showPriority;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public void setSubMsg(String subMsg) {
        this.subMsg = subMsg;
    }
}
