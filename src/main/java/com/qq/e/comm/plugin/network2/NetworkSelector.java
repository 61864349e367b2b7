/*
 * Keeps a shared concurrent map of validated Wi-Fi, cellular and default networks, filled and
 * cleared by two ConnectivityManager callbacks, and answers routing and scoring queries from it.
 * init must run first: it registers the callbacks at most once, and only when a statistics switch
 * is on. Until registration succeeds on API 24 or later, every level, score and usability query
 * returns 0 or false. Each ad-type lookup maps the AdType to its own config key and reads an
 * integer from ConfigCache or the plugin statistics. Timeout ranges and an optional background
 * HTTP ping are driven by config values in the same way.
 */
package com.qq.e.comm.plugin.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache6.ConfigCache;
import com.qq.e.comm.plugin.cache6.NumberResolver;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.settings.DefaultValues;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.PreferenceHelper;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide singleton reached through getInstance, so the callbacks and the network map exist
 * once per process.
 */
public class NetworkSelector {
    /**
     * Used by every log call here, including the anonymous callbacks.
     */
    public static final String TAG = "a";
    /**
     * Flipped once by init through compareAndSet, so repeated or concurrent init calls register
     * callbacks only once; nothing in this class resets it.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Set only after both callback registrations return without throwing; volatile so query
     * threads see the write made on the thread that called init.
     */
    private volatile boolean registered = false;
    // Keys 1 and 2 hold the networks seen per transport, key 3 the system default network.
    private final Map<Integer, Network> networks = new ConcurrentHashMap<>();
    /**
     * Stays null until registerNetworkCallbacks runs; isNetworkUsable treats null as no usable
     * network.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built object.
     */
    private static volatile NetworkSelector instance;

    /**
     * Private so getInstance is the only way to create the object.
     */
    private NetworkSelector() {
    }

    /**
     * The first matching AdType predicate wins, checked from splash through native-unified. A type
     * that matches none returns 0 without reading config. Otherwise the chosen key and str go to
     * ConfigCache.getInt3 with 0 as default.
     */
    private int getTypeValue(AdType adType, String str) {
        String key;
        if (adType.isSplash()) {
            key = decrypt_string.decrypt(new int[]{45757, 206, 200, 206, 210, 222});
        } else if (adType.isBanner()) {
            key = decrypt_string.decrypt(new int[]{60892, 185, 169, 175, 179, 191});
        } else if (adType.isInterstitial()) {
            key = decrypt_string.decrypt(new int[]{14252, 197, 196, 223, 217, 223, 195, 207});
        } else if (adType.isFullScreenInterstitial()) {
            key = decrypt_string.decrypt(new int[]{57832, 129, 142, 155, 157, 155, 135, 139});
        } else if (adType.isRewardVideo()) {
            key = decrypt_string.decrypt(new int[]{40383, 205, 201, 202, 204, 208, 220});
        } else if (adType.isNativeExpress()) {
            key = decrypt_string.decrypt(new int[]{42886, 232, 243, 245, 233, 229});
        } else if (!adType.isNativeUnified()) {
            return 0;
        } else {
            key = decrypt_string.decrypt(new int[]{41427, 177, 166, 160, 188, 176});
        }
        return ConfigCache.getInt3(key, str, 0);
    }

