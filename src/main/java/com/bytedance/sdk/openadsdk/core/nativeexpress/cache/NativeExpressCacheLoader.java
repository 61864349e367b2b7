/*
 * Keeps a size-bounded cache of template entries, filled either from data handed in by the caller
 * or by downloading the template address, and read back by key. preload builds a key from bid and
 * the request id and passes the work to a background task. On that task, refreshCache decides
 * whether to keep the current entry, overwrite it or fetch one over the network. Each write goes
 * through NativeExpressCache.saveInfo and is followed by trimCache, which drops the entries with
 * the oldest update times once the configured limit is passed. getCachedContent stamps each entry
 * it returns with the current time, which keeps entries in use out of trimming.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.callback.DownloadListener2;
import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.download.cache.UrlLoader;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.network.AdLoadManager;
import com.bytedance.sdk.openadsdk.core.settings2.AdRequestInfo;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板缓存加载器
 *
 * 功能：
 * 1. 异步刷新模板缓存
 * 2. 使用 UrlLoader 从网络拉取模板数据
 * 3. 提供缓存读取和裁剪接口
 */
public class NativeExpressCacheLoader {

    /**
     * volatile makes the fully built object visible to every thread once assigned, which the
     * unlocked first check in getInstance relies on.
     */
    private static volatile NativeExpressCacheLoader instance;

    public static NativeExpressCacheLoader getInstance() {
        if (instance == null) {
            // The check is repeated under the class lock so two threads that both saw null still
            // create only one instance.
            synchronized (NativeExpressCacheLoader.class) {
                if (instance == null) {
                    instance = new NativeExpressCacheLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 异步刷新模板缓存
     *
     * @param adRequestInfo 模板信息
     * @param url 为空时可能改用 AdSdkManager 的默认值
     * @param bid 缓存键前缀
     */
    public void preload(AdRequestInfo adRequestInfo, String url, String bid) {
        if (adRequestInfo == null) {
            return;
        }

        // A request without an id is logged and dropped, since the id is part of the cache key.
        if (TextUtils.isEmpty(adRequestInfo.getIdValue())) {
            LogUtils.error(decrypt_string.decrypt(new int[]{35898, 111, 125, 110, 95, 87, 74, 86, 91, 78, 95, 119, 91, 84, 91, 93, 95, 72}), decrypt_string.decrypt(new int[]{27080, 187, 169, 190, 173, 232, 189, 175, 173, 166, 232, 188, 173, 165, 184, 164, 169, 188, 173, 232, 173, 186, 186, 167, 186, 232, 242, 232, 188, 165, 184, 129, 172, 232, 161, 187, 232, 173, 165, 184, 188, 177}));
            return;
        }

        final String cacheKey = bid + decrypt_string.decrypt(new int[]{52775, 120}) + adRequestInfo.getIdValue();
        final String intercept = adRequestInfo.getUrlValue();
        final String meta = adRequestInfo.getLabelValue();
        final String data = adRequestInfo.getTypeValue();
        // The AdSdkManager default replaces url only when url is empty and bid equals one fixed
        // literal; otherwise url passes through, even when empty. bid.equals runs only when url is
        // empty, so a null bid throws only in that case.
        final String url1 = TextUtils.isEmpty(url) && bid.equals(decrypt_string.decrypt(new int[]{47945, 40, 45})) ? AdSdkManager.getInstance().getDefaultUrl() : url;

        // The lookup, any save and any download all run off the calling thread; the call passes 10
        // to TaskExecutor.execute together with the task.
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{5890, 113, 99, 116, 103, 87, 69, 103, 108, 86, 103, 111, 114, 110, 99, 118, 103})) {
            @Override
            public void run() {
                refreshCache(cacheKey, intercept, meta, data, url1);
            }
        }, 10);
    }

    /**
     * 刷新模板缓存：已有缓存时仅在带数据时覆盖；无缓存时无数据则从网络拉取，有数据则直接保存
     */
    private void refreshCache(String cacheKey, String intercept, String meta, String data, String bid) {
        // The lookup needs both key and meta; with an empty meta it yields null, so the no-cache
        // branch below is taken.
        CachedAd cachedAd = getCachedAd(cacheKey, meta);

        if (cachedAd != null) {
            // An existing entry is replaced only when both new data and a creative id are present;
            // otherwise it stays as is and nothing is fetched.
            if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(meta)) {
                saveAd(intercept, meta, bid, data, cacheKey);
            }
        } else {
            if (TextUtils.isEmpty(data)) {
                // The value received here as bid is the address chosen in preload and ends up
                // stored through setMeta. No callback is passed, so a failed download leaves only
                // a missing entry behind.
                fetchTemplate(intercept, cacheKey, meta, bid, null);
            } else {
                saveAd(intercept, meta, bid, data, cacheKey);
            }
        }
    }

