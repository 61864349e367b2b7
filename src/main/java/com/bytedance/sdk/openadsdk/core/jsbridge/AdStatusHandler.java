/*
 * Reports a set of boolean status flags for an ad to a JavaScript bridge call. Each field comes
 * first from the request's own JSON and falls back to the ad model the handler was built with. The
 * flags combine that extra info with the live state held by the shared LiveManager singleton.
 * Every step runs inside one try block, so a failure logs an error and returns whatever keys were
 * already put.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Handler2;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.bytedance.sdk.openadsdk.core.live.check.LiveFilter;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraInfo2;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 提供广告状态信息数据接口
 */
public class AdStatusHandler extends Handler2<JSONObject, JSONObject> {
    private AdInfo adModel;

    public AdStatusHandler(AdInfo adModel) {
        this.adModel = adModel;
    }

    public static void register(Dispatcher2 dispatcher, AdInfo adModel) {
        AdStatusHandler handler = new AdStatusHandler(adModel);
        dispatcher.register(decrypt_string.decrypt(new int[]{52915, 212, 214, 199, 255, 218, 197, 214, 224, 210, 210, 192, 242, 198, 199, 219, 224, 199, 210, 199, 198, 192}), handler);
    }

    @Override
    public JSONObject handle(JSONObject params, CallContext callContext) throws Exception {
        JSONObject jsonObject = new JSONObject();
        // The decoded tag is shared by the debug log on success and the error log in the catch
        // block.
        String TAG = decrypt_string.decrypt(new int[]{62826, 13, 6, 25, 11, 25});
        try {
            // Two separate views of the extra info are used: adExtra2 feeds the enabled, preload
            // and code/name fields, while adExtraInfo feeds only the live check.
            AdExtraInfo2 adExtra2 = null;
            if (params != null) {
                adExtra2 = AdExtraInfo2.parse(params.optJSONObject(decrypt_string.decrypt(new int[]{38432, 76, 73, 86, 69, 127, 73, 78, 70, 79})));
            }
            AdExtraInfo adExtraInfo = null;
            if (params != null) {
                JSONObject adExtra = params.optJSONObject(decrypt_string.decrypt(new int[]{5180, 88, 89, 89, 76, 99, 80, 85, 82, 87}));
                if (adExtra != null) {
                    adExtraInfo = new AdExtraInfo(adExtra);
                }
            }
            // 参数中未带时使用广告数据中的信息
            if (adExtraInfo == null) {
                if (adModel != null) {
                    adExtraInfo = adModel.getExtraInfo();
                }
            }
            if (adExtra2 == null && adModel != null) {
                // adModel is dereferenced here only after the same null check used above. Any exception
                // is caught below, and the partly filled object is returned.
                adExtra2 = adModel.getAdExtraInfo2();
            }
            // This flag is false when no extra info was found in either the request or the model.
            jsonObject.put(decrypt_string.decrypt(new int[]{50017, 9, 0, 18, 62, 13, 8, 23, 4, 62, 18, 8, 13, 4, 15, 21, 62, 0, 20, 21, 9}), adExtra2 != null && adExtra2.isEnabled());

            // adExtraInfo can still be null here when both the request and the model lack it. The
            // result for null depends on LiveFilter.
            jsonObject.put(decrypt_string.decrypt(new int[]{34176, 232, 225, 243, 223, 233, 238, 243, 244, 225, 236, 236, 223, 228, 239, 245, 249, 233, 238}), LiveFilter.isLiveExtra(adExtraInfo));

            // True only when the LiveManager singleton reports status 2, independent of this ad's
            // data.
            jsonObject.put(decrypt_string.decrypt(new int[]{57863, 111, 102, 116, 88, 107, 110, 113, 98, 88, 102, 114, 115, 111, 98, 99}), LiveManager.getInstance().getStatus() == 2);
            // True only when adExtra2 exists, reports preload, and the LiveManager mode is 2. If
            // any step fails, the flag is false.
            boolean isDeepLink = adExtra2 != null && adExtra2.isPreload();
            if (isDeepLink) {
                isDeepLink = LiveManager.getInstance().getMode() == 2;
            }
            jsonObject.put(decrypt_string.decrypt(new int[]{51894, 222, 215, 197, 233, 198, 218, 215, 207, 215, 212, 218, 211, 233, 215, 195, 194, 222, 233, 197, 193, 223, 194, 213, 222}), isDeepLink);

            // When adExtra2 is null, this nested object is still put, but it is empty.
            JSONObject adExtra = new JSONObject();
            if (adExtra2 != null) {
                adExtra.put(decrypt_string.decrypt(new int[]{14675, 50, 36, 54, 62, 54, 12, 50, 52, 33, 54, 54, 62, 54, 61, 39, 32}), adExtra2.getCode());
                adExtra.put(decrypt_string.decrypt(new int[]{22586, 91, 77, 95, 87, 95, 101, 74, 72, 83, 76, 91, 89, 67}), adExtra2.getName());
            }
            jsonObject.put(decrypt_string.decrypt(new int[]{41501, 124, 106, 120, 112, 120, 66, 124, 104, 105, 117, 66, 109, 111, 114, 105, 114, 126, 114, 113}), adExtra);
            LogUtils.debug(TAG, decrypt_string.decrypt(new int[]{50449, 121, 97, 112, 98, 43, 49, 49}) + isDeepLink);
        } catch (Throwable e) {
            LogUtils.error(TAG, decrypt_string.decrypt(new int[]{17214, 83, 91, 74, 86, 81, 90, 4}) + e.getMessage());
        }
        return jsonObject;
    }
}
