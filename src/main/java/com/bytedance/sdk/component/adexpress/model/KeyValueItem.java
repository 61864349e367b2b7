package com.bytedance.sdk.component.adexpress.model;

/**
 * One cached template row: the cache key it belongs to, the template id, version, url, pack key
 * and md5, and its last-use time. Setters chain.
 */
public class KeyValueItem {
    private String key;
    private String tmpId;
    private String version;
    private String url;
    private String packKey;
    private String md5;
    private Long timestamp;

    public String getKey() {
        return key;
    }

    public KeyValueItem setKey(String key) {
        this.key = key;
        return this;
    }

    public String getTmpId() {
        return tmpId;
    }

    public KeyValueItem setTmpId(String tmpId) {
        this.tmpId = tmpId;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public KeyValueItem setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public KeyValueItem setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getPackKey() {
        return packKey;
    }

    public KeyValueItem setPackKey(String packKey) {
        this.packKey = packKey;
        return this;
    }

    public String getMd5() {
        return md5;
    }

    public KeyValueItem setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public KeyValueItem setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
        return this;
    }
}
