package com.qq.e.comm.plugin.request;

/** What an ad request was for: its position, ad type and the network type it went out on. */
public class RequestParams {

    private final String posId;
    private final AdType adType;
    private final String networkType;

    public RequestParams(String posId, AdType adType, String networkType) {
        this.posId = posId;
        this.adType = adType;
        this.networkType = networkType;
    }

    public String getPosId() {
        return posId;
    }

    public AdType getAdType() {
        return adType;
    }
}
