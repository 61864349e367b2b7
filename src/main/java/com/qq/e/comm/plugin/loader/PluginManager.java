/*
 * Holds the plugin's shared objects for the whole process as a single lazily created instance.
 * initIfNeeded builds those objects from a context and a plugin config JSON, and the getters then
 * hand them to other code. onInitFinished refreshes device info and sends the version and
 * load-state reports. Until initIfNeeded has run, the getters return null and onInitFinished would
 * dereference a null networkHelper, so initialization must come first.
 */
package com.qq.e.comm.plugin.loader;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.device.NetworkState;
import com.qq.e.comm.plugin.loader.settings.AdSpaceInfo;
import com.qq.ads.comm.plugin.util.DeviceUtil;

import org.json.JSONObject;

public class PluginManager {
    /**
     * The instance is created the first time getInstance touches Holder, and JVM class
     * initialization makes that creation happen exactly once across threads.
     */
    private static final class Holder {
        private static PluginManager INSTANCE = new PluginManager();
    }

    private volatile Context appContext;
    private volatile DeviceInfo networkHelper;
    private volatile NetworkState cacheStore;
    private volatile ConfigCache statistics;
    private volatile AdSpaceInfo settings;
    private volatile JSONObject pluginConfig;

    private PluginManager() {
    }

    private void init(Context context, JSONObject pluginConfig) {
        // Only the application context is stored in the singleton, but the NetworkState built
        // below is given the caller's original context.
        appContext = context.getApplicationContext();
        
        // Initialize fields with plugin config data

        cacheStore = new NetworkState(
                pluginConfig.optString(decrypt_string.decrypt(new int[]{47466, 11, 26, 26, 35, 14})),
                context,
                pluginConfig.optString(decrypt_string.decrypt(new int[]{52608, 240, 238}))
        );
        
        networkHelper = new DeviceInfo(appContext);
        
        // optInt returns 0 and optString returns an empty string for missing keys, so absent
        // config fields produce defaults rather than exceptions.
        settings = new AdSpaceInfo(
                pluginConfig.optInt(decrypt_string.decrypt(new int[]{24140, 60, 58})),
                pluginConfig.optString(decrypt_string.decrypt(new int[]{42838, 37, 63, 49}))
        );
        
        statistics = new ConfigCache(appContext);
        
        // Kept so that runReports, called later from onInitFinished, can reuse the same config.
        this.pluginConfig = pluginConfig;
    }

    private void reportPluginVersion(JSONObject pluginInfo) {
        if (pluginInfo == null) {
            return;
        }

        // Nothing is reported when no info is passed. Otherwise the version field defaults to -1
        // when it is absent.
        StatReporter.report(
                1440000,
                null, pluginInfo.optInt(decrypt_string.decrypt(new int[]{64753, 130, 146, 131}), -1)
        );
    }

    private void reportSettings(JSONObject pluginInfo) {

    }

    public static PluginManager getInstance() {
        return Holder.INSTANCE;
    }

    private void reportExtras(JSONObject pluginInfo) {

    }

    /**
     * Picks a state code by comparing the settings version with the built-in plugin version. A
     * version above 10000 gives 1, and a version below the built-in one gives 2. If neither holds
     * and a built-in version above 0 exists, nothing is reported; otherwise 3 is reported.
     * Example: 500 against built-in 600 gives 2, and 600 against 600 returns with no report.
     */
    private void reportLoadState(JSONObject pluginInfo) {
        final int local;
        if (settings.getVersion() > 10000) {
            local = 1;
        } else if (settings.getVersion() < SDKStatus.getBuildInPluginVersion()) {
            local = 2;
        } else if (SDKStatus.getBuildInPluginVersion() > 0) {
            return;
        } else {
            local = 3;
        }
        final ReportParams params = new ReportParams();
        String pluginUpdateVersion = pluginInfo.optString(decrypt_string.decrypt(new int[]{46326, 128, 151, 133}));
        params.put(decrypt_string.decrypt(new int[]{34885, 40, 54, 34}), pluginUpdateVersion);
        Integer buildInPluginVersion = DeviceUtil.getDeviceState();
        params.put(decrypt_string.decrypt(new int[]{2208, 196, 193, 212, 193}), buildInPluginVersion);
        StatReporter.report(9120028, null, local, params);
    }

    private void runReports() {
        reportSettings(pluginConfig);
        reportLoadState(pluginConfig);
        reportExtras(pluginConfig);
    }

    public Context getAppContext() {
        return appContext;
    }

    public NetworkState getCacheStore() {
        return cacheStore;
    }

    /**
     * Refreshes device info before any report is sent, then reports the passed info followed by
     * the stored config.
     */
    public void onInitFinished(JSONObject pluginInfo) {
        networkHelper.refresh();

        reportPluginVersion(pluginInfo);

        runReports();
    }
    
    /**
     * The lock keeps concurrent calls from interleaving their field assignments. Every call runs
     * init again, replacing all earlier objects, and the method returns true whatever happened
     * before.
     */
    public boolean initIfNeeded(Context context, JSONObject pluginInfo) {
        synchronized (this) {
            init(context, pluginInfo);
        }
        return true;
    }
    
    public DeviceInfo getNetworkHelper() {
        return networkHelper;
    }
    
    public AdSpaceInfo getSettings() {
        return settings;
    }
    
    public ConfigCache getStatistics() {
        return statistics;
    }
}
