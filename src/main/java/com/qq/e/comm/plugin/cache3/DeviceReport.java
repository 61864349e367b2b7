/*
 * Builds the JSON parameters attached to reports. A single DeviceInfo, kept in InfoHolder, gathers
 * device and app fields once into extraInfo. Its buildEventParams makes a fresh builder on each
 * call, fills it with values read at that moment (time, page, orientation, network type, locale,
 * time zone, mute state), then copies every extraInfo entry into it. It passes the builder to
 * NativeBridge.reportWithTag before returning it. newReportParams and newBaseParams get their
 * builders from gdtadv.getobjresult with fixed arguments.
 */
package com.qq.e.comm.plugin.cache3;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.device.id.DeviceIdProvider;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.util.DeviceInfoHelper;
import com.qq.ads.comm.plugin.util.DeviceStateUtil;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.JsonBuilder;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.NativeBridge;
import com.qq.ads.comm.plugin.util.NetworkUtils;

import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import yaq.gdtadv;

class DeviceReport {

    /**
     * Generated once when DeviceReport is initialized and never reassigned.
     */
    private static final String sessionId = UUID.randomUUID().toString();

    // 获取公共埋点参数
    public static JsonBuilder newReportParams() {
        // ItemBatcher and PayloadBatcher use this to start every batch body. The result of
        // gdtadv.getobjresult is cast, so an object of another type throws ClassCastException
        // here.
        return (JsonBuilder)gdtadv.getobjresult(31, 1);
    }

    private static JsonBuilder newBaseParams() {
        return (JsonBuilder)gdtadv.getobjresult(32, 1);
    }

    /**
     * The JVM initializes this holder, and so builds the DeviceInfo, only when INSTANCE is first
     * read. Class-initialization locking makes that construction happen once even with concurrent
     * callers.
     */
    private static final class InfoHolder {

        private static final DeviceInfo INSTANCE = new DeviceInfo();
    }

    private static final class DeviceInfo {

        /**
         * Snapshot of the one-time fields, assigned as the constructor's last step.
         * buildEventParams iterates it, so construction has to complete before events are built.
         */
        private JSONObject extraInfo;

        /**
         * Each value is read from PluginManager's cache store and network helper, DeviceUtil,
         * Build or DeviceIdProvider and put under its own key. The constant values 1 and 2 are
         * also stored under fixed keys.
         */
        DeviceInfo() {
            JsonBuilder jsonBuilder = new JsonBuilder();
            String appId = PluginManager.getInstance().getCacheStore().getAppId();
            jsonBuilder.put(decrypt_string.decrypt(new int[]{7086, 222, 197, 201}), appId);
            String positionId = PluginManager.getInstance().getCacheStore().getPositionId();
            jsonBuilder.put(decrypt_string.decrypt(new int[]{33317, 68, 83}), positionId);
            String deviceModel = DeviceUtil.getDeviceModel();
            jsonBuilder.put(decrypt_string.decrypt(new int[]{62767, 92, 89}), deviceModel);
            int netTypeCode = PluginManager.getInstance().getNetworkHelper().getAdDescriptor().getId();
            jsonBuilder.put(decrypt_string.decrypt(new int[]{51409, 161, 189, 167}), netTypeCode);
            int osType = DeviceUtil.getOsType();
            jsonBuilder.put(decrypt_string.decrypt(new int[]{1013, 134, 145, 158, 170, 134, 129}), osType);
            jsonBuilder.put(decrypt_string.decrypt(new int[]{24578, 113, 102, 105, 93, 114, 118}), 1);
            int osVersion = DeviceUtil.getOsVersion();
            jsonBuilder.put(decrypt_string.decrypt(new int[]{19815, 20, 3, 12, 56, 4, 9, 11}), osVersion);
            // Despite the variable name, this holds Build.VERSION.RELEASE, the Android release
            // string.
            String mac = Build.VERSION.RELEASE;
            jsonBuilder.put(decrypt_string.decrypt(new int[]{18155, 132, 157}), mac);
            int osApiLevel = Build.VERSION.SDK_INT;
            jsonBuilder.put(decrypt_string.decrypt(new int[]{64971, 170, 167}), osApiLevel);
            jsonBuilder.put(decrypt_string.decrypt(new int[]{39174, 105, 117}), 2);
            // The device id from DeviceIdProvider is written under two different keys, here and
            // two lines below.
            String imei = DeviceIdProvider.getDeviceId(PluginManager.getInstance().getAppContext());
            jsonBuilder.put(decrypt_string.decrypt(new int[]{15485, 20, 16, 24, 20}), imei);
            jsonBuilder.put(decrypt_string.decrypt(new int[]{28027, 8, 15}), 2);
            jsonBuilder.put(decrypt_string.decrypt(new int[]{15979, 6, 30, 2, 15}), imei);
            String qqver = PluginManager.getInstance().getNetworkHelper().qqVersion;
            jsonBuilder.put(decrypt_string.decrypt(new int[]{7778, 15, 6}), qqver);
            String fingerprint = Build.FINGERPRINT;
            jsonBuilder.put(decrypt_string.decrypt(new int[]{30618, 234, 246}), fingerprint);
            String product = Build.PRODUCT;
            jsonBuilder.put(decrypt_string.decrypt(new int[]{51875, 206, 205}), product);
            Pair<Integer, Integer> screenSize = DeviceStateUtil.getScreenSize();
            // The sides are normalized so orientation does not matter. A pair (1080, 2340) stores
            // 1080 under the first key and 2340 under the second, and a pair (2340, 1080) gives
            // exactly the same result. Equal sides take the else branch with the same outcome.
            Integer screenHeight;
            // the smaller side goes under the first key, the larger one under the second
            if (screenSize.first > screenSize.second) {
                screenHeight = screenSize.first;
                jsonBuilder.put(decrypt_string.decrypt(new int[]{45741, 218}), screenSize.second);
            } else {
                screenHeight = screenSize.second;
                jsonBuilder.put(decrypt_string.decrypt(new int[]{45741, 218}), screenSize.first);
            }
            jsonBuilder.put(decrypt_string.decrypt(new int[]{22400, 232}), screenHeight);
            // Obtained from gdtadv.getobjresult and cast, so a non-String result throws
            // ClassCastException.
            String connrefs = (String)gdtadv.getobjresult(30, 1);
            jsonBuilder.put(decrypt_string.decrypt(new int[]{13921, 13, 8, 5}), connrefs);
            String bdId = DeviceUtil.getBdId();
            // Added only when non-empty, so consumers see the key missing rather than an empty
            // string. The same rule applies to getBdType below.
            if (!TextUtils.isEmpty(bdId)) {
                jsonBuilder.put(decrypt_string.decrypt(new int[]{40356, 215, 192, 207, 251, 193, 220, 149}), bdId);
            }
            String bdType = DeviceUtil.getBdType();
            if (!TextUtils.isEmpty(bdType)) {
                jsonBuilder.put(decrypt_string.decrypt(new int[]{39294, 13, 26, 21, 33, 27, 6, 76}), bdType);
            }
            // The three DeviceInfoHelper values go into one nested object. putOpt skips any null
            // value. If a JSONException occurs, the nested object is left out entirely, but the
            // rest of extraInfo is still stored.
            try {
                JSONObject userinfo = new JSONObject();
                userinfo.putOpt(decrypt_string.decrypt(new int[]{22269, 148, 142, 162, 149, 156, 143, 144, 146, 147, 132, 162, 146, 142}), DeviceInfoHelper.isSupported());
                userinfo.putOpt(decrypt_string.decrypt(new int[]{38930, 125, 97, 77, 100, 119, 96, 97, 123, 125, 124}), DeviceInfoHelper.getReflectedValue());
                userinfo.putOpt(decrypt_string.decrypt(new int[]{22689, 201, 192, 211, 204, 206, 207, 216, 254, 209, 212, 211, 196, 254, 204, 206, 197, 196}), DeviceInfoHelper.getSecureSettingInt());
                jsonBuilder.put(decrypt_string.decrypt(new int[]{24642, 42, 35, 48, 47, 45, 44, 59, 29, 49, 59, 49, 29, 43, 44, 36, 45}), userinfo);
            } catch (JSONException e2) {
                Logger2.logException(e2.getMessage(), e2);
            }
            extraInfo = jsonBuilder.getJson();
        }

