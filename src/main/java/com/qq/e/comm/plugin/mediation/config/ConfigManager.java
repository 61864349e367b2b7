/*
 * Keeps one process-wide mediation ad configuration (an AdConfig) that is seeded from a local file
 * cache and then refreshed from a server over HTTP. The constructor, reached through getInstance,
 * loads the cached JSON, or an empty object, into sdkConfig and starts a fetch. fetchConfig posts
 * a JSON body built by buildRequestBody. A success code makes the response's data object replace
 * sdkConfig, and storeAndRefresh then writes it to disk on a background thread. Failures go
 * through retryFetch, which schedules another fetch while a shared counter allows. findEntry,
 * hasEntry and getParams read the volatile sdkConfig, which is swapped as a whole object.
 */
package com.qq.e.comm.plugin.mediation.config;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.charset.CharsetConstants;
import com.qq.e.comm.plugin.device.info.DeviceIdHelper;
import com.qq.e.comm.plugin.device.info.UserAgentHelper;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.adconfig.AdConfig;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.adconfig.AdSlot;
import com.qq.e.comm.plugin.config2.FileCache;
import com.qq.e.comm.plugin.network.HttpCallback;
import com.qq.e.comm.plugin.network.RequestExecutor;
import com.qq.e.comm.plugin.network.HttpConstants;
import com.qq.e.comm.plugin.http2.BaseHttpRequest;
import com.qq.e.comm.plugin.http2.HttpBodyRequest;
import com.qq.e.comm.plugin.http2.HttpRequest;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.FeatureGate;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.DigestUtil;
import com.qq.ads.comm.plugin.util.NativeBridge;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.ads.comm.plugin.util.ThreadUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ConfigManager instance;
    private Context appContext;
    /**
     * Set inside the synchronized block of fetchConfig and cleared by the HTTP callbacks, so at
     * most one request is in flight at a time.
     */
    private volatile boolean requesting;
    /**
     * Uses the elapsedRealtime clock in milliseconds and starts at 0. It is set only after a
     * response body has been parsed, so failed requests do not delay the next attempt.
     */
    private long lastRequestTime;
    /**
     * Read in seconds from the statistics settings and converted here: a stored 30 becomes 30000
     * ms.
     */
    private int retryIntervalMs;
    /**
     * Remaining retries. Every retryFetch call decrements it and only the constructor sets it, so
     * it limits retries across all fetches for the life of the singleton.
     */
    private AtomicInteger retryCount;
    /**
     * Replaced only through updateConfig. It stays null only when the constructor returns at the
     * FeatureGate check.
     */
    private volatile AdConfig sdkConfig;

    private ConfigManager(Context context) {
        // Keeps the application context, which lives as long as the process, rather than whatever
        // context the caller passed.
        appContext = context.getApplicationContext();
        // When unsupported, no config is loaded and no fetch is started, so hasEntry returns false
        // and getParams returns an empty map.
        if (!FeatureGate.isSupported()) {
            return;
        }
        String cached = FileCache.loadCache(context);
        if (!TextUtils.isEmpty(cached)) {
            try {
                // A cache that fails to parse is logged and replaced by an empty config, so
                // sdkConfig is non-null past this point.
                updateConfig(new JSONObject(cached));
            } catch (Exception e) {
                Logger2.logException(decrypt_string.decrypt(new int[]{18275, 23, 11, 17, 12, 20, 67, 6, 27, 0, 6, 19, 23, 10, 12, 13}), e);
                updateConfig(new JSONObject());
            }
        } else {
            updateConfig(new JSONObject());
        }

        retryIntervalMs = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{17170, 126, 117, 77, 113, 116, 96, 102, 125}), 30) * 1000;
        // Defaults to 2 retries when the statistics settings hold no value.
        retryCount = new AtomicInteger(PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{29909, 185, 178, 138, 182, 179, 167, 161, 166}), 2));
        // The first fetch is not forced. Because lastRequestTime is still 0, it runs as soon as
        // the uptime exceeds the config timeout.
        refresh(false);
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance and ignore
     * ctx.
     */
    public static ConfigManager getInstance(final Context ctx) {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * force skips the time throttle, and useConfigEntry selects the request class and URL. Both
     * values are passed unchanged to retries.
     */
    private void fetchConfig(final boolean force, final boolean useConfigEntry) {
        synchronized (this){
            if (requesting) {
                return;
            }
            // Throttle: with a timeout of 60000, a last request at 100000 and now 150000, the gap
            // is 50000 <= 60000, so an unforced call returns without requesting.
            if (SystemClock.elapsedRealtime() - lastRequestTime <= this.sdkConfig.getTimeout() && !force){
                return;
            }
            requesting = true;
        }

        StatReporter.report(1231001, null);

        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onResponse(HttpRequest2 request, HttpResponse2 resp) {
                String codeKey = decrypt_string.decrypt(new int[]{11773, 158, 146, 153, 152});
                String body;
                try {
                    int statusCode = resp.getStatusCode();
                    // A non-200 status and an empty 200 body send different report codes, but both
                    // take the retry path.
                    if (statusCode != 200 || TextUtils.isEmpty(body = resp.getBodyAsString())) {
                        if (statusCode != 200) {
                            StatReporter.report(70022, null);
                        } else {
                            StatReporter.report(70032, null);
                        }

                        // Cleared before retrying, so the delayed fetchConfig is not stopped by
                        // the in-flight check.
                        requesting = false;
                        retryFetch(force, useConfigEntry);
                        return;
                    }
                } catch (Exception e) {
                    Logger2.logException(decrypt_string.decrypt(new int[]{62828, 24, 4, 30, 3, 27, 76, 9, 20, 15, 9, 28, 24, 5, 3, 2}), e);
                    requesting = false;
                    retryFetch(force, useConfigEntry);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(body);
                    // If the code key is missing, getInt throws JSONException. The handler below
                    // logs it, makes no retry and leaves lastRequestTime unchanged.
                    int ret = json.getInt(codeKey);
                    // long bodies are logged in chunks of 4000 characters
                    if (!TextUtils.isEmpty(body) && body.length() > 4000) {
                        // A length of 9500 gives times = 2, so the loop logs [0,4000), [4000,8000)
                        // and [8000,9500). An exact multiple such as 8000 also logs one final
                        // empty chunk.
                        int times = body.length() / 4000;

                        for(int i = 0; i < times + 1; ++i) {
                            Logger2.logArgs(decrypt_string.decrypt(new int[]{730, 151, 191, 190, 179, 187, 174, 179, 181, 180, 250, 185, 181, 180, 188, 179, 189, 250, 188, 191, 174, 185, 178, 250, 185, 181, 180, 188, 179, 189, 224, 250, 170, 187, 168, 174, 250}) + i + decrypt_string.decrypt(new int[]{16999, 71}) + body.substring(i * 4000, Math.min((i + 1) * 4000, body.length())), new Object[0]);
                        }
                    } else {
                        Logger2.logArgs(decrypt_string.decrypt(new int[]{61583, 194, 234, 235, 230, 238, 251, 230, 224, 225, 175, 236, 224, 225, 233, 230, 232, 175, 233, 234, 251, 236, 231, 175, 236, 224, 225, 233, 230, 232, 181, 175}) + body, new Object[0]);
                    }
                    ReportParams params = new ReportParams();
                    params.put(codeKey, ret);
                    StatReporter.report(1231002, null, null, null, params);
                    // Only code 0 with non-null data replaces the config and is written to disk.
                    if (ret == 0) {
                        // A success code with no data object leaves both the memory config and the
                        // disk cache unchanged.
                        JSONObject data = json.optJSONObject(decrypt_string.decrypt(new int[]{59072, 164, 161, 180, 161}));
                        if (data != null) {
                            updateConfig(data);
                            // The in-memory swap happens first, so lookups see the new config
                            // before the disk write finishes.
                            storeAndRefresh(data.toString());
                        }
                    } else if (ret == 110) {
                        // Code 110 asks the other ConfigManager in config5 to refresh itself, and
                        // the current config is kept.
                        com.qq.e.comm.plugin.config5.ConfigManager.getInstance().refresh();
                    }

                    // Any parsed response updates the throttle time, including codes other than 0.
                    lastRequestTime = SystemClock.elapsedRealtime();
                } catch (JSONException e) {
                    Logger2.logException(decrypt_string.decrypt(new int[]{52051, 39, 59, 33, 60, 36, 115, 25, 0, 28, 29, 22, 43, 48, 54, 35, 39, 58, 60, 61}), e);
                }
                requesting = false;
            }

            @Override
            public void handleError(HttpRequest2 request, Exception e) {
                // Network failure path: the flag is cleared before retrying, the same as on a bad
                // response.
                requesting = false;
                Logger2.logException(decrypt_string.decrypt(new int[]{19249, 124, 84, 85, 88, 80, 69, 88, 94, 95, 17, 82, 94, 95, 87, 88, 86, 17, 87, 84, 69, 82, 89, 17, 84, 67, 67, 94, 67}), e);
                retryFetch(force, useConfigEntry);
            }
        };

        BaseHttpRequest httpRequest;
        // Passing false sends a POST through HttpRequest; passing true uses HttpBodyRequest. The
        // two request types use different URLs.
        if (!useConfigEntry) {
            httpRequest = new HttpRequest(getConfigUrl(false), HttpRequest2.HttpMethod.POST, buildRequestBody(force, false).getBytes(CharsetConstants.charset));
        } else {
            httpRequest = new HttpBodyRequest(getConfigUrl(true), buildRequestBody(force, true).getBytes(CharsetConstants.charset));
        }
        Logger2.logMessage(decrypt_string.decrypt(new int[]{19129, 222, 221, 205, 230, 205, 216, 222, 230, 215, 220, 205}), Logger2.getTag(httpRequest));

        // Runs asynchronously, so fetchConfig returns before either callback runs.
        RequestExecutor.getInstance().execute(httpRequest, HttpConstants.DEFAULT, httpCallback);
    }

    private boolean isMediationToolEnabled() {
        return GlobalSetting.isEnableMediationTool();
    }

    /**
     * Outside private mode this returns one of two fixed addresses. In private mode it takes a
     * template and replaces a placeholder token with the position id from the config5 manager.
     */
    private String getConfigUrl(boolean useConfigEntry) {
        if (!DeviceUtil.isPrivateMode()) {
            if (useConfigEntry) {
                return decrypt_string.decrypt(new int[]{62164, 188, 160, 160, 164, 167, 238, 251, 251, 167, 176, 191, 250, 177, 250, 165, 165, 250, 183, 187, 185, 251, 185, 177, 176, 189, 181, 160, 189, 187, 186, 235, 162, 177, 166, 167, 189, 187, 186, 233, 229});
            } else {
                return decrypt_string.decrypt(new int[]{44998, 174, 178, 178, 182, 181, 252, 233, 233, 181, 162, 173, 232, 163, 232, 183, 183, 232, 165, 169, 171, 233, 171, 163, 162, 175, 167, 178, 175, 169, 168, 249, 176, 163, 180, 181, 175, 169, 168, 251, 244});
            }
        } else {
            String posId;
            String format;
            if (useConfigEntry) {
                posId = com.qq.e.comm.plugin.config5.ConfigManager.getInstance().getPosId();
                format = decrypt_string.decrypt(new int[]{17955, 88, 71, 76, 78, 66, 74, 77, 94, 12, 78, 70, 71, 74, 66, 87, 74, 76, 77, 28, 85, 70, 81, 80, 74, 76, 77, 30, 18});
            } else {
                posId = com.qq.e.comm.plugin.config5.ConfigManager.getInstance().getPosId();
                format = decrypt_string.decrypt(new int[]{63839, 36, 59, 48, 50, 62, 54, 49, 34, 112, 50, 58, 59, 54, 62, 43, 54, 48, 49, 96, 41, 58, 45, 44, 54, 48, 49, 98, 109});
            }
            return format.replace(decrypt_string.decrypt(new int[]{47026, 201, 214, 221, 223, 211, 219, 220, 207}), posId);
        }
    }

    /**
     * Builds the request JSON. The refresh flag only changes the value sent at the sdkVersion
     * step. This method reads sdkConfig directly, so it must be called after the constructor has
     * set it.
     */
    private String buildRequestBody(boolean refresh, boolean useConfigEntry) {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{21297, 80, 65, 65, 110, 88, 85}), PluginManager.getInstance().getCacheStore().getAppId());
            json.put(decrypt_string.decrypt(new int[]{38967, 68, 83, 92, 104, 65, 82, 69}), DeviceUtil.getDeviceInfo());
            json.put(decrypt_string.decrypt(new int[]{52712, 152, 132, 157, 143, 129, 134, 183, 158, 141, 154}), String.valueOf(PluginManager.getInstance().getSettings().getVersion()));
            String uaValue = DeviceIdHelper.getInstance().getDeviceId(PluginManager.getInstance().getAppContext());
            Pair deviceIdp = NativeBridge.getDeviceIdPair();
            // Despite its name, the variable holds the private-mode flag.
            boolean sdkAvailable = DeviceUtil.isPrivateMode();
            // In private mode a hash of the package name is sent instead of the device id from
            // DeviceIdHelper.
            if (sdkAvailable) {
                json.put(decrypt_string.decrypt(new int[]{15471, 8, 14, 6, 11}), DigestUtil.digestOfString(PluginManager.getInstance().getCacheStore().getPackageName()));
            } else {
                json.put(decrypt_string.decrypt(new int[]{49046, 242, 243, 224, 255, 245, 243, 201, 255, 242}), uaValue);
            }

            json.put(decrypt_string.decrypt(new int[]{917, 244, 229, 229, 202, 227, 240, 231, 202, 251, 244, 248, 240}), PluginManager.getInstance().getCacheStore().getName());

            // Private mode also sends the URL held by the config5 manager.
            if (DeviceUtil.isPrivateMode()) {
                json.put(decrypt_string.decrypt(new int[]{57255, 213, 194, 192, 206, 200, 201}), com.qq.e.comm.plugin.config5.ConfigManager.getInstance().getUrl());
            }

            // When no id pair is available, both fields are left out and are not sent as null.
            if (deviceIdp != null) {
                json.put(decrypt_string.decrypt(new int[]{7950, 122, 111, 103, 106}), deviceIdp.first);
                json.put(decrypt_string.decrypt(new int[]{12174, 225, 239, 231, 234}), deviceIdp.second);
            }

            json.put(decrypt_string.decrypt(new int[]{36566, 183, 184, 178, 164, 185, 191, 178, 137, 191, 178}), UserAgentHelper.getInstance().getUserAgent(PluginManager.getInstance().getAppContext()));
            json.put(decrypt_string.decrypt(new int[]{16745, 12, 7, 10, 27, 16, 25, 29}), useConfigEntry ? 1 : 0);

            // A forced refresh sends a fixed one-character value; otherwise it sends the name of
            // the config currently held.
            String sdkVersion = refresh ? decrypt_string.decrypt(new int[]{16003}) : sdkConfig.getName();
            json.put(decrypt_string.decrypt(new int[]{13396, 55, 59, 58, 50, 61, 51, 11, 34, 49, 38, 39, 61, 59, 58}), sdkVersion);

            String url = sdkConfig.getUrl();
            // The current config's URL is added only when it is non-empty.
            if (!TextUtils.isEmpty(url)) {
                json.put(decrypt_string.decrypt(new int[]{49991, 52, 50, 46, 35}), url);
            }

            json.put(decrypt_string.decrypt(new int[]{13325, 125, 127, 98, 121, 98, 110, 98, 97, 82, 123, 104, 127, 126, 100, 98, 99}), 2);
            json.put(decrypt_string.decrypt(new int[]{4581, 138, 150}), 2);

            Logger2.logArgs(decrypt_string.decrypt(new int[]{30526, 115, 91, 90, 87, 95, 74, 87, 81, 80, 30, 76, 91, 79, 75, 91, 77, 74, 4, 30}) + json, new Object[0]);
        } catch (JSONException e) {
            Logger2.logException(decrypt_string.decrypt(new int[]{14759, 211, 207, 213, 200, 208, 135, 237, 244, 232, 233, 226, 223, 196, 194, 215, 211, 206, 200, 201}), e);
        }
        return json.toString();
    }

    /**
     * When the mediation tool setting is on, saves a timestamped snapshot of every slot and its
     * items (title, package, image URL, description) through FileCache.saveData. Otherwise it does
     * nothing.
     */
    private void reportEntries() {
        if (this.isMediationToolEnabled() && this.sdkConfig != null) {
            JSONObject reportData = new JSONObject();
            try {
                reportData.put(decrypt_string.decrypt(new int[]{37286, 211, 214, 194, 199, 210, 195, 242, 207, 203, 195}), System.currentTimeMillis());
                List<AdSlot> slots = sdkConfig.getSlots();
                JSONArray slotArray = new JSONArray();
                // A null or empty slot list still writes a record, with an empty slot array.
                if (slots != null && slots.size() > 0) {
                    Iterator slotIterator = slots.iterator();

                    while(slotIterator.hasNext()) {
                        AdSlot entry = (AdSlot)slotIterator.next();
                        JSONObject slotData = new JSONObject();
                        slotData.put(decrypt_string.decrypt(new int[]{55155, 3, 27, 10, 35, 28, 0, 58, 23}), entry.getSlotId());
                        List<AdItem> items = entry.getItems();
                        JSONArray itemArray = new JSONArray();
                        // A slot with no items is still written, with an empty item array.
                        if (items != null && items.size() > 0) {
                            Iterator itemIterator = items.iterator();
                            while(itemIterator.hasNext()) {
                                AdItem item = (AdItem)itemIterator.next();
                                JSONObject itemData = new JSONObject();
                                itemData.put(decrypt_string.decrypt(new int[]{53578, 36, 43, 39, 47}), item.getTitle());
                                itemData.put(decrypt_string.decrypt(new int[]{39790, 30, 1, 29, 39, 10}), item.getPkgName());
                                itemData.put(decrypt_string.decrypt(new int[]{29172, 145, 140, 128}), item.getImgUrl());
                                itemData.put(decrypt_string.decrypt(new int[]{25947, 56, 55, 58, 40, 40, 21, 58, 54, 62}), item.getDesc());
                                itemArray.put(itemData);
                            }
                        }
                        slotData.put(decrypt_string.decrypt(new int[]{23877, 43, 32, 49, 50, 42, 55, 46}), itemArray);
                        slotArray.put(slotData);
                    }
                }

                reportData.put(decrypt_string.decrypt(new int[]{51008, 44, 33, 57, 37, 50, 3, 47, 46, 38, 41, 39, 51}), slotArray);
                FileCache.saveData(this.appContext, reportData.toString());
            } catch (JSONException e) {
                Logger2.logException(decrypt_string.decrypt(new int[]{63952, 164, 184, 162, 191, 167, 240, 154, 131, 159, 158, 149, 168, 179, 181, 160, 164, 185, 191, 190}), e);
            }

        }
    }

    /**
     * Moves the disk work off the HTTP callback thread. The encoded cache is saved before
     * reportEntries runs, and reportEntries reads sdkConfig when it runs, which may be a newer
     * config than cacheData.
     */
    private void storeAndRefresh(final String cacheData){
        ThreadPools.backgroundExecutor.execute(new Runnable(){ // 匿名内部类，实现 Runnable 接口，用于在线程池中执行任务。

            public void run() {
                FileCache.saveEncoded(appContext, cacheData);
                reportEntries();
            }
        });
    }

    /**
     * Reports the retry event every time, even when no retries are left.
     */
    private void retryFetch(final boolean force, final boolean useConfigEntry){
        StatReporter.report(1231003, null);
        // getAndDecrement compares the value before decrementing: starting at 2, the first two
        // failures retry, and the third sees 0 and stops. The counter keeps dropping below zero
        // after that.
        if(retryCount.getAndDecrement() > 0){
            ThreadUtil.postDelayed(new Runnable(){ // 匿名内部类，实现 Runnable 接口，用于定时任务。

                public void run() {
                    fetchConfig(force, useConfigEntry);
                }
            }, (long)this.retryIntervalMs);
        }

    }

    /**
     * Linear scan that returns the first slot whose id equals str under TextUtils.equals. A null
     * or empty id, or no slots, gives null.
     */
    public AdSlot findEntry(String str) {
        AdSlot slot;
        if (!TextUtils.isEmpty(str)) {
            List<AdSlot> entries = sdkConfig.getSlots();
            if (entries != null && entries.size() > 0) {
                Iterator entryIterator = entries.iterator();

                while(entryIterator.hasNext()) {
                    slot = (AdSlot)entryIterator.next();
                    if (TextUtils.equals(str, slot.getSlotId())) {
                        return slot;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds a new AdConfig and replaces the old one in a single assignment, so readers see either
     * the old or the new config, never a mix.
     */
    public void updateConfig(JSONObject input) {
        // dereferences input, so a null object fails here
        input.toString();
        sdkConfig = new AdConfig(input);
    }

    /**
     * Every path fetches with useConfigEntry true. In private mode the fetch waits until the
     * config5 manager reports completion through its listener.
     */
    public void refresh(final boolean force) {
        if(DeviceUtil.isPrivateMode()){
            com.qq.e.comm.plugin.config5.ConfigManager.getInstance().addListener(new com.qq.e.comm.plugin.config5.ConfigManager.Listener(){
                @Override
                public void onComplete() {
                    fetchConfig(force, true);
                }
            });
        } else{
            fetchConfig(force, true);
        }
    }

    public HashMap<String, String> getParams() {
        // A fresh empty map is returned when no config exists.
        return sdkConfig != null ? sdkConfig.getLookupMap() : new HashMap();
    }

    /**
     * Returns whether the current config has a slot for posId, sending report events along the
     * way.
     */
    public boolean hasEntry(String posId) {
        boolean sdkAvailable = DeviceUtil.isPrivateMode();
        // In private mode, if the config5 manager is inactive, this returns false before any
        // reporting.
        if (sdkAvailable && !com.qq.e.comm.plugin.config5.ConfigManager.getInstance().isActive()) {
            return false;
        } else {
            // The length check only controls whether events are reported; it does not change the
            // returned value.
            boolean result = FeatureGate.isValidLength(posId);
            ReportCallback callback = new ReportCallback();
            callback.setPosId(posId);

            if (result) {
                StatReporter.report(1231004, callback);
            }

            if (sdkConfig == null) {
                if (result) {
                    StatReporter.report(1231005, callback);
                }
                return false;
            } else {
                boolean hasEntry = findEntry(posId) != null;
                if(result && !hasEntry){
                    // Reported only for an id that passed the length check but has no matching
                    // slot in the current config.
                    StatReporter.report(1231011, callback);
                }
                return hasEntry;
            }
        }
    }

}
