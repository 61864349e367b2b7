package com.bytedance.sdk.openadsdk.core.component.splash.z;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.prefs.PrefsApi;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.MessageHandler;
import com.bytedance.sdk.component.utils.ResourceUtils2;
import com.bytedance.sdk.openadsdk.core.EmptyView;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.device.EventUrlSender;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashClickBarBtn;
import com.bytedance.sdk.openadsdk.core.component.splash.TsView;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashFollowUpView;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRenderData;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRenderResult;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.loader.SplashRenderCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.ClickEyeNotifier;
import com.bytedance.sdk.openadsdk.core.component.splash.RepeatShowHandler;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.ShownAdValues;
import com.bytedance.sdk.openadsdk.core.action.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.action.handler2.BaseActionHandler;
import com.bytedance.sdk.openadsdk.core.action.listener.AdLifecycle;
import com.bytedance.sdk.openadsdk.core.action.util.AdClickHandler;
import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;
import com.bytedance.sdk.openadsdk.core.interaction.dialog.callback.DialogCallback;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInteractionListener;
import com.bytedance.sdk.openadsdk.core.settings2.AdTemplate;
import com.bytedance.sdk.openadsdk.core.settings2.SlideConfig;
import com.bytedance.sdk.openadsdk.core.settings2.SplashFollowUpConfig;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.core.video.requestinfo.AdEventRequest;
import com.bytedance.sdk.openadsdk.core.view.AdInteraction;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.it.u.f.u.SplashClickEyeListener;
import com.bytedance.sdk.openadsdk.mediation.MediationSplashManagerDefault;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.common.decrypt_string;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashAd extends com.bytedance.sdk.openadsdk.m.f.f.BaseSplashAd implements MessageHandler.Callback, TsView.AttachListener {

    private static PrefsApi prefs = CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{10889, 253, 253, 214,
            228, 232, 253, 236, 251, 224, 232, 229, 196, 236, 253, 232}));
    private float touchStartY;
    protected AdInteraction adInteraction;
    private Activity activity;
    private boolean followUpAttached;
    protected boolean voiceEnabled;
    protected AdInfo adInfo;
    private boolean followUpClosedItself;
    private SplashRenderCallback<SplashRenderResult, SplashAdInfo> renderCallback;
    private com.bytedance.sdk.openadsdk.it.u.f.u.SplashCardListener cardListener;
    protected SplashAdResult adResult;
    protected SoftReference<DownloadEventListener> downloadListenerRef;
    private String tag;
    private Context context;
    protected com.bytedance.sdk.openadsdk.it.u.f.u.SplashAdListener adListener;
    protected View.OnTouchListener slideTouchListener;
    protected SplashRenderData renderData;
    private SplashFollowUpView followUpView;
    protected Rect videoArea;
    private SplashClickEyeListener clickEyeListener;
    protected boolean followUpShown;
    private float touchEndY;
    private boolean countdownDisabled;
    private Rect clickEyeArea;
    protected SplashAdInfo splashInfo;
    protected boolean t;
    protected TsView splashView;
    protected NativeVideoController videoController;
    private AdSlotConfig slot;
    protected StateListener stateListener;
    protected AdLifecycle downloadController;
    protected final Map<String, Object> eventParams = new HashMap();
    private Double price = null;
    private boolean priceReported = false;
    private boolean priceWithParamsReported = false;
    protected boolean clickBarDisabled = false;
    private int countdownSeconds = 3;
    protected int style = -1;
    /**
     * This handler runs on the main looper, so the tick messages and the splash end are handled on
     * the UI thread.
     */
    private final MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);
    protected boolean clicked = false;
    protected boolean skipped = false;
    protected long showTime = 0;
    protected Map<String, Object> showExtras = new HashMap();
    protected AtomicBoolean shown = new AtomicBoolean(false);
    protected boolean followUpAllowed = true;
    protected boolean releaseVideo = false;
    private ClickEyeNotifier clickEyeNotifier = new ClickEyeNotifier();
    private com.bytedance.sdk.openadsdk.core.component.splash.CardNotifier cardNotifier = new com.bytedance.sdk.openadsdk.core.component.splash.CardNotifier();
    private boolean tornDown = false;
    private long ticks = 0;
    /**
     * tickLimit is the tick limit in seconds and ticks counts ticks already handled. Both are reset when the
     * follow-up view reports a positive duration.
     */
    private long tickLimit = 5;
    protected AtomicBoolean ag = new AtomicBoolean(false);
    protected AtomicBoolean nf = new AtomicBoolean(false);
    protected AtomicBoolean showHandled = new AtomicBoolean(false);
    private boolean muted = true;
    protected AtomicBoolean repeatShowReported = new AtomicBoolean(false);
    protected AtomicBoolean showReported = new AtomicBoolean(false);
    protected AtomicBoolean closeReported = new AtomicBoolean(false);
    protected AtomicBoolean fromCache = new AtomicBoolean(false);

    @Override
    public void showFollowUp(ViewGroup group, Activity activity) {
        this.activity = activity;
        this.attachFollowUp(group);
    }

    @Override
    public void showFollowUp(ViewGroup group) {
        this.attachFollowUp(group);
    }

    @Override
    public void u(ViewGroup group) {
    }

    /**
     * Renders the splash: failures are reported through callback.onFailure(splashInfo) with code 3: one
     * when adResult is null, one when no render data was set, one when the view could not be built. Both null
     * checks run before any view is built. Once the splash view is laid out, the callback hears
     * the render's success, with this ad as its material.
     */
    public void render(com.bytedance.sdk.openadsdk.core.component.splash.f.u.SplashRenderRequest request, SplashRenderCallback<SplashRenderResult, SplashAdInfo> callback) {
        if (request != null && callback != null) {
            this.fromCache.set(request.isFromCache());
            this.renderCallback = callback;
            this.splashInfo = new SplashAdInfo();
            this.splashInfo.setCached(request.isFromCache());
            this.splashInfo.setLoadTime(request.getLoadTime());
            this.splashInfo.setMaterial(this);
            this.context = request.getContext();
            this.tag = request.getTag();
            this.adResult = request.getAd();
            // Passing true keeps render data that was already supplied and only fills the field when it
            // is still null.
            this.setRenderData(request.getRenderData(), true);
            this.slot = request.getSlot();
            if (this.adResult == null) {
                this.splashInfo.setType(3);
                this.splashInfo.setSlotId(decrypt_string.decrypt(new int[]{41463, 133, 146, 153, 147, 146, 133, 215, 132, 135, 155,
                        150, 132, 159, 215, 150, 147, 215, 154, 152, 147, 146, 155, 215, 158, 132, 215, 153, 130, 155,
                        155}));
                callback.onFailure(this.splashInfo);
            } else if (this.renderData == null) {
                this.splashInfo.setType(3);
                this.splashInfo.setSlotId(decrypt_string.decrypt(new int[]{1231, 189, 170, 161, 171, 170, 189, 239, 188, 191, 163,
                        174, 188, 167, 239, 162, 174, 187, 170, 189, 166, 174, 163, 239, 166, 188, 239, 161, 186, 163,
                        163}));
                callback.onFailure(this.splashInfo);
            } else {
                this.adInfo = this.adResult.getAdInfo();
                this.buildSplashView();
                this.setClickEyeHandover(false);
                if (this.splashView != null) {
                    callback.onSuccess(new SplashRenderResult(request.isFromCache(), this));
                } else {
                    this.splashInfo.setType(3);
                    callback.onFailure(this.splashInfo);
                }
            }
        }
    }

    @Override
    public View getSplashView() {
        return this.splashView;
    }

    /**
     * When data is null and existing data is replaced, voiceEnabled and videoArea keep their previous values.
     */
    public synchronized void setRenderData(SplashRenderData data, boolean keepExisting) {
        if (this.renderData == null || !keepExisting) {
            this.renderData = data;
            if (this.renderData != null) {
                this.voiceEnabled = this.renderData.isVoiceEnabled();
                this.videoArea = this.renderData.getVideoArea();
            }
        }
    }

    @Override
    public ValueSet values() {
        return com.bykv.u.u.u.u.f.u(super.values()).u(1, SdkVersion.VERSION_CODE).f();
    }

    /**
     * A TsView is built only when material is present. Only ArrayIndexOutOfBoundsException is
     * caught and logged, and the remaining steps are skipped when it occurs.
     */
    private void buildSplashView() {
        if (this.adInfo == null) {
            return;
        }
        try {
            // clickBarDisabled is reset whenever the view is rebuilt, so the click bar starts out clickable
            // again.
            this.clickBarDisabled = false;
            this.splashView = new TsView(this.context, this.tag, this.adInfo);
            this.splashView.setAttachedToWindowListener(this);
            this.setUpVoiceView();
            this.splashView.setCountDownViewPosition(this.adInfo);
            // getLogoFlag() == 0 hides the ad logo. Any other value shows it.
            if (this.adInfo.getLogoFlag() == 0) {
                if (this.splashView != null) {
                    this.splashView.setAdlogoViewVisibility(View.GONE);
                }
            } else if (this.splashView != null) {
                this.splashView.setAdlogoViewVisibility(View.VISIBLE);
            }
            // A non-positive getSplashCountdown() falls back to a 3-second countdown. In that case countdownSeconds keeps its
            // previous value.
            if (this.adInfo.getSplashCountdown() <= 0) {
                this.setCountdownTime(3);
            } else {
                this.countdownSeconds = this.adInfo.getSplashCountdown();
                this.setCountdownTime(this.countdownSeconds);
            }
            this.showImage(this.adInfo);
            this.bindShowAndClicks();
        } catch (ArrayIndexOutOfBoundsException e) {
            String msg = e.getMessage();
            LogUtils.e(decrypt_string.decrypt(new int[]{63807, 76, 93, 77}), msg);
        }
    }

    private void setUpVoiceView() {
        // The voice toggle exists only when voiceEnabled was taken from the render data. getVoiceFlag() == 0 hides the
        // video view and attaches no listener.
        if (this.voiceEnabled && this.splashView != null) {
            boolean skipVoiceView =
                    this.adInfo != null
                            && this.adInfo.getVoiceFlag() == 0;
            if (skipVoiceView) {
                this.splashView.setVideoViewVisibility(View.GONE);
            } else {
                this.splashView.setVideoViewVisibility(View.VISIBLE);
                this.splashView.setVoiceViewListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Drawable drawable;
                                // The icon is chosen from the state before the flip. The player is
                                // then given the new muted value; muted starts out true.
                                if (SplashAd.this.muted) {
                                    drawable =
                                            ResourceUtils2.getDrawable(
                                                    SplashAd.this.context,
                                                    decrypt_string.decrypt(new int[]{64601, 45, 45, 6, 42, 41, 53,
                                                            56, 42, 49, 6, 44, 55, 52, 44, 45, 60}));
                                } else {
                                    drawable =
                                            ResourceUtils2.getDrawable(
                                                    SplashAd.this.context,
                                                    decrypt_string.decrypt(new int[]{45228, 216, 216, 243, 223, 220,
                                                            192, 205, 223, 196, 243, 193, 217, 216, 201}));
                                }
                                SplashAd.this.splashView.setVoiceViewImageDrawable(
                                        drawable);
                                SplashAd.this.muted = !SplashAd.this.muted;
                                if (SplashAd.this.videoController != null) {
                                    SplashAd.this.videoController.setMuted(SplashAd.this.muted);
                                }
                            }
                        });
            }
        }
    }

    private void setCountdownTime(int seconds) {
        if (this.splashView != null) {
            this.splashView.setCountDownTime(seconds);
        }
    }

    protected void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    private void showImage(AdInfo material) {
        if (material != null && this.splashView != null) {
            this.splashView.showImage(material);
        }
    }

    private void saveShownCreative() {
        prefs.putString(decrypt_string.decrypt(new int[]{22608, 62, 53, 36, 15, 49, 52, 15, 49, 60, 34, 53, 49, 52, 41, 15, 35,
                56, 63, 39, 62}), this.adInfo.getCreativeId());
        this.checkRepeatShow();
    }

    /**
     * repeatShowReported makes this fire at most once per instance. It fires only when the stored value for this
     * ad equals getCreativeId(), and an empty stored value never matches.
     */
    protected void checkRepeatShow() {
        if (!this.repeatShowReported.get()) {
            String str = prefs.getString(decrypt_string.decrypt(new int[]{61980, 114, 121, 104, 67, 125, 120, 67, 111, 125, 106,
                    121, 67, 111, 105, 127, 127, 121, 111, 111}) + this.adInfo.getAdId(),
                    decrypt_string.decrypt(new int[]{44020}));
            // getCreativeId() is compared against the value stored under the key built from getAdId(). saveShownCreative()
            // writes getCreativeId() to that store just before calling this method.
            if (!TextUtils.isEmpty(str) && str.equals(this.adInfo.getCreativeId())) {
                this.repeatShowReported.set(true);
                String message = decrypt_string.decrypt(new int[]{6643, 91872, 82603, 129, 150, 130, 186, 151, 201,
                        211, 211}) + str;
                LogUtils.d(decrypt_string.decrypt(new int[]{62110, 242, 239, 243, 234}),
                        message);
                RepeatShowHandler.handle(this.context, this.slot);
                SplashRenderCallback<SplashRenderResult, SplashAdInfo> callback = this.renderCallback;
                if (callback != null) {
                    callback.onRepeatShow();
                }
            }
        }
    }

    private void bindShowAndClicks() {
        int interactionType = this.adInfo.getInteractionType();
        // The EmptyView detects when the ad actually becomes visible. Its callbacks drive the show
        // report and the later setup, and checking is enabled only after the callback is attached.
        EmptyView emptyView = new EmptyView(this.context, this.splashView, interactionType);
        emptyView.setMaterialMeta(this.adInfo);
        emptyView.setAdType(3);
        this.splashView.addView(emptyView);
        emptyView.setCallback(
                new EmptyView.Callback() {
                    private volatile boolean triggered = false;

                    // The first call only marks the callback as triggered and, for getInteractionType() == 4,
                    // builds downloadController on a background task. Later calls reuse the existing downloadController and
                    // rebind the progress listener to it, passing the same flag derived from getClickMode().
                    private void prepareDownload() {
                        if (this.triggered) {
                            if (SplashAd.this.downloadController != null) {
                                try {
                                    SplashAd.this.downloadController.restart();
                                    SplashAd.this.watchDownload(
                                            SplashAd.this.adInfo.getClickMode() != 1);
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            this.triggered = true;
                            if (SplashAd.this.adInfo.getInteractionType() == 4) {
                                com.bytedance.sdk.openadsdk.ey.MainThreadUtils.execute(
                                        new NamedRunnable(
                                                decrypt_string.decrypt(new int[]{30796, 63, 60, 32, 45, 63, 36, 19,
                                                        62, 41, 43, 37, 63, 56, 41, 62, 19, 40, 35, 59, 34, 32, 35,
                                                        45, 40})) {
                                            @Override
                                            public void run() {
                                                SplashAd.this.createDownloadController(
                                                        SplashAd.this.adInfo.getClickMode()
                                                                != 1);
                                                if (SplashAd.this.downloadController != null) {
                                                    SplashAd.this.downloadController.restart();
                                                }
                                                if (SplashAd.this.downloadController != null
                                                        && SplashAd.this.splashView
                                                                        != null
                                                                && SplashAd.this
                                                                                .splashView
                                                                                .getParent()
                                                                        != null) {
                                                    Context context = null;
                                                    try {
                                                        context =
                                                                ((View)
                                                                                SplashAd
                                                                                        .this
                                                                                        .splashView
                                                                                        .getParent())
                                                                        .getContext();
                                                    } catch (Exception e) {
                                                    }
                                                    if (context instanceof Activity) {
                                                        SplashAd.this.downloadController.attachActivity((Activity) context);
                                                    }
                                                }
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void onShow(View view) {
                        // prepareDownload() runs before saveShownCreative(), so the download helper is
                        // prepared before the once-only check in checkRepeatShow() can fire.
                        this.prepareDownload();
                        SplashAd.this.saveShownCreative();
                        SplashAd.this.shown.set(true);
                        // showTime marks the moment of the show. The skip and close reports measure from
                        // it, and it stays 0 if the ad never showed.
                        SplashAd.this.showTime = System.currentTimeMillis();
                        if (SplashAd.this.stateListener != null) {
                            SplashAd.this.stateListener.onShow();
                        }
                        if (SplashAd.this.adInfo != null
                                && SplashAd.this.adResult != null) {
                            SplashAd.this.adInfo.setLoadSource(SplashAd.this.adResult.getAdSource());
                            Map<String, Object> reportExtras = SplashAd.this.showExtras;
                            com.bytedance.sdk.openadsdk.core.settings.SettingsManager instance = AppContext.getSettings();
                            String dAdId = SplashAd.this.adInfo.getAdId();
                            reportExtras.put(
                                    decrypt_string.decrypt(new int[]{45242, 217, 219, 217, 210, 223, 229, 206, 195,
                                            202, 223}),
                                    instance.getSlotChannel(dAdId));
                        }
                        com.bytedance.sdk.openadsdk.core.xz.SplashEventReporter.reportShow(
                                SplashAd.this.adInfo,
                                SplashAd.this.tag,
                                SplashAd.this.showExtras,
                                SplashAd.this.price);
                        com.bytedance.sdk.openadsdk.core.mk.SplashShowStats.getInstance().recordShow();
                        // bindClickBar() must run before removeEmptyView(): the interaction view and swipe listener are
                        // installed first, and only then is the EmptyView removed so the
                        // impression is not reported again.
                        SplashAd.this.bindClickBar();
                        SplashAd.this.removeEmptyView();
                        SplashAd.this.startCountdown(SplashAd.this.countdownDisabled);
                        if (SplashAd.this.adListener != null) {
                            SplashAd.this.adListener.onSplashAdShow(SplashAd.this);
                        }
                        // The show and close paths share this handshake. Whichever of show (showReported) or
                        // close (closeReported) is reported second clears adListener, and the first one only sets
                        // its flag. So the listener stays alive until it has received both events,
                        // in either order.
                        if (SplashAd.this.closeReported.get()) {
                            SplashAd.this.adListener = null;
                        } else {
                            SplashAd.this.showReported.set(true);
                        }
                        SplashAd.this.watchForeground();
                        SplashAd.this.showHandled.set(true);
                        if (SplashAd.this.splashView != null) {
                            SplashAd.this.splashView.setIsShowSuccess(true);
                        }
                    }

                    @Override
                    public void onFocusChanged(boolean visible) {
                        if (SplashAd.this.downloadController != null) {
                            if (visible) {
                                SplashAd.this.downloadController.resume();
                            } else {
                                SplashAd.this.downloadController.pause();
                            }
                        }
                    }

                    @Override
                    public void onDetached() {}

                    @Override
                    public void onAttached() {
                        this.prepareDownload();
                    }
                });
        emptyView.setNeedCheckingShow(true);
        // The current style (default -1) is captured into the map here. A later change to style does not
        // update this entry.
        this.eventParams.put(decrypt_string.decrypt(new int[]{9546, 57, 58, 38, 43, 57, 34, 21, 57, 34, 37, 61, 21, 62, 51, 58,
                47}), this.style);
        this.adInteraction =
                new AdInteraction(
                        this.context, this.adInfo, this.tag, 4) {
                    @Override
                    public void handleClick(View view, AdInteractionListener interaction) {
                        // After skip or countdown end has set clickBarDisabled, clicks on the click bar are
                        // dropped, while every other view still reaches the default handler.
                        if (view instanceof SplashClickBarBtn
                                && SplashAd.this.clickBarDisabled) {
                            return;
                        }
                        super.handleClick(view, interaction);
                    }
                };
        this.adInteraction.getComponent(BaseActionHandler.class).setExtra(this);
        this.adInteraction.getComponent(AdEventRequest.class).addParams(this.eventParams);
        this.adInteraction.setDislikeView(this.splashView.getDislikeView());
        this.adInteraction
                .getComponent(BaseActionHandler.class)
                .setCallback(
                        new BaseActionHandler.ViewClickListener() {
                            @Override
                            public void onViewClick(
                                    View itemView, int position) {
                                com.bytedance.sdk.openadsdk.core.xz.SplashEventReporter.reportClose(
                                        SplashAd.this.showTime,
                                        SplashAd.this.adInfo);
                                if (SplashAd.this.adListener != null) {
                                    SplashAd.this.adListener.onSplashAdClick(
                                            SplashAd.this);
                                }
                                SplashAd.this.onAdClicked();
                            }
                        });
        this.splashView.setSkipListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashAd.this.skipped = true;
                        // The duration stays 0 when nothing was shown yet or when lz() is empty,
                        // and in the empty case no duration report is sent at all.
                        long shownDuration = 0;
                        if (!TextUtils.isEmpty(
                                SplashAd.this.adInfo.getLogExtra())) {
                            if (SplashAd.this.showTime > 0) {
                                shownDuration =
                                        System.currentTimeMillis()
                                                - SplashAd.this.showTime;
                            }
                            com.bytedance.sdk.openadsdk.core.xz.SplashEventReporter.reportSkip(
                                    shownDuration, SplashAd.this.adInfo);
                        }

                        // When SplashFollowUpConfig.isSkipClose() holds, a skip closes without offering a follow-up view.
                        if (!SplashFollowUpConfig.isSkipClose(SplashAd.this.adInfo)) {
                            SplashAd.this.prepareFollowUp();
                        }
                        com.bytedance.sdk.openadsdk.core.xz.SplashEventReporter.reportClose(
                                SplashAd.this.showTime,
                                SplashAd.this.adInfo);
                        if (SplashAd.this.adListener != null) {
                            SplashAd.this.countdownSeconds = 0;
                            SplashAd.this.clickBarDisabled = true;
                            // Code 1 marks a skip, and the countdown paths pass 2. After the call,
                            // adListener is released if the show event was already delivered; otherwise
                            // closeReported records that the close came first.
                            SplashAd.this.adListener.onSplashAdClose(
                                    SplashAd.this, 1);
                            if (SplashAd.this.showReported.get()) {
                                SplashAd.this.adListener = null;
                            } else {
                                SplashAd.this.closeReported.set(true);
                            }
                            SplashAd.this.checkRepeatShow();
                        }
                        if (SplashAd.this.stateListener != null) {
                            SplashAd.this.stateListener.onSkip();
                        }
                        SplashAd.this.stopForegroundWatch();
                    }
                });
    }

    /**
     * Runs after a click on the ad. The 100 ms delay lets the click's own handling finish first.
     * The static DownloadPromptState.shown flag is consumed once: while it is set, the follow-up view waits for the
     * download prompt's answer instead of being closed directly.
     */
    protected void onAdClicked() {
        this.handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Setting clicked makes both canShowClickEye() and canShowCard() false, so no follow-up view is
                        // offered after a click.
                        SplashAd.this.clicked = true;
                        if (com.bytedance.sdk.openadsdk.core.oe.z.z.DownloadPromptState.shown) {
                            com.bytedance.sdk.openadsdk.core.oe.z.z.DownloadPromptState.shown =
                                    false;
                            if (SplashAd.this.downloadController instanceof AdClickHandler) {
                                ((AdClickHandler) SplashAd.this.downloadController)
                                        .getDialogController()
                                        .setCallback(
                                                new DialogCallback() {
                                                    @Override
                                                    public void onConfirm() {
                                                        if (SplashAd.this
                                                                        .followUpView
                                                                != null) {
                                                            SplashAd.this
                                                                    .followUpView.close();
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancel() {}
                                                });
                            }
                        } else if (SplashAd.this.followUpView != null) {
                            SplashAd.this.followUpView.close();
                        }
                    }
                },
                100);
    }

    private void watchForeground() {
        AdSdkManager.getInstance().getForegroundTracker().setListener(new ForegroundReporter(this.adInfo));
    }

    /**
     * Only the first EmptyView child is removed. The loop advances only past children that are not
     * EmptyView.
     */
    private void removeEmptyView() {
        int i = 0;
        if (this.splashView != null) {
            if (this.splashView.getChildCount() <= 0) return;
            while (i < this.splashView.getChildCount()) {
                View childAt = this.splashView.getChildAt(i);
                if (childAt == null || !(childAt instanceof EmptyView)) {
                    i++;
                } else {
                    this.splashView.removeView(childAt);
                    return;
                }
            }
        }
    }

    private void bindClickBar() {
        if (this.splashView != null) {
            this.splashView.addClickBar(this.adInfo.getButtonText(), this.adInteraction);
            if (this.adInfo.getClickMode() == 1) {
                this.setUpSlideUp();
            }
        }
    }

    /**
     * The swipe-up handler is installed only for style type 5. minDistance and the margins of area
     * are compared in the units returned by ViewUtils.pxToDp, not in raw pixels.
     */
    protected void setUpSlideUp() {
        if (this.adInfo != null) {
            SlideConfig styleConfig = this.adInfo.getSlideConfig();
            if (styleConfig != null) {
                if (styleConfig.getStyle() != 5) return;
                int minDistance = styleConfig.getMinDistance();
                SlideConfig.Area area = styleConfig.getArea();
                this.slideTouchListener =
                        new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent event) {
                                int width =
                                        ViewUtils.pxToDp(
                                                SplashAd.this.context, view.getWidth());
                                int height =
                                        ViewUtils.pxToDp(
                                                SplashAd.this.context, view.getHeight());
                                int touchX =
                                        ViewUtils.pxToDp(
                                                SplashAd.this.context, event.getX());
                                int touchY =
                                        ViewUtils.pxToDp(
                                                SplashAd.this.context, event.getY());
                                // A touch counts as inside only when it lies at least the
                                // configured margin from each edge: left, top, right
                                // and bottom.
                                boolean inside =
                                        touchX >= area.getLeft()
                                                && touchY >= area.getTop()
                                                && width - touchX >= area.getRight()
                                                && height - touchY >= area.getBottom();
                                switch (event.getAction()) {
                                    // Only ACTION_DOWN, ACTION_MOVE
                                    // and ACTION_UP are handled. Every other action falls through and is still
                                    // consumed.
                                    case MotionEvent.ACTION_DOWN:
                                        // Returning false on an ACTION_DOWN outside the area gives
                                        // up the gesture, so no MOVE or UP events follow for it.
                                        if (!inside) {
                                            return false;
                                        }
                                        SplashAd.this.touchStartY = event.getY();
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        SplashAd.this.touchEndY = event.getY();
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        if (!inside) {
                                            return false;
                                        }
                                        SplashAd.this.touchEndY = event.getY();
                                        int distance =
                                                ViewUtils.pxToDp(
                                                        SplashAd.this.context,
                                                        Math.abs(
                                                                SplashAd.this.touchEndY
                                                                        - SplashAd
                                                                                .this.touchStartY));
                                        // an upward swipe longer than the configured distance counts as a click
                                        if (SplashAd.this.touchEndY
                                                        - SplashAd.this.touchStartY
                                                < 0.0F
                                                && distance > minDistance
                                                && SplashAd.this.adInteraction
                                                        != null
                                                && SplashAd.this.splashView != null) {
                                            SplashAd.this.adInteraction.onClick(
                                                    SplashAd.this.splashView);
                                        }
                                        break;
                                }

                                return true;
                            }
                        };
                if (this.splashView != null) {
                    this.splashView.setSlideUpTouchListener(this.slideTouchListener);
                }
            }
        }
    }

    /**
     * disabled is the countdownDisabled flag. Once hideSkipButton() has set it, no countdown listener is attached and the
     * countdown is never started. This full variant also opens the follow-up view via prepareFollowUp() and
     * forwards tick, start and finish events to stateListener.
     */
    private void startCountdown(boolean disabled) {
        if (!disabled) {
            if (this.splashView == null) {
                return;
            }
            com.bytedance.sdk.openadsdk.core.component.splash.countdown.SplashCountdownView countDownView = this.splashView.getCountDownView();
            if (countDownView != null) {
                countDownView.setCountdownListener(
                        new com.bytedance.sdk.openadsdk.core.component.splash.countdown.SplashCountdownListener() {
                            @Override
                            public void onStart() {
                                if (SplashAd.this.stateListener != null) {
                                    SplashAd.this.stateListener.onCountdownStart();
                                }
                            }

                            @Override
                            public void onFinish() {
                                // The countdown view is hidden before prepareFollowUp() so it does not show
                                // over any follow-up view that prepareFollowUp() installs.
                                if (SplashAd.this.splashView != null
                                        && SplashAd.this.splashView.getCountDownView() != null
                                        && SplashAd.this.splashView.getCountDownView().getView() != null) {
                                    SplashAd.this.splashView.getCountDownView().getView().setVisibility(View.GONE);
                                }
                                SplashAd.this.prepareFollowUp();
                                if (SplashAd.this.stateListener != null) {
                                    SplashAd.this.stateListener.onCountdownEnd();
                                }
                                com.bytedance.sdk.openadsdk.core.xz.SplashEventReporter.reportClose(
                                        SplashAd.this.showTime,
                                        SplashAd.this.adInfo);
                                if (SplashAd.this.adListener != null) {
                                    SplashAd.this.clickBarDisabled = true;
                                    SplashAd.this.adListener.onSplashAdClose(
                                            SplashAd.this, 2);
                                    if (SplashAd.this.showReported.get()) {
                                        SplashAd.this.adListener =
                                                null;
                                    } else {
                                        SplashAd.this.closeReported.set(
                                                true);
                                    }
                                    SplashAd.this.checkRepeatShow();
                                }
                                SplashAd.this.stopForegroundWatch();
                            }

                            @Override
                            public void onTick() {
                                if (SplashAd.this.stateListener != null) {
                                    SplashAd.this.stateListener.onTick();
                                }
                            }
                        });
                countDownView.start();
            }
        }
    }

    /**
     * This is the reduced variant used when the view is re-attached. Its finish path reports and
     * closes but does not call prepareFollowUp() or notify stateListener.
     */
    private void restartCountdown(boolean disabled) {
        if (!disabled) {
            if (this.splashView == null) {
                return;
            }
            com.bytedance.sdk.openadsdk.core.component.splash.countdown.SplashCountdownView countDownView = this.splashView.getCountDownView();
            if (countDownView != null) {
                countDownView.setCountdownListener(
                        new com.bytedance.sdk.openadsdk.core.component.splash.countdown.SplashCountdownListener() {
                            @Override
                            public void onStart() {}

                            @Override
                            public void onFinish() {
                                if (SplashAd.this.splashView
                                                != null
                                        && SplashAd.this.splashView.getCountDownView()
                                                != null
                                        && SplashAd.this.splashView
                                                        .getCountDownView()
                                                        .getView()
                                                != null) {
                                    SplashAd.this.splashView
                                            .getCountDownView()
                                            .getView()
                                            .setVisibility(View.GONE);
                                }
                                com.bytedance.sdk.openadsdk.core.xz.SplashEventReporter.reportClose(
                                        SplashAd.this.showTime,
                                        SplashAd.this.adInfo);
                                if (SplashAd.this.adListener != null) {
                                    SplashAd.this.clickBarDisabled = true;
                                    SplashAd.this.adListener.onSplashAdClose(
                                            SplashAd.this, 2);
                                    if (SplashAd.this
                                            .showReported.get()) {
                                        SplashAd.this.adListener =
                                                null;
                                    } else {
                                        SplashAd.this
                                                .closeReported.set(true);
                                    }
                                    SplashAd.this.checkRepeatShow();
                                }
                                SplashAd.this.stopForegroundWatch();
                            }

                            @Override
                            public void onTick() {}
                        });
                countDownView.start();
            }
        }
    }

    /**
     * This sets the flag on the shared tracker and detaches its listener, so the ForegroundReporter
     * registered at show time stops receiving events.
     */
    protected void stopForegroundWatch() {
        AdSdkManager.getInstance().setSplashShown(true);
        com.bytedance.sdk.openadsdk.core.a.ForegroundTracker tracker = AdSdkManager.getInstance().getForegroundTracker();
        if (tracker != null) {
            tracker.setListener(null);
        }
    }

    /**
     * downloadController is created lazily here and registered with the click handler, so later clicks use the
     * same download helper.
     */
    private void createDownloadController(boolean reportProgress) {
        this.downloadController = ControllerFactory.create(this.context, this.adInfo, this.tag);
        this.watchDownload(reportProgress);
        AdInteraction clickHandler = this.adInteraction;
        if (clickHandler != null) {
            clickHandler.getComponent(BaseActionHandler.class).setAdListener(this.downloadController);
        }
    }

    private void watchDownload(boolean reportProgress) {
        String adId = this.adInfo.getAdId();
        this.downloadController.setDownloadEventListener(
                new DownloadEventListener() {
                    @Override
                    public void onIdle() {
                        // downloadListenerRef holds a soft reference, so its target may be cleared at any time
                        // and is re-checked on each callback.
                        if (SplashAd.this.downloadListenerRef != null && SplashAd.this.downloadListenerRef.get() != null) {
                            SplashAd.this.downloadListenerRef.get().onIdle();
                        }
                        // Progress reports are sent only when reportProgress was set, which
                        // happens when getClickMode() is not 1. The status codes 1 to 6 follow the callback
                        // that fired.
                        if (reportProgress) {
                            com.bytedance.sdk.openadsdk.core.i.u.SplashDownloadReporter.reportStatus(adId, 1, 0);
                        }
                    }

                    @Override
                    public void onDownloadActive(
                            long totalBytes, long currentBytes, String label, String detail) {
                        if (SplashAd.this.downloadListenerRef != null && SplashAd.this.downloadListenerRef.get() != null) {
                            SplashAd.this.downloadListenerRef.get().onDownloadActive(totalBytes, currentBytes, label, detail);
                        }
                        if (reportProgress && totalBytes > 0) {
                            // The long multiplication happens before the division. For example,
                            // 512 of 2048 bytes gives 51200 / 2048 = 25. A zero or negative total
                            // skips the report instead of dividing by zero.
                            int progress = (int) (currentBytes * 100 / totalBytes);
                            com.bytedance.sdk.openadsdk.core.i.u.SplashDownloadReporter.reportStatus(adId, 3, progress);
                        }
                    }

                    @Override
                    public void onDownloadPaused(
                            long totalBytes, long currentBytes, String label, String detail) {
                        if (SplashAd.this.downloadListenerRef != null && SplashAd.this.downloadListenerRef.get() != null) {
                            SplashAd.this.downloadListenerRef.get().onDownloadPaused(totalBytes, currentBytes, label, detail);
                        }
                        if (reportProgress && totalBytes > 0) {
                            int progress = (int) (currentBytes * 100 / totalBytes);
                            com.bytedance.sdk.openadsdk.core.i.u.SplashDownloadReporter.reportStatus(adId, 2, progress);
                        }
                    }

                    @Override
                    public void onDownloadFailed(
                            long totalBytes, long currentBytes, String label, String detail) {
                        if (SplashAd.this.downloadListenerRef != null && SplashAd.this.downloadListenerRef.get() != null) {
                            SplashAd.this.downloadListenerRef.get().onDownloadFailed(totalBytes, currentBytes, label, detail);
                        }
                        if (reportProgress && totalBytes > 0) {
                            int progress = (int) (currentBytes * 100 / totalBytes);
                            com.bytedance.sdk.openadsdk.core.i.u.SplashDownloadReporter.reportStatus(adId, 4, progress);
                        }
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String label, String detail) {
                        if (SplashAd.this.downloadListenerRef != null && SplashAd.this.downloadListenerRef.get() != null) {
                            SplashAd.this.downloadListenerRef.get().onDownloadFinished(totalBytes, label, detail);
                        }
                        if (reportProgress) {
                            com.bytedance.sdk.openadsdk.core.i.u.SplashDownloadReporter.reportStatus(adId, 5, 100);
                        }
                    }

                    @Override
                    public void onInstalled(String label, String detail) {
                        if (SplashAd.this.downloadListenerRef != null && SplashAd.this.downloadListenerRef.get() != null) {
                            SplashAd.this.downloadListenerRef.get().onInstalled(label, detail);
                        }
                        if (reportProgress) {
                            com.bytedance.sdk.openadsdk.core.i.u.SplashDownloadReporter.reportStatus(adId, 6, 100);
                        }
                    }
                });
    }

    // what == 1 ticks once per second until the limit is reached, what == 2 ends the splash
    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what != 1) {
            if (what == 2) {
                // followUpClosedItself is set only when the follow-up view reports its own close through onClosed(), so this report is sent
                // only when the tick limit ended the splash.
                if (!this.followUpClosedItself && SplashFollowUpConfig.isCardEnabled(this.adInfo)) {
                    try {
                        JSONObject params = new JSONObject();
                        params.put(decrypt_string.decrypt(new int[]{37264, 227, 224, 252, 241, 227, 248, 207, 243, 241,
                                226, 244, 207, 243, 252, 255, 227, 245, 207, 228, 233, 224, 245}), 0);
                        com.bytedance.sdk.openadsdk.core.xz.SplashEventReporter.reportEvent(
                                this.adInfo,
                                decrypt_string.decrypt(new int[]{18639, 188, 191, 163, 174, 188, 167, 144, 174, 171}),
                                decrypt_string.decrypt(new int[]{34666, 25, 26, 6, 11, 25, 2, 53, 9, 11, 24, 14, 53, 9,
                                        6, 5, 25, 15}),
                                params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                this.endFollowUp();
            }
        } else {
            // ticks counts ticks and tickLimit is the limit. With the default tickLimit = 5, ticks arrive after 1 s
            // through 5 s, and the fifth tick sends message 2 immediately instead of scheduling a
            // sixth.
            ++this.ticks;
            if (this.ticks >= this.tickLimit) {
                this.handler.sendEmptyMessage(2);
            } else {
                this.handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    @Override
    public void onReattached() {
        if (this.showHandled != null && this.showHandled.get()) {
            LogUtils.d(decrypt_string.decrypt(new int[]{468, 89812, 89499, 162, 189, 177, 163, 102425, 88281, 89473,
                    96494}));
            if (this.splashView != null
                    && this.splashView.getCountDownView() != null
                    && this.splashView.getCountDownView().getView() != null) {
                this.splashView.getCountDownView().getView().setVisibility(View.VISIBLE);
            }

            this.restartCountdown(this.countdownDisabled);
        }
    }

    @Override
    public void onDetached() {
        if (this.downloadController != null) {
            this.downloadController.release();
        }
        if (this.adInfo != null) {
            ShownAdValues.remove(this.adInfo.getRequestId());
        }
    }

    @Override
    public View p() {
        // No view is exposed until prepareFollowUp() has installed a follow-up view.
        if (!this.followUpShown) {
            return null;
        } else {
            return this.followUpView != null ? this.followUpView.getView() : null;
        }
    }

    @Override
    public View i() {
        if (!this.followUpShown) {
            return null;
        } else {
            return this.followUpView != null ? this.followUpView.getView() : null;
        }
    }

    @Override
    public int getInteractionType() {
        return this.adInfo == null ? -1 : this.adInfo.getInteractionType();
    }

    @Override
    public void setDownloadListener(DownloadEventListener listener) {
        if (listener != null) {
            this.downloadListenerRef = new SoftReference<>(listener);
        }
    }

    @Override
    public void setSplashAdListener(com.bytedance.sdk.openadsdk.it.u.f.u.SplashAdListener listener) {
        this.adListener = listener;
    }

    /**
     * This disables the countdown before it starts: countdownDisabled is passed as the disabled flag, and the skip
     * icon is hidden.
     */
    @Override
    public void hideSkipButton() {
        this.countdownDisabled = true;
        if (this.splashView != null) {
            this.splashView.setSkipIconVisibility(View.GONE);
        }
    }

    @Override
    public void setUpFollowUp() {
        this.prepareFollowUp();
    }

    @Override
    public void setClickEyeListener(SplashClickEyeListener info) {
        this.clickEyeListener = info;
        if (this.clickEyeNotifier != null) {
            this.clickEyeNotifier.setListener(info);
        }
    }

    @Override
    public void setCardListener(com.bytedance.sdk.openadsdk.it.u.f.u.SplashCardListener info) {
        this.cardListener = info;
        if (this.cardNotifier != null) {
            this.cardNotifier.setListener(info);
        }
    }

    @Override
    public com.bytedance.sdk.openadsdk.mediation.f.u.u.u.MediationSplashManager getMediationManager() {
        return new MediationSplashManagerDefault();
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        if (this.adInfo != null) {
            // Only the first template from getTemplates() is consulted. The extra entry is added to the map
            // returned by getMediaExtra() only when that template's isValid() is true.
            AdTemplate template = this.adInfo.getTemplates() == null || this.adInfo.getTemplates().isEmpty()
                    ? null : this.adInfo.getTemplates().get(0);
            if (template == null) {
                return this.adInfo.getMediaExtra();
            } else if (!template.isValid()) {
                return this.adInfo.getMediaExtra();
            } else {
                String value = template.getValue();
                Map<String, Object> extras = this.adInfo.getMediaExtra();
                extras.put(decrypt_string.decrypt(new int[]{4856, 145, 149, 153, 159, 157, 167, 141, 138, 148}),
                        value);
                return extras;
            }
        } else {
            return null;
        }
    }

    @Override
    public View ns() {
        return null;
    }

    /**
     * This only runs once prepareFollowUp() has set followUpShown, and followUpAttached limits it to one pass. It moves the content
     * view of the follow-up view into the TsView's parent and then drops the TsView.
     */
    private void attachFollowUp(ViewGroup group) {
        if (this.followUpShown) {
            if (this.splashView != null && this.adInfo != null && this.followUpView != null) {
                if (this.followUpAttached) return;
                ViewParent parent = this.splashView.getParent();
                // followUpAttached is set before the null check on the content view, so a missing view still
                // consumes the single attempt.
                this.followUpAttached = true;
                ViewGroup contentView = this.followUpView.getView();
                if (contentView == null) return;
                if (this.videoController != null) {
                    this.videoController.hideControls();
                }

                // A View may have only one parent, and addView throws IllegalStateException
                // otherwise, so the content view is detached first.
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).addView(contentView);
                    ViewUtils.removeFromParent(this.splashView);
                    this.splashView.removeAllViews();
                    this.splashView = null;
                }

                contentView.setOnClickListener(null);
                contentView.setOnTouchListener(null);
                // When releaseVideo is set, or on API 19 and below, the video player is released and the follow-up view
                // receives null instead of videoController.
                if (this.releaseVideo || Build.VERSION.SDK_INT <= 19) {
                    if (this.videoController != null) {
                        this.videoController.release();
                    }
                    this.videoController = null;
                }

                this.followUpView.show(
                        this.clickEyeArea,
                        this.videoController,
                        new SplashFollowUpView.Callback() {
                            @Override
                            public Context getActivity() {
                                return SplashAd.this.activity;
                            }

                            // Negative seconds resume ticking at the current counter and limit.
                            // Zero ends the splash at once. A positive value restarts the count,
                            // so with seconds = 4 message 2 is sent on the fourth tick, about four
                            // seconds later.
                            @Override
                        public void restartTimer(long seconds) {
                            SplashAd.this.handler.removeMessages(1);
                            if (seconds < 0L) {
                                SplashAd.this.handler.sendEmptyMessageDelayed(
                                        1, 1000L);
                            } else if (seconds == 0L) {
                                SplashAd.this.handler.sendEmptyMessage(2);
                            } else {
                                SplashAd.this.tickLimit = seconds;
                                SplashAd.this.ticks = 0L;
                                SplashAd.this.handler.sendEmptyMessageDelayed(1, 1000L);
                            }
                        }

                        @Override
                        public void stopTimer() {
                            SplashAd.this.handler.removeMessages(1);
                        }

                        @Override
                        public void onClosed() {
                            SplashAd.this.followUpClosedItself = true;
                            SplashAd.this.endFollowUp();
                        }
                    });
            }
        }
    }

    /**
     * Bit 2 of the stored load strategy selects where the flag lives: an in-process AtomicBoolean when the bit is set,
     * shared preferences otherwise.
     */
    private void setClickEyeHandover(boolean enabled) {
        if ((com.bytedance.sdk.openadsdk.core.cache4.SdkSettings.getInstance().getLoadStrategy() & 2) == 2) {
            com.bytedance.sdk.openadsdk.core.component.splash.SplashClickEyeState.HANDING_OVER.set(enabled);
        } else {
            PrefsApi prefs = CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{3906, 49, 50, 29, 47, 55,
                    46, 54, 43, 29, 44, 35, 54, 43, 52, 39, 29, 52, 43, 38, 39, 45, 29, 38, 35, 54, 35}));
            if (prefs != null) prefs.putBoolean(decrypt_string.decrypt(new int[]{17975, 92, 82, 78, 104, 65, 94, 83, 82, 88, 104,
                    94, 68, 104, 81, 88, 69, 90, 104, 68, 71, 91, 86, 68, 95, 104, 84, 91, 94, 84, 92, 104, 82, 78,
                    82}), enabled);
        }
    }

    @Override
    public int[] getClickEyeSize() {
        return SplashFollowUpConfig.getClickEyeSize(this.adInfo);
    }

    public interface StateListener {
        void onShow();

        void onSkip();

        void onTick();

        void onCountdownEnd();

        void onCountdownStart();
    }

    @Override
    public void win(Double price) {
        // priceReported and priceWithParamsReported make each price report fire at most once per instance.
        if (!this.priceReported) {
            EventUrlSender.sendEvent(this.adInfo, price);
            this.priceReported = true;
        }
    }

    @Override
    public void loss(Double price, String label, String detail) {
        if (!this.priceWithParamsReported) {
            EventUrlSender.sendEventWithParams(this.adInfo, price, label, detail);
            this.priceWithParamsReported = true;
        }
    }

    @Override
    public void setPrice(Double price) {
        // The price stored here is sent with the show report, so it must be set before the ad
        // becomes visible to be included.
        this.price = price;
    }

    @Override
    public void u(com.bytedance.sdk.openadsdk.m.f.u.u value) {
        if (this.adInfo != null) {
            ShownAdValues.put(this.adInfo.getRequestId(), value);
        }
    }

    /**
     * There are two eligibility rules. When isClickEyeAlways() holds, only followUpAllowed, clicked and the setting from
     * getFollowUpSwitch() decide. Otherwise isClickEyeEnabled() must hold and renderData must supply a non-null area, which is cached
     * in clickEyeArea for attachFollowUp(ViewGroup).
     */
    protected boolean canShowClickEye() {
        if (this.adInfo == null) {
            return false;
        } else {
            // A value of zero from getFollowUpSwitch() disables the feature in both branches.
            boolean disabled = SplashFollowUpConfig.getFollowUpSwitch(this.adInfo) == 0;
            if (SplashFollowUpConfig.isClickEyeAlways(this.adInfo)) {
                return this.followUpAllowed && !this.clicked && !disabled;
            } else {
                if (this.renderData != null) {
                    this.clickEyeArea = this.renderData.getClickEyeArea();
                }
                boolean hasArea = this.clickEyeArea != null;
                return SplashFollowUpConfig.isClickEyeEnabled(this.adInfo) && !this.clicked && !disabled && hasArea;
            }
        }
    }

    /**
     * The card is refused after a click (clicked), after a skip (skipped) or while t is set.
     */
    private boolean canShowCard() {
        return SplashFollowUpConfig.isCardEnabled(this.adInfo) && !this.clicked && !this.skipped && !this.t;
    }

    /**
     * The card (cardNotifier) takes precedence over the click-eye view (clickEyeNotifier). At most one of them is
     * installed, and followUpShown is set only when one is, which is what lets p(), i() and attachFollowUp(ViewGroup)
     * proceed.
     */
    private void prepareFollowUp() {
        this.followUpClosedItself = false;
        this.followUpView = new SplashFollowUpView();
        this.followUpView.init(this.context, this.adInfo);
        // hasNoListener() being true blocks the card even when canShowCard() allows it. In that case the
        // click-eye path is tried next.
        boolean showCard = !this.cardNotifier.hasNoListener() && this.canShowCard();
        boolean showClickEye = this.clickEyeNotifier != null && this.canShowClickEye();
        if (showCard) {
            if (this.downloadListenerRef == null) {
                this.followUpView.setUpCard(this.tag, this.style, this.cardNotifier, null);
            } else {
                this.followUpView.setUpCard(this.tag, this.style, this.cardNotifier, this.downloadListenerRef.get());
            }
            this.followUpShown = true;
            this.followUpView.setKind(2);
            if (this.cardNotifier != null) {
                this.cardNotifier.notifyReady(this);
            }
            if (this.clickEyeNotifier != null) {
                this.clickEyeNotifier.detach();
            }
            return;
        }
        if (showClickEye) {
            this.setClickEyeHandover(true);
            if (this.downloadListenerRef == null) {
                this.followUpView.setUpClickEye(this.tag, this.style, this.clickEyeNotifier, null);
            } else {
                this.followUpView.setUpClickEye(this.tag, this.style, this.clickEyeNotifier, this.downloadListenerRef.get());
            }

            this.followUpShown = true;
            this.followUpView.setKind(1);
            if (this.clickEyeNotifier != null) {
                this.clickEyeNotifier.notifyReady(this);
            }
            // The unused card helper is told about the click-eye choice, so both helpers end in a
            // defined state.
            this.cardNotifier.detach();
        }
    }

    /**
     * Before the views were attached (followUpAttached false), this only clears followUpAllowed, so a later canShowClickEye() returns
     * false. After attachment, tornDown makes the teardown run once, and it releases both helpers, the player
     * and the download helper.
     */
    private void endFollowUp() {
        this.setClickEyeHandover(false);
        if (!this.followUpAttached) {
            this.followUpAllowed = false;
        } else if (!this.tornDown) {
            this.tornDown = true;
            if (this.cardNotifier != null) {
                this.cardNotifier.notifyClosed();
                this.cardNotifier = null;
            }
            if (this.clickEyeNotifier != null) {
                this.clickEyeNotifier.notifyClosed();
                this.clickEyeNotifier = null;
            }
            if (this.videoController != null) {
                this.videoController.release();
            }
            // This is the same show/close handshake as the skip path: adListener is cleared only if the
            // show event was already delivered.
            if (this.showReported.get()) {
                this.adListener = null;
            } else {
                this.closeReported.set(true);
            }
            if (this.downloadController != null) {
                this.downloadController.release();
            }
            this.downloadController = null;
            this.activity = null;
        }
    }

    /**
     * This holds only the material and records a timestamped event for each tracker callback.
     */
    private static class ForegroundReporter implements com.bytedance.sdk.openadsdk.core.a.ForegroundTracker.Listener {
        AdInfo u;

        public ForegroundReporter(AdInfo material) {
            this.u = material;
        }

        @Override
        public void onBackground() {
            com.bytedance.sdk.openadsdk.core.xz.SplashEventReporter.reportTimedEvent(
                    this.u,
                    decrypt_string.decrypt(new int[]{41678, 189, 190, 162, 175, 189, 166, 145, 175, 170}),
                    decrypt_string.decrypt(new int[]{39175, 116, 119, 107, 102, 116, 111, 88, 98, 105, 115, 98, 117,
                            88, 101, 102, 100, 108, 96, 117, 104, 114, 105, 99}),
                    System.currentTimeMillis());
        }

        @Override
        public void onForeground() {
            com.bytedance.sdk.openadsdk.core.xz.SplashEventReporter.reportTimedEvent(
                    this.u,
                    decrypt_string.decrypt(new int[]{40848, 227, 224, 252, 241, 227, 248, 207, 241, 244}),
                    decrypt_string.decrypt(new int[]{15227, 8, 11, 23, 26, 8, 19, 36, 30, 21, 15, 30, 9, 36, 29, 20,
                            9, 30, 28, 9, 20, 14, 21, 31}),
                    System.currentTimeMillis());
        }
    }
}
