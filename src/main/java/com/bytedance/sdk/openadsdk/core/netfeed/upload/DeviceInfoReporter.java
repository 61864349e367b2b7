/*
 * Posts a JSON snapshot of the device, the app, the SDK and the per-slot configuration to an API
 * endpoint, then passes any material list in the reply to AdMaterialCache for preloading.
 * register() checks connectivity and queues this runnable on TaskExecutor. run() builds the body
 * through buildDeviceInfo(), which nests buildConfigInfo(), and enqueues the request. On a network
 * failure, every configured slot key is sent code 1007 through AdMaterialCache.notifyCode. The
 * class keeps no fields of its own, so each run builds a fresh report.
 */
package com.bytedance.sdk.openadsdk.core.netfeed.upload;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.download.cache.HttpRequest;
import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.callback.DownloadListener2;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.component.utils.JsonUtil;
import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.UrlCache;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.DeviceInfoProvider;
import com.bytedance.sdk.openadsdk.core.AdConfigManager;
import com.bytedance.sdk.openadsdk.core.network.AdLoadManager;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报设备信息，并按返回的数据进行预加载
 */
public class DeviceInfoReporter extends NamedRunnable {

    /**
     * The constructor is private and only passes a task name to NamedRunnable, so the only
     * instance is the one in SingletonHolder.
     */
    private DeviceInfoReporter() {
        super(decrypt_string.decrypt(
                new int[]{43374, 62, 2, 27, 9, 7, 0,
                        61, 11, 26, 26, 7, 0, 9,
                        29, 40, 11, 26, 13, 6, 58,
                        15, 29, 5}));
    }

    /**
     * The holder idiom creates INSTANCE when SingletonHolder is first loaded, which is the first
     * getInstance call, and JVM class initialization makes sure it is built once.
     */
    private static class SingletonHolder {
        private static final DeviceInfoReporter INSTANCE = new DeviceInfoReporter();
    }

    public static DeviceInfoReporter getInstance() {
        return DeviceInfoReporter.SingletonHolder.INSTANCE;
    }

