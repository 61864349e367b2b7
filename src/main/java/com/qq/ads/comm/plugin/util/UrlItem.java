package com.qq.ads.comm.plugin.util;

/** One URL of a cached page entry (cache2.PageCache). */
public class UrlItem {

    public final String url;

    public UrlItem(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
