/*
 * Represents one request, built either from a ModuleConfig whose name supplies the url (mode 1) or
 * from literal url text (mode 2). execute resolves the url, cuts the host down to a bare name and
 * parses the query into params, evaluating expression values against the JSON body. The filters
 * are notified at each of these stages. It then runs a custom executor if one was set, or hands
 * the task to NetworkDispatcher together with the host. Every notification goes to the primary
 * handler first and then to the secondary one, skipping empty slots and handlers without a filter
 * or callback.
 */
package com.bytedance.sdk.component.request;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.adsdk.script.path.JsonPathParser;
import com.bytedance.sdk.component.fetch.callback.RequestCallback;
import com.bytedance.sdk.component.fetch.callback.RequestExecutor;
import com.bytedance.sdk.component.fetch.callback.RequestFilter;
import com.bytedance.sdk.component.fetch.callback.RequestHandler;
import com.bytedance.sdk.component.fetch.callback.RequestListener;
import com.bytedance.sdk.component.config.ModuleConfig;
import com.bytedance.sdk.component.fetch.dispatch.NetworkDispatcher;
import com.bytedance.sdk.component.url.UrlQueryParser;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class RequestTask {
    private ModuleConfig config;

    private String tag;
    /**
     * setHandler picks the slot by type, and a later handler of the same kind replaces the earlier
     * one.
     */
    private RequestHandler primaryHandler, secondaryHandler;

    private Map<String, Object> params;
    private Map<String, Object> headers;
    private JSONObject jsonBody;
    private String url, host;

    /**
     * Mode 1 reads the url from config; mode 2 is set only by the StringBuilder constructor.
     */
    private int mode = 1;
    private RequestExecutor executor;

    public RequestTask(ModuleConfig config, JSONObject jsonBody, Map<String, Object> headers) {
        this.config = config;
        this.jsonBody = jsonBody;
        this.headers = headers;
    }

    /**
     * In mode 2 there is no config: the url is the given text, and resolveUrl parses it as it is.
     */
    public RequestTask(StringBuilder sb, JSONObject jsonBody, Map<String, Object> headers) {
        this.mode = 2;
        this.url = sb == null ? null : sb.toString();
        this.jsonBody = jsonBody;
        this.headers = headers;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public JSONObject getJsonBody() {
        return jsonBody;
    }

    public void setTag(String tag1) {
        this.tag = tag1;
    }

    public String getTag() {
        return this.tag;
    }

    public RequestHandler getPrimaryHandler() {
        return this.primaryHandler;
    }

    public void setHandler(RequestHandler handler) {
        if (handler instanceof PrimaryRequestHandler) {
            this.primaryHandler = handler;
        } else {
            this.secondaryHandler = handler;
        }
    }

    /**
     * 处理url：解析参数和参数表达式求值
     */
    private void resolveUrl() {
        if (mode != 2) {
            // With no config, url, host and params stay null and no url or body filters run,
            // though execute still continues.
            if (config == null) return;
            this.url = config.getConfigName();
        }

        // 获取url对应的host
        if (!TextUtils.isEmpty(this.url)) {
            Uri uri = Uri.parse(this.url);
            this.host = uri.getHost();
        }
        if (!TextUtils.isEmpty(this.host)) {
            // The host is cut twice: first to the part before the first match of one separator
            // pattern, then to the part before the first occurrence of a second marker, or left
            // whole when that marker is absent.
            String[] split = this.host.split(decrypt_string.decrypt(new int[]{47750, 169}));
            this.host = split[0];
            int portIndex = this.host.indexOf(decrypt_string.decrypt(new int[]{25137, 11}));
            portIndex = portIndex == -1 ? this.host.length() : portIndex;
            this.host = this.host.substring(0, portIndex);
        }
        // Parsing runs even when the url is empty, so the url filters are still told about it.
        parseParams(this.url);
    }

    private void parseParams(String url2) {
        // 回调接口，并带入当前处理好的url
        notifyUrlResolved(url2);

        // Filters run before the query is read, but they see the url text passed here, so a change
        // they make to the task's url field is not reflected in the parsed query.
        JSONObject params1 = UrlQueryParser.parseQuery(url2);
        if (params1 == null) return;

        // The body filters run before expressions are evaluated, so changes they make to jsonBody
        // affect the parameter values.
        notifyJsonBodyReady();

        // 解析表达式并存入params中
        Iterator<String> keys = params1.keys();
        // params stays null until execute, and it is rebuilt on each call.
        this.params = new HashMap<String, Object>();
        while (keys.hasNext()) {
            String key = keys.next();
            if (TextUtils.isEmpty(key)) continue;
            Object object = params1.opt(key);
            // Only string values can be expressions; other values are stored unchanged.
            if (object instanceof String) {
                object = resolveExpression((String) object, this.jsonBody);
            }
            this.params.put(key, object);
        }
    }

    // 执行参数表达式，获取参数值
    private static Object resolveExpression(String expression, JSONObject sourceJson) {
        // Evaluation needs a non-empty value and a body; otherwise the value is returned
        // unchanged.
        if (TextUtils.isEmpty(expression) || sourceJson == null) return expression;

        String start = decrypt_string.decrypt(new int[]{39670, 210, 141});
        String end = decrypt_string.decrypt(new int[]{40662, 171});
        try {
            // 检查表达式的前缀和后缀
            if (!expression.startsWith(start)) return expression;
            if (!expression.endsWith(end)) return expression;
            // 截取中间的表达式，并对jsonBody求值
            String expr = expression.substring(2, expression.length() - 1);
            return JsonPathParser.compile(expr).evaluateJson(sourceJson);
        } catch (Throwable ignore) {
        }
        return expression;
    }

    public void setExecutor(RequestExecutor executor) {
        this.executor = executor;
    }

    /**
     * The headers filters run after url resolution and before sending, so the filters can still
     * change the headers.
     */
    public void execute() {
        // 在发送请求之前，先解析url
        resolveUrl();

        notifyHeadersReady();

        if (this.executor != null) {
            // With a custom executor this class sends no success or error callback; the executor
            // has to report through notifyLoaded or notifyResult.
            this.executor.execute();
            return;
        }

        // Dispatch outcomes map only to notifySuccess and notifyError; the host passed in may be
        // null.
        NetworkDispatcher.getInstance().dispatch(this.host, this, new RequestListener() {
            @Override
            public void onSuccess() {
                // 发送成功
                notifySuccess();
            }

            @Override
            public void onFailure() {
                // 发送失败
                notifyError();
            }
        });
    }

    /**
     * Public so that code receiving a response can pass its map to both callbacks.
     */
    public void notifyLoaded(Map<String, Object> response) {
        if (this.primaryHandler != null) {
            RequestCallback callback = this.primaryHandler.getCallback();
            if (callback != null) callback.onLoaded(this, response);
        }
        if (this.secondaryHandler != null) {
            RequestCallback callback2 = this.secondaryHandler.getCallback();
            if (callback2 != null) callback2.onLoaded(this, response);
        }
    }

    public void notifyResult(Map<String, Object> response) {
        if (this.primaryHandler != null) {
            RequestCallback callback = this.primaryHandler.getCallback();
            if (callback != null) callback.onResult(this, response);
        }
        if (this.secondaryHandler != null) {
            RequestCallback callback2 = this.secondaryHandler.getCallback();
            if (callback2 != null) callback2.onResult(this, response);
        }
    }

    private void notifySuccess() {
        if (this.primaryHandler != null) {
            RequestCallback callback = this.primaryHandler.getCallback();
            if (callback != null) callback.onSuccess(this);
        }
        if (this.secondaryHandler != null) {
            RequestCallback callback2 = this.secondaryHandler.getCallback();
            if (callback2 != null) callback2.onSuccess(this);
        }
    }

    private void notifyError() {
        // Every dispatch failure reports the same fixed message, with no detail from the failure
        // itself.
        String error = decrypt_string.decrypt(new int[]{57484, 99039, 114572, 111379, 113628, 110087, 110202, 113085, 93609});
        if (this.primaryHandler != null) {
            RequestCallback callback = this.primaryHandler.getCallback();
            if (callback != null) callback.onError(this, error);
        }
        if (this.secondaryHandler != null) {
            RequestCallback callback2 = this.secondaryHandler.getCallback();
            if (callback2 != null) callback2.onError(this, error);
        }
    }

    // 通知url已解析好
    private void notifyUrlResolved(String url) {
        if (this.primaryHandler != null) {
            RequestFilter filter = this.primaryHandler.getFilter();
            if (filter != null) filter.onUrlResolved(url, this);
        }
        if (this.secondaryHandler != null) {
            RequestFilter filter2 = this.secondaryHandler.getFilter();
            if (filter2 != null) filter2.onUrlResolved(url, this);
        }
    }

    // 通知jsonBody已准备好
    private void notifyJsonBodyReady() {
        if (this.primaryHandler != null) {
            RequestFilter filter = this.primaryHandler.getFilter();
            if (filter != null) filter.onJsonBodyReady(jsonBody, this);
        }
        if (this.secondaryHandler != null) {
            RequestFilter filter2 = this.secondaryHandler.getFilter();
            if (filter2 != null) filter2.onJsonBodyReady(jsonBody, this);
        }
    }

    // 通知请求头已准备好
    private void notifyHeadersReady() {
        if (this.primaryHandler != null) {
            RequestFilter filter = this.primaryHandler.getFilter();
            if (filter != null) filter.onHeadersReady(headers, this);
        }
        if (this.secondaryHandler != null) {
            RequestFilter filter2 = this.secondaryHandler.getFilter();
            if (filter2 != null) filter2.onHeadersReady(headers, this);
        }
    }

    public ModuleConfig getConfig() {
        return this.config;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Runs the executor on the main thread (a request's follow-up work touches views).
     */
    public void submit(final RequestExecutor executor) {
        // The executor always runs on a later turn of the main looper, even when submit is called
        // on the main thread; a null executor throws only when it runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                executor.execute();
            }
        });
    }
}
