/*
 * Loads an ad template page into a pooled or newly built SSWebView and reports the outcome to a
 * RenderCallback. The constructor gets the view from WebViewPool, or builds one when the pool has
 * none. render() checks the view, the url and the template JSON, binds this object as the view's
 * listener, then either evaluates a script in the pooled page or loads the url. The page answers
 * through onRenderInfo, which moves to the main thread and then sizes and shows the view or
 * reports failure. release() runs once, either returning the view to the pool or destroying it,
 * and a destroyed host activity (recorded by recordActivity) triggers it.
 */
package com.bytedance.sdk.component.adexpress.webview;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.AdExpressContext;
import com.bytedance.sdk.component.adexpress.TemplateListener;
import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.adexpress.image.DisplayUtils;
import com.bytedance.sdk.component.adexpress.cache.TemplateCacheFacade;
import com.bytedance.sdk.component.adexpress.model.KeyValueItem;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusListener;
import com.bytedance.sdk.component.adexpress.timeout.AdInfo;
import com.bytedance.sdk.component.adexpress.timeout.RenderCallback;
import com.bytedance.sdk.component.adexpress.timeout.RenderInfo;
import com.bytedance.sdk.component.adexpress.timeout.TemplateRenderer;
import com.bytedance.sdk.component.adexpress.timeout.TouchListener;
import com.bytedance.sdk.component.adexpress.timeout.WebViewReleasable;
import com.bytedance.sdk.component.utils.ActivityLauncher;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.WebViewUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Subclasses must supply setVisibility and onRelease, and may override getTemplateType and the
 * empty hooks onPreRender, onShown and onRenderStateChanged.
 */
public abstract class BaseAdWebView implements TemplateRenderer<View>, WebViewReleasable, ThemeStatusListener, TemplateListener {
    protected SSWebView webView;
    protected JSONObject templateJson;
    private TouchListener touchListener;
    /**
     * True only when WebViewPool supplied the view; render() then evaluates a script instead of
     * loading the url, and the render tracker records it as a reused view.
     */
    private boolean hasWebView = false;
    /**
     * Copied from the last RenderInfo's success flag; release() uses it to choose between
     * recycling and destroying the view, and applyRenderInfo uses it to choose the outcome.
     */
    protected boolean reusable;
    /**
     * Volatile because render() stores it and onRenderInfo may read it from a thread other than
     * the main thread.
     */
    private volatile RenderCallback callback;
    private String url;
    protected int visibility = View.GONE;
    /**
     * Guards release() so its teardown runs at most once.
     */
    protected AtomicBoolean destroyed = new AtomicBoolean(false);
    private boolean paused;
    private Context context;
    protected KeyValueItem webViewSettings;
    private String templateId;

    /**
     * Registers with the theme receiver before any view exists. Outside app-context mode, when the
     * pool returns null and AdExpressContext has no context either, webView stays null and
     * render() later fails with code 102.
     */
    public BaseAdWebView(Context context, AdInfo adInfo, ThemeStatusBroadcastReceiver themeStatusBroadcastReceiver) {
        this.context = context;
        // Must be assigned before obtainWebView runs, because that method reads adInfo and
        // templateId.
        this.adInfo = adInfo;
        templateId = adInfo.getTemplateId();
        themeStatusBroadcastReceiver.register(this);
        if (AdExpressContext.useAppContextWebView()) {
            initWebView();
        } else {
            webView = obtainWebView();
            String tag = decrypt_string.decrypt(new int[]{23279, 184, 138, 141, 185, 134, 138, 152, 189, 138, 129, 139, 138, 157});
            if (webView == null) {
                Log.d(tag, decrypt_string.decrypt(new int[]{7962, 115, 116, 115, 110, 77, 127, 120, 76, 115, 127, 109, 32, 58, 121, 104, 127, 123, 110, 127, 58, 77, 127, 120, 76, 115, 127, 109}));
                if (AdExpressContext.getContext() != null) {
                    webView = new SSWebView(AdExpressContext.getContext());
                }
            } else {
                hasWebView = true;
                Log.d(tag, decrypt_string.decrypt(new int[]{5829, 172, 171, 172, 177, 146, 160, 167, 147, 172, 160, 178, 255, 229, 183, 160, 176, 182, 160, 229, 146, 160, 167, 147, 172, 160, 178}));
            }
        }
    }

