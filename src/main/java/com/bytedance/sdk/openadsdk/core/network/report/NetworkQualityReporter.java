/*
 * Measures network quality by pinging a host taken from remote settings, rates the result on a
 * small scale, and stores and reports that rating per hour and per network type. checkAndRefresh
 * is the entry point: it throttles calls and runs one check at a time before handing the settings
 * to handleConfig. handleConfig picks the Wi-Fi or cellular block, reads the ping parameters and
 * calls computeQuality. computeQuality pings and classifies the result. recordResult then saves
 * the rating under the key from getTimeKey, in both the preferences used by getValue and putValue
 * and a JSON map held by SdkSettings.
 */
package com.bytedance.sdk.openadsdk.core.network.report;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.net.ping.PingUtils;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.bridge.ResponseWrapper;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.device.RecordStore;
import com.bytedance.sdk.openadsdk.core.DeviceInfoProvider;
import com.bytedance.sdk.openadsdk.core.cache4.SdkSettings;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.network.InfoProvider;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;
import com.common.decrypt_string;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时监测当前网络质量。
 */
public class NetworkQualityReporter extends InfoProvider implements RecordStore {

    /**
     * Lazily created singleton. It is volatile so the double-checked locking in getInstance never
     * hands out a partly built object.
     */
    private static volatile NetworkQualityReporter instance;

    /**
     * Guards checkAndRefresh so only one thread runs a check at a time. compareAndSet claims it
     * and set(false) releases it.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Wall-clock time of the last stored result, used for the 60-second throttle. It starts at 0,
     * so the first refresh is never throttled.
     */
    private long lastRequestTime;

    private NetworkQualityReporter() {}

