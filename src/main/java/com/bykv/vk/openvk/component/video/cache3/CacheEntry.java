package com.bykv.vk.openvk.component.video.cache3;

/**
 * What is known about one cached video: its key, mime type, total length, cache type (0 network,
 * 1 local) and a JSON of the request and response headers it came from.
 */
public class CacheEntry {
    public final String key;
    public final String value;
    public final int totalLength;
    public final int type;
    public final String extra;

    public CacheEntry(String key, String value, int totalLength, int type, String extra) {
        this.key = key;
        this.value = value;
        this.totalLength = totalLength;
        this.type = type;
        this.extra = extra;
    }
}