    /**
     * Same dispatch order as getTypeValue but with its own key set. The value goes through
     * queryValue, so a stored number above 10000 is resolved against this ad record.
     */
    private int getStrategyValue(AdRecord adRecord) {
        String key;
        AdType adType = adRecord.getAdLoader();
        if (adType.isSplash()) {
            key = decrypt_string.decrypt(new int[]{47997, 14, 8, 14, 18, 30, 30});
        } else if (adType.isBanner()) {
            key = decrypt_string.decrypt(new int[]{8230, 67, 83, 85, 73, 69, 69});
        } else if (adType.isInterstitial()) {
            key = decrypt_string.decrypt(new int[]{7966, 119, 118, 109, 107, 109, 113, 125, 125});
        } else if (adType.isFullScreenInterstitial()) {
            key = decrypt_string.decrypt(new int[]{52031, 86, 89, 76, 74, 76, 80, 92, 92});
        } else if (adType.isRewardVideo()) {
            key = decrypt_string.decrypt(new int[]{31897, 235, 239, 236, 234, 246, 250, 250});
        } else if (adType.isNativeExpress()) {
            key = decrypt_string.decrypt(new int[]{52393, 199, 220, 218, 198, 202, 202});
        } else if (!adType.isNativeUnified()) {
            return 0;
        } else {
            key = decrypt_string.decrypt(new int[]{29284, 6, 17, 23, 11, 7, 7});
        }
        return queryValue(adRecord, key, 0);
    }

    /**
     * A statistics value up to 10000 is returned as is. A larger one is turned into its decimal
     * string and looked up with the ad's data model in NumberResolver. For example, stored 7
     * returns 7, while stored 10003 asks the resolver for "10003". The default applies on both
     * paths.
     */
    private int queryValue(AdRecord adRecord, String key, int defaultValue) {
        int value = PluginManager.getInstance().getStatistics().getInt(key, defaultValue);
        if (value > 10000) {
            return NumberResolver.getInstance().getInt(adRecord.getAdDataModel(), String.valueOf(value), defaultValue);
        }
        return value;
    }

    /**
     * A mode above 1 selects a range entry whose key ends in the mode number. Without a usable
     * entry the range falls back to 1000..1500 ms when bothUsable is true, else 1500..2000 ms.
     */
    private Pair<Integer, Integer> getTimeoutRange(boolean bothUsable) {
        Pair<Integer, Integer> pair;
        String modeKey = decrypt_string.decrypt(new int[]{59695, 92, 65, 92, 91, 92});
        String group = decrypt_string.decrypt(new int[]{9021, 124, 109, 109});
        String fallback = decrypt_string.decrypt(new int[]{34867});
        // A mode of 0 or 1 skips the per-mode range entry and goes straight to the fixed ranges
        // below.
        int intForKey = ConfigCache.getIntForKey(modeKey, group, fallback, DefaultValues.DEFAULT_MODE);
        if (intForKey > 1) {
            // The mode number is appended to the base key, so mode 3 reads the entry whose key
            // ends in "3".
            String rangeKey = decrypt_string.decrypt(new int[]{27548, 239, 242, 239, 232, 239, 195}) + intForKey;
            String stringOrDefault = PluginManager.getInstance().getStatistics().getStringOrDefault(rangeKey, fallback);
            // pair is assigned inside the condition. An empty string or a text getPair rejects
            // falls through to the fixed ranges.
            if (!TextUtils.isEmpty(stringOrDefault) && (pair = getPair(stringOrDefault)) != null) {
                return pair;
            }
        }
        if (bothUsable) {
            return new Pair<>(1000, 1500);
        }
        return new Pair<>(1500, 2000);
    }

    /**
     * Splits on the separator from decrypt_string and accepts exactly two parts, both positive
     * integers. A text with three parts, a zero or negative part, or a non-number yields null. A
     * NumberFormatException from parsing is swallowed, so it yields null too.
     */
    private Pair<Integer, Integer> getPair(String text) {
        try {
            String[] split = text.split(decrypt_string.decrypt(new int[]{24568, 212}));
            if (split.length == 2) {
                int first = Integer.parseInt(split[0]);
                int second = Integer.parseInt(split[1]);
                if (first > 0 && second > 0) {
                    return new Pair<>(first, second);
                }
            }
        } catch (Exception unused) {
        }
        return null;
    }

