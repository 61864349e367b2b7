package com.qq.e.comm.constants;

import java.util.Map;

/**
 * Extra parameters an app passes with an ad load: the signed-in user's ids and free developer
 * data. The app sets none, so all are null.
 */
public class LoadAdParams {

    private String uin;
    private String loginOpenid;
    private String loginAppId;
    private Map<String, String> devExtra;

    public String getUin() {
        return uin;
    }

    public String getLoginOpenid() {
        return loginOpenid;
    }

    public String getLoginAppId() {
        return loginAppId;
    }

    public Map<String, String> getDevExtra() {
        return devExtra;
    }
}
