package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/**
 * An invisible child of an ad's view that tells when that view is really on screen: once the
 * checking is on and the ad view is shown (attached, it and all its parents visible), the
 * callback hears onShow(adView), once; until then it looks again every 100 ms. It also passes on the
 * window focus (onFocusChanged), its attaching (onAttached) and detaching (onDetached).
 */
public class EmptyView extends View {
    private static final long CHECK_INTERVAL_MS = 100;

    /** onShow: the ad view was shown; onFocusChanged: window focus; onDetached: detached; onAttached: attached. */
    public interface Callback {
        void onShow(View view);

        void onFocusChanged(boolean hasFocus);

        void onDetached();

        void onAttached();
    }

    private final View adView;
    private final int interactionType;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInfo materialMeta;
    private int adType;
    private Callback callback;
    private boolean needCheckingShow;
    private boolean shown;
    private boolean attached;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkShow();
        }
    };

    public EmptyView(Context context, View adView, int interactionType) {
        super(context);
        this.adView = adView;
        this.interactionType = interactionType;
        setLayoutParams(new android.view.ViewGroup.LayoutParams(0, 0));
    }

    public void setMaterialMeta(AdInfo materialMeta) {
        this.materialMeta = materialMeta;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Starts (or stops) watching for the show; the show is told once. */
    public void setNeedCheckingShow(boolean needCheckingShow) {
        this.needCheckingShow = needCheckingShow;
        handler.removeCallbacks(check);
        if (needCheckingShow && attached) {
            handler.post(check);
        }
    }

    private void checkShow() {
        if (!needCheckingShow || shown || !attached) {
            return;
        }
        View target = adView != null ? adView : this;
        if (target.isShown()) {
            shown = true;
            if (callback != null) {
                callback.onShow(target);
            }
        } else {
            handler.postDelayed(check, CHECK_INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (callback != null) {
            callback.onAttached();
        }
        if (needCheckingShow) {
            handler.post(check);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        handler.removeCallbacks(check);
        if (callback != null) {
            callback.onDetached();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (callback != null) {
            callback.onFocusChanged(hasWindowFocus);
        }
    }
}
