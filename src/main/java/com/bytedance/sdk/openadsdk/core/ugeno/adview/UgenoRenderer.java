/*
 * Builds a UGeno view tree from a JSON template and a list of items, always on the main thread,
 * then reports success or failure to both the RenderReporter and the per-call
 * TemplateRenderListener. render hops to the main thread if needed and renderView fills a params
 * map with the ad info, up to three items' data and a fresh AdInfoModel. It then creates the root,
 * looks up one component by id and, when that is a RecyclerComponent, forwards its scroll,
 * exposure and bind events to viewListener. Because the renderer registers itself as the builder's
 * RequestHandler, template events come back through handle. Level-1 nodes toggle visibility, go to
 * touchHandler and send report data; level-10 nodes go to actionCallback.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.adview;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.event.ActionConfig;
import com.bytedance.adsdk.ugeno.item.ComponentClickListener;
import com.bytedance.adsdk.ugeno.item.RequestHandler;
import com.bytedance.adsdk.ugeno.item.TemplateInfo;
import com.bytedance.adsdk.ugeno.item.TreeNode;
import com.bytedance.adsdk.ugeno.item.ViewBuilder;
import com.bytedance.adsdk.ugeno.recycler.ItemBindListener;
import com.bytedance.adsdk.ugeno.recycler.RecyclerComponent;
import com.bytedance.adsdk.ugeno.recycler.ListItem;
import androidx.recyclerview.widget.RecyclerView;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.report.RenderReporter;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.report.ReportBuilder;
import com.bytedance.sdk.openadsdk.core.report.Reportable;
import com.bytedance.sdk.openadsdk.core.nativeexpress.TemplateLoadListener;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.stats.task.ReportCallable;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UGeno 渲染处理层
 */
public class UgenoRenderer implements RequestHandler {
    private Context context;
    // 渲染结果回调给上层
    private RenderReporter errorCallback;
    /**
     * Replaced on every renderView; stays null until the first render, which is why handle checks
     * it before sending an event.
     */
    private AdInfoModel renderTool;
    private int sequence;
    private String templateId;
    private AdInfo adInfo;
    private TemplateLoadListener nativeAdListener;
    private LayoutListener layoutListener;
    private ViewListener viewListener;
    // 模板的根节点，通过模板生成的具体 View 实体信息
    private BaseComponent<View> rootView;
    // 具体渲染的布局，兼容 RV 和普通的布局
    private BaseComponent renderedView;
    /**
     * Receives the config of level-10 nodes in handle; the follow-up event through renderTool is
     * sent only when this is set.
     */
    private ActionCallback actionCallback;
    /**
     * Gets both component clicks from the builder and the configs of level-1 nodes that are not
     * visibility toggles.
     */
    private ActionHandler touchHandler;

    /**
     * Only stores its arguments; nothing is built until render runs.
     */
    public UgenoRenderer(Context context, RenderReporter errorCallback, AdInfo adInfo, String templateId, int sequence) {
        this.context = context;
        this.errorCallback = errorCallback;
        this.adInfo = adInfo;
        this.templateId = templateId;
        this.sequence = sequence;
    }


    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setActionListener(ActionCallback actionListener) {
        this.actionCallback = actionListener;
    }

    public void setTouchHandler(ActionHandler touchHandler) {
        this.touchHandler = touchHandler;
    }

