package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

/**
 * A top-up of the player's channel balance; the SDK numbers each one (transNo).
 */
public class VivoRechargeInfo {
    private final String appId;
    private final String extInfo;
    private String transNo;

    public VivoRechargeInfo(String appId, String extInfo) {
        this.appId = appId;
        this.extInfo = extInfo;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        if (extInfo != null) {
            map.put("extInfo", extInfo);
        }
        if (transNo != null) {
            map.put("transNo", transNo);
        }
        return map;
    }
}
