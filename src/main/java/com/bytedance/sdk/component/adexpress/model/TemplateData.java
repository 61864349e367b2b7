package com.bytedance.sdk.component.adexpress.model;

/** A template the server names for an ad: where to fetch it and which version, pack and md5 it has. */
public class TemplateData {
    public String tmpId;
    public String url;
    public String version;
    public String packKey;
    public String md5;
    /** The cache key it is saved under. */
    public String saveMode;
}
