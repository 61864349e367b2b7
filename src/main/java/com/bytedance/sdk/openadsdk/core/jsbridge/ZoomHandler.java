/*
 * Applies a zoom scale from script to the owner. handle reads a number from the argument and
 * passes it to the owner's setScale when it lies in range. Whether or not it was applied, the
 * reply is an empty JSON object.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Handler2;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ZoomHandler extends Handler2<JSONObject, JSONObject> {

    /**
     * Weak, so the handler does not keep the owner alive; a collected owner just yields an empty
     * reply.
     */
    private WeakReference<AdInfoModel> ownerRef;

    public static void register(Dispatcher2 dispatcher, AdInfoModel owner) {
        ZoomHandler handler = new ZoomHandler(owner);
        dispatcher.register(decrypt_string.decrypt(new int[]{12165, 230, 237, 228, 235, 226, 224, 213, 233, 228, 252,
                214, 245, 224, 224, 225, 215, 228, 241, 236, 234}), handler);
    }

    public ZoomHandler(AdInfoModel ownerRef) {
        this.ownerRef = new WeakReference<>(ownerRef);
    }

    @Override
    public JSONObject handle(JSONObject arg, CallContext callContext) throws Exception {

        AdInfoModel owner = ownerRef == null ? null : ownerRef.get();
        if (owner == null) {
            return new JSONObject();
        }

        // optDouble gives NaN for a missing or non-numeric value, and NaN fails both comparisons
        // below. For example 1.5 is applied, while 0, -1, 3.5 or NaN are ignored. A null argument
        // throws here and the exception leaves handle.
        float scale = (float) arg.optDouble(decrypt_string.decrypt(new int[]{32279, 101, 118, 99, 126, 120}));
        // Only values in (0, 3] are applied
        boolean rate = scale > 0 && scale <= 3;
        if (rate) {
            owner.setScale(scale);
        }
        return new JSONObject();
    }
}
