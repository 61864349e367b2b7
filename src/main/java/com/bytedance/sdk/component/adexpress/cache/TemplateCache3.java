/*
 * Singleton front end over TemplateCache2 that saves, looks up, refreshes and trims template
 * records. A save either builds a KeyValueItem straight from the supplied fields or, when no
 * record exists and the pack key or version is missing, downloads JSON from the url through the
 * config's UrlLoader and builds the record from its fields. Every insert stamps the current time
 * and then trims the store, deleting the oldest records once the count passes the configured
 * limit. After a save, TemplateCache reloads when TemplateCacheFacade reports nothing loaded or
 * TemplateCacheStore matches the md5. saveTemplate hands its work to AnimationScheduler, while
 * saveTemplateWithCallback runs on the caller's thread and reports through Callback2.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.image.AnimationScheduler;
import com.bytedance.sdk.component.adexpress.template.config.TemplateConfig;
import com.bytedance.sdk.component.adexpress.template.config.TemplateConfigManager;
import com.bytedance.sdk.component.adexpress.model.KeyValueItem;
import com.bytedance.sdk.component.adexpress.model.TemplateData;
import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.cache.UrlLoader;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 缓存流程管理：
 * 1、缓存保存
 * 2、缓存获取
 * 3、缓存更新
 * 4、缓存清理
 */
public class TemplateCache3 {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed object.
     */
    private static volatile TemplateCache3 instance;

    private AtomicBoolean trimming = new AtomicBoolean(false);

    /**
     * Checks once without the lock for the common case, then again inside the class lock so that
     * two racing first callers still create only one instance.
     */
    public static TemplateCache3 getInstance() {
        if (instance == null) {
            synchronized (TemplateCache3.class) {
                if (instance == null) {
                    instance = new TemplateCache3();
                }
            }
        }
        return instance;
    }

    private TemplateCache3() {

    }

    /**
     * A null or empty id returns null without querying TemplateCache2; any other id is passed
     * through unchanged.
     */
    public KeyValueItem getTemplate(String tmpId) {
        if (TextUtils.isEmpty(tmpId)) {
            return null;
        }

        TemplateCache2 templateCache2 = TemplateCache2.getInstance();
        return templateCache2.getTemplate(tmpId);
    }

    /**
     * Unlike getTemplate, the key is not checked here, so null or empty keys reach TemplateCache2
     * as they are.
     */
    public Set<KeyValueItem> getTemplates(String key) {
        TemplateCache2 templateCache2 = TemplateCache2.getInstance();
        return templateCache2.queryTemplatesByKey(key);
    }


    /**
     * Keeps the store below its limit by dropping the oldest records. With a limit of 100 and 130
     * records, it deletes (int)(130 - 75) = 55 records and keeps 75. With 100 or fewer records,
     * nothing is deleted. If there is no config, it returns without trimming.
     */
    private void trimCache() {
        if (TemplateConfigManager.getInstance().getConfig() == null) {
            return;
        }
        int singleLimit = TemplateConfigManager.getInstance().getConfig().getCacheLimit();
        // A zero or negative configured limit falls back to 100.
        if (singleLimit <= 0) {
            singleLimit = 100;
        }

        TemplateCache2 templateCache2 = TemplateCache2.getInstance();
        List<KeyValueItem> allList = templateCache2.getAllTemplates();
        // Logs and leaves the store untouched when it is empty or already within the limit.
        if (allList == null || allList.isEmpty() || singleLimit >= allList.size()) {
            LogUtils.debug(decrypt_string.decrypt(new int[]{21160, 252, 197, 216, 196, 236, 193, 206, 206, 229, 201, 198, 201, 207, 205, 218}), decrypt_string.decrypt(new int[]{28599, 210, 217, 211, 151, 211, 216, 244, 223, 210, 212, 220, 246, 217, 211, 243, 210, 219, 210, 195, 210, 227, 214, 196, 220, 151, 218, 214, 207, 227, 199, 219, 244, 217, 195, 155, 219, 216, 212, 214, 219, 151, 196, 222, 205, 210}) + singleLimit + decrypt_string.decrypt(new int[]{31592, 68, 72, 38, 29, 5, 10, 13, 26, 72, 7, 14, 72, 28, 13, 5, 24, 4, 9, 28, 13, 27, 72, 11, 29, 26, 26, 13, 6, 28, 4, 17, 72, 27, 28, 7, 26, 13, 12}) + (allList != null ? allList.size() : 0));
            return;
        }
        // Sorts a copy so that the list returned by TemplateCache2 is not reordered in place.
        List<KeyValueItem> sortedList = new ArrayList<>(allList);
        Collections.sort(sortedList, new Comparator<KeyValueItem>() {
            @Override
            public int compare(KeyValueItem a, KeyValueItem b) {
                // Long.compare avoids the overflow that subtracting two timestamps could cause.
                return Long.compare(a.getTimestamp(), b.getTimestamp());
            }
        });

        Set<String> needDeletes = new HashSet<>();
        //保留 上限的75%，按时间从旧到新删除
        int existCount = (int) (allList.size() - singleLimit * 0.75F);
        int formIndex = 0;
        for (KeyValueItem keyValueItem : sortedList) {
            // The list is in ascending timestamp order, so the oldest entries are taken first.
            if (formIndex < existCount) {
                formIndex++;
                // The ids go into a set, so records that share a tmpId collapse to one entry, and
                // the deletion then covers every record with that id.
                needDeletes.add(keyValueItem.getTmpId());
            }
        }

        deleteTemplates(needDeletes);
        trimming.set(false);
    }

