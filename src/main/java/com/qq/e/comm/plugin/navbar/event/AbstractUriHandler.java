/*
 * Turns bridge URIs from a page into ActionRequest objects and sends results back to the page as
 * scripts. parseRequest splits a URI path into action, module and target with one regex and reads
 * two query parameters. Subclasses implement handleUri and route each request through the two
 * registries, which registerAction and registerHandler fill. sendCallback, evaluateCall and
 * dispatch each turn an object into a script and post it to the main looper, where host.evaluateJs
 * runs it. callJs wraps evaluateCall with one fixed function name.
 */
package com.qq.e.comm.plugin.navbar.event;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.jsbridge.Action;
import com.qq.e.comm.plugin.jsbridge.BaseJsHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractUriHandler implements EventSink {
    /**
     * Compiled once and shared by all instances; in parseRequest, groups 1, 2 and 3 of a full
     * match supply action, module and target.
     */
    private static final Pattern PATH_PATTERN = Pattern.compile(decrypt_string.decrypt(new int[]{22589,18,23,21,97,74,22,20,18,23,21,97,74,22,20,18,23,21,97,74,22,20,18,23}));

    /**
     * Keyed by module name and filled by registerHandler; subclasses look up a BaseJsHandler here
     * by a request's module.
     */
    protected final ProcessorRegistry processors;
    /**
     * Keyed by Action.getName() and filled by registerAction; subclasses look up the Action named
     * by a request's action here.
     */
    protected final ActionRegistry actions;

    /**
     * Page that every posted script is evaluated on, and that actions and processors receive when
     * they execute.
     */
    protected final PageView host;

    public AbstractUriHandler(PageView host) {
        this.host = host;
        this.processors = new ProcessorRegistry();
        this.actions = new ActionRegistry();
    }

    /** Runs one bridge URI of the page. */
    public abstract void handleUri(String uri);

    /**
     * Returns null for a null URI, for a path that does not fully match the pattern, or for
     * parameter text that is not a JSON object; a JSON failure is logged rather than thrown.
     */
    protected ActionRequest parseRequest(Uri uri) {
        if (uri == null) {
            return null;
        }

        String path = uri.getPath();
        // matches() needs the whole path to fit the pattern, not just a part of it, so any extra
        // path text makes the result null.
        Matcher matcher = PATH_PATTERN.matcher(path);
        if (!matcher.matches()) {
            return null;
        }

        String action = matcher.group(1);
        String module = matcher.group(2);
        String target = matcher.group(3);

        String param = uri.getQueryParameter(decrypt_string.decrypt(new int[]{65437,236}));
        String t = uri.getQueryParameter(decrypt_string.decrypt(new int[]{27347,167,226}));
        // Falls back to the current time when the second query parameter is missing, empty or not
        // a long; for example "abc" keeps the current time and "1700" gives 1700.
        long timestamp = System.currentTimeMillis();
        if (!TextUtils.isEmpty(t)) {
            try {
                timestamp = Long.parseLong(t);
            } catch (NumberFormatException e) {
                // ignore
            }
        }

        // For this one action name the raw parameter text is kept as the token through the
        // six-argument constructor, params stay null, and no JSON parsing is attempted.
        if (decrypt_string.decrypt(new int[]{19393,172,180,173,181,168,128,162,181,168,174,175}).equals(action)) {
            return new ActionRequest(module, action, target, null, param, timestamp);
        }

        try {
            // A missing or empty parameter gives an empty JSONObject rather than null, so params
            // are only null on the token path above.
            JSONObject params = new JSONObject();
            if (!TextUtils.isEmpty(param)) {
                params = new JSONObject(param);
            }
            return new ActionRequest(module, action, target, params, timestamp);
        } catch (JSONException e) {
            Logger2.logException(decrypt_string.decrypt(new int[]{8624,245,200,211,213,192,196,217,223,222,144,199,216,217,220,213,144,218,195,223,222,157,192,209,194,195,213,144,250,227,144,226,213,193,197,213,195,196,144,224,209,194,209,221,213,194,196,144,225}), e);
            return null;
        }
    }

    @Override
    public EventSink registerAction(Action action) {
        // Null actions are skipped here; the registry also drops empty names, and a repeated name
        // replaces the earlier entry.
        if (action != null) {
            this.actions.register(action.getName(), action);
        }
        return this;
    }

    @Override
    public EventSink registerHandler(String name, BaseJsHandler processor) {
        // The registry ignores an empty name or a null processor, and a repeated name replaces the
        // earlier processor.
        processors.register(name, processor);
        return this;
    }

    /**
     * Posted to the main looper, so evaluateJs always runs there and only after this method
     * returns, even when called on the main thread. Script failures are logged, never rethrown.
     */
    @Override
    public void sendCallback(final JsCallback callback) {
        if (callback == null) {
            return;
        }

        // A new Handler is made on each call. Posting instead of running inline keeps evaluateJs
        // on the main thread whatever thread calls this.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String script = callback.toScript();
                    AbstractUriHandler.this.host.evaluateJs(script);
                } catch (Throwable t) {
                    Logger2.logInfo(decrypt_string.decrypt(new int[]{29745,116,73,82,84,65,69,88,94,95,17,70,89,88,93,84,17,87,88,67,84,17,123,98,116,71,84,95,69}));
                }
            }
        });
    }

    /**
     * Uses the same posting scheme as sendCallback for a script built by JsFunctionCall; failures
     * are logged at info level without the throwable.
     */
    public void evaluateCall(final JsFunctionCall call) {
        if (call == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String script = call.toScript();
                    AbstractUriHandler.this.host.evaluateJs(script);
                } catch (Throwable t) {
                    Logger2.logInfo(decrypt_string.decrypt(new int[]{27420,89,100,127,121,108,104,117,115,114,60,107,116,117,112,121,60,111,121,114,120,117,114,123,60,86,79,78,121,111,108,115,114,111,121}));
                }
            }
        });
    }

    /**
     * Same posting scheme for a JsEvent, but the throwable is passed to logException.
     */
    @Override
    public void dispatch(final JsEvent jsEvent) {
        if (jsEvent == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String script = jsEvent.toScript();
                    AbstractUriHandler.this.host.evaluateJs(script);
                } catch (Throwable t) {
                    Logger2.logException(decrypt_string.decrypt(new int[]{48950,115,78,85,83,70,66,95,89,88,22,65,94,95,90,83,22,69,83,88,82,95,88,81,22,124,101,100,83,69,70,89,88,69,83}), t);
                }
            }
        });
    }

    /**
     * The arguments go unchanged into JsFunctionCall, so they are inserted into the script as
     * given, without quoting.
     */
    public void callJs(String... args) {
        evaluateCall(new JsFunctionCall(decrypt_string.decrypt(new int[]{31064,58,42,49,60,63,61,118,55,54,10,61,59,61,49,46,61,60}), args));
    }

    /**
     * Lookup table from module name to processor; find returns null for an empty name or an
     * unknown module.
     */
    public static class ProcessorRegistry {
        private Map<String, BaseJsHandler> processors;

        public ProcessorRegistry() {
            processors = new HashMap<String, BaseJsHandler>();
        }

        public BaseJsHandler find(String module) {
            if (TextUtils.isEmpty(module)) {
                return null;
            }

            return processors.get(module);
        }

        void register(String module, BaseJsHandler processor) {
            if (TextUtils.isEmpty(module)) {
                return;
            }

            if (processor == null) {
                return;
            }

            processors.put(module, processor);
        }
    }

    /**
     * Same shape as ProcessorRegistry, keyed by action name; find returns null for an empty or
     * unknown target.
     */
    public static class ActionRegistry {
        private Map<String, Action> actions;

        public ActionRegistry() {
            actions = new HashMap<String, Action>();
        }

        public Action find(String target) {
            if (TextUtils.isEmpty(target)) {
                return null;
            }

            return actions.get(target);
        }

        void register(String target, Action action) {
            if (TextUtils.isEmpty(target)) {
                return;
            }

            if (action == null) {
                return;
            }

            actions.put(target, action);
        }
    }

}
