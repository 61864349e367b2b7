/*
 * Builds a report as a JSON object from chained setters and from global SDK state. Setters store
 * values in fields and return self() typed as T, so a subclass declared as
 * ReportBuilder<ExtendedReport> keeps its own type through a chain. toJson writes each set field
 * under a key produced by decrypt_string.decrypt, skipping empty strings and a non-positive
 * timestamp or retry count. It then adds values read directly from singletons, the OS and the
 * network state, and finally a nested object built by collectDeviceInfo. Each toJson call starts a
 * new JSONObject and reads global state afresh.
 */
package com.bytedance.sdk.openadsdk.core.report;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AdConfigManager;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DeviceInfoProvider;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.cache4.SdkSettings;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.device.UrlCache;
import com.bytedance.sdk.openadsdk.diagnostics.DiagnosticsHelper;
import com.common.decrypt_string;

import org.json.JSONObject;

// ============================================
// 基础报表Builder（链式调用）
// ============================================
public class ReportBuilder<T extends ReportBuilder> implements Reportable {

    // 基础字段（所有报表通用）
    private String type;                    // 报表类型
    private String pkgName;                 // 包名
    private String channel;                 // 渠道
    private String source;                  // 来源
    /**
     * Filled from SdkVersion.VERSION in the constructor and has no setter, so it keeps that value
     * for the builder's whole life.
     */
    private String sdkVersion;              // SDK版本
    /**
     * No method of this class assigns this field, so toJson takes its else branch and writes
     * AdUtils2.getVersionName() under the app id key.
     */
    private String appId;                   // 应用ID
    /**
     * Seconds, not milliseconds, when set by the constructor; toJson drops it if it is zero or
     * negative.
     */
    private long timestamp;                 // 时间戳
    /**
     * Written only when above zero, so the default of 0 never appears in the JSON.
     */
    private int retryCount;                 // 重试次数
    private String uid;                     // 用户ID
    /**
     * Unlike retryCount, this is always written, even when it is 0.
     */
    private int pageCount;                  // 页面数量
    private String osVersion;               // 系统版本
    private String sessionId;              // 会话ID
    private String brand;                   // 品牌
    private String model;                   // 机型
    private String appName; // 应用名称

    // 工厂方法
    public static ReportBuilder<ReportBuilder> create() {
        return new ReportBuilder<ReportBuilder>();
    }


    /**
     * Sets defaults before any setter runs; for example, a construction at 12,345 ms stores
     * timestamp 12, because integer division truncates.
     */
    public ReportBuilder() {
        this.sdkVersion = SdkVersion.VERSION;
        this.timestamp = System.currentTimeMillis() / 1000;
        this.retryCount = 0;
        this.pageCount = 0;
    }

