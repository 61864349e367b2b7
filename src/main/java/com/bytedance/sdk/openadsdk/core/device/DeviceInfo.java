/*
 * Collects device and network state into static volatile fields, each with its own time-to-live,
 * and builds JSON objects from it. Most getters return the in-memory value while it is fresh.
 * Otherwise they read SdkSettings, which holds timed persisted strings, and only then query
 * Android system services, the network interfaces or reflected fields. Broadcast receivers and a
 * NetworkStateObserver listener feed the same static state. The network listener raises
 * ipRefreshNeeded and screenSizeRefreshNeeded, and the IP and screen-size getters clear these
 * flags with getAndSet(false) when they use them. screenOn starts true and lastUserActivityTime
 * starts at class-load time, so both change only after a receiver update or a PowerManager poll.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.system.OsConstants;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.utils.HandlerUtils;
import com.bytedance.sdk.component.utils.JsonUtil;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.NetworkStateObserver;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.component.utils.SystemStatsUtils;
import com.bytedance.sdk.component.panglearmor.metrics.FrequencyRecorder;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.abi.FieldAccessor;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.DeviceInfoProvider;
import com.bytedance.sdk.openadsdk.core.network.SpeedMonitor;
import com.bytedance.sdk.openadsdk.core.cache4.DeviceInfoJson;
import com.bytedance.sdk.openadsdk.core.cache4.SdkSettings;
import com.bytedance.sdk.openadsdk.core.appinfo.AppInfo;
import com.bytedance.sdk.openadsdk.core.action.handler.PluginLoader;
import com.bytedance.sdk.openadsdk.model.settings.config.AdConfigInfo;
import com.bytedance.sdk.openadsdk.diagnostics.DiagnosticsHelper;
import com.bytedance.sdk.openadsdk.report.state.AppForegroundReporter;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    /**
     * Raised by NetworkChangeListener when the network type changes. While it is set, the IP
     * getters skip their in-memory pair. readIpAddresses and loadIpAddresses clear it when they
     * act on it.
     */
    private static AtomicBoolean ipRefreshNeeded = new AtomicBoolean(false);
    /**
     * Raised on a network change and cleared by refreshScreenSizeType, so that one change causes
     * exactly one re-read there.
     */
    private static AtomicBoolean screenSizeRefreshNeeded = new AtomicBoolean(false);
    /**
     * -1 means no type has been recorded yet. An incoming type that equals this value is ignored,
     * so repeated broadcasts for the same network do not raise the refresh flags.
     */
    private static AtomicInteger lastNetworkType = new AtomicInteger(-1);

    /**
     * Starts true, so isScreenOn makes no system call until a screen-off broadcast or a poll sets
     * it to false.
     */
    private static volatile boolean screenOn = true;
    /**
     * elapsedRealtime of the last poll in isScreenOn. Starting at 0 lets the first poll run at
     * once.
     */
    private static long screenCheckTime = 0;

    private static volatile long screenSizeCheckTime = 0;
    /**
     * -1 means not yet read. The value stored here comes from NetworkUtils.getNetworkType, and
     * screenSizeCheckTime is its elapsedRealtime stamp.
     */
    private static volatile int screenSizeType = -1;
    /**
     * -1 means unresolved. Once getDeviceType sets it, the value is returned for the rest of the
     * process whatever useCache is passed.
     */
    private static volatile int deviceType = -1; // 1：手机，2：平板，3：电视
    /**
     * Single address served by getIpAddress for 30 minutes after ipCacheTime, which is wall-clock
     * milliseconds. setIpAddress overwrites both.
     */
    private static volatile String cachedIpAddress;
    private static volatile long ipCacheTime;
    /**
     * The IPv4/IPv6 pair shares ipAddressCacheTime. Every freshness test on the pair checks only
     * that cachedIpv4 is non-empty.
     */
    private static volatile String cachedIpv4;
    private static volatile String cachedIpv6;
    private static volatile long ipAddressCacheTime;
    /**
     * Caches for getSignalStrength types 0 and 1. A null or empty value forces a new query even
     * inside the 60-second window.
     */
    private static volatile String wifiSignalCache = null;
    private static volatile String cellSignalCache = null;
    private static volatile long wifiSignalCacheTime = 0;
    private static volatile long cellSignalCacheTime = 0;
    /**
     * -2 means never read, which is kept apart from -1 (read attempted, nothing available). That
     * way a failed read is still cached for 30 seconds.
     */
    private static volatile float screenBrightness = -2f;
    private static volatile long brightnessCacheTime = 0;
    /**
     * Re-checked by getAccessibilityEnabled at most once per 60 seconds of accessibilityCacheTime.
     */
    private static volatile

    int accessibilityEnabled = -1; // 1=开启, 0=关闭, -1=未知
    private static volatile long accessibilityCacheTime = 0;

    /**
     * -1 means nothing has been set in this process, so getLastSavedValue falls back to the
     * persisted long.
     */
    private static volatile long lastSavedValue = -1;

    /**
     * Starts at class-load time. After that, only ScreenStateReceiver's third matching action
     * updates it.
     */
    private static volatile long lastUserActivityTime = System.currentTimeMillis();

    /**
     * -1 until the first successful read. After that getStreamVolume never queries again, and only
     * AudioStateReceiver's posted task refreshes it.
     */
    private static volatile

    int streamVolume = -1;
    private static String cachedRegionCode;
    /**
     * The registered flags are set only after registerReceiver returns, so a registration that
     * threw can be retried by a later call.
     */
    private static volatile AudioStateReceiver audioStateReceiver;
    private static volatile boolean audioReceiverRegistered;
    private static volatile ScreenStateReceiver screenReceiver;
    private static volatile boolean screenReceiverRegistered;


    /**
     * 屏幕是否打开
     *
     * @return true: 是， false：否
     */
    public static boolean isScreenOn() {
        // Polls PowerManager only while the cached state is off, and at most once per 10 seconds
        // of elapsedRealtime. For example, after a poll at 100 s, calls at 105 s return the cached
        // false and a call at 110 s polls again. While screenOn is true the method makes no system
        // call and relies on ScreenStateReceiver to switch it off.
        if (!screenOn) {
            if (SystemClock.elapsedRealtime() - screenCheckTime >= 10 * 1000) {
                screenCheckTime = SystemClock.elapsedRealtime();

                try {
                    Context context = AppContext.getContext();

                    // The service name comes from decrypt_string, and the cast below requires the
                    // service to be a PowerManager.
                    String powerService = decrypt_string.decrypt(new int[]{30096, 224, 255, 231, 245, 226});
                    PowerManager pm = (PowerManager) context.getSystemService(powerService);
                    if (pm != null) {
                        boolean isScreenOn;
                        // API 20 and above uses isInteractive; older releases use isScreenOn.
                        if (Build.VERSION.SDK_INT >= 20) {
                            isScreenOn = pm.isInteractive();
                        } else {
                            isScreenOn = pm.isScreenOn();
                        }

                        screenOn = isScreenOn;
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        return screenOn;
    }

    public static long getLastUserActivityTime() {
        // Either class-load time or the moment ScreenStateReceiver last matched its third action.
        return lastUserActivityTime;
    }

    /**
     * 主动刷新一次设备信息
     */
    public static void refreshDeviceInfo(){
        // Seeds lastNetworkType first, so a later listener callback reporting the same type is
        // ignored. It then calls each cached getter once so that its field and timestamp are
        // populated.
        lastNetworkType.set(NetworkUtils.getNetworkType(AppContext.getContext()));
        getScreenSizeType(); // 触发初始化
        getScreenBrightness(); // 触发初始化
        getAccessibilityEnabled(); // 触发初始化
        getSignalStrength(0); // 触发初始化
        getSignalStrength(1);
        getIpAddresses(); // 触发初始化
        getIpAddress(null); // 触发初始化
    }

    public static int getScreenSizeType() {
        // 1分钟内使用缓存
        if ((screenSizeType == -1) || (SystemClock.elapsedRealtime() - screenSizeCheckTime >= 60 * 1000)) {
            // Refreshes when never read or when 60 seconds of elapsedRealtime have passed. For
            // example, a read at 0 s serves calls up to 59.9 s, and the call at 60 s re-reads.
            screenSizeCheckTime = SystemClock.elapsedRealtime();
            screenSizeType = NetworkUtils.getNetworkType(AppContext.getContext());
        }
        return screenSizeType;
    }

    /**
     * 如果网络有变化，刷新一次
     */
    public static int refreshScreenSizeType() {
        // No time expiry here. It re-reads on first use or when a network change set the flag.
        // Because || short-circuits, the flag is left set while the value is still -1, and a later
        // call clears it.
        if (screenSizeType == -1 || screenSizeRefreshNeeded.getAndSet(false)) {
            screenSizeType = NetworkUtils.getNetworkType(AppContext.getContext());
        }
        return screenSizeType;
    }

    /**
     * 注册屏幕监听广播
     */
    public static void registerScreenReceiver(Context context) {
        // Returns early once a registration has succeeded, so repeated calls do not stack
        // receivers.
        if (screenReceiverRegistered) {
            return;
        }
        try {
            // Seeds screenOn from PowerManager before listening, so the state is correct even
            // before the first broadcast arrives.
            String powerService = decrypt_string.decrypt(new int[]{12084, 68, 91, 67, 81, 70});
            PowerManager pm = (PowerManager) context.getSystemService(powerService);
            if (pm != null) {
                DeviceInfo.screenOn = pm.isScreenOn();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            screenReceiver = new ScreenStateReceiver();
            // Three decrypted actions are subscribed. ScreenStateReceiver tells them apart by
            // comparing the intent action with its own decrypted strings.
            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction(decrypt_string.decrypt(new int[]{46357, 116, 123, 113, 103, 122, 124, 113, 59, 124, 123, 97, 112, 123, 97, 59, 116, 118, 97, 124, 122, 123, 59, 70, 86, 71, 80, 80, 91, 74, 90, 91}));

            screenFilter.addAction(decrypt_string.decrypt(new int[]{52267, 74, 69, 79, 89, 68, 66, 79, 5, 66, 69, 95, 78, 69, 95, 5, 74, 72, 95, 66, 68, 69, 5, 120, 104, 121, 110, 110, 101, 116, 100, 109, 109}));

            screenFilter.addAction(decrypt_string.decrypt(new int[]{61192, 105, 102, 108, 122, 103, 97, 108, 38, 97, 102, 124, 109, 102, 124, 38, 105, 107, 124, 97, 103, 102, 38, 93, 91, 77, 90, 87, 88, 90, 77, 91, 77, 70, 92}));

            // Registers on the application context, so the receiver is not tied to the caller's
            // Activity or Service lifetime.
            context.getApplicationContext().registerReceiver(screenReceiver, screenFilter);

            screenReceiverRegistered = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 反注册屏幕监听广播
     */
    public static void unregisterScreenReceiver() {
        try {
            // Does nothing unless a registration succeeded. Exceptions from unregisterReceiver are
            // printed and swallowed.
            if (!screenReceiverRegistered) return;
            if (screenReceiver != null) {
                AppContext.getContext().getApplicationContext().unregisterReceiver(screenReceiver);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public static String getIpAddress(String defaultIp) {
        // Three-tier lookup. First the in-memory value, if non-empty and under 30 minutes old.
        // Then the persisted string, if SdkSettings.getStringIfFresh returns one for a 30-minute
        // window. Last, defaultIp or, when that is null, getIpv4Address.
        if (!TextUtils.isEmpty(cachedIpAddress) && !isExpired(ipCacheTime, 30 * 60 * 1000)) {
            return cachedIpAddress;
        }
        String storedIp = SdkSettings.getInstance().getStringIfFresh(decrypt_string.decrypt(new int[]{54290, 118, 119, 100, 35, 38}),
                30 * 60 * 1000);
        if (TextUtils.isEmpty(storedIp)) {
            // A non-null defaultIp wins over any scan. refreshDeviceInfo passes null, which forces
            // the IPv4 lookup.
            cachedIpAddress = defaultIp != null ? defaultIp : getIpv4Address();
        } else {
            // Persisted values are stored JsonUtil-encoded, so they are decoded before use.
            cachedIpAddress = JsonUtil.decode(storedIp);
        }
        // The timestamp is reset even for a fallback result. An empty result is still not served
        // from cache, though, because the first check requires a non-empty value.
        ipCacheTime = System.currentTimeMillis();
        return cachedIpAddress;
    }

    public static String[] getIpAddresses() {
        // Serves the pair from memory only when no network change is pending, the shared timestamp
        // is at most 30 minutes old and IPv4 is non-empty. A device that has only an IPv6 address
        // therefore goes to readIpAddresses on every call.
        if (!ipRefreshNeeded.get() && !isExpired(ipAddressCacheTime, 30 * 60 * 1000) && !TextUtils.isEmpty(cachedIpv4)) {
            return new String[]{cachedIpv4, cachedIpv6};
        }
        return readIpAddresses();
    }

    public static String getIpv4Address() {
        // Same freshness rule as getIpAddresses, applied to the IPv4 slot alone.
        if (!ipRefreshNeeded.get() && !isExpired(ipAddressCacheTime, 30 * 60 * 1000) && !TextUtils.isEmpty(cachedIpv4)) {
            return cachedIpv4;
        }
        return readIpAddresses()[0];
    }

    public static String getIpv6Address() {
        // Freshness is judged on cachedIpv4, so a cached null IPv6 is returned as-is while IPv4 is
        // set.
        if (!ipRefreshNeeded.get() && !isExpired(ipAddressCacheTime, 30 * 60 * 1000) && !TextUtils.isEmpty(cachedIpv4)) {
            return cachedIpv6;
        }
        return readIpAddresses()[1];
    }

    /**
     * 读取1小时内缓存的IP地址，没有缓存时重新扫描本地地址
     */
    private static String[] readIpAddresses() {
        // Both slots start with the same decrypt_string default, so an early failure still returns
        // a filled array.
        String[] results = new String[2];
        results[1] = results[0] = decrypt_string.decrypt(new int[]{4311});
        // Clears a pending network-change flag by rescanning. The scan writes each address it
        // finds under the same keys read just below, so the persisted lookups see the new
        // addresses.
        if (ipRefreshNeeded.getAndSet(false)) {
            results = fetchAndCacheIpAddresses();
        }
        // Persisted values count only within one hour, which is twice the 30-minute in-memory
        // window used by the public getters.
        String storedIpv4 = SdkSettings.getInstance().getStringIfFresh(decrypt_string.decrypt(new int[]{2805, 145, 144, 131, 196, 198}), 60 * 60 * 1000L);
        String storedIpv6 = SdkSettings.getInstance().getStringIfFresh(decrypt_string.decrypt(new int[]{18219, 79, 78, 93, 26, 30}), 60 * 60 * 1000L);
        try {
            // The interfaces are scanned only when neither address is persisted. If at least one
            // exists, both slots are filled from storage, even if one of them was not found.
            if (TextUtils.isEmpty(storedIpv4) && TextUtils.isEmpty(storedIpv6)) {
                results = fetchAndCacheIpAddresses();
                cachedIpv4 = results[0];
                cachedIpv6 = results[1];
                ipAddressCacheTime = System.currentTimeMillis();
            } else {
                String ipv4 = results[0] = JsonUtil.decode(storedIpv4);
                String ipv6 = results[1] = JsonUtil.decode(storedIpv6);
                cachedIpv4 = ipv4;
                cachedIpv6 = ipv6;
                ipAddressCacheTime = System.currentTimeMillis();
            }
        } catch (Throwable ignored) {
        }
        return results;
    }

    /**
     * 获取连接网络的IP地址，IPv4/IPv6尽量一并获取
     */
    public static String[] loadIpAddresses(boolean regetIpAddress) throws JSONException {
        // Same in-memory shortcut as getIpAddresses. Beyond it, this method reads raw persisted
        // records itself and can throw JSONException to the caller.
        if (!ipRefreshNeeded.get() && !isExpired(ipAddressCacheTime, 30 * 60 * 1000) && !TextUtils.isEmpty(cachedIpv4)) {
            return new String[]{cachedIpv4, cachedIpv6};
        }
        String defaultValue = decrypt_string.decrypt(new int[]{2805});
        String[] results = new String[]{defaultValue, defaultValue};
        String cacheIpv4 = null;
        String cacheIpv6 = null;
        long tsIpv4 = 0;
        long tsIpv6 = 0;

        // Reads the stored record under the same key as the timed IPv4 value, with no freshness
        // filter. It parses the record as a JSON object holding an encoded address and a
        // millisecond timestamp. A malformed record or a missing field throws.
        String objIpv4 = SdkSettings.getInstance().getString2(decrypt_string.decrypt(new int[]{2805, 145, 144, 131, 196, 198}), null);
        String v4k = decrypt_string.decrypt(new int[]{59316, 194, 213, 216, 193, 209});
        String v4t = decrypt_string.decrypt(new int[]{13459, 231, 250, 254, 246});
        if (objIpv4 != null) {
            JSONObject ipv4 = new JSONObject(objIpv4);
            cacheIpv4 = JsonUtil.decode(ipv4.getString(v4k));
            tsIpv4 = ipv4.getLong(v4t);
        }
        // The IPv6 record uses the same two field names as the IPv4 record.
        String v6k = decrypt_string.decrypt(new int[]{59316, 194, 213, 216, 193, 209});
        String objIpv6 = SdkSettings.getInstance().getString2(decrypt_string.decrypt(new int[]{18219, 79, 78, 93, 26, 30}), null);
        String v6t = decrypt_string.decrypt(new int[]{13459, 231, 250, 254, 246});
        if (objIpv6 != null) {
            JSONObject ipv6 = new JSONObject(objIpv6);
            cacheIpv6 = JsonUtil.decode(ipv6.getString(v6k));
            tsIpv6 = ipv6.getLong(v6t);
        }

        // If either address is stored, a true regetIpAddress returns it at once, whatever its age
        // and even if a network change is pending. The other slot may then be null.
        if (cacheIpv4 != null || cacheIpv6 != null) {
            results[0] = cacheIpv4;
            results[1] = cacheIpv6;
            if (regetIpAddress) {
                return results;
            }
        }
        // 如果网络有变化，刷新一次IP地址
        if (ipRefreshNeeded.getAndSet(false)) {
            // 重新获取IP地址，获取不到的话还是用本地缓存的
            results = fetchAndCacheIpAddresses();
            // If the rescan finds nothing, each slot falls back to its stored address, whatever
            // its age, or else to the default.
            if (TextUtils.isEmpty(results[0]) && TextUtils.isEmpty(results[1])) {
                results[0] = cacheIpv4 != null ? cacheIpv4 : defaultValue;
                results[1] = cacheIpv6 != null ? cacheIpv6 : defaultValue;
            }
        } else {
            // Age is measured against the record's own timestamp. For example, a record saved 61
            // minutes ago is dropped, and one saved 59 minutes ago is kept.
            if (cacheIpv4 != null && System.currentTimeMillis() - tsIpv4 > 60 * 60 * 1000) { // 1小时过期
                cacheIpv4 = null;
            }
            if (cacheIpv6 != null && System.currentTimeMillis() - tsIpv6 > 60 * 60 * 1000) { // 1小时过期
                cacheIpv6 = null;
            }

            if (TextUtils.isEmpty(cacheIpv4) && TextUtils.isEmpty(cacheIpv6)) {
                // 都为空时，才尝试重新获取IP地址
                results = fetchAndCacheIpAddresses();
            } else {
                // When one address survives, it is returned together with null for the expired
                // one, with no rescan.
                results[0] = cacheIpv4;
                results[1] = cacheIpv6;
            }
        }

        // Every path that reaches this point refreshes the shared in-memory pair and its
        // timestamp, so the next 30 minutes are served from memory.
        cachedIpv4 = results[0];
        cachedIpv6 = results[1];
        ipAddressCacheTime = System.currentTimeMillis();
        return results;
    }


    private static String[] fetchAndCacheIpAddresses() {
        // When both slots come back empty, a decrypt_string value is stored under the timed IPv4
        // key. Later persisted lookups therefore find a record instead of triggering another
        // immediate scan.
        String[] ipAddresses = scanLocalIpAddresses();
        if (TextUtils.isEmpty(ipAddresses[0]) && TextUtils.isEmpty(ipAddresses[1])) {
            // 本地获取IP地址失败
            SdkSettings.getInstance().saveTimedString(decrypt_string.decrypt(new int[]{2805, 145, 144, 131, 196, 198}), decrypt_string.decrypt(new int[]{898}));
        }
        return ipAddresses;
    }

    public static void setIpAddress(String ipAddress) {
        // Empty input is ignored, so a blank value cannot replace the cache. The encoded form is
        // persisted through saveTimedString, and the in-memory copy is valid for 30 minutes.
        if (TextUtils.isEmpty(ipAddress)) return;
        String v = JsonUtil.encode(ipAddress);
        SdkSettings.getInstance().saveTimedString(decrypt_string.decrypt(new int[]{18064, 244, 245, 230, 161, 164}), v);
        cachedIpAddress = ipAddress;
        ipCacheTime = System.currentTimeMillis();
    }

    private static String[] scanLocalIpAddresses() {
        // Both slots start at a decrypt_string default. When isIpFetchEnabled is false they are
        // returned untouched and no interfaces are enumerated.
        String defaultValue = decrypt_string.decrypt(new int[]{17212});
        String[] results = new String[]{defaultValue, defaultValue};
        boolean isIpFetchEnabled = isIpFetchEnabled();
        if (!isIpFetchEnabled) {
            return results;
        }

        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // These flags track only the getHostAddress path. The reflection path reports progress
            // by filling the results array instead.
            boolean v4Captured = false;
            boolean v6Captured = false;

            interface_loop:
            for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                for (InetAddress inetAddress : getInterfaceAddresses(networkInterface)) {
                    // 如果有对应版本的地址且已捕获，则跳过
                    if (inetAddress instanceof Inet4Address && v4Captured) {
                        continue;
                    }
                    if (!(inetAddress instanceof Inet4Address) && v6Captured) {
                        continue;
                    }

                    //尝试使用反射拿到准确的IP子串
                    if (getIpAddressFromField(inetAddress instanceof Inet4Address, inetAddress, results)) {
                        if (!TextUtils.isEmpty(results[0])&& !TextUtils.isEmpty(results[1])) {
                            break interface_loop;
                        } else {
                            continue;
                        }
                    }

                    // Fallback when reflection fails: the textual address from the public API.
                    String host = inetAddress.getHostAddress();
                    if (!TextUtils.isEmpty(host)) {

                        // Hosts beginning with a decrypted prefix are skipped.
                        if (host.startsWith(decrypt_string.decrypt(new int[]{44050, 35, 32, 37}))) {
                            continue;
                        }
                        // Each IPv4 hit is persisted at once under the timed IPv4 key, so a scan
                        // cut short by an exception still leaves a stored value.
                        if (inetAddress instanceof Inet4Address) {
                            String encodedV4 = JsonUtil.encode(host);
                            SdkSettings.getInstance().saveTimedString(decrypt_string.decrypt(new int[]{2805, 145, 144, 131, 196, 198}), encodedV4);
                            results[0] = host;
                            v4Captured = true;
                        } else {

                            // 移除接口标识（%后缀）
                            int interfaceSuffixIndex = host.indexOf('%');
                            if (interfaceSuffixIndex >= 0) {
                                host = host.substring(0, interfaceSuffixIndex);
                            }
                            // 仅接受公共单播IPv6形式（前缀2/3/5）
                            if (isGlobalIpv6Address(host)) {
                                // An accepted IPv6 address is persisted right away under the timed
                                // IPv6 key, which readIpAddresses also reads.
                                String encodedV6 = JsonUtil.encode(host);
                                SdkSettings.getInstance().saveTimedString(decrypt_string.decrypt(new int[]{18219, 79, 78, 93, 26, 30}), encodedV6);
                                results[1] = host;
                                v6Captured = true;
                            }
                        }
                        // 同时捕获IPv4与IPv6时提前退出
                        if (v4Captured && v6Captured) {
                            break interface_loop;
                        }
                    }
                }
            }

        } catch (Throwable ignored) {
        }
        return results;
    }



    /**
     * 返回指定NetworkInterface的InetAddress列表，
     * 优先通过反射读取，失败时回退到getInetAddresses()。
     *
     * @param networkInterface 网络接口对象
     * @return InetAddress列表
     */
    private static List<InetAddress> getInterfaceAddresses(NetworkInterface networkInterface) {
        // A null interface yields an empty list, so the caller's loop runs zero times.
        if (networkInterface == null) {
            return Collections.emptyList();
        }
        try {
            String methodName = decrypt_string.decrypt(new int[]{15040, 170, 161, 182, 161, 238, 174, 165, 180, 238, 142, 165, 180, 183, 175, 178, 171, 137, 174, 180, 165, 178, 166, 161, 163, 165});
            // API 24 and above reads an array-typed field through FieldAccessor; older releases
            // read a List-typed field. Each instanceof check covers a field that is absent or of
            // another type, and execution then falls through to the public getInetAddresses
            // enumeration.
            if (Build.VERSION.SDK_INT >= 24) {
                String fieldName = decrypt_string.decrypt(new int[]{21286, 71, 66, 66, 84, 85});
                Object array = FieldAccessor.readFieldValue(networkInterface, fieldName);
                if (array instanceof InetAddress[]) {
                    return Arrays.asList((InetAddress[]) array);
                }
            } else {
                String fieldName = decrypt_string.decrypt(new int[]{15790, 207, 202, 202, 220, 203, 221, 221, 203, 221});
                Object list = FieldAccessor.readFieldValue(networkInterface, fieldName);
                if (list instanceof List) {
                    return (List<InetAddress>) list;
                }
            }
        } catch (Throwable ignored) {
        }
        return Collections.list(networkInterface.getInetAddresses());
    }

    /**
     * 通过反射调用系统方法获取数字形式的 IP 地址字符串
     *
     * @param isIpv4          是否为 IPv4 地址
     * @param inetAddress     当前要处理的地址对象
     * @param ipAddresses     结果数组 [0] IPv4, [1] IPv6
     * @return true 表示已成功处理（即便没写入结果），false 表示调用失败
     */
    private static boolean tryReflectIpAddress(boolean isIpv4,
                                               InetAddress inetAddress,
                                               String[] ipAddresses) {
        try {
            // A slot that is already filled counts as handled, so the caller neither stores nor
            // retries this family.
            if (isIpv4 && !TextUtils.isEmpty(ipAddresses[0])) {
                return true;
            }
            if (!isIpv4 && !TextUtils.isEmpty(ipAddresses[1])) {
                return true;
            }
        } catch (Throwable ignored) {
            return false;
        }

        try {
            // Loads a class by a decrypted name and reads a field from it. Field.get ignores its
            // receiver argument when the field is static. It then invokes a two-argument method
            // with the address and NI_NUMERICHOST, the getnameinfo flag that asks for the numeric
            // host form instead of a hostname.
            String helperClassName = decrypt_string.decrypt(new int[]{17992, 36, 33, 42, 43, 39, 58, 45, 102, 33, 39, 102, 4, 33, 42, 43, 39, 58, 45});
            Class<?> helperClass = Class.forName(helperClassName);
            String instanceFieldName = decrypt_string.decrypt(new int[]{28918, 153, 133});
            Field instanceField = helperClass.getDeclaredField(instanceFieldName);
            instanceField.setAccessible(true);
            Object helperInstance = instanceField.get(helperClass);
            Class<?> helperInstanceClass = helperInstance.getClass();

            String methodName = decrypt_string.decrypt(new int[]{30495, 120, 122, 107, 113, 126, 114, 122, 118, 113, 121, 112});
            Method getInetAddressNameMethod = helperInstanceClass.getMethod(methodName, InetAddress.class, int.class);
            getInetAddressNameMethod.setAccessible(true);
            Object nameResult = getInetAddressNameMethod.invoke(helperInstance, inetAddress, OsConstants.NI_NUMERICHOST);
            // A null result returns false, so the caller falls back to getHostAddress.
            if (nameResult == null) {
                return false;
            }
            String ipAddress = (String) nameResult;
            String linkLocalPrefix = decrypt_string.decrypt(new int[]{5148, 45, 46, 43});
            // Addresses with this decrypted prefix are reported handled but not stored.
            if (ipAddress.startsWith(linkLocalPrefix)) {
                return true;
            }

            if (isIpv4) {
                ipAddresses[0] = ipAddress;
            } else {
                // Drops the scope suffix before the global check. For example, 2001:db8::1%wlan0
                // becomes 2001:db8::1.
                int scopeIndex = ipAddress.indexOf('%');
                if (scopeIndex >= 0) {
                    ipAddress = ipAddress.substring(0, scopeIndex);
                }
                if (isGlobalIpv6Address(ipAddress)) {
                    ipAddresses[1] = ipAddress;
                }
            }
            // Returns true even when an IPv6 address was rejected, so the caller does not retry it
            // through getHostAddress.
            return true;
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * 使用反射的方式获取 IP 地址
     */
    private static boolean getIpAddressFromField(boolean isIpv4,
                                                 InetAddress inetAddress,
                                                 String[] ipAddresses) {
        Field value;
        try {
            if (isIpv4 && !TextUtils.isEmpty(ipAddresses[0])) {
                return true;
            }

            if (!isIpv4 && !TextUtils.isEmpty(ipAddresses[1])) {
                return true;
            }

            // Below API 24 this delegates to the helper-method path in tryReflectIpAddress.
            if (Build.VERSION.SDK_INT < 24) {
                return tryReflectIpAddress(isIpv4, inetAddress, ipAddresses);
            }

            // API 24 and above reads a holder object from a declared field of InetAddress (IPv4)
            // or Inet6Address (IPv6), then the address value from a declared field of that
            // holder's class.
            if (isIpv4) {
                String fieldName = decrypt_string.decrypt(new int[]{24335, 103, 96, 99, 107, 106, 125});
                value = InetAddress.class.getDeclaredField(fieldName);
            } else {
                String fieldName = decrypt_string.decrypt(new int[]{36077, 133, 130, 129, 137, 136, 159, 219});
                value = Inet6Address.class.getDeclaredField(fieldName);
            }

            value.setAccessible(true);
            Object address = value.get(inetAddress);
            Class<?> addressClass = address.getClass();
            if (isIpv4) {
                //AndroidN 以上直接使用整型数值保存的 IPv4 地址
                String ipFieldName = decrypt_string.decrypt(new int[]{34281, 136, 141, 141, 155, 140, 154, 154});
                Field holder = addressClass.getDeclaredField(ipFieldName);
                holder.setAccessible(true);
                Object value2 = holder.get(address);
                // A value that is not an Integer becomes 0, which formats as an all-zero address.
                int longAddress = (value2 instanceof Integer) ? (int) value2 : 0;
                // Unpacks the int big-endian. For example, 0xC0A80001 gives the bytes C0 A8 00 01,
                // which formatIpv4Address renders as the octets 192, 168, 0, 1.
                byte[] addressBytes = new byte[]{
                        (byte) (longAddress >>> 24 & 0xff),
                        (byte) (longAddress >>> 16 & 0xff),
                        (byte) (longAddress >>> 8 & 0xff),
                        (byte) (longAddress & 0xff)
                };
                String ipV4Value = formatIpv4Address(addressBytes);

                //不保存127开头的回环地址
                if (addressBytes[0] != 127) {
                    ipAddresses[0] = ipV4Value;
                }
            } else {
                // 兼容AndroidN以上保存在 byte[] 里面的IPv6地址
                String ipFieldName = decrypt_string.decrypt(new int[]{47634, 123, 98, 115, 118, 118, 96, 119, 97, 97});
                Field holder = addressClass.getDeclaredField(ipFieldName);
                holder.setAccessible(true);
                Object bytes = holder.get(address);
                // A holder value that is not a byte array leaves the slot empty and still returns
                // true.
                if (bytes instanceof byte[]) {
                    String ipV6Value = formatIpv6Address((byte[]) bytes);
                    // 只保存公网地址
                    if (isGlobalIpv6Address(ipV6Value)) {
                        ipAddresses[1] = ipV6Value;
                    } else {
                        return true;
                    }
                }
            }
            return true;
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * 格式化IPv6地址
     *
     * @param addr IPv6地址字节数组
     * @return 格式化的IPv6字符串
     */
    private static String formatIpv6Address(byte[] addr) {
        // Writes all eight 16-bit groups in lowercase hex without leading zeros or zero
        // compression, joined by a decrypt_string separator. For example, the bytes of 2001:db8::1
        // give the groups 2001, db8, 0, 0, 0, 0, 0, 1. The array needs at least 16 bytes.
        StringBuilder buf = new StringBuilder(39);

        for (int i = 0; i < 8; i++) {

            // Convert two bytes to an int value
            int b0 = i << 1;
            int b1 = b0 + 1;
            // Java bytes are signed, so the masks undo sign extension. The bytes 0x0d and 0xb8
            // (-72) combine to 0x0db8 and not a negative int.
            int word = (addr[b0] << 8 & '\uff00') | (addr[b1] & 255);

            // Append the hexadecimal representation
            buf.append(Integer.toHexString(word));

            if (i < 7) {
                buf.append(decrypt_string.decrypt(new int[]{37898, 48}));
            }
        }

        return buf.toString();
    }


    /**
     * 格式化IPv4地址
     *
     * @param addr IPv4地址字节数组
     * @return 格式化的IPv4字符串
     */
    private static String formatIpv4Address(byte[] addr) {
        // & 255 maps a signed byte to 0–255; for example, (byte)0xC0 = -64 becomes 192. The four
        // octets are joined by a decrypt_string separator.
        int addr0 = addr[0] & 255;
        String dot = decrypt_string.decrypt(new int[]{60873, 231});
        String addr1 = addr0 + dot + (addr[1] & 255);
        String addr2 = addr1 + dot + (addr[2] & 255);
        return addr2 + dot + (addr[3] & 255);
    }

    /**
     * 检查IPv6地址是否为全球地址（公共地址）
     *
     * @param ipv6Address IPv6地址字符串
     * @return 如果是全球地址返回true，否则返回false
     */
    private static boolean isGlobalIpv6Address(String ipv6Address) {
        if (TextUtils.isEmpty(ipv6Address)) {
            return false;
        }

        // Only the first two characters are tested. The first must be 2, 3 or 5 and the second a
        // hex digit. So 2001:… and 3fff:… pass, fe80:… and ::1 fail, and a lone "2" fails the
        // length check.
        char firstChar = ipv6Address.charAt(0);

        if (firstChar == '2' || firstChar == '3' || firstChar == '5') {
            if (ipv6Address.length() < 2) {
                return false;
            }
            char secondChar = ipv6Address.charAt(1);
            // 检查第二个字符是否为十六进制数字
            return (secondChar >= '0' && secondChar <= '9') || (secondChar >= 'a' && secondChar <= 'f') || (secondChar >= 'A' && secondChar <= 'F');
        }
        return false;
    }


    private static boolean isIpFetchEnabled() {
        // When field config is disabled, fetching is allowed. Otherwise the configured JSON array
        // is scanned for the first object whose name field equals a decrypted identifier, and that
        // object's boolean flag is returned (default true). No match, or JSON that cannot be
        // parsed, also allows fetching.
        String nameKey = decrypt_string.decrypt(new int[]{56981, 251, 244, 248, 240});
        if (!AdSdkManager.getInstance().isFieldConfigEnabled()) {
            return true;
        }
        String configJson = AdSdkManager.getInstance().getFieldConfigs();
        try {
            JSONArray jsonArray = new JSONArray(configJson);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null && !jsonObject.isNull(nameKey) && decrypt_string.decrypt(new int[]{10039, 67, 67, 104, 94, 89, 89, 82, 69, 104, 94, 68, 64}).equals(jsonObject.optString(nameKey))) {
                    String key = decrypt_string.decrypt(new int[]{26585, 175, 184, 181, 172, 188});
                    return jsonObject.optBoolean(key, true);
                }
            }
        } catch (JSONException ignored) {
        }

        return true;
    }

    public static boolean isLargeScreen(Context context) {
        try {
            // The masked size constants grow with the screen, so >= LARGE accepts both LARGE and
            // XLARGE. Any failure reading the configuration yields false.
            int ssl = context.getResources().getConfiguration().screenLayout;
            return (ssl & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static boolean isTelevision(Context context) {
        try {
            int type = context.getResources().getConfiguration().uiMode;
            // Only the UI mode type bits are compared, so night-mode bits in uiMode do not affect
            // the result.
            return (type & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static int getDeviceType(Context context, boolean useCache) {
        // A value resolved earlier in the process wins, even on calls with useCache false.
        if (deviceType != -1) {
            return deviceType;
        }

        String typeText = decrypt_string.decrypt(new int[]{38919, 99, 98, 113, 55, 49});
        if (useCache) {
            // The persisted type is honoured for 30 days, or 2,592,000,000 ms. The trailing L
            // makes the last multiplication a long. A non-numeric entry is ignored and detection
            // runs.
            String cache = SdkSettings.getInstance().getStringIfFresh(typeText, 30 * 24 * 3600 * 1000L);
            try {
                if (!TextUtils.isEmpty(cache)) {
                    deviceType = Integer.parseInt(cache);
                }
            } catch (Exception e) {
            }
            if (deviceType != -1) {
                return deviceType;
            }
        }

        // Television is checked before size, so a large-screen TV resolves to 3, not 2.
        int type = 1;
        if (isTelevision(context)) {
            type = 3;
        } else if (isLargeScreen(context)) {
            type = 2;
        }
        deviceType = type;
        // Only a useCache call persists the result. Either way the static field is set, so later
        // calls skip detection.
        if (useCache) {
            SdkSettings.getInstance().saveTimedString(typeText, String.valueOf(type));
        }
        return type;
    }

    public static void fillDeviceInfo(JSONObject obj) throws JSONException {
        // The value written under the first key depends on DeviceEnvironment.isSupported. A
        // supported environment also adds its name, version fields, and 1 or 2 for enabled or not.
        // The brand is always written. putOpt skips null values, so a missing name or version
        // leaves that key out.
        boolean isSupported = DeviceEnvironment.isSupported();
        String k0 = decrypt_string.decrypt(new int[]{62466, 109, 113, 93, 108, 103, 117});
        if (isSupported) {
            obj.putOpt(k0, decrypt_string.decrypt(new int[]{30659, 171, 162, 177, 174, 172, 173, 186}));
            String k1 = decrypt_string.decrypt(new int[]{25938, 58, 51, 32, 63, 61, 60, 43, 61, 33, 13, 51, 34, 59});
            String v1 = DeviceEnvironment.getName();
            obj.putOpt(k1, v1);

            String k2 = decrypt_string.decrypt(new int[]{25164, 36, 45, 62, 33, 35, 34, 53, 35, 63, 19, 58, 41, 62, 63, 37, 35, 34});
            String v2 = DeviceEnvironment.getVersion();
            obj.putOpt(k2, v2);

            String k3 = decrypt_string.decrypt(new int[]{11763, 155, 146, 129, 158, 156, 157, 138, 156, 128, 172, 129, 150, 159, 150, 146, 128, 150, 172, 135, 138, 131, 150});
            String v3 = DeviceEnvironment.getVersionType();
            obj.putOpt(k3, v3);

            String k4 = decrypt_string.decrypt(new int[]{16065, 169, 160, 179, 172, 174, 175, 184, 174, 178, 158, 163, 180, 168, 173, 165, 158, 183, 164, 179, 178, 168, 174, 175});
            String v4 = DeviceEnvironment.getBuildVersion();
            obj.putOpt(k4, v4);

            int enabledFlag = DeviceEnvironment.isEnabled(AppContext.getContext()) ? 1 : 2;
            String k5 = decrypt_string.decrypt(new int[]{12358, 54, 51, 52, 35, 25, 43, 41, 34, 35});
            obj.putOpt(k5, enabledFlag);
        } else {
            String v0 = decrypt_string.decrypt(new int[]{17861, 164, 171, 161, 183, 170, 172, 161});
            obj.putOpt(k0, v0);
        }
        String k6 = decrypt_string.decrypt(new int[]{20003, 81, 76, 78, 124, 77, 66, 78, 70});
        String v6 = Build.BRAND;
        obj.putOpt(k6, v6);
    }


    /**
     * 获取当前系统语言环境（带国家/地区）
     *
     * @return 语言环境字符串
     */
    public static String getSystemLanguage() {
        // API 21 and above returns the full language tag, such as en-US, or a decrypted default
        // when the tag is empty. Earlier releases return only the language code, such as en.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String languageTag = Locale.getDefault().toLanguageTag();
            return TextUtils.isEmpty(languageTag) ? decrypt_string.decrypt(new int[]{19677}) : languageTag;
        } else {
            return Locale.getDefault().getLanguage();
        }
    }

    public static float getScreenBrightness() {
        // Cached for 30 seconds. The -2 sentinel guarantees that the first call queries.
        if (screenBrightness != -2f && !isExpired(brightnessCacheTime, 30000)) {
            return screenBrightness;
        }
        int index = -1;
        try {
            Context context = AppContext.getContext();
            if (context != null) {
                ContentResolver mContentResolver = context.getContentResolver();
                String settingKey = decrypt_string.decrypt(new int[]{19739, 104, 120, 105, 126, 126, 117, 68, 121, 105, 114, 124, 115, 111, 117, 126, 104, 104});
                // Reads a system setting by a decrypted key, defaulting to -1 when the setting is
                // absent. A failure is logged and leaves the -1.
                index = Settings.System.getInt(mContentResolver, settingKey, -1);
            }
        } catch (Throwable th) {
            String errMsg = th.getMessage();
            String tag = decrypt_string.decrypt(new int[]{8154, 158, 191, 172, 179, 185, 191, 143, 174, 179, 182, 169});
            LogUtils.w(tag, errMsg);
        }
        if (index < 0) {
            // -1 marks the value unavailable and is cached like a real reading, so the query is
            // not repeated for 30 seconds.
            screenBrightness = -1f;
        } else {
            // 0~255，保留一位小数
            screenBrightness = (float) Math.round(index / 255f * 10) / 10;
        }
        // 记录缓存时间
        brightnessCacheTime = System.currentTimeMillis();
        return screenBrightness;
    }


    public static void registerAudioReceiver(Context context) {
        // Two decrypted actions are subscribed, and AudioStateReceiver handles both in one
        // onReceive. Failures are swallowed, leaving the flag false for a retry.
        if (audioReceiverRegistered) return;
        try {
            audioStateReceiver = new AudioStateReceiver();
            IntentFilter audioFilter = new IntentFilter();
            audioFilter.addAction(decrypt_string.decrypt(new int[]{22730, 171, 164, 174, 184, 165, 163, 174, 228, 163, 164, 190, 175, 164, 190, 228, 171, 169, 190, 163, 165, 164, 228, 136, 139, 158, 158, 143, 152, 147, 149, 137, 130, 139, 132, 141, 143, 142}));
            audioFilter.addAction(decrypt_string.decrypt(new int[]{64361, 8, 7, 13, 27, 6, 0, 13, 71, 4, 12, 13, 0, 8, 71, 63, 38, 37, 60, 36, 44, 54, 42, 33, 40, 39, 46, 44, 45, 54, 40, 42, 61, 32, 38, 39}));
            context.getApplicationContext().registerReceiver(audioStateReceiver, audioFilter);
            audioReceiverRegistered = true;
        } catch (Throwable e) {
            // ignore
        }
    }

    public static void unregisterAudioReceiver() {
        try {
            if (!audioReceiverRegistered) return;
            if (audioStateReceiver != null) {
                AppContext.getContext().getApplicationContext().unregisterReceiver(audioStateReceiver);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static int getAccessibilityEnabled() {
        // Re-checks at most once per 60 seconds. When no AccessibilityManager is available, -1 is
        // returned without touching the cache, so the next call tries again.
        if (accessibilityEnabled != -1 && !isExpired(accessibilityCacheTime, 60000)) {
            return accessibilityEnabled;
        }
        String accessibility = decrypt_string.decrypt(new int[]{59680, 65, 67, 67, 69, 83, 83, 73, 66, 73, 76, 73, 84, 89});
        AccessibilityManager accessibilityManager = (AccessibilityManager) AppContext.getContext().getSystemService(accessibility);
        if (accessibilityManager == null) {
            return -1;
        }
        boolean isEnabled = accessibilityManager.isEnabled();
        accessibilityEnabled = isEnabled ? 1 : 0;
        accessibilityCacheTime = System.currentTimeMillis();
        return accessibilityEnabled;
    }

    public static void saveDeviceInfoToCache() {
        // A null context aborts before any write, so partial snapshots are not stored.
        Context context = AppContext.getContext();
        if (context == null) return;
        // Each metric is computed by AdUtils2, saved under its own decrypted key and mirrored into
        // a matching AdUtils2 static field. DeviceInfoJson.markSaved runs only after every write.
        int count = AdUtils2.getProcessorCount();
        String countKey = decrypt_string.decrypt(new int[]{40592, 243, 224, 229, 207, 243, 254, 228});
        SdkSettings.getInstance().saveInt(countKey, count);
        AdUtils2.cachedCpuCount = count;

        // The readers take the processor count as an argument, so getProcessorCount is called
        // again for each.
        int maxValue = AdUtils2.readMaxIndexedValue(AdUtils2.getProcessorCount());
        String maxKey = decrypt_string.decrypt(new int[]{46909, 94, 77, 72, 98, 80, 92, 69, 98, 91, 79, 88, 76});
        SdkSettings.getInstance().saveInt(maxKey, maxValue);
        AdUtils2.cachedCpuMaxFreq = maxValue;

        int minValue = AdUtils2.readMinIndexedValue(AdUtils2.getProcessorCount());
        String minKey = decrypt_string.decrypt(new int[]{49562, 249, 234, 239, 197, 247, 243, 244, 197, 252, 232, 255, 235});
        SdkSettings.getInstance().saveInt(minKey, minValue);
        AdUtils2.cachedCpuMinFreq = minValue;

        String key = decrypt_string.decrypt(new int[]{21122, 207, 231, 239, 214, 237, 246, 227, 238});
        String property = AdUtils2.readFileValueForKey(context, key);
        // A null result skips both the write and the static field, so values from an earlier save
        // stay in place.
        if (property != null) {
            String propertyKey = decrypt_string.decrypt(new int[]{45845, 97, 122, 97, 116, 121, 74, 120, 112, 120, 122, 103, 108});
            SdkSettings.getInstance().saveString(propertyKey, property);
            AdUtils2.cachedStoredId = property;
        }
        long totalSize = AdUtils2.getInternalStorageSize();
        String totalKey = decrypt_string.decrypt(new int[]{35752, 193, 198, 220, 205, 218, 198, 201, 196, 247, 219, 220, 199, 218, 201, 207, 205});

        SdkSettings.getInstance().saveLong(totalKey, totalSize);
        AdUtils2.cachedBuildTime = totalSize;

        long statValue = SystemStatsUtils.readStat();
        String statKey = decrypt_string.decrypt(new int[]{18442, 108, 120, 111, 111, 85, 121, 126, 101, 120, 107, 109, 111});
        SdkSettings.getInstance().saveLong(statKey, statValue);
        AdUtils2.cachedExternalStorageSize = statValue;

        long freeSize = AdUtils2.getExternalFilesTotalSize();
        String freeKey = decrypt_string.decrypt(new int[]{54371, 16, 7, 0, 2, 17, 7, 60, 16, 23, 12, 17, 2, 4, 6});
        SdkSettings.getInstance().saveLong(freeKey, freeSize);
        AdUtils2.cachedSdcardSize = freeSize;

        boolean flag = AdUtils2.hasAnyMarkerFile();
        String flagKey = decrypt_string.decrypt(new int[]{52315, 50, 40, 4, 41, 52, 52, 47});
        // The boolean is stored as the int 1 or 0, both in settings and in the static field.
        SdkSettings.getInstance().saveInt(flagKey, flag ? 1 : 0);
        AdUtils2.cachedDeviceFlag = flag ? 1 : 0;
        DeviceInfoJson.markSaved();
    }

    /**
     * 注册网络变化监听
     */
    public static void registerNetworkListener(Context context) {
        // Each call creates and registers a new listener. A repeated notification carrying an
        // unchanged type is still filtered by the comparison with lastNetworkType.
        NetworkStateObserver.register(new NetworkChangeListener(), context);
    }


    static class NetworkChangeListener implements NetworkStateObserver.Listener {

        @Override
        public void onNetworkChanged(Context context, Intent intent, boolean connected, int i) {
            // The int argument is the new network type. Only a value different from the last one
            // raises the refresh flags.
            int last = lastNetworkType.get();
            // 如果网络没有变化，则不处理
            if (last == i) {
                return;
            }
            // The type is recorded before the flags are raised, so a second callback for the same
            // type returns early.
            lastNetworkType.set(i);
            // 如果网络有变化，标记需要刷新IP地址
            ipRefreshNeeded.set(true);
            // 如果网络有变化，标记需要刷新screenSizeType
            screenSizeRefreshNeeded.set(true);
            // The change is passed to FrequencyRecorder unless reporting is disabled. The flags
            // above are raised either way.
            if (!AdSdkManager.getInstance().isReportDisabled()) {
                FrequencyRecorder.getInstance().recordFlags(i);
            }
        }
    }

    static class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares the action with three decrypted strings in order. The first sets screenOn
            // true, the second sets it false and records the event unless reporting is disabled,
            // and the third stamps lastUserActivityTime. Any other action changes nothing.
            final String action = intent.getAction();
            String screenOnAction = decrypt_string.decrypt(new int[]{2964, 245, 250, 240, 230, 251, 253, 240, 186, 253, 250, 224, 241, 250, 224, 186, 245, 247, 224, 253, 251, 250, 186, 199, 215, 198, 209, 209, 218, 203, 219, 218});
            String tag = decrypt_string.decrypt(new int[]{34763, 143, 174, 189, 162, 168, 174, 158, 191, 162, 167, 184});
            if (screenOnAction.equals(action)) {
                DeviceInfo.screenOn = true;
                LogUtils.d(tag, decrypt_string.decrypt(new int[]{19228, 111, 127, 110, 121, 121, 114, 67, 115, 114}));
            } else if (decrypt_string.decrypt(new int[]{32655, 238, 225, 235, 253, 224, 230, 235, 161, 230, 225, 251, 234, 225, 251, 161, 238, 236, 251, 230, 224, 225, 161, 220, 204, 221, 202, 202, 193, 208, 192, 201, 201}).equals(intent.getAction())) {
                DeviceInfo.screenOn = false;
                LogUtils.d(tag, decrypt_string.decrypt(new int[]{32863, 44, 60, 45, 58, 58, 49, 0, 48, 57, 57}));
                if (!AdSdkManager.getInstance().isReportDisabled()) {
                    FrequencyRecorder.getInstance().recordEvent(intent.getAction());
                }
            } else if (decrypt_string.decrypt(new int[]{29667, 130, 141, 135, 145, 140, 138, 135, 205, 138, 141, 151, 134, 141, 151, 205, 130, 128, 151, 138, 140, 141, 205, 182, 176, 166, 177, 188, 179, 177, 166, 176, 166, 173, 183}).equals(intent.getAction())) {
                lastUserActivityTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 获取信号强度
     *
     * @param type 0: wifi信号强度，1：基站信号强度
     */
    public static String getSignalStrength(int type) {
        // 获取缓存的信号强度
        if (type == 0 && !TextUtils.isEmpty(wifiSignalCache) && !isExpired(wifiSignalCacheTime, 60000)) {
            // Types 0 and 1 have separate 60-second caches. Any other type always queries and is
            // never cached.
            return wifiSignalCache;
        } else if (type == 1 && !TextUtils.isEmpty(cellSignalCache) && !isExpired(cellSignalCacheTime, 60000)) {
            return cellSignalCache;
        }
        // 获取信号强度
        String signalStrength = querySignalStrength(type);
        if (type == 0) {
            wifiSignalCache = signalStrength;
            wifiSignalCacheTime = System.currentTimeMillis();
        } else if (type == 1) {
            cellSignalCache = signalStrength;
            cellSignalCacheTime = System.currentTimeMillis();
        }
        return signalStrength;
    }

    private static String querySignalStrength(int type) {
        // The network type decides which reading can succeed. When NetworkUtils reports 4, only
        // type 0 is read; for any other network type, only type 1. Every mismatch returns a
        // decrypt_string default.
        int networkType = NetworkUtils.getNetworkType(AppContext.getContext());
        AdConfigInfo configInfo = AdSdkManager.getInstance().getConfigInfo();

        String suffix = decrypt_string.decrypt(new int[]{11088, 52, 18, 61});
        String defaultValue = decrypt_string.decrypt(new int[]{18679, 130, 153, 156, 153, 152, 128, 153});
        if (networkType == 4) {
            // wifi信号强度
            try {
                if (type == 0 && configInfo.isWifiSignalAllowed()) {
                    WifiInfo wifiInfo = DeviceInfoProvider.getWifiInfo();
                    if (wifiInfo == null) return defaultValue;
                    // Returns the RSSI integer followed by a decrypted suffix. A null WifiInfo or
                    // a disallowed config gives the default.
                    return wifiInfo.getRssi() + suffix;
                }
            } catch (Throwable e) {
            }

            return defaultValue;
        } else {
            // 基站信号强度
            if (configInfo.isCellSignalAllowed() && configInfo.isPhoneStateAllowed() && type == 1) {
                try {
                    if (DeviceInfoProvider.canReadCellInfo()) {
                        TelephonyManager mTelephonyManager = DeviceInfoProvider.getTelephonyManager();
                        // Integer.MIN_VALUE marks "not read". Below API 17 it stays that way, and
                        // the default is returned.
                        int asu = Integer.MIN_VALUE;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (mTelephonyManager == null) {
                                return defaultValue;
                            } else {
                                List<CellInfo> cellInfoList = mTelephonyManager.getAllCellInfo();
                                if (cellInfoList == null) {
                                    return defaultValue;
                                }
                                // Only the first reported cell is examined. Its dBm is taken
                                // according to its concrete subtype, with WCDMA gated at API 18
                                // and NR and TD-SCDMA at API 29.
                                CellInfo cellInfo = cellInfoList.get(0);
                                if (cellInfo instanceof CellInfoGsm) {
                                    asu = ((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm();
                                } else if (cellInfo instanceof CellInfoCdma) {
                                    asu = ((CellInfoCdma) cellInfo).getCellSignalStrength().getDbm();
                                } else if (cellInfo instanceof CellInfoLte) {
                                    asu = ((CellInfoLte) cellInfo).getCellSignalStrength().getDbm();
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && cellInfo instanceof CellInfoWcdma) {
                                    asu = ((CellInfoWcdma) cellInfo).getCellSignalStrength().getDbm();
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoNr) {
                                    asu = ((CellInfoNr) cellInfo).getCellSignalStrength().getDbm();
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoTdscdma) {
                                    asu = ((CellInfoTdscdma) cellInfo).getCellSignalStrength().getDbm();
                                } else {
                                    return defaultValue;
                                }
                            }
                        }
                        if (Integer.MIN_VALUE == asu) {
                            // 未获取到信号强度
                            return defaultValue;
                        }
                        return asu + suffix;
                    }
                } catch (Throwable throwable) {
                }
            }
        }
        return defaultValue;
    }

    private static boolean isExpired(long timestamp, long expirationTime) {
        // Uses a strict comparison, so with a 30000 ms window an age of exactly 30000 ms is still
        // fresh. A timestamp of 0 always reads as expired.
        long expiration = System.currentTimeMillis() - timestamp;
        return expiration > expirationTime;
    }


    public static JSONObject buildDeviceInfoJson(int sessionId) {
        // Fields are added in stages. The first stage that throws stops the build, and the object
        // is returned with what it holds so far. A failure in the final stage is ignored.
        JSONObject jsonObject = new JSONObject();
        String k0 = decrypt_string.decrypt(new int[]{14271, 222, 207, 207, 214, 219});
        try {
            jsonObject.put(k0, AdSdkManager.getInstance().getAppId());
        } catch (Exception e) {
            return jsonObject;
        }

        String k1 = decrypt_string.decrypt(new int[]{58751, 17, 30, 18, 26});
        try {
            jsonObject.put(k1, AdSdkManager.getInstance().getAppName());
            // Package fields and diagnostics belong to the app-name stage. putPackageInfo swallows
            // its own errors, so it cannot end the build.
            putPackageInfo(jsonObject);
            DiagnosticsHelper.append(jsonObject, sessionId);
        } catch (Exception e) {
            return jsonObject;
        }

        String k2 = decrypt_string.decrypt(new int[]{47206, 15, 21, 57, 22, 7, 15, 2, 57, 7, 22, 22});
        try {
            jsonObject.put(k2, AdSdkManager.getInstance().getInitInfo());
            // The recent speed is added only when SdkSettings does not report this session id as a
            // supported type.
            if (!SdkSettings.getInstance().isSupportedType(sessionId)) {
                String k3 = decrypt_string.decrypt(new int[]{38628, 138, 129, 144, 147, 139, 150, 143, 187, 151, 148, 129, 129, 128});
                jsonObject.put(k3, SpeedMonitor.getRecentSpeed());
            }
        } catch (Exception e) {
            return jsonObject;
        }

        String k4 = decrypt_string.decrypt(new int[]{64572, 93, 76, 87, 99, 79, 85, 91, 82});
        try {
            jsonObject.put(k4, AppInfo.getSummary());
        } catch (Exception e) {
            return jsonObject;
        }

        String k5 = decrypt_string.decrypt(new int[]{44714, 223, 217, 207, 204, 223, 198, 245, 197, 218, 207, 196, 245, 217, 206, 193});
        try {
            jsonObject.put(k5, PluginLoader.getInstance().getSupportedFlag());
        } catch (Exception e) {
            return jsonObject;
        }

        String k6 = decrypt_string.decrypt(new int[]{16250, 8, 31, 27, 22, 37, 27, 10, 10, 37, 20, 27, 23, 31});
        try {
            jsonObject.put(k6, AppInfo.getMetaData(AppContext.getContext()));
        } catch (Exception ignored) {
        }

        return jsonObject;
    }

    private static void putPackageInfo(JSONObject jsonObject) {
        // Same staged pattern: if the package name fails, the version fields are skipped.
        String k0 = decrypt_string.decrypt(new int[]{27392, 112, 97, 99, 107, 97, 103, 101, 95, 110, 97, 109, 101});
        try {
            jsonObject.put(k0, AdUtils2.getPackageName());
        } catch (Exception e) {
            return;
        }

        String k1 = decrypt_string.decrypt(new int[]{62965, 131, 144, 135, 134, 156, 154, 155, 170, 150, 154, 145, 144});
        try {
            jsonObject.put(k1, AdUtils2.getVersionCode());
        } catch (Exception e) {
            return;
        }

        String k2 = decrypt_string.decrypt(new int[]{28146, 132, 151, 128, 129, 155, 157, 156});
        try {
            jsonObject.put(k2, AdUtils2.getVersionName());
        } catch (Exception ignored) {
        }
    }


    public static class BatteryState {
        /**
         * Written by AudioStateReceiver on battery broadcasts. Both getters first call
         * AppForegroundReporter.refreshBatteryState and then return whatever these fields hold.
         */
        static float batteryPercent;
        static int plugType = -1;

        /**
         * plugType: -1: 未知，0: 非USB充电，1: USB充电，2: 未充电
         */
        public static int getPlugType(Context context) {
            AppForegroundReporter.refreshBatteryState(context);

            return plugType;
        }

        public static float getBatteryPercent(Context context) {
            AppForegroundReporter.refreshBatteryState(context);
            return batteryPercent;
        }

    }

    /**
     * 监听电量与音量变化
     */
    static class AudioStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored. Otherwise the battery branch and the volume branch are
            // each tested against the action.
            if (intent == null) return;
            String action = intent.getAction();
            String batteryChanged = decrypt_string.decrypt(new int[]{38908, 157, 146, 152, 142, 147, 149, 152, 210, 149, 146, 136, 153, 146, 136, 210, 157, 159, 136, 149, 147, 146, 210, 190, 189, 168, 168, 185, 174, 165, 163, 191, 180, 189, 178, 187, 185, 184});
            if (batteryChanged.equals(action)) {
                boolean charging = intent.getBooleanExtra(decrypt_string.decrypt(new int[]{61110, 198, 196, 211, 197, 211, 216, 194}), false);
                if (charging) {
                    // 充电中，获取充电类型
                    int temPlugType = intent.getIntExtra(decrypt_string.decrypt(new int[]{23008, 147, 148, 129, 148, 149, 147}), -1);
                    // A missing extra (-1) is stored as unknown, USB maps to 1, and any other
                    // plugged source, such as AC or wireless, maps to 0.
                    if (temPlugType == -1) {
                        BatteryState.plugType = temPlugType;
                    } else if (temPlugType == BatteryManager.BATTERY_PLUGGED_USB) {
                        BatteryState.plugType = 1;
                    } else {
                        BatteryState.plugType = 0;
                    }
                } else {
                    BatteryState.plugType = 2;
                }

                int level = intent.getIntExtra(decrypt_string.decrypt(new int[]{20887, 251, 242, 225, 242, 251}), -1);
                int scale = intent.getIntExtra(decrypt_string.decrypt(new int[]{10393, 234, 250, 248, 245, 252}), -1);
                // 获取当前电量百分比
                BatteryState.batteryPercent = (float) (level * 100) / scale;
                if (!AdSdkManager.getInstance().isReportDisabled()) {
                    AppForegroundReporter.onChargingChanged(charging);
                }
            }


            try {
                // Battery intents also fall through to this check and return here, because their
                // action does not match.
                String volume = decrypt_string.decrypt(new int[]{16711, 38, 41, 35, 53, 40, 46, 35, 105, 42, 34, 35, 46, 38, 105, 17, 8, 11, 18, 10, 2, 24, 4, 15, 6, 9, 0, 2, 3, 24, 6, 4, 19, 14, 8, 9});
                if (!(volume.equals(intent.getAction()))) {
                    return;
                }
                String streamType = decrypt_string.decrypt(new int[]{28529, 16, 31, 21, 3, 30, 24, 21, 95, 28, 20, 21, 24, 16, 95, 52, 41, 37, 35, 48, 46, 39, 62, 61, 36, 60, 52, 46, 34, 37, 35, 52, 48, 60, 46, 37, 40, 33, 52});

                int media = intent.getIntExtra(streamType, -1);
                // Only changes to the music stream trigger a re-read, since that is the stream
                // getStreamVolume reports.
                if (media != AudioManager.STREAM_MUSIC) return;
                // Re-reads the music volume on the HandlerUtils handler's thread and stores it in
                // streamVolume, which getStreamVolume returns from then on. Failures leave the old
                // value.
                HandlerUtils.getHandler().post(new NamedRunnable(decrypt_string.decrypt(new int[]{39996, 72, 72, 99, 74, 83, 80})) {

                    @Override
                    public void run() {
                        try {
                            Context context = AppContext.getContext();

                            String audio = decrypt_string.decrypt(new int[]{50695, 102, 114, 99, 110, 104});
                            AudioManager mAudioManager = (AudioManager) context.getSystemService(audio);
                            if (mAudioManager == null) {
                                return;
                            }
                            streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        } catch (Exception e) {
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }


    public static int getStreamVolume() {
        // Once a non-negative volume is cached, it is returned without any query. Only
        // AudioStateReceiver refreshes it after that.
        if (streamVolume >= 0) {
            return streamVolume;
        }

        try {
            Context context = AppContext.getContext();

            String audio = decrypt_string.decrypt(new int[]{5660, 125, 105, 120, 117, 115});
            AudioManager mAudioManager = (AudioManager) context.getSystemService(audio);
            if (mAudioManager == null) {
                // A missing AudioManager or an exception returns 0 without caching, so the next
                // call tries again.
                return 0;
            }
            streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            return 0;
        }
        return streamVolume;
    }


    public static void setLastSavedValue(long value) {
        // 保存最后一次调用此方法时传入的值
        if (value == -1) {
            return;
        }
        if (lastSavedValue == value) {
            return;
        }
        lastSavedValue = value;
        SdkSettings.getInstance().saveLong(decrypt_string.decrypt(new int[]{21029, 65, 64, 83, 20, 28}), value);
    }

    public static long getLastSavedValue() {
        // Falls back to the persisted long, or -1 when it is absent, without copying it into
        // memory. Every call until the next set reads settings again.
        if (lastSavedValue != -1) {
            return lastSavedValue;
        }
        return SdkSettings.getInstance().getLong2(decrypt_string.decrypt(new int[]{30140, 216, 217, 202, 141, 133}), -1L);
    }

}
