package com.qq.ads.comm.plugin.util;

import android.net.Uri;

import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * State of the plugin's network strategy: whether QUIC may be tried, how each connection type
 * fares with it (after a run of failures a type is downgraded to plain HTTP until a success), and
 * whether material downloads use the HTTP cache. The switches are read from the plugin settings
 * at init.
 */
public class ActionTracker {

    /**
     * What a request is for; the code goes into the network reports.
     */
    public enum ConnectionType {
        NORMAL(1),
        AD(2),
        FORCED(3);

        private final int code;

        ConnectionType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private static final String TAG = "ActionTracker";
    private static final ActionTracker INSTANCE = new ActionTracker();

    private volatile boolean quicEnabled;
    private volatile boolean debugMode;
    private volatile boolean primaryMode;
    private volatile boolean cacheEnabled;
    private volatile int downgradeThreshold = 3;
    private final Map<ConnectionType, AtomicInteger> failures = new ConcurrentHashMap<>();

    private ActionTracker() {
    }

    public static ActionTracker getInstance() {
        return INSTANCE;
    }

    /**
     * With allowed false QUIC stays off whatever the settings say.
     */
    public void init(boolean allowed) {
        ConfigCache settings = PluginManager.getInstance().getStatistics();
        quicEnabled = allowed && settings.getInt("quicEnabled", 0) == 1;
        debugMode = settings.getInt("quicDebug", 0) == 1;
        primaryMode = settings.getInt("quicPrimary", 0) == 1;
        cacheEnabled = settings.getInt("httpCacheEnabled", 0) == 1;
        downgradeThreshold = settings.getInt("quicDowngradeThreshold", 3);
    }

    /**
     * Logs the ad whose settings are being preloaded, in debug mode.
     */
    public void track(AdRecord adRecord) {
        if (debugMode && adRecord != null) {
            Logger2.logFormat(TAG, "preload config of ad %s", adRecord.getAdId());
        }
    }

    public boolean isAvailable() {
        return quicEnabled;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isPrimaryMode() {
        return primaryMode;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    private AtomicInteger failuresOf(ConnectionType type) {
        AtomicInteger count = failures.get(type);
        if (count == null) {
            failures.putIfAbsent(type, new AtomicInteger());
            count = failures.get(type);
        }
        return count;
    }

    /**
     * Which try this is for the type since its last QUIC success: 1 for the first. A null type
     * counts as a first try.
     */
    public int getAttemptCount(ConnectionType type, int adType) {
        return type == null ? 1 : failuresOf(type).get() + 1;
    }

    public boolean isDowngraded(ConnectionType type) {
        return type != null && failuresOf(type).get() >= downgradeThreshold;
    }

    public void onQuicSuccess(ConnectionType type) {
        if (type != null) {
            failuresOf(type).set(0);
        }
    }

    public void onQuicFailure(ConnectionType type, int requestType) {
        if (type != null) {
            failuresOf(type).incrementAndGet();
            Logger2.logFormat(TAG, "quic failed, state %d", requestType);
        }
    }

    /**
     * The kind of material behind a URL: 0 none, 1 other, 2 video, 3 image.
     */
    public int getCacheType(String url) {
        String path = url == null ? null : Uri.parse(url).getPath();
        if (path == null) {
            return 0;
        }
        path = path.toLowerCase(Locale.ROOT);
        if (path.endsWith(".mp4") || path.endsWith(".m3u8") || path.endsWith(".ts")) {
            return 2;
        }
        if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png") || path.endsWith(".webp")
                || path.endsWith(".gif")) {
            return 3;
        }
        return 1;
    }
}
