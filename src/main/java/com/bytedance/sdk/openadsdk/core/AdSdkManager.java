package com.bytedance.sdk.openadsdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.downloadnew.core.DownloaderBridge;
import com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker;
import com.bytedance.sdk.openadsdk.model.settings.config.AdConfigInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's start-up state: the host's init config (app id and name, debug token, debug and
 * multi-process mode, set by TTAdSdk.init), the plugin bridges, the activity tracker and a few
 * run-time flags. Settings the host doesn't give answer the defaults: notifications shown, all
 * networks allowed, no bridges.
 */
public class AdSdkManager {
    private static volatile AdSdkManager instance;

    private final AdConfigInfo configInfo = new AdConfigInfo();
    private final Map<String, Object> config = new HashMap<>();
    private final JSONObject preloadConfig = new JSONObject();
    private final JSONObject slotConfigs = new JSONObject();
    private com.bytedance.sdk.openadsdk.core.a.u tracker;
    private volatile boolean pending;
    private volatile long lastPlayTime = -1L;
    private volatile boolean initialized;
    private volatile boolean debug;
    private volatile boolean multiProcess;
    private volatile String appId;
    private volatile String appName;
    private volatile String token;
    private volatile boolean splashShown;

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
    public void init(String appId, String appName, String token, boolean debug, boolean multiProcess) {
        this.appId = appId;
        this.appName = appName;
        this.token = token;
        this.debug = debug;
        this.multiProcess = multiProcess;
        this.initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isReleased() {
        return false;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isMultiProcess() {
        return multiProcess;
    }

    public boolean isLimitedMode() {
        return false;
    }

    public boolean isFieldConfigEnabled() {
        return false;
    }

    public boolean isReportDisabled() {
        return false;
    }

    public boolean isShowNotification() {
        return true;
    }

    public boolean isSensorEnabled() {
        return true;
    }

    /** Whether the host renders ads by template; without a host setting, the caller's default. */
    public boolean isTemplateRender(boolean defaultValue) {
        return defaultValue;
    }

    public boolean isDisplayTypeFourSupported(Context context) {
        return false;
    }

    public boolean isDisplayTypeSevenSupported(Context context) {
        return false;
    }

    /** Whether the host allows direct downloads on this network type (all, by default). */
    public boolean isAllowedNetwork(int networkType) {
        return true;
    }

    public boolean isReady(Context context) {
        return false;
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
    public synchronized com.bytedance.sdk.openadsdk.core.a.u getForegroundTracker() {
        getLifecycleTracker();
        return tracker != null ? tracker : new com.bytedance.sdk.openadsdk.core.a.u();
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
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    /** The user agent the host sets for the SDK's requests (none: the SDK builds its own). */
    public String getUserAgent() {
        return null;
    }

    /** The debug token the host gives for its test device (null: none). */
    public String getToken() {
        return token;
    }

    public String getDeviceId() {
        return null;
    }

    public String getDefaultUrl() {
        return null;
    }

    public String getExtraInfo() {
        return null;
    }

    public String getFieldConfigs() {
        return null;
    }

    public String getDeviceInfo() {
        return null;
    }

    public JSONObject getInitInfo() {
        return null;
    }

    public JSONObject getSdkInfo() {
        return null;
    }

    public JSONObject getVersionInfo() {
        return null;
    }

    public JSONObject getStatusData() {
        return null;
    }

    public JSONObject getRefreshConfig() {
        return null;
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

    /** The plugin host's bridge of a kind (live room, live page, ...); none is loaded here. */
    public Bridge getBridge(int type) {
        return null;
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
                tracker = new com.bytedance.sdk.openadsdk.core.a.u();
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
