/*
 * Forwards SDK state and events to the Bridge held by AdSdkManager's singleton. Each send method
 * fetches the bridge, packs its values under string keys with ParamBuilder, and calls the bridge
 * with a fixed operation number (26 to 30) and Void.class as the result type; it does nothing when
 * no bridge is set. sendMarketConfig first builds a DownloadMarketInterceptor through
 * createMarketInterceptor, which may return null. putComplianceCallback and openUri work without
 * the bridge: one fills a caller's map, and the other starts a view intent for a link. The class
 * holds no state, so its methods can be called in any order.
 */
package com.bytedance.sdk.openadsdk.core.oe.bridge.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.CacheUtils;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.action.util.BaseClickHandler;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.bridge.model.json.JsonModel;
import com.common.decrypt_string;
import com.ss.android.download.api.config.DownloadMarketInterceptor;

import java.util.Map;

import org.json.JSONObject;

public class AdBridgeSender {
    /**
     * Sends statusCode as an Integer under a single key with operation 26. The bridge is looked up
     * on every call, so a bridge set later is picked up.
     */
    public static void sendStatusCode(int statusCode) {
        Bridge bridge = AdSdkManager.getInstance().getBridge();
        if (bridge == null) {
            return;
        }
        bridge.call(26, com.bykv.u.u.u.u.f.u().u(0, new ParamBuilder().put(decrypt_string.decrypt(new int[]{56342, 114, 121, 97, 120, 122, 121, 119, 114, 91, 121, 114, 115}), Integer.valueOf(statusCode))).f(), Void.class);
    }

    /**
     * Unlike the senders, this takes the bridge as an argument. It returns 0 for a null bridge;
     * otherwise it unboxes the Integer that operation 27 returns.
     */
    public static int getBridgeInt(Bridge bridge) {
        if (bridge == null) {
            return 0;
        }
        return bridge.call(27, com.bykv.u.u.u.u.f.u, Integer.class).intValue();
    }

    /**
     * marketEnabled and the interceptor go together under two keys with operation 28.
     * marketAllowed is not sent directly; the interceptor captures it and forces the market flag
     * off in every map it handles when it is false.
     */
    public static void sendMarketConfig(AdInfo adInfo, boolean marketAllowed, boolean marketEnabled) {
        Bridge bridge = AdSdkManager.getInstance().getBridge();
        if (bridge == null) {
            return;
        }
        // Built before the call. When createMarketInterceptor returns null, that null is still put
        // under its key.
        DownloadMarketInterceptor downloadMarketInterceptor = createMarketInterceptor(adInfo, marketAllowed);
        bridge.call(28, com.bykv.u.u.u.u.f.u(1).u(0, new ParamBuilder().put(decrypt_string.decrypt(new int[]{1369, 48, 42, 28, 55, 56, 59, 53, 60, 22, 41, 41, 54, 24, 44, 45, 54, 29, 54, 46, 55, 53, 54, 56, 61}), Boolean.valueOf(marketEnabled)).put(decrypt_string.decrypt(new int[]{39770, 62, 53, 45, 52, 54, 53, 59, 62, 23, 59, 40, 49, 63, 46, 19, 52, 46, 63, 40, 57, 63, 42, 46, 53, 40}), downloadMarketInterceptor)).f(), Void.class);
    }

