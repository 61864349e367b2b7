/*
 * Builds a vertical slide-up landing view. A header (ConfigHolder) shows the ad media, a web page
 * loads the ad's landing URL, and a thin footer progress bar sits on the header. The component
 * creates the header and footer, routes attributes and events to them and to its SlideContainer.
 * The container tracks drags, snaps the web view between expanded, half and collapsed positions,
 * and shows a floating window when it collapses. Video start and progress events, received through
 * per-instance callbacks, drive an optional countdown that collapses the page and reports to the
 * page listener when it runs out.
 */
package com.qq.e.comm.plugin.download;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdDataProvider;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.JsonWrapper;
import com.qq.e.comm.plugin.adview.video.VideoCallback;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.cache5.PageViewBuilder;
import com.qq.e.comm.plugin.cache5.PageViewClient;
import com.qq.e.comm.plugin.cache6.ConfigCache;
import com.qq.e.comm.plugin.fs.util.VideoDurationUtil;
import com.qq.e.comm.plugin.image.ImageManager;
import com.qq.e.comm.plugin.instancecache.AdEventProvider;
import com.qq.e.comm.plugin.instancecache.AdEventQueue;
import com.qq.e.comm.plugin.instancecache.ComponentCache;
import com.qq.e.comm.plugin.instancecache.EventCallback;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ActionData;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.expr.JsonSource;
import com.qq.e.dl.expr.StyleParser;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.ViewChildHost;
import com.qq.e.dl.layout.ViewComponent;
import com.qq.e.dl.gesture.ActionItem;
import com.qq.e.dl.layout.style.BackgroundStyle;
import com.qq.e.dl.runtime.ScreenUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Component whose view is a SlideContainer holding the header view, the footer progress view and
 * an internally built web page; the header and footer parts are kept so attributes and corner
 * changes can reach them later.
 */
public class SlideLandingComponent extends ViewComponent<SlideLandingComponent.SlideContainer> {
    private ConfigHolder headerPart;
    private ProgressBinder footerPart;

    /**
     * Slide settings parsed from one JSON attribute; each value is a JsonSource read lazily
     * through asInt or asFloat when layout, snapping or the countdown needs it.
     */
    private static class SlideConfig {
        public JsonSource expandRatio;
        public JsonSource snapThreshold;
        public JsonSource headerHeight;
        public JsonSource animationMode;
        public JsonSource overlayMode;
        public JsonSource floatWidth;
        public JsonSource floatMarginLeft;
        public JsonSource floatMarginTop;
        public JsonSource floatMarginRight;
        public JsonSource floatMarginBottom;
        public JsonSource autoCloseSeconds;

        /**
         * Overlay mode is the value 1. It changes how far the web view travels on collapse and
         * restore, and whether the web view is shortened by the bottom offset.
         */
        public boolean isOverlay() {
            return this.overlayMode.asInt() == 1;
        }
    }

    public static class Factory implements Component.ComponentCreator {
        @Override
        public Component create(RenderContext renderContext) {
            return new SlideLandingComponent(renderContext);
        }
    }

    /**
     * Private so instances come only through Factory.create.
     */
    private SlideLandingComponent(RenderContext renderContext) {
        super(renderContext);
    }

    @Override
    protected SlideContainer createView(RenderContext renderContext) {
        ConfigHolder.Factory headerFactory = new ConfigHolder.Factory();
        this.headerPart = (ConfigHolder) headerFactory.create(renderContext);
        this.headerPart.initialize();
        this.headerPart.dispatchEvent(decrypt_string.decrypt(new int[]{53866, 3, 4, 3, 30, 60, 3, 14, 15, 5}), (JSONObject) null);
        ProgressBinder.ProgressBinderFactory progressBinderFactory = new ProgressBinder.ProgressBinderFactory();
        this.footerPart = (ProgressBinder) progressBinderFactory.create(renderContext);
        this.footerPart.initialize();
        return new SlideContainer(renderContext.getContext(), this.footerPart.getView(), this.headerPart.getView());
    }

    @Override
    protected void onInit() {
        // The header is initialized before the base init. When the background style needs drawing,
        // setWillNotDraw(false) is required because a FrameLayout skips its own onDraw by default.
        // attachViews runs last so the child views are added once the container exists.
        this.headerPart.onInit();
        super.onInit();
        BackgroundStyle style = this.backgroundStyle;
        if (style != null && style.needsDraw() && getView() != null) {
            getView().setWillNotDraw(false);
        }
        this.view.attachViews();
    }

