package com.bytedance.sdk.component.adexpress.dynamic.factory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRootView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.ci;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.ln;
import com.bytedance.sdk.component.adexpress.timeout.d;
import com.bytedance.sdk.component.adexpress.timeout.it;
import com.bytedance.sdk.component.adexpress.timeout.lb;
import com.bytedance.sdk.component.adexpress.timeout.ns;
import com.bytedance.sdk.component.adexpress.timeout.p;
import com.bytedance.sdk.component.adexpress.timeout.x;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.component.adexpress.z_2;
import com.bytedance.sdk.component.utils.xz;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DynamicRenderManager implements d, it {

    private Context context;

   
    private com.bytedance.sdk.component.adexpress.dynamic.it.lb dynamicLoader;

    private x renderCallback;

    private DynamicRootView rootView;

   
    private ns renderConfig;

  
    private lb eventListener;

  
    /**
     * Makes the render callback fire at most once. Later success, failure or timeout reports are
     * dropped in u(p).
     */
    private AtomicBoolean callbackSent = new AtomicBoolean(false);

    private ScheduledFuture<?> timeoutFuture;

            @Override
    public View x() {
        return getRenderedView();
    }

                public DynamicRenderManager(Context context, ThemeStatusBroadcastReceiver themeStatusBroadcastReceiver, boolean soundMute, com.bytedance.sdk.component.adexpress.dynamic.it.lb previewDynamicLoader, ns adInfo, com.bytedance.sdk.component.adexpress.dynamic.ci.u rootViewConfig) {
        this.context = context;
        rootView = new DynamicRootView(context, themeStatusBroadcastReceiver, soundMute, adInfo, rootViewConfig);

        dynamicLoader = previewDynamicLoader;
        this.renderConfig = adInfo;

        // Makes this manager receive the root view's render results through u(p).
        rootView.setRenderListener(this);

        this.renderConfig = adInfo;
    }

            @Override
    public void u(x renderCallback) {
        this.renderCallback = renderCallback;
        // 注册超时
        int timeout = renderConfig.ln();
        if (timeout >= 0) {
            // The timeout is armed before rendering starts. If it fires, it reports 117, or 127
            // for the it.x loader, with a null message. A negative value fails straight away and
            // includes the value in the message.
            timeoutFuture = com.bytedance.sdk.component.adexpress.it.it.u(new TimeoutTask(2), timeout, TimeUnit.MILLISECONDS);

            // Renders inline only on the main thread with no oe() delay. Otherwise the render is
            // posted with a delay of oe() milliseconds.
            if (Looper.getMainLooper() == Looper.myLooper() && renderConfig.oe() <= 0) {
                startRender();
            } else {
                com.bytedance.sdk.component.utils.lb.f().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startRender();
                    }
                }, renderConfig.oe());
            }
        } else {
            // Error codes are 10 higher when the loader is it.x: 117 becomes 127, 113 becomes 123,
            // and 118 becomes 128. z() follows the same rule and returns 3 instead of 2.
            int errorCode = 117;
            if (dynamicLoader instanceof com.bytedance.sdk.component.adexpress.dynamic.it.x) {
                errorCode = 127;
            }
            rootView.u(errorCode, decrypt_string.decrypt(new int[]{14917, 49, 44, 40, 32, 101, 44, 54, 101}) + timeout);
        }
    }

    private void startRender() {
        renderConfig.ci().f(z());
        JSONObject jsonObject = renderConfig.z();
        if (!com.bytedance.sdk.component.adexpress.u.f.f.u(jsonObject)) {
            int errorCode = 113;
            if (dynamicLoader instanceof com.bytedance.sdk.component.adexpress.dynamic.it.x) {
                errorCode = 123;
            }
            rootView.u(errorCode, (decrypt_string.decrypt(new int[]{8465, 117, 112, 101, 112, 49, 127, 100, 125, 125, 49, 120, 98, 49}) + (jsonObject == null)));
            return;
        }
        dynamicLoader.u(new com.bytedance.sdk.component.adexpress.dynamic.ci.f() {
            @Override
            public void u(final com.bytedance.sdk.component.adexpress.dynamic.z.lb viewNode) {
                // Cancelled first, so the timeout cannot report an error after a node has arrived.
                cancelTimeout();

                renderConfig.ci().z(z());

                sortChildren(viewNode);
                layoutTree(viewNode);

                // renderTemplate must run on the main looper. The background colors below are set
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
                    rootView.setBgColor(viewNode.u());
                    // 动态设置材质背景
                    rootView.setBgMaterialCenterCalcColor(viewNode.f());
                }
            }
        });
        // The result callback is registered before loading begins.
        dynamicLoader.u(renderConfig);
    }

    private void sortChildren(com.bytedance.sdk.component.adexpress.dynamic.z.lb viewNode) {
        if (viewNode == null) {
            return;
        }

        // Sorts the list returned by d() in place, then recurses into each child so every level
        // ends up ordered.
        final List<com.bytedance.sdk.component.adexpress.dynamic.z.lb> childNodes = viewNode.d();
        if (childNodes != null && childNodes.size() > 0) {
            Collections.sort(childNodes, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareNodes((com.bytedance.sdk.component.adexpress.dynamic.z.lb) o1, (com.bytedance.sdk.component.adexpress.dynamic.z.lb) o2);
                }

                public int compareNodes(com.bytedance.sdk.component.adexpress.dynamic.z.lb viewNode1, com.bytedance.sdk.component.adexpress.dynamic.z.lb viewNode2) {
                    ln templateConfig1 = viewNode1.oe().ci();
                    ln templateConfig2 = viewNode2.oe().ci();
                    if (templateConfig1 == null || templateConfig2 == null) {
                        return 0;
                    }

                    // Ascending by kq(). Equal keys return 1 rather than 0, and a pair is left
                    // unordered only when either ln is null.
                    return templateConfig1.kq() >= templateConfig2.kq() ? 1 : -1;
                }
            });

            // 排序完成后再递归排序子节点
            for (com.bytedance.sdk.component.adexpress.dynamic.z.lb node : childNodes) {
                if (node == null) {
                    continue;
                }

                sortChildren(node);
            }
        }
    }

    /**
     * Converts absolute positions into offsets from the parent, children first: each child is
     * handled while this node's x() and ln() are still absolute, and only then does this node
     * subtract its own parent's values. The root, having no xz() parent, keeps absolute values.
     */
    private void layoutTree(com.bytedance.sdk.component.adexpress.dynamic.z.lb viewNode) {
        if (viewNode == null) {
            return;
        }

        float skipHeight = 0;
        float paddingHeight = 0;

        final List<com.bytedance.sdk.component.adexpress.dynamic.z.lb> childNodes = viewNode.d();

        if (childNodes != null && childNodes.size() > 0) {
            for (com.bytedance.sdk.component.adexpress.dynamic.z.lb item : childNodes) {
                // item.x() is still absolute here, because layoutTree(item) has not run yet.
                if (item.x() > viewNode.x() - item.dr()) {
                    paddingHeight = 0;
                } else {
                    paddingHeight = 0;
                    List<com.bytedance.sdk.component.adexpress.dynamic.z.lb> children = item.d();
                    if (children != null && children.size() > 0) {
                        for (com.bytedance.sdk.component.adexpress.dynamic.z.lb nodeItem : children) {
                            if (nodeItem.oe().getType().equals(decrypt_string.decrypt(new int[]{33238, 186, 185, 177, 185, 251, 163, 184, 191, 185, 184}))) {
                                paddingHeight = nodeItem.oe().ln();

                                // Only the last matching grandchild across all children decides
                                // skipHeight. It stays non-zero only when childNodes is non-empty,
                                // so the loop at the end never gets a null list.
                                skipHeight = -paddingHeight + viewNode.x() - item.x() + item.oe().ci().tk();
                            }
                        }
                    }
                }

                layoutTree(item);
                // Runs after layoutTree(item), so item.x() is now relative. For a paddingHeight of
                // -20, dr() grows by 20, item.x() drops by 20, and every child's x() rises by 20,
                // so the children keep their place on screen. Values above -15, including the
                // reset 0, leave the item untouched.
                if (paddingHeight <= -15) {
                    item.ln(item.dr() - paddingHeight);
                    item.it(item.x() + paddingHeight);
                    List<com.bytedance.sdk.component.adexpress.dynamic.z.lb> nodes = item.d();
                    // item.d() is non-null here, because paddingHeight is only set while looping
                    // over item's non-empty children.
                    for (com.bytedance.sdk.component.adexpress.dynamic.z.lb node : nodes) {
                        node.it(node.x() - paddingHeight);
                    }

                }
            }
        }

        com.bytedance.sdk.component.adexpress.dynamic.z.lb parentNode = viewNode.xz();
        if (parentNode == null) {
            return;
        }

        float left = viewNode.ln() - parentNode.ln();
        float top = viewNode.x() - parentNode.x();

        viewNode.z(left);
        viewNode.it(top);

        // Applied after this node became relative. It moves the node up by skipHeight, makes dr()
        // larger by the same amount and pushes the children back down. For skipHeight 12, x() goes
        // from 40 to 28, dr() goes from 100 to 112, and each child's x() gains 12.
        if (skipHeight > 0) {
            viewNode.it(viewNode.x() - skipHeight);
            viewNode.ln(viewNode.dr() + skipHeight);
            List<com.bytedance.sdk.component.adexpress.dynamic.z.lb> nodes = viewNode.d();
            for (com.bytedance.sdk.component.adexpress.dynamic.z.lb node : nodes) {
                node.it(node.x() + skipHeight);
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
            // Depth-first, so every descendant's f() runs before the f() of its ancestor.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View childView = ((ViewGroup) view).getChildAt(i);
                destroyViewTree(childView);
            }
        }
        if (view instanceof ci) {
            ((ci) view).f();
        }
    }

    @Override
    public int z() {
        int renderType = 2;
        if (dynamicLoader instanceof com.bytedance.sdk.component.adexpress.dynamic.it.x) {
            renderType = 3;
        }
        return renderType;
    }

    public void pause() {
        rootView.u();
    }

    public void resume() {
        rootView.f();
    }

    public void setSoundMuted(boolean muted) {
        rootView.setSoundMute(muted);
    }

    private void renderTemplate(com.bytedance.sdk.component.adexpress.dynamic.z.lb viewNode) {
        if (viewNode == null) {
            int errorCode = 113;
            if (dynamicLoader instanceof com.bytedance.sdk.component.adexpress.dynamic.it.x) {
                errorCode = 123;
            }
            rootView.u(errorCode, decrypt_string.decrypt(new int[]{37391, 99, 110, 118, 96, 122, 123, 90, 97, 102, 123, 47, 102, 124, 47, 97, 122, 99, 99}));
            return;
        }

        renderConfig.ci().it(z());

        // An exception while building views is reported as 118 or 128, with its message attached,
        // instead of being thrown to the caller.
        try {
            rootView.u(viewNode, z());
        } catch (Exception ex) {
            int errorCode = 118;
            if (dynamicLoader instanceof com.bytedance.sdk.component.adexpress.dynamic.it.x) {
                errorCode = 128;
            }
            rootView.u(errorCode, decrypt_string.decrypt(new int[]{18450, 119, 106, 113, 119, 98, 102, 123, 125, 124, 50, 123, 97, 50}) + ex.getMessage());
        }
    }

    public DynamicRootView getRootView() {
        return rootView;
    }

    public void setEventListener(lb eventListener) {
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
    public void u(p renderInfo) {
        if (callbackSent.get()) {
            return;
        }

        callbackSent.set(true);

        // Success needs both a successful renderInfo.z() and at least one child view in the root.
        // Otherwise only the code and message are forwarded.
        if (renderInfo.z() && hasChildViews()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(layoutParams);

            renderCallback.u(getRenderedView(), renderInfo);
        } else {
            renderCallback.u(renderInfo.d(), renderInfo.oe());
        }
    }

    // 处理渲染的点击事件
    @Override
    public void u(View view, int touchArea, z_2 clickInfo) {
        // Clicks are dropped until setEventListener has been called.
        if (eventListener != null) {
            eventListener.u(view, touchArea, clickInfo);
        }
    }

    @Override
    public void u(View view, int touchArea, z_2 clickInfo, int selfTouch) {
        if (eventListener != null) {
            eventListener.u(view, touchArea, clickInfo, selfTouch);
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
            xz.f(decrypt_string.decrypt(new int[]{26622, 186, 135, 144, 159, 147, 151, 157, 172, 155, 144, 154, 155, 140}), decrypt_string.decrypt(new int[]{13276, 139, 185, 190, 138, 181, 185, 171, 252, 142, 185, 178, 184, 185, 174, 252, 191, 189, 178, 191, 185, 176, 252, 168, 181, 177, 185, 179, 169, 168, 252, 168, 181, 177, 185, 174}));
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
                xz.f(decrypt_string.decrypt(new int[]{47329, 165, 152, 143, 128, 140, 136, 130, 179, 132, 143, 133, 132, 147}), decrypt_string.decrypt(new int[]{3215, 203, 246, 225, 238, 226, 230, 236, 175, 255, 238, 253, 252, 234, 175, 251, 230, 226, 234, 175, 224, 250, 251}));
                int errorCode = 117;
                if (dynamicLoader instanceof com.bytedance.sdk.component.adexpress.dynamic.it.x) {
                    errorCode = 127;
                }
                rootView.u(errorCode, null);
            }
        }
    }
}
