/*
 * Renders a template into a container for one ad and acts as that template's event and touch
 * handler. render takes the template from the UgenoManager cache by id and type, or fetches it
 * over the network. Both paths lead to renderView, which sets up a ViewBuilder and, on the main
 * thread, creates the root view, binds the ad's JSON, adds the view to the container and notifies
 * the listener. Through handle, only level-1 nodes trigger actions. onTouch gathers touch
 * coordinates into touchInfo, which one of those actions passes to clickListener. jsonData is set
 * only in renderView, and setDownloadListener and destroy use it.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.event.ActionConfig;
import com.bytedance.adsdk.ugeno.item.ClickListener;
import com.bytedance.adsdk.ugeno.item.RequestHandler;
import com.bytedance.adsdk.ugeno.item.TemplateInfo;
import com.bytedance.adsdk.ugeno.item.TreeNode;
import com.bytedance.adsdk.ugeno.item.ViewBuilder;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.device.AdLaunchHelper;
import com.bytedance.sdk.openadsdk.core.device.DeviceReporter;
import com.bytedance.sdk.openadsdk.core.network.RequestUtils;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInteractionListener;
import com.bytedance.sdk.openadsdk.core.ugeno.UgenoManager;
import com.bytedance.sdk.openadsdk.core.ugeno.callback.UgenoRenderListener;
import com.bytedance.sdk.openadsdk.core.ugeno.express.LinkInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.webview.PageWebView;
import com.bytedance.sdk.openadsdk.core.view.AdInteractionView;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UgenoRenderer implements RequestHandler, ClickListener {

    /**
     * Stays null until renderView runs, so setDownloadListener and destroy called earlier pass
     * null.
     */
    private JSONObject jsonData;
    private AdInfo dataSource;

    private Context context;
    private ViewGroup container;
    private LinkInfo renderInfo;
    private BaseComponent ugenoView;
    private Map<String, Object> extraParams;

    private AdInteractionView clickListener;
    /**
     * A single instance reused across gestures; each event overwrites its fields.
     */
    private AdInteractionListener touchInfo = new AdInteractionListener();
    private UgenoRenderListener renderListener;

    public UgenoRenderer(Context context, ViewGroup container, LinkInfo renderInfo, AdInfo dataSource) {
        this.context = context;
        this.container = container;
        this.renderInfo = renderInfo;
        this.dataSource = dataSource;
    }

    public void setRenderListener(UgenoRenderListener listener) {
        this.renderListener = listener;
    }

    public void setDownloadListener(DownloadListener listener) {
        PageWebView.setDownloadListener(jsonData, listener);
    }

    public void render() {
        // A missing renderInfo fails with -1 at once, and no cache lookup or request is made.
        if (renderInfo == null) {
            if (renderListener != null) {
                renderListener.onRenderFail(-1);
            }

            return;
        }

        String id = renderInfo.getId();
        String type = renderInfo.getType();
        renderInfo.getUrl();

        // A cache hit renders synchronously with no network request.
        JSONObject json = UgenoManager.getInstance().getTemplate(id, type);
        if (json == null) {
            // 无缓存模板时通过网络获取
            RequestUtils.sendRequest(renderInfo, new RequestUtils.JsonCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    // Whatever thread this callback runs on, renderView moves the view work onto
                    // the main thread itself.
                    renderView(result);
                }

                @Override
                public void onFailure() {
                    if (renderListener != null) {
                        // A network failure uses the same -1 code as the other failure paths, so
                        // the listener cannot tell them apart.
                        renderListener.onRenderFail(-1);
                    }
                }
            });
        } else {

            renderView(json);
        }
    }

    public void renderView(JSONObject json) {
        final ViewBuilder builder = new ViewBuilder(context);

        // The ad JSON goes into the field for later release and into a local that the posted
        // runnable binds.
        JSONObject bindData = jsonData = dataSource.toJson();

        TemplateInfo template = new TemplateInfo();
        template.setContext(context);
        Map<String, Object> otherParams = new HashMap<String, Object>();
        // extraParams is read at this moment, so setExtraParams must be called before renderView
        // for its values to reach the template.
        otherParams.put(decrypt_string.decrypt(new int[]{44293, 110, 96, 124, 90, 119, 96, 114, 100, 119, 97, 90, 117, 100, 98, 96}), extraParams);
        template.setParams(otherParams);
        builder.bindTemplate(decrypt_string.decrypt(new int[]{32744, 154, 141, 159, 137, 154, 140, 183, 152, 137, 143, 141}), template);

        // Registers this object so that template node events come back through handle.
        builder.setAdapter((RequestHandler) this);

        // Creating the view, binding it and adding it to the container run on the main handler,
        // because Android views must be changed on the UI thread.
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                ugenoView = builder.createRootView(json);
                if (ugenoView == null) {
                    if (renderListener != null) {
                        renderListener.onRenderFail(-1);
                    }

                    return;
                }

                // Data is bound only after the root view exists; a null root ends the run before
                // any binding.
                builder.rebind(bindData);

                // The root view is sized from the component's own width and height, not from the
                // container.
                container.addView(ugenoView.getView(), new FrameLayout.LayoutParams(ugenoView.getWidth(), ugenoView.getHeight()));

                if (renderListener != null) {
                    renderListener.onRenderSuccess(ugenoView.getView());
                }
            }
        });
    }

    /**
     * 处理模板节点事件，仅响应层级为 1 的节点
     *
     * @param node     事件传递元素
     * @param params   请求参数
     * @param callback 返回回调
     */
    @Override
    public void handle(final TreeNode node, final RequestHandler.Listener params, final RequestHandler.Callback callback) {
        if (node == null) {
            return;
        }
        // Nodes at any other level are ignored, and the listener and callback arguments are not
        // used on this path.
        if (node.getLevel() == 1) {
            handleAction(node, node.getJson());
        }
    }

    private void handleAction(TreeNode node, JSONObject json) {
        if (json == null) {
            return;
        }

        // An absent or empty action name ends handling without effect.
        String actionCase = json.optString(decrypt_string.decrypt(new int[]{35544, 172, 161, 168, 189}));
        if (TextUtils.isEmpty(actionCase)) {
            return;
        }

        if (actionCase.equals(decrypt_string.decrypt(new int[]{48421, 70, 73, 76, 70, 78, 96, 83, 64, 75, 81}))) {
            if (clickListener != null) {
                // Passes the node's view together with the touch data gathered so far by onTouch.
                clickListener.onViewShown(node.getConfig().getView(), touchInfo);
            }
        } else if (actionCase.equals(decrypt_string.decrypt(new int[]{888, 23, 8, 29, 22, 40, 23, 20, 17, 27, 1}))) {
            // The second action name reports and launches for the ad without using touchInfo.
            AdLaunchHelper.reportAndLaunch(context, dataSource);
        }
    }

    public void setClickListener(AdInteractionView listener) {
        clickListener = listener;
    }

    @Override
    public void onTouch(BaseComponent componentData, MotionEvent event) {

        // Device, tool type and source are refreshed on every event, including ones the switch
        // below ignores.
        touchInfo.setDeviceId(event.getDeviceId());
        touchInfo.setToolType(event.getToolType(0));
        touchInfo.setSource(event.getSource());

        // Down records the start and marks the gesture as touched. Move keeps updating the end
        // point, so the last move stands in if no Up arrives. Up also stamps the end time, and
        // other actions such as cancel change nothing else.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down raw coordinates are stored twice, once truncated to int and once as
                // float.
                touchInfo.setDownRawX((int) event.getRawX());
                touchInfo.setDownRawY((int) event.getRawY());
                touchInfo.setDownX(event.getRawX());
                touchInfo.setDownY(event.getRawY());
                touchInfo.setDownTime(System.currentTimeMillis());
                touchInfo.setToolType(event.getToolType(0));
                touchInfo.setDeviceId(event.getDeviceId());
                touchInfo.setSource(event.getSource());
                touchInfo.setTouched(true);
                DeviceReporter.reportTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                touchInfo.setUpX(event.getRawX());
                touchInfo.setUpY(event.getRawY());
                break;
            case MotionEvent.ACTION_UP:
                touchInfo.setUpX(event.getRawX());
                touchInfo.setUpY(event.getRawY());
                touchInfo.setUpTime(System.currentTimeMillis());
                break;
        }
    }

    public void setExtraParams(Map<String, Object> params) {
        extraParams = params;
    }

    public void destroy() {
        // Releases the web resources tied to the JSON bound in renderView.
        PageWebView.release(jsonData);
    }

    /**
     * Template actions routed here have no effect in this renderer.
     */
    @Override
    public void process(BaseComponent componentData, String actionCase, ActionConfig.ActionItem actionItem) {

    }

}
