package com.vivo.mobilead.manager;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;

/**
 * Which ads get their assets fetched ahead of the show: those whose config asks for preloading.
 */
public class AdPreloadManager {
    private static final AdPreloadManager instance = new AdPreloadManager();

    private AdPreloadManager() {
    }

    public static AdPreloadManager getInstance() {
        return instance;
    }

    public boolean shouldPreload(AdItem adItem) {
        AdConfig config = adItem == null ? null : adItem.getBidding();
        return config != null && config.isPreload();
    }
}
