package com.vivo.mobilead.util.preprocess;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.CacheConfig;

/**
 * Readies a fetched ad for the loader's material step, which notes its render type in the item's
 * cache config.
 */
public class AdItemPreprocessor {

    /**
     * Gives the item a cache config when it has none (AdItem.setCacheConfig takes null).
     */
    public static void process(AdItem item) {
        if (item != null && item.getCacheConfig() == null) {
            item.setCacheConfig(new CacheConfig());
        }
    }
}
