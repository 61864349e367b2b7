/*
 * Sends one event record to an API path and only logs the outcome. The record holds the event
 * name, the SDK version, the caller's timestamp, the success flag and a fixed type field. Nothing
 * is retried and nothing is returned to the caller: the result reaches LogUtils only. The class is
 * static and keeps no state between calls.
 */
package com.bytedance.sdk.openadsdk.core.stats;

import com.bytedance.sdk.component.download.cache.HttpRequest;
import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.callback.DownloadListener2;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.network.AdLoadManager;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.common.decrypt_string;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报
 */
public class EventReporter {

    /**
     * 上报事件
     */
    public static void sendReport(String event, long timestamp, boolean success) {
        // The body is built before the request; a JSONException during building only leaves fields
        // out, and the request is still sent.
        JSONObject jsonObject = buildReportJson(event, timestamp, success);
        HttpRequest request = AdLoadManager.getInstance().getNetClient().newCallFactory();
        final String url = AdUtils2.buildApiUrl(
                decrypt_string.decrypt(new int[]{5644, 35, 109, 124, 101, 35, 109,
                        104, 35, 121, 98, 101, 99, 98, 35, 127,
                        104, 103, 35, 127, 120, 109, 120, 127, 35}));
        request.setUrl(url);
        // The body is sent as plain JSON text from toString, not through JsonUtil.convert as
        // DeviceInfoReporter does.
        request.setStringBody(jsonObject.toString());
        request.enqueue(new DownloadListener2() {
            @Override
            public void onResponse(BaseRequest baseRequest, DownloadResponse downloadResponse) {
                final String tag = decrypt_string.decrypt(new int[]{
                        343, 17, 37, 50, 38,
                        34, 50, 57, 35, 20,
                        54, 59, 59, 18, 33,
                        50, 57, 35, 31, 50,
                        59, 39, 50, 37});
                // Any non-null response is logged at debug level with its success flag and body,
                // even when it failed.
                if (downloadResponse != null) {
                    LogUtils.debug(tag,
                            downloadResponse.isSuccess(),
                            downloadResponse.getBody());
                } else {
                    LogUtils.error(tag,
                            decrypt_string.decrypt(new int[]{
                                    49005,
                                    35, 8, 25, 63, 8,
                                    30, 29, 2, 3, 30,
                                    8, 77, 4, 30, 77,
                                    3, 24, 1, 1}));
                }
            }

            @Override
            public void onFailure(BaseRequest baseRequest, IOException e) {
                // getMessage can be null, and that null goes to the error log unchanged.
                String error=e.getMessage();
                final String tag = decrypt_string.decrypt(new int[]{
                        24453,
                        195, 247, 224, 244, 240,
                        224, 235, 241, 198,
                        228, 233, 233, 192, 243,
                        224, 235, 241,
                        205, 224, 233, 245, 224,
                        247});
                LogUtils.error(tag,error);
            }
        });
    }

    private static JSONObject buildReportJson(String event, long timestamp, boolean success) {
        final JSONObject jsonObject = new JSONObject();
        try {
            // The first field always carries the same fixed value, whatever event is passed.
            jsonObject.put(
                    decrypt_string.decrypt(new int[]{9257, 93, 80, 89, 76}),
                    decrypt_string.decrypt(
                            new int[]{55932, 19, 10, 25, 14, 35, 26, 14, 25, 13}));
            jsonObject.put(decrypt_string.decrypt(new int[]{23619, 49, 42, 55}), event);
            jsonObject.put(
                    decrypt_string.decrypt(
                            new int[]{51276, 45, 40, 19, 63, 40, 39, 19,
                                    58, 41, 62, 63, 37, 35, 34}),
                    SdkVersion.VERSION);
            // The timestamp is stored as given, so its unit is whatever the caller used.
            jsonObject.put(
                    decrypt_string.decrypt(
                            new int[]{8688, 132, 153, 157, 149, 131, 132, 145, 157, 128}),
                    timestamp);
            jsonObject.put(
                    decrypt_string.decrypt(new int[]{65341, 84, 78, 98, 92, 90, 90}), success);
        } catch (JSONException e) {
        }
        return jsonObject;
    }
}
