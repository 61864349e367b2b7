/*
 * Answers one bridge event with a JSON object that the ad model fills through fillInfo. A single
 * handler instance is registered and holds the model weakly, so once the model has been collected
 * the event returns an empty object.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Handler2;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class InfoHandler extends Handler2<JSONObject, JSONObject> {

    private WeakReference<AdInfoModel> ownerRef;

    public static void register(Dispatcher2 dispatcher, final AdInfoModel adOwner) {
        InfoHandler infoHandler = new InfoHandler(adOwner);
        String name = decrypt_string.decrypt(new int[]{42961,184,162,129,163,180,129,189,176,168,176,179,189,180});
        dispatcher.register(name, infoHandler);
    }

    public InfoHandler(AdInfoModel adModel) {
        this.ownerRef = new WeakReference<AdInfoModel>(adModel);
    }

    @Override
    public JSONObject handle(JSONObject data, CallContext callContext) throws Exception {
        JSONObject result = new JSONObject();
        // get is called again below and checked again, because the referent can be cleared between
        // the two calls.
        if (ownerRef != null && ownerRef.get() != null) {
            AdInfoModel model = ownerRef.get();
            if(model!= null)
            model.fillInfo(result);
        }
        return result;
    }
}
