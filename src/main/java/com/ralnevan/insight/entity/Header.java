package com.ralnevan.insight.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.identity.DeviceIdManager;
import com.ralnevan.insight.util.DeviceUtils;
import com.ralnevan.insight.util.MemoryInfoCollector;
import com.ralnevan.insight.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TimeZone;

/**
 * The header of a report: app, device and SDK facts, filled in parts as a report is collected.
 */
public class Header {
    private static volatile int initState;
    private static volatile int fillState;

    private final Context context;
    private final JSONObject json;

    Header(JSONObject json) {
        this(ApmCore.getContext(), json);
    }

    private Header(Context context, JSONObject json) {
        this.context = context;
        this.json = json;
    }

    public static Header create(Context context) {
        initState = 1;
        return new Header(context, new JSONObject());
    }

    /**
     * A full header for a report read back from disk, stamped with the report's time.
     */
    public static Header create(Context context, long time) {
        Header header = create(context);
        header.put("crash_time", time);
        header.addBasicInfo();
        header.addDeviceInfo();
        header.addAppInfo();
        addCommonInfo(header);
        addFinalInfo(header);
        return header;
    }

    public JSONObject getJson() {
        return json;
    }

    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public void addBasicInfo() {
        put("sdk_version", ApmCore.getVersion());
        put("os", "Android");
        put("os_version", Build.VERSION.RELEASE);
        put("os_api", Build.VERSION.SDK_INT);
        put("process_name", MemoryInfoCollector.getProcessName(context));
    }

    public void addDeviceInfo() {
        put("device_model", Build.MODEL);
        put("device_brand", Build.BRAND);
        put("device_manufacturer", Build.MANUFACTURER);
        put("cpu_abi", getArchInfo());
        put("cpu_count", DeviceUtils.getCpuCoreCount());
        put("timezone", TimeZone.getDefault().getRawOffset() / 3600000);
        put("access", NetworkUtils.getNetworkName(context));
        put("device_id", DeviceIdManager.getDeviceId(context));
    }

    public void addAppInfo() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            put("package", context.getPackageName());
            put("app_version", info.versionName);
            put("version_code", info.versionCode);
        } catch (Throwable ignored) {
        }
    }

    public static void addCommonInfo(Header header) {
        Map<String, Object> params = ApmCore.getParams();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            header.put(entry.getKey(), entry.getValue());
        }
        header.put("aid", ApmCore.getConfig().getId());
    }

    public static void addFinalInfo(Header header) {
        fillState = 1;
        header.put("update_version_code", ApmCore.getVersion());
    }

    public static JSONArray getArchInfo() {
        return new JSONArray(java.util.Arrays.asList(Build.SUPPORTED_ABIS));
    }

    public static String getCpuInfo() {
        return Build.HARDWARE;
    }

    public static int getInitState() {
        return initState;
    }

    public static int getFillState() {
        return fillState;
    }

    /**
     * A header is usable once it names the app: an app id and a package.
     */
    public static boolean isValid(JSONObject header) {
        return header != null && header.has("aid") && header.has("package");
    }
}
