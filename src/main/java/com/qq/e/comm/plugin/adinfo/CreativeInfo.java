package com.qq.e.comm.plugin.adinfo;

import org.json.JSONObject;

/**
 * The offline-cache block of an ad (AdRecord.buildCreative): the business id and ad type name the
 * resource cache is keyed by, the position it was requested for, its config object and version.
 */
public class CreativeInfo {

    public final String bizId;
    public final JSONObject config;
    public final String adTypeName;
    public final String posId;
    public final String version;

    public CreativeInfo(String bizId, JSONObject config, String adTypeName, String posId, String version) {
        this.bizId = bizId;
        this.config = config;
        this.adTypeName = adTypeName;
        this.posId = posId;
        this.version = version;
    }
}
