package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.ItemInfo;

import java.util.List;

/**
 * Reads the per-slot item entries an ad's config carries.
 */
public class AdEventReporter {

    /**
     * The config's item entry with the given level and position; null when there is none.
     */
    public static ItemInfo getItemInfo(Context context, AdItem adItem, int level, int position) {
        AdConfig config = adItem == null ? null : adItem.getBidding();
        List<ItemInfo> items = config == null ? null : config.getRequestParams();
        if (items == null) {
            return null;
        }
        for (ItemInfo item : items) {
            if (item.getLevel() == level && item.getPosition() == position) {
                return item;
            }
        }
        return null;
    }
}
