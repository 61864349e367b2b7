/*
 * Carries JSON calls from a web page to native handlers and sends the answers back as script.
 * invokeMethod moves each request onto the main-thread handler, parseRequest turns it into an
 * Event, dispatchCall picks a Dispatcher3 by the event's source and runs it, and deliver wraps the
 * outcome into a callback message that sendResult passes to the subclass's dispatchEvent. bind
 * must run before any call, because it sets the context, serializer, reporter and default
 * controller that these steps read. The volatile destroyed flag, set last by release, is checked
 * at each stage, so work queued before release does nothing.
 */
package com.bytedance.sdk.component.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBridge {

    /**
     * Default dispatcher, built in bind. It is used when an event's source is empty or equal to
     * ownName.
     */
    Dispatcher3 controller;
    /**
     * Bound to the main looper, so parsing and dispatch from invokeMethod run on the main thread
     * in the order they were posted; release clears anything still pending.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because invokeMethod can be called on the script interface's thread while release
     * runs on the main thread.
     */
    protected volatile boolean destroyed = false;
    protected Monitor reporter;
    protected Context context;
    protected String ownName;
    protected JsonCodec serializer;

    /**
     * Further dispatchers keyed by event source. findController consults them when the source is
     * neither empty nor ownName, and release resets each one.
     */
    private final Map<String, Dispatcher3> controllers = new HashMap<>();

    protected BaseBridge() {}

    /**
     * Entry point for a raw JSON request. The destroyed flag is checked here and again inside the
     * posted task, because release may run between posting and execution.
     */
    protected void invokeMethod(final String json) {
        if (destroyed) {
            return;
        }
        Logger2.info(decrypt_string.decrypt(new int[]{37024, 242, 197, 195, 197, 201, 214, 197, 196, 128, 195, 193, 204, 204, 154, 128}) + json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // Stays null if the JSON cannot be parsed, and that null is then passed to
                // Event.isInvalid.
                Event event = null;
                try {
                    //解析h5传来的json数据
                    event = parseRequest(new JSONObject(json));
                } catch (Exception e) {
                    Logger2.error(decrypt_string.decrypt(new int[]{56428, 41, 20, 15, 9, 28, 24, 5, 3, 2, 76, 24, 4, 30, 3, 27, 2, 76, 27, 4, 5, 0, 9, 76, 28, 13, 30, 31, 5, 2, 11, 76, 10, 25, 2, 15, 24, 5, 3, 2, 66}), e);
                }

                if (Event.isInvalid(event)) {
                    Logger2.info(decrypt_string.decrypt(new int[]{53106, 48, 11, 82, 2, 19, 1, 1, 82, 27, 28, 4, 19, 30, 27, 22, 82, 17, 19, 30, 30, 72, 82}) + event);
                    // A null event ends silently. This happens with unparsable JSON, a destroyed
                    // bridge or no URL. An invalid but non-null event is answered with an error
                    // carrying its status.
                    if (event != null) {
                        deliver(ErrorUtils.formatError(new AbortException(event.status,
                                decrypt_string.decrypt(new int[]{32226, 164, 131, 139, 142, 135, 134, 194, 150, 141, 194, 146, 131, 144, 145, 135, 194, 139, 140, 148, 141, 129, 131, 150, 139, 141, 140, 204}))), event);
                    }
                    return;
                }
                dispatchCall(event);
            }
        });
    }

    protected void sendResult(String eventName, Event event) {
        dispatchEvent(eventName);
    }

    protected abstract void initialize(BridgeBuilder builder);

    protected abstract Context getContext(BridgeBuilder builder);

    protected abstract String getUrl();

    protected abstract void dispatchEvent(String eventName);


    /**
     * Resets the default dispatcher and every extra one, drops pending handler tasks, then marks
     * the bridge destroyed. bind must have run first, since controller is used without a null
     * check.
     */
    protected void release() {
        controller.reset();
        for (Dispatcher3 controller : controllers.values()) {
            controller.reset();
        }
        handler.removeCallbacksAndMessages(null);
        destroyed = true;
    }


    /**
     * Turns every path into a callback. A missing dispatcher gives code -4 and a null outcome
     * gives -2. A thrown exception gives its own code through ErrorUtils.formatError, which is 0
     * unless it is an AbortException. A successful outcome delivers its data. An unsuccessful
     * non-null outcome sends nothing back but is still reported as a call.
     */
    protected final void dispatchCall(Event event) {
        if (destroyed) {
            return;
        }

        String url = getUrl();
        // Without a URL there is nothing to build the CallContext from or report against, so the
        // event is dropped with no reply.
        if (url == null) {
            return;
        }
        //找不到对应的controller就返回异常
        Dispatcher3 controller = findController(event.source);
        if (controller == null) {
            Logger2.warn(
                    decrypt_string.decrypt(new int[]{63947, 153, 174, 168, 174, 162, 189, 174, 175, 235, 168, 170, 167, 167, 235, 188, 162, 191, 163, 235, 190, 165, 160, 165, 164, 188, 165, 235, 165, 170, 166, 174, 184, 187, 170, 168, 174, 231, 235}) + event);
            if (reporter != null) {
                // Reports a missing dispatcher with error kind 2, the same kind used for a null
                // outcome below.
                reporter.reportError(getUrl(), event.category, 2);
            }
            String message = decrypt_string.decrypt(new int[]{64391, 201, 230, 234, 226, 244, 247, 230, 228, 226, 167}) + event.source + decrypt_string.decrypt(new int[]{20616, 168, 253, 230, 227, 230, 231, 255, 230, 166});
            deliver(ErrorUtils.formatError(new AbortException(-4, message)), event);
            return;
        }

        // Gives the dispatcher the page URL, the bound Android context and the dispatcher that was
        // resolved for this event.
        CallContext context = new CallContext();
        context.url = url;
        context.context = this.context;
        context.controller = controller;
        try {
            Dispatcher3.Outcome outcome = controller.dispatch(event, context);
            if (outcome != null) {
                if (outcome.success) {
                    //返回数据
                    deliver(outcome.data, event);
                }
                if (reporter != null) {
                    reporter.reportCall(getUrl(), event.category);
                }
            } else {
                Logger2.warn(decrypt_string.decrypt(new int[]{2957, 223, 232, 238, 232, 228, 251, 232, 233, 173, 238, 236, 225, 225, 173, 239, 248, 249, 173, 227, 226, 249, 173, 255, 232, 234, 228, 254, 249, 232, 255, 232, 233, 161, 173}) + event);
                if (reporter != null) {
                    reporter.reportError(getUrl(), event.category, 2);
                }
                deliver(ErrorUtils.formatError(new AbortException(-2, decrypt_string.decrypt(new int[]{50218, 108, 95, 68, 73, 94, 67, 69, 68, 10})
                        + event.category + decrypt_string.decrypt(new int[]{52988, 220, 149, 143, 220, 146, 147, 136, 220, 142, 153, 155, 149, 143, 136, 153, 142, 153, 152, 210}))), event);
            }
        } catch (Exception e) {
            Logger2.info(decrypt_string.decrypt(new int[]{28002, 1, 3, 14, 14, 66, 4, 11, 12, 11, 17, 10, 7, 6, 66, 21, 11, 22, 10, 66, 7, 16, 16, 13, 16, 78, 66}) + event, e);
            deliver(ErrorUtils.formatError(e), event);
        }
    }

    /**
     * getContext runs first, so a subclass that throws there stops bind before any other field is
     * set. initialize runs last, so subclasses can read everything assigned here. The Dispatcher3
     * receives this bridge and the domain config.
     */
    final void bind(BridgeBuilder builder, DomainConfig controllers) {
        this.context = getContext(builder);
        this.serializer = builder.serializer;
        this.reporter = builder.reporter;
        this.controller = new Dispatcher3(builder, this, controllers);
        this.ownName = builder.ownName;
        initialize(builder);
    }

    /**
     * Serializes the object with the builder's codec and pushes it to the page as a named event
     * through dispatchEvent. The message is fixed text around eventName and the JSON.
     */
    final <T> void sendEvent(String eventName, T object) {
        if (destroyed) {
            return;
        }
        String json = serializer.toJson(object);
        Logger2.info(decrypt_string.decrypt(new int[]{32041, 122, 76, 71, 77, 64, 71, 78, 9, 67, 90, 9, 76, 95, 76, 71, 93, 19, 9}) + eventName);
        dispatchEvent(decrypt_string.decrypt(new int[]{59995, 32, 121, 4, 4, 54, 40, 60, 4, 47, 34, 43, 62, 121, 97, 121, 62, 45, 62, 53, 47, 121, 119, 121, 4, 4, 62, 45, 62, 53, 47, 4, 50, 63, 121, 97, 121}) + eventName + decrypt_string.decrypt(new int[]{9686, 244, 250, 244, 137, 137, 166, 183, 164, 183, 187, 165, 244, 236}) + json + decrypt_string.decrypt(new int[]{45427, 14}));
    }

    final void deliver(String dispatchResult, Event event) {
        if (destroyed) {
            return;
        }
        // Without a callback id there is nothing in the page to address, so the result is only
        // logged.
        if (TextUtils.isEmpty(event.value)) {
            Logger2.info(
                    decrypt_string.decrypt(new int[]{3829, 183, 140, 213, 133, 148, 134, 134, 156, 155, 146, 213, 159, 134, 213, 150, 148, 153, 153, 151, 148, 150, 158, 213, 145, 128, 144, 213, 129, 154, 213, 144, 152, 133, 129, 140, 213, 150, 148, 153, 153, 151, 148, 150, 158, 207, 213}) + dispatchResult);
            return;
        }
        // This shape check only reports through Logger2.throwIfEnabled; execution continues either
        // way.
        if (!dispatchResult.startsWith(decrypt_string.decrypt(new int[]{23953, 234})) || !dispatchResult.endsWith(decrypt_string.decrypt(new int[]{1235, 174}))) {
            Logger2.throwIfEnabled(new IllegalArgumentException(decrypt_string.decrypt(new int[]{53616, 57, 28, 28, 21, 23, 17, 28, 80, 19, 17, 28, 28, 18, 17, 19, 27, 80, 20, 17, 4, 17, 74, 80}) + dispatchResult));
        }
        Logger2.info(decrypt_string.decrypt(new int[]{14194, 59, 28, 4, 29, 25, 27, 28, 21, 82, 24, 1, 82, 17, 19, 30, 30, 16, 19, 17, 25, 72, 82}) + event.value);
        JSONObject result;
        try {
            result = new JSONObject(dispatchResult);
        } catch (Exception e) {
            // Text that JSONObject cannot parse is replaced by an empty object, so the page still
            // gets its callback.
            result = new JSONObject();
        }
        //回调给前端
        sendResult(JsonParams.create()
                .put(decrypt_string.decrypt(new int[]{21637, 218, 218, 232, 246, 226, 218, 241, 252, 245, 224}), decrypt_string.decrypt(new int[]{48333, 174, 172, 161, 161, 175, 172, 174, 166}))
                .put(decrypt_string.decrypt(new int[]{13905, 14, 14, 50, 48, 61, 61, 51, 48, 50, 58, 14, 56, 53}), event.value)
                .put(decrypt_string.decrypt(new int[]{34401, 62, 62, 17, 0, 19, 0, 12, 18}), result)
                .toJson(), event);
    }

    /**
     * The callback id and category are read with optString, so missing ones become empty strings.
     * The type and name keys use getString, so a missing one throws JSONException. That case is
     * reported with kind 1 and returns Event.of with the callback id and -1.
     */
    private Event parseRequest(JSONObject json) {
        if (destroyed) {
            return null;
        }
        String value = json.optString(decrypt_string.decrypt(new int[]{26227, 44, 44, 16, 18, 31, 31, 17, 18, 16, 24, 44, 26, 23}));
        String category = json.optString(decrypt_string.decrypt(new int[]{46119, 65, 82, 73, 68}));
        String url = getUrl();

        // Reported with kind 3 and no URL or category; the null return makes invokeMethod drop the
        // request.
        if (url == null) {
            if (reporter != null) {
                reporter.reportError(null, null, 3);
            }
            return null;
        }
        try {
            String type = json.getString(decrypt_string.decrypt(new int[]{14410, 21, 21, 39, 57, 45, 21, 62, 51, 58, 47}));
            String labelName = decrypt_string.decrypt(new int[]{6262, 6, 23, 4, 23, 27, 5});
            String label = decrypt_string.decrypt(new int[]{24713});
            try {
                //参数统一转成字符串
                Object obj = json.opt(labelName);
                // A JSONObject becomes its string form, a String is kept as is and any other value
                // goes through String.valueOf. An absent key keeps the default set above.
                if (obj != null)
                    if (obj instanceof JSONObject) {
                        label = String.valueOf((JSONObject) obj);
                    } else if (obj instanceof String) {
                        label = (String) obj;
                    } else {
                        label = String.valueOf(obj);
                    }
            } catch (Throwable ignored) {
                label = json.optString(labelName);
            }
            String name = json.getString(decrypt_string.decrypt(new int[]{65434, 208, 201, 201, 222, 209}));
            String source = json.optString(decrypt_string.decrypt(new int[]{35504, 222, 209, 221, 213, 195, 192, 209, 211, 213}));
            String extra = json.optString(decrypt_string.decrypt(new int[]{47360, 95, 95, 105, 102, 114, 97, 109, 101, 95, 117, 114, 108}));
            return Event.newBuilder().setName(name).setType(type).setCategory(category).setLabel(label).setValue(value).setSource(source).setExtra(extra).build();
        } catch (JSONException e) {
            Logger2.error(decrypt_string.decrypt(new int[]{45161, 47, 8, 0, 5, 12, 13, 73, 29, 6, 73, 10, 27, 12, 8, 29, 12, 73, 10, 8, 5, 5, 71}), e);
            if (reporter != null) {
                reporter.reportError(url, category, 1);
            }
            return Event.of(value, -1);
        }
    }

    /**
     * For example, a source equal to ownName or an empty source goes to controller. An unknown
     * source returns null from the map, which dispatchCall answers with -4.
     */
    private Dispatcher3 findController(String source) {
        return TextUtils.equals(source, ownName) || TextUtils.isEmpty(source)
                ? controller : controllers.get(source);
    }
}
