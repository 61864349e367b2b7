/*
 * Passes a click region from a bridge call to AdInfoModel.setClickArea. register adds one shared
 * handler. handle reads a nested object from the parameters, converts four of its numbers to
 * float, adds an int taken from the top level and returns an empty JSONObject.
 */
package com.bytedance.sdk.openadsdk.dr.jsbridge;

import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Handler2;
import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SetClickAreaHandler extends Handler2<JSONObject, JSONObject> {

    public static void register(Dispatcher2 dispatcher, final AdInfoModel model) {
        SetClickAreaHandler handler = new SetClickAreaHandler(model);
        dispatcher.register(decrypt_string.decrypt(new int[]{13311, 140, 139, 158, 141, 139, 169, 150, 155, 154, 144, 171, 141, 158, 145, 140, 153, 144, 141, 146}), handler);
    }

    private WeakReference<AdInfoModel> target;

    public SetClickAreaHandler(AdInfoModel model) {
        this.target = new WeakReference<>(model);
    }

    @Override
    public JSONObject handle(JSONObject parameters, CallContext callContext) throws Exception {
        JSONObject result = new JSONObject();
        // Null parameters or a collected model skip the update and return the empty result.
        if (target != null && target.get() != null && parameters != null) {
            AdInfoModel model = target.get();
            if (model == null) {
                return result;
            }
            JSONObject positionObj = parameters.optJSONObject(decrypt_string.decrypt(new int[]{26792, 222, 193, 204, 205, 199, 225, 198, 206, 199}));
            // If the nested object is missing, nothing is set, even when the top-level int is
            // present.
            if (positionObj == null) {
                return result;
            }
            // optDouble gives NaN for a missing key and optInt gives 0. An object with only three
            // numbers still reaches setClickArea, with NaN as the fourth float, while 12.5 arrives
            // as 12.5f.
            model.setClickArea((float) positionObj.optDouble(decrypt_string.decrypt(new int[]{58149, 81, 74, 125})),
                    (float) positionObj.optDouble(decrypt_string.decrypt(new int[]{55538, 134, 157, 171})),
                    (float) positionObj.optDouble(decrypt_string.decrypt(new int[]{7720, 88, 65, 94, 71, 92, 112})),
                    (float) positionObj.optDouble(decrypt_string.decrypt(new int[]{46398, 78, 87, 72, 81, 74, 103})),
                    parameters.optInt(decrypt_string.decrypt(new int[]{59295, 251, 234, 237, 254, 235, 246, 240, 241})));
        }
        return result;
    }

}
