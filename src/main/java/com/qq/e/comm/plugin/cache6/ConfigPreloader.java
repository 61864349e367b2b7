/*
 * Copies an ad's configuration into the shared preferences cache, then starts follow-up work.
 * preloadConfig tracks the ad and queues a chain of integer entries on one ConfigCache.Editor. It
 * adds ad-type-specific entries and default string entries through addDefaultEntries, then applies
 * them all together. Afterwards it lets NetworkSelector report, asks RemoteConfig to fetch, and
 * sets the DlSettings fields from a lookup in the ad's own data.
 */
package com.qq.e.comm.plugin.cache6;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.JsonWrapper;
import com.qq.e.comm.plugin.charset.Constants;
import com.qq.e.comm.plugin.config3.RemoteConfig;
import com.qq.e.comm.plugin.download.DlSettings;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsConfig;
import com.qq.e.comm.plugin.network2.NetworkSelector;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.ActionTracker;

import java.util.Map;

public class ConfigPreloader {

    /**
     * Queues four tag entries, the first two also under their EdgeAnalyticsConfig cache-key form,
     * then one string entry for each configured key delay; nothing is written until the caller
     * applies the editor.
     */
    private static ConfigCache.Editor addDefaultEntries(ConfigCache.Editor editor, AdRecord ad, String source) {
        addEntry(editor, ad, source, decrypt_string.decrypt(new int[]{7048, 237, 233, 248, 233, 251, 235}),
                decrypt_string.decrypt(new int[]{34319}), true);
        addEntry(editor, ad, source, decrypt_string.decrypt(new int[]{54929, 244, 240, 225, 240, 229, 242}),
                decrypt_string.decrypt(new int[]{25167}), true);
        addEntry(editor, ad, source, decrypt_string.decrypt(new int[]{53787, 126, 122, 107, 120, 125, 124}),
                decrypt_string.decrypt(new int[]{9350}), false);
        addEntry(editor, ad, source, decrypt_string.decrypt(new int[]{59792, 245, 241, 224, 243, 246, 247, 162}),
                decrypt_string.decrypt(new int[]{22485}), false);

        // 值为 1 使用固定标签，为 2 使用来源，其他跳过
        for (Map.Entry<String, Integer> entry : EdgeAnalyticsConfig.getKeyDelays().entrySet()){
            int strategyType = entry.getValue();
            String traceId;
            if (strategyType==1){
                traceId = decrypt_string.decrypt(new int[]{20157, 252, 237, 237});
            } else if (strategyType==2){
                traceId = source;
            } else{
                continue;
            }
            // The chosen tag or source goes in as the filter, so it replaces the position id in
            // the stored key, while the cache-key form of the entry's key serves as the tag.
            editor.putString(ad, traceId, EdgeAnalyticsConfig.toCacheKey(entry.getKey()), decrypt_string.decrypt(new int[]{48928}));
        }
        return editor;
    }

    /**
     * Passes source as the filter, so stored keys pair the tag with the loader name instead of the
     * position id. With addSpecific, the same value is also stored under the tag's cache-key form.
     */
    private static ConfigCache.Editor addEntry(ConfigCache.Editor editor, AdRecord ad, String source, String traceId1,
                                               String defaultValue, boolean addSpecific) {
        editor.putString(ad, source, traceId1, defaultValue);
        if (addSpecific) {
            editor.putString(ad, source, EdgeAnalyticsConfig.toCacheKey(traceId1), defaultValue);
        }
        return editor;
    }

