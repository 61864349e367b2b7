package com.qq.e.comm.plugin.navbar.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The response to one bridge request: sent to the page's callback named by the request's target,
 * with the status, the data (text or JSON) and the type the handler gives.
 */
public class JsEvent {

    public enum ResponseStatus {
        SUCCESS, COMPLETED, CALLBACK, NOT_FOUND, INVALID_PARAMS, FAILURE, ERROR
    }

    private final ActionRequest request;
    private final ResponseStatus status;
    private final Object data;
    private final int type;

    public JsEvent(ActionRequest request, ResponseStatus status, Object data) {
        this(request, status, data, 0);
    }

    public JsEvent(ActionRequest request, ResponseStatus status, Object data, int type) {
        this.request = request;
        this.status = status;
        this.data = data;
        this.type = type;
    }

    public ActionRequest getRequest() {
        return request;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }

    /**
     * The script handing the response to the page's callback.
     */
    public String toScript() throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("status", status.name());
        payload.put("type", type);
        payload.putOpt("data", data);
        return new JsCallback(request == null ? null : request.getTarget(), payload).toScript();
    }
}