        /**
         * Reads the values that can change between events (clock, page, orientation, connection,
         * locale, mute) on every call. The one-time extraInfo fields are then appended, so each
         * event carries both.
         */
        JsonBuilder buildEventParams() {
            JsonBuilder jsonBuilder = new JsonBuilder();
            long timestamp = System.currentTimeMillis();
            jsonBuilder.put(decrypt_string.decrypt(new int[]{37003, 255, 248}), timestamp);
            String pageId = PluginManager.getInstance().getCacheStore().getPageId();
            jsonBuilder.put(decrypt_string.decrypt(new int[]{4615, 102, 119, 119}), pageId);
            int orientation = PluginManager.getInstance().getNetworkHelper().getOrientationState().getValue();
            jsonBuilder.put(decrypt_string.decrypt(new int[]{28611, 160, 183}), orientation);
            String connType = NetworkUtils.getNetworkTypeString();
            // The connection type key is omitted when NetworkUtils returns null or an empty
            // string.
            if (!TextUtils.isEmpty(connType)) {
                jsonBuilder.put(decrypt_string.decrypt(new int[]{62159, 172, 170, 163, 163, 144, 161, 174, 187, 166, 185, 170}), connType);
            }
            String language = Locale.getDefault().getLanguage();
            jsonBuilder.put(decrypt_string.decrypt(new int[]{54100, 56, 51}), language);
            TimeZone timezone = TimeZone.getDefault();
            jsonBuilder.put(decrypt_string.decrypt(new int[]{14443, 31, 17}), timezone.getID());
            // Any failure in the display-name lookup only drops this one key and leaves the rest
            // of the event intact.
            try {
                jsonBuilder.put(decrypt_string.decrypt(new int[]{23629, 42, 32, 57, 18, 57, 55}), timezone.getDisplayName(false, TimeZone.SHORT));
            } catch (Throwable t) {
                // ignore
            }
            int muteState = PluginManager.getInstance().getNetworkHelper().getMuteState().getValue();
            jsonBuilder.put(decrypt_string.decrypt(new int[]{43112, 11, 9}), muteState);
            for (Iterator<String> iterator = extraInfo.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                jsonBuilder.put(key, extraInfo.opt(key));
            }
            // The builder passed to NativeBridge.reportWithTag is the same object returned to the
            // caller.
            NativeBridge.reportWithTag(jsonBuilder, decrypt_string.decrypt(new int[]{16632, 215, 148, 151, 159, 216, 151, 138, 216, 215, 157, 142, 157, 150, 140}));
            return jsonBuilder;
        }
    }
}
