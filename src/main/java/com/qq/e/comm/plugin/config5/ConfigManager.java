/*
 * Holds the configuration-loading state and the entry points that this package's callbacks and
 * tasks use; every method body in the class forwards its arguments to gdtadv with a consecutive
 * index from 206 to 258. Instance methods pass 0 followed by this, static ones pass 1 and no
 * receiver, and the gdtadv call follows the return type: getobjresult with a cast for objects,
 * getZresult for boolean, getJresult for long, getIresult for int and getVresult for void.
 * LoadCallback and ResponseHandler feed HTTP outcomes back through the package-private static
 * helpers, while ApplyTask, FallbackTask, ReloadTask and SubmitTask call those helpers later
 * against the same manager object.
 */
package com.qq.e.comm.plugin.config5;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.device.NetworkState;
import com.qq.e.comm.plugin.loader.settings.AdSpaceInfo;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

import yaq.gdtadv;

/**
 * Method bodies run inside the protected runtime; each method passes its index to gdtadv.
 */
public class ConfigManager {
    /**
     * Boxed, so it is null until assigned, giving a third state besides true and false.
     */
    private static Boolean sFeatureEnabled;
    private static final String CONFIG_NAME;
    private static final ConfigManager INSTANCE;
    private String url;
    private String posId;
    /**
     * Boxed like sFeatureEnabled, so it starts null rather than false.
     */
    private Boolean enabled;
    private String tag;
    private EdgeAnalyticsListener callback;
    private long lastLoadTime;
    private Runnable pendingTask;
    /**
     * Starts true; ReloadTask passes false through setActive before asking for a retry.
     */
    private boolean active = true;
    private List<Listener> listeners = new ArrayList<>();
    /**
     * One worker thread, so tasks submitted here run one at a time in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * loadStart and loadEnd use the no-argument constructor and so start at 0, the same value
     * loadCount is given explicitly; atomic updates on them need no external lock.
     */
    private AtomicLong loadStart = new AtomicLong();
    private AtomicLong loadCount = new AtomicLong(0L);
    private AtomicLong loadEnd = new AtomicLong();
    /**
     * Volatile, so a write on one thread is seen by later reads on any other thread.
     */
    private volatile int stage = 69;
    /**
     * Plain longs, all 0 until set; unlike the AtomicLong fields they carry no cross-thread
     * visibility guarantee.
     */
    private long requestTime = 0L;
    private long responseTime = 0L;
    private long finishTime = 0L;

    static {
        // The two strings from decrypt_string.decrypt fill the placeholders of the format string
        // below in order, and the formatted result becomes CONFIG_NAME.
        Object[] formatArgs = {decrypt_string.decrypt(new int[]{39567, 252, 235, 228, 161, 234, 161, 254, 254, 161, 236, 224,
                226}), decrypt_string.decrypt(new int[]{47497, 252, 249, 237, 232, 253, 236})};
        CONFIG_NAME = String.format(decrypt_string.decrypt(new int[]{26674, 90, 70, 70, 66, 65, 8, 29, 29, 23, 65, 29, 23, 65}),
                formatArgs);
        // Created eagerly during class initialisation, after CONFIG_NAME, so the field
        // initialisers above, including the executor, run here once.
        INSTANCE = new ConfigManager();
    }

    private String buildRequestParams(ConfigCache configCache, AdSpaceInfo adSpaceInfo, DeviceInfo deviceInfo,
            NetworkState networkState, Context context) {
        return (String) gdtadv.getobjresult(206, 0, this, configCache, adSpaceInfo, deviceInfo, networkState, context);
    }

    /**
     * LoadCallback tests the returned string with TextUtils.isEmpty to decide whether to call this
     * again with its fixed fallback string.
     */
    static String readString(ConfigManager manager, String value) {
        return (String) gdtadv.getobjresult(207, 1, manager, value);
    }

    private void reportStage(int code, int value) {
        gdtadv.getVresult(208, 0, this, code, value);
    }

    private void reportStatus(int code, int flag, int result) {
        gdtadv.getVresult(209, 0, this, code, flag, result);
    }

    private void reportError(int code, String message, int extra) {
        gdtadv.getVresult(210, 0, this, code, message, extra);
    }

    private void setFlag(int code, boolean success) {
        gdtadv.getVresult(211, 0, this, code, success);
    }

    /**
     * ReloadTask calls this after the report upload and after setActive(false).
     */
    static void scheduleRetry(ConfigManager manager) {
        gdtadv.getVresult(212, 1, manager);
    }

    /**
     * ResponseHandler passes its own code and flag plus the integer read from a parsed body, or -1
     * when that field is absent.
     */
    static void reportStatus(ConfigManager manager, int code, int flag, int result) {
        gdtadv.getVresult(213, 1, manager, code, flag, result);
    }

    /**
     * ResponseHandler passes fixed codes such as 3005, 3000, 3001 and 5001, or the request's error
     * code, with 0 as the last argument.
     */
    static void reportError(ConfigManager manager, int code, String message, int extra) {
        gdtadv.getVresult(214, 1, manager, code, message, extra);
    }

    /**
     * ReportCallback calls this with true, FailCallback and SubmitTask with false, each using the
     * code it was built with.
     */
    static void setFlag(ConfigManager manager, int code, boolean success) {
        gdtadv.getVresult(215, 1, manager, code, success);
    }

