package com.bytedance.sdk.openadsdk.core.web.bridge.handler;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.request.RequestTask;
import com.bytedance.sdk.component.request.annotation.MappableField;
import com.bytedance.sdk.component.request.core.handler.RenderHandler;
import com.bytedance.sdk.openadsdk.core.device.AdLaunchHelper;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

import org.json.JSONObject;

import java.util.Map;

/**
 * Base of the bridge methods that AdUtils2.registerBridgeMethods registers: each is run with the
 * caller's context, the ad and its id, and reports its outcome as events of the ad (under the
 * call's tag, else the ad's own).
 */
abstract class AdBridgeHandler implements RenderHandler {
    @MappableField(key = "context")
    protected Context context;

    @MappableField(key = "material_meta")
    protected AdInfo materialMeta;

    @MappableField(key = "ad_id")
    protected String adId;

    /** The events of a popup's answers (see popupCallback). */
    @MappableField(key = "confirm_event")
    protected String confirmEvent;

    @MappableField(key = "deny_event")
    protected String denyEvent;

    @MappableField(key = "cancel_event")
    protected String cancelEvent;

    private String tag;

    @Override
    public final boolean onRender(Map<String, Object> unwrapped, Map<String, Object> wrapped, RequestTask requestTask) {
        tag = requestTask == null ? null : requestTask.getTag();
        return handle(unwrapped, wrapped, requestTask);
    }

    /** The method's own work; answers through the task (notifyLoaded, notifyResult). */
    protected abstract boolean handle(Map<String, Object> unwrapped, Map<String, Object> wrapped, RequestTask task);

    /** An event of the ad; nothing without the ad or a label. */
    protected void report(String label, JSONObject extra) {
        if (materialMeta == null || TextUtils.isEmpty(label)) {
            return;
        }
        AdEventReporter.reportEvent(materialMeta, tag != null ? tag : materialMeta.getEventTag(), label, extra);
    }

    /**
     * The popup answer's route: the caller's listener hears it first, then the answer's event is
     * reported. A call without a listener asks nothing of the user and reports nothing.
     */
    protected AdLaunchHelper.ActionCallback popupCallback(final AdLaunchHelper.ActionCallback listener,
                                                          final String confirmEvent, final String denyEvent,
                                                          final String cancelEvent) {
        return new AdLaunchHelper.ActionCallback() {
            @Override
            public void onAccept() {
                if (listener != null) {
                    listener.onAccept();
                    report(confirmEvent, null);
                }
            }

            @Override
            public void onReject() {
                if (listener != null) {
                    listener.onReject();
                    report(denyEvent, null);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                    report(cancelEvent, null);
                }
            }
        };
    }
}
