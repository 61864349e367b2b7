/*
 * Passes network fetches and result reports through whatever bridge BridgeDispatcher currently
 * exposes, using fixed call ids: 1 to rewrite a request, 2 and 3 to report results. With no bridge
 * registered, every method does nothing and handleFetch returns the URL unchanged. activeBridge is
 * the shared slot that BridgeDispatcher fills and clears.
 */
package com.bytedance.sdk.openadsdk.bridge;

import android.text.TextUtils;

import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.utils.JsonUtil;
import com.bytedance.sdk.openadsdk.core.result.ResultHolder;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class JsBridgeApi extends BridgeBase {
    public static BridgeInvoker activeBridge = null;

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{42114, 236, 231, 246});
    }

    public static String handleFetch(BaseRequest baseRequest, String url) {
        BridgeInvoker bridge = BridgeDispatcher.getBridge(decrypt_string.decrypt(new int[]{37364, 154, 145, 128}));
        if (bridge == null) {
            return url;
        }

        // The method registered for id 1 receives the URL and its result is read as a map. A null
        // result, whether from a missing method, a missing target or a caught exception, leaves
        // the request untouched.
        Map<String, Object> rsp = bridge.call(1, url);
        if (rsp == null) {
            return url;
        }

        String newUrl = (String) rsp.get(decrypt_string.decrypt(new int[]{25007, 218, 221, 195}));
        // An empty or missing URL entry keeps the original URL, while headers from the same map
        // are still applied.
        if (!TextUtils.isEmpty(newUrl)) {
            url = newUrl;
        }

        Map<String, String> headers = (Map<String, String>) rsp.get(decrypt_string.decrypt(new int[]{11585, 41, 36,
                32, 37, 36, 51}));
        if (headers != null) {
            for (String k : headers.keySet()) {
                String v = headers.get(k);
                // Each header pair from the map is added to the request, so one response can both
                // rewrite the URL and add headers.
                baseRequest.putHeader(k, v);
            }
        }

        return url;
    }


    public static void reportEvent(ResultHolder rh) {
        try {
            BridgeInvoker bridge = BridgeDispatcher.getBridge(decrypt_string.decrypt(new int[]{12687, 225, 234, 251}));
            if (bridge == null) {
                return;
            }
            // Serializes the result to a string, re-encodes it with JsonUtil and sends it as a
            // single-entry map. Any failure, including a null rh, is swallowed by the catch.
            String value = JsonUtil.encode(rh.getResult().toString()).toString();
            Map<String, Object> map = new HashMap<>();
            map.put(decrypt_string.decrypt(new int[]{36932, 38, 43, 32, 61}), value);
            bridge.call(2, map);
        } catch (Throwable ignored) {
        }
    }

    public static void reportJsonEvent(JSONObject json) {
        try {
            BridgeInvoker bridge = BridgeDispatcher.getBridge(decrypt_string.decrypt(new int[]{6244, 10, 1, 16}));
            // A null JSON object returns early instead of being reported.
            if (bridge == null || json == null) {
                return;
            }
            String value = JsonUtil.encode(json.toString()).toString();
            Map<String, Object> map = new HashMap<>();
            map.put(decrypt_string.decrypt(new int[]{36473, 27, 22, 29, 0}), value);
            bridge.call(3, map);
        } catch (Throwable ignored) {
        }
    }


}
