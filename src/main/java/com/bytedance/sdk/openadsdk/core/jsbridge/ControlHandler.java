/*
 * Serves five bridge events that move, query, hide or show an ad's web view and its interaction
 * component. register creates one handler per event name, and all of them share the same web view
 * and ad model. The stored action string selects which branch handle runs. Each branch writes its
 * outcome into a fresh JSON result, and an action that matches no branch returns an empty object.
 * Visibility changes are posted to the main thread, while the result is built and returned on the
 * calling thread.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.view.View;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Handler2;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractionComponent;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class ControlHandler extends Handler2<JSONObject, JSONObject> {
    private SSWebView webView;
    /**
     * Set once from the registered event name. handle compares it against fixed names to pick its
     * branch.
     */
    private String action; // mark which action will be taken
    private AdInfoModel adOwner;

    public static void register(Dispatcher2 dispatcher, SSWebView webView, AdInfoModel adOwner) {
        String firstEvent = decrypt_string.decrypt(new int[]{24885,86,89,90,70,80,98,80,87,67,92,80,66});
        dispatcher.register(firstEvent, new ControlHandler(webView, firstEvent, adOwner));
        String secondEvent = decrypt_string.decrypt(new int[]{44416,237,225,235,229,214,233,243,233,226,236,229});
        dispatcher.register(secondEvent, new ControlHandler(webView, secondEvent, adOwner));
        String thirdEvent = decrypt_string.decrypt(new int[]{50000,55,53,36,19,37,34,34,53,62,36,6,57,35,57,50,60,53,3,36,49,36,53});
        dispatcher.register(thirdEvent, new ControlHandler(webView, thirdEvent, adOwner));
        String fourthEvent = decrypt_string.decrypt(new int[]{58220,15,4,13,2,11,9,63,5,22,9});
        dispatcher.register(fourthEvent, new ControlHandler(webView, fourthEvent, adOwner));
        String fifthEvent = decrypt_string.decrypt(new int[]{7129,186,177,184,183,190,188,159,171,184,180,188});
        dispatcher.register(fifthEvent, new ControlHandler(webView, fifthEvent, adOwner));
    }

    public ControlHandler(SSWebView webView, String action, AdInfoModel adOwner) {
        this.webView = webView;
        this.action = action;
        this.adOwner = adOwner;
    }

    @Override
    public JSONObject handle(JSONObject data, CallContext callContext) throws Exception {
        JSONObject result = new JSONObject();
        String pointKey = decrypt_string.decrypt(new int[]{39167,140,150,133,154});
        String resultKey = decrypt_string.decrypt(new int[]{3652,55,49,39,39,33,55,55});
        if (action.equals(decrypt_string.decrypt(new int[]{30717,158,149,156,147,154,152,174,148,135,152}))) {
            // A point is used only when it is an array of exactly two entries; anything else
            // leaves the position unchanged. For example, [120, 45] calls updatePosition(120, 45),
            // while [120] does nothing.
            JSONArray point = data.optJSONArray(pointKey);
            if (point != null && point.length() == 2) {
                int x = point.optInt(0);
                int y = point.optInt(1);
                if (adOwner != null) {
                    adOwner.updatePosition(x, y);
                }
            }
        } else if (action.equals(decrypt_string.decrypt(new int[]{59783,228,239,230,233,224,226,193,245,230,234,226}))) {
            String firstPointKey = decrypt_string.decrypt(new int[]{55756,188,163,165,162,184});
            JSONArray firstPoint = data.optJSONArray(firstPointKey);
            JSONArray secondPoint = data.optJSONArray(pointKey);
            // Integer.MAX_VALUE marks a coordinate pair that was missing or not of length two, and
            // it is passed on as is, so updatePositions still runs with one or both pairs unset.
            // For example, if only the second key holds [5, 9], the call is updatePositions(MAX,
            // MAX, 5, 9).
            int firstX = Integer.MAX_VALUE;
            int firstY = Integer.MAX_VALUE;
            int x = Integer.MAX_VALUE;
            int y = Integer.MAX_VALUE;

            if (firstPoint != null && firstPoint.length() == 2) {
                firstX = firstPoint.optInt(0);
                firstY = firstPoint.optInt(1);
            }

            if (secondPoint != null && secondPoint.length() == 2) {
                x = secondPoint.optInt(0);
                y = secondPoint.optInt(1);
            }
            if (adOwner != null) {
                adOwner.updatePositions(firstX, firstY, x, y);
            }
        } else if (action.equals(decrypt_string.decrypt(new int[]{59569,214,212,197,242,196,195,195,212,223,197,231,216,194,216,211,221,212,226,197,208,197,212}))) {
            // Visibility is reported as 1 or 0, not as a boolean.
            int visible = com.bytedance.sdk.openadsdk.core.device.ViewUtils.isViewVisible(webView) ? 1 : 0;
            String visibilityKey = decrypt_string.decrypt(new int[]{40627,197,218,192,218,209,223,214,224,199,210,199,214});
            result.put(visibilityKey, visible);
        } else if (action.equals(decrypt_string.decrypt(new int[]{33907,16,31,28,0,22,36,22,17,5,26,22,4}))) {
            // Hiding the view is posted to the main thread, so it may happen after this method
            // returns.
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    webView.setVisibility(View.GONE);
                }
            });
            // The component is hidden on the calling thread. The result reports only whether a
            // component existed to hide.
            InteractionComponent interactionComponent = adOwner.getInteractionComponent();
            if (interactionComponent != null) {
                interactionComponent.hide();
                result.put(resultKey, true);
            } else {
                result.put(resultKey, false);
            }
        } else if (action.equals(decrypt_string.decrypt(new int[]{52961,140,128,138,132,183,136,146,136,131,141,132}))) {
            if (webView != null) {
                // true is set before the posted task runs, so it means the show was scheduled, not
                // that it finished.
                result.put(resultKey, true);
                ThreadUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the task, because the task runs later on the main
                        // thread.
                        if (webView != null) {
                            webView.setVisibility(View.VISIBLE);
                        }

                        // The component is looked up when the task runs, not when handle is
                        // called.
                        InteractionComponent interactionComponent = adOwner.getInteractionComponent();
                        if (interactionComponent != null) {
                            interactionComponent.show();
                        }
                    }
                });
            } else {
                result.put(resultKey, false);
            }
        }
        return result;
    }
}