    /**
     * 把广告实例的配置保存到缓存
     * @param adRecord
     */
    public static void preloadConfig(AdRecord adRecord) {
        ActionTracker.getInstance().track(adRecord);
        // The loader's name serves as the key for several entries below, replacing the position id
        // in their stored keys.
        String source = adRecord.getAdLoader().getName();
        // Each call in the chain checks its own statistics id and may store, remove or skip, so
        // one entry with a low id does not stop the others.
        ConfigCache.Editor editor = ConfigCache.newEditor()
                .putIntForKeyWithCallback(adRecord, decrypt_string.decrypt(new int[]{46255, 238, 255, 255}),
                        decrypt_string.decrypt(new int[]{32354, 14, 3, 16, 5, 7, 7}), 0, null)
                .putIntForKeyWithCallback(adRecord, decrypt_string.decrypt(new int[]{2785, 160, 177, 177}),
                        decrypt_string.decrypt(new int[]{12597, 69, 64, 92, 65}), 1, null)
                .putIntForKeyWithCallback(adRecord, decrypt_string.decrypt(new int[]{33235, 146, 131, 131}),
                        decrypt_string.decrypt(new int[]{58365, 156, 145, 156, 156, 148}), 1, null)
                .putIntForKeyWithCallback(adRecord, decrypt_string.decrypt(new int[]{51591, 198, 215, 215}),
                        decrypt_string.decrypt(new int[]{29535, 48, 62, 57, 59}), 0, null)
                .putIntForKeyWithCallback(adRecord, decrypt_string.decrypt(new int[]{5334, 151, 134, 134}),
                        decrypt_string.decrypt(new int[]{62728, 103, 105, 106, 108}), 0, null)
                .putIntForKeyWithCallback(adRecord, decrypt_string.decrypt(new int[]{22980, 133, 148, 148}),
                        decrypt_string.decrypt(new int[]{52820, 59, 53, 54, 50, 48}), 0, null)
                .putIntForKeyWithCallback(adRecord, decrypt_string.decrypt(new int[]{20560, 17, 0, 0}),
                        decrypt_string.decrypt(new int[]{12974, 222, 220, 198, 221}), 0, null)
                .putIntForKeyWithCallback(adRecord, decrypt_string.decrypt(new int[]{62528, 1, 16, 16}),
                        decrypt_string.decrypt(new int[]{29455, 122, 123, 123, 108}), 0, null)
                .putIntForKeyWithCallback(adRecord, decrypt_string.decrypt(new int[]{22737, 144, 129, 129}),
                        decrypt_string.decrypt(new int[]{61992, 64, 92, 88, 64}), 0, null)
                .putIntForKeyWithCallback(adRecord, decrypt_string.decrypt(new int[]{60828, 221, 204, 204}),
                        decrypt_string.decrypt(new int[]{62437, 132, 151, 132, 137, 134, 128, 139}), Constants.DEFAULT_FLAG_VALUE,
                        null)
                .putIntForKeyWithCallback(adRecord, source, decrypt_string.decrypt(new int[]{25876, 125, 96, 102, 117, 96, 119, 120}), 0,
                        null)
                .putIntForKeyWithCallback(adRecord, source, decrypt_string.decrypt(new int[]{15521, 209, 201, 194, 200, 211, 192, 196}), 0,
                        null);
        // One tag is shared by the threshold and maximum entries, whose defaults come from
        // Constants.
        String tag = decrypt_string.decrypt(new int[]{43015, 70, 87, 87});
        editor = editor
                .putIntForKey(adRecord, tag, decrypt_string.decrypt(new int[]{7083, 216, 197, 216, 219, 200, 200}), Constants.DEFAULT_THRESHOLD)
                .putIntForKey(adRecord, tag, decrypt_string.decrypt(new int[]{27290, 233, 244, 233, 238, 233}), Constants.DEFAULT_MAX);
        AdType adType = adRecord.getAdLoader();
        // Only these four ad types get the extra entry.
        if (adType == AdType.UNIFIED_INTERSTITIAL || adType == AdType.REWARDVIDEOAD
                || adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN || adType == AdType.FULLSCREEN_VIDEO) {
            editor.putIntForKeyWithCallback(adRecord, decrypt_string.decrypt(new int[]{43443, 242, 227, 227}),
                    decrypt_string.decrypt(new int[]{33440, 198, 212, 208}), 0, null);
        }
        // All queued entries are written with a single apply, before the network report and the
        // remote fetch start.
        addDefaultEntries(editor, adRecord, source).apply();
        NetworkSelector.getInstance().reportIfEnabled(adRecord);
        RemoteConfig.getInstance().fetch();
        String extras = adRecord.getPosId();
        JsonWrapper more = adRecord.getAdDataModel();
        // Runs synchronously inside the getter below, and count changes only when a value was
        // found; for example, id 10002 with value 3 gives 10002 * 10 + 3 = 100023.
        ConfigCache.Callback2<Integer> callback = new ConfigCache.Callback2<Integer>() {
            @Override
            public void onResult(boolean filterChecked, Integer filterId, boolean dataFiltered, Integer data) {
                if (dataFiltered && data != null) {
                    DlSettings.count = filterId * 10 + data;
                }
            }
        };
        // enabled is true when the result is 0: a found value of 0, no value with the default 0,
        // or a low id that is itself 0.
        DlSettings.enabled = ConfigCache.getIntFromSourceWithCallback(decrypt_string.decrypt(new int[]{28080, 212, 220, 220, 221}), extras,
                0, more, callback) == 0;
    }
}