    /**
     * ApplyTask.run calls this with the three values it captured.
     */
    static void applyConfig(ConfigManager manager, boolean fromNetwork, JSONObject config) {
        gdtadv.getVresult(216, 1, manager, fromNetwork, config);
    }

    private void applyUrl(String value) {
        gdtadv.getVresult(217, 0, this, value);
    }

    private void reportEvent(String name, int value) {
        gdtadv.getVresult(218, 0, this, name, value);
    }

    private void setConfigValue(String key, String value) {
        gdtadv.getVresult(219, 0, this, key, value);
    }

    private void mergeConfig(JSONObject target, JSONObject source) {
        gdtadv.getVresult(220, 0, this, target, source);
    }

    private void reportResult(boolean success, int code) {
        gdtadv.getVresult(221, 0, this, success, code);
    }

    private void applyConfig(boolean fromNetwork, JSONObject config) {
        gdtadv.getVresult(222, 0, this, fromNetwork, config);
    }

    private boolean isSuccessCode(int code) {
        return gdtadv.getZresult(223, 0, this, code);
    }

    private static boolean isAppInstalled(Context context, String key, String uri) {
        return gdtadv.getZresult(224, 1, context, key, uri);
    }

    /**
     * LoadCallback passes true for any response flag other than 110, including the default 0 when
     * that field is missing.
     */
    static boolean updateActive(ConfigManager manager, boolean active) {
        return gdtadv.getZresult(225, 1, manager, active);
    }

    /**
     * FallbackTask sets a fallback and retries only when this returns null or an empty string.
     */
    static String readUrl(ConfigManager manager) {
        return (String) gdtadv.getobjresult(226, 1, manager);
    }

    static String storePosId(ConfigManager manager, String value) {
        return (String) gdtadv.getobjresult(227, 1, manager, value);
    }

    private void updateStage(int stage) {
        gdtadv.getVresult(228, 0, this, stage);
    }

    private void setPublisherId(String value) {
        gdtadv.getVresult(229, 0, this, value);
    }

    private void updateValue(String key, String value) {
        gdtadv.getVresult(230, 0, this, key, value);
    }

    private void saveConfig(JSONObject config) {
        gdtadv.getVresult(231, 0, this, config);
    }

    private long elapsedTime() {
        return gdtadv.getJresult(232, 0, this);
    }

    static String readPosId(ConfigManager manager) {
        return (String) gdtadv.getobjresult(233, 1, manager);
    }

    private void storeValue(String value) {
        gdtadv.getVresult(234, 0, this, value);
    }

    private void reportValue(String key, String value) {
        gdtadv.getVresult(235, 0, this, key, value);
    }

    static boolean isEnabled(ConfigManager manager) {
        return gdtadv.getZresult(236, 1, manager);
    }

    /**
     * Called by LoadCallback when a response or error arrives under 2000 ms after its start time,
     * and by FallbackTask after it passes its fixed string.
     */
    static void retryLoad(ConfigManager manager) {
        gdtadv.getVresult(237, 1, manager);
    }

    private void finishLoad() {
        gdtadv.getVresult(238, 0, this);
    }

    private void notifyListeners() {
        gdtadv.getVresult(239, 0, this);
    }

    private void loadSettings() {
        gdtadv.getVresult(240, 0, this);
    }

    public static ConfigManager getInstance() {
        return (ConfigManager) gdtadv.getobjresult(241, 1);
    }

    private static boolean isSupported() {
        return gdtadv.getZresult(242, 1);
    }

    private void startLoad() {
        gdtadv.getVresult(243, 0, this);
    }

    private void stopLoad() {
        gdtadv.getVresult(244, 0, this);
    }

    public void clear() {
        gdtadv.getVresult(245, 0, this);
    }

    public void init(Context context) {
        gdtadv.getVresult(246, 0, this, context);
    }

    public void addListener(Listener listener) {
        gdtadv.getVresult(247, 0, this, listener);
    }

    public void updateConfig(JSONObject config) {
        gdtadv.getVresult(248, 0, this, config);
    }

    /**
     * Package-private; ReloadTask calls it with false.
     */
    void setActive(boolean active) {
        gdtadv.getVresult(249, 0, this, active);
    }

    public long getCacheAge() {
        return gdtadv.getJresult(250, 0, this);
    }

    /**
     * ResponseHandler calls this with true and the parsed JSON body once a 200 response has a
     * non-empty body that parses.
     */
    public void onResult(boolean fromNetwork, JSONObject config) {
        gdtadv.getVresult(251, 0, this, fromNetwork, config);
    }

    public int getStage() {
        return gdtadv.getIresult(252, 0, this);
    }

    public String getPosId() {
        return (String) gdtadv.getobjresult(253, 0, this);
    }

    public String getUrl() {
        return (String) gdtadv.getobjresult(254, 0, this);
    }

    public long getStartTime() {
        return gdtadv.getJresult(255, 0, this);
    }

    public void load() {
        gdtadv.getVresult(256, 0, this);
    }

    public boolean isActive() {
        return gdtadv.getZresult(257, 0, this);
    }

    public void refresh() {
        gdtadv.getVresult(258, 0, this);
    }

    /**
     * Single-method callback; FailCallback implements it by passing false to setFlag for its code.
     */
    public interface Listener {
        void onComplete();
    }
}
