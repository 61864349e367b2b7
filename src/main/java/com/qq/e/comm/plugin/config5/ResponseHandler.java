/*
 * Turns one HTTP reply into either a parsed JSON object handed to the manager or an error report
 * with a numeric code. The body is read only on status 200 and is logged; an empty body reports
 * 3000, while a non-empty one is parsed, its integer field (default -1) goes to reportStatus with
 * the handler's code and flag, and the object goes to manager.onResult. Transport failures report
 * the request's error code, read failures 3001 and parse failures 5001.
 */
package com.qq.e.comm.plugin.config5;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.network.NetworkErrorHandler;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;
import com.qq.ads.comm.plugin.util.Logger2;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseHandler extends NetworkErrorHandler {
    final ConfigManager manager;
    final int code;
    final int flag;

    ResponseHandler(ConfigManager manager, int code, int flag) {
        this.manager = manager;
        this.code = code;
        this.flag = flag;
    }

    @Override
    public void onRequestError(HttpRequest2 request, int errorCode, Exception exception) {
        // The message comes from exception.getMessage(), which is null for exceptions built
        // without one; every reportError call here passes 0 as the last argument.
        ConfigManager.reportError(manager, errorCode, exception.getMessage(), 0);
        Logger2.logException(decrypt_string.decrypt(new int[]{6103, 148, 184, 185, 177, 190, 176, 247, 165, 178, 166, 162, 178, 164, 163, 247, 178, 165, 165, 184, 165, 237, 247}), exception);
    }

    @Override
    public void onResponse(HttpRequest2 request, HttpResponse2 response) {
        Exception exception;
        try {
            int statusCode;
            String str;
            int value;
            JSONObject object;
            String message;
            statusCode = response.getStatusCode();
            if (statusCode == 200) {
                str = response.getBodyAsString();
            } else {
                // The status code is appended to the fixed prefix, so a 404 reply reports the
                // prefix followed by 404, and the method returns without reading the body.
                ConfigManager.reportError(manager, 3005, decrypt_string.decrypt(new int[]{9682, 161, 166, 179, 166, 167, 161, 242, 177, 189, 182, 183, 239}) + statusCode, 0);
                Logger2.logInfo(decrypt_string.decrypt(new int[]{51701, 166, 177, 190, 213, 134, 144, 135, 131, 144, 135, 213, 135, 144, 134, 133, 154, 155, 134, 144, 213, 150, 154, 145, 144, 213, 144, 135, 135, 154, 135, 213, 130, 157, 156, 153, 144, 213, 153, 148, 128, 155, 150, 157, 213, 154, 135, 213, 148, 150, 129, 156, 131, 148, 129, 144, 217, 213, 150, 154, 145, 144, 207}) + response.getStatusCode());
                return;
            }
            // Logged before the emptiness check, so an empty body is still logged.
            Logger2.logFormat(decrypt_string.decrypt(new int[]{56253, 250, 249, 233, 254, 210, 211, 219, 212, 218}), decrypt_string.decrypt(new int[]{11490, 161, 141, 140, 132, 139, 133, 194, 144, 135, 145, 146, 141, 140, 145, 135, 216, 199, 145}), str);
            if (TextUtils.isEmpty(str)) {
                value = 3000;
                message = decrypt_string.decrypt(new int[]{2909, 47, 56, 45, 50, 51, 46, 56, 125, 52, 46, 125, 56, 48, 45, 41, 36});
            } else {
                object = new JSONObject(str);
                // A body such as {} lacks this field, so -1 is reported, yet the object is still
                // passed to onResult.
                value = object.optInt(decrypt_string.decrypt(new int[]{65159, 244, 226, 246}), -1);
                ConfigManager.reportStatus(manager, code, flag, value);
                // The early return skips the 3000 report below, which only the empty-body branch
                // reaches.
                manager.onResult(true, object);
                return;
            }
            ConfigManager.reportError(manager, value, message, 0);
            Logger2.logInfo(decrypt_string.decrypt(new int[]{19755, 120, 111, 96, 11, 120, 78, 89, 93, 78, 89, 11, 89, 78, 88, 91, 68, 69, 88, 78, 11, 78, 70, 91, 95, 82, 11, 88, 95, 89, 66, 69, 76, 7, 11, 70, 74, 82, 73, 78, 11, 81, 66, 91, 11, 68, 89, 11, 95, 78, 74, 11, 77, 68, 89, 70, 74, 95, 11, 78, 89, 89, 68, 89}));
        } catch (IOException e) {
            exception = e;
            // An IOException while reading the response reports 3001 with its message.
            ConfigManager.reportError(manager, 3001, exception.getMessage(), 0);
            Logger2.logException(decrypt_string.decrypt(new int[]{44417, 194, 238, 239, 231, 232, 230, 161, 243, 228, 240, 244, 228, 242, 245, 161, 228, 243, 243, 238, 243}), exception);
            return;
        } catch (JSONException e) {
            exception = e;
            // A body that is not valid JSON, for example plain text, reports 5001 and never
            // reaches onResult.
            ConfigManager.reportError(manager, 5001, exception.getMessage(), 0);
            Logger2.logException(decrypt_string.decrypt(new int[]{51944, 184, 137, 154, 155, 141, 200, 139, 135, 134, 142, 129, 143, 200, 154, 141, 155, 152, 135, 134, 155, 141, 200, 141, 144, 139, 141, 152, 156, 129, 135, 134}), exception);
            return;
        }
    }
}
