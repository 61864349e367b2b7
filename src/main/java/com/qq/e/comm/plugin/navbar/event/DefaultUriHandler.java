/*
 * Full bridge handler for both URIs and JSON messages. handleUri parses a supported URI, first
 * answers the page through respond, then routes the request through resolve. handleMessage checks
 * a namespace field in a JSON message and builds the same ActionRequest for resolve. resolve sends
 * one module name to the action registry, where one action expands a JSON array into several
 * requests, and sends every other module to the processor registry. Misses become NOT_FOUND events
 * dispatched to the page.
 */
package com.qq.e.comm.plugin.navbar.event;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.UriUtil;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.jsbridge.Action;
import com.qq.e.comm.plugin.jsbridge.BaseJsHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultUriHandler extends AbstractUriHandler {

    public DefaultUriHandler(PageView host) {
        super(host);
    }

    @Override
    public void handleUri(String uri) {
        // Uri.parse does not reject malformed text, so UriUtil.isSupportedUri is the filter
        // applied before any parsing.
        Uri src = Uri.parse(uri);
        if (!UriUtil.isSupportedUri(src)) {
            return;
        }

        ActionRequest request = null;

        // parseRequest may throw on input it does not expect; the throwable is logged and request
        // stays null.
        try {
            request = parseRequest(src);
        } catch (Throwable t) {
            Logger2.logException(String.format(decrypt_string.decrypt(new int[]{9188,161,156,135,129,148,144,141,139,138,179,140,141,136,129,172,133,138,128,136,129,174,183,182,129,149,145,129,151,144,200,150,129,149,177,150,136,217,193,151}), uri), t);
        }

        // respond runs before resolve even for a null request, so the page always gets the
        // acknowledgement call; resolve returns at once on null, and its result is discarded here.
        respond(request);
        resolve(request);
    }

    /**
     * Returns null data with code 0 on the action paths, -1 for an invalid batch, 1000 when no
     * processor matches the module, or the processor's own result.
     */
    private Result2<String> resolve(ActionRequest request) {
        if (request == null) {
            return new Result2<>(null);
        }

        String module = request.getModule();
        // Only this module goes to the action registry; any other module, an empty one included,
        // goes to processors.
        if (decrypt_string.decrypt(new int[]{15744,244,229,237,240,236,225,244,229}).equals(module)) {
            String action = request.getAction();
            if (decrypt_string.decrypt(new int[]{6047,242,234,243,235,246,222,252,235,246,240,241}).equals(action)) {
                // Requests from parseRequest and handleMessage carry the raw parameter as the
                // token. Without one, the params text is used as the batch list instead.
                String token = request.getToken();
                if (TextUtils.isEmpty(token)) {
                    token = request.getParams().toString();
                }
                if (!dispatchBatch(token, request.getTimestamp())) {
                    return new Result2<>(-1, "invalid batch");
                }
            } else {
                dispatch(request);
            }
        } else {
            // A registered processor handles the request alone and its Result2 is returned as is;
            // no event is sent from here.
            BaseJsHandler processor = processors.find(request.getModule());
            if (processor != null) {
                return processor.execute(host, request);
            }

            // Unknown module: the page is told through a NOT_FOUND event and the caller gets code
            // 1000.
            JsEvent event = new JsEvent(request, JsEvent.ResponseStatus.NOT_FOUND, decrypt_string.decrypt(new int[]{27843,150,173,176,182,179,179,172,177,183,166,167,227,176,166,177,181,170,160,166,226}), 0);
            dispatch(event);
            return new Result2<>(1000, decrypt_string.decrypt(new int[]{57037,152,163,190,184,189,189,162,191,185,168,169,237,190,168,191,187,164,174,168}));
        }
        return new Result2<>(null);
    }

    /**
     * Looks up by the request's action name; a miss sends a NOT_FOUND event, which resolves to the
     * inherited dispatch(JsEvent) by argument type.
     */
    private void dispatch(ActionRequest request) {
        Action action = this.actions.find(request.getAction());
        if (action != null) {
            action.execute(host, request);
        } else {
            JsEvent event = new JsEvent(request, JsEvent.ResponseStatus.NOT_FOUND, decrypt_string.decrypt(new int[]{61750,99,88,69,67,70,70,89,68,66,83,82,22,87,85,66,95,89,88,23}), 0);
            dispatch(event);
        }
    }

    /**
     * Each element becomes its own request sharing the batch timestamp, dispatched in order.
     * Missing fields read as "" with optString, so an element without an action gets NOT_FOUND. A
     * non-object element stops the loop, but earlier elements have already run. Returns false when
     * the list or an element is not valid.
     */
    private boolean dispatchBatch(String token, long timestamp) {
        try {
            JSONArray array = new JSONArray(token);
            int length = array.length();
            for (int i = 0; i < length; ++i) {
                JSONObject element = array.getJSONObject(i);
                String action = element.optString(decrypt_string.decrypt(new int[]{11166,255,253,234,247,241,240}));
                String target = element.optString(decrypt_string.decrypt(new int[]{50392,187,185,180,180,186,185,187,179,145,188}));
                JSONObject params = element.optJSONObject(decrypt_string.decrypt(new int[]{36898,82,67,80,67,79,81}));
                // Every element's request gets the same fixed module and the batch timestamp;
                // optJSONObject gives null params when that field is missing or not an object.
                ActionRequest request = new ActionRequest(decrypt_string.decrypt(new int[]{61534}), action, target, params, timestamp);
                dispatch(request);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Returns -1 when the text is not JSON or the namespace field does not match, reporting each
     * case to StatReporter with codes 3 and 4 and the raw source under one key.
     */
    @Override
    public Result2<String> handleMessage(String source) {
        Logger2.logMessage(decrypt_string.decrypt(new int[]{13491,230,221,249,192,241,193,218,215,212,214,158,217,192,227,193,220,222,195,199}), source);
        JSONObject object = null;
        try {
            object = new JSONObject(source);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String key = decrypt_string.decrypt(new int[]{31837,48,46,58});
        if (object == null) {
            StatReporter.report(100292, null, Integer.valueOf(3), new ReportParams().put(key, source));
            return new Result2<>(-1, decrypt_string.decrypt(new int[]{63374,199,224,248,239,226,231,234,174,227,235,253,253,239,233,235}));
        }

        String namespace = object.optString(decrypt_string.decrypt(new int[]{19304,15,12,28,34,42}));
        if (!decrypt_string.decrypt(new int[]{45455,200,203,219,197,252,205,253,230,235,232,234}).equals(namespace)) {
            StatReporter.report(100292, null, Integer.valueOf(4), new ReportParams().put(key, source));
            return new Result2<>(-1, decrypt_string.decrypt(new int[]{52087,34,25,4,2,7,7,24,5,3,18,19,87,7,5,24,3,24,20,24,27}));
        }

        String module = object.optString(decrypt_string.decrypt(new int[]{182,197,211,196,192,223,213,211}));
        String action = object.optString(decrypt_string.decrypt(new int[]{710,167,165,178,175,169,168}));
        String p = object.optString(decrypt_string.decrypt(new int[]{60132,148,133,150,133,137,151}));
        String target = object.optString(decrypt_string.decrypt(new int[]{14763,200,202,199,199,201,202,200,192,226,207}));
        // Params that are missing or fail to parse leave an empty object, but the raw text p is
        // still kept as the token, so resolve's batch path reads p.
        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(p)) {
                params = new JSONObject(p);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The timestamp is always the time of handling, since no time field is read from the
        // message.
        ActionRequest request = new ActionRequest(module, action, target, params, p, System.currentTimeMillis());
        return resolve(request);
    }

    /**
     * With no request or an empty action, callJs gets no arguments; otherwise it gets one JSON
     * object holding the action name. A JSONException still sends the no-argument call before
     * logging.
     */
    private void respond(ActionRequest request) {
        if (request == null || TextUtils.isEmpty(request.getAction())) {
            callJs();
            return;
        }

        JSONObject result;
        try {
            result = new JSONObject();
            result.put(decrypt_string.decrypt(new int[]{59853,172,174,185,164,162,163}), request.getAction());
            callJs(result.toString());
        } catch (JSONException e) {
            callJs();
            Logger2.logException(e.getMessage(), e);
        }
    }

}
