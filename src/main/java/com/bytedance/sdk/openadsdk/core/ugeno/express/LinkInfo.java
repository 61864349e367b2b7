package com.bytedance.sdk.openadsdk.core.ugeno.express;

/**
 * A link or template resource of an ad: id, type, URL with its md5, title and name, and the deep
 * link it opens.
 */
public class LinkInfo {
    private String id;
    private String type;
    private String url;
    private String md5;
    private String title;
    private String name;
    private String deepLinkUrl;

    /** A template to fetch: its URL, the id it is kept under and its version (as its md5). */
    public static LinkInfo of(String url, String id, String md5) {
        LinkInfo info = new LinkInfo();
        info.url = url;
        info.id = id;
        info.md5 = md5;
        return info;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }
}
