/*
 * Handles the outcome of one HTTP load whose start time is compared with
 * SystemClock.elapsedRealtime, so it must come from the same clock. A 200 response with a parsable
 * body updates the manager through readString, storePosId and updateActive and is logged; any
 * other outcome passes the fixed string in key to readString instead. On success or failure alike,
 * a response or error arriving within 2000 ms of the start triggers retryLoad.
 */
package com.qq.e.comm.plugin.config5;

import android.os.SystemClock;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.network.HttpCallback;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;
import com.qq.ads.comm.plugin.util.Logger2;

import java.io.IOException;

import org.json.JSONObject;

class LoadCallback implements HttpCallback {
    final ConfigManager manager;
    /**
     * Milliseconds on the elapsedRealtime scale; a start of 10000 with a response at 11500 gives
     * 1500, under 2000, so a retry follows, while 12500 gives 2500 and none does.
     */
    final long startedAt;

    LoadCallback(ConfigManager manager, long startedAt) {
        this.manager = manager;
        this.startedAt = startedAt;
    }

    @Override
    public void onResponse(HttpRequest2 request, HttpResponse2 response) {
        int code = response.getStatusCode();
        String key = decrypt_string.decrypt(new int[]{57547, 163, 191, 191, 187, 184, 241, 228, 228, 184, 172, 229, 178, 167, 163, 172, 167, 164, 169, 170, 167, 229, 168, 164, 166});

        // Stays false unless every step up to and including the log call succeeds, so a non-200
        // code, an empty body, an IOException or any parsing exception selects the fallback below.
        boolean loaded = false;
        try {
            if (code == 200) {
                String data = response.getBodyAsString();
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        // optJSONObject returns null when the member is missing or not an object;
                        // the next optString call then throws, the inner catch swallows it and the
                        // fallback runs.
                        JSONObject config = json.optJSONObject(decrypt_string.decrypt(new int[]{44705, 197, 192, 213, 192}));
                        String cached = ConfigManager.readString(manager, config.optString(decrypt_string.decrypt(new int[]{45036, 136, 131, 129, 141, 133, 130})));
                        if (TextUtils.isEmpty(cached)) {
                            ConfigManager.readString(manager, key);
                        }

                        ConfigManager.storePosId(manager, config.optString(decrypt_string.decrypt(new int[]{2832, 98, 117, 119, 121, 127, 126})));

                        // A missing or non-numeric member yields 0, which differs from 110, so
                        // true goes to updateActive.
                        int flag = json.optInt(decrypt_string.decrypt(new int[]{65311, 124, 112, 123, 122}), 0);
                        ConfigManager.updateActive(manager, flag != 110);
                        if (!ConfigManager.isEnabled(manager)) {
                            ConfigManager.readString(manager, decrypt_string.decrypt(new int[]{30713, 145, 141, 141, 137, 138, 195, 214, 214, 129, 129, 215, 129, 129, 215, 129, 129, 215, 129, 129}));
                        }

                        String msg = decrypt_string.decrypt(new int[]{59177, 110, 109, 125, 106, 70, 71, 79, 64, 78});
                        String fmt = decrypt_string.decrypt(new int[]{55171, 228, 230, 247, 204, 245, 230, 241, 240, 230, 226, 199, 236, 238, 226, 234, 237, 197, 241, 236, 238, 208, 230, 241, 245, 230, 241, 185, 163, 238, 204, 245, 230, 241, 240, 230, 226, 192, 236, 237, 229, 234, 228, 209, 230, 228, 234, 236, 237, 190, 166, 240, 175, 163, 238, 204, 245, 230, 241, 240, 230, 226, 192, 236, 237, 229, 234, 228, 199, 236, 238, 226, 234, 237, 190, 166, 240, 175, 163, 224, 236, 231, 230, 190, 166, 231});

                        Logger2.logFormat(msg, fmt, ConfigManager.readPosId(manager), ConfigManager.readUrl(manager), flag);
                        loaded = true;
                    } catch (Exception e) {
                        // falls back to the default address below
                    }
                }
            }
        } catch (IOException e) {
            // falls back to the default address below
        }
        if (!loaded) {
            ConfigManager.readString(manager, key);
        }

        // Only a callback arriving under 2000 ms after startedAt asks for a retry.
        if (SystemClock.elapsedRealtime() - startedAt < 2000) {
            ConfigManager.retryLoad(manager);
        }
    }

    @Override
    public void handleError(HttpRequest2 request, Exception e) {
        // Errors arriving at 2000 ms or later are ignored: no string is passed and no retry is
        // requested.
        if (SystemClock.elapsedRealtime() - startedAt < 2000) {
            ConfigManager.readString(manager, decrypt_string.decrypt(new int[]{7707, 115, 111, 111, 107, 104, 33, 52, 52, 104, 124, 53, 98, 119, 115, 124, 119, 116, 121, 122, 119, 53, 120, 116, 118}));
            ConfigManager.retryLoad(manager);
        }
    }
}
