package com.qq.e.comm.plugin.adreport;

import com.qq.e.comm.plugin.request.AdType;

import java.util.UUID;

/** One ad load as the reports see it: its ad type, position and a fresh request id. */
public class ReportContext {

    public final AdType adType;
    public final String posId;
    public final String requestId = UUID.randomUUID().toString();

    public ReportContext(AdType adType, String posId) {
        this.adType = adType;
        this.posId = posId;
    }

    public AdType getAdType() {
        return adType;
    }
}