    @Override
    protected boolean applyAttribute(String name, ActionData actionData) {
        // Each branch compares the name's hash first and then confirms with equals, so a name with
        // a colliding hash still has to match the exact string.
        int hashCode = name.hashCode();
        if (hashCode == -1001078227 && name.equals(decrypt_string.decrypt(new int[]{55317, 101, 103, 122, 114, 103, 112, 102, 102}))) {
            // Forwarded to the footer progress widget through the container.
            this.view.setProgress(actionData.asInt());
            return true;
        }
        if (hashCode == -1780721904 && name.equals(decrypt_string.decrypt(new int[]{22330, 88, 91, 72, 121, 85, 86, 85, 72}))) {
            this.footerPart.bindColorAction(actionData);
            return true;
        }
        if (hashCode == 1263797899 && name.equals(decrypt_string.decrypt(new int[]{55840, 66, 65, 82, 98, 71, 99, 79, 76, 79, 82}))) {
            this.view.applyBackground(actionData);
            return true;
        }
        if (hashCode == 1262235062 && name.equals(decrypt_string.decrypt(new int[]{48665, 124, 97, 109, 107, 120, 73, 120, 107, 120, 116, 106}))) {
            // Builds a fresh config on every call, so a repeated config attribute replaces all
            // previous values rather than merging with them.
            SlideConfig slideConfig = new SlideConfig();
            try {
                // optString returns an empty string for a missing key, so every field gets a
                // parsed JsonSource even when its key is absent. Only a malformed JSON body
                // throws, and then the container never receives a config and initLayout does
                // nothing.
                JSONObject jsonObject = new JSONObject(actionData.toString());
                slideConfig.expandRatio = ExpressionParser.parseConstant(jsonObject.optString(decrypt_string.decrypt(new int[]{17416, 126, 97, 108, 109, 103, 91, 96, 103, 127, 69, 97, 102, 91, 120, 105, 107, 109})));
                slideConfig.snapThreshold = ExpressionParser.parseConstant(jsonObject.optString(decrypt_string.decrypt(new int[]{753, 135, 152, 149, 148, 158, 176, 147, 130, 158, 131, 147, 163, 144, 133, 152, 158})));
                slideConfig.headerHeight = ExpressionParser.parseConstant(jsonObject.optString(decrypt_string.decrypt(new int[]{53267, 101, 118, 97, 103, 122, 112, 114, 127, 69, 122, 119, 118, 124, 91, 118, 122, 116, 123, 103})));
                slideConfig.animationMode = ExpressionParser.parseConstant(jsonObject.optString(decrypt_string.decrypt(new int[]{8372, 194, 221, 208, 209, 219, 249, 219, 194, 209, 224, 205, 196, 209})));
                slideConfig.overlayMode = ExpressionParser.parseConstant(jsonObject.optString(decrypt_string.decrypt(new int[]{11141, 243, 236, 225, 224, 234, 210, 236, 235, 225, 234, 242, 192, 235, 228, 231, 233, 224})));
                slideConfig.floatWidth = ExpressionParser.parseConstant(jsonObject.optString(decrypt_string.decrypt(new int[]{31594, 28, 3, 14, 15, 5, 61, 3, 4, 14, 5, 29, 61, 3, 14, 30, 2})));
                slideConfig.floatMarginLeft = ExpressionParser.parseConstant(jsonObject.optString(decrypt_string.decrypt(new int[]{56345, 111, 112, 125, 124, 118, 78, 112, 119, 125, 118, 110, 85, 124, 127, 109})));
                slideConfig.floatMarginTop = ExpressionParser.parseConstant(jsonObject.optString(decrypt_string.decrypt(new int[]{693, 195, 220, 209, 208, 218, 226, 220, 219, 209, 218, 194, 225, 218, 197})));
                slideConfig.floatMarginRight = ExpressionParser.parseConstant(jsonObject.optString(decrypt_string.decrypt(new int[]{31470, 152, 135, 138, 139, 129, 185, 135, 128, 138, 129, 153, 188, 135, 137, 134, 154})));
                slideConfig.floatMarginBottom = ExpressionParser.parseConstant(jsonObject.optString(decrypt_string.decrypt(new int[]{31604, 2, 29, 16, 17, 27, 35, 29, 26, 16, 27, 3, 54, 27, 0, 0, 27, 25})));
                // setConfig reads only snapThreshold, so assigning autoCloseSeconds after this
                // call still works. The container holds this same object and reads the field later
                // in checkAndFinish.
                this.view.setConfig(slideConfig);
                slideConfig.autoCloseSeconds = ExpressionParser.parseConstant(jsonObject.optString(decrypt_string.decrypt(new int[]{6191, 78, 90, 91, 64, 105, 124, 123, 70, 66, 74})));
            } catch (JSONException e) {
                // Malformed configuration is ignored; the attribute is still consumed.
            }
            return true;
        }
        // Ad data is bound to the container but the method does not return here. The same
        // attribute then also reaches the header part and, failing that, the base class.
        if (decrypt_string.decrypt(new int[]{26452, 53, 48, 25, 59, 48, 49, 56}).equals(name)) {
            this.view.bindAdData((AdRecord) actionData.asObject());
        }
        // Any other attribute goes to the header part first; the base class handles it only when
        // the header declines it.
        if (this.headerPart.applyAttribute(name, actionData)) {
            return true;
        }
        return super.applyAttribute(name, actionData);
    }

