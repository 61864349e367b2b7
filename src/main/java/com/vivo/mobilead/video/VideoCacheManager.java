package com.vivo.mobilead.video;

/**
 * The local proxy the SDK's videos play through when video caching is on: it keeps what was
 * played for the next time and preloads ahead. None is registered until the SDK's set-up does.
 */
public class VideoCacheManager {
    private static final VideoCacheManager INSTANCE = new VideoCacheManager();
    private static volatile Proxy proxy;

    public interface Proxy {
        /** The local address that plays url, keeping cacheLevel's share of it. */
        String getProxyUrl(String url, int cacheLevel);

        void stopPreload(String url);
    }

    private VideoCacheManager() {
    }

    public static VideoCacheManager getInstance() {
        return INSTANCE;
    }

    public static Proxy getProxy() {
        return proxy;
    }

    public static void setProxy(Proxy videoProxy) {
        proxy = videoProxy;
    }

    /** Stops loading ahead the video at url (it no longer plays). */
    public void stopPreload(String url) {
        Proxy current = proxy;
        if (current != null && url != null) {
            current.stopPreload(url);
        }
    }
}
