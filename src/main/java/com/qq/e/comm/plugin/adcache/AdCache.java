package com.qq.e.comm.plugin.adcache;

import com.qq.e.comm.plugin.g0.prefetch.AdCacheList;

import org.json.JSONObject;

/**
 * One position's kept ads as AdCache2 drives them: the list (load, merge, write), taking the next
 * ad, swapping a used ad for a new one, and checking what is left.
 */
interface AdCache {

    /** Merges a loaded list into the kept ads; writeIntoDisk also writes them. */
    void onCacheLoaded(AdCacheList newCacheList, boolean writeIntoDisk);

    /** Drops the used ad (traceId) and expired ones; once one is gone the new item (or the pending one) is kept. */
    void refreshItem(String traceId, JSONObject item);

    /** An ad to keep at the next refresh that frees a place. */
    void setPendingItem(JSONObject item);

    boolean hasAvailableItem(boolean edgeAndAssociateEnabled);

    AdCacheList getCacheList();

    void setCacheList(AdCacheList adCacheList, boolean writeIntoDisk);

    void persistItems();

    boolean containsItem(JSONObject item);

    CachedAd next();

    int size();

    /** Keeps the ad in the list at once. */
    void markUsed(JSONObject item);

    /** The most ads the position keeps (the edge setting); 0 when none is set. */
    int getLimit();
}
