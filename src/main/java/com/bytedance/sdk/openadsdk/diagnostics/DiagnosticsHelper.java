package com.bytedance.sdk.openadsdk.diagnostics;

import android.content.Context;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.bytedance.sdk.component.utils.ProcessUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DeviceInfoProvider;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the identifiers and process facts that tell reports of one device and process apart.
 */
public final class DiagnosticsHelper {
    private DiagnosticsHelper() {
    }

    /** The device id and the process the report comes from; an id that can't be read is left out. */
    public static void putDeviceIds(Context context, JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        json.putOpt("device_id", DeviceInfoProvider.getDeviceId());
        if (context != null) {
            json.putOpt("process_name", ProcessUtils.getProcessName(context));
        }
    }

    /** The ad type the report is for, with this process's id and mode. */
    public static void append(JSONObject json, int adType) throws JSONException {
        if (json == null) {
            return;
        }
        json.put("ad_type", adType);
        json.put("pid", Process.myPid());
        json.put("multi_process", MultiProcessUtils.isMultiProcess() ? 1 : 0);
    }

    /**
     * The content Uri of a downloaded file under the provider's authority, for the installer;
     * null when the provider can't give one (the downloader then makes its own).
     */
    public static Uri buildUri(String authority, String filePath) {
        Context context = AppContext.getContext();
        if (context == null || TextUtils.isEmpty(authority) || TextUtils.isEmpty(filePath)) {
            return null;
        }
        try {
            return FileProvider.getUriForFile(context, authority, new File(filePath));
        } catch (Throwable e) {
            return null;
        }
    }
}