    @Override
    public void dispatchTouchEvent(Component.ViewEventListener eventListener) {
        // Touch dispatch only stores the listener. The container uses it later to emit close and
        // click-style action items for this component.
        this.view.pageListener = eventListener;
    }

    @Override
    public void dispatchEvent(String name, JSONObject params) {
        // The base handling runs first. The two names then map to closePage with silent true or
        // false; the flag decides whether a second close emits a listener event instead of
        // sliding.
        super.dispatchEvent(name, params);
        int hashCode = name.hashCode();
        if (hashCode == 1487219122 && name.equals(decrypt_string.decrypt(new int[]{21140, 247, 248, 251, 231, 241, 194, 253, 240, 241, 251, 213, 225, 224, 251}))) {
            this.view.closePage(true);
        } else if (hashCode == -2070199965 && name.equals(decrypt_string.decrypt(new int[]{8637, 222, 209, 210, 206, 216, 235, 212, 217, 216, 210}))) {
            this.view.closePage(false);
        }
    }

    /**
     * FrameLayout that owns the slide state. onMeasure lays it out once, touch handlers drag and
     * snap it, closePage and resetPosition collapse it, and the floating window's restore callback
     * expands it again. Movement goes through slideBy, which picks translating the header
     * (moveView) or resizing it (animateSlide).
     */
    public static class SlideContainer extends FrameLayout implements ViewChildHost<SlideLandingComponent>, AdEventProvider {
        /**
         * True only while a slide with a non-zero duration runs; both touch handlers swallow every
         * event during that time.
         */
        private boolean animating = false;
        private AdRecord adData;
        private int bottomOffset;
        private long countdownMillis;
        private boolean destroyed = false;
        private final ProgressBinder.ProgressWidget bottomView;
        /**
         * Set by closePage and never cleared here; once set, the floating window's restore and
         * touch interception are disabled.
         */
        private boolean closing = false;
        /**
         * Width and height match parent with horizontal centering; it serves as the header's
         * layout params, and its height is replaced in initLayout and animated by animateSlide.
         */
        private final FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(-1, -1, 1);
        /**
         * Once true, slideBy ignores every request until the floating window's restore clears it,
         * so a collapsed page cannot be dragged or snapped again.
         */
        private boolean pendingClose = false;
        private ValueAnimator heightAnimator;
        private int initialHeight;
        private boolean layoutDone = false;
        /**
         * Guards reportClose so the report is sent once; only the minimize callback clears it
         * before reporting again.
         */
        private boolean loadingFlag = false;
        private LandingPageCallback landingCallback;
        private final ImageView placeholder;
        private FloatWindowHelper slideHelper;
        private float slideRatio;
        private boolean showCountdown = false;
        private final AdEventQueue stateHolder = new AdEventQueue();
        private final ConfigHolder.ContentView topView;
        /**
         * Shared by the web view and the placeholder so both occupy the same area below the
         * header.
         */
        private final FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(-1, -1);
        /**
         * Y of the last down or move event; onTouchEvent overwrites it on each move so every drag
         * step uses the delta from the previous event.
         */
        private float touchStartY = -1.0f;
        private final PageView webViewHolder;
        private SlideConfig config;
        private Component.ViewEventListener pageListener;
        private final WebView webView;
        /**
         * bottomOffset minus initialHeight, negative whenever expandRatio is below 1; web view
         * translation runs from 0 down to this value when expanded upward.
         */
        private int scrollRange;
        private SlideLandingComponent owner;

