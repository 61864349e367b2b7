/*
 * Worker that checks, for one ad JSON, whether the offline cache already holds a valid entry. On a
 * hit it only resets the cache timestamp and reports 5000024. On a miss it loads the creative
 * through CacheHelper, drops the old entry and reports the outcome through ResourceCache.
 */
package com.qq.e.comm.plugin.offlinecache;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.CreativeInfo;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;

import org.json.JSONObject;

class CacheLoadTask implements Runnable {
    final ResourceCache cache;
    final JSONObject json;
    final String type;
    final AdType adType;

    /**
     * Packages the arguments that the worker runnable needs.
     */
    CacheLoadTask(ResourceCache cache, JSONObject json, String type, AdType adType) {
        this.cache = cache;
        this.json = json;
        this.type = type;
        this.adType = adType;
    }

    @Override
    public void run() {
        CreativeInfo info = AdRecord.buildCreative(this.json);
        ReportCallback report = new ReportCallback()
                .setPosId(this.type)
                .setAdType(this.adType)
                .setFlag(this.json.optInt(decrypt_string.decrypt(new int[]{5326, 190, 188, 161, 170, 187, 173, 186, 186, 183, 190, 171})))
                .setId(this.json.optString(decrypt_string.decrypt(new int[]{55228, 223, 208})))
                .setAdData(this.json);
        // The entry is looked up by the bizId and adTypeName of the creative built from this same
        // JSON.
        if (ResourceCache.hasValidEntry(this.cache, info.bizId, info.adTypeName)) {
            // A still valid entry exists: reset the timestamp and report the hit.
            ResourceCache.setTimestamp(this.cache, 0L);
            StatReporter.report(5000024, report);
        } else {
            JSONObject localJson = CacheHelper.toJson(info);
            // The start time is taken before the 5000015 report and the load, so sendResult can
            // measure the whole miss path.
            long start = System.currentTimeMillis();
            StatReporter.report(5000015, report);
            int code = CacheHelper.getCode(localJson, 2);
            // The old entry is dropped only after the load returns and before the result is sent.
            ResourceCache.dropEntry(this.cache, info.bizId, info.adTypeName);
            ResourceCache.sendResult(this.cache, start, code, report);
        }

    }
}
