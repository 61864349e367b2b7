package com.bytedance.sdk.openadsdk.core.web.bridge.handler;

import com.bytedance.sdk.component.request.RequestTask;
import com.bytedance.sdk.component.request.annotation.MappableClass;
import com.bytedance.sdk.component.request.annotation.MappableField;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;

import java.util.Map;

/**
 * The end card page tells how its render ended (ready or not, with a code and message); the end
 * card's bridge passes it on to whoever waits for it.
 */
@MappableClass
public class EndCardHandler extends AdBridgeHandler {
    @MappableField(key = "js_bridge")
    private AdInfoModel jsBridge;

    @MappableField(key = "is_ready")
    private boolean ready;

    @MappableField(key = "code")
    private int code;

    @MappableField(key = "message")
    private String message;

    @Override
    protected boolean handle(Map<String, Object> unwrapped, Map<String, Object> wrapped, RequestTask task) {
        if (jsBridge == null) {
            task.notifyResult(wrapped);
            return false;
        }
        jsBridge.notifyRenderResult(ready, code, message);
        task.notifyLoaded(wrapped);
        return true;
    }
}
