/*
 * Asks the AdInfoModel to open its extra actions through openMore when a bridge call arrives.
 * register adds one shared handler instance to the dispatcher, and handle replies at once with an
 * empty object.
 */
package com.bytedance.sdk.openadsdk.dr.jsbridge;

import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Handler2;
import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class MoreActionHandler extends Handler2<JSONObject, JSONObject> {

    /**
     * One instance serves every call, unlike the Task-based handlers, so all calls share its weak
     * model reference.
     */
    public static void register(Dispatcher2 dispatcher, final AdInfoModel model) {
        MoreActionHandler handler = new MoreActionHandler(model);
        dispatcher.register(decrypt_string.decrypt(new int[]{11955, 193, 214, 196, 210, 193, 215, 227, 223, 210, 202, 242, 212, 210, 218, 221}), handler);
    }

    private WeakReference<AdInfoModel> target;

    public MoreActionHandler(AdInfoModel model) {
        this.target = new WeakReference<>(model);
    }

    @Override
    public JSONObject handle(JSONObject parameters, CallContext callContext) throws Exception {
        JSONObject result = new JSONObject();
        if (target != null && target.get() != null) {
            AdInfoModel model = target.get();
            // get() is called a second time, and the referent can be cleared between the two
            // calls, so this check covers that case.
            if (model == null) {
                return result;
            }
            model.openMore();
        }
        return result;
    }
}
