/*
 * Serves two bridge actions about an ad's interaction area, with one handler instance per action;
 * both instances share the AdInfoModel and the InteractionComponent it provides. For the adjust
 * action, the first rectangle sent by the page is passed to the component and compared with the
 * component's estimated area. Depending on the overlap, the component's area is updated or reset,
 * and a success or failure event is sent through the model. For the query action, the component's
 * estimated area object is returned; any other case answers null.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Handler2;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.Rect2;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractionComponent;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取估算的交互区域预估
 */
public class EstimateAreaHandler extends Handler2<JSONObject, JSONObject> {

    private AdInfo adInfo;

    private AdInfoModel bridge;

    /**
     * The decrypted action name this instance was registered under. handle branches on it, so each
     * instance serves only one branch.
     */
    private String action;

    @Override
    public JSONObject handle(JSONObject params, CallContext context) throws Exception {
        // Fetched on every call, so a component attached to the model after registration is still
        // picked up. It may be null, in which case the adjust branch changes nothing and the query
        // branch returns null.
        InteractionComponent component = bridge.getInteractionComponent();
        Rect2 interact = null;
        Rect2 estimate = null;
        if (action.equals(decrypt_string.decrypt(new int[]{2819, 106, 109, 119, 102, 113, 98, 96, 119, 106, 108, 109, 66, 113, 102, 98, 74, 109, 101, 108}))) {
            //获取交互区域预估和调整
            JSONArray interactionInfo = params.optJSONArray(decrypt_string.decrypt(new int[]{27652, 101, 118, 97, 101, 119}));
            // Only the first array element is read. A missing or empty array leaves both interact
            // and estimate null.
            if (interactionInfo != null && interactionInfo.length() >= 1) {
                JSONObject rectObj = interactionInfo.getJSONObject(0);
                if (rectObj != null) {
                    interact = Rect2.fromJson(rectObj);
                    if (component != null) {
                        component.setEasyPlayInteractionAreaInfo(interact);
                        // estimate is read only after the new area has been passed to the
                        // component, and only when the component exists.
                        estimate = Rect2.fromJson(component.getEstimatedInteractionAreaInfo());
                    }
                }
            }
            String successKey = decrypt_string.decrypt(new int[]{55420, 31, 29, 18, 49, 29, 23, 25, 42, 21, 15, 21, 29, 30, 16, 25});
            String failKey = decrypt_string.decrypt(new int[]{39749, 32, 61, 53, 55, 32, 54, 54, 18, 32, 39, 51, 44, 32, 50, 23, 32, 38, 60, 38, 41, 32});
            // With no estimate, the area becomes the union of null and interact with value 1, and
            // success is reported even when interact is null. Without a component, nothing is
            // updated or sent.
            if (estimate == null) {
                //说明没有初始化的预估互动区域，这里初始化一下
                if (component != null) {
                    component.updateInteractionArea(Rect2.union(null, interact), 1);
                    bridge.sendEvent(successKey, null);
                }
            } else {
                // estimate can only be set when the component exists, so the component is non-null
                // throughout this branch.
                if (interact == null) {
                    component.updateInteractionArea(null, -1);
                    component.resetInteractionArea();
                    bridge.sendEvent(failKey, null);
                } else {
                    //计算交互区域重叠面积，以及交互组件占比
                    double overLap = Rect2.intersectionArea(estimate, interact);
                    // Each area is width times height; for example, a 100 by 50 interact rectangle
                    // gives 5000.
                    double interact_area = interact.width * interact.height;
                    double estimate_area = estimate.width * estimate.height;
                    // Checked first because the value passed on success below divides by
                    // estimate_area.
                    if (estimate_area == 0) {
                        //原始面积为 0；结果面积等于交互区域，修改成功
                        component.updateInteractionArea(Rect2.union(estimate, interact), 1);
                        bridge.sendEvent(successKey, null);
                    } else if (interact_area == 0) {
                        //交互面积为 0；结果面积无穷大；还原组件到初始状态，修改失败
                        component.updateInteractionArea(null, -1);
                        component.resetInteractionArea();
                        bridge.sendEvent(failKey, null);
                    } else {
                        // The ratio is the share of the interact rectangle that the estimate
                        // covers. For example, an overlap of 4500 on an interact area of 5000
                        // gives 0.9, which is above 0.8, so the union is kept. An overlap of 3000
                        // gives 0.6, so the component is reset and the failure event is sent.
                        double overLapRatio = overLap / interact_area;
                        boolean large = overLapRatio > 0.8;
                        String message = decrypt_string.decrypt(new int[]{6603, 138, 241}) + estimate_area + decrypt_string.decrypt(new int[]{108, 76, 46, 86}) + interact_area + decrypt_string.decrypt(new int[]{55830, 54, 121, 44}) + overLap + decrypt_string.decrypt(new int[]{16720, 112, 2, 106}) + overLapRatio;
                        LogUtils.e(decrypt_string.decrypt(new int[]{45562, 130, 159, 155, 137, 131}), message);
                        // On success the second argument is (overlap - estimate_area) /
                        // estimate_area; for example, an estimate area of 4000 with an overlap of
                        // 4500 gives 0.125.
                        if (large) {
                            //交互区域占比超过 80%
                            component.updateInteractionArea(Rect2.union(estimate, interact),
                                    (overLap - estimate_area) / estimate_area);
                            bridge.sendEvent(successKey, null);
                        } else {
                            //交互区域占比 <= 80%, 还原组件到初始状态，修改失败
                            component.updateInteractionArea(null, -1);
                            component.resetInteractionArea();
                            bridge.sendEvent(failKey, null);
                        }
                    }
                }
            }
        } else if (action.equals(decrypt_string.decrypt(new int[]{29690, 157, 159, 142, 191, 137, 142, 147, 151, 155, 142, 159, 158, 179, 148, 142, 159, 136, 155, 153, 142, 147, 149, 148, 187, 136, 159, 155, 179, 148, 156, 149}))
                && component != null) {
            // The component's estimated area object is returned as the answer; without a
            // component, control falls through to null.
            return component.getEstimatedInteractionAreaInfo();
        }
        return null;
    }

    /**
     * Registers two instances, one per decrypted action name, both bound to the same adInfo and
     * model. Each instance receives its name so that handle can tell the two apart.
     */
    public static void register(Dispatcher2 dispatcher, AdInfo adInfo, AdInfoModel bridge) {
        String action = decrypt_string.decrypt(new int[]{34592, 71, 69, 84, 101, 83, 84, 73, 77, 65, 84, 69, 68, 105, 78, 84, 69, 82, 65, 67, 84, 73, 79, 78, 97, 82, 69, 65, 105, 78, 70, 79});
        dispatcher.register(action, new EstimateAreaHandler(adInfo, bridge, action));
        String actionInteract = decrypt_string.decrypt(new int[]{7466, 67, 68, 94, 79, 88, 75, 73, 94, 67, 69, 68, 107, 88, 79, 75, 99, 68, 76, 69});
        dispatcher.register(actionInteract, new EstimateAreaHandler(adInfo, bridge, actionInteract));
    }


    public EstimateAreaHandler(AdInfo adInfo, AdInfoModel bridge, String action) {

        this.adInfo = adInfo;
        this.bridge = bridge;
        this.action = action;
    }

}
