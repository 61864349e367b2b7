/*
 * Wraps another RequestHandler and, when usable, first sends a network request before handing the
 * node on. The request target is read from the node's JSON. handle picks this remote path or
 * direct forwarding. On success, the response's module config becomes a new TreeNode with an
 * optional next and parent node. A PendingRequest carries that node back to the wrapped handler
 * through forward. setCancelled keeps both success and failure from reaching the delegate, and
 * process is passed through unchanged.
 */
package com.bytedance.adsdk.ugeno.it.fetch;

import android.util.Log;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.event.ActionConfig;
import com.bytedance.adsdk.ugeno.item.RequestHandler;
import com.bytedance.adsdk.ugeno.item.TreeNode;
import com.bytedance.sdk.component.net.callback.RequestCallback;
import com.bytedance.sdk.component.fetch.callback.RequestExecutor;
import com.bytedance.sdk.component.config.ConfigGroup;
import com.bytedance.sdk.component.config.ModuleConfig;
import com.bytedance.sdk.component.net.config.provider.ConfigProvider;
import com.bytedance.sdk.component.net.request.RequestError;
import com.bytedance.sdk.component.request.RequestTask;
import com.bytedance.sdk.component.net.request.builder.RequestBuilder;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于UGeno的请求处理装饰
 */
public class RequestDispatcher implements RequestHandler {
    private boolean enabled = true;
    private RequestHandler delegate;
    private String key;
    private boolean skipCallback = false;
    private JSONObject params;

    public RequestDispatcher(RequestHandler request) {
        this.delegate = request;
    }

    /**
     * 设置额外参数
     *
     * @param params 请求参数
     */
    public void setExtraParams(JSONObject params) {
        this.params = params;
    }

    /**
     * 设置请求的版本号
     *
     * @param key 版本号
     */
    public void setVersion(String key) {
        this.key = key;
    }

    /**
     * 是否启用
     *
     * @param enabled 是否启用
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 是否可用
     *
     * @return 是否可用
     */
    public boolean isUsable() {
        // All four must hold: enabled, a non-null key, extra params set, and the key sorting at or
        // after a decrypted minimum under String.compareTo. That comparison goes character by
        // character, so "10" sorts before "9".
        return enabled && key != null && decrypt_string.decrypt(new int[]{816, 3}).compareTo(key) <= 0
                && this.params != null;
    }

    /**
     * 设置是否已取消
     *
     * @param cancelled 是否已取消
     */
    public void setCancelled(boolean cancelled) {
        this.skipCallback = cancelled;
    }

    @Override
    public void handle(TreeNode node, Listener listener, Callback callback) {
        // When not usable the node goes straight to the delegate and no request is made.
        if (isUsable()) loadRemote(node, listener, callback);
        else forward(node, listener, callback);
    }

    @Override
    public void process(BaseComponent component, String eventName, ActionConfig.ActionItem actionItem) {
        // Without a delegate the call is dropped and nothing is logged.
        if (delegate == null) {
            return;
        }
        delegate.process(component, eventName, actionItem);
        Log.d(decrypt_string.decrypt(new int[]{3697, 36, 54, 20, 31, 52, 7, 20, 31, 5}),
                decrypt_string.decrypt(new int[]{26122, 101, 100, 95, 77, 111, 100, 79, 124, 111, 100, 126, 48, 42}));
    }

    /**
     * A missing delegate silently drops the node, also when a PendingRequest executes later.
     */
    private void forward(TreeNode node, Listener listener, Callback callback) {
        if (delegate == null) {
            return;
        }
        delegate.handle(node, listener, callback);
    }

