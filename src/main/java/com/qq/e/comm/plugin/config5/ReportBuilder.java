/*
 * Assembles JSON objects describing the host app, its config cache, server endpoints, device and
 * ad space, which ReportUploader in the same package combines into one request body. Every builder
 * starts a fresh JSONObject and fills it with putOpt, so a null value leaves its key out rather
 * than storing null. Most builders return an empty object when their input is null. buildReport
 * nests the SDK, device and platform objects inside the app object, while ReportUploader calls the
 * same builders and places their results under its own keys.
 */
package com.qq.e.comm.plugin.config5;

import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.device.NetworkState;
import com.qq.e.comm.plugin.loader.settings.AdSpaceInfo;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.NativeBridge;
import com.qq.ads.comm.plugin.util.NetworkUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportBuilder {
    public static JSONObject buildReport() throws JSONException {
        // Each PluginManager getter feeds the builder whose parameter type it matches: the
        // statistics object is used as the ConfigCache, the cache store as the NetworkState, the
        // network helper as the DeviceInfo and the settings as the AdSpaceInfo.
        PluginManager pm =PluginManager.getInstance();
        JSONObject json=buildAppInfo(pm.getStatistics());
        JSONObject deviceInfo=buildSdkInfo(pm.getCacheStore());
        json.put(decrypt_string.decrypt(new int[]{2991,206,223,223}),deviceInfo);
        // The deviceInfo variable is reused for each nested object; every object is put into json
        // before the variable is reassigned, so none of them is lost.
        deviceInfo=buildDeviceInfo(pm.getNetworkHelper());
        json.put(decrypt_string.decrypt(new int[]{49107,176}),deviceInfo);
        deviceInfo=buildPlatformInfo(pm.getSettings());
        json.put(decrypt_string.decrypt(new int[]{7193,106,125,114}),deviceInfo);
        return json;
    }


    /**
     * Mixes host values from DeviceUtil with the ad space version; adSpace must be non-null
     * because getVersion is called on it directly.
     */
    public static JSONObject buildPlatformInfo (AdSpaceInfo adSpace) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        String appBundleId = DeviceUtil.getAppBundleId();
        jsonObject.putOpt(decrypt_string.decrypt(new int[]{19179,152,143,128,157}), appBundleId);
        Integer sdkVersion = adSpace.getVersion();
        jsonObject.putOpt(decrypt_string.decrypt(new int[]{39636,164,162}), sdkVersion);
        Integer screenWidth = DeviceUtil.getScreenWidth();
        jsonObject.putOpt(decrypt_string.decrypt(new int[]{42591,44,59,52,0,44,43}),screenWidth);
        Integer screenHeight = DeviceUtil.getScreenHeight();
        jsonObject.putOpt(decrypt_string.decrypt(new int[]{43119,28,11,4,48,12,1,3}), screenHeight);
        // Each link id is fetched twice, once for the emptiness test and once for the value; a
        // null or empty id leaves its key absent.
        boolean ifInstalled = !TextUtils.isEmpty(DeviceUtil.getGdtMinLinkId());
        if (ifInstalled) {
            String gdtMINLinkId = DeviceUtil.getGdtMinLinkId();
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{53444,183,160,175,155,161,188,245}), gdtMINLinkId);
        }
        boolean ifInstalled2 = !TextUtils.isEmpty(DeviceUtil.getMdtMinLinkId());
        if (ifInstalled2) {
            String mdtMINLinkId = DeviceUtil.getMdtMinLinkId();
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{4194,17,6,9,61,7,26,80}), mdtMINLinkId);
        }

        // A constant 1 is always written last, so the returned object is never empty.
        jsonObject.putOpt(decrypt_string.decrypt(new int[]{49414,117,98,109,89,118,114}), 1);
        return jsonObject;
    }

    /**
     * Returns an empty object when cache is null; otherwise the file content and default key are
     * added, each left out if null.
     */
    public static JSONObject buildAppInfo(ConfigCache cache) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (cache != null) {
            String fileContent = cache.getFileContent();
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{39871,204,202,214,219}), fileContent);
            String defaultKey = cache.getDefaultKey();
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{33183,236,246,251}), defaultKey);
        }
        return jsonObject;
    }
    /**
     * The two inputs are checked separately, so a null cache still lets the ad space fields
     * through and a null ad space still lets the cache fields through.
     */
    public static JSONObject buildAdInfo(ConfigCache cache, AdSpaceInfo adSpace) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (cache != null) {
            String namespace = cache.getNamespace();
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{25166,47,62,62}), namespace);
            String configName = cache.getConfigName();
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{63116,255,232,231}), configName);
        }
        if (adSpace != null) {
            String adSpaceName = adSpace.getId();
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{61222,76,71,84}),adSpaceName);
            Integer sdkBucket = adSpace.getVersion();
            // The same version value that buildPlatformInfo writes is stored here under a
            // different key.
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{52312,40,52,45,63,49,54,7,46,61,42,43,49,55,54}), sdkBucket);
        }
        return jsonObject;
    }
    /**
     * Collects the four server URLs held by the network state; any URL that is null is simply left
     * out.
     */
    public static JSONObject buildSdkInfo(NetworkState networkState) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (networkState != null) {
            String sdkServerUrl = networkState.getSdkServerUrl();
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{4439,54,57}), sdkServerUrl);
            String configServerUrl = networkState.getConfigServerUrl();
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{17433,120,105,105,114,124,96}), configServerUrl);
            String adServerUrl = networkState.getAdServerUrl();
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{63704,185,168,168,174}), adServerUrl);
            String cldServerUrl = networkState.getCldServerUrl();
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{20017,80,65,65,95}), cldServerUrl);
        }
        return jsonObject;
    }

    public static JSONObject buildDeviceInfo(DeviceInfo deviceInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (deviceInfo != null) {
            String updateOrientation = deviceInfo.updateOrientation();
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{42000,99,127}), updateOrientation);
            String connectionType = deviceInfo.getConnectionType();
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{33824,68,78}), connectionType);
            String connectionMode = NetworkUtils.getNetworkTypeString();
            // The network type string from NetworkUtils is added only when non-empty; it is
            // separate from the connection type read from deviceInfo.
            if (!TextUtils.isEmpty(connectionMode)) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{28045,238,232,225,225,210,227,236,249,228,251,232}), connectionMode);
            }
            // Native map entries are copied last, so an entry whose key matches an earlier field
            // replaces that field, while an entry with a null value is skipped and the earlier
            // value stays.
            Map<String, String> dynamicInfo = deviceInfo.getNativeMap();
            for (Map.Entry<String, String> entry : dynamicInfo.entrySet()) {
                jsonObject.putOpt(entry.getKey(), entry.getValue());
            }
        }

        return jsonObject;
    }
    /**
     * Gathers model, language, screen size and density, API level, network type and manufacturer,
     * then hands the finished object to NativeBridge before returning it.
     */
    public static JSONObject buildDeviceDetail(DeviceInfo deviceInfo) throws JSONException {
        JSONObject deviceJSONObject = new JSONObject();
        if (deviceInfo != null) {
            String appVersion = deviceInfo.getNativeKey();
            deviceJSONObject.putOpt(decrypt_string.decrypt(new int[]{56910,42,39,42}), appVersion);
            String deviceName = deviceInfo.model;
            deviceJSONObject.putOpt(decrypt_string.decrypt(new int[]{21854,51,58}), deviceName);
            String systemLanguage = deviceInfo.getLanguage3();
            deviceJSONObject.putOpt(decrypt_string.decrypt(new int[]{27308,192,203}), systemLanguage);
            Integer x = deviceInfo.getScreenWidth();
            deviceJSONObject.putOpt(decrypt_string.decrypt(new int[]{51525,50}), x);
            Integer y = deviceInfo.getScreenHeight();
            deviceJSONObject.putOpt(decrypt_string.decrypt(new int[]{55600,88}), y);
            Integer density = deviceInfo.getScreenDensityDpi();
            deviceJSONObject.putOpt(decrypt_string.decrypt(new int[]{19475,119,119}), density);
            Integer sdkVersion = deviceInfo.getSdkInt();
            deviceJSONObject.putOpt(decrypt_string.decrypt(new int[]{63125,244,229,252,249}), sdkVersion);
            // This field has a fixed string value rather than one read from the device.
            deviceJSONObject.putOpt(decrypt_string.decrypt(new int[]{51799,56,36}), decrypt_string.decrypt(new int[]{22462,223,208,218,204,209,215,218}));
            String networkType = deviceInfo.getNetworkType();
            deviceJSONObject.putOpt(decrypt_string.decrypt(new int[]{21120,239,240}), networkType);
            // The manufacturer comes straight from android.os.Build, not from deviceInfo.
            String oS = Build.MANUFACTURER;
            deviceJSONObject.putOpt(decrypt_string.decrypt(new int[]{5088,141,134}), oS);

            // The call happens only after every field is set, so NativeBridge receives the
            // complete object.
            NativeBridge.reportJson(deviceJSONObject,decrypt_string.decrypt(new int[]{4846,193,130,143,155,128,141,134}));
        }

        return deviceJSONObject;
    }

}