    /**
     * Falls back to the global context when none was given. A new view is built on the application
     * context inside a MutableContextWrapper, whose base context can be swapped later. If both
     * contexts are null, webView stays null.
     */
    private void initWebView() {
        if (context == null && AdExpressContext.getContext() != null) {
            context = AdExpressContext.getContext();
        }

        if (context != null) {
            webView = obtainWebView();
            String tag = decrypt_string.decrypt(new int[]{54443, 252, 206, 201, 253, 194, 206, 220, 249, 206, 197, 207, 206, 217});
            if (webView == null) {
                Log.d(tag, decrypt_string.decrypt(new int[]{45219, 202, 205, 202, 215, 244, 198, 193, 245, 202, 198, 212, 153, 131, 192, 209, 198, 194, 215, 198, 131, 244, 198, 193, 245, 202, 198, 212, 131, 193, 218, 131, 194, 192, 215}));
                webView = new SSWebView(new MutableContextWrapper(context.getApplicationContext()));
            } else {
                hasWebView = true;
                Log.d(tag, decrypt_string.decrypt(new int[]{42354, 27, 28, 27, 6, 37, 23, 16, 36, 27, 23, 5, 72, 82, 0, 23, 7, 1, 23, 82, 37, 23, 16, 36, 27, 23, 5}));
            }
        }
    }

    /**
     * The reuse flag picks the recycled pool or the preloaded pool, both keyed by templateId;
     * either may return null, which the callers handle.
     */
    private SSWebView obtainWebView() {
        if (adInfo.isWebViewReuseEnabled()) {
            return WebViewPool.getInstance().obtainRecycledView(context, templateId);
        } else {
            return WebViewPool.getInstance().obtainPreloadedView(context, templateId);
        }
    }

    /**
     * Mirrors obtainWebView: a view taken from the recycled pool goes back there, otherwise it is
     * handed to the pool's release path.
     */
    private void recycleWebView() {
        if (adInfo.isWebViewReuseEnabled()) {
            WebViewPool.getInstance().recycleView(webView);
        } else {
            WebViewPool.getInstance().releaseView(webView);
        }
    }