    private void loadRemote(TreeNode node, Listener listener, Callback callback) {
        // Each call fills its own pending task with its node, listener and callback, so a response
        // completes with the values of the call that sent it. The task is filled before the JSON
        // check. For a node without JSON its listener and callback then get nothing.
        final PendingRequest pending = new PendingRequest();
        pending.setResult(node);
        pending.setListener(listener);
        pending.setCallback(callback);
        JSONObject data = node.getJson();
        if (data == null) {
            return;
        }
        String url = data.optString(decrypt_string.decrypt(new int[]{8569, 13, 0, 9, 28}));
        // The params given to setExtraParams are sent with every request.
        new RequestBuilder(url).params(this.params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(RequestTask task) {
                        onResponse(task, pending);
                    }

                    // On failure the original node is handed to the wrapped handler.
                    @Override
                    public void onFailure(RequestError error) {
                        // 请求失败时交给原处理器
                        if (!skipCallback) pending.execute();
                    }
                }).build().execute();
    }

    private void onResponse(RequestTask task, PendingRequest pendingTask) {
        if (skipCallback) {
            return;
        }
        // The node rebuilt from the response replaces the stored one. The task passed to submit
        // runs PendingRequest.execute, which forwards to the delegate.
        pendingTask.setResult(buildResult(pendingTask.result, task));
        task.submit(pendingTask);
    }

    /**
     * 根据请求结果构建新的节点
     *
     * @param current 当前节点
     * @param task    请求任务
     * @return 新节点，无法构建时返回当前节点
     */
    protected TreeNode buildResult(TreeNode current, RequestTask task) {
        // Falls back to the given node whenever an input is missing or the node has no component,
        // so the delegate still receives a node.
        if (current == null || task == null) return current;
        TreeNode next = new TreeNode();
        BaseComponent component = current.getConfig();
        if (component == null) {
            return current;
        }
        // Only the level is copied; the new node's JSON comes entirely from the response's module
        // config.
        next.setLevel(current.getLevel());
        ModuleConfig config = task.getConfig();
        JSONObject nextJson = createParams(component, next, config);
        ConfigGroup group = ConfigProvider.getGroup(task.getTag());
        // Only the first selected post config is used, and it becomes the new node's next. A null
        // first entry returns at once and skips the pre configs.
        List<ModuleConfig> list = group.selectPostConfigs(config, component.getData(), new HashMap<>());
        next.setJson(nextJson);
        if (!list.isEmpty()) {
            ModuleConfig first = list.get(0);
            if (first == null) {
                return next;
            }
            TreeNode temp = new TreeNode();
            temp.setJson(createParams(component, temp, first));
            temp.setConfig(component);
            next.setNext(temp);
        }
        // The first selected pre config likewise becomes the new node's parent. Both selections
        // use the component's data and a fresh empty map.
        list = group.selectPreConfigs(config, component.getData(), new HashMap<>());
        if (!list.isEmpty()) {
            ModuleConfig first = list.get(0);
            if (first == null) {
                return next;
            }
            TreeNode temp = new TreeNode();
            temp.setJson(createParams(component, temp, first));
            temp.setConfig(component);
            next.setParent(temp);
        }
        return next;
    }

    /**
     * Sets the component on the node as a side effect, but only when config is non-null. The
     * config id is stored under a decrypted key first, so an extra entry with the same key
     * overwrites it. A JSONException yields an empty object.
     */
    private JSONObject createParams(BaseComponent component, TreeNode next, ModuleConfig config) {
        try {
            JSONObject params = new JSONObject();
            if (config == null) return params;
            Map<String, String> extra = config.getExtraParams();
            String configId = config.getConfigId();
            next.setConfig(component);
            String keyId = decrypt_string.decrypt(new int[]{287, 107, 102, 111, 122});
            params.put(keyId, configId);
            if (extra == null || extra.isEmpty()) {
                return params;
            }
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
            return params;
        } catch (JSONException e) {
        }
        return new JSONObject();
    }

    /**
     * 待解析的请求任务
     */
    class PendingRequest implements RequestExecutor {
        private TreeNode result;
        private Listener request;
        Callback callback;

        public void setResult(TreeNode result) {
            this.result = result;
        }

        public void setListener(Listener request) {
            this.request = request;
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        /**
         * Runs the enclosing dispatcher's forward, so it uses the delegate at that moment. The
         * node is the original one after a failure and the rebuilt one after a response.
         */
        @Override
        public void execute() {
            forward(result, request, callback);
        }
    }
}
