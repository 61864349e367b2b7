/*
 * Holds a process-wide singleton pool of SSWebView instances in two lists, preloaded and recycled,
 * each capped by a size read from AdConfig when the pool is first built. obtainPreloadedView and
 * obtainRecycledView take the oldest entry from their list. releaseView and recycleView reset a
 * view, detach its listener and append it again, and a view that meets a full list is released
 * instead. JavaScript bridge holders sit in two maps keyed by the view's hashCode, so binding the
 * same view again reuses its holder and only swaps the listener or bridge inside it. The lists and
 * maps are plain collections with no locking, and only loadWithCallback and notifyResource switch
 * to the main thread.
 */
package com.bytedance.sdk.component.adexpress.webview;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.core.config.AdConfig;
import com.bytedance.sdk.component.adexpress.template.storage.AdExpressManager;
import com.bytedance.sdk.component.core.WebViewBridge;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class WebViewPool {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed pool to
     * other threads.
     */
    private static volatile WebViewPool instance;
    private static final byte[] lock ;

    static {
        lock = new byte[0];
    }

    private final AtomicBoolean started;

    {
        started = new AtomicBoolean(false);
    }

    /**
     * Both caps default to 10, and the constructor overwrites them when a config exists. Because
     * they are static, the values last for the whole process.
     */
    private static int maxPreloadedViews = 10;

    private static int maxRecycledViews = 10;

    private List<SSWebView> preloadedViews;

    {
        preloadedViews = new ArrayList<>();
    }

    private List<SSWebView> recycledViews;

    {
        recycledViews = new ArrayList<>();
    }

    private Map<Integer, WebViewListenerHolder> viewListeners;

    {
        viewListeners = new HashMap<>();
    }

    private Map<Integer, ResourceCallbackHolder> resourceCallbacks;

    {
        resourceCallbacks = new HashMap<>();
    }

    /**
     * The sizes are read once. A cap of 0 from the config makes every add release the view at
     * once, since size() >= 0 always holds.
     */
    private WebViewPool() {
        AdConfig config = AdExpressManager.getInstance().getConfig();
        if (config != null) {
            maxPreloadedViews = config.getPreloadPoolSize();
            maxRecycledViews = config.getRecyclePoolSize();
        }
    }

    public static WebViewPool getInstance() {
        if (instance == null) {
            synchronized (WebViewPool.class) {
                if (instance == null) {
                    instance = new WebViewPool();
                }
            }
        }
        return instance;
    }

    /**
     * Removes and returns the first recycled view, or null when the list is empty. The caller
     * holds the view until it is handed back through recycleView.
     */
    public SSWebView obtainRecycledView(Context context, String openSession) {
        if (getRecycledCount() <= 0) return null;
        SSWebView view = recycledViews.remove(0);
        if (view == null) return null;
        LogUtils.log(decrypt_string.decrypt(new int[]{46409,30,44,43,31,32,44,62,25,38,38,37}),decrypt_string.decrypt(new int[]{54310,65,67,82,6,113,67,68,112,79,67,81,6,64,84,73,75,6,86,73,73,74,29,6,69,83,84,84,67,72,82,6,71,80,71,79,74,71,68,74,67,6,69,73,83,72,82,28,6}) + recycledViews.size() );
        return view;
    }

    public void addRecycledView(SSWebView webView) {
        if (webView == null) return;

        // With a cap of 10 and 10 views already held, an 11th view is released rather than queued,
        // so the caller must not use it afterwards.
        if (recycledViews.size() >= maxRecycledViews) {
            LogUtils.log(decrypt_string.decrypt(new int[]{37720,15,61,58,14,49,61,47,8,55,55,52}), decrypt_string.decrypt(new int[]{7568,199,245,242,198,249,245,231,176,224,255,255,252,176,249,227,176,246,229,252,252,123548,244,245,227,228,226,255,233,176,231,245,242,230,249,245,231}));
            webView.release();
        } else if (!recycledViews.contains(webView)) {
            recycledViews.add(webView);
            LogUtils.log(decrypt_string.decrypt(new int[]{37720,15,61,58,14,49,61,47,8,55,55,52}), decrypt_string.decrypt(new int[]{61219,81,70,64,90,64,79,70,3,116,70,65,117,74,70,84,69679,64,86,81,81,70,77,87,3,66,85,66,74,79,66,65,79,70,3,64,76,86,77,87,25,3}) + recycledViews.size() );
        }
    }

    /**
     * The order matters. State is reset and the listener detached before the view can be handed
     * out again, so a reused view does not call the previous owner's listener.
     */
    public void recycleView(SSWebView webView) {
        if (webView == null) return;
        webView.resetState();
        detachWebViewListener(webView);
        addRecycledView(webView);
    }

    public SSWebView obtainPreloadedView(Context context, String openSession) {
        if (getPreloadedCount() <= 0) return null;
        SSWebView view = preloadedViews.remove(0);
        if (view == null) return null;
        LogUtils.log(decrypt_string.decrypt(new int[]{12045,90,104,111,91,100,104,122,93,98,98,97}), decrypt_string.decrypt(new int[]{42933,210,208,193,149,226,208,215,227,220,208,194,149,211,199,218,216,149,197,218,218,217,142,149,214,192,199,199,208,219,193,149,212,195,212,220,217,212,215,217,208,149,214,218,192,219,193,143,149}) + getPreloadedCount() );

        return view;
    }

    /**
     * Follows the same reset, detach and add sequence as recycleView, but the view goes back to
     * the preloaded list.
     */
    public void releaseView(SSWebView webView) {
        if (webView == null) return;
        webView.resetState();
        detachWebViewListener(webView);
        addPreloadedView(webView);
    }

    public void addPreloadedView(SSWebView webView) {
        if (webView == null) return;

        if (preloadedViews.size() >= maxPreloadedViews) {
            LogUtils.log(decrypt_string.decrypt(new int[]{63820,27,41,46,26,37,41,59,28,35,35,32}), decrypt_string.decrypt(new int[]{21637,210,224,231,211,236,224,242,165,245,234,234,233,165,236,246,165,227,240,233,233,109449,225,224,246,241,247,234,252,165,242,224,231,243,236,224,242}));
            webView.release();
        } else if (!preloadedViews.contains(webView)) {
            preloadedViews.add(webView);
            LogUtils.log(decrypt_string.decrypt(new int[]{63820,27,41,46,26,37,41,59,28,35,35,32}), decrypt_string.decrypt(new int[]{21873,3,20,18,8,18,29,20,81,38,20,19,39,24,20,6,109181,18,4,3,3,20,31,5,81,16,7,16,24,29,16,19,29,20,81,18,30,4,31,5,75,81}) + getPreloadedCount() );
        }
    }

    public boolean destroyView(SSWebView webView) {
        // Returns false only for null. The view is released and its map entries dropped, but it is
        // not taken out of either list.
        if (webView == null) return false;
        LogUtils.log(decrypt_string.decrypt(new int[]{21415,240,194,197,241,206,194,208,247,200,200,203}), decrypt_string.decrypt(new int[]{55802,173,159,152,172,147,159,141,218,136,159,148,158,159,136,218,156,155,147,150,218,155,148,158,218,155,152,155,148,158,149,148}));
        // Dropping both holders means a later bindWebViewListener or loadWithCallback for this
        // hashCode creates new holders.
        viewListeners.remove(webView.hashCode());
        resourceCallbacks.remove(webView.hashCode());
        webView.release();
        return true;
    }

    /**
     * Releases every non-null view in both lists and then empties them. The listener and callback
     * maps are left as they are.
     */
    public void clearAll() {
        for (SSWebView webView : preloadedViews) {
            if (webView != null) {
                webView.release();
            }
        }
        preloadedViews.clear();

        for (SSWebView webView : recycledViews) {
            if (webView != null) {
                webView.release();
            }
        }

        recycledViews.clear();
    }

    public int getPreloadedCount() {
        return preloadedViews.size();
    }

    public int getRecycledCount() {
        return recycledViews.size();
    }

    public int getTotalCount() {
        return preloadedViews.size() + getRecycledCount();
    }

    public void bindWebViewListener(SSWebView webView, WebViewListener listener) {
        if (webView == null || listener == null) return;
        // An existing holder only has its listener replaced. The holder is registered under the
        // fixed interface name on every call, new or reused.
        WebViewListenerHolder holder = viewListeners.get(webView.hashCode());
        if (holder != null) {
            holder.setListener(listener);
        } else {
            holder = new WebViewListenerHolder(listener);
            viewListeners.put(webView.hashCode(), holder);
        }
        webView.addJavascriptInterface(holder, decrypt_string.decrypt(new int[]{7318,197,210,221,201,223,216,220,211,213,194,201,209,218,217,212,215,218}));
    }

    public void detachWebViewListener(SSWebView webView) {
        if (webView == null) return;
        // Clears the listener but keeps the holder and its interface registration, so calls from
        // the page reach a holder with no listener until the view is bound again.
        WebViewListenerHolder holder = viewListeners.get(webView.hashCode());
        if (holder != null) {
            holder.setListener(null);
        }
    }

    /**
     * Runs inline when already on the main looper and otherwise posts to the main handler. In that
     * second case the work finishes after the caller has returned.
     */
    private static void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            ThreadUtils.getMainHandler().post(runnable);
        }
    }

    /**
     * Any null or empty argument turns this into a no-op. The holder is stored at once on the
     * calling thread, but the interface is registered later on the main thread, under the name the
     * caller gave.
     */
    public void loadWithCallback(final SSWebView webView, WebViewBridge webViewBridge, final String method) {
        if (webView == null || webViewBridge == null || TextUtils.isEmpty(method)) return;

        ResourceCallbackHolder holder = resourceCallbacks.get(webView.hashCode());
        if (holder != null) {
            holder.setBridge(webViewBridge);
        } else {
            holder = new ResourceCallbackHolder(webViewBridge);
            resourceCallbacks.put(webView.hashCode(), holder);
        }

        // 使用holder进行loadWithCallback
        final ResourceCallbackHolder callbackHolder = holder;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                webView.addJavascriptInterface(callbackHolder, method);
            }
        });
    }

    /**
     * Reverses loadWithCallback. The holder keeps its map entry but loses its bridge, and the
     * interface named method is removed on the main thread. With no holder, only the removal runs.
     */
    public void notifyResource(final SSWebView webView, final String method) {
        if (webView == null || TextUtils.isEmpty(method)) return;
        ResourceCallbackHolder holder = resourceCallbacks.get(webView.hashCode());
        if (holder != null) {
            holder.setBridge(null);
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                webView.removeJavascriptInterface(method);
            }
        });
    }

}
