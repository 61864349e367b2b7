/*
 * Builds a component tree from a template JSON and binds data to it, always on the main thread,
 * then reports the outcome both to a RenderReporter and to the caller's TemplateRenderListener.
 * After a successful render, the renderer acts as the tree's click listener and adapter. Level-1
 * request nodes are forwarded to an ActionCallback, and touch events are forwarded to a separate
 * ClickListener. Both callbacks are optional and are skipped when null.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.touch;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.item.ClickListener;
import com.bytedance.adsdk.ugeno.item.RequestHandler;
import com.bytedance.adsdk.ugeno.item.TreeNode;
import com.bytedance.adsdk.ugeno.item.ViewBuilder;
import com.bytedance.adsdk.ugeno.event.ActionConfig;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.report.RenderReporter;
import com.bytedance.sdk.openadsdk.core.ugeno.adview.TemplateRenderListener;
import com.common.decrypt_string;

import org.json.JSONObject;

public class ComponentRenderer implements RequestHandler, ClickListener {

    interface ActionCallback {
        void onAction(TreeNode node);
    }

    /**
     * Receives level-1 request nodes from handle(); if it is null, those nodes are dropped.
     */
    private ActionCallback callback;
    /**
     * Receives every onTouch event; if it is null, touches are ignored.
     */
    private ClickListener touchListener;
    private Context context;
    private RenderReporter adInfo;
    private String templateName;
    private int type;

    /**
     * Root component of the most recent render; it is reassigned on each render and is null after
     * a failed build.
     */
    private BaseComponent<View> view;

    public ComponentRenderer(Context context, RenderReporter adInfo, String templateName, int type) {
        this.context = context;
        this.adInfo = adInfo;
        this.templateName = templateName;
        this.type = type;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public void setTouchListener(ClickListener touchListener) {
        this.touchListener = touchListener;
    }

    public void render(final JSONObject templateObject, final JSONObject dataObject, final TemplateRenderListener adViewNew) {
        // When called from a worker thread, the work is posted to the main handler, so the
        // listeners are notified later and asynchronously instead of before render returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doRender(templateObject, dataObject, adViewNew);
        } else {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    doRender(templateObject, dataObject, adViewNew);
                }
            });
        }
    }

    private void doRender(JSONObject templateObject, JSONObject dataObject, TemplateRenderListener adViewNew) {
        ViewBuilder viewBuilder = new ViewBuilder(context);
        view = viewBuilder.createRootView(templateObject);


        //绘制失败的情况下
        if (view == null) {
            // A null root view means the template could not be built; both listeners get code -1
            // and no data is bound.
            if (adInfo != null) {
                adInfo.onRenderFail(-1, decrypt_string.decrypt(new int[]{50994, 71, 85, 87, 92, 93, 18, 64, 87, 92, 86, 87, 64, 18, 84,
                        83, 91, 94}));
            }
            if (adViewNew != null) {
                adViewNew.onRenderFail(-1, decrypt_string.decrypt(new int[]{18792}));
            }
            return;
        }
        // The listeners are attached before rebind(dataObject), so the data pass runs with this
        // renderer already in place as click listener and adapter.
        viewBuilder.setClickListener(this);
        viewBuilder.setAdapter(this);
        viewBuilder.rebind(dataObject);

        if (adInfo != null) {
            // Success is reported with a duration of 0L rather than a measured time.
            adInfo.onRenderSuccess(0L);
        }

        if (adViewNew != null) {
            // The caller receives the root component itself, so it can place that component's
            // view.
            adViewNew.onRenderSuccess(view);
        }
    }

    @Override
    public void handle(TreeNode node, RequestHandler.Listener nodeParam, RequestHandler.Callback result) {

        if (node == null) {
            return;
        }
        // Only level-1 nodes reach the callback; nodes at other levels, and the listener and
        // result arguments, are not used.
        if (node.getLevel() == 1) {
            if (callback != null) {
                callback.onAction(node);
            }
        }
    }

    @Override
    public void onTouch(BaseComponent view, MotionEvent event) {
        // Touches are passed straight through with the original component and MotionEvent.
        if (touchListener != null) {
            touchListener.onTouch(view, event);
        }
    }

    @Override
    public void process(BaseComponent view, String viewId, ActionConfig.ActionItem actionItem) {
    }
}
