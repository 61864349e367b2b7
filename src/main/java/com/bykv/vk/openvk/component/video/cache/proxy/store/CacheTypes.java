package com.bykv.vk.openvk.component.video.cache.proxy.store;

/**
 * The two caches: 0 = the network video cache, 1 = the local (sd card) one.
 */
public final class CacheTypes {
    private CacheTypes() {
    }

    public static int typeOf(boolean sdCard) {
        return sdCard ? 1 : 0;
    }
}
