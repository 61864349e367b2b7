/*
 * Wraps a server response of four fields: type, status, message and data. parseFromString parses
 * raw text and hands the JSONObject to fromJsonObject, which copies the fields in through the
 * setters. toString writes the fields back out as JSON text. Success is judged by type alone,
 * through isSuccess.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult {
    private int type;
    private int status;
    private String message;
    private String data;

    public static ApiResult parseFromString(String result) {
        try {
            JSONObject json = new JSONObject(result);
            return fromJsonObject(json);
        } catch (JSONException e) {
            // Malformed text is logged rather than thrown, and the method then falls through to an
            // empty result.
            LogUtils.log(decrypt_string.decrypt(new int[]{18587, 215, 242, 237, 254, 200, 255, 240, 216, 244, 245, 253, 242, 252}), decrypt_string.decrypt(new int[]{55509, 165, 180, 167, 166, 176, 245, 179, 180, 188, 185, 176, 177, 239}) + e);
        }

        // The empty result has type 0, so isSuccess is false, and message and data are null.
        return new ApiResult();
    }

    public static ApiResult fromJsonObject(JSONObject result) {
        ApiResult o = new ApiResult();
        // optInt and optString give 0 or an empty string for absent keys, so a parsed result never
        // holds null strings. The object passed in must itself be non-null.
        o.setType(result.optInt(decrypt_string.decrypt(new int[]{58467, 2, 7, 60, 15, 10, 21, 6, 60, 16, 23, 2, 23, 22, 16})));
        o.setStatus(result.optInt(decrypt_string.decrypt(new int[]{34617, 88, 73, 73, 102, 80, 93})));
        o.setMessage(result.optString(decrypt_string.decrypt(new int[]{5418, 90, 75, 88, 94, 68, 79, 88})));
        o.setData(result.optString(decrypt_string.decrypt(new int[]{31494, 117, 99, 101, 115, 116, 99, 89, 109, 99, 127})));
        return o;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{702, 223, 218, 225, 210, 215, 200, 219, 225, 205, 202, 223, 202, 203, 205}), getType());
            json.put(decrypt_string.decrypt(new int[]{50657, 128, 145, 145, 190, 136, 133}), getStatus());
            json.put(decrypt_string.decrypt(new int[]{51052, 28, 13, 30, 24, 2, 9, 30}), getMessage());
            json.put(decrypt_string.decrypt(new int[]{63469, 158, 136, 142, 152, 159, 136, 178, 134, 136, 148}), getData());
        } catch (JSONException e) {
            // The error is printed and whatever was already put is still rendered as text.
            e.printStackTrace();
        }
        return json.toString();
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isSuccess() {
        // Only type 1 counts as success; status is never consulted, so type 1 with status 500
        // still succeeds.
        return (type == 1);
    }

}
