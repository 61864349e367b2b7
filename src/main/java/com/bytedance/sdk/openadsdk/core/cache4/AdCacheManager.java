/*
 * Stores, per key, a JSON array of cached-item descriptors in one of two SharedPreferences files,
 * chosen by the isCache flag. When MultiProcessUtils reports multi-process mode, reads and writes
 * go through ProviderHelper instead of the local preferences. update appends an entry and delete
 * removes the first entry with a matching id. The async loaders return the stored snapshot at once
 * and queue a background task that rebuilds the array from the live template or native cache and
 * writes it back. When local caching is off for a template id, the loaders read the live cache
 * directly and write nothing.
 */
package com.bytedance.sdk.openadsdk.core.cache4;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.cache.TemplateCacheFacade;
import com.bytedance.sdk.component.adexpress.model.KeyValueEntry;
import com.bytedance.sdk.component.adexpress.model.KeyValueItem;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.provider.ProviderHelper;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;
import com.bytedance.sdk.openadsdk.core.nativeexpress.cache.CachedAd;
import com.bytedance.sdk.openadsdk.core.nativeexpress.cache.NativeExpressCacheLoader;
import com.common.decrypt_string;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdCacheManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AdCacheManager instance;

    private volatile SharedPreferences defaultPrefs;

    private volatile SharedPreferences cachePrefs;


    public static AdCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * AppContext must already hold a Context, or this throws. The constructor is public, so
     * instances besides the singleton can exist, and they open the same two files.
     */
    public AdCacheManager() {
        defaultPrefs = AppContext.getContext().
                getSharedPreferences(decrypt_string.decrypt(new int[]{29669, 150, 149, 186, 129, 156, 139, 132, 136, 140, 134, 186, 145, 136, 149, 137, 186, 134, 138, 139, 131, 140, 130}), Context.MODE_PRIVATE);

        cachePrefs = AppContext.getContext().
                getSharedPreferences(decrypt_string.decrypt(new int[]{41557, 38, 37, 10, 49, 44, 59, 52, 56, 60, 54, 10, 33, 56, 37, 57, 10, 54, 58, 59, 51, 60, 50, 10, 35, 102}), Context.MODE_PRIVATE);
    }


    /**
     * Always targets the non-cache file.
     */
    public void removeItem(String key, String id) {
        delete(key, id, false);
    }

    /**
     * Parses the stored array, finds the first object whose id field equals id, removes it and
     * writes the array back. Null or non-object elements are skipped. An object lacking the field
     * makes getString throw, which ends the delete with nothing written. Only the first match is
     * removed, so duplicates stay.
     */
    public void delete(String key, String id, boolean isCache) {

        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(key)) {
            return;
        }

        try {
            String value = getValue(key, null, isCache);
            if (TextUtils.isEmpty(value)) {
                return;
            }
            // Unparsable stored text throws here and is swallowed, leaving the store unchanged.
            JSONArray jsonArray = new JSONArray(value);

            if (jsonArray.length() <= 0) {
                return;
            }
            int targetIndex = -1;

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }

                String id1 = jsonObject.getString(decrypt_string.decrypt(new int[]{28745, 32, 45}));

                if (id.equals(id1)) {
                    targetIndex = i;
                    break;
                }
            }
            if (targetIndex != -1) {
                jsonArray.remove(targetIndex);
                putValue(key, jsonArray.toString(), isCache);
            }

        } catch (Exception e) {
        }
    }

    public void saveItem(String key, KeyValueEntry item) {
        update(key, item, false);
    }

    /**
     * Appends a new object with the item's type and md5 under two fixed keys. There is no
     * de-duplication, so saving the same item twice yields two entries. A missing value starts a
     * new array; unparsable stored text throws and nothing is written.
     */
    public void update(String key, KeyValueEntry item, boolean isCache) {
        if (item == null || item.getType() == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            String value = getValue(key, null, isCache);
            JSONArray jsonArray;
            if (value == null) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(value);
            }
            JSONObject jsonObject = new JSONObject();

            jsonObject.put(decrypt_string.decrypt(new int[]{64989, 180, 185}), item.getType());
            jsonObject.put(decrypt_string.decrypt(new int[]{61401, 180, 189, 236}), item.getMd5());

            jsonArray.put(jsonObject);
            putValue(key, jsonArray.toString(), isCache);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the stored snapshot before the refresh task runs, so the result can lag the live
     * template cache by one call. For example, a first call on an empty store returns null while
     * the task writes the current items, and the next call sees them.
     */
    public JSONArray loadExpressItems(final String key, int templateId) {
        if (!AppContext.getSettings().isLocalCacheEnabled(templateId)) {
            return loadTemplateItems(key);
        }
        try {
            String value = getValue(key, null, false);

            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{32099, 23, 14, 19, 15, 60, 22, 19, 7, 2, 23, 6, 23, 10, 14, 6})) {
                @Override
                public void run() {
                    try {
                        boolean isRequestSuccess = false;

                        // Rebuilds the descriptor array from the live template cache on the worker
                        // thread.
                        Set<KeyValueItem> map = TemplateCacheFacade.loadItems(key, false);
                        JSONArray array = new JSONArray();
                        if (map != null && map.size() > 0) {
                            isRequestSuccess = true;
                            for (KeyValueItem entry : map) {
                                if (entry == null) {
                                    continue;
                                }
                                JSONObject json = new JSONObject();
                                json.put(decrypt_string.decrypt(new int[]{18038, 31, 18}), entry.getKey());
                                json.put(decrypt_string.decrypt(new int[]{44186, 247, 254, 175}), entry.getMd5());
                                array.put(json);
                            }
                        }
                        // && binds before ||, so the write happens whenever the rebuilt text
                        // differs from the snapshot. With a null snapshot the texts always differ,
                        // so even an empty "[]" is written.
                        if (value == null && isRequestSuccess || !array.toString().equals(value)) {
                            putValue(key, array.toString(), false);
                        }
                    } catch (Exception e) {
                    }
                }
            });

            // An empty stored string yields null rather than a parse attempt.
            if (TextUtils.isEmpty(value)) {
                return null;
            }

            return new JSONArray(value);
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Same snapshot-then-refresh pattern as loadExpressItems, but on the cache file and fed from
     * the native cached-ad loader.
     */
    public JSONArray loadNativeItemsAsync(final String key, int templateId) {
        if (!AppContext.getSettings().isLocalCacheEnabled(templateId)) {
            return loadNativeItems(key);
        }
        try {
            String value = getValue(key, null, true);

            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{27827, 199, 222, 195, 223, 236, 198, 195, 215, 210, 199, 214, 199, 218, 222, 214})) {
                @Override
                public void run() {
                    try {
                        boolean isRequestSuccess = false;

                        Set<CachedAd> entryList = NativeExpressCacheLoader.getInstance().getCachedAds(key);

                        JSONArray array = new JSONArray();

                        if (entryList != null && entryList.size() > 0) {
                            isRequestSuccess = true;
                            for (CachedAd cachedAd : entryList) {
                                if (cachedAd == null) {
                                    continue;
                                }
                                JSONObject json = new JSONObject();
                                // Ads without an ad id are dropped. Each kept ad stores its ad id
                                // and creative id under two fixed keys.
                                if (!TextUtils.isEmpty(cachedAd.getAdId())) {
                                    json.put(decrypt_string.decrypt(new int[]{7830, 255, 242}), cachedAd.getAdId());
                                    json.put(decrypt_string.decrypt(new int[]{3220, 249, 240, 161}), cachedAd.getCreativeId());
                                    array.put(json);
                                }
                            }
                        }

                        if (value == null && isRequestSuccess || !array.toString().equals(value)) {
                            putValue(key, array.toString(), true);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            if (TextUtils.isEmpty(value)) {
                return null;
            }

            return new JSONArray(value);
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Reads the live native cache synchronously and persists nothing. It returns null when there
     * are no cached ads, but an empty array when every ad lacks an ad id.
     */
    public JSONArray loadNativeItems(String key) {
        try {
            Set<CachedAd> entryList = NativeExpressCacheLoader.getInstance().getCachedAds(key);
            if (entryList == null || entryList.size() == 0) {
                return null;
            }

            JSONArray array = new JSONArray();
            for (CachedAd cachedAd : entryList) {
                if (cachedAd == null) {
                    continue;
                }
                JSONObject json = new JSONObject();
                if (!TextUtils.isEmpty(cachedAd.getAdId())) {
                    json.put(decrypt_string.decrypt(new int[]{32481, 136, 133}), cachedAd.getAdId());
                    json.put(decrypt_string.decrypt(new int[]{52168, 165, 172, 253}), cachedAd.getCreativeId());
                    array.put(json);
                }
            }
            return array;
        } catch (Exception e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{46021, 135, 172, 161, 138, 181, 177, 145, 168, 181, 169, 136, 164, 171, 164, 162, 160, 183}), decrypt_string.decrypt(new int[]{19165, 186, 184, 169, 136, 186, 184, 179, 141, 188, 175, 184, 179, 169, 137, 173, 177, 148, 185, 174, 231, 253}), e);
        }
        return null;
    }

    /** The express template items of the key, read at once from the template cache (null: none). */
    public JSONArray loadTemplateItems(String key) {
        try {
            Set<KeyValueItem> items = TemplateCacheFacade.loadItems(key, false);
            // Unlike the async path, the result is not written back to preferences.
            if (items == null || items.isEmpty()) {
                return null;
            }
            JSONArray array = new JSONArray();
            for (KeyValueItem item : items) {
                if (item != null) {
                    JSONObject json = new JSONObject();
                    json.put(decrypt_string.decrypt(new int[]{18038, 31, 18}), item.getKey());
                    json.put(decrypt_string.decrypt(new int[]{44186, 247, 254, 175}), item.getMd5());
                    array.put(json);
                }
            }
            return array;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * isCache picks the file. In multi-process mode the write goes through the provider under a
     * fixed file name for each flag; otherwise apply() queues an asynchronous local write. Any
     * Throwable is swallowed.
     */
    public void putValue(String key, String value, boolean isCache) {
        try {
            SharedPreferences pref = isCache ? cachePrefs : defaultPrefs;

            if (MultiProcessUtils.isMultiProcess()) {
                ProviderHelper.putString(isCache ? decrypt_string.decrypt(new int[]{56652, 63, 60, 19, 40, 53, 34, 45, 33, 37, 47, 19, 56, 33, 60, 32, 19, 47, 35, 34, 42, 37, 43, 19, 58, 127}) : decrypt_string.decrypt(new int[]{12289, 114, 113, 94, 101, 120, 111, 96, 108, 104, 98, 94, 117, 108, 113, 109, 94, 98, 110, 111, 103, 104, 102}), key, value);
            } else {
                SharedPreferences.Editor editor = pref.edit();
                editor.putString(key, value);
                editor.apply();
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Mirrors putValue's routing, and returns defaultValue when the read throws.
     */
    public String getValue(String key, String defaultValue, boolean isCache) {
        try {
            SharedPreferences pref = isCache ? cachePrefs : defaultPrefs;

            if (MultiProcessUtils.isMultiProcess()) {
                return ProviderHelper.getString(isCache ? decrypt_string.decrypt(new int[]{1757, 174, 173, 130, 185, 164, 179, 188, 176, 180, 190, 130, 169, 176, 173, 177, 130, 190, 178, 179, 187, 180, 186, 130, 171, 238}) : decrypt_string.decrypt(new int[]{43019, 120, 123, 84, 111, 114, 101, 106, 102, 98, 104, 84, 127, 102, 123, 103, 84, 104, 100, 101, 109, 98, 108}), key, defaultValue);
            } else {
                return pref.getString(key, defaultValue);
            }
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }


}