    @Override
    public View getView() {
        return getSSWebView();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public SSWebView getWebView2() {
        return webView;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Failure codes: 102 for a missing view, a missing url or a script error, and 103 for an
     * invalid template. With reuse on, only type 9 templates have their JSON checked, using the
     * full-screen rule. With reuse off, every template is checked, by the alternate rule when
     * renderFlag is set.
     */
    @Override
    public void render(RenderCallback callback) {
        boolean isEmpty;
        // Stored before any check so that early failures and the later onRenderInfo reach the same
        // callback.
        this.callback = callback;
        isEmpty = getWebView2() == null;
        if (AdExpressContext.useAppContextWebView()) {
            // In app-context mode the wrapper must also hold an inner WebView, because the script
            // path calls into it directly.
            isEmpty = isEmpty || getWebView2().getWebView() == null;
        }
        if (isEmpty) {
            this.callback.onRenderFail(102, decrypt_string.decrypt(new int[]{32287, 76, 76, 72, 122, 125, 105, 118, 122, 104, 63, 113, 106, 115, 115, 63, 118, 108, 63}) + (getWebView2() == null) + decrypt_string.decrypt(new int[]{48185, 25, 86, 75, 25, 110, 92, 91, 79, 80, 92, 78, 25, 80, 74, 25, 87, 76, 85, 85}));
            return;
        }
        if (TextUtils.isEmpty(url)) {
            this.callback.onRenderFail(102, decrypt_string.decrypt(new int[]{64671, 234, 237, 243, 191, 246, 236, 191, 250, 242, 239, 235, 230}));
            return;
        }

        if (adInfo.isWebViewReuseEnabled()) {
            if (getTemplateType() == 9) {
                isEmpty = !TemplateCacheFacade.isValidFullScreenTemplate(templateJson);
                if (isEmpty) {
                    this.callback.onRenderFail(103, decrypt_string.decrypt(new int[]{25285, 161, 164, 177, 164, 229, 171, 176, 169, 169, 229, 172, 182, 229}) + (templateJson == null));
                    return;
                }
            }
        } else {
            if (renderFlag) {
                if (!TemplateCacheFacade.isValidAlternateTemplate(templateJson)) {
                    this.callback.onRenderFail(103, decrypt_string.decrypt(new int[]{25305, 186, 177, 182, 176, 186, 188, 249, 184, 189, 249, 189, 184, 173, 184, 249, 183, 172, 181, 181, 249, 176, 170, 249}) + (templateJson == null));
                    return;
                }
            } else {
                isEmpty = !TemplateCacheFacade.isValidTemplate(templateJson);
                if (isEmpty) {
                    this.callback.onRenderFail(103, decrypt_string.decrypt(new int[]{25285, 161, 164, 177, 164, 229, 171, 176, 169, 169, 229, 172, 182, 229}) + (templateJson == null));
                    return;
                }
            }

        }
        // The page reports its render result through the view's listener holder, bound to this
        // ad until the view is pooled again.
        WebViewPool.getInstance().bindWebViewListener(webView, this);
        adInfo.getRenderTracker().setWebViewReused(hasWebView);
        // A pooled view does not load the url again; the script is evaluated in the page it
        // already holds.
        if (hasWebView) {
            String jsCode = decrypt_string.decrypt(new int[]{34780, 182, 189, 170, 189, 175, 191, 174, 181, 172, 168,
                    230, 171, 181, 178, 184, 179, 171, 242, 143, 152, 151, 131,
                    142, 153, 143, 153, 136, 131, 142, 153, 146, 152, 153, 142,
                    244, 245, 231, 171, 181, 178, 184, 179, 171, 242, 143, 152,
                    151, 131, 136, 142, 149, 155, 155, 153, 142, 131, 142, 153,
                    146, 152, 153, 142, 244, 245, 231});
            try {
                // prepareLoad runs before markLoadStart so the tracked load time covers only the
                // script or url load.
                webView.prepareLoad();
                adInfo.getRenderTracker().markLoadStart();
                WebViewUtils.evaluateJs(webView.getWebView(), jsCode);
            } catch (Exception e) {
                LogUtils.log(decrypt_string.decrypt(new int[]{1089, 22, 36, 35, 23, 40, 36, 54, 19, 36, 47, 37, 36, 51}), decrypt_string.decrypt(new int[]{32569, 75, 92, 76, 74, 92, 25, 78, 92, 91, 79, 80, 92, 78, 25, 85, 86, 88, 93, 25, 95, 88, 80, 85, 25}));
                WebViewPool.getInstance().destroyView(webView);
                this.callback.onRenderFail(102, decrypt_string.decrypt(new int[]{50326, 250, 249, 247, 242, 182, 243, 238, 245, 243, 230, 226, 255, 249, 248, 182, 255, 229, 182}) + e.getMessage());
            }
        } else {
            // This local shadows the field but refers to the same view.
            SSWebView webView = getWebView2();

            webView.prepareLoad();
            adInfo.getRenderTracker().markLoadStart();
            webView.loadUrl(url);
        }
    }

    public SSWebView getSSWebView() {
        return getWebView2();
    }

    /**
     * onRelease runs even when there is no view. The view is detached from its parent before
     * pooling so that the next owner can add it elsewhere. `reusable` reflects the last render
     * result, so a failed or never-rendered view is destroyed.
     */
    public void release() {
        if (destroyed.get()) {
            return;
        }

        destroyed.set(true);
        onRelease();

        if (webView == null) {
            return;
        }
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }

        if (reusable) {
            // 回收WebView
            recycleWebView();
        } else {
            WebViewPool.getInstance().destroyView(webView);
        }

    }

    /**
     * 恢复WebView的定时器
     */
    public void resumeWebView() {
        // WebView.resumeTimers resumes JavaScript timers for every WebView in the process, not
        // just this one; any exception is ignored.
        if (getWebView2() == null) {
            return;
        }
        try {
            getWebView2().getWebView().resumeTimers();
        } catch (Exception ex) {
            //Not handling
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * A null info fails with 105. Sizes arrive in dp. Only template type 0 requires a positive
     * size: width 320 and height 0 fails with 105, while other types accept a zero size.
     */
    @Override
    public void onRenderInfo(final RenderInfo info) {
        if (info == null) {
            if (callback != null) {
                callback.onRenderFail(105, decrypt_string.decrypt(new int[]{12526, 156, 139, 128, 138, 139, 156, 188, 139, 157, 155, 130, 154, 206, 135, 157, 206, 128, 155, 130, 130}));
            }
            return;
        }

        final boolean reusable = info.isSuccess();
        //单位为dp
        final float width = (float) info.getWidth();
        final float height = (float) info.getHeight();
        if (getTemplateType() == 0 && (width <= 0 || height <= 0)) {
            if (callback != null) {
                callback.onRenderFail(105, decrypt_string.decrypt(new int[]{37862, 145, 143, 130, 146, 142, 198, 143, 149, 198}) + width + decrypt_string.decrypt(new int[]{26861, 133, 136, 132, 138, 133, 153, 205, 132, 158, 205}) + height);
            }
            return;
        }
        // Set before the thread hop because applyRenderInfo reads the field, not the local.
        this.reusable = reusable;
        // View and layout calls must happen on the main thread, so work from any other thread is
        // posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyRenderInfo(info, width, height);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    applyRenderInfo(info, width, height);
                }
            });
        }
    }

    /**
     * Three outcomes. Success while not paused sizes and shows the view, then reports success.
     * Failure destroys the view at once and reports the info's code and message. Success while
     * paused reports an error but keeps the view, so a later release() can recycle it.
     */
    private void applyRenderInfo(RenderInfo info, float width, float height) {
        onRenderStateChanged(reusable, info.getCode());
        if (reusable && !paused) {
            setSize(width, height);
            setVisibility(visibility);

            if (callback != null) {
                callback.onRenderSuccess(getWebView2(), info);
            }
        } else if (!reusable){
            // 不可复用 直接销毁
            WebViewPool.getInstance().destroyView(webView);
            notifyError(info.getCode(), info.getMessage());
        } else {
            // 可复用
            notifyError(info.getCode(), info.getMessage());
        }
    }

    @Override
    public void onViewClick(View view, int viewType, ClickInfo clickInfo) {
        if (touchListener != null) touchListener.onViewClick(view, viewType, clickInfo);
    }

    @Override
    public void onViewEvent(View v,int viewType,ClickInfo clickInfo,int event){
        if (touchListener != null) touchListener.onViewEvent(v, viewType, clickInfo,event);
    }


    protected void onPreRender() {
    }

    protected void onShown() {
    }

    /**
     * Marks render end. Full-screen type 9 in app-context mode fills its parent; otherwise dp is
     * converted to pixels and truncated by the int cast, so 640.9 becomes 640. Existing layout
     * params must be FrameLayout.LayoutParams for the cast to succeed.
     */
    private void setSize(float width, float height) {
        adInfo.getRenderTracker().markRenderEnd();
        if (AdExpressContext.useAppContextWebView() && getTemplateType() == 9) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getWebView2().getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            //全屏模板
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWebView2().setLayoutParams(params);
        } else {
            int w = (int) DisplayUtils.dpToPx(context, width);
            int h = (int) DisplayUtils.dpToPx(context, height);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getWebView2().getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(w, h);
            }
            params.width = w;
            params.height = h;
            getWebView2().setLayoutParams(params);
        }
    }

    private void notifyError(int code, String message) {
        if (callback != null) {
            callback.onRenderFail(code, message);
        }
    }

    /**
     * Zero means no activity was recorded, so onActivityDestroyed ignores every activity.
     */
    private int activityHash;

    private int getActivityHash(Activity activity) {
        return activity.hashCode();
    }

    /**
     * Runs the onPreRender hook, then remembers the hash of the activity hosting the view, if one
     * is found.
     */
    public void recordActivity() {
        onPreRender();

        Activity activity = ActivityLauncher.getActivity(webView);
        if (activity != null) {
            activityHash = getActivityHash(activity);
        }
    }

    protected void onRenderStateChanged(boolean reused, int renderType) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the destroyed activity whose hash matches the recorded one triggers release, then
        // the onShown hook.
        if (activityHash != 0 && activity != null && activity.hashCode() == activityHash) {
            LogUtils.log(decrypt_string.decrypt(new int[]{29091, 244, 198, 193, 245, 202, 198, 212, 241, 198, 205, 199, 198, 209}), decrypt_string.decrypt(new int[]{21021, 111, 120, 113, 120, 124, 110, 120, 61, 123, 111, 114, 112, 61, 124, 126, 105, 116, 107, 116, 105, 100, 61, 114, 115, 89, 120, 110, 105, 111, 114, 100}));
            release();
            onShown();
        }
    }

    /**
     * Subclasses override this; 0 requires a positive size in onRenderInfo, and 9 gets the
     * full-screen template check and the match-parent sizing.
     */
    @Override
    public int getTemplateType() {
        return 0;
    }


    public AdInfo getAdInfo() {
        return adInfo;
    }

    private AdInfo adInfo;

    /**
     * Called on the main thread after a successful render, with the `visibility` field, which
     * defaults to GONE.
     */
    public abstract void setVisibility(int visibility);

    /**
     * Called once, from the first release(), before the view is detached.
     */
    public abstract void onRelease();

    /**
     * In render(), when reuse is off, selects the alternate template check instead of the standard
     * one.
     */
    private boolean renderFlag = false;

}