    /**
     * The cast is unchecked because of erasure; it matches only when T is this object's class or a
     * supertype, as in ExtendedReport extends ReportBuilder<ExtendedReport>.
     */
    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Every put sits in this one try block, so an exception from one field skips all later
        // fields here, but the partly filled object still goes on to the device info step below.
        try {
            if (!TextUtils.isEmpty(getType()))
                json.put(com.common.decrypt_string.decrypt(new int[]{46027, 191, 178, 187, 174}), getType());

            if (!TextUtils.isEmpty(getChannel())) json.put(decrypt_string.decrypt(new int[]{24156, 46, 53, 40}), getChannel());

            if (!TextUtils.isEmpty(getSource())) json.put(decrypt_string.decrypt(new int[]{50009, 58, 43, 60, 56, 45, 48, 47, 60, 6, 48, 61}), getSource());

            if (!TextUtils.isEmpty(getSdkVersion()))
                json.put(decrypt_string.decrypt(new int[]{7881, 168, 173, 150, 186, 173, 162, 150, 191, 172, 187, 186, 160, 166, 167}), getSdkVersion());
            //appId
            if (!TextUtils.isEmpty(getAppId())) {
                json.put(decrypt_string.decrypt(new int[]{32379, 26, 11, 11, 36, 13, 30, 9, 8, 18, 20, 21}), getAppId());
            } else {
                // Fallback when no app id is set, so the key is present in every report that gets
                // this far.
                json.put(decrypt_string.decrypt(new int[]{32379, 26, 11, 11, 36, 13, 30, 9, 8, 18, 20, 21}), AdUtils2.getVersionName());
            }

            //timestamp
            if (getTimestamp() > 0) {
                // A timestamp of 0 or less, such as one cleared with setTimestamp(0), leaves the
                // key out entirely.
                json.put(decrypt_string.decrypt(new int[]{19107, 215, 202, 206, 198, 208, 215, 194, 206, 211}), getTimestamp());
            }
            //retryCount
            if (getRetryCount() > 0) {
                json.put(decrypt_string.decrypt(new int[]{1840, 81, 84, 68, 73, 64, 85}), getRetryCount());
            }
            //uid
            if (!TextUtils.isEmpty(getUid())) json.put(decrypt_string.decrypt(new int[]{48649, 123, 108, 120, 86, 96, 109}), getUid());

            //pageCount
            json.put(decrypt_string.decrypt(new int[]{22082, 39, 48, 48, 45, 48, 29, 33, 45, 38, 39}), getPageCount());
            //osVersion
            if (!TextUtils.isEmpty(getOsVersion()))
                json.put(decrypt_string.decrypt(new int[]{15966, 59, 44, 44, 49, 44, 1, 51, 45, 57}), getOsVersion());
            //sessionId
            if (!TextUtils.isEmpty(getSessionId())) json.put(decrypt_string.decrypt(new int[]{5229, 8, 21, 25, 31, 12}), getSessionId());
            //brand
            if (!TextUtils.isEmpty(getBrand())) json.put(decrypt_string.decrypt(new int[]{60686, 103, 99, 111, 105, 107, 81, 123, 124, 98}), getBrand());

            //pkgName
            if (!TextUtils.isEmpty(getPkgName())) json.put(decrypt_string.decrypt(new int[]{53752, 157, 142, 157, 150, 140, 167, 157, 128, 140, 138, 153}), getPkgName());
            //model
            if (!TextUtils.isEmpty(getModel())) json.put(decrypt_string.decrypt(new int[]{29407, 187, 170, 173, 190, 171, 182, 176, 177}), getModel());

            // Read from the AdSdkManager singleton rather than from a builder field, so every
            // report built at the same moment carries the same extra info; it is fetched twice,
            // once for the check and once for the value.
            if (!TextUtils.isEmpty(AdSdkManager.getInstance().getExtraInfo()))
                json.put(decrypt_string.decrypt(new int[]{18860, 205, 220, 220, 197, 200}), AdSdkManager.getInstance().getExtraInfo());


            if (!TextUtils.isEmpty(getAppName())) json.put(decrypt_string.decrypt(new int[]{54619, 58, 63, 4, 50, 53, 61, 52}), getAppName());

            // Both the key and the value are fixed decoded strings, so this field is identical in
            // every report.
            json.put(decrypt_string.decrypt(new int[]{19419, 171, 183, 174, 188, 178, 181, 132, 173, 190, 169, 168, 178, 180, 181}), decrypt_string.decrypt(new int[]{40218, 44, 52, 46, 52, 44, 52, 44}));
            // This and the next two puts are unconditional and come from global state: the build
            // version from SdkSettings, the Android API level, and the current network type.
            json.put(decrypt_string.decrypt(new int[]{11371, 2, 24, 52, 27, 7, 30, 12, 2, 5}), SdkSettings.getInstance().getBuildVersion());
            json.put(decrypt_string.decrypt(new int[]{55925, 26, 6, 42, 20, 5, 28}), Build.VERSION.SDK_INT);
            json.put(decrypt_string.decrypt(new int[]{49002, 9, 5, 4, 4, 53, 30, 19, 26, 15}), NetworkUtils.getNetworkType(AppContext.getContext()));
        } catch (Exception e) {
            // The exception is only printed; the JSON built so far is kept and returned.
            e.printStackTrace();
        }