    /**
     * 从网络拉取模板数据并写入缓存
     *
     * @param intercept 请求地址
     * @param cacheKey 缓存键
     * @param callback 加载回调，可为 null
     */
    private void fetchTemplate(String intercept, final String cacheKey,
                               final String meta, String url,
                               final LoadCallback callback) {
        // Address, key and creative id are all required; if any is missing, error code 1 is
        // reported before a request is made.
        if (TextUtils.isEmpty(intercept) || TextUtils.isEmpty(cacheKey) || TextUtils.isEmpty(meta)) {
            if (callback != null) {
                callback.onError(1, decrypt_string.decrypt(new int[]{1602, 54, 39, 47, 50, 46, 35, 54, 39, 98, 55, 48, 46, 98, 45, 48, 98, 43, 38, 98, 98, 45, 48, 98, 47, 38, 119, 98, 43, 49, 98, 39, 47, 50, 54, 59}), decrypt_string.decrypt(new int[]{56652, 34, 41, 56}));
            }
            return;
        }

        UrlLoader urlLoader = AdLoadManager.getInstance().getNetClient().newRequestBuilder();
        urlLoader.setUrl(intercept);

        // enqueue returns at once; the listener methods run when the request completes.
        urlLoader.enqueue(new DownloadListener2() {
            @Override
            public void onResponse(BaseRequest baseRequest, DownloadResponse downloadResponse) {
                // A null response ends handling without any callback, so the caller hears neither
                // success nor error.
                if (downloadResponse == null) {
                    return;
                }

                if (downloadResponse.isSuccess()) {
                    String body = downloadResponse.getBody();
                    if (!TextUtils.isEmpty(body)) {
                        CachedAd cachedAd = new CachedAd()
                                .setAdId(cacheKey)
                                .setCreativeId(meta)
                                .setTemplateUrl(intercept)
                                .setMeta(url)
                                .setDataUrl(body)
                                .setUpdateTime(System.currentTimeMillis());
                        // The entry is saved and the cache trimmed before the body is parsed. A
                        // body that is not valid JSON therefore stays cached even though the
                        // callback gets error 2.
                        NativeExpressCache.getInstance().saveInfo(cachedAd, false);

                        trimCache();

                        if (callback != null) {
                            try {
                                JSONObject request = new JSONObject(body);
                                callback.onSuccess(request, decrypt_string.decrypt(new int[]{50226, 92, 87, 70}));
                            } catch (JSONException e) {
                                callback.onError(2, decrypt_string.decrypt(new int[]{19474, 98, 115, 96, 97, 119, 50, 120, 97, 125, 124, 50, 119, 106, 113, 119, 98, 102, 123, 125, 124, 50, 118, 115, 102, 115, 50, 123, 97}) + body, decrypt_string.decrypt(new int[]{50226, 92, 87, 70}));
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(3, decrypt_string.decrypt(new int[]{47512, 246, 253, 236, 184, 252, 249, 236, 249, 184, 241, 235, 184, 246, 237, 244, 244}), decrypt_string.decrypt(new int[]{50226, 92, 87, 70}));
                        }
                    }
                } else {
                    if (callback != null) {
                        // The text reported with code 3 has the response code and message
                        // appended.
                        callback.onError(3, decrypt_string.decrypt(new int[]{38249, 7, 12, 29, 73, 10, 6, 13, 12, 73, 12, 27, 27, 6, 27, 73, 10, 6, 13, 12, 73, 0, 26, 73}) + downloadResponse.getCode() + decrypt_string.decrypt(new int[]{33307, 59, 118, 126, 104, 104, 122, 124, 126, 59, 114, 104, 59}) + downloadResponse.getMessage(), decrypt_string.decrypt(new int[]{50226, 92, 87, 70}));
                    }
                }
            }

            @Override
            public void onFailure(BaseRequest baseRequest, IOException e) {
                if (callback != null) {
                    callback.onError(3, decrypt_string.decrypt(new int[]{63558, 40, 35, 50, 102, 35, 52, 52, 41, 52, 102}) + e.getMessage(), decrypt_string.decrypt(new int[]{19106, 204, 199, 214}));
                }
            }
        });
    }

    /**
     * 按键获取缓存项集合，键为空时返回 null
     */
    public Set<CachedAd> getCachedAds(String z) {
        // An empty or null key gives null rather than an empty set, so callers must check for
        // null.
        if (TextUtils.isEmpty(z)) {
            return null;
        }
        return NativeExpressCache.getInstance().getInfosByKey(z);
    }

    /**
     * 获取单个缓存项的内容，并异步刷新其更新时间
     */
    public String getCachedContent(String intercept, String bid, String meta) {
        // The key joins intercept, a fixed separator and bid in that order; a null part becomes
        // the text null through concatenation.
        final String key = intercept + decrypt_string.decrypt(new int[]{56541, 130}) + bid;
        CachedAd cachedAd = getCachedAd(key, meta);
        if (cachedAd != null) {
            // Touching the entry before returning it gives it the newest time, which moves it to
            // the end of trimCache's oldest-first order.
            persistAd(cachedAd);
            return cachedAd.getDataUrl();
        }
        return null;
    }

    /**
     * 获取单个缓存项
     *
     * @param cacheKey 缓存键
     * @return 缓存项，没有则返回 null
     */
    private CachedAd getCachedAd(String cacheKey, String metaId) {
        if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(metaId)) {
            return NativeExpressCache.getInstance().getCachedInfo(cacheKey, metaId);
        }
        return null;
    }

