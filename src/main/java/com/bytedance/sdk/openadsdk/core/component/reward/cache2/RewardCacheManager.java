/*
 * Caches reward ad responses in two persistent DiskCache tiers, with the tier picked per call by a
 * usePrimary flag, and keeps slot configs through a MaterialStore. cacheAd encodes an AdInfo and
 * its validity window into a tier, and parseAd decodes it back and filters it by creative type.
 * getCachedResponse wraps parseAd with a query-interval throttle and an expiry check, then returns
 * a summary JSON. cacheAd, parseAd and the tier update helpers hold the instance lock, and
 * clearCacheFiles wipes both tiers plus matching files in the cache directory.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache2;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bytedance.sdk.component.utils.FileUtils;
import com.bytedance.sdk.component.utils.JsonUtil;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.cache2.DiskCache;
import com.bytedance.sdk.openadsdk.core.cache2.DiskCache.CacheOptions.CacheOptionsBuilder;
import com.bytedance.sdk.openadsdk.core.cache2.DiskCache.CacheOptions.SizeLimit;
import com.bytedance.sdk.openadsdk.core.cache2.DiskCache.CacheOptions.TimeLimit;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.settings2.GlobalConfig;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.helper.StorageUtils;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileFilter;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardCacheManager {

    /**
     * Declared volatile so that the double-checked locking in getInstance never sees a partly
     * built instance.
     */
    private static volatile RewardCacheManager instance;

    private final Context context;
    private final DiskCache primaryCache;
    private final DiskCache secondaryCache;
    private final MaterialStore materialStore;
    /**
     * Starts at 0, so the first getCachedResponse call is not throttled by any realistic interval.
     */
    private long lastUpdateTime; // 最后一次返回缓存数据的时间

    /**
     * 获取单例对象
     */
    public static RewardCacheManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (RewardCacheManager.class) {
                if (instance == null) {
                    instance = new RewardCacheManager(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    private RewardCacheManager(Context context) {
        // Falls back to AppContext when the argument is null. Otherwise it keeps the application
        // context, so the long-lived singleton holds no shorter-lived context.
        this.context = (context == null) ? AppContext.getContext() : context.getApplicationContext();
        this.materialStore = new MaterialStore();

        // 初始化一级缓存
        GlobalConfig.ControlConfig primaryConfig = GlobalConfig.getPrimaryConfig();
        TimeLimit primaryTimeLimit = TimeLimit.of(primaryConfig.getRetryLimit());
        SizeLimit primarySizeLimit = SizeLimit.of(primaryConfig.getLevel());
        // A non-positive configured count is raised to 1. For example, getMaxCount() of 0 gives 1
        // and 5 gives 5. The secondary tier below uses the same floor.
        int primaryMaxCount = primaryConfig.getMaxCount() > 0 ? primaryConfig.getMaxCount() : 1;
        this.primaryCache = new DiskCache(
                new CacheOptionsBuilder()
                        .setName(decrypt_string.decrypt(new int[]{3593, 91, 108, 126, 104, 123, 109}))
                        .setPersistent(true)
                        .setTimeLimit(primaryTimeLimit)
                        .setSizeLimit(primarySizeLimit)
                        .setMaxCount(primaryMaxCount)
                        .build());

        // 初始化二级缓存
        GlobalConfig.ControlConfig secondaryConfig = GlobalConfig.getSecondaryConfig();
        TimeLimit secondaryTimeLimit = TimeLimit.of(secondaryConfig.getRetryLimit());
        SizeLimit secondarySizeLimit = SizeLimit.of(secondaryConfig.getLevel());
        int secondaryMaxCount = secondaryConfig.getMaxCount() > 0 ? secondaryConfig.getMaxCount() : 1;
        this.secondaryCache = new DiskCache(
                new CacheOptionsBuilder()
                        .setName(decrypt_string.decrypt(new int[]{63808, 6, 53, 44, 44}))
                        .setPersistent(true)
                        .setTimeLimit(secondaryTimeLimit)
                        .setSizeLimit(secondarySizeLimit)
                        .setMaxCount(secondaryMaxCount)
                        .build());
    }

    private DiskCache selectCache(boolean usePrimary) {
        return usePrimary ? primaryCache : secondaryCache;
    }

    /**
     * A null adInfo is ignored. A null adSlotConfig throws inside the try and is swallowed, so
     * nothing is cached.
     */
    public synchronized void cacheAd(boolean usePrimary, AdSlotConfig adSlotConfig, AdInfo adInfo, boolean clearOld) {
        if (adInfo == null) {
            return;
        }
        try {
            String slotId = adSlotConfig.getSlotId();
            String json = JsonUtil.encode(adInfo.toJson().toString());
            // 以三小时为一个时间段，再加上广告自身的偏移量
            long expiration = System.currentTimeMillis() / 1000 / 60 / 60 / 3 + AdUtils2.getCacheTimeOffset(adInfo);
            long now = System.currentTimeMillis();
            // The entry keeps the encoded JSON, the save time, and an end time cacheSeconds later;
            // for example, 600 seconds gives now + 600,000 ms.
            DiskCache.CacheEntry entry =
                    new DiskCache.CacheEntry(json, now, now + 1000L * adInfo.getCacheSeconds(), adInfo.getCacheTag());
            entry.extra = adInfo.getCacheExtra();
            selectCache(usePrimary).save(slotId, entry, !clearOld, expiration);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Takes no instance lock, unlike the other tier operations. getCachedResponse calls it for
     * expired entries.
     */
    public void removeMaterial(boolean usePrimary, String key) {
        selectCache(usePrimary).remove(key);
    }

    public synchronized void removeAdData(boolean usePrimary, String key) {
        selectCache(usePrimary).evict(key);
    }

    public synchronized void clearAdData(boolean usePrimary, String key) {
        selectCache(usePrimary).disableAll(key);
    }

    public synchronized boolean hasCachedData(boolean usePrimary, final String valuesInfo) {
        return selectCache(usePrimary).contains(valuesInfo);
    }

    /**
     * Ignores an empty key or value. Otherwise the pair and addNext go to setGroupEnabled on the
     * chosen tier.
     */
    public synchronized void saveData(boolean usePrimary, final String key, final String value, boolean addNext) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        selectCache(usePrimary).setGroupEnabled(key, value, addNext);
    }

    public synchronized void saveMaterial(boolean usePrimary, final String key, final String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        selectCache(usePrimary).removeGroup(key, value);
    }

    /**
     * Clears both DiskCache tiers first. It then deletes files from the app cache directory whose
     * names contain the decoded marker.
     */
    public void clearCacheFiles() {
        // 清除一级缓存
        primaryCache.clear();
        // 清除二级缓存
        secondaryCache.clear();

        // 清除缓存目录中名称匹配的文件
        final String storageState = StorageUtils.getExternalStorageState();
        File targetCacheDir;
        // Uses the external cache dir when the state equals the decoded value or external storage
        // is not removable, as long as getExternalCacheDir is non-null. In every other case it
        // uses the internal cache dir.
        if (decrypt_string.decrypt(new int[]{40534, 59, 57, 35, 56, 34, 51, 50}).equals(storageState)
                || !Environment.isExternalStorageRemovable()) {
            // 外部子存储
            if (context.getExternalCacheDir() != null) {
                targetCacheDir = context.getExternalCacheDir();
            } else {
                // 内部
                targetCacheDir = context.getCacheDir();
            }
        } else {
            // 内部
            targetCacheDir = context.getCacheDir();
        }
        if (targetCacheDir != null && targetCacheDir.exists() && targetCacheDir.isDirectory()) {
            File[] files = targetCacheDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    if (file != null) {
                        String name = file.getName();
                        return name.contains(decrypt_string.decrypt(new int[]{38272, 242, 229, 247, 225, 242, 228,
                                223, 246, 233, 228, 229, 239, 223, 227, 225, 227, 232, 229}));
                    }
                    return false;
                }
            });
            // listFiles can return null. Each delete is wrapped on its own, so one failure does
            // not stop the rest.
            if (files != null && files.length > 0) {
                for (File f : files) {
                    try {
                        FileUtils.delete(f);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    /**
     * Gives one of three results. The first is a decoded skip marker when throttled or expired.
     * The second is the summary JSON for a valid cached ad. The third is a different decoded
     * marker when nothing usable is cached or the JSON cannot be built.
     */
    public String getCachedResponse(boolean usePrimary, String key) {
        long mExpired = AppContext.getSettings().getCacheQueryInterval(key);
        String skipResult = decrypt_string.decrypt(new int[]{44854, 7});
        // For example, with an interval of 5000 ms and a success 2000 ms ago, 2000 < 5000, so the
        // skip marker returns without touching the cache. A non-positive interval turns the
        // throttle off.
        if (mExpired > 0 && System.currentTimeMillis() - lastUpdateTime < mExpired) {
            return skipResult;
        }
        AdInfo adInfo = parseAd(usePrimary, key);
        if (adInfo != null) {
            long mBeginTime = adInfo.getCacheStartTime();
            long mExpire = adInfo.getCacheValidTime();
            // Uses the ad's own start plus validity. For example, start 1,000,000 and validity
            // 60,000 expire once now passes 1,060,000, and the entry is removed before returning.
            if (mBeginTime + mExpire < System.currentTimeMillis()) {
                // cashed data, but expired
                removeMaterial(usePrimary, key);
                return skipResult;
            }
            JSONObject result = buildCacheJson(adInfo);
            if (result != null) {
                // Only a successful build moves lastUpdateTime, which starts the next throttle
                // window.
                lastUpdateTime = System.currentTimeMillis();
                return result.toString();
            }
        }
        return decrypt_string.decrypt(new int[]{3343, 63});
    }

    /**
     * Copies report fields and cache timing into a flat JSONObject under decoded keys. It returns
     * null if any put throws JSONException.
     */
    private JSONObject buildCacheJson(AdInfo adInfo) {
        try {
            JSONObject result = new JSONObject();
            result.put(decrypt_string.decrypt(new int[]{44208, 194, 213, 193, 239, 217, 212}), adInfo.getReportId());
            result.put(decrypt_string.decrypt(new int[]{47457, 0, 8, 5}), Long.valueOf(adInfo.getReportValue()));
            result.put(decrypt_string.decrypt(new int[]{3479, 244, 254, 243}), Long.valueOf(adInfo.getReportSize()));
            result.put(decrypt_string.decrypt(new int[]{54129, 1, 3, 24, 18, 20}), adInfo.getReportState());
            result.put(decrypt_string.decrypt(new int[]{5810, 223, 211, 198, 215, 192, 219, 211, 222, 237, 217, 215,
                    203}), adInfo.getReportFlag());
            result.put(decrypt_string.decrypt(new int[]{52385, 210, 254, 210, 196, 207, 197, 254, 213, 210}),
                    adInfo.getCacheValidTime());
            result.put(decrypt_string.decrypt(new int[]{54095, 44, 46, 44, 39, 42, 16, 59, 38, 34, 42}),
                    adInfo.getCacheStartTime());
            result.put(decrypt_string.decrypt(new int[]{38192, 85, 72, 68}), adInfo.getReportType());
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveMaterialEntry(final AdSlotConfig adSlotConfig, String key) {
        materialStore.saveMaterial(key, adSlotConfig);
    }


    public AdSlotConfig getMaterial(String key) {
        return materialStore.getMaterial(key);
    }


    /**
     * Guards only against an empty key. MaterialStore itself rejects a null config.
     */
    public void saveMaterialIfAbsent(AdSlotConfig adSlotConfig, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        saveMaterialEntry(adSlotConfig, key);
    }

    /**
     * Reads the entry under the lock and reverses cacheAd's JsonUtil.encode with decode. It then
     * parses an AdInfo and stamps it with the from-cache flag, load source 101, and the entry's
     * tag and extra.
     */
    public AdInfo parseAd(boolean usePrimary, final String requestKey) {
        synchronized (this) {
            DiskCache.CacheEntry entry = selectCache(usePrimary).get(requestKey);
            if (entry == null) {
                return null;
            } else {
                final String entryStr = entry.content;
                final String tmpStr = JsonUtil.decode(entryStr);
                try {
                    final AdInfo adInfo = AdModelParser.parse(new JSONObject(tmpStr));
                    if (adInfo == null) {
                        return null;
                    }
                    adInfo.setFromCache(true);
                    adInfo.setLoadSource(101);
                    adInfo.setCacheTag(entry.tag);
                    adInfo.setCacheExtra(entry.extra);

                    // A non-clickable ad is kept only if LiveMetricsReporter.canReport accepts it
                    // or it has video info. A clickable ad is dropped when the request key ends
                    // with the decoded suffix.
                    if (!AdTypeHelper.isAdClickable(adInfo)) {
                        if (LiveMetricsReporter.canReport(adInfo)) {
                            return adInfo;
                        } else {
                            VideoInfo video = AdSettings2.getVideoInfo(adInfo);
                            if (video == null) {
                                // 当前不是视频创意时直接返回
                                return null;
                            }
                        }
                    } else if (!TextUtils.isEmpty(requestKey)
                            && requestKey.endsWith(decrypt_string.decrypt(new int[]{37680, 81, 87, 81, 89, 94}))) {
                        return null;
                    }
                    return adInfo;
                } catch (Throwable ignored) {
                }
            }
        }

        return null;
    }


    public long getCacheLimit() {
        return 10500000;
    }

}
