/*
 * Calls refresh() on the AdInfoModel if it can still be reached, and always returns an empty
 * JSONObject. register adds a single shared handler to the dispatcher.
 */
package com.bytedance.sdk.openadsdk.dr.jsbridge;

import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Handler2;
import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class RefreshHandler extends Handler2<JSONObject, JSONObject> {

    public static void register(Dispatcher2 dispatcher, final AdInfoModel model) {
        RefreshHandler handler = new RefreshHandler(model);
        dispatcher.register(decrypt_string.decrypt(new int[]{8849, 254, 225, 244, 255, 193, 253, 240, 232, 240, 243, 253, 244}), handler);
    }

    private WeakReference<AdInfoModel> target;

    public RefreshHandler(AdInfoModel model) {
        this.target = new WeakReference<>(model);
    }

    @Override
    public JSONObject handle(JSONObject parameters, CallContext callContext) throws Exception {
        JSONObject result = new JSONObject();
        // target is never null after construction, so the real test is whether the model was
        // collected. The inner check repeats it because a second get() can return null even when
        // the first did not.
        if (target != null && target.get() != null) {
            AdInfoModel model = target.get();
            if (model == null) {
                return result;
            }
            model.refresh();
        }
        return result;
    }
}
