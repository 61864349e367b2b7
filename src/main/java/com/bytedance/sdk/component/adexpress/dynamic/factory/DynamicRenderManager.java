package com.bytedance.sdk.component.adexpress.dynamic.factory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.adexpress.cache.TemplateCacheFacade;
import com.bytedance.sdk.component.adexpress.dynamic.DynamicVideoListener;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.DynamicStyleAttrs;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.TemplateConfig;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRootView;
import com.bytedance.sdk.component.adexpress.dynamic.layout.DynamicRenderListener;
import com.bytedance.sdk.component.adexpress.dynamic.renderer.DynamicRenderInfo;
import com.bytedance.sdk.component.adexpress.image.AnimationScheduler;
import com.bytedance.sdk.component.adexpress.timeout.AdInfo;
import com.bytedance.sdk.component.adexpress.timeout.RenderCallback;
import com.bytedance.sdk.component.adexpress.timeout.RenderInfo;
import com.bytedance.sdk.component.adexpress.timeout.TemplateRenderer;
import com.bytedance.sdk.component.adexpress.timeout.TouchListener;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DynamicRenderManager implements TemplateRenderer<DynamicRootView>, DynamicRootView.RenderListener {

    private Context context;

   
    private com.bytedance.sdk.component.adexpress.dynamic.layout.DynamicLoader dynamicLoader;

    private RenderCallback renderCallback;

    private DynamicRootView rootView;

   
    private AdInfo renderConfig;

  
    private TouchListener eventListener;

  
    /**
     * Makes the render callback fire at most once. Later success, failure or timeout reports are
     * dropped in onRenderResult.
     */
    private AtomicBoolean callbackSent = new AtomicBoolean(false);

    private ScheduledFuture<?> timeoutFuture;

            @Override
    public DynamicRootView getView() {
        return getRenderedView();
    }

                public DynamicRenderManager(Context context, ThemeStatusBroadcastReceiver themeStatusBroadcastReceiver, boolean soundMute, com.bytedance.sdk.component.adexpress.dynamic.layout.DynamicLoader previewDynamicLoader, AdInfo adInfo, DynamicVideoListener rootViewConfig) {
        this.context = context;
        rootView = new DynamicRootView(context, themeStatusBroadcastReceiver, soundMute, adInfo, rootViewConfig);

        dynamicLoader = previewDynamicLoader;
        this.renderConfig = adInfo;

        // Makes this manager receive the root view's render results through onRenderResult.
        rootView.setRenderListener(this);

        this.renderConfig = adInfo;
    }

            @Override
    public void render(RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
        // 注册超时
        int timeout = renderConfig.getTimeout();
        if (timeout >= 0) {
            // The timeout is armed before rendering starts. If it fires, it reports 117, or 127
            // for the DynamicRenderListener loader, with a null message. A negative value fails straight away and
            // includes the value in the message.
            timeoutFuture = AnimationScheduler.schedule(new TimeoutTask(2), timeout, TimeUnit.MILLISECONDS);

            // Renders inline only on the main thread with no render delay. Otherwise the render is
            // posted to the main thread with that delay.
            if (Looper.getMainLooper() == Looper.myLooper() && renderConfig.getRenderDelay() <= 0) {
                startRender();
            } else {
                ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startRender();
                    }
                }, renderConfig.getRenderDelay());
            }
        } else {
            // Error codes are 10 higher when the loader is a DynamicRenderListener: 117 becomes 127, 113 becomes 123,
            // and 118 becomes 128. getTemplateType() follows the same rule and returns 3 instead of 2.
            int errorCode = 117;
            if (dynamicLoader instanceof DynamicRenderListener) {
                errorCode = 127;
            }
            rootView.renderFailed(errorCode, decrypt_string.decrypt(new int[]{14917, 49, 44, 40, 32, 101, 44, 54, 101}) + timeout);
        }
    }

    private void startRender() {
        renderConfig.getRenderTracker().markLoadStart();
        JSONObject jsonObject = renderConfig.getRenderData();
        if (!TemplateCacheFacade.isValidTemplate(jsonObject)) {
            int errorCode = 113;
            if (dynamicLoader instanceof DynamicRenderListener) {
                errorCode = 123;
            }
            rootView.renderFailed(errorCode, (decrypt_string.decrypt(new int[]{8465, 117, 112, 101, 112, 49, 127, 100, 125, 125, 49, 120, 98, 49}) + (jsonObject == null)));
            return;
        }
        dynamicLoader.setRenderInfo(new DynamicRenderInfo() {
            @Override
            public void onViewTreeBuilt(final ViewNode viewNode) {
                // Cancelled first, so the timeout cannot report an error after a node has arrived.
                cancelTimeout();

                renderConfig.getRenderTracker().markParseEnd();

                sortChildren(viewNode);
                layoutTree(viewNode);

                // renderTemplate must run on the main looper. The background color below is set
                // right away, without waiting for that posted render.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    renderTemplate(viewNode);
                } else {
                    Handler mainHander = new Handler(Looper.getMainLooper());
                    mainHander.post(new Runnable() {
                        @Override
                        public void run() {
                            renderTemplate(viewNode);
                        }
                    });
                }
                if (rootView != null && viewNode != null) {
                    // 设置背景颜色
                    rootView.setBgColor(new DynamicStyleAttrs(viewNode.getElementInfo()).getBackgroundColor());
                }
            }
        });
        // The result callback is registered before loading begins.
        dynamicLoader.onRender(renderConfig);
    }

    private void sortChildren(ViewNode viewNode) {
        if (viewNode == null) {
            return;
        }

        // Sorts the list returned by getChildren() in place, then recurses into each child so
        // every level ends up ordered.
        final List<ViewNode> childNodes = viewNode.getChildren();
        if (childNodes != null && childNodes.size() > 0) {
            Collections.sort(childNodes, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareNodes((ViewNode) o1, (ViewNode) o2);
                }

                public int compareNodes(ViewNode viewNode1, ViewNode viewNode2) {
                    TemplateConfig templateConfig1 = viewNode1.getElementInfo().getStyle();
                    TemplateConfig templateConfig2 = viewNode2.getElementInfo().getStyle();
                    if (templateConfig1 == null || templateConfig2 == null) {
                        return 0;
                    }

                    // Ascending by z-index. Equal keys return 0, and a pair is also left
                    // unordered when either style is null.
                    return templateConfig1.getZIndex() > templateConfig2.getZIndex() ? 1
                            : (templateConfig1.getZIndex() < templateConfig2.getZIndex() ? -1 : 0);
                }
            });

            // 排序完成后再递归排序子节点
            for (ViewNode node : childNodes) {
                if (node == null) {
                    continue;
                }

                sortChildren(node);
            }
        }
    }

    /**
     * Converts absolute positions into offsets from the parent, children first: each child is
     * handled while this node's getTop() and getLeft() are still absolute, and only then does this
     * node subtract its own parent's values. The root, having no parent, keeps absolute values.
     * (A node's getPadding() is its height.)
     */
    private void layoutTree(ViewNode viewNode) {
        if (viewNode == null) {
            return;
        }

        float skipHeight = 0;
        float paddingHeight = 0;

        final List<ViewNode> childNodes = viewNode.getChildren();

        if (childNodes != null && childNodes.size() > 0) {
            for (ViewNode item : childNodes) {
                // item.getTop() is still absolute here, because layoutTree(item) has not run yet.
                if (item.getTop() > viewNode.getTop() - item.getPadding()) {
                    paddingHeight = 0;
                } else {
                    paddingHeight = 0;
                    List<ViewNode> children = item.getChildren();
                    if (children != null && children.size() > 0) {
                        for (ViewNode nodeItem : children) {
                            if (nodeItem.getElementInfo().getType().equals(decrypt_string.decrypt(new int[]{33238, 186, 185, 177, 185, 251, 163, 184, 191, 185, 184}))) {
                                paddingHeight = nodeItem.getElementInfo().getWidth();

                                // Only the last matching grandchild across all children decides
                                // skipHeight. It stays non-zero only when childNodes is non-empty,
                                // so the loop at the end never gets a null list.
                                skipHeight = -paddingHeight + viewNode.getTop() - item.getTop() + item.getElementInfo().getStyle().getExtent();
                            }
                        }
                    }
                }

                layoutTree(item);
                // Runs after layoutTree(item), so item.getTop() is now relative. For a paddingHeight
                // of -20, getPadding() grows by 20, item.getTop() drops by 20, and every child's
                // getTop() rises by 20, so the children keep their place on screen. Values above -15, including the
                // reset 0, leave the item untouched.
                if (paddingHeight <= -15) {
                    item.setPadding(item.getPadding() - paddingHeight);
                    item.setTop(item.getTop() + paddingHeight);
                    List<ViewNode> nodes = item.getChildren();
                    // item.getChildren() is non-null here, because paddingHeight is only set while
                    // looping over item's non-empty children.
                    for (ViewNode node : nodes) {
                        node.setTop(node.getTop() - paddingHeight);
                    }

                }
            }
        }

        ViewNode parentNode = viewNode.getParent();
        if (parentNode == null) {
            return;
        }

        float left = viewNode.getLeft() - parentNode.getLeft();
        float top = viewNode.getTop() - parentNode.getTop();

        viewNode.setLeft(left);
        viewNode.setTop(top);

        // Applied after this node became relative. It moves the node up by skipHeight, makes
        // getPadding() larger by the same amount and pushes the children back down. For skipHeight
        // 12, getTop() goes from 40 to 28, getPadding() goes from 100 to 112, and each child's
        // getTop() gains 12.
        if (skipHeight > 0) {
            viewNode.setTop(viewNode.getTop() - skipHeight);
            viewNode.setPadding(viewNode.getPadding() + skipHeight);
            List<ViewNode> nodes = viewNode.getChildren();
            for (ViewNode node : nodes) {
                node.setTop(node.getTop() + skipHeight);
            }

        }
    }

    public DynamicRootView getRenderedView() {
        return getRootView();
    }

    public void destroy() {
        destroyViewTree(getRenderedView());
    }

    private void destroyViewTree(View view) {
        if (view == null) {
            return;
        }

        if (view instanceof ViewGroup) {
            // Depth-first, so every descendant is released before its ancestor.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View childView = ((ViewGroup) view).getChildAt(i);
                destroyViewTree(childView);
            }
        }
        if (view instanceof DynamicBaseWidget) {
            ((DynamicBaseWidget) view).release();
        }
    }

    @Override
    public int getTemplateType() {
        int renderType = 2;
        if (dynamicLoader instanceof DynamicRenderListener) {
            renderType = 3;
        }
        return renderType;
    }

    public void pause() {
        rootView.pause();
    }

    public void resume() {
        rootView.resume();
    }

    public void setSoundMuted(boolean muted) {
        rootView.setSoundMute(muted);
    }

    private void renderTemplate(ViewNode viewNode) {
        if (viewNode == null) {
            int errorCode = 113;
            if (dynamicLoader instanceof DynamicRenderListener) {
                errorCode = 123;
            }
            rootView.renderFailed(errorCode, decrypt_string.decrypt(new int[]{37391, 99, 110, 118, 96, 122, 123, 90, 97, 102, 123, 47, 102, 124, 47, 97, 122, 99, 99}));
            return;
        }

        renderConfig.getRenderTracker().markRenderStart();

        // An exception while building views is reported as 118 or 128, with its message attached,
        // instead of being thrown to the caller.
        try {
            rootView.render(viewNode, getTemplateType());
        } catch (Exception ex) {
            int errorCode = 118;
            if (dynamicLoader instanceof DynamicRenderListener) {
                errorCode = 128;
            }
            rootView.renderFailed(errorCode, decrypt_string.decrypt(new int[]{18450, 119, 106, 113, 119, 98, 102, 123, 125, 124, 50, 123, 97, 50}) + ex.getMessage());
        }
    }

    public DynamicRootView getRootView() {
        return rootView;
    }

    public void setEventListener(TouchListener eventListener) {
        this.eventListener = eventListener;
    }

        /**
     * 判断根视图是否存在子视图
     */
    private boolean hasChildViews() {
        if (rootView == null) {
            return false;
        }

        return rootView.getChildCount() == 0 ? false : true;
    }

    @Override
    public void onRenderResult(RenderInfo renderInfo) {
        if (callbackSent.get()) {
            return;
        }

        callbackSent.set(true);

        // Success needs both a successful renderInfo and at least one child view in the root.
        // Otherwise only the code and message are forwarded.
        if (renderInfo.isSuccess() && hasChildViews()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(layoutParams);

            renderCallback.onRenderSuccess(getRenderedView(), renderInfo);
        } else {
            renderCallback.onRenderFail(renderInfo.getCode(), renderInfo.getMessage());
        }
    }

    // 处理渲染的点击事件
    @Override
    public void onViewClick(View view, int touchArea, ClickInfo clickInfo) {
        // Clicks are dropped until setEventListener has been called.
        if (eventListener != null) {
            eventListener.onViewClick(view, touchArea, clickInfo);
        }
    }

    @Override
    public void onViewEvent(View view, int touchArea, ClickInfo clickInfo, int selfTouch) {
        if (eventListener != null) {
            eventListener.onViewEvent(view, touchArea, clickInfo, selfTouch);
        }
    }

    private void cancelTimeout() {
        try {
            if (timeoutFuture != null && !timeoutFuture.isCancelled()) {
                // With cancel(false), a timeout task that is already running is not interrupted.
                // If cancelling throws, the method returns without logging.
                timeoutFuture.cancel(false);
                timeoutFuture = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            LogUtils.e(decrypt_string.decrypt(new int[]{26622, 186, 135, 144, 159, 147, 151, 157, 172, 155, 144, 154, 155, 140}), decrypt_string.decrypt(new int[]{13276, 139, 185, 190, 138, 181, 185, 171, 252, 142, 185, 178, 184, 185, 174, 252, 191, 189, 178, 191, 185, 176, 252, 168, 181, 177, 185, 179, 169, 168, 252, 168, 181, 177, 185, 174}));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private class TimeoutTask implements Runnable {
        private int stage;

        public TimeoutTask(int stage) {
            this.stage = stage;
        }

        @Override
        public void run() {
            // Only stage 2 acts. Any other stage does nothing.
            if (stage == 2) {
                LogUtils.e(decrypt_string.decrypt(new int[]{47329, 165, 152, 143, 128, 140, 136, 130, 179, 132, 143, 133, 132, 147}), decrypt_string.decrypt(new int[]{3215, 203, 246, 225, 238, 226, 230, 236, 175, 255, 238, 253, 252, 234, 175, 251, 230, 226, 234, 175, 224, 250, 251}));
                int errorCode = 117;
                if (dynamicLoader instanceof DynamicRenderListener) {
                    errorCode = 127;
                }
                rootView.renderFailed(errorCode, null);
            }
        }
    }
}