    public static NetworkQualityReporter getInstance() {
        if (instance == null) {
            synchronized (NetworkQualityReporter.class) {
                if (instance == null) {
                    instance = new NetworkQualityReporter();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public JSONObject getJsonInfo(Context context) {
        return null;
    }

    @Override
    public void onEvent(int eventCode, ResponseWrapper responseWrapper) {
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{5395, 125, 118, 103, 100, 124, 97, 120});
    }

    /**
     * Returns early on a null config. Missing required fields throw JSONException inside the try,
     * so pingRtt stays -1 and recordResult skips storing. A missing scene block returns before
     * recordResult is called.
     */
    public void handleConfig(JSONObject networkSetting) {
        if (null == networkSetting) {
            return;
        }

        // A value of -1 means no measurement. computeQuality never returns -1, so any completed
        // ping is recorded.
        int pingRtt = -1;

        boolean isWifi = NetworkUtils.isWifi(AppContext.getContext());

        String SPEED_KEY_TIMEOUT = decrypt_string.decrypt(new int[]{15370, 126, 99, 103, 111, 101, 127, 126});
        String SPEED_KEY_COUNT = decrypt_string.decrypt(new int[]{38697, 74, 70, 92, 71, 93});
        String SPEED_KEY_HOST = decrypt_string.decrypt(new int[]{10515, 103, 114, 97, 116, 118, 103});
        String SPEED_KEY_COUNT_VAL = decrypt_string.decrypt(new int[]{50278, 21, 18, 3, 22, 21});
        String tag = decrypt_string.decrypt(new int[]{53956, 138, 161, 176, 151, 176, 165, 176, 161, 151, 176, 182, 165, 176, 161, 163, 189});
        // Wi-Fi is checked first. The cellular branch also covers the "other" network types. With
        // no network at all, neither branch runs.
        if (isWifi) {
            String SCENE = decrypt_string.decrypt(new int[]{9328, 7, 25, 22, 25});
            try {
                JSONObject currentSpeedSettings = networkSetting.optJSONObject(SCENE);
                if (null == currentSpeedSettings) {
                    return;
                }
                // Only the first element of the array is used. An empty or absent array leaves
                // pingRtt at -1.
                JSONArray itemsConfig = currentSpeedSettings.optJSONArray(SPEED_KEY_COUNT_VAL);
                if (null != itemsConfig && itemsConfig.length() > 0) {
                    JSONObject arrayItem = itemsConfig.getJSONObject(0);
                    String host = arrayItem.getString(SPEED_KEY_HOST);
                    int pingCount = arrayItem.getInt(SPEED_KEY_COUNT);
                    // The config gives the timeout in seconds, and it is converted to
                    // milliseconds, e.g. 3 becomes 3000.
                    int pingTimeOut = arrayItem.getInt(SPEED_KEY_TIMEOUT) * 1000;

                    // 以当前 Wi-Fi 的 BSSID 作为结果标识
                    String gatewayAddress = decrypt_string.decrypt(new int[]{45});

                    // The default key suffix is kept when no WifiInfo is available, so such
                    // measurements share one identifier.
                    WifiInfo wifiInfo = DeviceInfoProvider.getWifiInfo();
                    if (null != wifiInfo) {
                        gatewayAddress = wifiInfo.getBSSID();
                    }

                    String savedGatewayAddressKey = decrypt_string.decrypt(new int[]{32628, 3, 29, 18, 29, 43}) + gatewayAddress;
                    // Each argument is passed through, with a ping type of 2. The key combines a
                    // fixed prefix with the BSSID, so results can be told apart per access point.
                    pingRtt = computeQuality(host, 2, pingCount, pingTimeOut, savedGatewayAddressKey);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(tag, decrypt_string.decrypt(new int[]{32785, 118, 116, 101, 49, 127, 116, 101, 49, 98, 101, 112, 101, 116, 49, 102, 120, 119, 120, 49, 119, 112, 120, 125, 116, 117, 43, 49}) + e.getMessage());
            }

        } else if (NetworkUtils.isMobile(AppContext.getContext()) || NetworkUtils.isOtherNetwork(AppContext.getContext())) {
            String SCENE_CELLULAR = decrypt_string.decrypt(new int[]{9517, 78, 72, 65, 65, 88, 65, 76, 95});
            try {
                JSONObject currentSpeedSettings = networkSetting.optJSONObject(SCENE_CELLULAR);
                if (null == currentSpeedSettings) {
                    return;
                }

                JSONArray itemsConfig = currentSpeedSettings.optJSONArray(SPEED_KEY_COUNT_VAL);
                if (null != itemsConfig && itemsConfig.length() > 0) {
                    JSONObject cItem = itemsConfig.getJSONObject(0);

                    String bdHost = cItem.getString(SPEED_KEY_HOST);
                    int cellPingCount = cItem.getInt(SPEED_KEY_COUNT);
                    int cellTimeOut = cItem.getInt(SPEED_KEY_TIMEOUT) * 1000;
                    // The identifier for cellular results is the network type name followed by the
                    // operator name.
                    String carrier = NetworkUtils.getNetworkTypeName(AppContext.getContext()) + DeviceInfoProvider.getOperatorName();
                    pingRtt = computeQuality(bdHost, 2, cellPingCount, cellTimeOut, carrier);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(tag, decrypt_string.decrypt(new int[]{8923, 188, 190, 175, 251, 181, 190, 175, 251, 168, 175, 186, 175, 190, 251, 182, 180, 185, 178, 183, 190, 251, 189, 186, 178, 183, 190, 191, 225, 251}) + e.getMessage());
            }

        }

        // Runs after either branch, including when no ping happened. recordResult filters out -1.
        recordResult(pingRtt);

    }

    @Override
    public String getValue(String key) {
        // The key argument is ignored. The lookup always uses the current hour and network key, so
        // it returns the value stored for that slot or the default.
        String timeKey = getTimeKey();
        return CacheFactory.getPrefs(getName()).getString(timeKey, decrypt_string.decrypt(new int[]{18109}));
    }

    @Override
    public void putValue(String key, String value) {
        // Writes to the same preference store that getValue reads, named by getName().
        CacheFactory.getPrefs(getName()).putString(key, value);
    }

    // 根据当前小时和网络类型生成存储用的key
    public static String getTimeKey() {
        // Builds a key from a prefix, the hour of day (0 to 23) and a Wi-Fi or non-Wi-Fi suffix.
        // For example, 14:xx on Wi-Fi gives prefix + "14" + the Wi-Fi suffix, so each hour's slot
        // is overwritten on later days.
        Calendar mCalendar = Calendar.getInstance();
        String key = decrypt_string.decrypt(new int[]{23779, 146, 188});
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        String net;
        if (NetworkUtils.isWifi(AppContext.getContext())) {
            net = decrypt_string.decrypt(new int[]{5259, 252});
        } else {
            net = decrypt_string.decrypt(new int[]{23895, 52});
        }
        return key + hour + net;
    }

    /**
     * Stores a rating and reports it along with the previous rating for the same hour and network
     * slot.
     */
    private void recordResult(int result) {
        String tag = decrypt_string.decrypt(new int[]{55743, 241, 218, 203, 236, 203, 222, 203, 218, 236, 203, 205, 222, 203, 218, 216, 198});
        if (result == -1) {
            return;
        }
        // Set before storing, so checkAndRefresh skips new checks for the next 60 seconds.
        lastRequestTime = System.currentTimeMillis();
        String timeKey = getTimeKey();
        putValue(timeKey, String.valueOf(result));
        try {
            // Keeps a JSON map from time key to rating in SdkSettings. A malformed stored string
            // throws here and is caught below, after the preference value has already been
            // written.
            String oldV = SdkSettings.getInstance().getDeepLinkScheme();
            JSONObject json = TextUtils.isEmpty(oldV) ? new JSONObject() : new JSONObject(oldV);
            // If the slot had no earlier value, -1 is reported as the old result.
            int oldResult = json.optInt(timeKey, -1);
            json.put(timeKey, result);
            SdkSettings.getInstance().setDeepLinkScheme(json.toString());

            JSONObject ev = new JSONObject();
            ev.put(decrypt_string.decrypt(new int[]{49942, 98, 127, 123, 115}), timeKey);
            ev.put(decrypt_string.decrypt(new int[]{56985, 247, 252, 238, 200, 237, 224}), result);
            ev.put(decrypt_string.decrypt(new int[]{44180, 251, 248, 240, 197, 224, 237}), oldResult);
            ev.put(decrypt_string.decrypt(new int[]{14206, 13, 14, 18, 44, 27, 25, 23, 17, 16}), SettingsManager.isRecentlyUpdated());
            Log.d(tag, decrypt_string.decrypt(new int[]{25234, 231, 226, 246, 243, 230, 247, 220, 247, 230, 195, 231, 243, 254, 251, 230, 235, 168, 178, 252, 247, 229, 195, 230, 235, 168, 178}) + result + decrypt_string.decrypt(new int[]{50690, 34, 109, 110, 102, 83, 118, 123, 56, 34}) + oldResult);
            // The event carries the time key, the new and old ratings, and the settings-update
            // flag.
            EventReporter2.getInstance().reportPayload(ev);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, decrypt_string.decrypt(new int[]{49181, 104, 109, 121, 124, 105, 120, 83, 120, 105, 76, 104, 124, 113, 116, 105, 100, 61, 123, 124, 116, 113, 120, 121, 39, 61}) + e.getMessage());
        }
    }

    /**
     * 通过 Ping 评估网络质量等级
     *
     * @param netquality_pingHost Ping 的目标主机
     * @param pingType            Ping 类型参数
     * @param pingCount           pingCount
     * @param timeOut             超时时间（毫秒）
     * @param pingResultKey       本次测试的标识
     * @return 返回网络质量等级
     */
    private int computeQuality(String netquality_pingHost, int pingType, int pingCount, int timeOut, String pingResultKey) {
        String tag = decrypt_string.decrypt(new int[]{13538, 172, 135, 150, 177, 150, 131, 150, 135, 177, 150, 144, 131, 150, 135, 133, 155});
        // Two separate ping utility calls are made, one for round-trip time and one for a loss
        // value, each using the same host, count and timeout.
        int result = PingUtils.getPingRoundTrip(netquality_pingHost, pingType, pingCount, timeOut);
        float pingLoss = PingUtils.getPingValueFloat(
                netquality_pingHost, pingCount, timeOut);
        int netqClassification = 0;
        // A round trip under 50 rates 0. A round trip of 100 or more rates 3 with loss, otherwise
        // 1. Everything else, including 50 to 99 and non-positive results, rates 2 with loss,
        // otherwise 4. For example, 120 with 0.2 loss gives 3, and 70 with no loss gives 4.
        if (result > 0 && result < 50) {
            netqClassification = 0;
        } else if (result >= 100) {
            netqClassification = pingLoss > 0 ? 3 : 1;
        } else {
            netqClassification = pingLoss > 0 ? 2 : 4;
        }

        JSONObject networkData = new JSONObject();

        try {
            networkData.put(decrypt_string.decrypt(new int[]{65512, 129, 140, 141, 134, 156, 129, 142, 129, 141, 154}), pingResultKey);
            networkData.put(decrypt_string.decrypt(new int[]{40305, 31, 20, 5, 6, 30, 3, 26, 46, 0, 4, 16, 29, 24, 5, 8}), netqClassification);
            networkData.put(decrypt_string.decrypt(new int[]{31121, 227, 229, 229}), result);
            networkData.put(decrypt_string.decrypt(new int[]{64460, 160, 163, 191, 184}), pingLoss);
            String timeKey = getTimeKey();
            networkData.put(decrypt_string.decrypt(new int[]{60282, 14, 19, 23, 31, 32, 21, 20, 31}), timeKey);
            Log.d(tag, decrypt_string.decrypt(new int[]{59946, 77, 79, 94, 100, 79, 94, 93, 69, 88, 65, 121, 94, 75, 94, 79, 10}) + networkData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(tag, decrypt_string.decrypt(new int[]{27076, 163, 161, 176, 138, 161, 176, 179, 171, 182, 175, 151, 176, 165, 176, 161, 228, 162, 165, 173, 168, 161, 160}) + e.getMessage());
        }
        // Reported even if building the JSON failed partway, in which case it holds only the
        // fields put before the exception.
        EventReporter2.getInstance().reportSettings(networkData);

        return netqClassification;

    }

    /**
     * 判断是否需要立即刷新。
     */
    public void checkAndRefresh() {
        // Throttles checks to at most one per 60 seconds after a stored result. Runs that store
        // nothing leave the timestamp unchanged, so the next call may try again at once.
        if (System.currentTimeMillis() - lastRequestTime < 60 * 1000) {
            return;
        }
        // If another thread already holds the flag, this call returns without doing anything.
        if (requesting != null && requesting.compareAndSet(false, true)) {
            try {
                // The check runs only when the quality feature is enabled in the settings.
                if (AppContext.getSettings().isNetQualityEnabled()) {
                    handleConfig(AppContext.getSettings().getNetQualityConfig());
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Log.e(decrypt_string.decrypt(new int[]{37896, 70, 109, 124, 91, 124, 105, 124, 109, 91, 124, 122, 105, 124, 109, 111, 113}), decrypt_string.decrypt(new int[]{53234, 128, 135, 156, 183, 132, 147, 158, 135, 147, 134, 151, 166, 147, 129, 153, 210, 148, 147, 155, 158, 151, 150}) + throwable.getMessage());
            }
            // Released after the try/catch, which catches Throwable, so an exception from
            // handleConfig cannot leave the flag stuck at true.
            requesting.set(false);
        }
    }
}