    /**
     * Stores a network only when it has capability 16, NET_CAPABILITY_VALIDATED. Wi-Fi (transport
     * 1) is checked before cellular (transport 0), so a network with both transports lands only in
     * key 1. An entry is never removed here when validation is lost; removal happens only in the
     * onLost callbacks.
     */
    private void updateNetworkMap(Network network, NetworkCapabilities networkCapabilities, boolean isDefault) {
        if (Build.VERSION.SDK_INT >= 24) {
            if (networkCapabilities.hasCapability(16)) {
                if (networkCapabilities.hasTransport(1)) {
                    // Comparing with the current entry skips the put and the log when a
                    // capabilities update repeats the same network.
                    if (!network.equals(networks.get(1))) {
                        networks.put(1, network);
                        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{65377, 2, 14, 15, 21, 0, 8, 15, 4, 19, 65, 8, 18, 65}) + networks);
                    }
                } else if (networkCapabilities.hasTransport(0) && !network.equals(networks.get(2))) {
                    networks.put(2, network);
                    Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{65377, 2, 14, 15, 21, 0, 8, 15, 4, 19, 65, 8, 18, 65}) + networks);
                }
                // Only the default-network callback passes isDefault as true, so key 3 is filled only from
                // that callback.
                if (isDefault && !network.equals(networks.get(3))) {
                    networks.put(3, network);
                    Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{65377, 2, 14, 15, 21, 0, 8, 15, 4, 19, 65, 8, 18, 65}) + networks);
                }
            }
        }
    }

    /**
     * Asks the system for fresh capabilities instead of trusting the map, because a stored network
     * may have lost validation since it was recorded. It returns false when disabled, when no
     * entry or manager exists, when capabilities are null, or when the call throws; the exception
     * is only logged.
     */
    private boolean isNetworkUsable(int slot) {
        boolean usable = false;
        if (!isEnabled()) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                Network network = networks.get(slot);
                if (network != null) {
                    if (!(connectivityManager == null)) {
                        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                        if (!(networkCapabilities == null) && networkCapabilities.hasCapability(16)) {
                            usable = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{10012, 123, 121, 104, 60, 114, 121, 104, 107, 115, 110, 119, 60}) + slot + decrypt_string.decrypt(new int[]{21470, 254, 187, 166, 189, 187, 174, 170, 183, 177, 176, 254}) + e);
        }
        return usable;
    }

    /**
     * A third key set with the same dispatch order. It is also read through queryValue, so values
     * above 10000 are resolved per ad record.
     */
    private int getLevelValue(AdRecord adRecord) {
        String key;
        AdType adType = adRecord.getAdLoader();
        if (adType.isSplash()) {
            key = decrypt_string.decrypt(new int[]{55539, 128, 134, 128, 156, 144, 133});
        } else if (adType.isBanner()) {
            key = decrypt_string.decrypt(new int[]{56005, 160, 176, 182, 170, 166, 179});
        } else if (adType.isInterstitial()) {
            key = decrypt_string.decrypt(new int[]{55923, 26, 27, 0, 6, 0, 28, 16, 5});
        } else if (adType.isFullScreenInterstitial()) {
            key = decrypt_string.decrypt(new int[]{26382, 103, 104, 125, 123, 125, 97, 109, 120});
        } else if (adType.isRewardVideo()) {
            key = decrypt_string.decrypt(new int[]{17337, 203, 207, 204, 202, 214, 218, 207});
        } else if (adType.isNativeExpress()) {
            key = decrypt_string.decrypt(new int[]{39700, 122, 97, 103, 123, 119, 98});
        } else if (!adType.isNativeUnified()) {
            return 0;
        } else {
            key = decrypt_string.decrypt(new int[]{7964, 126, 105, 111, 115, 127, 106});
        }
        return queryValue(adRecord, key, 0);
    }

    /**
     * Double-checked locking: the unsynchronized read skips the lock once the instance exists, and
     * the second check inside the lock stops two threads from each creating one.
     */
    public static NetworkSelector getInstance() {
        if (instance == null) {
            synchronized (NetworkSelector.class) {
                if (instance == null) {
                    instance = new NetworkSelector();
                }
            }
        }
        return instance;
    }

    /**
     * A failed registration leaves registered false while initialized stays true, and init won't
     * retry. In that case every gated query reports disabled for the life of the process.
     */
    private boolean isEnabled() {
        return Build.VERSION.SDK_INT >= 24 && initialized.get() && registered;
    }

    /**
     * Writes 0 under a per-type key for this ad record through a fresh editor and apply(). Types
     * that match no predicate return before any editor is created.
     */
    private void reportStrategy(AdRecord adRecord) {
        ConfigCache.Editor editor;
        String key;
        AdType adType = adRecord.getAdLoader();
        if (adType.isSplash()) {
            editor = ConfigCache.newEditor();
            key = decrypt_string.decrypt(new int[]{12125, 46, 40, 46, 50, 62});
        } else if (adType.isBanner()) {
            editor = ConfigCache.newEditor();
            key = decrypt_string.decrypt(new int[]{13965, 232, 248, 254, 226, 238});
        } else if (adType.isInterstitial()) {
            editor = ConfigCache.newEditor();
            key = decrypt_string.decrypt(new int[]{37402, 115, 114, 105, 111, 105, 117, 121});
        } else if (adType.isFullScreenInterstitial()) {
            editor = ConfigCache.newEditor();
            key = decrypt_string.decrypt(new int[]{32740, 141, 130, 151, 145, 151, 139, 135});
        } else if (adType.isRewardVideo()) {
            editor = ConfigCache.newEditor();
            key = decrypt_string.decrypt(new int[]{4389, 87, 83, 80, 86, 74, 70});
        } else if (adType.isNativeExpress()) {
            editor = ConfigCache.newEditor();
            key = decrypt_string.decrypt(new int[]{40423, 137, 146, 148, 136, 132});
        } else if (adType.isNativeUnified()) {
            editor = ConfigCache.newEditor();
            key = decrypt_string.decrypt(new int[]{31074, 0, 23, 17, 13, 1});
        } else {
            return;
        }
        editor.putInt(adRecord, key, 0).apply();
    }

    /**
     * Only a statistics value of exactly 1 turns the feature on; any other value, including a
     * default that isn't 1, keeps init from registering.
     */
    private boolean isFeatureOn() {
        return PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{30459, 136, 149, 150, 158}), DefaultValues.DEFAULT_ENABLE) == 1;
    }

    /**
     * Looks up a system service by name and casts it to ConnectivityManager, then registers two
     * callbacks. One fills keys 1 and 2, and the default-network callback fills key 3. If the
     * manager is null or the API is below 24, outcome code 1 is reported. If anything throws, code
     * 2 is reported with the stack trace.
     */
    private void registerNetworkCallbacks() {
        try {
            Context appContext = PluginManager.getInstance().getAppContext();
            String serviceName = decrypt_string.decrypt(new int[]{3250, 209, 221, 220, 220, 215, 209, 198, 219, 196, 219, 198, 203});
            connectivityManager = (ConnectivityManager) appContext.getSystemService(serviceName);
            if (connectivityManager != null && Build.VERSION.SDK_INT >= 24) {
                // Adding two transport types to one request matches networks with either
                // transport, and capability 16 limits it to validated networks.
                connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addCapability(16).addTransportType(1).addTransportType(0).build(), new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                        Logger2.logMessage(NetworkSelector.TAG, decrypt_string.decrypt(new int[]{18966, 66, 126, 115, 54, 120, 115, 98, 97, 121, 100, 125, 54, 117, 126, 119, 120, 113, 115, 114, 54, 117, 119, 102, 119, 116, 127, 122, 127, 98, 127, 115, 101, 44, 54}) + networkCapabilities);
                        updateNetworkMap(network, networkCapabilities, false);
                    }

                    @Override
                    public void onLost(Network network) {
                        Logger2.logMessage(NetworkSelector.TAG, decrypt_string.decrypt(new int[]{23551, 171, 151, 154, 223, 145, 154, 139, 136, 144, 141, 148, 223, 150, 140, 223, 147, 144, 140, 139, 223}) + network);
                        // Key 1 is checked first, so a network is removed from only the one key
                        // that holds it; key 3 is left to the default callback.
                        if (network.equals(networks.get(1))) {
                            networks.remove(1);
                        } else if (network.equals(networks.get(2))) {
                            networks.remove(2);
                        }
                        Logger2.logMessage(NetworkSelector.TAG, decrypt_string.decrypt(new int[]{40091, 248, 244, 245, 239, 250, 242, 245, 254, 233, 187, 242, 232, 187}) + String.valueOf(networks));
                    }
                });
                // registerDefaultNetworkCallback needs API 24, which the surrounding condition
                // guarantees.
                connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                        Logger2.logMessage(NetworkSelector.TAG, decrypt_string.decrypt(new int[]{48495, 59, 7, 10, 79, 11, 10, 9, 14, 26, 3, 27, 79, 1, 10, 27, 24, 0, 29, 4, 79, 12, 7, 14, 1, 8, 10, 11, 79, 12, 14, 31, 14, 13, 6, 3, 6, 27, 6, 10, 28, 85, 79}) + networkCapabilities);
                        updateNetworkMap(network, networkCapabilities, true);
                    }

                    @Override
                    public void onLost(Network network) {
                        Logger2.logMessage(NetworkSelector.TAG, decrypt_string.decrypt(new int[]{45769, 157, 161, 172, 233, 168, 185, 185, 165, 160, 170, 168, 189, 160, 166, 167, 233, 167, 166, 233, 165, 166, 167, 174, 172, 187, 233, 161, 168, 186, 233, 168, 233, 173, 172, 175, 168, 188, 165, 189, 233, 167, 172, 189, 190, 166, 187, 162, 231, 233, 157, 161, 172, 233, 165, 168, 186, 189, 233, 173, 172, 175, 168, 188, 165, 189, 233, 167, 172, 189, 190, 166, 187, 162, 233, 190, 168, 186, 233}) + network);
                        // Key 3 is cleared only when the lost network is the one stored, so a late
                        // loss of an older default doesn't wipe a newer one.
                        if (network.equals(networks.get(3))) {
                            networks.remove(3);
                        }
                        Logger2.logMessage(NetworkSelector.TAG, decrypt_string.decrypt(new int[]{6594, 161, 173, 172, 182, 163, 171, 172, 167, 176, 226, 171, 177, 226}) + String.valueOf(networks));
                    }
                });
                // Reached only after both registrations succeed; the return skips the failure
                // report below.
                registered = true;
                return;
            }
            // Reached when the manager is null or the API is below 24.
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{62371, 209, 198, 196, 202, 208, 215, 198, 209, 131, 197, 194, 202, 207, 198, 199}));
            NetworkInitReporter.report(1, null);
        } catch (Exception e) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{1056, 82, 69, 71, 73, 83, 84, 69, 82, 0, 69, 88, 67, 69, 80, 84, 73, 79, 78, 0}) + e);
            ReportParams reportParams = new ReportParams();
            // The full stack trace goes under a single key so the failure report carries it.
            reportParams.put(decrypt_string.decrypt(new int[]{36862, 154, 159, 138, 159}), Log.getStackTraceString(e));
            NetworkInitReporter.report(2, reportParams);
        }
    }

    /**
     * The first match also needs isWifi and isCellular to be true at the same time. If they are
     * not, the second comparison is still tried. Anything unmatched returns (-1, -1).
     */
    public Pair<Integer, Integer> getTimeout(String str) {
        // TextUtils.equals is null-safe, so a null str matches neither string and gets the (-1,
        // -1) result.
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{55569, 32}), str) && isWifi() && isCellular()) {
            return getTimeoutRange(true);
        }
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{14620, 46}), str)) {
            return getTimeoutRange(false);
        }
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{54447, 203, 198, 220, 220, 206, 219, 198, 220, 201, 198, 202, 203, 143, 206, 193, 214, 143, 203, 202, 195, 206, 214, 143, 219, 198, 194, 202, 143, 204, 192, 193, 203, 198, 219, 198, 192, 193}));
        return new Pair<>(-1, -1);
    }

    public boolean isConfigEnabled() {
        return PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{55036, 143, 146, 143, 159, 152, 145}), DefaultValues.DEFAULT_CONFIG_ENABLE) == 1;
    }

    /** The validated cellular network (key 2), for requests routed off Wi-Fi; null when none. */
    public Network getNetwork() {
        return networks.get(2);
    }

    /**
     * Compares the default network from key 3 with the stored Wi-Fi and cellular entries. It
     * returns 1 for Wi-Fi, 2 for cellular and 4 otherwise, including when there is no default. It
     * skips the isEnabled gate, so before init the map is empty and the result is 4.
     */
    public int getActiveNetworkType() {
        Network network = networks.get(3);
        Network network2 = networks.get(1);
        Network network3 = networks.get(2);
        if (network != null && network.equals(network2)) {
            return 1;
        }
        if (network != null && network.equals(network3)) {
            return 2;
        }
        return 4;
    }

    /**
     * Packs three config values into decimal digits: typeValue times 100, plus mode times 10, plus
     * sub-mode. For example, type 2, mode 3 and sub-mode 1 give 231. The digits stay separate only
     * while mode and sub-mode are within 0..9.
     */
    public int getScore(AdType adType, String str) {
        if (!isEnabled() || adType == null || TextUtils.isEmpty(str)) {
            return 0;
        }
        int typeValue = getTypeValue(adType, str) * 100;
        String modeKey = decrypt_string.decrypt(new int[]{16178, 65, 92, 65, 70, 65});
        String group = decrypt_string.decrypt(new int[]{54328, 121, 104, 104});
        String fallback = decrypt_string.decrypt(new int[]{26592});
        int intForKey = typeValue + (ConfigCache.getIntForKey(modeKey, group, fallback, DefaultValues.DEFAULT_MODE) * 10);
        int intForKey2 = intForKey + ConfigCache.getIntForKey(decrypt_string.decrypt(new int[]{61764, 55, 42, 55, 52, 39, 39}), group, fallback, DefaultValues.DEFAULT_SUB_MODE);
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{37117, 152, 147, 136, 144, 221, 158, 146, 153, 152, 221, 148, 142, 221}) + intForKey2);
        return intForKey2;
    }

    /**
     * Returns the raw type value without the factor of 100 that getScore applies, under the same
     * guards.
     */
    public int getTypeLevel(AdType adType, String str) {
        if (!isEnabled() || adType == null || TextUtils.isEmpty(str)) {
            return 0;
        }
        int typeValue = getTypeValue(adType, str);
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{3945, 27, 12, 24, 28, 12, 26, 29, 73, 58, 45, 39, 73, 7, 12, 29, 30, 6, 27, 2, 73, 26, 29, 27, 8, 29, 12, 14, 16, 73}) + typeValue);
        return typeValue;
    }

    /**
     * A null loader is rejected here because getStrategyValue calls predicates on it directly.
     */
    public int getStrategyLevel(AdRecord adRecord) {
        if (!isEnabled() || adRecord == null || adRecord.getAdLoader() == null) {
            return 0;
        }
        int strategyValue = getStrategyValue(adRecord);
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{53387, 232, 231, 226, 232, 224, 171, 216, 207, 197, 171, 229, 238, 255, 252, 228, 249, 224, 171, 248, 255, 249, 234, 255, 238, 236, 242, 171}) + strategyValue);
        return strategyValue;
    }

    /**
     * Same guards as getStrategyLevel, for the same reason: getLevelValue uses the loader without
     * a null check.
     */
    public int getLevelScore(AdRecord adRecord) {
        if (!isEnabled() || adRecord == null || adRecord.getAdLoader() == null) {
            return 0;
        }
        int levelValue = getLevelValue(adRecord);
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{56625, 82, 93, 88, 82, 90, 17, 98, 117, 127, 17, 95, 84, 69, 70, 94, 67, 90, 17, 66, 69, 67, 80, 69, 84, 86, 72, 17}) + levelValue);
        return levelValue;
    }

    /**
     * Reads the same map entry as getNetwork.
     */
    public Network getSecondaryNetwork() {
        return networks.get(2);
    }

    /**
     * The guards keep reportStrategy from running before registration or calling predicates on a
     * null loader.
     */
    public void reportIfEnabled(AdRecord adRecord) {
        if (isEnabled() && adRecord != null && adRecord.getAdLoader() != null) {
            reportStrategy(adRecord);
        }
    }

    /**
     * True only while key 2 holds a network the system still reports as validated.
     */
    public boolean isCellular() {
        return isNetworkUsable(2);
    }

    /**
     * True only while key 1 holds a network the system still reports as validated.
     */
    public boolean isWifi() {
        return isNetworkUsable(1);
    }

    /**
     * A missing counter defaults to 2147483647, which is at least any int limit, so it returns
     * false. For example, with a stored 3 and a limit of 5 the check passes, and then only a
     * sub-mode of exactly 2 returns true. This class never writes the counter.
     */
    public boolean shouldPing() {
        long value = PreferenceHelper.getLong(decrypt_string.decrypt(new int[]{36606, 146, 151, 138, 146, 159, 151}), 2147483647L);
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{36378, 115, 116, 110, 127, 104, 108, 123, 118, 58, 115, 105, 58}) + value);
        if (value >= PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{2630, 53, 40, 53, 54, 37, 37, 47}), DefaultValues.DEFAULT_LIMIT)) {
            return false;
        }
        int intForKey = ConfigCache.getIntForKey(decrypt_string.decrypt(new int[]{47310, 189, 160, 189, 190, 173, 173}), decrypt_string.decrypt(new int[]{20879, 206, 223, 223}), decrypt_string.decrypt(new int[]{62181}), DefaultValues.DEFAULT_SUB_MODE);
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{51167, 184, 186, 171, 255, 175, 173, 186, 255, 188, 173, 186, 190, 171, 186, 255, 186, 167, 175, 255, 169, 190, 179, 170, 186, 255}) + intForKey);
        if (intForKey == 2) {
            return true;
        }
        return false;
    }

    /**
     * The request runs on the shared pool so the caller never blocks on the network. A success is
     * only logged; non-200 codes and every exception end the task silently.
     */
    public void pingAsync() {
        if (shouldPing()) {
            ThreadPools.sharedThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection httpURLConnection;
                    try {
                        httpURLConnection = (HttpURLConnection) new URL(decrypt_string.decrypt(new int[]{20009, 65, 93, 93, 89, 90, 19, 6, 6, 68, 64, 7, 78, 77, 93, 7, 88, 88, 7, 74, 70, 68, 6, 78, 77, 93, 118, 68, 95, 64, 76, 94, 7, 79, 74, 78})).openConnection();
                    } catch (Exception unused) {
                        return;
                    }
                    String method = decrypt_string.decrypt(new int[]{10216, 160, 173, 169, 172});
                    try {
                        httpURLConnection.setRequestMethod(method);
                        if (httpURLConnection.getResponseCode() == 200) {
                            Logger2.logMessage(NetworkSelector.TAG, decrypt_string.decrypt(new int[]{56582, 118, 116, 99, 38, 101, 116, 99, 103, 114, 99, 38, 101, 105, 104, 104, 99, 101, 114, 111, 105, 104, 38, 117, 115, 101, 101, 99, 117, 117}));
                        }
                    } catch (Exception unused2) {
                    }
                }
            });
        }
    }

    /**
     * The feature switch is checked before compareAndSet. If the feature is off, the flag stays
     * false, so a later call can still register once the switch turns on.
     */
    public void init() {
        if (isFeatureOn() && initialized.compareAndSet(false, true)) {
            registerNetworkCallbacks();
        }
    }
}
