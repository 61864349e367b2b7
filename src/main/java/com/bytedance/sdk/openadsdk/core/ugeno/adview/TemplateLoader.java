package com.bytedance.sdk.openadsdk.core.ugeno.adview;

import com.bytedance.sdk.openadsdk.core.network.RequestUtils;
import com.bytedance.sdk.openadsdk.core.ugeno.UgenoManager;
import com.bytedance.sdk.openadsdk.core.ugeno.express.LinkInfo;

import org.json.JSONObject;

/**
 * Gets a UGeno template: the one already fetched for the same id and md5, else from its URL (the
 * fetched text is kept by UgenoManager).
 */
public class TemplateLoader {

    public interface Callback {
        /** The template, or null when it could not be had. */
        void onLoaded(JSONObject template);
    }

    public static void load(LinkInfo info, final Callback callback) {
        JSONObject cached = info == null ? null : UgenoManager.getInstance().getTemplate(info.getId(), info.getMd5());
        if (cached != null) {
            callback.onLoaded(cached);
            return;
        }
        RequestUtils.sendRequest(info, new RequestUtils.JsonCallback() {
            @Override
            public void onFailure() {
                callback.onLoaded(null);
            }

            @Override
            public void onSuccess(JSONObject json) {
                callback.onLoaded(json);
            }
        });
    }
}