    // Returns null when the ad has no usable market configuration.
    private static DownloadMarketInterceptor createMarketInterceptor(AdInfo adInfo, final boolean marketAllowed) {
        // Returns an interceptor only when all of these hold: adInfo is non-null, the market
        // config is non-empty, VERSION_CODE is at least 6400, the config parses into a JsonModel,
        // the download URL is non-empty, and the intercept mode is 1. For example, with
        // VERSION_CODE 6300 it returns null without logging, while with 6400 and a config that
        // fails to parse it logs the warning and then returns null.
        if (adInfo == null) {
            return null;
        }
        String marketConfig = adInfo.getMarketConfig();
        if (!TextUtils.isEmpty(marketConfig) && SdkVersion.VERSION_CODE >= 6400) {
            // html and extra are read once here and captured by the interceptor, so it keeps the
            // values adInfo held when the interceptor was built.
            final String html = adInfo.getHtml();
            final String extra = adInfo.getExtra();
            final JsonModel jsonModel = CacheUtils.fromJson(marketConfig, JsonModel.class);
            // getDownloadConfig() is reached only after the jsonModel and URL checks pass, because
            // && stops at the first false operand.
            if (jsonModel != null && !TextUtils.isEmpty(adInfo.getDownloadUrl()) && adInfo.getDownloadConfig().getInterceptMode() == 1) {
                return new DownloadMarketInterceptor() {
                    @Override
                    public Map<String, Object> interceptObmMarket(Map<String, Object> map) {
                        // A null map is reported through EventReporter2 with html and extra and
                        // handed back unchanged, without dispatch.
                        if (map == null) {
                            EventReporter2.getInstance().reportValues(false, false, decrypt_string.decrypt(new int[]{56616, 88, 73, 90, 73, 69, 8, 65, 91, 8, 70, 93, 68, 68}), html, extra);
                            return map;
                        }
                        LogUtils.debug(decrypt_string.decrypt(new int[]{31200, 152, 135, 131, 191, 132, 143, 134}), decrypt_string.decrypt(new int[]{43357, 52, 51, 41, 56, 47, 16, 60, 47}));
                        // The flag is forced to FALSE before the read below, so value is FALSE
                        // whenever marketAllowed is false, whatever the caller put there.
                        if (!marketAllowed) {
                            map.put(decrypt_string.decrypt(new int[]{3503, 198, 220, 240, 205, 218, 219, 219, 192, 193}), Boolean.FALSE);
                        }
                        // value is captured before dispatch, so handleMarketResult receives the
                        // entry as it was before dispatch, even if dispatch replaces it in the
                        // map.
                        Object value = map.get(decrypt_string.decrypt(new int[]{3503, 198, 220, 240, 205, 218, 219, 219, 192, 193}));
                        // The same map instance is dispatched, handled and returned, so any
                        // changes made during dispatch reach the caller.
                        jsonModel.dispatch(100, map);
                        BaseClickHandler.handleMarketResult(map, value, html, extra);
                        return map;
                    }
                };
            }
            // Reached only when the config is non-empty and the version check passes but a later
            // condition fails.
            LogUtils.warn(decrypt_string.decrypt(new int[]{47897, 97, 126, 122, 70, 125, 118, 127}), decrypt_string.decrypt(new int[]{8501, 70, 90, 88, 80, 65, 93, 92, 91, 82, 21, 92, 91, 67, 84, 89, 92, 81}));
        }
        return null;
    }

    /**
     * A null payload is dropped, just like a missing bridge. Operation 29 carries tag, label and
     * payload, plus fixed entries: five string-valued pairs, one Boolean.TRUE and one
     * Boolean.FALSE. tag and label are not checked and may be null.
     */
    public static void sendAdEvent(String tag, String label, JSONObject payload) {
        Bridge bridge = AdSdkManager.getInstance().getBridge();
        if (bridge == null) {
            return;
        }
        if (payload == null) {
            return;
        }
        bridge.call(29, com.bykv.u.u.u.u.f.u().u(0, new ParamBuilder().put(decrypt_string.decrypt(new int[]{16942, 77, 66, 71, 77, 69, 108, 91, 90, 90, 65, 64, 122, 79, 73}), tag).put(decrypt_string.decrypt(new int[]{48185, 90, 85, 80, 90, 82, 112, 77, 92, 84, 109, 88, 94}), label).put(decrypt_string.decrypt(new int[]{29048, 27, 20, 17, 27, 19, 43, 12, 25, 10, 12, 52, 25, 26, 29, 20}), decrypt_string.decrypt(new int[]{35922, 49, 62, 59, 49, 57, 13, 33, 38, 51, 32, 38})).put(decrypt_string.decrypt(new int[]{57933, 46, 33, 36, 46, 38, 14, 34, 35, 57, 36, 35, 56, 40, 1, 44, 47, 40, 33}), decrypt_string.decrypt(new int[]{35134, 93, 82, 87, 93, 85, 97, 93, 81, 80, 74, 87, 80, 75, 91})).put(decrypt_string.decrypt(new int[]{53861, 6, 9, 12, 6, 14, 53, 4, 16, 22, 0, 41, 4, 7, 0, 9}), decrypt_string.decrypt(new int[]{20676, 167, 168, 173, 167, 175, 155, 180, 165, 177, 183, 161})).put(decrypt_string.decrypt(new int[]{32400, 227, 228, 255, 226, 241, 247, 245, 212, 245, 254, 233, 220, 241, 242, 245, 252}), decrypt_string.decrypt(new int[]{65373, 57, 50, 42, 51, 49, 50, 60, 57, 2, 59, 60, 52, 49, 56, 57})).put(decrypt_string.decrypt(new int[]{53061, 38, 41, 44, 38, 46, 12, 43, 54, 49, 36, 41, 41, 9, 36, 39, 32, 41}), decrypt_string.decrypt(new int[]{18981, 70, 73, 76, 70, 78, 122, 76, 75, 86, 81, 68, 73, 73})).put(decrypt_string.decrypt(new int[]{36026, 211, 201, 255, 212, 219, 216, 214, 223, 249, 214, 211, 217, 209, 255, 204, 223, 212, 206}), Boolean.TRUE).put(decrypt_string.decrypt(new int[]{7298, 235, 241, 199, 236, 227, 224, 238, 231, 212, 177, 199, 244, 231, 236, 246}), Boolean.FALSE).put(decrypt_string.decrypt(new int[]{1119, 58, 39, 43, 45, 62, 26, 41, 58, 49, 43, 16, 61, 53, 58, 60, 43}), payload)).f(), Void.class);
    }

