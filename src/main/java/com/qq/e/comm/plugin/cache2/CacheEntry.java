/*
 * Holds one cached record keyed by a page URL: a thread-safe list of URL items, a lifetime in
 * seconds, a save time in milliseconds and a status code. It can also flatten the item list into
 * plain strings for callers.
 */
package com.qq.e.comm.plugin.cache2;

public class CacheEntry {
    public java.lang.String url;

    public java.util.concurrent.CopyOnWriteArrayList<com.qq.ads.comm.plugin.util.UrlItem> urls;

    /**
     * Lifetime in seconds; PageCache multiplies it by 1000 before comparing it with the
     * millisecond timestamp.
     */
    public long maxAge;

    public long timestamp;

    public int status;

    /**
     * Builds a new list on each call, so callers may change it freely; a null or empty urls list
     * yields an empty list, never null.
     */
    public java.util.List<java.lang.String> getUrlStrings() {
        java.util.List<java.lang.String> result = new java.util.ArrayList<>();
        if (urls != null && urls.size() > 0) {
            for (com.qq.ads.comm.plugin.util.UrlItem entry : urls) {
                result.add(entry.url);
            }
        }
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        return com.common.decrypt_string.decrypt(new int[]{57126, 98, 72, 85, 101, 71, 69, 78, 67, 105, 68, 76, 93, 78, 73, 85, 82, 27, 1}) + url + "'" + com.common.decrypt_string.decrypt(new int[]{6311, 139, 135, 206, 215, 235, 206, 212, 211, 154}) + urls + com.common.decrypt_string.decrypt(new int[]{13745, 157, 145, 197, 197, 221, 140}) + maxAge + com.common.decrypt_string.decrypt(new int[]{25712, 92, 80, 5, 0, 20, 17, 4, 21, 36, 25, 29, 21, 77}) + timestamp + com.common.decrypt_string.decrypt(new int[]{21708, 224, 236, 170, 190, 163, 161, 241}) + status + '}';
    }
}
