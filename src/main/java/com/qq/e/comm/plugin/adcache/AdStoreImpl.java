package com.qq.e.comm.plugin.adcache;

import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsConfig;
import com.qq.e.comm.plugin.request.AdType;

import org.json.JSONObject;

/**
 * The kept ads of a position in arrival order: the oldest still available ad is handed out first,
 * a new ad joins at the end.
 */
class AdStoreImpl extends AbstractAdCache {

    private final AdType adType;

    AdStoreImpl(String posId, AdType adType) {
        super(posId, adType);
        this.adType = adType;
    }

    @Override
    public JSONObject selectItem() {
        for (JSONObject item : items) {
            if (isItemAvailable(item, false)) {
                return item;
            }
        }
        return null;
    }

    @Override
    protected boolean consumeItem(JSONObject item) {
        return items.remove(item);
    }

    @Override
    public void markUsed(JSONObject item) {
        if (item != null && !items.contains(item)) {
            items.add(item);
        }
    }

    @Override
    public int getLimit() {
        return EdgeAnalyticsConfig.getMaxCount(adType);
    }
}