    /**
     * Sends progress with operation 30. No range is enforced, so any int passes through.
     */
    public static void sendProgress(int progress) {
        Bridge bridge = AdSdkManager.getInstance().getBridge();
        if (bridge == null) {
            return;
        }
        bridge.call(30, com.bykv.u.u.u.u.f.u().u(0, new ParamBuilder().put(decrypt_string.decrypt(new int[]{53266, 118, 125, 101, 124, 126, 125, 115, 118, 65, 113, 119, 124, 119}), Integer.valueOf(progress))).f(), Void.class);
    }

    /**
     * Does nothing when VERSION_CODE is below 4400 or when either argument is null.
     */
    public static void putComplianceCallback(Map<String, Object> map, IDownloadButtonClickListener complianceCallback) {
        if (SdkVersion.VERSION_CODE < 4400 || map == null || complianceCallback == null) {
            return;
        }
        String decrypt = decrypt_string.decrypt(new int[]{30523, 95, 84, 76, 85, 87, 84, 90, 95, 121, 78, 79, 79, 84, 85, 120, 87, 82, 88, 80, 119, 82, 72, 79, 94, 85, 94, 73});
        // An existing non-null entry is kept, so the first callback stored wins. A key mapped to
        // null counts as absent and is filled.
        if (map.get(decrypt) == null) {
            map.put(decrypt, complianceCallback);
        }
    }

    /**
     * Returns true only when startActivity returns normally. Every failure, including a null
     * context, yields false rather than an exception.
     */
    public static boolean openUri(Context context, String url, AdInfo adInfo, String tag, boolean fromUser) {
        Uri uri;
        Intent intent;
        boolean opened = false;
        if (context == null) {
            return false;
        }
        try {
            // Runs before the URL is parsed, so it is attempted even when the link later fails to
            // open. If it throws, the method returns false without trying the intent.
            AdUtils2.tryOpenQuickLink(fromUser, false, adInfo, tag);
            uri = Uri.parse(url);
        } catch (Throwable ignored) {
            return opened;
        }
        try {
            intent = new Intent(decrypt_string.decrypt(new int[]{53384, 233, 230, 236, 250, 231, 225, 236, 166, 225, 230, 252, 237, 230, 252, 166, 233, 235, 252, 225, 231, 230, 166, 222, 193, 205, 223}));
            intent.setData(uri);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000), which is needed to start an
            // activity from a context that is not an Activity.
            intent.addFlags(268435456);
        } catch (Throwable ignored) {
            return opened;
        }
        try {
            // The raw url string is attached as an extra, alongside the parsed Uri set as the
            // intent data.
            intent.putExtra(decrypt_string.decrypt(new int[]{46629, 74, 85, 64, 75, 122, 80, 87, 73}), url);
            context.startActivity(intent);
            opened = true;
        } catch (Throwable ignored) {
            // no activity could handle the link
        }
        return opened;
    }
}