        public SlideContainer(Context context, ProgressBinder.ProgressWidget bottom, ConfigHolder.ContentView top) {
            super(context);

            this.topView = top;
            this.bottomView = bottom;
            // The web page is built here rather than passed in; the placeholder image covers it
            // until the page finishes or five seconds pass.
            this.webViewHolder = new PageViewBuilder(getContext()).build();
            this.webView = (WebView) this.webViewHolder.getWebView();
            this.placeholder = new ImageView(getContext());
            this.placeholder.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageManager.getInstance().load(decrypt_string.decrypt(new int[]{36394, 66, 94, 94, 90, 89, 16, 5, 5, 91, 80, 89, 4, 77, 78, 94, 67, 71, 77, 4, 73, 69, 71, 5, 95, 68, 67, 69, 68, 5, 88, 79, 89, 5, 95, 68, 67, 69, 68, 117, 73, 78, 68, 5, 90, 75, 77, 79, 5, 94, 79, 71, 90, 117, 92, 24, 5, 93, 79, 72, 92, 67, 79, 93, 7, 73, 69, 92, 79, 88, 4, 90, 68, 77}), this.placeholder, null);
            this.webViewHolder.setPageClient(new PageViewClient() {
                @Override
                public void onPageFinished(String str) {
                    super.onPageFinished(str);
                    // The placeholder is hidden on the first finished page; later loads leave it
                    // gone.
                    if (SlideContainer.this.placeholder.getVisibility() == View.VISIBLE) {
                        SlideContainer.this.placeholder.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * Used when animationMode is not 1. It translates the web view and a visible placeholder,
         * and resizes the header to follow the web view's top edge instead of moving it.
         */
        private void animateSlide(final float distance, final int duration, boolean collapse, final boolean scrollToTop) {
            if (duration > 0) {
                this.animating = true;
            }
            float webScrollY = (float) getWebScrollY();
            // Cancelling first stops any running translation so the relative translationYBy starts
            // from the current position.
            this.webView.animate().cancel();
            this.webView.animate().translationYBy(distance).setDuration((long) duration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // ViewPropertyAnimator keeps its listener for later animations, so clearing it
                    // stops this end handler from firing on the next slide.
                    SlideContainer.this.webView.animate().setListener(null);
                    if (duration > 0) {
                        SlideContainer.this.animating = false;
                    }
                    if (scrollToTop) {
                        SlideContainer.this.webView.scrollTo(0, 0);
                    }
                }
            }).start();
            if (this.placeholder.getVisibility() == View.VISIBLE) {
                this.placeholder.animate().cancel();
                this.placeholder.animate().translationYBy(distance).setDuration((long) duration).start();
            }
            // The header's target height is its initial height plus the web view's new
            // translation. For example, with initialHeight 600, translation 0 and distance -300,
            // the header animates down to 300.
            int targetHeight = (int) (((float) this.initialHeight) + (webScrollY + distance));
            ValueAnimator valueAnimator = this.heightAnimator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            // A collapse does not resize the header; it shows the floating window instead, when
            // one was created.
            if (!collapse) {
                this.heightAnimator = ValueAnimator.ofInt(this.fullParams.height, targetHeight);
                this.heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        SlideContainer.this.fullParams.height = (Integer) valueAnimator.getAnimatedValue();
                        SlideContainer.this.topView.setLayoutParams(SlideContainer.this.fullParams);
                    }
                });
                this.heightAnimator.setDuration((long) duration).start();
            } else if (this.slideHelper != null) {
                hideBottomView();
            }
        }

