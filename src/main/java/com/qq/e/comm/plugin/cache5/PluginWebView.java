/*
 * A WebView subclass that configures itself in its constructor (user agent, JavaScript, removed
 * script interfaces, app cache and download handling) and is then wired by its owner through
 * setters for the page client, chrome client, EventSink and listeners. The EventSink acts as the
 * JavaScript bridge: it receives a one-time config callback on the first layout and feeds a
 * PageLoadReporter with visibility changes. Attaching to and detaching from the window register
 * and unregister the ApkDownloadTask with ApkManager and place the optional NavigationBar into a
 * FrameLayout parent, and scrolling then shows or hides that bar. resetClients and destroy swap
 * the sink for a no-op one, so later bridge calls do nothing.
 */
package com.qq.e.comm.plugin.cache5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.apkmanager.ApkManager;
import com.qq.ads.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.ads.comm.plugin.util.DeepLinkUtil;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.jsbridge.Action;
import com.qq.e.comm.plugin.jsbridge.BaseJsHandler;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.navbar.event.EventSink;
import com.qq.e.comm.plugin.navbar.event.JsCallback;
import com.qq.e.comm.plugin.navbar.event.JsEvent;
import com.qq.e.comm.plugin.navbar.event.Result2;
import com.qq.e.comm.plugin.r0.action.ActionInfo;
import com.qq.e.comm.plugin.r0.action.WebViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class PluginWebView extends WebView implements JavascriptEvaluator, NavigableView {

    /**
     * Callback sent through the sink exactly once, on the first layout that happens while a sink
     * is set; its data is null.
     */
    private static final JsCallback DEFAULT_CONFIG = new JsCallback(decrypt_string.decrypt(new int[]{18451, 100, 118, 113, 101, 122, 118, 100, 95, 114, 106, 124, 102, 103}), null);
    private LayoutHost.LayoutListener layoutListener;
    private NavigationBar scrollHelper;
    private boolean scrollHelperEnabled;
    private PageLoadReporter visibilityHelper;
    private EventSink jsHandler;
    /**
     * Listeners receive every ActionInfo passed to dispatchAction, in the order they were added.
     */
    private List<WebViewListener> listeners = new ArrayList<WebViewListener>();
    private boolean paused;
    private ApkDownloadTask apkTask;
    /**
     * No-op sink installed by destroy and resetClients. Dispatch and callbacks are dropped, the
     * register methods return the sink itself so chained calls still work, and handleMessage
     * always fails with code 1000.
     */
    private static final EventSink EMPTY_HANDLER = new EventSink() {
        @Override
        public void dispatch(JsEvent event) {

        }

        @Override
        public EventSink registerAction(Action action) {
            return this;
        }

        @Override
        public EventSink registerHandler(String bridgeName, BaseJsHandler handler) {
            return this;
        }

        @Override
        public void sendCallback(JsCallback callBack) {

        }

        @Override
        public void callJs(String... argv) {

        }

        @Override
        public Result2<String> handleMessage(String args) {
            return new Result2<String>(1000, decrypt_string.decrypt(new int[]{39802}));
        }
    };
    private boolean bridgeReady = false;
    private boolean destroyed;
    /**
     * Guards against adding apkTask to ApkManager twice when the view is attached again without
     * detaching in between.
     */
    private boolean apkRegistered = false;
    /**
     * When false, onScrollChanged pins the vertical offset to 0.
     */
    private boolean verticalScroll = true;

    /**
     * The flag is set before addTask so that repeated attaches add the task only once;
     * unregisterApk clears it again.
     */
    private void registerApk() {
        if (!this.apkRegistered) {
            this.apkRegistered = true;
            ApkManager.getInstance().addTask(apkTask);
        }
    }

    public PluginWebView(Context context) {
        // On API 21 and 22 only, the view is built on a context created with a fresh
        // Configuration; all other versions use the caller's context unchanged.
        super(createCompatContext(context));
        appendUserAgent();
        // JavaScript is enabled before the security and cache steps. All of this runs before any
        // page can load, since no URL is set in the constructor.
        getSettings().setJavaScriptEnabled(true);
        initSecurity();
        initCacheSettings();
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Opens the download URL through an intent built from the action string, but only
                // if some activity on the device resolves it; otherwise the download is silently
                // ignored.
                Intent intent = new Intent(decrypt_string.decrypt(new int[]{25511, 198, 201, 195, 213, 200, 206, 195, 137, 206, 201, 211, 194, 201, 211, 137, 198, 196, 211, 206, 200, 201, 137, 241, 238, 226, 240}));
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(PluginManager
                    .getInstance()
                    .getAppContext()
                    .getPackageManager()) != null) {
                    if (!(context instanceof Activity)) {
                        // Starting an activity from a non-Activity context requires
                        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
            }
        });
        // resumeTimers acts on the timers shared by all WebViews in the process, not just this
        // one.
        resumeTimers();
    }

    private static Context createCompatContext(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt != 21 && sdkInt != 22) {
            return context;
        }
        Context baseContext = context.createConfigurationContext(new Configuration());
        return baseContext;
    }

    private void initCacheSettings() {
        try {
            // Any failure here, including finding the cache directory, is logged and swallowed, so
            // construction never fails because of cache setup. The settings already applied before
            // the failure stay in effect.
            String appCacheDirPath = FileUtils2.getAppCacheDir(getContext()).getAbsolutePath();

            WebSettings settings = getSettings();
            settings.setAllowFileAccess(false);
            settings.setAppCachePath(appCacheDirPath);
            // The cap is 8 * 1024 * 1024 = 8,388,608 bytes (8 MiB) of app cache.
            settings.setAppCacheMaxSize(8 * 1024 * 1024);
            settings.setAppCacheEnabled(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setDomStorageEnabled(true);
        } catch (Throwable e) {
            Logger2.logError(decrypt_string.decrypt(new int[]{55860, 115, 112, 96, 99, 81, 86, 98, 93, 81, 67}), decrypt_string.decrypt(new int[]{40743, 68, 70, 68, 79, 66}), e);
        }
    }

    private void initSecurity() {
        // Each of the three named interfaces is removed before any page loads, so pages cannot
        // reach them.
        removeJsInterfaces();
        getSettings().setSavePassword(false);
    }

    private void removeJsInterfaces() {
        removeJavascriptInterface(decrypt_string.decrypt(new int[]{58544, 195, 213, 209, 194, 211, 216, 242, 223, 200, 250, 209, 198, 209, 242, 194, 217, 212, 215, 213, 239}));
        removeJavascriptInterface(decrypt_string.decrypt(new int[]{6585, 216, 218, 218, 220, 202, 202, 208, 219, 208, 213, 208, 205, 192}));
        removeJavascriptInterface(decrypt_string.decrypt(new int[]{6506, 11, 9, 9, 15, 25, 25, 3, 8, 3, 6, 3, 30, 19, 62, 24, 11, 28, 15, 24, 25, 11, 6}));
    }

    private void appendUserAgent() {
        WebSettings settings = getSettings();
        String originUserAgent = settings.getUserAgentString();
        StringBuilder newUserAgent = new StringBuilder();
        // The result is the original agent string, then a separator, a fixed token, another
        // separator and DeviceUtil.getVersion(), all appended in that order.
        newUserAgent.append(originUserAgent).append(decrypt_string.decrypt(new int[]{19913, 233})).append(decrypt_string.decrypt(new int[]{40419, 164, 167, 183, 174, 140, 129, 176, 167, 168})).append(decrypt_string.decrypt(new int[]{36893, 50})).append(DeviceUtil.getVersion());
        settings.setUserAgentString(newUserAgent.toString());
    }

    private void unregisterApk() {
        // Clearing the flag lets the next attach register the task again.
        this.apkRegistered = false;
        ApkManager.getInstance().removeTask(apkTask);
    }

    public void setPageClient(WebViewClient client) {
        if (client != null) {
            setWebViewClient(client);
        }
    }

    public void setApkTask(ApkDownloadTask task) {
        apkTask = task;
    }

    /**
     * A null client is ignored, so an existing chrome client cannot be cleared through this
     * method; the call also goes through the setWebChromeClient check below.
     */
    public void dispatchEvent(ChromeClient client) {
        if (client != null) {
            setWebChromeClient(client);
        }
    }

    public void setLayoutListener(LayoutHost.LayoutListener listener) {
        layoutListener = listener;
    }

    public void setJsHandler(EventSink handler) {
        jsHandler = handler;
        // Each call replaces the PageLoadReporter with a fresh one bound to the new sink, so the
        // old reporter gets no further visibility states.
        visibilityHelper = new PageLoadReporter(handler);
    }

    public void dispatchAction(ActionInfo actionInfo) {
        if (listeners != null) {
            for (WebViewListener listener : listeners) {
                listener.onAction(actionInfo);
            }
        }
    }

    public void addListener(WebViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void evaluateJs(String script) {
        evaluateJs(script, null);
    }

    @Override
    public void evaluateJs(String script, ValueCallback<String> callback) {
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                super.evaluateJavascript(script, callback);
            } else {
                // Below API 19, the script is loaded as a URL made of the prefix followed by the
                // script text.
                loadUrl(new StringBuilder().append(decrypt_string.decrypt(new int[]{25899, 65, 74, 93, 74, 88, 72, 89, 66, 91, 95, 17})).append(script).toString());
                if (callback != null) {
                    //loadUrl 方式拿不到执行结果，直接回调一个固定值
                    callback.onReceiveValue(decrypt_string.decrypt(new int[]{32563}));
                }
            }
        } catch (Throwable t) {
            Logger2.logException(decrypt_string.decrypt(new int[]{50764, 27, 41, 46, 26, 37, 41, 59, 108, 41, 58, 45, 32, 57, 45, 56, 41, 6, 45, 58, 45, 31, 47, 62, 37, 60, 56, 108, 9, 52, 47, 41, 60, 56, 37, 35, 34}), t);
        }
    }

    public NavigationBar getScrollHelper() {
        return this.scrollHelper;
    }

    public EventSink getJsHandler() {
        return this.jsHandler;
    }

    /**
     * With pageScaleEnabled false, only the layer type is chosen: hardware on API 19 and above,
     * software below. With true, the layer type is left untouched and the page, storage and media
     * settings are applied instead.
     */
    public void applyWebSettings(boolean pageScaleEnabled) {
        if (pageScaleEnabled) {
            WebSettings settings = this.getSettings();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            // An initial scale of 100 means 100 percent, so the page starts at its natural size
            // before the overview and wide-viewport settings take effect.
            setInitialScale(100);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setSupportMultipleWindows(false);
            settings.setSaveFormData(false);

            // The database and geolocation stores share the context cache directory, which is
            // created first if it does not exist.
            File cacheDir = FileUtils2.getContextCacheDir(getContext());
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            String dir = cacheDir.getAbsolutePath();
            settings.setDatabaseEnabled(true);
            settings.setDatabasePath(dir);
            settings.setGeolocationEnabled(true); // 启用定位功能
            settings.setGeolocationDatabasePath(dir);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                settings.setMediaPlaybackRequiresUserGesture(false);
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void disableInteraction() {
        // 拦截 MOVE 事件，禁止手势滚动
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_MOVE is consumed. Down and up events still reach the WebView, so
                // taps keep working while dragging cannot scroll.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes every long press, so WebView never starts its own
                // long-press handling such as text selection.
                return true;
            }
        });
    }

    public void setSilent(boolean silent) {
    }

    public void setMediaPlaybackGesture(boolean playback) {
        WebSettings settings = this.getSettings();
        if (settings != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // The flag is passed straight through: true makes media wait for a user gesture,
                // and false lets it play on its own.
                settings.setMediaPlaybackRequiresUserGesture(playback);
            }
        }
    }

    @Override
    public void destroy() {
        try {
            // The destroyed flag makes repeated calls do nothing. It is set only after
            // super.destroy returns, so if an exception interrupts teardown, a later call runs it
            // again.
            if (destroyed) {
                return;
            }
            // The page is replaced by loading the fixed URL, except when DeepLinkUtil reports
            // support on API 23 or below.
            if (!(DeepLinkUtil.isSupported() && Build.VERSION.SDK_INT <= 23)) {
                loadUrl(decrypt_string.decrypt(new int[]{21478, 135, 132, 137, 147, 146, 220, 132, 138, 135, 136, 141}));
            }
            ViewParent parent = getParent();
            if (parent != null && (parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(this);
            }
            if (visibilityHelper != null) {
                visibilityHelper = null;
            }
            // Swapping in the no-op sink instead of null keeps onLayout and any remaining holders
            // from reaching the old bridge.
            jsHandler = EMPTY_HANDLER;
            removeAllViews();
            super.destroy();
            destroyed = true;
        } catch (Throwable t) {
            Logger2.logException(decrypt_string.decrypt(new int[]{2231, 224, 210, 213, 225, 222, 210, 192, 151, 211, 210, 196, 195, 197, 216, 206, 151, 242, 207, 212, 210, 199, 195, 222, 216, 217}), t);
        }
    }

    public void enableScrollHelper(boolean enable) {
        this.scrollHelperEnabled = enable;
        if (this.scrollHelperEnabled) {
            // Every call with true builds a new NavigationBar tied to this view. A call with false
            // keeps any existing bar but disables its use, because every later use also checks
            // scrollHelperEnabled.
            this.scrollHelper = new NavigationBar(getContext(), this);
            // All four callbacks only write log lines; they do not change the view.
            this.scrollHelper.setListener(new NavigationBar.Listener() {
                @Override
                public void onForward() {
                    Logger2.logMessage(decrypt_string.decrypt(new int[]{19503, 104, 107, 123, 120, 74, 77, 121, 70, 74, 88}), decrypt_string.decrypt(new int[]{29762, 45, 44, 12, 39, 58, 54, 1, 46, 43, 33, 41}));
                }

                @Override
                public void onBack() {
                    Logger2.logMessage(decrypt_string.decrypt(new int[]{26648, 95, 92, 76, 79, 125, 122, 78, 113, 125, 111}), decrypt_string.decrypt(new int[]{27764, 27, 26, 36, 6, 17, 55, 24, 29, 23, 31}));
                }

                @Override
                public void onShow() {
                    Logger2.logMessage(decrypt_string.decrypt(new int[]{53175, 240, 243, 227, 224, 210, 213, 225, 222, 210, 192}), decrypt_string.decrypt(new int[]{61237, 90, 91, 102, 93, 90, 66}));
                }

                @Override
                public void onDismiss() {
                    Logger2.logMessage(decrypt_string.decrypt(new int[]{15287, 240, 243, 227, 224, 210, 213, 225, 222, 210, 192}), decrypt_string.decrypt(new int[]{35197, 18, 19, 57, 20, 14, 16, 20, 14, 14}));
                }
            });
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /** Set while the view idles in the WebViewPool. */
    public void setPooled(boolean pooled) {
        paused = pooled;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void resetClients() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && detail != null) {
                    // On API 26 and above, when WebView supplies the crash detail, the view is
                    // dropped from the pool and stat 9130001 is reported. Returning true tells
                    // WebView the app handled the lost renderer, so the process is not killed.
                    WebViewPool.getInstance().clearPool(view);
                    StatReporter.report(9130001, null, 1);
                    return true;
                } else {
                    return super.onRenderProcessGone(view, detail);
                }
            }
        });
        // Passing null passes the check in setWebChromeClient below, so the chrome client is
        // always cleared.
        setWebChromeClient(null);
        jsHandler = EMPTY_HANDLER;
        visibilityHelper = null;
    }

    @Override
    public void loadUrl(String url) {
        try {
            // Exceptions from loading are logged and swallowed. Callers such as destroy and the
            // pre-19 evaluateJs path therefore never see them.
            super.loadUrl(url);
        } catch (Throwable tr) {
            Logger2.logException(decrypt_string.decrypt(new int[]{8093, 202, 248, 255, 203, 244, 248, 234, 189, 241, 242, 252, 249, 200, 239, 241, 189, 216, 229, 254, 248, 237, 233, 244, 242, 243}), tr);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        Logger2.logArgs(decrypt_string.decrypt(new int[]{59730, 29, 60, 5, 55, 48, 4, 59, 55, 37, 19, 38, 38, 51, 49, 58, 55, 54, 6, 61, 5, 59, 60, 54, 61, 37}), new Object[0]);
        super.onAttachedToWindow();
        if (apkTask != null) {
            this.registerApk();
        }
        if (scrollHelperEnabled && scrollHelper != null) {
            // The bar is added only when it has no parent yet, because adding a view that already
            // has a parent throws. It is also added only when this view sits directly in a
            // FrameLayout.
            if (scrollHelper.getParent() == null) {
                ViewGroup parent = (ViewGroup) this.getParent();
                if ((parent instanceof FrameLayout)) {
                    parent.addView(this.scrollHelper);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger2.logArgs(decrypt_string.decrypt(new int[]{15737, 54, 23, 46, 28, 27, 47, 16, 28, 14, 61, 28, 13, 24, 26, 17, 28, 29, 63, 11, 22, 20, 46, 16, 23, 29, 22, 14}), new Object[0]);
        super.onDetachedFromWindow();
        if (apkTask != null) {
            unregisterApk();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // bridgeReady is never reset in this class, so DEFAULT_CONFIG is sent at most once per
        // view, on the first layout where a sink is set.
        if (!bridgeReady && jsHandler != null) {
            bridgeReady = true;
            jsHandler.sendCallback(DEFAULT_CONFIG);
        }
        if (layoutListener != null) {
            layoutListener.onLayout();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (!verticalScroll) {
            // The horizontal offset is kept while the vertical offset is forced back to 0. The
            // super call is skipped in this case.
            scrollTo(l, 0);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);

            if (scrollHelperEnabled && scrollHelper != null) {
                // A growing offset (for example oldt 120 to t 180) means the content moved up and
                // hides the bar. An equal or smaller offset, including a purely horizontal scroll,
                // shows it.
                if (t > oldt) {
                    // 向上
                    scrollHelper.dismiss();
                } else {
                    // 向下
                    scrollHelper.show();
                }
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibilityHelper != null) {
            // The raw visibility value (VISIBLE, INVISIBLE or GONE) is passed on for the reporter
            // to track.
            visibilityHelper.setState(visibility);
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        boolean enable = true;
        // Null and ChromeClient instances are always accepted. Any other client is reported as
        // stat 9130004 along with its toString value, then rejected unless the config value named
        // configName is 0; its default of 1 means rejection when the value is unset.
        if (client != null && !(client instanceof ChromeClient)) {
            enable = false;
            ReportParams params = new ReportParams();
            params.put(decrypt_string.decrypt(new int[]{33599, 82, 76, 88}), client.toString());
            StatReporter.report(9130004, null, 0, params);
            String configName = decrypt_string.decrypt(new int[]{40559, 6, 28, 24, 12, 12});
            int configValue = PluginManager.getInstance().getStatistics().getInt(configName, 1);
            if (configValue == 0) {
                enable = true;
            }
        }
        if (enable) {
            super.setWebChromeClient(client);
        }
    }
}
