package com.bytedance.sdk.openadsdk.core.component.splash.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.splash.data.loader.LoadCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRenderData;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRenderResult;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInteractionListener;
import com.bytedance.sdk.openadsdk.core.settings2.SlideConfig;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.model.ad.material.AdMaterial;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A splash shown in its own view (the splash layout): the ad, its render state and its listeners.
 * The subclass renders the ad into the layout once loadSplash has the data; the owner hears the
 * splash's clicks and its end through the display listener.
 */
public abstract class SplashAdController implements AdMaterial {
    /** The splash ended: after a click on the ad. */
    public static final int EVENT_CLICK_END = 3;
    /** The splash ended: its video finished. */
    public static final int EVENT_VIDEO_FINISH = 4;

    /** Hears the splash's own events: the splash readied for clicks, its countdown and skip. */
    public interface SplashAdListener {
        /** The splash is on screen: its show's extras are taken and its click handlers bound. */
        void onAdClick();

        void onCountdownPaused();

        void onCountdownEnd();

        void onSkipClicked();
    }

    /** The owner of the splash: a click on it, and how it ended (EVENT_*). */
    public interface DisplayListener {
        void onDisplayClick(SplashAdController controller);

        void onDisplayEvent(SplashAdController controller, int event);
    }

    protected AdInfo material;
    protected DisplayListener displayListener;
    protected SplashAdListener eventListener;
    protected int splashType;
    protected boolean hasVideo;
    protected boolean paused;
    protected boolean renderable;
    protected boolean skipClicked;
    protected long showTime;
    protected final SplashAdInfo loadResult = new SplashAdInfo();
    protected final AdInteractionListener renderTouch = new AdInteractionListener();
    protected NativeVideoController videoController;
    protected SplashLayout splashView;
    protected Interactor interactor;
    protected View.OnTouchListener slideTouchListener;
    protected final AtomicBoolean hasCache = new AtomicBoolean(false);
    protected final AtomicBoolean splashShown = new AtomicBoolean(false);
    protected final AtomicBoolean skipDone = new AtomicBoolean(false);
    protected final Map<String, Object> reportExtras = new HashMap<>();
    protected final Map<String, Object> extras = new HashMap<>();
    private boolean showReported;

    public void setDisplayListener(DisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    public void setAdListener(SplashAdListener listener) {
        this.eventListener = listener;
    }

    /**
     * Takes the ad to render from data and makes the splash layout; without an ad the callback
     * hears a failure (type 3).
     */
    public void loadSplash(SplashRenderData data, LoadCallback<SplashRenderResult, SplashAdInfo> callback) {
        material = data == null ? null : data.getAdInfo();
        if (material == null) {
            loadResult.setType(3);
            if (callback != null) {
                callback.onFailure(loadResult);
            }
            return;
        }
        hasVideo = AdInfo.isVideoAd(material);
        splashView = new SplashLayout(AppContext.getContext());
        interactor = new Interactor(splashView);
        onDataLoaded(data, callback);
    }

    /** Renders the ad into the splash layout; the callback hears the result. */
    public abstract void onDataLoaded(SplashRenderData data, LoadCallback<SplashRenderResult, SplashAdInfo> callback);

    /** The owner's container for the splash: the layout goes into it (once rendered). */
    public abstract void onAttachContainer(ViewGroup container);

    /** The view that skips the splash. */
    public abstract View getSkipView();

    /** With the ad's swipe-up setting (style 5), a swipe up the splash counts as a click on the ad. */
    protected void setupSlideUp() {
        SlideConfig slide = material == null ? null : material.getSlideConfig();
        if (slide == null || slide.getStyle() != 5 || splashView == null) {
            return;
        }
        final float minDistance = slide.getMinDistance() * splashView.getResources().getDisplayMetrics().density;
        slideTouchListener = new View.OnTouchListener() {
            private float downY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        && downY - event.getY() > minDistance && splashView.content.getChildAt(0) instanceof NativeExpressView) {
                    // As a tap on the ad (type 1): its click runs, as the native splash's swipe does.
                    ((NativeExpressView) splashView.content.getChildAt(0)).handleClick(view, 1, null);
                }
                return true;
            }
        };
        splashView.setOnTouchListener(slideTouchListener);
    }

    /** A click took the user to the ad: the splash ends. */
    protected void onSplashDelayEnd() {
        if (displayListener != null) {
            displayListener.onDisplayEvent(this, EVENT_CLICK_END);
        }
    }

    /** Reports the show (with its extras) once. */
    protected void reportShow() {
        if (showReported || material == null) {
            return;
        }
        showReported = true;
        AdEventReporter.reportShowEvent(material, "splash_ad", reportExtras);
    }

    /** Takes the splash layout off the screen and lets the video go. */
    protected void clearCurrentAd() {
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        if (videoController != null) {
            videoController.release();
            videoController = null;
        }
    }

    /** The splash goes away (its page paused for good). */
    public void onPause() {
        paused = true;
    }

    /** A tap on the skip view: the listener hears the skip. */
    public static class Interactor {
        private final SplashLayout layout;

        Interactor(SplashLayout layout) {
            this.layout = layout;
        }

        public void bindListener(final SplashAdListener listener) {
            layout.skipView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSkipClicked();
                }
            });
        }
    }

    /**
     * The splash's layout: the rendered ad, the compliance bar over its bottom, the skip view and
     * the layer for an interactive creative. It marks the show time when it goes on screen.
     */
    public class SplashLayout extends FrameLayout {
        private final FrameLayout content;
        private final TextView complianceBar;
        private final TextView skipView;
        private final FrameLayout easyPlayableLayout;

        SplashLayout(Context context) {
            super(context);
            content = new FrameLayout(context);
            content.setVisibility(INVISIBLE);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            easyPlayableLayout = new FrameLayout(context);
            addView(easyPlayableLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            complianceBar = new TextView(context);
            complianceBar.setTextColor(Color.WHITE);
            complianceBar.setText(material == null ? null : material.getSource());
            addView(complianceBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.START));
            skipView = new TextView(context);
            skipView.setTextColor(Color.WHITE);
            addView(skipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
        }

        public void showContent() {
            content.setVisibility(VISIBLE);
        }

        public void setComplianceBarVisibility(int visibility) {
            complianceBar.setVisibility(visibility);
        }

        /** Puts the rendered ad into the layout and shows it. */
        public void setExpressView(NativeExpressView expressView) {
            if (expressView.getParent() instanceof ViewGroup) {
                ((ViewGroup) expressView.getParent()).removeView(expressView);
            }
            content.removeAllViews();
            content.addView(expressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            showContent();
        }

        public ViewGroup getEasyPlayableLayout() {
            return easyPlayableLayout;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (showTime == 0) {
                showTime = System.currentTimeMillis();
                renderable = true;
            }
        }
    }
}