    /**
     * 保存缓存项并裁剪缓存
     */
    private void saveAd(String intercept, String meta, String bid, String d, String cacheKey) {
        CachedAd cachedAd = new CachedAd();
        // bid is stored through setMeta and d through setDataUrl, matching how fetchTemplate
        // stores its address and downloaded body.
        cachedAd.setTemplateUrl(intercept).setMeta(bid).setDataUrl(d).setCreativeId(meta).setAdId(cacheKey).setUpdateTime(System.currentTimeMillis());
        NativeExpressCache.getInstance().saveInfo(cachedAd, false);
        // The entry just saved carries the newest time, so it is among the last to be trimmed.
        trimCache();
    }

    /**
     * 更新缓存项时间并异步写回
     */
    private void persistAd(final CachedAd cachedAd) {
        // The time changes on the shared object at once, while the write-back runs later with the
        // flag true; new entries are saved with false.
        cachedAd.setUpdateTime(System.currentTimeMillis());
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{37228, 25, 28, 8, 13, 24, 9, 56, 1, 28, 0, 56, 5, 1, 9})) {

            @Override
            public void run() {
                NativeExpressCache.getInstance().saveInfo(cachedAd, true);
            }
        }, 10);

    }

    /**
     * 修剪缓存：超过上限时按更新时间从旧到新移除，直到剩余约上限的 75%
     */
    private void trimCache() {
        int cacheLimit = AppContext.getSettings().getTemplateCacheLimit();
        if (cacheLimit <= 0) {
            // Any value of zero or below falls back to 100.
            cacheLimit = 100; // 未配置时默认上限 100 条
        }

        List<CachedAd> allInfos = NativeExpressCache.getInstance().getAllInfos();
        // Nothing is trimmed while the count is at or below the limit, for example 100 entries
        // against a limit of 100. The debug log records the limit and the count, with zero for a
        // null list.
        if (allInfos == null || allInfos.isEmpty() || cacheLimit >= allInfos.size()) {
            LogUtils.debug(decrypt_string.decrypt(new int[]{58381, 88, 74, 89, 104, 96, 125, 97, 108, 121, 104, 64, 108, 99, 108, 106, 104, 127}), new StringBuilder().append(decrypt_string.decrypt(new int[]{2326, 115, 120, 114, 54, 114, 121, 85, 126, 115, 117, 125, 87, 120, 114, 82, 115, 122, 115, 98, 115, 66, 119, 101, 125, 54, 123, 119, 110, 66, 102, 122, 85, 120, 98, 58, 122, 121, 117, 119, 122, 54, 101, 127, 108, 115})).append(cacheLimit).append(decrypt_string.decrypt(new int[]{214, 250, 246, 152, 163, 187, 180, 179, 164, 246, 185, 176, 246, 162, 179, 187, 166, 186, 183, 162, 179, 165, 246, 181, 163, 164, 164, 179, 184, 162, 186, 175, 246, 165, 162, 185, 164, 179, 178})).append(allInfos != null ? allInfos.size() : 0).toString());
            return;
        }

        // The excess is measured against three quarters of the limit. With a limit of 100 and 130
        // entries, (int)(130 - 75.0f) gives 55 to remove, leaving 75.
        int maxCount = (int) (allInfos.size() - cacheLimit * 0.75f);
        if (maxCount <= 0) {
            return;
        }

        // 按更新时间排序
        List<CachedAd> sorted = new ArrayList<>(allInfos);
        // Sorting a copy leaves the list from getAllInfos untouched. Long.compare puts the
        // smallest update time first, and Collections.sort is stable, so entries with equal times
        // keep their order from that list.
        Collections.sort(sorted, new Comparator<CachedAd>() {
            @Override
            public int compare(CachedAd a, CachedAd b) {
                // Entries with the same update time are all kept, in their original order.
                return Long.compare(a.getUpdateTime(), b.getUpdateTime());
            }
        });

        int count = 0;
        HashSet<String> hashSet = new HashSet<>();

        for (CachedAd value : sorted) {
            // The loop continues instead of breaking, so it walks the whole list but picks only the
            // maxCount oldest entries. The count is bumped before the null check, so a null value
            // still uses up one slot.
            if (count >= maxCount) {
                continue;
            }
            count++;
            if (null == value) {
                continue;
            }
            // Ids are collected in a set, so entries that share an id count separately but yield
            // one key. The set can therefore hold fewer than maxCount ids.
            hashSet.add(value.getAdId());
        }
        removeAds(hashSet);

    }


    public void removeAds(Set<String> hashSet) {
        try {
            // Any Throwable from removal is caught and only logged at debug level, so a failed
            // trim never reaches callers of trimCache.
            NativeExpressCache.getInstance().removeInfos(hashSet);
        } catch (Throwable e) {
            LogUtils.debug(decrypt_string.decrypt(new int[]{41966, 187, 169, 186, 139, 131, 158, 130, 143, 154, 139, 163, 143, 128, 143, 137, 139, 156}), e.getMessage());
        }
    }

    /**
     * 加载回调接口
     */
    public interface LoadCallback {
        /**
         * 加载成功
         * @param request 返回的 JSON
         */
        void onSuccess(JSONObject request, String bid);

        /**
         * 加载失败
         * @param code 错误码
         * @param message 错误信息
         */
        void onError(int code, String message, String bid);
    }
}
