/*
 * Turns a bridge call into a gesture on an InteractionAreaWidget. handle passes the params to
 * dispatch, which reads an integer action and calls the matching widget callback, then handle
 * answers with a new empty JSON object. One handler instance is registered per widget under a
 * decrypted action name.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Handler2;
import com.bytedance.sdk.openadsdk.core.widget.interaction.InteractionAreaWidget;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 交互的Hanlder,分发给处理
 */
public class InteractionBridge extends Handler2<JSONObject, JSONObject> {

    private InteractionAreaWidget interactionWidget;

    @Override
    public JSONObject handle(JSONObject params, CallContext context) throws Exception {
        dispatch(params);
        return emptyResult();
    }

    private void dispatch(JSONObject params) {
        if (params == null) return;

        // optInt yields 0 when the key is missing or unreadable, and 0 matches no case, so nothing
        // is triggered.
        int interactAction = params.optInt(decrypt_string.decrypt(new int[]{35032, 145, 182, 172, 189, 170, 185, 187, 172, 177, 183, 182, 140, 161, 168, 189}));

        if (interactionWidget != null){
            // Values 1 to 5 map to click, slide, shake, twist and long press, with null passed
            // wherever the callback takes an argument. Any other value is ignored.
            switch (interactAction) {
                case 1:
                    interactionWidget.onClick(null);
                    break;
                case 2:
                    interactionWidget.onSlide(null);
                    break;
                case 3:
                    interactionWidget.onShake();
                    break;
                case 4:
                    interactionWidget.onTwist(null);
                    break;
                case 5:
                    interactionWidget.onLongPress(null);
                    break;
            }
        }

    }

    /**
     * A new object is created on each call, so an answer changed by one caller does not affect
     * later answers.
     */
    public JSONObject emptyResult() {
        return new JSONObject();
    }

    public static void register(Dispatcher2 dispatcher, InteractionAreaWidget widget) {

        InteractionBridge handler = new InteractionBridge(widget);
        dispatcher.register(decrypt_string.decrypt(new int[]{46185, 60, 14, 12, 7, 45, 6, 30, 7, 5, 6, 8, 13, 45, 0, 8, 5, 6, 14, 32, 7, 29, 12, 27, 8, 10, 29, 0, 6, 7}), handler);
    }


    public InteractionBridge(InteractionAreaWidget interactionWidget) {

        this.interactionWidget = interactionWidget;
    }


}
