/*
 * Keeps idle PluginWebView instances per string key so that a page can reuse a WebView instead of
 * building a new one. acquire takes a pooled view or creates one inside a MutableContextWrapper,
 * and release either queues the view again or destroys it. clearPool destroys pooled views on a
 * posted task. The wrapper lets one view move between contexts: acquire points it at the caller's
 * context, and release points it back at the application context while it waits.
 */
package com.qq.e.comm.plugin.cache5;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.ads.comm.plugin.util.WebViewRecycler;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按 key 缓存可复用的 WebView。
 */
public class WebViewPool {

    /**
     * One FIFO queue per key; queues are created only by release, never by acquire.
     */
    private final Map<String, Queue<PluginWebView>> pools = new ConcurrentHashMap<String, Queue<PluginWebView>>();
    /**
     * Per-key limit, 2 when the setting is absent; with 2, a third view released under a key that
     * already holds two is destroyed.
     */
    private final int maxPoolSize = PluginManager.getInstance().getStatistics()
            .getInt(decrypt_string.decrypt(new int[]{11928, 239, 238, 245, 251, 251}), 2);

    private WebViewPool() {

    }

    private PluginWebView createWebView(Context context) {
        PluginWebView pluginWebView = null;
        try {
            // The wrapper is required for pooling, because release destroys any view whose context
            // is not a MutableContextWrapper.
            MutableContextWrapper contextWrapper = new MutableContextWrapper(context);
            pluginWebView = new PluginWebView(contextWrapper);
        } catch (Resources.NotFoundException exception) {
            // 资源加载失败时，换用其它 context 重新创建
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // On API 21 and 22 the retry uses a context built from an empty Configuration; the
                // retry is not caught, so a second failure propagates.
                MutableContextWrapper contextWrapper = new MutableContextWrapper(context.createConfigurationContext(new Configuration()));
                pluginWebView = new PluginWebView(contextWrapper);
            } else {
                MutableContextWrapper contextWrapper =
                        new MutableContextWrapper(context.getApplicationContext());
                pluginWebView = new PluginWebView(contextWrapper);
            }
        }
        return pluginWebView;
    }

    public static WebViewPool getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public PluginWebView acquire(Context context, String key) {
        // A missing or empty queue falls through to creating a fresh view.
        Queue<PluginWebView> views = pools.get(key);
        PluginWebView view = null;
        if (views != null && !views.isEmpty()) {
            view = views.poll();
        }
        // A reused view gets the caller's context as its base, replacing the application context
        // that release set.
        if (view == null) {
            view = createWebView(context);
        }
        else {
            ((MutableContextWrapper) view.getContext()).setBaseContext(context);
        }
        return view;
    }

    public void clearPool(final WebView webView) {
        // The work runs later as a posted task, so the views are not yet destroyed when clearPool
        // returns.
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                if (pools.isEmpty()) {
                    return;
                }
                Set<Map.Entry<String, Queue<PluginWebView>>> entries = pools.entrySet();
                Iterator<Map.Entry<String, Queue<PluginWebView>>> iterator = entries.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Queue<PluginWebView>> next = iterator.next();
                    Queue<PluginWebView> pluginWebViews = next.getValue();
                    if (pluginWebViews != null && !pluginWebViews.isEmpty()) {
                        // With a null webView every pooled view is destroyed; otherwise only the
                        // identical instance is, and it is taken out of its queue.
                        for (PluginWebView waiter : pluginWebViews) {
                            if (webView == null && waiter != null) {
                                waiter.destroy();
                            }
                            // Breaking right after the removal keeps the for-each iterator from
                            // advancing over a changed queue.
                            if (webView != null && waiter == webView) {
                                waiter.destroy();
                                pluginWebViews.remove(waiter);
                                break;
                            }
                        }
                    }
                }
                // Only a full clear drops the keys; a targeted removal can leave empty queues in
                // the map.
                if (webView == null) {
                    pools.clear();
                }
            }
        });
    }

    public void release(PluginWebView view, String key) {
        if (view == null) {
            return;
        }

        // 不能复用的 view 直接销毁
        if (TextUtils.isEmpty(key) || !(view.getContext() instanceof MutableContextWrapper) || view.isDestroyed()) {
            view.destroy();
            WebViewRecycler.recycle(view);
            return;
        }

        Queue<PluginWebView> webViews = pools.get(key);
        if (webViews == null) {
            webViews = new LinkedList<PluginWebView>();
            pools.put(key, webViews);
        }
        // A view already queued under this key is neither queued again nor recycled.
        if (webViews.contains(view)) {
            return;
        }
        if (webViews.size() < maxPoolSize) {
            MutableContextWrapper contextWrapper = (MutableContextWrapper) view.getContext();
            // A waiting view keeps only the application context, never the caller's.
            contextWrapper.setBaseContext(contextWrapper.getApplicationContext());
            view.setPooled(true);
            view.resetClients();
            webViews.offer(view);
            Logger2.logArgs(decrypt_string.decrypt(new int[]{51984, 71, 117, 114, 102, 121, 117, 103, 102941, 114232, 78858,
                    104880, 105077, 105934, 110118, 108400}), new Object[0]);
        } else {
            view.destroy();
        }
        // Both the pooled path and the overflow path reach this call.
        WebViewRecycler.recycle(view);
    }

    private static final class InstanceHolder {

        static final WebViewPool INSTANCE = new WebViewPool();
    }
}
