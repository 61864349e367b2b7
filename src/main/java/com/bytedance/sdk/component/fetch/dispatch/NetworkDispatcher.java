package com.bytedance.sdk.component.fetch.dispatch;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.fetch.callback.RequestListener;
import com.bytedance.sdk.component.request.RequestTask;
import com.bytedance.sdk.component.request.core.handler.RenderHandler;
import com.bytedance.sdk.component.thread.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends a RequestTask on the SDK pool: its config's URL (the task's own URL when it has no config)
 * with the resolved params as query, its headers, and its JSON body as a POST (a GET without one).
 * A 2xx JSON-object answer is handed to
 * the task (notifyLoaded, notifyResult) before listener.onSuccess; anything else is onFailure.
 */
public class NetworkDispatcher {
    private static final NetworkDispatcher INSTANCE = new NetworkDispatcher();

    public static NetworkDispatcher getInstance() {
        return INSTANCE;
    }

    /** Bridge methods by name; a later registration under a name replaces the earlier one. */
    private final Map<String, RenderHandler> handlers = new java.util.concurrent.ConcurrentHashMap<>();

    public void register(String name, RenderHandler handler) {
        if (name != null && handler != null) {
            handlers.put(name, handler);
        }
    }

    public RenderHandler getHandler(String name) {
        return name == null ? null : handlers.get(name);
    }

    public void dispatch(final String host, final RequestTask task, final RequestListener listener) {
        final String url = task.getConfig() == null ? task.getUrl() : task.getConfig().getConfigName();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(url)) {
            listener.onFailure();
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> response = send(url, task);
                if (response == null) {
                    listener.onFailure();
                    return;
                }
                task.notifyLoaded(response);
                task.notifyResult(response);
                listener.onSuccess();
            }
        });
    }

    private static Map<String, Object> send(String url, RequestTask task) {
        HttpURLConnection connection = null;
        try {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            if (task.getParams() != null) {
                for (Map.Entry<String, Object> entry : task.getParams().entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (task.getHeaders() != null) {
                for (Map.Entry<String, Object> entry : task.getHeaders().entrySet()) {
                    connection.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            JSONObject body = task.getJsonBody();
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.opt(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
