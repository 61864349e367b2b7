package com.bytedance.sdk.openadsdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.downloadnew.core.DownloaderBridge;
import com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.model.settings.config.AdConfigInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's start-up state: the host's init config (app id and name, debug token, debug and
 * multi-process mode and the host's settings, set by TTAdSdk.init), the plugin bridges the host
 * registers (TTAdManager.registerBridge), the activity tracker and a few run-time flags. Settings
 * the host doesn't give answer the defaults: notifications shown, all networks allowed, no bridges.
 */
public class AdSdkManager {
    private static volatile AdSdkManager instance;

    private final AdConfigInfo configInfo = new AdConfigInfo();
    private final Map<String, Object> config = new HashMap<>();
    private final JSONObject preloadConfig = new JSONObject();
    private final JSONObject slotConfigs = new JSONObject();
    private final Map<Integer, Bridge> bridges = new ConcurrentHashMap<>();
    private com.bytedance.sdk.openadsdk.core.a.ForegroundTracker tracker;
    private volatile boolean pending;
    private volatile long lastPlayTime = -1L;
    private volatile boolean splashShown;
    /** The host's init config; null before init (not initialized: its settings answer their defaults). */
    private volatile TTAdConfig hostConfig;

    public static AdSdkManager getInstance() {
        if (instance == null) {
            synchronized (AdSdkManager.class) {
                if (instance == null) {
                    instance = new AdSdkManager();
                }
            }
        }
        return instance;
    }

    /** Takes the host's init config; the SDK counts as initialized from here on. */
    public void init(TTAdConfig config) {
        this.hostConfig = config;
    }

    public boolean isInitialized() {
        return hostConfig != null;
    }

    public boolean isReleased() {
        return false;
    }

    /** Whether the SDK is started (init took the host's config). */
    public boolean isEnabled() {
        return isInitialized();
    }

    public boolean isDebug() {
        TTAdConfig c = hostConfig;
        return c != null && c.isDebug();
    }

    public boolean isMultiProcess() {
        TTAdConfig c = hostConfig;
        return c != null && c.isMultiProcess();
    }

    public boolean isLimitedMode() {
        return false;
    }

    /** Whether the host says which device fields the SDK may collect (its field configs). */
    public boolean isFieldConfigEnabled() {
        return getFieldConfigs() != null;
    }

    public boolean isReportDisabled() {
        return false;
    }

    /** Whether download notifications are shown (the host's setting; shown by default). */
    public boolean isShowNotification() {
        TTAdConfig c = hostConfig;
        return c == null || c.isAllowShowNotify();
    }

    /** Whether the SDK may use the motion sensors (the host's setting; allowed by default). */
    public boolean isSensorEnabled() {
        TTAdConfig c = hostConfig;
        return c == null || c.isSensorEnabled();
    }

    /** Whether the host renders ads by template; without a host setting, the caller's default. */
    public boolean isTemplateRender(boolean defaultValue) {
        TTAdConfig c = hostConfig;
        return c == null || c.getTemplateRender() == null ? defaultValue : c.getTemplateRender();
    }

    public boolean isDisplayTypeFourSupported(Context context) {
        return false;
    }

    public boolean isDisplayTypeSevenSupported(Context context) {
        return false;
    }

    /** Whether the host allows direct downloads on this network type (all, when it names none). */
    public boolean isAllowedNetwork(int networkType) {
        TTAdConfig c = hostConfig;
        int[] types = c == null ? null : c.getDirectDownloadNetworkTypes();
        if (types == null || types.length == 0) {
            return true;
        }
        for (int type : types) {
            if (type == networkType) {
                return true;
            }
        }
        return false;
    }

    /** Whether the SDK is started and has a context to work in. */
    public boolean isReady(Context context) {
        return isInitialized() && (context != null || AppContext.getContext() != null);
    }

    public boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable e) {
            return false;
        }
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * Follows whether the app is in front: the app's activity tracker; before the SDK has a context,
     * one that follows nothing.
     */
    public synchronized com.bytedance.sdk.openadsdk.core.a.ForegroundTracker getForegroundTracker() {
        getLifecycleTracker();
        return tracker != null ? tracker : new com.bytedance.sdk.openadsdk.core.a.ForegroundTracker();
    }

    /** Set once a splash ad was clicked, skipped or closed. */
    public void setSplashShown(boolean shown) {
        this.splashShown = shown;
    }

    public boolean isSplashShown() {
        return splashShown;
    }

    public void setLastPlayTime(long time) {
        this.lastPlayTime = time;
    }

    public String getAppId() {
        TTAdConfig c = hostConfig;
        return c == null ? null : c.getAppId();
    }

    public String getAppName() {
        TTAdConfig c = hostConfig;
        return c == null ? null : c.getAppName();
    }

    /** The user agent the host sets for the SDK's requests (none: the SDK builds its own). */
    public String getUserAgent() {
        TTAdConfig c = hostConfig;
        return c == null ? null : c.getUserAgent();
    }

    /** The debug token the host gives for its test device (null: none). */
    public String getToken() {
        TTAdConfig c = hostConfig;
        return c == null ? null : c.getToken();
    }

    /** The device's id once the SDK is started (null before). */
    public String getDeviceId() {
        return isInitialized() ? DeviceInfoProvider.getDeviceId() : null;
    }

    public String getDefaultUrl() {
        return null;
    }

    /** The host's extra data that the SDK's reports carry (none: null). */
    public String getExtraInfo() {
        TTAdConfig c = hostConfig;
        return c == null ? null : c.getData();
    }

    /** The host's field configs (a JSON array: a field's name and whether it may be collected); null: none. */
    public String getFieldConfigs() {
        TTAdConfig c = hostConfig;
        return c == null ? null : c.getFieldConfigs();
    }

    /** The device facts (as the ad request sends them) once the SDK is started (null before). */
    public String getDeviceInfo() {
        return isInitialized() ? DeviceInfo.buildDeviceInfoJson(0).toString() : null;
    }

    /** What init took from the host: app id and name, debug and multi-process mode; null before init. */
    public JSONObject getInitInfo() {
        TTAdConfig c = hostConfig;
        if (c == null) {
            return null;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("app_id", c.getAppId());
            info.putOpt("app_name", c.getAppName());
            info.put("debug", c.isDebug());
            info.put("multi_process", c.isMultiProcess());
        } catch (JSONException ignored) {
        }
        return info;
    }

    /** The SDK's version info: its name and code. */
    public JSONObject getVersionInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("sdk_version", SdkVersion.VERSION);
            info.put("sdk_version_code", SdkVersion.VERSION_CODE);
        } catch (JSONException ignored) {
        }
        return info;
    }

    /** The SDK's version info and the app id it was started with. */
    public JSONObject getSdkInfo() {
        JSONObject info = getVersionInfo();
        try {
            info.putOpt("app_id", getAppId());
        } catch (JSONException ignored) {
        }
        return info;
    }

    /**
     * The SDK's run-time status, as a web page hears it once the SDK is ready: whether it is
     * started, waiting, in the background, and whether a splash ad was shown.
     */
    public JSONObject getStatusData() {
        JSONObject data = new JSONObject();
        try {
            data.put("initialized", isInitialized());
            data.put("pending", pending);
            data.put("in_background", isInBackground());
            data.put("splash_shown", splashShown);
        } catch (JSONException ignored) {
        }
        return data;
    }

    public Object getUserInfo() {
        return null;
    }

    public AdConfigInfo getConfigInfo() {
        return configInfo;
    }

    /** The host's custom extras (none here). */
    public Map<String, Object> getConfig() {
        return config;
    }

    /** Materials to preload, by URL: what savePayload stored. */
    public JSONObject getPreloadConfig() {
        return preloadConfig;
    }

    public JSONObject getSlotConfigs() {
        return slotConfigs;
    }

    /** Keeps a material's payload (JSON, else the text) under its URL in the preload config. */
    public void savePayload(String url, String payload) {
        synchronized (preloadConfig) {
            try {
                try {
                    preloadConfig.put(url, new JSONObject(payload));
                } catch (JSONException | NullPointerException e) {
                    preloadConfig.put(url, payload);
                }
            } catch (JSONException ignored) {
            }
        }
    }

    /** The plugin host's bridge: here the app downloader's (DownloaderBridge). */
    public Bridge getBridge() {
        return DownloaderBridge.getInstance();
    }

    /** The plugin host's bridge of a kind (live room, live page, ...): the one registered for it, or null. */
    public Bridge getBridge(int type) {
        return bridges.get(type);
    }

    /** Registers the plugin host's bridge of a kind (null removes it). */
    public void registerBridge(int type, Bridge bridge) {
        if (bridge == null) {
            bridges.remove(type);
        } else {
            bridges.put(type, bridge);
        }
    }

    public Application getApplication() {
        Context context = AppContext.getContext();
        Context app = context == null ? null : context.getApplicationContext();
        return app instanceof Application ? (Application) app : null;
    }

    /** The app's activity tracker, registered on first use; null before the SDK has a context. */
    public synchronized ActivityLifecycleTracker getLifecycleTracker() {
        if (tracker == null) {
            Application app = getApplication();
            if (app != null) {
                tracker = new com.bytedance.sdk.openadsdk.core.a.ForegroundTracker();
                tracker.register(app);
            }
        }
        return tracker;
    }

    public Activity getTopActivity() {
        ActivityLifecycleTracker t = getLifecycleTracker();
        return t == null ? null : t.getTopActivity();
    }

    public boolean isInBackground() {
        ActivityLifecycleTracker t = getLifecycleTracker();
        return t != null && t.isInBackground();
    }

    /** Whether work for this activity should wait until it is resumed (a known activity not in front). */
    public boolean shouldWaitFor(Activity activity) {
        ActivityLifecycleTracker t = getLifecycleTracker();
        return t != null && t.isAlive(activity) && !t.isResumed(activity);
    }

    /** Whether the tracker knows this activity (created and not destroyed). */
    public boolean isTracked(Activity activity) {
        ActivityLifecycleTracker t = getLifecycleTracker();
        return t != null && t.isAlive(activity);
    }
}