        // 附带设备信息
        try { json.put(decrypt_string.decrypt(new int[]{5958, 34, 35, 48, 47, 37, 35, 25, 47, 40, 32, 41}), collectDeviceInfo()); } catch (Throwable ignored) {}
        return json;
    }
    /**
     * Builds the nested device object: a constant 1 first, then identifiers written by
     * DiagnosticsHelper, then URL, hardware, system, manufacturer, package, user agent, config
     * value and IPv4 address. A failure at any step is ignored and the object is returned holding
     * whatever was added before it.
     */
    private JSONObject collectDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put(decrypt_string.decrypt(new int[]{37049, 214, 202}), 1);

            // 补充设备标识
            DiagnosticsHelper.putDeviceIds(AppContext.getContext(), deviceInfo);

            deviceInfo.put(decrypt_string.decrypt(new int[]{56049, 158, 144, 152, 149}), UrlCache.getUrl());
            deviceInfo.put(decrypt_string.decrypt(new int[]{11311, 66, 64, 75, 74, 67}), DeviceInfoProvider.getHardwareInfo());
            deviceInfo.put(decrypt_string.decrypt(new int[]{26375, 102, 105, 99, 117, 104, 110, 99, 88, 110, 99}), DeviceInfoProvider.getSystemInfo());
            deviceInfo.put(decrypt_string.decrypt(new int[]{54859, 61, 46, 37, 47, 36, 57}), Build.MANUFACTURER);
            deviceInfo.put(decrypt_string.decrypt(new int[]{61522, 34, 51, 49, 57, 51, 53, 55, 13, 60, 51, 63, 55}), AdUtils2.getPackageName());
            deviceInfo.put(decrypt_string.decrypt(new int[]{52231, 114, 102}), AdUtils2.getUserAgent());
            deviceInfo.put(decrypt_string.decrypt(new int[]{65101, 44, 61, 61, 33, 34, 42, 18, 41, 36, 41}), AdConfigManager.getInstance().getConfigValue());
            deviceInfo.put(decrypt_string.decrypt(new int[]{45420, 5, 28}), DeviceInfo.getIpv4Address());
        } catch (Exception ignored) {}
        return deviceInfo;
    }

    // ========================================
    // Getter 和 Setter 方法
    // ========================================

    // type相关方法
    public String getType() {
        return type;
    }

    /**
     * Returns self() so calls chain, for example create().setType(a).setUid(b); a null or empty
     * type is stored but left out of the JSON.
     */
    public T setType(String type) {
        this.type = type;
        return self();
    }

    // pkgName相关方法
    public String getPkgName() {
        return pkgName;
    }

    public T setPkgName(String pkgName) {
        this.pkgName = pkgName;
        return self();
    }

    // channel相关方法
    public String getChannel() {
        return channel;
    }

    public T setChannel(String channel) {
        this.channel = channel;
        return self();
    }

    // source相关方法
    public String getSource() {
        return source;
    }

    public T setSource(String source) {
        this.source = source;
        return self();
    }

    // sdkVersion相关方法
    public String getSdkVersion() {
        return sdkVersion;
    }

    // timestamp相关方法
    public T setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return self();
    }

    // model相关方法
    public String getModel() {
        return model;
    }

    public T setModel(String model) {
        this.model = model;
        return self();
    }

    // appId相关方法
    public String getAppId() {
        return appId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    // retryCount相关方法
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * A count of 0 or less is stored but not written by toJson.
     */
    public T setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return self();
    }

    // uid相关方法
    public String getUid() {
        return uid;
    }

    public T setUid(String uid) {
        this.uid = uid;
        return self();
    }

    // pageCount相关方法
    public int getPageCount() {
        return pageCount;
    }

    /**
     * Written by toJson for any value, including 0 and negatives.
     */
    public T setPageCount(int pageCount) {
        this.pageCount = pageCount;
        return self();
    }

    // osVersion相关方法
    public String getOsVersion() {
        return osVersion;
    }

    public T setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return self();
    }

    // sessionId相关方法
    public String getSessionId() {
        return sessionId;
    }

    public T setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return self();
    }

    // brand相关方法
    public String getBrand() {
        return brand;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * A null or empty name is stored but left out of the JSON.
     */
    public T setAppName(String appName) {
        this.appName = appName;
        return self();
    }

}