    /**
     * On a missing config, a failed or empty response, or a body that is not valid JSON, this
     * calls onFailure itself and returns null. Callers must therefore only return on null and must
     * not report the failure a second time.
     */
    private JSONObject requestTemplateJson(String url, Callback2 callback) {
        if(TemplateConfigManager.getInstance().getConfig() == null ) {
            callback.onFailure();
            return null;
        }

        UrlLoader urlLoader = TemplateConfigManager.getInstance()
                .getConfig().createUrlLoader();
        urlLoader.setUrl(url);
        DownloadResponse response = urlLoader.execute();

        try {
            if (response != null && response.isSuccess() && response.getBody() != null) {
                return new JSONObject(response.getBody());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback.onFailure();
        return null;
    }

    /**
     * Same download-and-parse path as requestTemplateJson but without a callback: every failure
     * simply yields null.
     */
    private JSONObject loadCachedTemplateJson(String templateTag) {

        TemplateConfig config = TemplateConfigManager.getInstance().getConfig();
        if (config == null) {
            return null;
        }
        UrlLoader urlLoader = config.createUrlLoader();

        urlLoader.setUrl(templateTag);
        DownloadResponse response = urlLoader.execute();

        try {
            if (response != null && response.isSuccess() && response.getBody() != null) {
                return new JSONObject(response.getBody());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存模板
     */
    public void saveTemplate(final TemplateData templateData, final String key) {
        String TAG = decrypt_string.decrypt(new int[]{6366, 138, 179, 174, 178, 154, 183, 184, 184, 147, 191, 176, 191, 185, 187, 172});
        if (templateData == null) {
            LogUtils.warn(TAG, decrypt_string.decrypt(new int[]{26073, 170, 184, 175, 188, 141, 188, 180, 169, 181, 184, 173, 188, 249, 188, 171, 171, 182, 171, 227, 249, 173, 169, 181, 144, 183, 191, 182, 249, 228, 228, 249, 183, 172, 181, 181}));
            return;
        }

        final String tmpId = templateData.tmpId;
        final String url = templateData.url;
        final String ver = templateData.version;
        final String packKey = templateData.packKey;
        final String md5 = templateData.md5;

        // Used only when there is no config; otherwise the config's default key replaces it.
        String templateKey = decrypt_string.decrypt(new int[]{57388});
        if (TemplateConfigManager.getInstance().getConfig() != null) {
            templateKey = TemplateConfigManager.getInstance().getConfig().getDefaultKey();
        }

        // A non-empty caller key always wins over the default key.
        final String realKey = TextUtils.isEmpty(key) ? templateKey : key;
        if (TextUtils.isEmpty(tmpId)) {
            LogUtils.warn(TAG, decrypt_string.decrypt(new int[]{49664, 115, 97, 118, 101, 84, 101, 109, 112, 108, 97, 116, 101, 32, 101, 114, 114, 111, 114, 58, 116, 109, 112, 73, 100, 32, 105, 115, 32, 101, 109, 112, 116, 121}));
            return;
        }

        // The store work runs later on AnimationScheduler, so saveTemplate returns before anything
        // is saved. That is why every value the task needs is copied into a final local first.
        AnimationScheduler.schedule(new NamedRunnable(decrypt_string.decrypt(new int[]{23773, 174, 188, 171, 184, 137, 184, 176, 173, 177, 188, 169, 184})) {
            @Override
            public void run() {
                storeTemplateLocked(tmpId, url, ver, packKey, md5, realKey);
            }
        }, 10);
    }

    /**
     * Synchronized on the instance, the same monitor as saveTemplateWithCallback, so a lookup and
     * the insert that follows it cannot interleave with another save.
     */
    private synchronized void storeTemplateLocked(String tmpId, String url, String ver, String packKey, String md5, String realKey) {
        KeyValueItem keyValueItem = getTemplate(tmpId);
        // An existing record is replaced only when both packKey and ver are supplied. Otherwise
        // the stored record is kept and no download happens.
        if (keyValueItem != null) {
            //更新模板，全量更新
            if (TextUtils.isEmpty(packKey) || TextUtils.isEmpty(ver)) {
                return;
            }

            insertTemplate(realKey, tmpId, ver, url, packKey, md5);
            //直接更新
        } else {
            // A new record that lacks packKey or ver cannot be built from the arguments, so its
            // fields are fetched from the url instead.
            if (TextUtils.isEmpty(packKey)) {
                fetchAndStoreTemplate(url, realKey, tmpId);
            } else if (TextUtils.isEmpty(ver)) {
                fetchAndStoreTemplate(url, realKey, tmpId);
            } else {
                //新增
                insertTemplate(realKey, tmpId, ver, url, packKey, md5);
            }
        }

        // The reload check runs on every path, including those where nothing was stored.
        boolean isMatch = TemplateCacheStore.matchesTemplate(md5);
        if (!TemplateCacheFacade.isTemplateLoaded() || isMatch) {
            TemplateCache.getInstance().loadTemplates(true);
        }
    }

    /**
     * Builds a record from the JSON at templateTag and stores it under templateTag as its url. The
     * record is dropped unless the version, md5 and pack key are all present.
     */
    private void fetchAndStoreTemplate(String templateTag, String key, String tmpId) {
        if (TextUtils.isEmpty(templateTag)) {
            return;
        }
        JSONObject data = loadCachedTemplateJson(templateTag);
        if (data == null) {
            return;
        }

        // optString returns an empty string for a missing name, so the isEmpty checks below also
        // catch absent fields.
        String ver = data.optString(decrypt_string.decrypt(new int[]{56507, 214, 223, 142}));
        String md5 = data.optString(decrypt_string.decrypt(new int[]{43595, 61, 46, 57, 56, 34, 36, 37}));
        String packKey = data.optString(decrypt_string.decrypt(new int[]{15780, 192, 197, 208, 197}));
        if (TextUtils.isEmpty(ver) || TextUtils.isEmpty(md5) || TextUtils.isEmpty(packKey)) {
            return;
        }

        KeyValueItem keyValueItem = new KeyValueItem()
                .setKey(key)
                .setTmpId(tmpId)
                .setVersion(ver)
                .setUrl(templateTag)
                .setPackKey(packKey)
                .setMd5(md5)
                .setTimestamp(System.currentTimeMillis());

        TemplateCache2 templateCache2 = TemplateCache2.getInstance();
        templateCache2.saveTemplate(keyValueItem, false);
        trimCache();

        boolean isMatch =  TemplateCacheStore.matchesTemplate(md5);
        if (isMatch) {
            keyValueItem.setMd5(md5);
            TemplateCache.getInstance().loadTemplates(true);
        }
    }


    /**
     * 保存模板，并回调结果
     */
    public synchronized void saveTemplateWithCallback(final String tmpId,
                                                      final String url,
                                                      final String ver,
                                                      final String packKey,
                                                      final String md5,
                                                      final String key,
                                                      final Callback2 callback) {

        // Follows the same decision tree as storeTemplateLocked, but reports the outcome. An
        // existing record with missing packKey or ver counts as success even though nothing
        // changes.
        KeyValueItem keyValueItem = getTemplate(tmpId);
        if (keyValueItem != null) {
            //更新模板，全量更新
            if (TextUtils.isEmpty(packKey) || TextUtils.isEmpty(ver)) {
                callback.onSuccess();
                return;
            }

            insertTemplate(key, tmpId, ver, url, packKey, md5);
            callback.onSuccess();
            //直接更新
        } else {
            if (TextUtils.isEmpty(packKey)) {
                // On this branch, success or failure is reported inside
                // fetchAndStoreTemplateWithCallback.
                fetchAndStoreTemplateWithCallback(url, key, tmpId, callback);
            } else if (TextUtils.isEmpty(ver)) {
                fetchAndStoreTemplateWithCallback(url, key, tmpId, callback);
            } else {
                //新增
                insertTemplate(key, tmpId, ver, url, packKey, md5);
                callback.onSuccess();
            }
        }

        // Runs even after a failed download, so a reload can still happen when no template was
        // stored.
        boolean isMatch = TemplateCacheStore.matchesTemplate(md5);
        if (!TemplateCacheFacade.isTemplateLoaded() || isMatch) {
            TemplateCache.getInstance().loadTemplates(true);
        }
    }

    /**
     * Stores a record built purely from the arguments, with no validation, stamps it with the
     * current time so trimCache ranks it as newest, and then trims.
     */
    private void insertTemplate(String key, String tmpId, String ver, String url, String packKey, String md5) {
        KeyValueItem keyValueItem = new KeyValueItem()
                .setKey(key)
                .setTmpId(tmpId)
                .setVersion(ver)
                .setUrl(url)
                .setPackKey(packKey)
                .setMd5(md5)
                .setTimestamp(System.currentTimeMillis());

        TemplateCache2 templateCache2 = TemplateCache2.getInstance();
        templateCache2.saveTemplate(keyValueItem, false);
        trimCache();
    }

    /**
     * Each exit path calls exactly one of onSuccess or onFailure; the empty-url and download
     * failures are reported here or inside requestTemplateJson.
     */
    private void fetchAndStoreTemplateWithCallback(String url, String key, String tmpId, Callback2 callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFailure();
            return;
        }
        JSONObject data = requestTemplateJson(url, callback);
        if (data == null) {
            return;
        }

        String ver = data.optString(decrypt_string.decrypt(new int[]{58372, 105, 96, 49}));
        String md5 = data.optString(decrypt_string.decrypt(new int[]{58516, 226, 241, 230, 231, 253, 251, 250}));
        String packKey = data.optString(decrypt_string.decrypt(new int[]{2902, 50, 55, 34, 55}));
        if (TextUtils.isEmpty(ver) || TextUtils.isEmpty(md5) || TextUtils.isEmpty(packKey)) {
            callback.onFailure();
            return;
        }

        KeyValueItem keyValueItem = new KeyValueItem()
                .setKey(key)
                .setTmpId(tmpId)
                .setVersion(ver)
                .setUrl(url)
                .setPackKey(packKey)
                .setMd5(md5)
                .setTimestamp(System.currentTimeMillis());

        // Fails before storing when TemplateConfigManager has no context, even though the download
        // already succeeded.
        if (keyValueItem == null || TemplateConfigManager.getInstance().getContext() == null) {
            callback.onFailure();
            return;
        }

        if (TextUtils.isEmpty(keyValueItem.getTmpId())) {
            callback.onFailure();
            return;
        }

        TemplateCache2 templateCache2 = TemplateCache2.getInstance();
        templateCache2.saveTemplate(keyValueItem, false);
        trimCache();

        // A matching md5 triggers an immediate reload so the newly stored template is picked up.
        boolean isMatch =  TemplateCacheStore.matchesTemplate(md5);
        if (isMatch) {
            keyValueItem.setMd5(md5);
            TemplateCache.getInstance().loadTemplates(true);
        }

        callback.onSuccess();
    }

    /**
     * Any Throwable from TemplateCache2 is caught and only logged, so errors during a trim never
     * propagate to the save that triggered it.
     */
    public void deleteTemplates(Set<String> needDeletes) {
        try {
            TemplateCache2 templateCache2 = TemplateCache2.getInstance();
            templateCache2.deleteTemplates(needDeletes);
        } catch (Throwable e) {
            LogUtils.debug(decrypt_string.decrypt(new int[]{58314, 158, 167, 186, 166, 142, 163, 172, 172, 135, 171, 164, 171, 173, 175, 184}), e.getMessage());
        }
    }


    /**
     * Completion hooks for saveTemplateWithCallback and the paths beneath it. Exactly one of the
     * two methods is called per save.
     */
    public interface Callback2 {

        void onSuccess();

        void onFailure();
    }
}