    /**
     * 提供数据调用 UGeno 进行渲染，非主线程时切换到主线程
     * @param jsonObject json 模板
     * @param itemList 具体渲染的数据列表
     * @param dispatcher 渲染结果回调
     */
    public void render(final JSONObject jsonObject, final List<ListItem> itemList, final TemplateRenderListener dispatcher) {
        // Off the main thread the work is posted, so render returns before rendering and the
        // dispatcher is called later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            renderView(jsonObject, itemList, dispatcher);
        } else {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    renderView(jsonObject, itemList, dispatcher);
                }
            });
        }
    }

    public void setNativeAdListener(TemplateLoadListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    public void setLayoutListener(LayoutListener listener) {
        layoutListener = listener;
    }

    public BaseComponent getRenderedView() {
        return renderedView;
    }

    private void renderView(JSONObject jsonObject, List<ListItem> itemList, TemplateRenderListener dispatcher) {
        // nativeAdListener and layoutListener are read here at render time, so they must be set
        // before render runs to reach this render's AdInfoModel.
        ViewBuilder builder = new ViewBuilder(context);
        TemplateInfo info = new TemplateInfo();
        info.setContext(context);
        Map<String, Object> map = new HashMap<>();
        // The ad info goes under a key from decrypt_string.decrypt; TemplateInfo hands this map to
        // the template.
        map.put(decrypt_string.decrypt(new int[]{41363, 248, 246, 234, 204, 254, 242, 231, 246, 225, 250, 242, 255}), adInfo);
        // 最多取前三项数据
        List<Object> itemDataList = new ArrayList<>();
        // The i <= 2 bound caps the copy at three: with five items only indices 0, 1 and 2 are
        // copied; a null list gives an empty list.
        for (int i = 0; itemList != null && i < itemList.size() && i <= 2; i++) {
            itemDataList.add(itemList.get(i).getData());
        }
        renderTool = new AdInfoModel(context);
        renderTool.setTemplateListener(nativeAdListener);
        renderTool.setLayoutListener(layoutListener);
        renderTool.setTemplateId(templateId);
        renderTool.setSequence(sequence);
        map.put(decrypt_string.decrypt(new int[]{50983, 76, 66, 94, 120, 67, 70, 83, 70, 120, 75, 78, 84, 83}), itemDataList);
        map.put(decrypt_string.decrypt(new int[]{5235, 24, 22, 10, 44, 25, 0, 44, 28, 17, 25, 22, 16, 7}), renderTool);
        info.setParams(map);
        // The template is bound before createRootView, so the params map is in place when the tree
        // is built.
        builder.bindTemplate(decrypt_string.decrypt(new int[]{44311, 118, 112, 112, 71, 118, 112, 114}), info);
        rootView = builder.createRootView(jsonObject);
        // A null root or a null or empty item list fails with code -1; the tree is still built
        // first, and each callback gets its own message.
        if (rootView == null || itemList == null || itemList.size() <= 0) {
            if (errorCallback != null) {
                errorCallback.onRenderFail(-1, decrypt_string.decrypt(new int[]{15490, 247, 229, 231, 236, 237, 162, 240, 231, 236, 230, 231, 240, 162, 228, 227, 235, 238}));
            }
            if (dispatcher != null) {
                dispatcher.onRenderFail(-1, decrypt_string.decrypt(new int[]{16405}));
            }
            return;
        }
        //兼容各种类型组件的渲染
        renderedView = rootView.findById(decrypt_string.decrypt(new int[]{63970, 144, 135, 129, 155, 129, 142, 135, 144, 189, 142, 131, 155, 141, 151, 150}));
        if (renderedView instanceof RecyclerComponent) {
            ((RecyclerComponent) renderedView).setItems(itemList);
            ((RecyclerComponent) renderedView).setScrollCallback(new RecyclerComponent.ScrollCallback() {
                @Override
                public void onReachEnd() {
                    if (viewListener != null) {
                        viewListener.onReachEnd(renderedView);
                    }
                }

                @Override
                public void onScrolled(int dx, int dy) {
                    if (viewListener != null) {
                        viewListener.onScrolled(dx, dy);
                    }
                }

                @Override
                public void onStateChanged(RecyclerView recyclerView, int newState) {
                    if (viewListener != null) {
                        viewListener.onScrollStateChanged(recyclerView, newState);
                    }
                }

                @Override
                public void onItemExposed(int position, View itemView, ListItem item) {
                    if (viewListener != null) {
                        viewListener.onItemExposed(renderedView, position, itemView, item);
                    }
                }
            });
            ((RecyclerComponent) renderedView).setItemBindListener(new ItemBindListener() {
                @Override
                public void onViewBound(BaseComponent<View> bindComponent) {
                    if (viewListener != null) {
                        viewListener.onItemBound(bindComponent);
                    }
                }

                @Override
                public void onViewRecycled(BaseComponent<View> bindComponent) {
                    if (viewListener != null) {
                        viewListener.onItemRecycled(bindComponent);
                    }
                }
            });
        }
        // touchHandler is also read at click time, so it may be set or replaced after rendering.
        builder.setEventDispatcher(new ComponentClickListener() {
            @Override
            public void onClick(BaseComponent component) {
                if (touchHandler != null) {
                    touchHandler.handle(component);
                }
            }
        });
        // Registering this object routes template events into handle.
        builder.setAdapter(this);

        // adInfo is dereferenced without a null check, so the constructor must have been given
        // one.
        JSONObject adObject = adInfo.toJson();
        if (itemList != null && itemList.size() > 0) {
            ListItem recyclerItem = itemList.get(0);
            try {
                // The first item's data is added to the ad JSON. A JSONException is only printed,
                // and rebind goes ahead without that field.
                adObject.put(decrypt_string.decrypt(new int[]{26782, 235, 249, 251, 240, 193, 237, 235, 252, 193, 243, 251, 234, 255}), recyclerItem.getData());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        builder.rebind(adObject);
        if (errorCallback != null) {
            // The reporter gets a fixed 0L, while the dispatcher gets the root component.
            errorCallback.onRenderSuccess(0L);
        }
        if (dispatcher != null) {
            dispatcher.onRenderSuccess(rootView);
        }
    }

    /**
     * 处理 UGeno 节点事件
     * @param treeNode ugeno 的节点
     * @param callback 回调，用于继续调用下一个事件节点
     * @param delegate 交互实现
     */
    @Override
    public void handle(TreeNode treeNode, RequestHandler.Listener callback, RequestHandler.Callback delegate) {
        // Level 1 runs as an event with the given callback, so its chain can proceed. Level 10 needs
        // actionCallback. Other levels are ignored.
        if (treeNode == null) return;
        if (treeNode.getLevel() == 1) {
            handleEvent(treeNode, callback, delegate);
        } else if (treeNode.getLevel() == 10) {
            if (actionCallback != null) {
                actionCallback.onAction(treeNode.getConfig());
                if (renderTool != null) {
                    // Sent only after actionCallback handled the node, so without an action
                    // callback no event reaches renderTool.
                    renderTool.sendEvent(decrypt_string.decrypt(new int[]{32125, 10, 24, 31, 11, 20, 24, 10, 43, 20, 14, 20, 31, 17, 24}), null);
                }
            }
        }
    }

    private void handleEvent(TreeNode treeNode, RequestHandler.Listener callback, RequestHandler.Callback delegate) {
        if (treeNode == null) return;
        // A node without a config is dropped entirely: no visibility change, no report and no move
        // to the next node.
        if (treeNode.getConfig() == null) {
            return;
        }
        JSONObject object = treeNode.getJson();
        // optString returns an empty string for missing keys, so the equals checks below cannot
        // throw on absent fields.
        String nodeLevel = object.optString(decrypt_string.decrypt(new int[]{56027, 175, 162, 171, 190}));
        String nodeId = object.optString(decrypt_string.decrypt(new int[]{45861, 75, 74, 65, 64, 108, 65}));
        if (nodeLevel.equals(decrypt_string.decrypt(new int[]{17303, 248, 249, 211, 254, 228, 250, 254, 228, 228}))) {
            // The id is searched in the whole root tree, not just in renderedView.
            BaseComponent<View> target = rootView.findById(nodeId);
            if (target != null) {
                target.setVisibility(View.GONE);
            }
        } else if (nodeLevel.equals(decrypt_string.decrypt(new int[]{46, 65, 64, 125, 70, 65, 89}))) {
            BaseComponent<View> target = rootView.findById(nodeId);
            if (target != null) {
                target.setVisibility(View.VISIBLE);
            }
        } else if (touchHandler != null) {
            touchHandler.handle(treeNode.getConfig());
        }
        String reportData = object.optString(decrypt_string.decrypt(new int[]{13860, 86, 65, 84, 75, 86, 80, 112, 93, 84, 65}));
        // The report is built lazily inside the ReportCallable and submitted through
        // EventReporter2, with the raw string wrapped in a one-field JSON object.
        if (!TextUtils.isEmpty(reportData)) {
            EventReporter2.getInstance().submitWith(new ReportCallable() {
                @Override
                public Reportable build() throws Exception {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.putOpt(decrypt_string.decrypt(new int[]{56, 76, 65, 72, 93}), reportData);
                    return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{22968, 217, 223, 223, 231, 219, 212, 209, 219, 211})).setPkgName(jsonObject.toString());
                }
            }, decrypt_string.decrypt(new int[]{33671, 230, 224, 224, 216, 228, 235, 238, 228, 236}));
        }
        // Continues with the next node only when a callback is given.
        if (callback != null && treeNode.getNext() != null) {
            callback.onActionChanged(treeNode.getNext());
        }
    }

    @Override
    public void process(BaseComponent component, String key, ActionConfig.ActionItem item) {

    }
}