    public void register() {
        // With no network the report is dropped, not deferred: nothing is queued and nothing
        // retries it later.
        if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
            return;
        }
        TaskExecutor.execute(this);
    }

    @Override
    public void run() {
        // Each run takes a new request from the shared network client of AdLoadManager, so no
        // request state is carried over between runs.
        HttpRequest request = AdLoadManager.getInstance().getNetClient().newCallFactory();
        final String url = AdUtils2.buildApiUrl(
                decrypt_string.decrypt(
                        new int[]{
                                968, 231, 169, 184, 161, 231, 169,
                                172, 231, 189, 166, 161, 167, 166,
                                231, 187, 172, 163, 231, 187, 173,
                                188, 188, 161, 166, 175, 187, 231,
                                184, 164, 189, 175, 161, 166, 187}));
        request.setUrl(url);
        // The user agent from AdUtils2 is sent as a header, so the server sees the same agent
        // string that the SDK uses elsewhere.
        final String userAgent = AdUtils2.getUserAgent();
        request.putHeader(
                decrypt_string.decrypt(
                        new int[]{47832, 141, 171, 189, 170, 245, 153, 191, 189, 182, 172}),
                userAgent);
        // The body goes out through JsonUtil.convert (the encoded text in the plain wrapper), and the payload in the reply is read back
        // through JsonUtil.decode.
        JSONObject deviceInfo = buildDeviceInfo();
        request.setJsonBody(JsonUtil.convert(deviceInfo));

        request.enqueue(new DownloadListener2() {
            @Override
            public void onResponse(BaseRequest baseRequest, DownloadResponse downloadResponse) {
                // A null, unsuccessful or empty response ends here without notifying any slot,
                // unlike onFailure, so slots hear about transport errors only.
                if (downloadResponse == null
                        || !downloadResponse.isSuccess()
                        || TextUtils.isEmpty(downloadResponse.getBody())) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(downloadResponse.getBody());
                    int code = object.optInt(decrypt_string.decrypt(new int[]{17521, 18, 8, 1, 25, 20, 3}));
                    // optInt returns 0 when the field is missing or not numeric, so only an
                    // explicit value of 3 lets the reply through.
                    if (code != 3) {
                        return;
                    }
                    String encoded = object.optString(
                            decrypt_string.decrypt(new int[]{20009, 68, 76, 90, 90, 72, 78, 76}));
                    // The payload is decoded before parsing, and an empty decode result ends
                    // processing silently.
                    String decript = JsonUtil.decode(encoded);
                    if (TextUtils.isEmpty(decript)) {
                        return;
                    }
                    JSONObject data = new JSONObject(decript);
                    // optJSONArray yields null when the field is missing or is not an array, and
                    // that null is passed straight to preload.
                    AdMaterialCache.getInstance().preload(data.optJSONArray(
                            decrypt_string.decrypt(new int[]{41501, 109, 113, 104, 122, 116, 115, 110})));
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(BaseRequest baseRequest, IOException e) {
                // If getSlotConfigs returns null, the exception from keys() is swallowed by the
                // Throwable catch, and no slot is notified.
                try {
                    Iterator<String> it = AdSdkManager.getInstance().getSlotConfigs().keys();
                    while (it.hasNext()) {
                        AdMaterialCache.getInstance().notifyCode(it.next(), 1007);
                    }
                } catch (Throwable e1) {
                }
            }
        });
    }

    /**
     * A single try wraps every put, so an exception at any step stops the remaining fields and
     * returns the partly filled object rather than failing the report.
     */
    private JSONObject buildDeviceInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(
                    decrypt_string.decrypt(new int[]{56847, 96, 110, 102, 107}),
                    UrlCache.getUrl());
            jsonObject.put(
                    decrypt_string.decrypt(new int[]{48733, 62, 50, 51, 51, 2, 41, 36, 45, 56}),
                    NetworkUtils.getNetworkType(AppContext.getContext()));
            // The connection type is always sent as 1, whatever network type was reported just
            // above.
            int connectType = 1;
            jsonObject.put(decrypt_string.decrypt(new int[]{27484, 51, 47}), connectType);
            jsonObject.put(
                    decrypt_string.decrypt(new int[]{10279, 72, 84, 120, 70, 87, 78}),
                    Build.VERSION.SDK_INT);
            jsonObject.put(
                    decrypt_string.decrypt(new int[]{50443, 120, 111, 96, 84, 125, 110, 121, 120, 98, 100, 101}),
                    SdkVersion.VERSION);
            jsonObject.put(
                    decrypt_string.decrypt(new int[]{62302, 46, 50, 43, 57, 55, 48, 1, 40, 59, 44, 45, 55, 49, 48}),
                    decrypt_string.decrypt(new int[]{16683, 29, 5, 31, 5, 29, 5, 29})
            );
            jsonObject.put(
                    decrypt_string.decrypt(new int[]{45068, 124, 109, 111, 103, 109, 107, 105, 83, 98, 109, 97, 105}),
                    AdUtils2.getPackageName());

            jsonObject.put(
                    decrypt_string.decrypt(new int[]{51439, 142, 159, 159, 176, 153, 138, 157, 156, 134, 128, 129}),
                    AdUtils2.getVersionName());
            jsonObject.put(
                    decrypt_string.decrypt(new int[]{34225, 208, 193, 193, 238, 210, 222, 213, 212}),
                    AdUtils2.getVersionCode());
            jsonObject.put(
                    decrypt_string.decrypt(new int[]{3117, 91, 72, 67, 73, 66, 95}),
                    Build.MANUFACTURER);
            // The time is in whole seconds: 1700000000123 ms becomes 1700000000 after integer
            // division.
            long timeMillis = System.currentTimeMillis() / 1000;
            String openUdid = AdSdkManager.getInstance().getDeviceId();
            jsonObject.put(decrypt_string.decrypt(new int[]{5385, 125, 122}), timeMillis);
            jsonObject.put(decrypt_string.decrypt(new int[]{10802, 83, 66, 66, 109, 91, 86}), openUdid);
            // The hash input falls back to the default string when there is no device id;
            // otherwise it is the id, then the seconds, then the SDK version, so id "abc" at
            // 1700000000 gives "abc1700000000" followed by the version.
            String temStr = decrypt_string.decrypt(new int[]{36373});
            if (openUdid != null) {
                temStr = openUdid.concat(String.valueOf(timeMillis)).concat(SdkVersion.VERSION);
            }
            jsonObject.put(decrypt_string.decrypt(new int[]{22614, 36, 51, 39, 9, 37, 63, 49, 56}),
                    HashUtils.hash(temStr));
            jsonObject.put(decrypt_string.decrypt(new int[]{57162, 41, 34, 43, 36, 36, 47, 38}),
                    SdkVersion.VERSION_CODE);
            jsonObject.put(decrypt_string.decrypt(new int[]{46775, 214, 199, 199, 219, 216, 208, 232, 211, 222, 211}),
                    AdConfigManager.getInstance().getConfigData());
            jsonObject.put(decrypt_string.decrypt(new int[]{54289, 120, 124, 116, 120}),
                    DeviceInfoProvider.getDeviceData());

            // This field is always sent as the constant 1.
            jsonObject.put(decrypt_string.decrypt(new int[]{35123, 64, 92, 70, 65, 80, 86}), 1);
            // Build.SUPPORTED_ABIS exists only from API 21, so older devices omit this field;
            // index 0 is the preferred ABI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                jsonObject.put(decrypt_string.decrypt(new int[]{50565, 225, 224, 243, 236, 230, 224, 218, 228, 231, 236}),
                        Build.SUPPORTED_ABIS[0]);
            }
            jsonObject.put(
                    decrypt_string.decrypt(new int[]{12484, 180, 168, 177, 163, 173, 170, 183}),
                    buildConfigInfo());
            // The debug state is sent as 1 or 0, not as a boolean.
            jsonObject.put(
                    decrypt_string.decrypt(new int[]{24468, 247, 231, 254, 203, 224, 237, 228, 241}),
                    AdSdkManager.getInstance().isDebug() ? 1 : 0);
        } catch (Throwable e) {
        }
        return jsonObject;
    }

    /**
     * optJSONObject returns the stored object itself, so the channel value is written into the
     * slot configs held by AdSdkManager as well as into this copy.
     */
    private JSONObject buildConfigInfo() throws JSONException {
        JSONObject config = new JSONObject();
        JSONObject slotConfigs = AdSdkManager.getInstance().getSlotConfigs();
        // The alias flag is read once, before the loop, so every key in this call is checked
        // against the same setting.
        boolean autoChannelType = AppContext.getSettings().isKeyAliasEnabled();
        if (slotConfigs != null) {
            Iterator<String> keys = slotConfigs.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!TextUtils.isEmpty(key)) {
                    JSONObject jsonObject = slotConfigs.optJSONObject(key);
                    // Entries that are not JSON objects give null here, and putOpt ignores null
                    // values, so such slots are left out of the result.
                    if (jsonObject != null) {
                        int channel = AppContext.getSettings().getSlotChannel(key);
                        jsonObject.put(
                                decrypt_string.decrypt(new int[]{58488, 8, 20, 13, 31, 17, 22, 39, 13, 8, 28, 25, 12, 29, 39, 22, 29, 12, 15, 23, 10, 19}),
                                channel);
                    }
                    // When the alias setting is on, the one key matching this constant is stored
                    // under AdMaterialCache's alias key; all other keys keep their own name.
                    if (autoChannelType && key.equals(
                            decrypt_string.decrypt(new int[]{6041, 250, 246, 244, 183, 251, 224, 237, 252, 253, 183, 245, 240, 239, 252, 183, 245, 240, 237, 252}))) {
                        config.putOpt(AdMaterialCache.getAliasKey(), jsonObject);
                    } else {
                        config.putOpt(key, jsonObject);
                    }
                }
            }
        }
        return config;
    }
}
