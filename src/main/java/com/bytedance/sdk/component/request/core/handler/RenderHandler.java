package com.bytedance.sdk.component.request.core.handler;

import com.bytedance.sdk.component.fetch.request.base.ComponentBase;
import com.bytedance.sdk.component.request.RequestTask;

import java.util.Map;

/**
 * A bridge method registered by name on the NetworkDispatcher. It is run with the request's values
 * (unwrapped), a map for its answer (wrapped) and the task it reports to through notifyLoaded or
 * notifyResult; the return value tells whether it took the request.
 */
public interface RenderHandler extends ComponentBase {
    boolean onRender(Map<String, Object> unwrapped, Map<String, Object> wrapped, RequestTask requestTask);
}
