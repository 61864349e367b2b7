package com.qq.e.comm.constants;

/**
 * Extra parameters an app passes with an ad load: the signed-in user's ids and free developer
 * data. The app sets none, so all are null.
 */
public class LoadAdParams {

    private String uin;
    private String loginOpenid;
    private String loginAppId;
    private String devExtra;

    public String getUin() {
        return uin;
    }

    public String getLoginOpenid() {
        return loginOpenid;
    }

    public String getLoginAppId() {
        return loginAppId;
    }

    public String getDevExtra() {
        return devExtra;
    }
}
