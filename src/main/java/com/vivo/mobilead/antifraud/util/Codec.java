package com.vivo.mobilead.antifraud.util;

import android.util.Base64;

import com.vivo.mobilead.antifraud.device.ReportData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;

/**
 * Turns reports into their transport form (JSON, then Base64) and closes streams.
 */
public final class Codec {
    private Codec() {
    }

    public static JSONObject serialize(ReportData data) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("reportId", data.getReportId());
        json.put("tag", data.getTag());
        json.put("category", data.getCategory());
        json.put("source", data.getSource());
        json.put("osVersion", data.getOsVersion());
        json.put("model", data.getModel());
        json.put("primaryId", data.getPrimaryId());
        json.put("secondaryId", data.getSecondaryId());
        json.put("deviceId", data.getDeviceId());
        json.put("installId", data.getInstallId());
        json.put("sessionId", data.getSessionId());
        json.put("stackTrace", data.getStackTrace());
        return json;
    }

    public static String encode(byte[] raw) {
        return Base64.encodeToString(raw, Base64.NO_WRAP);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
