package com.bytedance.sdk.openadsdk.core.nativeexpress.cache;

/**
 * One cached express-ad record, as NativeExpressCache keeps it in memory and in its table: the ad
 * id (the loader's cache key) and creative id (its version), the template URL it was fetched from,
 * the data (the cached content), the meta (the source the entry was stored for, which groups
 * entries), when it expires and when it was last used. Setters chain.
 */
public class CachedAd {
    private String adId;
    private String creativeId;
    private String templateUrl;
    private String dataUrl;
    private String meta;
    private Long expiredTime;
    private long updateTime;

    public String getAdId() {
        return adId;
    }

    public CachedAd setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public CachedAd setCreativeId(String creativeId) {
        this.creativeId = creativeId;
        return this;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public CachedAd setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
        return this;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public CachedAd setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
        return this;
    }

    public String getMeta() {
        return meta;
    }

    public CachedAd setMeta(String meta) {
        this.meta = meta;
        return this;
    }

    public Long getExpiredTime() {
        return expiredTime;
    }

    public CachedAd setExpiredTime(Long expiredTime) {
        this.expiredTime = expiredTime;
        return this;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public CachedAd setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }
}
