/*
 * Links one ad to a PlayableCallback and a PlayableFeedWebView. The controller is built with an
 * AdInfo and the application context, and setCallback and setWebView supply the other two parts.
 * fetchLastResult pulls a JSON result from the callback and caches it in lastResult.
 * reportPlayableState later attaches that cached result, together with the webview's rectangle and
 * exceed-rate values, to an event reported before show or hide is forwarded. fetchLastResult,
 * reportPlayableState and notifyFinish do nothing when AdConfig.isVersionSupported() is false;
 * notifyAdStatus has no such check.
 */
package com.bytedance.sdk.openadsdk.core.nativeview;

import android.content.Context;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.api.plugin.feed.playable.PlayableCallback;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdConfig;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.PlayableFeedWebView;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayableFeedController {

    private final Context context;
    private AdInfo adInfo;
    private PlayableCallback callback;
    private PlayableFeedWebView webView;
    /**
     * Written only by fetchLastResult and read by reportPlayableState; stays null until a fetch
     * with a callback returns.
     */
    private JSONObject lastResult;

    public PlayableFeedController(AdInfo adInfo) {
        context = AppContext.getContext();
        this.adInfo = adInfo;
    }

    public void setCallback(PlayableCallback callback) {
        this.callback = callback;
    }

    public void setWebView(PlayableFeedWebView webView) {
        this.webView = webView;
    }


    public AdInfo getAdInfo() {
        return adInfo;
    }


    public Context getContext() {
        return context;
    }

    /**
     * Without a callback nothing is built. A JSONException while putting the priority only prints
     * a trace, and the callback still receives the object.
     */
    public void notifyAdStatus(AdInfo ad) {
        if (callback != null) {
            JSONObject o = new JSONObject();
            try {
                o.put(decrypt_string.decrypt(new int[]{31327, 44, 43, 38, 51, 58, 0, 60, 62, 43, 58, 56, 48, 45, 38}), String.valueOf(AdConfig.getPriority(ad)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onStatusChanged(o);
        }
    }


    /**
     * Returns a fresh empty object when the version is unsupported, when no callback is set, or
     * when fetchResult throws. In the throwing case lastResult keeps its earlier value. Otherwise
     * the callback's object, possibly null, is both cached and returned.
     */
    public JSONObject fetchLastResult() {
        JSONObject result = new JSONObject();
        if (!AdConfig.isVersionSupported()) {
            return result;
        }
        try {
            if (callback != null) {
                result = lastResult = callback.fetchResult();
            }
        } catch (Exception e) {
            String msg = e.getMessage();
            LogUtils.w(decrypt_string.decrypt(new int[]{28737, 57, 36, 32, 50, 56}), msg);
        }
        return result;
    }


    /**
     * The event is reported only when a callback is set. Any exception while building or reporting
     * it, including one thrown because setWebView was never called, is logged. The exception does
     * not stop the later onShow/onHide call.
     */
    public void reportPlayableState(boolean playableShow, JSONObject params) {
        String msg;
        if (!AdConfig.isVersionSupported()) {
            return;
        }
        msg = decrypt_string.decrypt(new int[]{51189, 144, 135, 207}) + playableShow;
        String tag = decrypt_string.decrypt(new int[]{33147, 3, 30, 26, 8, 2});
        LogUtils.d(tag, msg);
        if (callback != null) {
            try {
                JSONObject o = new JSONObject();
                // The flag is stored as 1 for shown and 0 for hidden.
                o.put(decrypt_string.decrypt(new int[]{18955, 120, 126, 104, 104, 110, 120, 120}), playableShow ? 1 : 0);
                o.put(decrypt_string.decrypt(new int[]{26492, 25, 15, 8, 21, 17, 29, 8, 25, 24, 61, 14, 25, 29}), lastResult);
                o.put(decrypt_string.decrypt(new int[]{9559, 37, 50, 54, 59, 22, 37, 50, 54}), webView.getMaxRectJson());
                o.put(decrypt_string.decrypt(new int[]{44273, 148, 137, 146, 148, 148, 149, 176, 131, 148, 144, 163, 144, 133, 148}), webView.getExceedAreaRate());
                o.put(decrypt_string.decrypt(new int[]{58189, 58, 36, 41, 42, 40, 57, 12, 63, 40, 44}), webView.getActualRectJson());
                AdEventReporter.reportEvent(adInfo, null, decrypt_string.decrypt(new int[]{58232, 29, 25, 11, 1, 39, 8, 20, 25, 1, 39, 11, 16, 23, 15}), o);
            } catch (Exception e) {
                msg = e.getMessage();
                LogUtils.d(tag, decrypt_string.decrypt(new int[]{36958, 56, 63, 55, 50, 100}) + msg);
            }
            // This sits outside the try, so the callback hears about show or hide even when event
            // reporting failed.
            if (playableShow) {
                callback.onShow(params);
            } else {
                callback.onHide(params);
            }
        }
    }


    public void notifyFinish() {
        if (!AdConfig.isVersionSupported()) {
            return;
        }
        LogUtils.d(decrypt_string.decrypt(new int[]{30135, 207, 210, 214, 196, 206}), decrypt_string.decrypt(new int[]{31698, 189, 177}));
        if (callback != null) {
            callback.onFinish();
        }
    }
}
