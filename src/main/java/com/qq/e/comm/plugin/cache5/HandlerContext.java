package com.qq.e.comm.plugin.cache5;

import com.qq.e.comm.plugin.request.AdType;

/**
 * What a page's bridge handler knows about the page it serves: the type of the ad shown.
 */
public class HandlerContext {

    private final AdType adType;

    public HandlerContext(AdType adType) {
        this.adType = adType;
    }

    public AdType getAdType() {
        return adType;
    }
}