        /**
         * Decides whether the auto-close countdown runs for this video; when it does not,
         * onCountdownSkipped is triggered, which also clears showCountdown through its
         * subscription.
         */
        private void checkAndFinish(LandingPageCallback landingPageCallback) {
            AdRecord adRecord = this.adData;
            if (adRecord != null && adRecord.getVideoDuration() >= 0) {
                SlideConfig slideConfig = this.config;
                // The configured seconds become milliseconds; a zero or negative value skips the
                // countdown.
                if (slideConfig != null && (this.countdownMillis = slideConfig.autoCloseSeconds.asInt() * 1000L) > 0L) {
                    String posId = this.adData.getPosId();
                    JsonWrapper extraConfig = this.adData.getAdDataModel();
                    // A per-position setting overrides the configured seconds when it is zero or
                    // more; its default of -1 keeps the config value.
                    int configuredSeconds = ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{4109, 97, 125, 123, 99, 108, 107, 126, 121}), posId, -1, extraConfig);
                    if (configuredSeconds >= 0) {
                        this.countdownMillis = configuredSeconds * 1000L;
                    }
                    String posId2 = this.adData.getPosId();
                    JsonWrapper extraConfig2 = this.adData.getAdDataModel();
                    int durationOption = ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{18607, 221, 202, 220, 219, 223, 195}), posId2, 0, extraConfig2);
                    // Skip the countdown when the video ends within three seconds of it
                    if (VideoDurationUtil.getPlayableDuration(this.adData.getVideoDuration() * 1000L, durationOption) - this.countdownMillis <= 3000L) {
                        landingPageCallback.onCountdownSkipped().trigger();
                        return;
                    }
                    this.showCountdown = true;
                    return;
                }
            }
            landingPageCallback.onCountdownSkipped().trigger();
        }

        /**
         * Collapses the page so the web view covers the header, dismisses the floating window and
         * triggers onCollapsed. A second non-silent call while already collapsed emits a listener
         * event instead.
         */
        private void closePage(boolean silent) {
            // The header is paused and closing is set even when the method returns early below.
            this.topView.pause();
            this.closing = true;
            if (this.pendingClose) {
                Component.ViewEventListener listener = this.pageListener;
                if (listener != null && !silent) {
                    listener.onEvent(this.owner, new ActionItem(1, decrypt_string.decrypt(new int[]{12449, 199, 206, 211, 194, 196, 226, 205, 206, 210, 196, 224, 197})));
                    return;
                }
            }
            FloatWindowHelper helper = this.slideHelper;
            if (helper != null) {
                helper.dismiss();
            }
            int range = this.scrollRange;
            int webScrollY = getWebScrollY();
            SlideConfig slideConfig = this.config;
            if (slideConfig != null && !slideConfig.isOverlay()) {
                // In non-overlay mode the web view was shortened by bottomOffset in initLayout, so
                // it grows back by that amount before moving up over the header.
                this.topParams.height += this.bottomOffset;
            }
            // Moves the web view to scrollRange minus bottomOffset. With scrollRange -300 and
            // bottomOffset 300 from translation 0, that is -600. collapse is false, so the
            // floating window is not shown.
            slideBy(range - webScrollY - this.bottomOffset, 300, false, true);
            LandingPageCallback callback = this.landingCallback;
            if (callback != null) {
                callback.onCollapsed().trigger();
            }
            this.showCountdown = false;
            // Set after the slide because slideBy ignores requests while it is true.
            this.pendingClose = true;
        }

        /**
         * Moves the views by one drag step with no animation and reports whether it did. With
         * scrollRange -300, a step is applied only when the new translation lies strictly between
         * -300 and 0.
         */
        private boolean dragBy(float delta) {
            float position = getWebScrollY() + delta;
            // Only drag while the web view stays between the expanded and collapsed positions
            if (!(position >= 0.0f) && !(position <= ((float) this.scrollRange))) {
                slideBy(delta, 0, false, false);
                return true;
            }
            return false;
        }

        /**
         * The "scroll" here is the web view's translationY, not its content scroll; it is 0 when
         * the web view sits at its initial place and negative as it moves up.
         */
        private int getWebScrollY() {
            WebView webView2 = this.webView;
            if (webView2 == null) {
                return 0;
            }
            return (int) webView2.getTranslationY();
        }

        /**
         * Hides the footer bar for the 300 ms of the collapse slide, then shows it again. It also
         * shows the floating window and rounds the header corners by 8 dp; onRestore sets them
         * back to 0.
         */
        private void hideBottomView() {
            this.bottomView.setVisibility(View.GONE);
            this.bottomView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SlideContainer.this.bottomView.setVisibility(View.VISIBLE);
                }
            }, 300L);
            this.slideHelper.show();
            int dp2px = ScreenUtil.dp2px(8.0d);
            this.owner.headerPart.setCornerRadii(new int[]{dp2px, dp2px, dp2px, dp2px});
        }

        /**
         * Runs from every onMeasure until it succeeds once. It needs a config, ad data that is an
         * AdDataProvider, and a parent ViewGroup with positive height that is at least its width.
         */
        private void initLayout() {
            if (!this.layoutDone && this.config != null) {
                AdRecord adRecord = this.adData;
                if (adRecord != null && adRecord instanceof AdDataProvider) {
                    ViewParent parent = getParent();
                    if (!(parent instanceof ViewGroup)) {
                        return;
                    }
                    ViewGroup viewGroup = (ViewGroup) parent;
                    int height = viewGroup.getHeight();
                    int width = viewGroup.getWidth();
                    if (height > 0 && height >= width) {
                        this.layoutDone = true;
                        int videoWidth = this.adData.getWidth();
                        int videoHeight = this.adData.getHeight();
                        this.fullParams.height = this.config.headerHeight.asInt();
                        this.initialHeight = this.fullParams.height;
                        // Example: headerHeight 600 and expandRatio 0.5 give bottomOffset 300 and
                        // scrollRange -300.
                        this.bottomOffset = (int) (this.config.expandRatio.asFloat() * this.initialHeight);
                        this.scrollRange = this.bottomOffset - this.initialHeight;
                        // Overlay mode keeps the web view at full parent height; otherwise it is
                        // shortened by bottomOffset.
                        int webHeight = !this.config.isOverlay() ? height - this.bottomOffset : height;
                        this.topParams.height = webHeight;
                        this.topParams.topMargin = this.initialHeight;
                        if (this.slideHelper == null) {
                            int floatWidth = this.config.floatWidth.asInt();
                            // The floating window keeps the video's aspect ratio plus 2 px.
                            // Example: width 360 with a 1280x720 video gives 202 + 2 = 204.
                            int floatHeight = (int) (floatWidth * 1.0f / videoWidth * videoHeight) + 2;
                            int marginLeft = this.config.floatMarginLeft.asInt();
                            int marginTop = this.config.floatMarginTop.asInt();
                            int marginRight = this.config.floatMarginRight.asInt();
                            int marginBottom = this.config.floatMarginBottom.asInt();
                            // The window anchors to the side with the larger margin. Example:
                            // screen width 1080, width 360, left 0 and right 30 gives x = 1080 -
                            // 360 - 30 = 690.
                            int x = marginLeft <= marginRight ? ScreenUtil.getScreenWidth() - floatWidth - marginRight : marginLeft;
                            int y = marginTop <= marginBottom ? ScreenUtil.getScreenHeight() - floatHeight - marginBottom : marginTop;
                            this.slideHelper = new FloatWindowHelper(this.topView);
                            this.slideHelper.setSize(floatWidth, floatHeight).setPosition(new Point(x, y)).setListener(new FloatWindowHelper.Listener() {
                                @Override
                                public void onDismiss() {
                                    SlideContainer.this.topView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onRestore() {
                                    // Restoring after closePage is ignored, so a closed page stays
                                    // collapsed.
                                    if (SlideContainer.this.closing) {
                                        return;
                                    }
                                    SlideContainer.this.pendingClose = false;
                                    // The slide reverses the collapse. From translation -600 with
                                    // scrollRange -300 and bottomOffset 300, non-overlay mode
                                    // moves +300 to -300, and overlay mode moves +600 back to 0.
                                    int distance = -SlideContainer.this.scrollRange;
                                    if (SlideContainer.this.config != null && SlideContainer.this.config.isOverlay()) {
                                        distance += SlideContainer.this.bottomOffset;
                                    }
                                    SlideContainer.this.slideBy(distance, 300, false, true);
                                    SlideContainer.this.owner.headerPart.setCornerRadii(new int[]{0, 0, 0, 0});
                                    if (SlideContainer.this.landingCallback != null) {
                                        SlideContainer.this.landingCallback.onRestored().trigger();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }

        /**
         * Used when animationMode is 1 or no config exists. It translates the header and web view
         * together by the same distance; on collapse the header stays and the floating window is
         * shown instead.
         */
        private void moveView(float distance, final int duration, boolean collapse, final boolean scrollToTop) {
            if (duration > 0) {
                this.animating = true;
            }
            this.topView.animate().cancel();
            if (!collapse) {
                this.topView.animate().translationYBy(distance).setDuration((long) duration).start();
            } else if (this.slideHelper != null) {
                hideBottomView();
            }
            this.webView.animate().cancel();
            this.webView.animate().translationYBy(distance).setDuration((long) duration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    if (duration > 0) {
                        SlideContainer.this.animating = false;
                    }
                    SlideContainer.this.topView.animate().setListener(null);
                    if (scrollToTop) {
                        SlideContainer.this.webView.scrollTo(0, 0);
                    }
                }
            }).start();
            if (this.placeholder.getVisibility() == View.VISIBLE) {
                this.placeholder.animate().cancel();
                this.placeholder.animate().translationYBy(distance).setDuration((long) duration).start();
            }
        }

        /**
         * Sends one action item to the page listener with two fixed fields; the second field is 4,
         * or 8 when the countdown triggered it. It also makes the web page interactive, and later
         * calls do nothing until loadingFlag is cleared.
         */
        private void reportClose(boolean autoTriggered) {
            if (!this.loadingFlag && this.pageListener != null) {
                this.loadingFlag = true;
                this.webViewHolder.setInteractive(true);
                ActionItem actionItem = new ActionItem(1, decrypt_string.decrypt(new int[]{27424, 65, 68, 99, 76, 73, 67, 75}));
                actionItem.put(decrypt_string.decrypt(new int[]{20124, 255, 253}), 3);
                String key = decrypt_string.decrypt(new int[]{33837, 94, 65, 73});
                actionItem.put(key, 4);
                if (autoTriggered) {
                    actionItem.put(key, 8);
                }
                this.pageListener.onEvent(this.owner, actionItem);
            }
        }

        /**
         * Collapses like closePage but with collapse true, so slideBy sets pendingClose and shows
         * the floating window. Stopping the countdown here keeps the progress handler from firing
         * again.
         */
        private void resetPosition() {
            slideBy(this.scrollRange - getWebScrollY() - this.bottomOffset, 300, true, true);
            this.showCountdown = false;
        }

        /**
         * Called on finger up. Example with scrollRange -300 and ratio 0.3: threshold is -90, so a
         * translation of -50 snaps back to 0. A translation of -120 moves to -300 in non-overlay
         * mode, or to -600 with a collapse in overlay mode.
         */
        private void snapToEdge() {
            float webScrollY = (float) getWebScrollY();
            float threshold = ((float) this.scrollRange) * this.slideRatio;
            boolean collapse = false;
            int distance;
            if (webScrollY >= threshold) {
                distance = -getWebScrollY();
            } else if (this.config.isOverlay()) {
                distance = this.scrollRange - getWebScrollY() - this.bottomOffset;
                collapse = true;
            } else {
                distance = this.scrollRange - getWebScrollY();
            }
            slideBy(distance, 300, collapse, true);
        }

        /**
         * Single entry for every movement. Nothing moves while pendingClose is set, and a collapse
         * sets it before moving, so only the floating window's restore can expand the page again.
         */
        private void slideBy(float distance, int duration, boolean collapse, boolean scrollToTop) {
            if (this.pendingClose) {
                return;
            }
            if (collapse) {
                this.pendingClose = true;
            }
            SlideConfig slideConfig = this.config;
            // With no config yet, the mode defaults to 1, which selects moveView.
            if ((slideConfig != null ? slideConfig.animationMode.asInt() : 1) != 1) {
                animateSlide(distance, duration, collapse, scrollToTop);
            } else {
                moveView(distance, duration, collapse, scrollToTop);
            }
        }

        public void setProgress(int progress) {
            this.bottomView.setProgress(progress);
        }

        public void setConfig(SlideConfig slideConfig) {
            this.config = slideConfig;
            // A snap threshold of zero, including one parsed from a missing key, falls back to
            // 0.3.
            this.slideRatio = slideConfig.snapThreshold.asFloat() == 0.0f ? 0.3f : this.config.snapThreshold.asFloat();
        }

        @Override
        public void bindNode(SlideLandingComponent slideLandingComponent) {
            this.owner = slideLandingComponent;
        }

        /**
         * Requires the ad record to be an AdDataProvider for the page URL cast. Callbacks are
         * looked up by the ad's instance id, so video and landing events from the same ad instance
         * reach this container.
         */
        public void bindAdData(AdRecord adRecord) {
            this.adData = adRecord;
            com.qq.e.comm.plugin.cache.ConfigCache settings = PluginManager.getInstance().getStatistics();
            String posId = this.adData.getPosId();
            // The web page starts interactive only when this per-position setting equals 1;
            // reportClose makes it interactive later anyway.
            boolean interactive = settings.getInt(decrypt_string.decrypt(new int[]{11948, 200, 219, 205, 198, 219, 192}), posId, 0) == 1;
            this.webViewHolder.setInteractive(interactive);
            this.webViewHolder.loadUrl(((AdDataProvider) this.adData).getPageUrl());
            this.landingCallback = ComponentCache.getInstance(this.adData.getInstanceId(), LandingPageCallback.class);
            this.landingCallback.onMinimize().subscribe(new EventCallback<Void>(this) {
                @Override
                public void onEvent(Void v10) {
                    // Minimize collapses the page and clears loadingFlag so reportClose can send
                    // its item again.
                    SlideContainer.this.resetPosition();
                    SlideContainer.this.loadingFlag = false;
                    SlideContainer.this.reportClose(false);
                }
            });
            this.landingCallback.onCountdownSkipped().subscribe(new EventCallback<Void>(this) {
                @Override
                public void onEvent(Void v10) {
                    SlideContainer.this.showCountdown = false;
                }
            });
            VideoCallback videoCallback = ComponentCache.getInstance(this.adData.getInstanceId(), VideoCallback.class);
            videoCallback.onStart().subscribe(new EventCallback<Void>(this) {
                @Override
                public void onEvent(Void v10) {
                    SlideContainer slideContainer = SlideContainer.this;
                    // Each video start re-evaluates whether the countdown should run.
                    slideContainer.checkAndFinish(slideContainer.landingCallback);
                }
            });
            videoCallback.onProgress().subscribe(new EventCallback<Long>(this) {
                @Override
                public void onEvent(Long position) {
                    if (position != null && SlideContainer.this.showCountdown && SlideContainer.this.landingCallback != null) {
                        // When playback reaches the countdown, the page collapses, reportClose
                        // sends with the auto flag and onCollapsed fires. resetPosition clears
                        // showCountdown, so this branch runs once.
                        if (position >= SlideContainer.this.countdownMillis) {
                            SlideContainer.this.resetPosition();
                            SlideContainer.this.reportClose(true);
                            SlideContainer.this.landingCallback.onCollapsed().trigger();
                        } else {
                            // Remaining whole seconds plus one. Example: countdown 5000 ms at
                            // position 1200 gives 3800 / 1000 + 1 = 4.
                            SlideContainer.this.landingCallback.onCountdown().post((int) ((SlideContainer.this.countdownMillis - position) / 1000L) + 1);
                        }
                    }
                }
            });
        }

        public void applyBackground(ActionData actionData) {
            // The color is parsed asynchronously through the owner's resource loader, so this
            // requires bindNode to have run; the footer's background is set when the color
            // arrives.
            StyleParser.parseColorAsync(actionData, this.owner.getRenderContext().getResourceLoader(), new StyleParser.ColorCallback() {
                @Override
                public void onColor(int color) {
                    SlideContainer.this.bottomView.setBackgroundColor(color);
                }
            });
        }

        /**
         * Adds the web view, then the placeholder on the same params, then the header, so later
         * children draw over earlier ones. Each add is skipped when the view already has a parent,
         * which makes repeated calls harmless.
         */
        protected void attachViews() {
            WebView web = this.webView;
            if (web != null && web.getParent() == null) {
                FrameLayout.LayoutParams params = this.topParams;
                if (params != null) {
                    addView(this.webView, params);
                    addView(this.placeholder, this.topParams);
                    // The placeholder is hidden after five seconds even when the page has not
                    // finished loading.
                    ThreadUtil.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SlideContainer.this.placeholder.setVisibility(View.GONE);
                        }
                    }, 5000L);
                }
            }
            if (this.topView.getParent() == null) {
                addView(this.topView, this.fullParams);
            }
            View bottom = this.bottomView;
            if (bottom != null && bottom.getParent() == null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, ScreenUtil.dp2px(2.0d));
                // Gravity 80 is bottom, so the 2 dp footer bar sits along the header's lower edge
                // inside the header view.
                layoutParams.gravity = 80;
                this.topView.addView(this.bottomView, layoutParams);
            }
        }

        @Override
        public AdEventQueue getEventQueue() {
            return this.stateHolder;
        }

        @Override
        public boolean isDestroyed() {
            return this.destroyed;
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Marks the container destroyed for the event provider contract once it leaves the
            // window.
            this.destroyed = true;
            ThreadUtil.removeCallbacks((Runnable) null);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
            // While a timed slide runs, every gesture is taken from the children and then
            // swallowed by onTouchEvent.
            if (this.animating) {
                return true;
            }
            int action = motionEvent.getAction();
            if (action == 0) {
                this.touchStartY = (float) ((int) motionEvent.getY());
            } else if (action == 2) {
                float y = motionEvent.getY();
                float startY = this.touchStartY;
                // A move is intercepted only after layout set scrollRange. The web view must not
                // be fully expanded with an upward move, its content must be scrolled to the top,
                // and the touch must be at or below the web view's top.
                if (this.scrollRange != 0 && (getWebScrollY() != this.scrollRange || !(y - startY <= 0.0f))
                        && this.webView.getScrollY() <= 0 && !(y < this.webView.getY())) {
                    FloatWindowHelper helper = this.slideHelper;
                    // The drag is taken only when no floating window exists or its state is 0, and
                    // the page is not closing.
                    if ((helper == null || helper.getState() == 0) && !this.closing) {
                        return true;
                    }
                }
                return super.onInterceptTouchEvent(motionEvent);
            } else if (action == 1 || action == 3) {
                // A gesture that began on the web view reports a close once, even when a child
                // handled it.
                if (this.touchStartY >= this.webView.getY()) {
                    reportClose(false);
                }
            }
            return super.onInterceptTouchEvent(motionEvent);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Layout is retried after every measure because the parent size and the config or ad
            // data may arrive in any order.
            initLayout();
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            if (this.animating) {
                return true;
            }
            int action = motionEvent.getAction();
            if (action == 1) {
                // Releasing the finger snaps to an edge and reports.
                snapToEdge();
                reportClose(false);
            } else if (action == 2) {
                float y = motionEvent.getY();
                float startY = this.touchStartY;
                this.touchStartY = y;
                // Consumes the move when dragBy moved the views; otherwise normal FrameLayout
                // handling applies.
                if (dragBy(y - startY)) {
                    return true;
                }
            } else if (action == 3) {
                reportClose(false);
            }
            return super.onTouchEvent(motionEvent);
        }

        @Override
        protected void onVisibilityChanged(View view, int visibility) {
            // Visibility changes are forwarded to the owning component once bindNode has set it.
            Component component = this.owner;
            if (component != null) {
                component.onViewVisibilityChanged(view, visibility);
            }
        }
    }
}
