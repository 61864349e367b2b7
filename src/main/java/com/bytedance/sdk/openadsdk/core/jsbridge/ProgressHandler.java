/*
 * Drives an ad model's progress from three bridge events: two call onProgressStart and
 * onProgressEnd, and the third clamps a reported position before applying it. register makes one
 * handler per event name, and each holds the model weakly; once the model is collected, every
 * event returns an empty object. Only the position event writes a result code and the position
 * actually used.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Handler2;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.core.settings2.AdConfig3;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressHandler extends Handler2<JSONObject, JSONObject> {

    private final String action;
    private final WeakReference<AdInfoModel> ownerRef;

    public static void register(Dispatcher2 dispatcher, AdInfoModel adModel) {
        String firstEvent = decrypt_string.decrypt(new int[]{19765,92,91,65,80,71,84,86,65,92,67,80,102,65,84,71,65});
        dispatcher.register(firstEvent, new ProgressHandler(adModel, firstEvent));
        String secondEvent = decrypt_string.decrypt(new int[]{25394,91,92,70,87,64,83,81,70,91,68,87,116,91,92,91,65,90});
        dispatcher.register(secondEvent, new ProgressHandler(adModel, secondEvent));
        String thirdEvent = decrypt_string.decrypt(new int[]{60381,180,179,169,184,175,188,190,169,180,171,184,152,179,185});
        dispatcher.register(thirdEvent, new ProgressHandler(adModel, thirdEvent));
    }

    public ProgressHandler(AdInfoModel adModel, String action) {
        this.ownerRef = new WeakReference<AdInfoModel>(adModel);
        this.action = action;
    }

    @Override
    public JSONObject handle(JSONObject data, CallContext callContext) throws Exception {
        String positionKey = decrypt_string.decrypt(new int[]{64945,195,212,213,196,210,212,238,213,196,195,208,197,216,222,223});
        JSONObject result = new JSONObject();
        AdInfoModel model = ownerRef.get();
        if (model == null) {
            return result;
        }
        // adInfo may be null. In that case the position branch uses a duration of 0 and passes
        // null to AdConfig3.hasCache.
        AdInfo adInfo = model.getAdInfo();
        if (action.equals(decrypt_string.decrypt(new int[]{64020,125,122,96,113,102,117,119,96,125,98,113,71,96,117,102,96}))) {
            model.onProgressStart();
        } else if (action.equals(decrypt_string.decrypt(new int[]{49964,69,66,88,73,94,77,79,88,69,90,73,105,66,72}))) {
            model.onProgressEnd();
        } else if (action.equals(decrypt_string.decrypt(new int[]{17310,247,240,234,251,236,255,253,234,247,232,251,216,247,240,247,237,246}))) {
            String flagKey = decrypt_string.decrypt(new int[]{43667,245,250,253,250,224,251});
            try {
                // The flag defaults to 1, so a payload without it applies the progress. data must
                // be non-null here, because a NullPointerException is not caught by the
                // JSONException handler.
                final boolean applyProgress = data.optInt(flagKey, 1) == 1;
                final int position = data.optInt(positionKey, -1);
                int duration = adInfo != null ? adInfo.getDuration() : 0;
                // keep the position within the duration; a missing position falls back to the duration
                int validPosition = position;
                // Worked cases: position 30 with duration 20 gives 20. A missing position (-1)
                // with duration 15 gives 15. A negative position with a negative duration gives 0.
                // Position 10 with duration -1 matches no branch and stays 10.
                if (position >= 0 && duration >= 0) {
                    validPosition = Math.min(position, duration);
                } else if (position < 0 && duration >= 0){
                    validPosition = duration;
                } else if (position < 0) {
                    validPosition = 0;
                }

                // When hasCache is true the position is forced to 0, replacing the clamped value.
                if(AdConfig3.hasCache(adInfo)) {
                    validPosition = 0;
                }
                if(applyProgress) {
                    model.setProgress(validPosition);
                }

                String codeKey = decrypt_string.decrypt(new int[]{34790,133,137,130,131});
                // Code 0 means the progress was applied, and -1 means the flag was off. The
                // position is reported in both cases.
                result.put(codeKey, applyProgress ? 0 : -1);
                result.put(positionKey, validPosition);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
