/*
 * Runs a rewarded-video ad screen. It binds an AdItem into a template of virtual views, plays the
 * video, counts down to the reward, and routes taps, gestures, dialogs, web-layer and
 * light-component events into click reporting and jump dispatch. bindAd must run first: it copies
 * the bidding config into fields, builds the retain dialog and the interaction layer, finds the
 * named views in initViews and starts playback through prepareVideo. After that, videoListener's
 * progress callbacks drive the countdown, reward granting, banners, overlay layers and the task
 * layer, and handleVideoEnd turns the end of playback into an end card, a landing page or a close.
 * Several pause flags shared by these callbacks gate tryResume, so playback resumes only once each
 * pause reason has been cleared.
 */
package com.vivo.mobilead.unified.base.popup;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.ad.dialog.FeedbackDialog;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdExtra;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdStyleConfig;
import com.vivo.ad.model.DownloadInfo;
import com.vivo.ad.model.BannerConfig;
import com.vivo.ad.model.ClickTaskConfig;
import com.vivo.ad.model.CountdownTaskConfig;
import com.vivo.ad.model.FloatLayerConfig;
import com.vivo.ad.model.AdGroupItem;
import com.vivo.ad.model.RewardTaskConfig;
import com.vivo.ad.model.RewardTimeConfig;
import com.vivo.ad.model.SizeMetrics;
import com.vivo.ad.model.TrackInfo;
import com.vivo.ad.model.VideoInfo;
import com.vivo.ad.widget.AnimationView;
import com.vivo.ad.privacy.PrivacyPolicyDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.container.IDynamicCondition;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.Layout;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.google.android.exoplayer3.exception.BaseException;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.floating.layer.FloatLayerManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.manager.DeeplinkManager;
import com.vivo.mobilead.manager.DirectDownloadManager;
import com.vivo.mobilead.manager.QuickAppManager;
import com.vivo.mobilead.model.AdContext;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.InteractionType;
import com.vivo.mobilead.model.constant.JumpTarget;
import com.vivo.mobilead.model.constant.MonitorEvent;
import com.vivo.mobilead.listener.ComponentInfoProvider;
import com.vivo.mobilead.nnative.NativeAdHelper;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.player.VideoListener;
import com.vivo.mobilead.manager.AdStateManager;
import com.vivo.mobilead.template.version.TemplateVersion;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.component.ActionViewController;
import com.vivo.mobilead.unified.base.component.element.ActionComponent;
import com.vivo.mobilead.unified.base.component.element.ButtonComponent;
import com.vivo.mobilead.unified.base.component.element.GestureComponent;
import com.vivo.mobilead.unified.base.component.element.LayerComponent;
import com.vivo.mobilead.unified.base.component.element.MuteComponent;
import com.vivo.mobilead.unified.base.component.element.VideoComponent;
import com.vivo.mobilead.unified.base.error.ErrorCodes;
import com.vivo.mobilead.unified.base.component.helper.ActionButtonHelper;
import com.vivo.mobilead.unified.base.error.ErrorCodes;
import com.vivo.mobilead.unified.base.listener.ClickHandler;
import com.vivo.mobilead.unified.base.listener.VideoControlListener;
import com.vivo.mobilead.unified.base.interstitial.overlay.WebCallback;
import com.vivo.mobilead.unified.base.listener.WidgetClickListener;
import com.vivo.mobilead.unified.base.error.AdRequestContext;
import com.vivo.mobilead.unified.base.view.RetainDialog;
import com.vivo.mobilead.unified.base.view.ToastTip;
import com.vivo.mobilead.unified.base.view.dialog.BaseRetainDialog;
import com.vivo.mobilead.unified.base.view.dialog.listener.OnDialogClickListener;
import com.vivo.mobilead.unified.base.view.dialog.model.DialogClickInfo;
import com.vivo.mobilead.unified.base.view.gesture.InteractionListener;
import com.vivo.mobilead.unified.base.view.listener.SlideListener;
import com.vivo.mobilead.unified.base.jsbridge.JsBridgeWebView;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.unified.base.interstitial.overlay.AdWebView;
import com.vivo.mobilead.unified.base.view.interaction.InteractionLayerListener;
import com.vivo.mobilead.unified.base.view.interaction.InteractionVideoListener;
import com.vivo.mobilead.unified.base.view.interaction.layer.InteractionLayerController;
import com.vivo.mobilead.unified.base.countdown.AdDialog;
import com.vivo.mobilead.unified.base.countdown2.CountdownController;
import com.vivo.mobilead.unified.base.view.reward.layout.LandingListener;
import com.vivo.mobilead.unified.base.view.reward.layout.RewardLayoutController;
import com.vivo.mobilead.unified.base.click.AutoClickView;
import com.vivo.mobilead.unified.base.view.widget.WebGestureView;
import com.vivo.mobilead.unified.base.view.widget.WebInstallView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.ActivityValidator;
import com.vivo.mobilead.util.AdCheck;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AppStatusTracker;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.AreaTouchListener;
import com.vivo.mobilead.util.AdExposureManager;
import com.vivo.mobilead.util.LinkTextUtil;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.CountdownTimer;
import com.vivo.mobilead.util.PrivacyUtil;
import com.vivo.mobilead.util.ReportParams;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.AdDataPreparer;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.RewardConfigUtil;
import com.vivo.mobilead.util.ThirdPartyReporter;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.ViewInfoUtil;
import com.vivo.mobilead.util.ViewLocationUtil;
import com.vivo.mobilead.util.activation.ActivationEvent;
import com.vivo.mobilead.util.activation.ActivationHelper;
import com.vivo.mobilead.util.activation.ActivationListener;
import com.vivo.mobilead.util.activation.ActivationManager;
import com.vivo.mobilead.util.thread.TaskExecutor;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoCacheManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives template events through process, shake and slide gestures through onShake and onSlide,
 * and activation events through onActivation. It also supplies the component layout info that
 * reports read through the get...CompntInfo methods.
 */
public class RewardVideoView extends BaseRewardVideoView implements IEventProcessor, InteractionListener,
        ActivationListener, ComponentInfoProvider {
    /**
     * Set once the end of playback has been reported to the third-party monitor by onPlayComplete
     * or finishWithError. After that, refreshCountdown counts the whole duration as played, and
     * openLandingPage and doClose use it to pick their play-state value.
     */
    boolean playCompleted;
    private ActionButtonHelper actionButtonHelper;
    private boolean videoError;
    private ViewBase actionButtonBase;
    private int layerComponentType;
    private boolean appJumped;
    private int layerComponentId;
    private boolean hasClicked;
    private boolean pauseOnInteraction;
    private RewardTaskLayer taskLayer;
    boolean dialogShowing;
    /**
     * One of the pause reasons that tryResume checks. While it is true, dispatchGestureClick also
     * drops gesture clicks.
     */
    private boolean pauseOnWebLayer;
    private boolean taskLayerShowing;
    /**
     * Set when playback has to be prepared or restarted from playPosition. A focus gain in
     * onWindowFocusChanged or a call to resumeVideo consumes it.
     */
    private boolean pendingResume;
    private boolean pausedByWebLayer;
    /**
     * Once removeTaskLayer has run, checkTaskLayer never builds another task layer. The flag is
     * also sent with every reward-verify report.
     */
    private boolean taskLayerClosed;
    /**
     * Created lazily by startExposureCheck. It is shut down either by its own polling task or by
     * stopVideo, and these run on different threads.
     */
    private volatile ScheduledExecutorService exposureScheduler;
    private boolean firstFrameReported;
    private long taskPauseTime;
    boolean landingLoaded;
    protected int jumpResult;
    /**
     * Last position in milliseconds seen by onVideoProgress or onVideoError. Code reads it after
     * videoView has been released, and resumeVideo uses it as the seek target when it restarts a
     * pending video.
     */
    long playPosition;
    private boolean jumpSucceeded;
    /**
     * Last duration reported by onVideoProgress. onPlayComplete falls back to it once videoView is
     * null.
     */
    long playDuration;
    private boolean windowFocused;
    /**
     * Set by checkRewardTip when the reward tip appears. Clicks and activations count toward a
     * task only after this is true.
     */
    protected boolean taskTipShown;
    private String reportExtra;
    private boolean reportDialogShow;
    /**
     * Raw screen coordinates of the latest touch event of any kind. performAppClick copies them
     * into its click info.
     */
    private int touchRawX;
    /**
     * Pause reason set by onHostPause and cleared by onHostResume. While it is set, tryResume will
     * not restart playback.
     */
    private boolean pausedByHost;
    private int touchRawY;
    private CountdownTimer floatLayerTimer;
    MediaListener mediaListener;
    private String videoUrl;
    private boolean floatLayerShown;
    UnifiedVivoRewardVideoAdListener rewardListener;
    /**
     * Chooses when the show is reported; onVideoStart, startExposureCheck and the pre-draw
     * listener each handle some modes. prepareVideo forces it to 0 unless the material type is 9
     * and a video URL exists.
     */
    private int exposureMode;
    private ViewBase interactionLayerBase;
    protected boolean retainOnClose;
    protected int adShowPosition;
    private PrivacyPolicyDialog privacyDialog;
    private long videoStartTime;
    /**
     * True while the web layer is up. The gesture handler accepts any gesture in this state, and
     * closeWebLayer clears the flag.
     */
    protected boolean webLayerShown;
    private boolean shortPlayReported;
    /**
     * Computed in bindAd from the web layer mode and URL. closeWebLayer turns it off, so a closed
     * or failed web layer is never shown again.
     */
    protected boolean webLayerEnabled;
    private int webLayerShowTime;
    private ViewBase rootView;
    private ViewBase layerContainer;
    /**
     * Set when the web page reports that it has loaded. onVideoProgress shows the layer only if
     * the page is loaded by its show time.
     */
    private boolean webLoaded;
    private boolean bannerHiding;
    ViewBase adInfoView;
    private LayerComponent webLayerView;
    private AdWebView jsWebView;
    private LayerComponent lightLayerView;
    /**
     * Set while the light component's page has paused playback through its bridge; tryResume and
     * restoreFromEndCard both respect it.
     */
    private boolean jsVideoPaused;
    boolean feedbackEnabled;
    private JsBridgeWebView lightComponentView;
    private ViewBase topBannerView;
    protected boolean areaClickEnabled;
    private BannerConfig topBannerConfig;
    /**
     * Raw coordinates of the last ACTION_UP, copied into gesture click reports. onShakeClick
     * overwrites both with -999.
     */
    private int clickRawX;
    private BannerConfig bottomBannerConfig;
    private int clickRawY;
    AdItem adItem;
    private ViewBase rewardTipView;
    /**
     * View-relative coordinates of the last ACTION_UP. Clicks raised by the web layer and the
     * light component copy them, because those clicks carry no touch position of their own.
     */
    private int clickX;
    BackUrlInfo backUrlInfo;
    private ViewBase appInfoTipView;
    private int clickY;
    String sourceAppend;
    private ViewBase rewardTipText;
    private boolean lightLayerShown;
    int requestSource;
    VideoComponent videoView;
    private ViewBase appInfoView;
    private boolean webLayerClickable;
    private NativeText appNameText;
    /**
     * Seconds the light component asked to seek to. seekTo acts only while this is still 0, so
     * only the first non-zero seek changes rewardSeconds.
     */
    private int playedOffset;
    private NativeImage appIconImage;
    private boolean topBannerShown;
    int jumpMode;
    private NativeImage feedbackIcon;
    /**
     * Set when handleVideoEnd shows the layout controller's post-video end card. It changes close
     * handling, the reported click area and the track info used for shakes.
     */
    private boolean endCardShown;
    String adSlot;
    /**
     * Set together with endCardShown. After that, grantRewardByClick writes the rewarded text to
     * the end card's reward view instead of the countdown.
     */
    private boolean endCardRewardText;
    protected boolean playableAd;
    ActionComponent actionView;
    private boolean interactionLayerShown;
    private ViewBase actionViewBase;
    private boolean pausedByInteractionLayer;
    private ViewBase adLabelView;
    private InteractionLayerController interactionLayer;
    MuteComponent muteButton;
    protected boolean useAlternateDuration;
    /**
     * Read from the item in bindAd. When it is set, a finished jump and the end of playback show
     * the end card rather than the landing page.
     */
    private boolean showEndCardOnJump;
    /**
     * True while an end card opened by showEndCard is up. handleClose then goes to
     * restoreFromEndCard instead of its other cases.
     */
    private boolean endCardVisible;
    boolean muted;
    /**
     * Set by handleVideoEnd. It changes the tracking codes, stops showSkipTip and decides when
     * activation events are handled.
     */
    private boolean playEnded;
    /**
     * Landing-page state from the landing listener. showEndCard shows the skip button at once only
     * when the page is ready but has not been reported as started.
     */
    private boolean landingStarted;
    private boolean landingReady;
    /**
     * True once a reward has been granted by any path. Every grant path checks it before setting
     * it, so onRewardVerify fires at most once per view, and no code shown resets it after
     * construction.
     */
    volatile boolean rewarded;
    /**
     * Becomes true when playback passes rewardPercent of the duration, on a video error, or at
     * once when rewardPercent is 0. handleClose then prefers the retain dialog over ending
     * playback.
     */
    private boolean thresholdReached;
    /**
     * Taken from the config. When set, a video error that is not a render exception still grants
     * the reward.
     */
    private boolean rewardOnError;
    /**
     * Percentage of the duration after which the skip control appears. It is 80 unless bindAd
     * reads another value from the config.
     */
    private int rewardPercent;
    /**
     * Number of progress callbacks between stall checks in onVideoProgress. It is 5 unless the
     * config sets it.
     */
    private int stallCheckInterval;
    private int progressCount;
    /**
     * Position recorded at the previous stall check; the next check compares against it.
     */
    private long lastCheckPosition;
    private Handler mainHandler;
    /**
     * Seconds that showEndCard waits before it shows the skip button on a jump's end card. A value
     * of 0 shows the button at once.
     */
    private long endCardDelay;
    private boolean feedbackSubmitted;
    private ViewBase feedbackBase;
    boolean feedbackSwitch;
    protected CountdownController countdownController;
    /**
     * Gate in process. bindAd turns it off; it comes back when the video is prepared, errors or a
     * light layer shows. onVideoProgress also turns it off for about the last 500 ms of playback.
     */
    private boolean eventsEnabled;
    private boolean muteEnabled;
    private ActionViewController adViewController;
    /**
     * Set on natural completion. updateEndCardReward and the privacy-link branch of onButtonClick
     * read it.
     */
    private boolean videoCompleted;
    private int cacheLevel;
    private boolean startMonitorReported;
    private boolean endCardFromClose;
    private boolean progressVisible;
    protected long exposureTime;
    /**
     * 1 when the item's reward type is 1, which uses the timed countdown and grantRewardByClick.
     * Every other type gives 0, which uses grantReward.
     */
    public int rewardMode;
    /**
     * Set when the stall check stops playback. updateEndCardReward then shows the completed text
     * and zeroes the remaining seconds.
     */
    private boolean stallDetected;
    /**
     * Mode 1 flag. It is set when the countdown total is reached, when rewardSeconds is not
     * positive at bind time, or on a stall. grantRewardByClick requires it.
     */
    private boolean countdownFinished;
    /**
     * Seconds of playback needed for the reward in mode 0, or the countdown length in mode 1. It
     * is capped to the video length once the video is prepared and lowered by a light-component
     * seek.
     */
    private int rewardSeconds;
    /**
     * Written by refreshCountdown as total minus played, and shown in the mode 1 retain dialog
     * title. It can drop below zero when more seconds have played than the capped total.
     */
    private volatile long remainingSeconds;
    /**
     * Last foreground state that onForegroundChanged acted on. It starts true, so the first change
     * it handles is a move to the background.
     */
    private boolean hostForeground;
    /**
     * Set when the task layer receives a click. onForegroundChanged and onHostForeground only act
     * on the task layer after this.
     */
    private boolean taskLayerClicked;
    /**
     * Seconds the host has spent in the background after a countdown task-layer click. They are
     * added up across visits and compared with the task's duration.
     */
    private int taskElapsedSeconds;
    /**
     * Cleared when handleVideoEnd opens a landing page itself, so that destroy skips the
     * activation report.
     */
    private boolean reportOnFinish;
    private DialogInterface.OnDismissListener feedbackDismissListener;
    protected ClickHandler clickHandler;
    private AdClickHandler.JumpCallback jumpCallback;
    private final WidgetClickListener widgetClickListener;
    private DialogInterface.OnShowListener dialogShowListener;
    public DialogInterface.OnDismissListener dialogDismissListener;
    VideoListener videoListener;
    private final WebCallback webCallback;
    private PrivacyPolicyDialog.DialogCallback layerListener;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * Fallback grant that TaskExecutor runs after a click task's timeout. grantReward does nothing
     * if the reward was already given.
     */
    private final SafeRunnable closeRunnable;
    /**
     * Listener bound to the item by the click paths. It is separate from this view's own
     * onActivation.
     */
    protected final ActivationListener activationListener;
    private Context context;
    private AdContext adContext;
    private int renderType;
    /**
     * True only for render type 45. bindAd passes it to the layout controller, and the landing
     * listener reads it.
     */
    private boolean expressRender;
    private ToastTip textTicker;
    /**
     * The retain dialog. bindAd may replace this default with an AdDialog or a new RetainDialog
     * built on the dialog context.
     */
    private BaseRetainDialog<AdItem> dialogView;
    RewardLayoutController layoutController;

    /**
     * Sets the defaults that bindAd may override and builds every listener object. None of the
     * listeners is registered here, so context and adContext, assigned at the end, are in place
     * before any of them can run.
     */
    public RewardVideoView(Context context, AdContext adContext, int renderType) {
        super(context);
        showEndCardOnJump = false;
        endCardVisible = false;
        muted = false;
        playEnded = false;
        landingStarted = false;
        landingReady = false;
        rewarded = false;
        thresholdReached = false;
        rewardOnError = false;
        rewardPercent = 80;
        stallCheckInterval = 5;
        progressCount = 0;
        lastCheckPosition = 0L;
        mainHandler = new Handler(Looper.getMainLooper());
        endCardDelay = 0L;
        feedbackSubmitted = false;
        feedbackBase = null;
        feedbackSwitch = true;
        countdownController = new CountdownController();
        eventsEnabled = false;
        muteEnabled = true;
        adViewController = null;
        videoCompleted = false;
        cacheLevel = 6;
        startMonitorReported = false;
        endCardFromClose = false;
        progressVisible = true;
        exposureTime = 0L;
        rewardMode = 0;
        stallDetected = false;
        countdownFinished = false;
        rewardSeconds = 30;
        remainingSeconds = 0L;
        hostForeground = true;
        taskLayerClicked = false;
        taskElapsedSeconds = 0;
        reportOnFinish = true;
        // Replaces the feedback icon's drawable when the feedback dialog closes, then forwards to
        // dialogDismissListener, which ends in onHostResume.
        feedbackDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (RewardVideoView.this.feedbackIcon != null) {
                    Drawable drawable = ImageUtils.getDrawable(RewardVideoView.this.originContext,
                            decrypt_string.decrypt(new int[]{5540, 210, 205, 210, 203, 251, 201, 203, 192, 209, 200,
                            193, 251, 194, 193, 193, 192, 198, 197, 199, 207, 251, 197, 214, 214, 203, 211, 251, 192,
                            203, 211, 202, 138, 212, 202, 195}));
                    RewardVideoView.this.feedbackIcon.setImageDrawable(drawable, true);
                }
                RewardVideoView.this.dialogDismissListener.onDismiss(dialog);
            }
        };
        // Central handler for clicks from widgets, gestures, dialogs, the task layer and the web
        // or light layers. Its click methods set the action type and click mode, then hand the
        // click to handleClick, performAppClick or AdClickHandler.dispatch. Most also notify
        // rewardListener.onAdClick and, in mode 1, try grantRewardByClick.
        clickHandler = new ClickHandler() {
            // Stores -999 as the last raw release point, which later gesture reports copy. The
            // shake then goes through handleClick with click mode 3 and result 1.
            @Override
            public void onShakeClick(ClickInfo info) {
                UnifiedVivoRewardVideoAdListener listener = RewardVideoView.this.rewardListener;
                if (listener != null) {
                    listener.onAdClick();
                }
                if (RewardVideoView.this.rewardMode == 1) {
                    RewardVideoView.this.grantRewardByClick();
                }
                RewardVideoView.this.startTaskCheck();
                RewardVideoView.this.clickRawX = -999;
                RewardVideoView.this.clickRawY = -999;
                info.setActionType(1).setClickMode(3);
                RewardVideoView.this.handleClick(null, info, false, 1, RewardVideoView.this.jumpCallback);
            }

            // Marks the item clicked, reports with result -2, then dispatches straight to
            // AdClickHandler using the view's context. Unlike handleClick, this path does not
            // check for a valid activity.
            @Override
            public void onWidgetClick(View view, ClickInfo info) {
                UnifiedVivoRewardVideoAdListener listener = RewardVideoView.this.rewardListener;
                if (listener != null) {
                    listener.onAdClick();
                }
                if (RewardVideoView.this.rewardMode == 1) {
                    RewardVideoView.this.grantRewardByClick();
                }
                RewardVideoView.this.startTaskCheck();
                RewardVideoView.this.adItem.markClicked();
                info.setActionType(1);
                RewardVideoView.this.reportClick(view, info, false, decrypt_string.decrypt(new int[]{6399, 203}), -2);
                AdClickHandler.dispatch(info, RewardVideoView.this.getContext(), RewardVideoView.this.adItem,
                        RewardVideoView.this.jumpCallback);
            }

            // A gesture click goes through only while rewardListener is set and only for one of
            // these: a slide or twist, a gesture area, a direct-download item, or any gesture
            // while the web layer is showing.
            @Override
            public void onGestureClick(View view, ClickInfo info) {
                InteractionType type = info.interactionType;
                int allowed;
                // isDirectDownload is evaluated last. It therefore records the direct-download
                // flag on info only when the interaction is neither slide nor twist and the area
                // is not a gesture area.
                if (type != InteractionType.SLIDE && type != InteractionType.TWIST
                        && !AdExtra.isGestureArea(info.areaType)
                        && !RewardVideoView.this.isDirectDownload(RewardVideoView.this.adItem, info)) {
                    allowed = 0;
                } else {
                    allowed = 1;
                }
                if (RewardVideoView.this.rewardListener != null && (allowed != 0 || RewardVideoView.this.webLayerShown)) {
                    if (RewardVideoView.this.rewardMode == 1) {
                        RewardVideoView.this.grantRewardByClick();
                    }
                    RewardVideoView.this.startTaskCheck();
                    ActivationHelper.bind(RewardVideoView.this.adItem, RewardVideoView.this.activationListener);
                    info.setSourceAppend(RewardVideoView.this.sourceAppend).setAdSlot(RewardVideoView.this.adSlot)
                            .setBackUrlInfo(RewardVideoView.this.backUrlInfo).setPlacement(1)
                            .setRequestSource(RewardVideoView.this.requestSource).setSecondary(false);
                    RewardVideoView.this.adItem.markClicked();
                    RewardVideoView.this.rewardListener.onAdClick();
                    // Raw coordinates come from the last ACTION_UP recorded in dispatchTouchEvent;
                    // the click uses trigger mode 3 and action type 1.
                    info.setRawX(RewardVideoView.this.clickRawX).setRawY(RewardVideoView.this.clickRawY)
                            .setActionType(1).setTriggerMode(3);
                    // The reported area string depends on whether the post-video end card is
                    // showing.
                    RewardVideoView.this.reportClick(view, info, false,
                            RewardVideoView.this.endCardShown ? decrypt_string.decrypt(new int[]{36269, 158})
                            : decrypt_string.decrypt(new int[]{31236, 48}), -2);
                    AdClickHandler.dispatch(info, RewardVideoView.this.getContext(), RewardVideoView.this.adItem,
                            RewardVideoView.this.jumpCallback);
                }
            }

            // Result 505 is the web download path: the click is reported through handleClick and
            // mode 0's reward is granted with source 2. Any other result becomes an app click
            // through performAppClick.
            @Override
            public void onWebInstallClick(View view, ClickInfo info, int result) {
                AdTypeUtils.isDownloadClick(RewardVideoView.this.adItem);
                info.setActionType(4).setClickMode(1);
                if (result == 505) {
                    RewardVideoView.this.handleClick(view, info, false, result, RewardVideoView.this.jumpCallback);
                    RewardVideoView.this.grantReward(2);
                } else {
                    RewardVideoView.this.performAppClick(view, info);
                }
                UnifiedVivoRewardVideoAdListener listener = RewardVideoView.this.rewardListener;
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onResumeVideo() {
                RewardVideoView.this.tryResume();
            }

            @Override
            public void onDialogDismissed() {
                RewardVideoView.this.dialogShowing = false;
                RewardVideoView.this.tryResume();
            }

            @Override
            public void onDialogShown() {
                RewardVideoView.this.dialogShowing = true;
                RewardVideoView.this.pauseVideo();
            }

            // The press is tracked with 2 or 4 for playable ads and 1 or 3 for video ads, the
            // higher value once playback has ended. It is then counted as a task click. Result 503
            // is an install-style click, and 538181924 is the value the privacy link listener in
            // process sends.
            @Override
            public void onButtonClick(View view, ClickInfo info, int result) {
                if (RewardVideoView.this.playableAd) {
                    AppStatusTracker.track(RewardVideoView.this.context, RewardVideoView.this.adItem,
                            RewardVideoView.this.playEnded ? 4 : 2, 1);
                } else {
                    AppStatusTracker.track(RewardVideoView.this.context, RewardVideoView.this.adItem,
                            RewardVideoView.this.playEnded ? 3 : 1, 1);
                }
                RewardVideoView.this.onTaskClick(result);
                RewardVideoView.this.grantRewardByClick();
                if (result == 503) {
                    info.setActionType(4).setClickMode(2);
                    RewardVideoView.this.handleClick(view, info, false, result, RewardVideoView.this.jumpCallback);
                } else if (result == 538181924) {
                    info.setActionType(1).setClickMode(2);
                    RewardVideoView.this.handleClick(view, info, false, result, RewardVideoView.this.jumpCallback);
                    // For the privacy-link result, playback is blocked with setPlayAllowed(false)
                    // while the video has not completed and showEndCardOnJump is set.
                    if (!RewardVideoView.this.videoCompleted) {
                        if (RewardVideoView.this.videoView != null && RewardVideoView.this.showEndCardOnJump) {
                            RewardVideoView.this.videoView.setPlayAllowed(false);
                        }
                    }
                } else {
                    info.setActionType(1).setClickMode(2);
                    RewardVideoView.this.handleClick(view, info, false, result, RewardVideoView.this.jumpCallback);
                }
                UnifiedVivoRewardVideoAdListener listener = RewardVideoView.this.rewardListener;
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            // Mode 0 closes at once. Mode 1 closes only after the reward; before it, the retain
            // dialog is shown.
            @Override
            public void onCloseClick() {
                if (RewardVideoView.this.rewardMode == 0) {
                    RewardVideoView.this.closeAd();
                }
                if (RewardVideoView.this.rewardMode == 1) {
                    if (!RewardVideoView.this.rewarded) {
                        RewardVideoView.this.showRetainDialog();
                    } else {
                        RewardVideoView.this.closeAd();
                    }
                }
            }

            // Area clicks are dropped unless the area is valid, deeplinks are enabled, or the item
            // allows area clicks. Reward types 2 to 5 also count the click toward the task.
            @Override
            public void onAreaClick(View view, ClickInfo info, int result) {
                if (!info.isAreaValid() && !info.isDeeplinkEnabled() && !RewardVideoView.this.areaClickEnabled) {
                    return;
                }
                if (RewardVideoView.this.rewardMode == 1) {
                    RewardVideoView.this.grantRewardByClick();
                }
                UnifiedVivoRewardVideoAdListener listener = RewardVideoView.this.rewardListener;
                if (listener != null) {
                    listener.onAdClick();
                }
                AdItem item = RewardVideoView.this.adItem;
                if (item != null) {
                    int rewardType = item.getRewardType();
                    if (rewardType >= 2 && rewardType <= 5) {
                        RewardVideoView.this.onTaskClick(result);
                    }
                }
                AdTypeUtils.onAreaClick(RewardVideoView.this.adItem);
                info.setActionType(1).setTriggerMode(1);
                RewardVideoView.this.handleClick(view, info, false, result, RewardVideoView.this.jumpCallback);
            }

            // Install clicks are tracked with 4 for playable ads and 3 otherwise. Result 503 goes
            // through handleClick with click mode 1 and, in mode 0, grants with source 2. Other
            // results go through performAppClick with click mode 2.
            @Override
            public void onInstallClick(View view, ClickInfo info, int result) {
                if (RewardVideoView.this.rewardMode == 1) {
                    RewardVideoView.this.grantRewardByClick();
                }
                if (RewardVideoView.this.playableAd) {
                    AppStatusTracker.track(RewardVideoView.this.context, RewardVideoView.this.adItem, 4, 1);
                } else {
                    AppStatusTracker.track(RewardVideoView.this.context, RewardVideoView.this.adItem, 3, 1);
                }
                if (result == 503) {
                    info.setActionType(4).setClickMode(1);
                    RewardVideoView.this.handleClick(view, info, false, result, RewardVideoView.this.jumpCallback);
                    if (RewardVideoView.this.rewardMode == 0) {
                        RewardVideoView.this.grantReward(2);
                    }
                } else {
                    info.setActionType(4).setClickMode(2);
                    RewardVideoView.this.performAppClick(view, info);
                }
                UnifiedVivoRewardVideoAdListener listener = RewardVideoView.this.rewardListener;
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            // Banner clicks zero the sensor values and are reported with fromBanner true and
            // result 2.
            @Override
            public void onBannerClick(View view, ClickInfo info) {
                if (RewardVideoView.this.rewardMode == 1) {
                    RewardVideoView.this.grantRewardByClick();
                }
                info.setActionType(1).setClickMode(1).setSensorX(0.0).setSensorY(0.0);
                RewardVideoView.this.handleClick(view, info, true, 2, RewardVideoView.this.jumpCallback);
            }

            // The video callbacks of this handler do nothing; prepareVideo registers videoListener
            // on the video instead.
            @Override
            public void onFirstFrame() {}

            @Override
            public void onStateChanged(int state) {}

            @Override
            public void onVideoError(int code, int extra, String message) {}

            @Override
            public void onVideoProgress(long position, long duration) {}

            @Override
            public void onVideoPrepared() {}

            @Override
            public void onVideoReplay() {}

            @Override
            public void onVideoSkip() {}

            @Override
            public void onVideoClose() {}

            @Override
            public void onVideoCompletion() {}

            @Override
            public void onVideoPause() {}

            @Override
            public void onVideoResume() {}

            @Override
            public void onVideoStart() {}
        };
        // Jump callback passed to every dispatch in this class. After a finished jump it shows the
        // end card when showEndCardOnJump is set, otherwise it opens the landing page; both use
        // scene 1.
        jumpCallback = new AdClickHandler.JumpCallback() {
            @Override
            public void onJumpFinish(AdItem item) {
                if (RewardVideoView.this.showEndCardOnJump) {
                    RewardVideoView.this.showEndCard(false, 1);
                } else {
                    RewardVideoView.this.openLandingPage(false, 1);
                }
            }

            // Returns true when it has shown the end card or opened the landing page itself, and
            // false to let the jump proceed. For an app ad it opens the landing page and sets
            // appJumped.
            @Override
            public boolean onJumpIntercept(AdItem item) {
                if (RewardVideoView.this.showEndCardOnJump) {
                    RewardVideoView.this.showEndCard(false, 1);
                    return true;
                }
                if (AdCheck.isAppAd(item)) {
                    RewardVideoView.this.appJumped = true;
                    RewardVideoView.this.openLandingPage(false, 1);
                    return true;
                }
                DownloadInfo appInfo = item.getAppInfo();
                if (RewardVideoView.this.showEndCardOnJump && appInfo != null && appInfo.getStatus() == 1) {
                    RewardVideoView.this.showEndCard(false, 1);
                    return true;
                }
                if (appInfo != null && appInfo.getStatus() == 1 && AdCheck.isAppAd(item)
                        && !AppUtils.isAppInstalled(RewardVideoView.this.context, appInfo.getPackageName())) {
                    RewardVideoView.this.appJumped = true;
                    RewardVideoView.this.openLandingPage(false, 1);
                    return true;
                }
                return false;
            }
        };
        // Passes only AnimationView and GestureComponent clicks on to onGestureClick, with the
        // sensor values zeroed. getActionView gives it to the action button helper.
        widgetClickListener = new WidgetClickListener() {
            @Override
            public void onClick(View view, ClickInfo info) {
                if (RewardVideoView.this.clickHandler != null && RewardVideoView.this.adItem != null && info != null
                        && (view instanceof AnimationView || view instanceof GestureComponent)) {
                    info.setSensorX(0.0).setSensorY(0.0);
                    RewardVideoView.this.clickHandler.onGestureClick(view, info);
                }
            }
        };
        // Any dialog show pauses playback through onDialogShow. The retain popup show is reported
        // at most once per showRetainDialog call, because that call sets reportDialogShow and this
        // listener clears it.
        dialogShowListener = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                RewardVideoView.this.onDialogShow();
                if (RewardVideoView.this.reportDialogShow) {
                    AdItem item = RewardVideoView.this.adItem;
                    if (item != null && item.getBidding() != null) {
                        int dialogStyle = RewardVideoView.this.adItem.getBidding().getDialogStyle();
                        AdItem current = RewardVideoView.this.adItem;
                        ReportUtil.reportRewardBannerOrRetainPopupShow(1, dialogStyle, current,
                                RewardVideoView.this.sourceAppend, current.getSlotId(),
                                String.valueOf(TemplateVersion.current), 1);
                    }
                    RewardVideoView.this.reportDialogShow = false;
                }
            }
        };
        // Used for the retain dialog and at the end of the feedback dialog. onDialogDismiss clears
        // dialogShowing and resumes through onHostResume.
        dialogDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                RewardVideoView.this.onDialogDismiss();
            }
        };
        // Registered on the video by prepareVideo; its callbacks drive the countdown, the reward,
        // the overlays and end-of-play handling. completionScheduled stops the near-end re-enable
        // from being posted more than once.
        videoListener = new VideoListener() {
            boolean completionScheduled = false;
            Runnable completeRunnable = new Runnable() {
                @Override
                public void run() {
                    RewardVideoView.this.enableEvents();
                }
            };

            // A failed video counts as past the threshold: events are re-enabled and the close
            // button is shown. Without a network connection, pendingResume is set for
            // onWindowFocusChanged and resumeVideo. finishWithError then ends playback, and the
            // reward decision is posted to the main thread.
            @Override
            public void onVideoError(int code, int extra, String message) {
                RewardVideoView.this.thresholdReached = true;
                RewardVideoView.this.videoError = true;
                RewardVideoView.this.enableEvents();
                RewardVideoView.this.showCloseButton();
                MediaListener listener = RewardVideoView.this.mediaListener;
                if (listener != null) {
                    listener.onVideoError(new VivoAdError(ErrorCodes.convert(code), message));
                }
                VideoComponent video = RewardVideoView.this.videoView;
                if (video != null) {
                    RewardVideoView.this.playPosition = video.getPlayPosition();
                }
                if (!NetworkUtils.isNetworkConnected(RewardVideoView.this.getContext())) {
                    RewardVideoView.this.pendingResume = true;
                }
                List<Long> records = null;
                VideoComponent current = RewardVideoView.this.videoView;
                if (current != null) {
                    records = current.getBufferRecords();
                }
                if (RewardVideoView.this.lightComponentView != null) {
                    RewardVideoView.this.lightComponentView.onVideoError(code, extra, message);
                }
                ReportUtil.reportAdShowFailed(RewardVideoView.this.adItem, 1, RewardVideoView.this.sourceAppend,
                        RewardVideoView.this.adSlot, records);
                RewardVideoView.this.reportPlayInterrupt(decrypt_string.decrypt(new int[]{63017, 24}));
                RewardVideoView.this.finishWithError();
                RewardVideoView.this.mainHandler.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // A render exception grants the reward with source -1 whenever none was
                        // given yet. Any other error grants only when rewardOnError is set, and
                        // always shows a toast.
                        boolean renderException = BaseException.isRenderException(code);
                        if (renderException) {
                            if (!RewardVideoView.this.rewarded) {
                                RewardVideoView.this.rewarded = true;
                                UnifiedVivoRewardVideoAdListener rewardListener = RewardVideoView.this.rewardListener;
                                if (rewardListener != null) {
                                    rewardListener.onRewardVerify();
                                }
                                ReportUtil.reportVideoRewardVerify(RewardVideoView.this.adItem,
                                        RewardVideoView.this.sourceAppend, -1,
                                        RewardVideoView.this.taskLayerShowing || RewardVideoView.this.taskLayerClosed);
                            }
                        } else {
                            if (RewardVideoView.this.rewardOnError && !RewardVideoView.this.rewarded) {
                                RewardVideoView.this.rewarded = true;
                                UnifiedVivoRewardVideoAdListener rewardListener = RewardVideoView.this.rewardListener;
                                if (rewardListener != null) {
                                    rewardListener.onRewardVerify();
                                }
                                ReportUtil.reportVideoRewardVerify(RewardVideoView.this.adItem,
                                        RewardVideoView.this.sourceAppend, -1,
                                        RewardVideoView.this.taskLayerShowing || RewardVideoView.this.taskLayerClosed);
                            }
                            Toast.makeText(RewardVideoView.this.context,
                                    decrypt_string.decrypt(new int[]{24872, 73337, 73716, 81450, 81680, 106020, 125663,
                                    68072, 67277, 73337, 73716, 70558, 65833, 106025}), 0).show();
                        }
                    }
                });
            }

            // Caps rewardSeconds to the video length before drawing the first countdown. For a
            // 15000 ms video with rewardSeconds 30, the countdown total becomes 15.
            @Override
            public void onVideoPrepared() {
                RewardVideoView.this.limitRewardSeconds();
                RewardVideoView.this.updateCountdown(0L);
                RewardVideoView.this.enableEvents();
                if (RewardVideoView.this.lightComponentView != null) {
                    RewardVideoView.this.lightComponentView.onVideoPrepared();
                }
            }

            @Override
            public void onVideoCompletion() {
                RewardVideoView.this.videoCompleted = true;
                boolean endReported = RewardVideoView.this.playCompleted;
                RewardVideoView.this.playCompleted = true;
                // playCompleted is set first so that refreshCountdown counts the full duration as
                // played, then restored so that onPlayComplete still reports the end once.
                RewardVideoView.this.refreshCountdown(0L);
                RewardVideoView.this.playCompleted = endReported;
                RewardVideoView.this.onPlayComplete();
                if (RewardVideoView.this.lightComponentView != null) {
                    RewardVideoView.this.lightComponentView.onVideoCompletion();
                }
            }

            @Override
            public void onVideoPause() {
                MediaListener listener = RewardVideoView.this.mediaListener;
                if (listener != null) {
                    listener.onVideoPause();
                }
                if (RewardVideoView.this.lightComponentView != null) {
                    RewardVideoView.this.lightComponentView.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                MediaListener listener = RewardVideoView.this.mediaListener;
                if (listener != null) {
                    listener.onVideoPlay();
                }
                if (RewardVideoView.this.lightComponentView != null) {
                    RewardVideoView.this.lightComponentView.onVideoResume();
                }
            }

            // exposureMode decides when the show is reported. Mode 0 fires onAdShow here and
            // reports once the position advances, mode 1 reports from the exposure check, mode 2
            // reports here, and mode 3 reports on the first pre-draw. A rewardSeconds of 0 grants
            // the reward as soon as playback starts.
            @Override
            public void onVideoStart() {
                RewardVideoView.this.videoStartTime = System.currentTimeMillis();
                VideoComponent video = RewardVideoView.this.videoView;
                if (video != null) {
                    video.markStarted();
                }
                MediaListener listener = RewardVideoView.this.mediaListener;
                if (listener != null) {
                    listener.onVideoStart();
                    RewardVideoView.this.mediaListener.onVideoPlay();
                }
                if (RewardVideoView.this.exposureMode == 0) {
                    RewardVideoView.this.showTime = System.currentTimeMillis();
                    UnifiedVivoRewardVideoAdListener rewardListener = RewardVideoView.this.rewardListener;
                    if (rewardListener != null) {
                        rewardListener.onAdShow();
                    }
                }
                if (RewardVideoView.this.rewardSeconds == 0) {
                    RewardVideoView.this.grantReward(1);
                }
                RewardVideoView.this.scheduleFloatLayer(RewardVideoView.this.adItem);
                ReportUtil.reportVideoStartPlay(RewardVideoView.this.adItem, RewardVideoView.this.sourceAppend,
                        RewardVideoView.this.adSlot, String.valueOf(TemplateVersion.current));
                if (!RewardVideoView.this.startMonitorReported) {
                    RewardVideoView.this.startMonitorReported = true;
                    ThirdPartyReporter.report(RewardVideoView.this.adItem, MonitorEvent.VIDEO_START,
                            RewardVideoView.this.sourceAppend, null);
                }
                if (RewardVideoView.this.exposureMode == 2) {
                    RewardVideoView.this.reportDelayedExposure();
                }
                if (RewardVideoView.this.lightComponentView != null) {
                    RewardVideoView.this.lightComponentView.onVideoStart();
                }
                if (!RewardVideoView.this.rewarded) {
                    if (!RewardVideoView.this.playableAd && RewardVideoView.this.rewardMode == 0) {
                        RewardVideoView.this.showRewardHint();
                    }
                }
                RewardVideoView.this.startExposureCheck();
            }

            // Within the last 500 ms, events are disabled and completeRunnable turns them back on
            // 500 ms later. For a 30000 ms video, a callback at 29600 triggers this.
            @Override
            public void onVideoProgress(long position, long duration) {
                RewardVideoView.this.playPosition = position;
                RewardVideoView.this.playDuration = duration;
                if (duration - position <= 500L) {
                    RewardVideoView.this.disableEvents();
                    if (!completionScheduled) {
                        completionScheduled = true;
                        RewardVideoView.this.postDelayed(completeRunnable, 500L);
                    }
                }
                RewardVideoView.this.progressCount += 1;
                // Periodically check whether playback has stalled
                if (RewardVideoView.this.progressCount % RewardVideoView.this.stallCheckInterval == 0) {
                    // Every stallCheckInterval callbacks, playback that has moved less than 1000
                    // ms since the previous check counts as stalled. The video is stopped, an
                    // error is sent, the countdown is marked finished and the end is handled. With
                    // interval 5, callbacks 5, 10, 15 and so on compare positions.
                    if (Math.abs(RewardVideoView.this.lastCheckPosition - position) < 1000L) {
                        RewardVideoView.this.stopVideo();
                        MediaListener listener = RewardVideoView.this.mediaListener;
                        if (listener != null) {
                            listener.onVideoError(new VivoAdError(ErrorCodes.VIDEO_STALLED,
                                    decrypt_string.decrypt(new int[]{32949, 123928, 124299, 119764, 71882, 98233, 68418,
                                    125045, 124752, 131044, 130665, 127491, 119040})));
                        }
                        VideoComponent video = RewardVideoView.this.videoView;
                        if (video != null) {
                            video.markError();
                        }
                        RewardVideoView.this.stallDetected = true;
                        RewardVideoView.this.countdownFinished = true;
                        RewardVideoView.this.handleVideoEnd(RewardVideoView.this.adItem);
                        return;
                    }
                    RewardVideoView.this.lastCheckPosition = position;
                }
                // Whole seconds are truncated, so 12999 ms counts as 12.
                long seconds = position / 1000L;
                if (seconds >= RewardVideoView.this.rewardSeconds) {
                    RewardVideoView.this.grantReward(1);
                }
                RewardVideoView.this.updateCountdown(position);
                String message = decrypt_string.decrypt(new int[]{6612, 166, 177, 181, 184, 135, 177, 183, 187, 186, 176,
                        238}) + seconds + decrypt_string.decrypt(new int[]{29734, 10, 75, 116, 67, 81, 71, 84, 66, 117, 67,
                        69, 73, 72, 66, 28}) + RewardVideoView.this.rewardSeconds;
                VADLog.d(decrypt_string.decrypt(new int[]{1652, 48, 13, 26, 21, 25, 29, 23, 38, 17, 3, 21, 6, 16, 53,
                        16, 34, 29, 17, 3}), message);
                // The check looks one second ahead of the position. With duration 30000 and
                // rewardPercent 80 it passes at position 23001, where 24001/30000 is above 0.8; at
                // 23000 the ratio equals 0.8 and does not pass.
                if (!RewardVideoView.this.thresholdReached
                        && (float) (1000L + position) / duration > RewardVideoView.this.rewardPercent / 100.0F) {
                    RewardVideoView.this.thresholdReached = true;
                    // In mode 0, an ad that is already rewarded returns the countdown to its
                    // initial state. Otherwise the skip control is shown.
                    if (RewardVideoView.this.rewarded) {
                        if (RewardVideoView.this.rewardMode == 0) {
                            CountdownController countdown = RewardVideoView.this.countdownController;
                            if (countdown != null) {
                                countdown.showInitialState();
                            }
                        }
                    } else {
                        RewardVideoView.this.countdownController.showSkip();
                    }
                }
                // Once playback reaches webLayerShowTime seconds, the web layer shows if its page
                // has loaded. Otherwise the failure is reported and closeWebLayer turns the layer
                // off for good.
                if (RewardVideoView.this.webLayerEnabled && seconds >= RewardVideoView.this.webLayerShowTime) {
                    if (!RewardVideoView.this.webLayerShown) {
                        if (RewardVideoView.this.webLoaded) {
                            RewardVideoView.this.webLayerShown = true;
                            // When the config sets pause-on-web-layer, playback pauses, and
                            // pausedByWebLayer keeps tryResume from restarting it until the page
                            // closes.
                            if (RewardVideoView.this.pauseOnWebLayer) {
                                if (RewardVideoView.this.videoView != null) {
                                    RewardVideoView.this.pauseVideo();
                                    RewardVideoView.this.pausedByWebLayer = true;
                                }
                            }
                            ActionComponent action = RewardVideoView.this.actionView;
                            if (action != null) {
                                action.setCovered(true);
                            }
                            if (RewardVideoView.this.layerContainer != null) {
                                AdItem item = RewardVideoView.this.adItem;
                                if (item != null && item.getConfigInfo() != null && RewardVideoView.this.webLayerView != null) {
                                    RewardVideoView.this.layerContainer.setVisibility(1);
                                    RewardVideoView.this.webLayerView.setVisibility(1);
                                    // When the dynamic condition reports the video view as
                                    // clickable, the countdown controls are hidden;
                                    // webLayerClickable lets closeWebLayer show them again.
                                    if (RewardVideoView.this.countdownController != null
                                            && RewardVideoView.this.videoView != null
                                            && RewardVideoView.this.adContext != null
                                            && RewardVideoView.this.adContext.getVafContext() != null
                                            && RewardVideoView.this.adContext.getVafContext().getDynamicCondition() != null) {
                                        RewardVideoView.this.webLayerClickable = RewardVideoView.this.adContext
                                                .getVafContext().getDynamicCondition()
                                                .isClickable(RewardVideoView.this.videoView);
                                        if (RewardVideoView.this.webLayerClickable) {
                                            RewardVideoView.this.countdownController.hideAll();
                                        }
                                    }
                                }
                            }
                            if (RewardVideoView.this.interactionLayerShown) {
                                RewardVideoView.this.hideInteractionLayer();
                            }
                        } else {
                            ReportUtil.reportLightComponentsError(RewardVideoView.this.adItem,
                                    RewardVideoView.this.sourceAppend, 2, 1);
                            RewardVideoView.this.closeWebLayer();
                        }
                    }
                }
                // The light component is checked on each progress callback until it has been
                // shown.
                if (!RewardVideoView.this.lightLayerShown) {
                    RewardVideoView.this.checkLightComponent(position);
                }
                if (RewardVideoView.this.lightComponentView != null) {
                    RewardVideoView.this.lightComponentView.onVideoProgress(position, duration);
                }
                RewardVideoView.this.checkRewardTip(seconds);
                RewardVideoView.this.onProgressSecond(seconds);
            }

            // Any non-zero state prepares the video when the window has focus. Without focus,
            // pendingResume defers this to the next focus gain.
            @Override
            public void onStateChanged(int state) {
                VideoComponent video = RewardVideoView.this.videoView;
                if (video != null && state != 0) {
                    if (RewardVideoView.this.windowFocused) {
                        video.prepare();
                    } else {
                        RewardVideoView.this.pendingResume = true;
                    }
                }
            }

            // First-frame timing is reported once per view, using the video's load time, or 0 if
            // the video is gone.
            @Override
            public void onFirstFrame() {
                if (!RewardVideoView.this.firstFrameReported) {
                    RewardVideoView.this.firstFrameReported = true;
                    VideoComponent video = RewardVideoView.this.videoView;
                    long loadTime = video == null ? 0L : video.getLoadTime();
                    ReportUtil.reportVideoFirstFrame(RewardVideoView.this.adItem, RewardVideoView.this.sourceAppend,
                            RewardVideoView.this.adSlot, String.valueOf(TemplateVersion.current), loadTime,
                            RewardVideoView.this.videoUrl);
                }
            }
        };
        // Callbacks from the web layer's page. JS clicks are posted to the UI thread: type 1
        // becomes a click gesture on the web view, and any other type becomes a web install click
        // with result 505.
        webCallback = new WebCallback() {
            @Override
            public void onJsClick(int type, ClickInfo info) {
                RewardVideoView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (type == 1) {
                            WebGestureView gestureView = new WebGestureView(RewardVideoView.this.context);
                            info.setX(RewardVideoView.this.clickX).setY(RewardVideoView.this.clickY).setView(gestureView)
                                    .setInteractionType(InteractionType.CLICK);
                            RewardVideoView.this.dispatchGestureClick(RewardVideoView.this.jsWebView, info);
                        } else if (RewardVideoView.this.clickHandler != null) {
                            WebInstallView installView = new WebInstallView(RewardVideoView.this.context);
                            info.setX(RewardVideoView.this.clickX).setY(RewardVideoView.this.clickY).setSensorX(0.0)
                                    .setSensorY(0.0).setView(installView).setInteractionType(InteractionType.CLICK);
                            RewardVideoView.this.clickHandler.onWebInstallClick(RewardVideoView.this.jsWebView, info, 505);
                        }
                    }
                });
            }

            @Override
            public void onPageLoaded() {
                RewardVideoView.this.webLoaded = true;
            }

            // Closing the page clears the web-layer pause and tries to resume. The layer itself is
            // removed in a posted task.
            @Override
            public void onPageClosed() {
                if (RewardVideoView.this.pauseOnWebLayer) {
                    RewardVideoView.this.pausedByWebLayer = false;
                    RewardVideoView.this.tryResume();
                }
                RewardVideoView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        RewardVideoView.this.closeWebLayer();
                    }
                });
            }

            @Override
            public void onProgressChanged(int progress) {}
        };
        // Callbacks for the privacy dialog: showing it pauses through onDialogShow, and dismissing
        // it resumes through onDialogDismiss.
        layerListener = new PrivacyPolicyDialog.DialogCallback() {
            @Override
            public void dismiss() {
                RewardVideoView.this.dialogShowing = false;
                RewardVideoView.this.onDialogDismiss();
            }

            @Override
            public void onShow() {
                RewardVideoView.this.dialogShowing = true;
                RewardVideoView.this.onDialogShow();
            }
        };
        // Removes itself on the first pre-draw, so it fires once per attach; onAttachedToWindow
        // adds it again. Exposure mode 3 reports here, and the drawn event is reported each time
        // it fires.
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                RewardVideoView.this.getViewTreeObserver().removeOnPreDrawListener(RewardVideoView.this.preDrawListener);
                if (RewardVideoView.this.exposureMode == 3) {
                    RewardVideoView.this.reportDelayedExposure();
                }
                ReportUtil.reportAdDrawn(RewardVideoView.this.adItem, RewardVideoView.this.adShowPosition);
                return true;
            }
        };
        closeRunnable = new SafeRunnable() {
            @Override
            public void safelyRun() {
                RewardVideoView.this.grantReward(-1);
            }
        };
        // For reward types 3 to 5, activation events are ignored until playback has ended. They
        // are also ignored after a click whose jump succeeded. Otherwise the event goes to
        // ActivationHelper together with the host activity, if one is found.
        activationListener = new ActivationListener() {
            @Override
            public void onActivation(ActivationEvent event) {
                VADLog.d(decrypt_string.decrypt(new int[]{7487, 123, 70, 81, 94, 82, 86, 92, 109, 90, 72, 94, 77, 91,
                        126, 91, 105, 86, 90, 72}),
                        decrypt_string.decrypt(new int[]{30226, 125, 124, 83, 98, 98, 65, 102, 125, 96, 119, 92, 125,
                        102, 123, 116, 107, 86, 115, 102, 115, 40, 50, 119, 124, 102, 119, 96}));
                if (!RewardVideoView.this.playEnded) {
                    AdItem item = RewardVideoView.this.adItem;
                    if (item != null && item.getRewardType() >= 3 && RewardVideoView.this.adItem.getRewardType() <= 5) {
                        return;
                    }
                }
                if (RewardVideoView.this.jumpSucceeded) {
                    return;
                }
                Activity activity = AdRequestContext.getActivity(RewardVideoView.this.originContext);
                if (activity != null) {
                    VADLog.d(decrypt_string.decrypt(new int[]{50753, 100738, 108929, 109434}),
                            decrypt_string.decrypt(new int[]{43344, 75403, 129077, 121935, 117784, 124563, 116368,
                            115819, 128617, 119751}));
                    ActivationHelper.handle(event, RewardVideoView.this.adItem, activity);
                }
            }
        };
        this.context = context;
        originContext = context;
        this.adContext = adContext;
        this.renderType = renderType;
        expressRender = renderType == 45;
        textTicker = new ToastTip(context);
        dialogView = new RetainDialog(context);
        layoutController = new RewardLayoutController(context);
    }

    /**
     * Wires the action area only when that view is an ActionComponent and the disk cache holds the
     * main ad's primary resource. The button uses an ActionViewController for an animated,
     * pulsing, sized or fixed main ad; otherwise the button view is given visibility 2. The helper
     * then ties the controller, widget clicks, gestures and scale together.
     */
    private void getActionView() {
        if (actionViewBase != null) {
            AdItem item = this.adItem;
            if (item != null && item.getConfigInfo() != null && this.adItem.getConfigInfo().getMainAd() != null
                    && actionViewBase instanceof ActionComponent
                    && DiskCache.getInstance().hasPrimary(this.adItem.getConfigInfo().getMainAd().getId())) {
                actionView = (ActionComponent) actionViewBase;
                // Without a VafContext or ViewManager, actionView stays assigned but no helper is
                // attached.
                VafContext vafContext = adContext.getVafContext();
                if (vafContext == null) {
                    return;
                }
                ViewManager viewManager = vafContext.getViewManager();
                if (viewManager == null) {
                    return;
                }
                AdExtra button = null;
                float scale = adContext.getScale();
                if (actionButtonBase != null) {
                    AdDetailInfo detail = this.adItem.getConfigInfo();
                    if (detail != null) {
                        button = detail.getMainAd();
                    }
                    int mode;
                    if (button != null) {
                        SizeMetrics size = button.getContainerSize();
                        // && binds tighter than ||, so this reads as (animated and pulse and size
                        // present) or fixed. A fixed button therefore uses the controller even
                        // without a container size.
                        if (button.isAnimated() && button.isPulse() && size != null || button.isFixed()) {
                            mode = 1;
                        } else {
                            mode = 2;
                        }
                    } else {
                        mode = 2;
                    }
                    if (mode == 1) {
                        ViewBase base = actionButtonBase;
                        adViewController = new ActionViewController(base, base.getNativeView());
                        adViewController.setButton(button);
                        if (button != null) {
                            adViewController.setAnimationType(button.getAnimationType());
                            AdStyleConfig style = button.getStyleConfig();
                            if (style != null) {
                                adViewController.setColor(style.getColor());
                                adViewController.setBackground(style.getBackground());
                            }
                        }
                        adViewController.setEventProcessor(this);
                        adViewController.setVafContext(vafContext);
                        adViewController.setScale(scale);
                    } else {
                        actionButtonBase.setVisibility(2);
                    }
                }
                actionButtonHelper = new ActionButtonHelper(context, this.adItem, actionView, actionButtonBase);
                actionButtonHelper.setController(adViewController);
                actionButtonHelper.setWidgetListener(widgetClickListener);
                actionButtonHelper.setInteractionListener(this);
                actionButtonHelper.setVafContext(vafContext);
                actionButtonHelper.setViewManager(viewManager);
                actionButtonHelper.setScale(scale, button);
                actionView.setHelper(actionButtonHelper);
                actionViewBase.setVisibility(1);
                ViewBase base = actionButtonBase;
                if (base != null) {
                    base.setVisibility(1);
                }
            }
        }
    }

    /**
     * Returns the main ad from the item's config info, or null when the item or its config info is
     * missing.
     */
    private AdExtra getActiveButton() {
        AdItem item = this.adItem;
        AdDetailInfo detail;
        if (item != null) {
            detail = item.getConfigInfo();
        } else {
            detail = null;
        }
        return detail != null ? detail.getMainAd() : null;
    }

    /**
     * Acts only while a light or web layer is up, so showEndCard can hide that layer and
     * restoreFromEndCard can bring it back through showLayerContainer.
     */
    private void hideLayerContainer() {
        if (lightLayerShown || webLayerShown) {
            ViewBase container = this.layerContainer;
            if (container != null) {
                container.setVisibility(2);
            }
        }
    }

    /**
     * While this flag is false, process drops every template event once the clickability check has
     * run; enableEvents sets it back.
     */
    private void disableEvents() {
        eventsEnabled = false;
    }

    /**
     * Coordinates are stored after normal dispatch. Raw coordinates update on every event; the
     * click fields update only on ACTION_UP.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean dispatched = super.dispatchTouchEvent(event);
        touchRawX = (int) event.getRawX();
        touchRawY = (int) event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clickRawX = (int) event.getRawX();
            clickRawY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        return dispatched;
    }

    @Override
    public JSONObject getAdCompntInfo() {
        return ReportParams.getComponentInfo(this);
    }

    /**
     * Collects button info from the info panel and from the layout controller's button view.
     * Returns null, not an empty array, when nothing was found.
     */
    @Override
    public JSONArray getBtnCompntInfos() {
        JSONArray array = new JSONArray();
        addButtonInfo(adInfoView, array);
        RewardLayoutController controller = layoutController;
        if (controller != null) {
            ViewBase base = controller.getButtonBase();
            if (base != null) {
                addButtonInfo(base, array);
            }
        }
        return array.length() == 0 ? null : array;
    }

    /**
     * Looks up two named close views in the root and adds those that exist. Unlike
     * getBtnCompntInfos, it returns an empty array when none exist.
     */
    @Override
    public JSONArray getCloseCompntInfos() {
        JSONArray array = new JSONArray();
        ViewBase root = rootView;
        if (root != null) {
            ViewBase base = root.findViewBaseByName(decrypt_string.decrypt(new int[]{43400, 235, 228, 231, 251, 237}));
            if (base != null) {
                addCloseInfo(base, array);
            }
            ViewBase other = rootView.findViewBaseByName(decrypt_string.decrypt(new int[]{17538, 240, 231, 245, 227, 240, 230,
                    193, 238, 237, 241, 231}));
            if (other != null) {
                addCloseInfo(other, array);
            }
        }
        return array;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    /**
     * A shake takes two paths. handleInteractionClick reports and dispatches it with shake track
     * info. onShakeClick then notifies the listener and sends it through handleClick with -999
     * coordinates.
     */
    @Override
    public void onShake(ClickInfo info) {
        if (info != null) {
            handleInteractionClick(buildTrackInfo(info), info, info.clickArea, reportExtra, jumpCallback);
        }
        if (clickHandler != null && info != null) {
            info.setX(-999).setY(-999).setInteractionType(InteractionType.SHAKE);
            clickHandler.onShakeClick(info);
        }
    }

    /**
     * Before the end card, a slide is ignored while the action view exists but is hidden.
     */
    @Override
    public void onSlide(View view, ClickInfo info) {
        if (!endCardShown) {
            ViewBase action = this.actionView;
            if (action != null && !action.isVisible()) {
                return;
            }
        }
        info.setInteractionType(InteractionType.SLIDE);
        dispatchGestureClick(view, info);
    }

    /**
     * Regaining focus prepares a video left pending by an error or a state change. The float
     * layer, or its timer, follows the focus change as well.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        windowFocused = hasFocus;
        InteractionLayerController layer = this.interactionLayer;
        if (layer != null) {
            layer.onWindowFocusChanged(hasFocus);
        }
        if (hasFocus) {
            VideoComponent video = this.videoView;
            if (pendingResume && video != null) {
                video.prepare();
                pendingResume = false;
            }
        }
        updateFloatTimer(hasFocus);
    }

    /**
     * Entry point for every template event, and it always returns true. Clicks first pass a
     * clickability check, then every event is dropped while events are disabled. Clicks become
     * ClickInfo records for handleInteractionClick. Other actions open feedback or privacy
     * dialogs, toggle play or mute, close the ad, or close the interaction layer.
     */
    @Override
    public boolean process(EventData data) {
        if (data != null && data.mVB != null) {
            VafContext mContext = data.mContext;
            if (mContext != null) {
                IDynamicCondition dynamicCondition = mContext.getDynamicCondition();
                if (dynamicCondition == null) {
                    return true;
                }
                String action = data.mVB.getAction();
                String name = data.mVB.getName();
                String clickAction = decrypt_string.decrypt(new int[]{20758, 119, 114, 85, 122, 127, 117, 125});
                boolean isClick = clickAction.equals(action);
                String linkName = decrypt_string.decrypt(new int[]{33928, 252, 225, 248});
                // Button components are never blocked here. The view named by linkName is checked
                // later, since its result depends on whether a link span was hit.
                if (isClick && !linkName.equals(name)) {
                    ViewBase mVB = data.mVB;
                    if (!(mVB instanceof ButtonComponent) && dynamicCondition != null
                            && !dynamicCondition.isClickable(mVB)) {
                        return true;
                    }
                }
                if (!eventsEnabled) {
                    return true;
                }
                String message = decrypt_string.decrypt(new int[]{50303, 30, 28, 11, 22, 16, 17, 49, 30, 18, 26, 82, 82, 65})
                        + action + decrypt_string.decrypt(new int[]{26757, 165, 165, 224, 243, 224, 235, 241, 193, 228,
                        241, 228, 171, 232, 211, 236, 224, 242, 171, 226, 224, 241, 211, 236, 246, 236, 231, 236, 233,
                        236, 241, 252, 173, 172, 168, 168, 187, 165}) + data.mView.getVisibility()
                        + decrypt_string.decrypt(new int[]{12728, 152, 221, 206, 221, 214, 204, 252, 217, 204, 217, 150,
                        213, 238, 250, 150, 220, 221, 219, 209, 220, 221, 254, 209, 214, 217, 212, 238, 209, 203, 209,
                        218, 209, 212, 209, 204, 193, 144, 145, 149, 149, 134, 152}) + data.mVB.decideFinalVisibility();
                String tag = decrypt_string.decrypt(new int[]{60070, 226, 223, 200, 199, 203, 207, 197, 244, 195, 209,
                        199, 212, 194, 231, 194, 240, 207, 195, 209});
                VOpenLog.d(tag, message);
                boolean clicked = clickAction.equals(action);
                if (clicked) {
                    // A tap on a link inside the text opens the privacy view, and that view's
                    // click comes back through onButtonClick with result 538181924. Other taps on
                    // this text must pass the clickable check.
                    if (linkName.equals(name)) {
                        View nativeView = data.mVB.getNativeView();
                        if (nativeView instanceof TextView) {
                            if (LinkTextUtil.isLinkClicked((TextView) nativeView)) {
                                Context ctx = context;
                                AdItem item = this.adItem;
                                WidgetClickListener privacyListener = new WidgetClickListener() {
                                    @Override
                                    public void onClick(View view, ClickInfo info) {
                                        info.setInteractionType(InteractionType.CLICK);
                                        RewardVideoView.this.clickHandler.onButtonClick(view, info, 538181924);
                                    }
                                };
                                PrivacyUtil.showPrivacy(ctx, item, decrypt_string.decrypt(new int[]{62780, 5, 10}),
                                        privacyListener);
                                return true;
                            }
                            if (!dynamicCondition.isClickable(data.mVB)) {
                                return true;
                            }
                        }
                    }
                    // clickable reflects the item's area rules for the tapped view. The click
                    // stage and step both start at 1.
                    boolean clickable = AdTypeUtils.isAreaClickable(this.adItem,
                            NativeManager.getInstance().getArea(data.mView), false);
                    String area = decrypt_string.decrypt(new int[]{46293}) + data.mVB.getClickArea();
                    boolean isButton;
                    // Button taps are tracked the same way as in onButtonClick: 2 or 4 for
                    // playable ads, 1 or 3 for video ads, the higher value once playback has
                    // ended.
                    if (data.mVB instanceof ButtonComponent) {
                        if (playableAd) {
                            AppStatusTracker.track(context, this.adItem, playEnded ? 4 : 2, 1);
                        } else {
                            AppStatusTracker.track(context, this.adItem, playEnded ? 3 : 1, 1);
                        }
                        isButton = true;
                    } else {
                        isButton = false;
                    }
                    ClickInfo info = ClickInfo.create(data.rawX, data.rawY, data.x, data.y, isButton,
                            InteractionType.CLICK).setMaterialType(data.mVB.getDynamicMaterialType()).setDynamicFlag(1)
                            .setClickArea(area).setView(data.mView).setClickable(clickable);
                    info.clickTime = System.currentTimeMillis();
                    info.clickStage = 1;
                    info.clickStep = 1;
                    handleInteractionClick(null, info, area, reportExtra, jumpCallback);
                } else {
                    // The feedback dialog opens only while the feedback icon is visible and an
                    // activity can be found. Its show and dismiss go through clickHandler to pause
                    // and resume, and a submission is remembered for later dialogs.
                    if (decrypt_string.decrypt(new int[]{19297, 5, 8, 18, 13, 8, 10, 4}).equals(action)) {
                        ViewBase icon = this.feedbackIcon;
                        if (icon != null && icon.getVisibility() == 1) {
                            Activity activity = AdRequestContext.getActivity(originContext);
                            if (activity != null) {
                                new FeedbackDialog.Builder(activity).setSourceId(sourceAppend).setInfo(this.adItem)
                                        .setDismissListener(feedbackDismissListener)
                                        .setShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {
                                        if (RewardVideoView.this.feedbackIcon != null) {
                                            Drawable drawable = ImageUtils.getDrawable(RewardVideoView.this.originContext,
                                                    decrypt_string.decrypt(new int[]{55670, 0, 31, 0, 25, 41, 27, 25,
                                                    18, 3, 26, 19, 41, 16, 19, 19, 18, 20, 23, 21, 29, 41, 23, 4, 4, 25,
                                                    1, 41, 3, 6, 88, 6, 24, 17}));
                                            RewardVideoView.this.feedbackIcon.setImageDrawable(drawable, true);
                                        }
                                        RewardVideoView.this.dialogShowListener.onShow(dialog);
                                    }
                                }).setSubmitted(feedbackSubmitted).setListener(new FeedbackDialog.FeedbackListener() {
                                    @Override
                                    public void onSubmit(String reason, boolean submitted) {
                                        // Once feedbackSubmitted is true, it stays true for every
                                        // later dialog.
                                        RewardVideoView.this.feedbackSubmitted = RewardVideoView.this.feedbackSubmitted
                                                || submitted;
                                    }
                                }).setStateListener(new PrivacyPolicyDialog.DialogCallback() {
                                    @Override
                                    public void dismiss() {
                                        VideoControlListener listener = RewardVideoView.this.clickHandler;
                                        if (listener != null) {
                                            listener.onDialogDismissed();
                                        }
                                    }

                                    @Override
                                    public void onShow() {
                                        VideoControlListener listener = RewardVideoView.this.clickHandler;
                                        if (listener != null) {
                                            listener.onDialogShown();
                                        }
                                    }
                                }).show();
                            }
                        }
                        return true;
                    }
                    boolean togglePlay = decrypt_string.decrypt(new int[]{36339, 133, 154, 151, 150, 156, 163, 159, 146,
                            138}).equals(action);
                    String videoName = decrypt_string.decrypt(new int[]{54188, 193, 201, 200, 197, 205, 237, 222, 201, 205});
                    // Toggling play and toggling mute both look up the video by the name held in
                    // videoName. Nothing happens if that view is not a VideoComponent.
                    if (togglePlay) {
                        ViewBase root = rootView;
                        if (root != null) {
                            ViewBase base = root.findViewBaseByName(videoName);
                            if (base instanceof VideoComponent) {
                                VideoComponent video = (VideoComponent) base;
                                if (video.isPlaying()) {
                                    video.pause();
                                } else {
                                    video.start();
                                }
                            }
                        }
                    } else {
                        String muteAction = decrypt_string.decrypt(new int[]{40103, 202, 210, 211, 194});
                        // muteEnabled blocks toggling when it is false. muted ^= true flips the
                        // field and passes the new value, and the mute icon is then updated to
                        // match.
                        if (muteAction.equals(action)) {
                            if (!muteEnabled) {
                                return true;
                            }
                            ViewBase root = rootView;
                            if (root != null) {
                                ViewBase base = root.findViewBaseByName(videoName);
                                if (base instanceof VideoComponent) {
                                    ((VideoComponent) base).setMute(muted ^= true);
                                    ViewBase muteBase = root.findViewBaseByName(muteAction);
                                    if (muteBase instanceof MuteComponent) {
                                        MuteComponent mute = (MuteComponent) muteBase;
                                        if (muted) {
                                            mute.showMuted();
                                        } else {
                                            mute.showUnmuted();
                                        }
                                    }
                                }
                            }
                        } else if (decrypt_string.decrypt(new int[]{41842, 2, 23, 0, 31, 27, 1, 1, 27, 29, 28})
                                .equals(action)) {
                            // Each of the three privacy actions reports the click and opens the
                            // dialog on its own tab: 1 here, 0 and 2 in the branches below.
                            ReportUtil.reportPrivacyPolicyDialogClick(this.adItem, sourceAppend);
                            showPrivacyDialog(1);
                        } else if (decrypt_string.decrypt(new int[]{41176, 168, 170, 177, 174, 185, 187, 161})
                                .equals(action)) {
                            ReportUtil.reportPrivacyPolicyDialogClick(this.adItem, sourceAppend);
                            showPrivacyDialog(0);
                        } else {
                            String closeAction = decrypt_string.decrypt(new int[]{6958, 92, 75, 89, 79, 92, 74, 109, 66, 65, 93,
                                    75});
                            // Two distinct close actions both go to onCloseAction, which chooses
                            // between closing, ending playback and showing the retain dialog.
                            if (closeAction.equals(action)) {
                                VOpenLog.w(tag, closeAction);
                                onCloseAction();
                            } else {
                                String otherClose = decrypt_string.decrypt(new int[]{54763, 136, 135, 132, 152, 142});
                                if (otherClose.equals(action)) {
                                    VOpenLog.w(tag, otherClose);
                                    onCloseAction();
                                } else if (decrypt_string.decrypt(new int[]{41522, 91, 92, 70, 64, 93, 86, 71, 81, 87})
                                        .equals(action)) {
                                    ReportUtil.reportPrivacyPolicyDialogClick(this.adItem, sourceAppend);
                                    showPrivacyDialog(2);
                                } else if (decrypt_string.decrypt(new int[]{1792, 102, 108, 111, 97, 116, 67, 108, 111,
                                        115, 101}).equals(action)) {
                                    InteractionLayerController layer = this.interactionLayer;
                                    if (layer != null) {
                                        layer.close();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    /**
     * Keeps the field, the mute icon and the video in step.
     */
    @Override
    public void setMute(boolean mute) {
        muted = mute;
        MuteComponent button = muteButton;
        if (button != null) {
            if (mute) {
                button.showMuted();
            } else {
                button.showUnmuted();
            }
        }
        VideoComponent video = this.videoView;
        if (video != null) {
            video.setMute(muted);
        }
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        rewardListener = listener;
    }

    /**
     * Runs only after the task tip has appeared. Reward type 2 grants at once with source 2. Types
     * 3 to 5 with a click task register for activation events and, when the timeout is positive,
     * schedule closeRunnable, so a 15-second timeout posts it for 15000 ms. Each call registers
     * and posts again, but grantReward ignores repeats.
     */
    private void startTaskCheck() {
        AdItem item = this.adItem;
        if (item != null && taskTipShown) {
            int rewardType = item.getRewardType();
            if (rewardType != 2) {
                if (rewardType == 3 || rewardType == 4 || rewardType == 5) {
                    RewardTaskConfig config = this.adItem.getTaskConfig();
                    if (config instanceof ClickTaskConfig) {
                        long timeout = ((ClickTaskConfig) config).getTimeout();
                        ActivationManager.getInstance().register(this.adItem.getAdId(), this);
                        if (timeout > 0L) {
                            // closeRunnable grants with source -1. destroy removes it from
                            // TaskExecutor so it cannot fire after teardown.
                            TaskExecutor.postDelayed(closeRunnable, timeout * 1000L);
                        }
                    }
                }
            } else {
                grantReward(2);
            }
        }
    }

    /**
     * Only hides the layer. removeTaskLayer is what detaches it and marks it closed.
     */
    private void hideTaskLayer() {
        LinearLayout layout = taskLayer;
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the text of showSkipTip. It is true while the skip control or the layout
     * controller's dialog is visible.
     */
    private boolean isCountdownShowing() {
        if (countdownController.isSkipVisible()) {
            return true;
        }
        if (layoutController.isDialogShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE.
     */
    private boolean isLandscape() {
        return getContext() != null && getContext().getResources() != null
                && getContext().getResources().getConfiguration() != null
                && getContext().getResources().getConfiguration().orientation == 2;
    }

    /**
     * Close handling, in order. An end card opened by a jump returns to the video. The post-video
     * end card closes, or in mode 1 before the reward shows the retain dialog. With retainOnClose
     * set, an unrewarded close pauses and shows the dialog. Otherwise a rewarded close ends
     * playback; an unrewarded one past the threshold, after an error or in mode 1 shows the
     * dialog; any other close ends playback.
     */
    private void handleClose() {
        if (endCardVisible) {
            restoreFromEndCard();
            return;
        }
        if (endCardShown) {
            if (rewardMode == 0) {
                closeAd();
            }
            if (rewardMode == 1) {
                if (!rewarded) {
                    showRetainDialog();
                } else {
                    closeAd();
                }
            }
            return;
        }
        if (retainOnClose) {
            if (rewarded) {
                closeAd();
            } else {
                VideoComponent video = this.videoView;
                if (video != null) {
                    video.pause();
                }
                showRetainDialog();
            }
        } else {
            if (rewarded) {
                stopVideo();
                handleVideoEnd(adItem);
                return;
            }
            if (thresholdReached || videoError || rewardMode == 1) {
                VideoComponent video = this.videoView;
                if (video != null) {
                    video.pause();
                }
                showRetainDialog();
                return;
            }
            stopVideo();
            handleVideoEnd(adItem);
        }
    }

    /**
     * Tells the light component and the task countdown that the host went to the background.
     */
    private void onHostBackground() {
        JsBridgeWebView light = this.lightComponentView;
        if (light != null) {
            light.setActivityForeground(false);
        }
        onForegroundChanged(adItem, false);
    }

    /**
     * On return, a task layer that was clicked is refreshed for reward types 4 and 5.
     */
    private void onHostForeground() {
        JsBridgeWebView light = this.lightComponentView;
        if (light != null) {
            light.setActivityForeground(true);
        }
        onForegroundChanged(this.adItem, true);
        if (taskLayer != null && taskLayerClicked) {
            AdItem item = this.adItem;
            if (item != null && (item.getRewardType() == 5 || this.adItem.getRewardType() == 4)) {
                taskLayer.refresh(false, true);
            }
        }
    }

    /**
     * Pauses both the video and any end card in the layout controller.
     */
    private void pauseVideo() {
        VideoComponent video = this.videoView;
        if (video != null) {
            video.pause();
        }
        RewardLayoutController controller = layoutController;
        if (controller != null) {
            controller.pauseEndCard();
        }
    }

    /**
     * Builds the light component only when the item has one and its orientation matches the
     * screen; a mismatch is reported and the build is skipped. The layer is added to the layer
     * container with both layout dimensions set to -1, and stays hidden until checkLightComponent
     * shows it. Its bridge lets the page pause and resume playback, release itself, shorten the
     * reward time by seeking, convert clicks and pass shakes.
     */
    private void initLightComponent() {
        if (!RewardConfigUtil.hasLightComponent(this.adItem)) {
            return;
        }
        if (DensityUtils.getOrientation(getContext()) != this.adItem.getLightConfig().getOrientation()) {
            ReportUtil.reportLightComponentsError(this.adItem, sourceAppend, 3, 2);
            return;
        }
        boolean autoShow = this.adItem.getBidding() != null && this.adItem.getBidding().isLightLayerAuto();
        if (this.layerContainer != null) {
            AdItem item = this.adItem;
            if (item != null && item.getConfigInfo() != null && adContext.getVafContext() != null) {
                lightLayerView = (LayerComponent) new LayerComponent.Builder().setType(2).setAutoShow(autoShow)
                        .build(adContext.getVafContext(), this.layerContainer.getViewCache());
                AdContext ctx = adContext;
                if (ctx != null && ctx.getVafContext() != null && adContext.getVafContext().getViewManager() != null
                        && adContext.getVafContext().getViewManager().getViewFactory() != null) {
                    ViewBase container = this.layerContainer;
                    if (container instanceof Layout) {
                        Layout layout = (Layout) container;
                        Layout.Params params = layout.generateParams(adContext.getVafContext().getViewManager().getViewFactory());
                        params.mLayoutWidth = -1;
                        params.mLayoutHeight = -1;
                        lightLayerView.setComLayoutParams(params);
                        layout.addView(lightLayerView);
                        lightLayerView.setVisibility(0);
                        lightComponentView = lightLayerView.getLightComponent();
                        lightComponentView.loadComponent(this.adItem, this, sourceAppend);
                        lightComponentView.setJSVideoBridge(new JsBridgeWebView.VideoBridgeListener() {
                            @Override
                            public void pause() {
                                RewardVideoView.this.jsVideoPaused = true;
                                RewardVideoView.this.pauseVideo();
                            }

                            @Override
                            public void play() {
                                RewardVideoView.this.jsVideoPaused = false;
                                RewardVideoView.this.tryResume();
                            }

                            @Override
                            public void release() {
                                RewardVideoView.this.closeLightComponent();
                            }

                            // Only the first seek applies, and only while playedOffset is still 0.
                            // With rewardSeconds 30, seekTo(10) leaves 20 seconds to earn. A
                            // current position of 22000 ms then grants at once; otherwise the
                            // countdown is redrawn.
                            @Override
                            public void seekTo(int seconds) {
                                if (RewardVideoView.this.playedOffset == 0) {
                                    RewardVideoView.this.playedOffset = seconds;
                                    RewardVideoView.this.rewardSeconds = Math.max(0,
                                            RewardVideoView.this.rewardSeconds - RewardVideoView.this.playedOffset);
                                    VideoComponent video = RewardVideoView.this.videoView;
                                    if (video != null) {
                                        int position = video.getCurrentPosition();
                                        if ((long) (position / 1000) >= RewardVideoView.this.rewardSeconds) {
                                            RewardVideoView.this.grantReward(1);
                                        }
                                        if (!RewardVideoView.this.rewarded) {
                                            RewardVideoView.this.refreshCountdown((long) position);
                                        }
                                    }
                                }
                            }
                        });
                        lightComponentView.setOnAdsConvertListener(new JsBridgeWebView.AdsConvertListener() {
                            @Override
                            public void onConvert(boolean install) {
                                // Conversions are handled on the UI thread. Installs go to
                                // onButtonClick with result 3 once the task tip has shown, and 0
                                // before. Other conversions go to onAreaClick with 4 or 0 in the
                                // same way.
                                TaskExecutor.runOnUiThread(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        if (RewardVideoView.this.clickHandler != null) {
                                            if (install) {
                                                WebInstallView installView = new WebInstallView(RewardVideoView.this.getContext());
                                                ClickInfo info = new ClickInfo().setView(installView)
                                                        .setX(RewardVideoView.this.clickX).setY(RewardVideoView.this.clickY)
                                                        .setSceneId(2003).setTriggerMode(2)
                                                        .setInteractionType(InteractionType.CLICK);
                                                RewardVideoView.this.clickHandler.onButtonClick(installView, info,
                                                        RewardVideoView.this.taskTipShown ? 3 : 0);
                                            } else {
                                                AutoClickView clickView = new AutoClickView(RewardVideoView.this.getContext());
                                                ClickInfo info = new ClickInfo().setView(clickView)
                                                        .setX(RewardVideoView.this.clickX).setY(RewardVideoView.this.clickY)
                                                        .setSceneId(2003).setTriggerMode(1)
                                                        .setInteractionType(InteractionType.CLICK);
                                                RewardVideoView.this.clickHandler.onAreaClick(clickView, info,
                                                        RewardVideoView.this.taskTipShown ? 4 : 0);
                                            }
                                        }
                                    }
                                });
                            }
                        });
                        lightComponentView.setInteractionListener(new SlideListener() {
                            @Override
                            public void onShake(AdModel model) {
                                if (RewardVideoView.this.clickHandler != null && model != null) {
                                    ClickInfo info = new ClickInfo().setX(-999).setY(-999).setTriggerMode(1)
                                            .setInteractionType(InteractionType.SHAKE);
                                    RewardVideoView.this.clickHandler.onShakeClick(info);
                                }
                            }

                            @Override
                            public void onSlide(View view, AdModel model) {}
                        });
                    }
                }
            }
        }
    }

    /**
     * Builds the web layer only when bindAd enabled it, which requires web layer mode 1 and a
     * non-empty URL. Downloads started in the page are reported with flag 1 when the page has not
     * been clicked. The layer is added to the container here, but onVideoProgress is what shows
     * it.
     */
    private void initWebLayer() {
        if (this.layerContainer != null) {
            AdItem item = this.adItem;
            if (item != null && item.getConfigInfo() != null && webLayerEnabled && adContext.getVafContext() != null) {
                LayerComponent layer = webLayerView = (LayerComponent) new LayerComponent.Builder()
                        .setType(1).build(adContext.getVafContext(), this.layerContainer.getViewCache());
                AdItem current = this.adItem;
                jsWebView = layer.createWebView(current, sourceAppend, current.getConfigInfo().getWebUrl(), webCallback, 1,
                        adContext.getVafContext());
                jsWebView.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                            long contentLength) {
                        ReportUtil.reportWebViewDownload(RewardVideoView.this.adItem, RewardVideoView.this.sourceAppend,
                                !RewardVideoView.this.jsWebView.isClick() ? 1 : 0);
                    }
                });
                jsWebView.setWebCallback(webCallback);
                if (adContext.getVafContext() != null && adContext.getVafContext().getViewManager() != null
                        && adContext.getVafContext().getViewManager().getViewFactory() != null) {
                    ViewBase container = this.layerContainer;
                    if (container instanceof Layout) {
                        Layout layout = (Layout) container;
                        Layout.Params params = layout.generateParams(adContext.getVafContext().getViewManager().getViewFactory());
                        params.mLayoutWidth = -1;
                        params.mLayoutHeight = -1;
                        webLayerView.setComLayoutParams(params);
                        layout.addView(webLayerView);
                        this.layerContainer.setVisibility(0);
                    }
                }
            }
        }
    }

    /**
     * Cancels the pending float-layer timer and drops it, so updateFloatTimer stops acting on it.
     */
    private void cancelFloatTimer() {
        CountdownTimer timer = floatLayerTimer;
        if (timer != null) {
            timer.cancel();
            floatLayerTimer = null;
        }
    }

    /**
     * reportClick and reportInteractionClick call this, so a click dismisses a shown float layer
     * and cancels its pending timer.
     */
    private void releaseFloatLayer() {
        if (floatLayerShown) {
            FloatLayerManager.getInstance().dismiss();
            floatLayerShown = false;
        }
        cancelFloatTimer();
    }

    /**
     * Hides both the template view and the controller, and clears interactionLayerShown.
     */
    private void hideInteractionLayer() {
        ViewBase base = interactionLayerBase;
        if (base != null) {
            base.setVisibility(2);
        }
        InteractionLayerController layer = this.interactionLayer;
        if (layer != null) {
            layer.hide();
        }
        interactionLayerShown = false;
    }

    /**
     * Removes the slide-guide animation, only when its scene type is 5, and marks the helper's
     * animation cancelled. dispatchJumpTarget calls it when a quick-app jump is not handled.
     */
    private void removeSlideGuide() {
        ActionButtonHelper helper = actionButtonHelper;
        if (helper != null) {
            View view = helper.getAnimationView();
            if (view instanceof AnimationView) {
                AnimationView animationView = (AnimationView) view;
                if (animationView.getSceneType() == 5) {
                    actionButtonHelper.setAnimationCancelled(true);
                    animationView.cancelAnimation();
                    animationView.setVisibility(8);
                    ViewParent parent = animationView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(animationView);
                    }
                }
            }
        }
    }

    /**
     * Reports the show at once, then the DSP and third-party exposure. With a non-zero retry
     * interval, those two are scheduled under the key exposureTime after the interval minus 100
     * ms: 1000 becomes 900, and 100 or less becomes 0. destroy and doClose cancel by the same key.
     * Only the exposure-check thread calls this.
     */
    private void reportExposure() {
        AdExtra button = getActiveButton();
        AdConfig config = this.adItem.getBidding();
        ReportUtil.dynamicReportAdShow(this.adItem, this.sourceAppend, adSlot, String.valueOf(TemplateVersion.current), 1,
                reportExtra);
        if (config != null && config.getRetryInterval() != 0) {
            long delay = config.getRetryInterval();
            long reportDelay;
            if (delay == 0L || (reportDelay = delay - 100L) <= 0L) {
                reportDelay = 0L;
            }
            setTag(AdExposureManager.TAG_SHOW_TIME, Long.valueOf(exposureTime = System.currentTimeMillis()));
            this.adItem.setRefreshTime(exposureTime);
            this.adItem.setLastShowTime(exposureTime);
            BaseRetainDialog<AdItem> dialog = dialogView;
            if (dialog instanceof AdDialog) {
                ((AdDialog) dialog).setClickTime(exposureTime);
            }
            AdExposureManager.getInstance().schedule(exposureTime, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    ReportUtil.dynamicReportAdDsp(RewardVideoView.this.adItem, button, -1,
                            RewardVideoView.this.sourceAppend, RewardVideoView.this.adSlot,
                            String.valueOf(TemplateVersion.current), 1, RewardVideoView.this.adShowPosition,
                            RewardVideoView.this.topBannerConfig, -1,
                            decrypt_string.decrypt(new int[]{717, 249}), RewardVideoView.this.getVisibility());
                    int[] location = ViewLocationUtil.getScreenRect(RewardVideoView.this);
                    ThirdPartyReporter.report(RewardVideoView.this.adItem, MonitorEvent.EXPOSE, location[0], location[1],
                            location[2], location[3], RewardVideoView.this.sourceAppend, null);
                }
            }, reportDelay, this.adItem);
        } else {
            ReportUtil.dynamicReportAdDsp(this.adItem, button, -1, this.sourceAppend, adSlot,
                    String.valueOf(TemplateVersion.current), 1, adShowPosition, this.topBannerConfig, -1,
                    decrypt_string.decrypt(new int[]{18172, 200}), getVisibility());
            int[] location = ViewLocationUtil.getScreenRect(this);
            ThirdPartyReporter.report(this.adItem, MonitorEvent.EXPOSE, location[0], location[1], location[2], location[3],
                    this.sourceAppend, null);
        }
        NativeAdHelper.notifyAdShow();
        ReportUtil.reportModuleExposure(this.adItem, ViewInfoUtil.getModuleInfo(this), TemplateVersion.current);
    }

    /**
     * Reporting path for exposure modes 1, 2 and 3. It sets showTime, fires onAdShow and stamps
     * the refresh and show times, but sends no DSP report.
     */
    private void reportDelayedExposure() {
        showTime = System.currentTimeMillis();
        UnifiedVivoRewardVideoAdListener listener = rewardListener;
        if (listener != null) {
            listener.onAdShow();
        }
        setTag(AdExposureManager.TAG_SHOW_TIME, Long.valueOf(exposureTime = System.currentTimeMillis()));
        adItem.setRefreshTime(exposureTime);
        adItem.setLastShowTime(exposureTime);
        ReportUtil.dynamicReportAdShow(adItem, sourceAppend, adSlot, String.valueOf(TemplateVersion.current), 1,
                reportExtra, exposureMode);
        int[] location = ViewLocationUtil.getScreenRect(this);
        ThirdPartyReporter.report(adItem, MonitorEvent.EXPOSE, location[0], location[1], location[2], location[3],
                sourceAppend, null);
        NativeAdHelper.notifyAdShow();
    }

    private void onRewardGranted() {
        restoreAppInfoTip();
    }

    /**
     * Nothing resumes while the app is in the background. A showing task layer with pause mode 0
     * allows a resume when no dialog is up; otherwise every pause flag must be clear.
     */
    private void tryResume() {
        if (!AdStateManager.getInstance().isInBackground()) {
            AdItem item = this.adItem;
            if (item != null) {
                RewardTaskConfig config = item.getTaskConfig();
                if (config != null && !dialogShowing && taskLayerShowing && config.getPauseMode() == 0) {
                    resumeVideo();
                }
            }
            if (!pausedByHost && !dialogShowing && !videoError && !jsVideoPaused && !pausedByWebLayer
                    && !pausedByInteractionLayer && !taskLayerShowing) {
                resumeVideo();
            }
        }
    }

    /**
     * A pending video is stopped and seeked back to the last known position before it resumes. The
     * video resumes only when the end card view is absent or hidden, while the end card itself is
     * resumed in every case.
     */
    private void resumeVideo() {
        if (pendingResume) {
            VideoComponent video = this.videoView;
            if (video != null) {
                pendingResume = false;
                video.stop();
                this.videoView.seekTo(playPosition);
            }
        }
        RewardLayoutController controller = layoutController;
        if (controller != null && (controller.getEndCardView() == null
                || layoutController.getEndCardView() != null && !layoutController.getEndCardView().isVisible())) {
            VideoComponent video = this.videoView;
            if (video != null) {
                video.resume();
            }
        }
        RewardLayoutController current = layoutController;
        if (current != null) {
            current.resumeEndCard();
        }
    }

    private void showAppInfoTip() {
        ViewBase tip = this.appInfoTipView;
        if (tip != null) {
            tip.setVisibility(1);
        }
    }

    private void showFeedbackIcon() {
        ViewBase icon = this.feedbackIcon;
        if (icon != null) {
            icon.setVisibility(1);
        }
    }

    /**
     * Swaps the app-info tip for the reward tip. For reward type 2 with the app already installed,
     * the tip's color and text are replaced.
     */
    private void showRewardTip() {
        ViewBase appTip = this.appInfoTipView;
        if (appTip != null) {
            appTip.setVisibility(2);
        }
        ViewBase rewardTip = rewardTipView;
        if (rewardTip != null) {
            rewardTip.setVisibility(1);
            AdItem item = this.adItem;
            if (item != null && item.getAppInfo() != null
                    && AppUtils.isAppInstalled(getContext(), this.adItem.getAppInfo().getPackageName())
                    && this.adItem.getRewardType() == 2) {
                ViewBase tipText = this.rewardTipText;
                if (tipText != null && tipText instanceof NativeText) {
                    NativeText text = (NativeText) tipText;
                    text.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{16897, 34, 48, 54, 48, 55, 48,
                            55})));
                    text.setText(decrypt_string.decrypt(new int[]{38936, 125089, 117219, 129809, 68790, 91924, 123603,
                            117283, 72623, 116623, 36, 126, 119, 118, 108, 56, 123, 119, 116, 119, 106, 37, 63, 59, 94,
                            43, 43, 33, 41, 91, 63, 38, 115022, 117417, 36, 55, 126, 119, 118, 108, 38}));
                }
            }
        }
    }

    private void showTaskLayer() {
        LinearLayout layout = taskLayer;
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides the banner in. Its top margin starts at minus the parent's top padding, and the
     * animator adds 0 up to that padding over 1200 ms, so a padding of 120 moves the margin from
     * -120 to 0. The container re-attaches its views on each frame.
     */
    private void showTopBanner() {
        ViewBase banner = this.topBannerView;
        if (banner != null && banner.getParent() != null) {
            float offset = -this.topBannerView.getParent().getComPaddingTop();
            Layout.Params comLayoutParams = this.topBannerView.getComLayoutParams();
            if (comLayoutParams == null) {
                return;
            }
            comLayoutParams.mLayoutMarginTop = (int) offset;
            this.topBannerView.setComLayoutParams(comLayoutParams);
            this.topBannerView.setVisibility(1);
            ValueAnimator animator = ValueAnimator.ofInt(0, (int) -offset);
            animator.setDuration(1200L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = animation.getAnimatedValue() instanceof Integer
                            ? ((Integer) animation.getAnimatedValue()).intValue() : 0;
                    Layout.Params params = RewardVideoView.this.topBannerView.getComLayoutParams();
                    params.mLayoutMarginTop = (int) offset + value;
                    RewardVideoView.this.topBannerView.setComLayoutParams(params);
                    View view = RewardVideoView.this.adContext.getContainerView();
                    if (view instanceof IContainer) {
                        ((IContainer) view).attachViews();
                    }
                }
            });
            animator.start();
        }
    }

    private void showLayerContainer() {
        if (lightLayerShown || webLayerShown) {
            ViewBase container = this.layerContainer;
            if (container != null) {
                container.setVisibility(1);
            }
        }
    }

    /**
     * Also makes the skip control clickable again.
     */
    private void enableEvents() {
        eventsEnabled = true;
        CountdownController countdown = this.countdownController;
        if (countdown != null) {
            countdown.setSkipClickable(true);
        }
    }

    /**
     * Reports the play with the duration as both the played and the total time. The third-party
     * end and interrupt reports are sent once. Playback then ends the same way as a completion.
     */
    protected void finishWithError() {
        VideoComponent video = this.videoView;
        int duration = video == null ? 0 : video.getDuration();
        VideoComponent current = this.videoView;
        List records = current != null ? current.getBufferRecords() : null;
        ReportUtil.reportVideoPlay(adItem, duration, duration, 1, sourceAppend, adSlot, records);
        if (!playCompleted) {
            playCompleted = true;
            ThirdPartyReporter.report(adItem, MonitorEvent.VIDEO_END, sourceAppend, null);
            reportPlayInterrupt(decrypt_string.decrypt(new int[]{61870, 156}));
        }
        stopVideo();
        handleVideoEnd(adItem);
    }

    void hideAdInfoView() {
        ViewBase info = adInfoView;
        if (info != null) {
            info.setVisibility(2);
        }
    }

    /**
     * Slides the banner out by moving its top margin from 0 to minus its measured height over 1200
     * ms, then hides it. bannerHiding blocks a second animation while one runs, and only the end
     * listener clears it.
     */
    public void hideTopBanner() {
        ViewBase banner = this.topBannerView;
        if (banner != null && !bannerHiding) {
            bannerHiding = true;
            ValueAnimator animator = ValueAnimator.ofInt(0, (int) (float) banner.getComMeasuredHeight());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = animation.getAnimatedValue() instanceof Integer
                            ? ((Integer) animation.getAnimatedValue()).intValue() : 0;
                    Layout.Params comLayoutParams = RewardVideoView.this.topBannerView.getComLayoutParams();
                    if (comLayoutParams == null) {
                        return;
                    }
                    comLayoutParams.mLayoutMarginTop = -value;
                    RewardVideoView.this.topBannerView.setComLayoutParams(comLayoutParams);
                    View view = RewardVideoView.this.adContext.getContainerView();
                    if (view instanceof IContainer) {
                        ((IContainer) view).attachViews();
                    }
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    RewardVideoView.this.topBannerView.setVisibility(2);
                    RewardVideoView.this.bannerHiding = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}

                @Override
                public void onAnimationStart(Animator animation) {}
            });
            animator.setDuration(1200L);
            animator.start();
        }
    }

    public boolean isLightLayerShown() {
        return lightLayerShown;
    }

    public boolean isTaskLayerShowing() {
        return taskLayerShowing;
    }

    /**
     * Besides stopping the video and its preload, this re-enables mute, cancels the tip, closes
     * the web layer and shuts down the exposure scheduler, ignoring any exception from the
     * shutdown.
     */
    public void stopVideo() {
        muteEnabled = true;
        cancelTip();
        if (webLayerShown) {
            closeWebLayer();
        }
        VideoComponent video = this.videoView;
        if (video != null) {
            video.stop();
            VideoCacheManager.getInstance().stopPreload(videoUrl);
        }
        try {
            if (exposureScheduler != null) {
                exposureScheduler.shutdown();
            }
        } catch (Exception e) {}
    }

    /**
     * Destroys the light component, clears its pause, tries to resume and uncovers the action
     * view. If the post-video end card is showing, the layout controller hides its light layer
     * too.
     */
    public void closeLightComponent() {
        InteractionLayerController layer = this.interactionLayer;
        if (layer != null) {
            layer.setLightShown(false);
        }
        if (lightComponentView != null) {
            ViewBase container = this.layerContainer;
            if (container != null) {
                container.setVisibility(2);
                lightComponentView.destroy();
                lightComponentView = null;
            }
        }
        lightLayerShown = false;
        jsVideoPaused = false;
        tryResume();
        ActionComponent action = this.actionView;
        if (action != null) {
            action.setCovered(false);
        }
        if (endCardShown) {
            RewardLayoutController controller = layoutController;
            if (controller != null) {
                controller.hideLightLayer();
            }
        }
    }

    /**
     * Afterwards videoView is null, so later code falls back to playPosition and playDuration. The
     * task layer is removed as well.
     */
    void releaseVideo() {
        VideoComponent video = this.videoView;
        if (video != null) {
            video.stop();
            video.setVisibility(2);
            this.videoView = null;
        }
        removeTaskLayer();
    }

    protected void restoreAppInfoTip() {
        ViewBase rewardTip = rewardTipView;
        if (rewardTip != null) {
            rewardTip.setVisibility(2);
        }
        ViewBase appTip = this.appInfoTipView;
        if (appTip != null) {
            appTip.setVisibility(1);
        }
    }

    /**
     * Does nothing after playback ends. The tip text depends on whether the skip control or a
     * dialog is visible.
     */
    void showSkipTip() {
        if (!playEnded && getContext() != null) {
            showTip(isCountdownShowing() ? decrypt_string.decrypt(new int[]{53322, 89021, 106739, 98737, 98617, 83367, 111427, 83172, 90001,
                    88070, 98617, 83367})
                    : decrypt_string.decrypt(new int[]{24861, 125674, 81560, 77934, 128240, 66068, 128435, 78055, 70317,
                    126662, 125265, 77934, 128240}));
        }
    }

    void showAdInfoView() {
        ViewBase info = adInfoView;
        if (info != null) {
            info.setVisibility(1);
        }
    }

    /**
     * The click listener is replaced on each call. In mode 1 the title fills the item's countdown
     * format with remainingSeconds while some remain; for example, 12 is passed as 12. With none
     * left, the default title is shown. Once the countdown has finished, the default title is
     * shown and the dialog's countdown is stopped.
     */
    void showRetainDialog() {
        dialogView.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onClick(View view, int action, DialogClickInfo clickInfo, InteractionType type) {
                AdItem item = RewardVideoView.this.adItem;
                switch (action) {
                    // Close ends the ad, continue resumes through onHostResume, 503 and 505 are
                    // install and download clicks, and 504 also closes.
                    case RetainDialog.ACTION_CLOSE:
                        RewardVideoView.this.closeAd();
                        break;
                    case RetainDialog.ACTION_CONTINUE:
                        RewardVideoView.this.onHostResume();
                        break;
                    case 503:
                        if (item != null && clickInfo != null) {
                            RewardVideoView.this.onDialogInstallClick(view, clickInfo.getX(), clickInfo.getY(), action,
                                    RewardVideoView.this.adItem, type);
                        }
                        break;
                    case 504:
                        if (item != null) {
                            RewardVideoView.this.closeFromDialog();
                        }
                        break;
                    case 505:
                        if (item != null) {
                            RewardVideoView.this.onDialogDownloadClick(view, clickInfo.getX(), clickInfo.getY(), action,
                                    item, type);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        dialogView.setOnDismissListener(dialogDismissListener);
        dialogView.setOnShowListener(dialogShowListener);
        if (rewardMode == 1) {
            if (!countdownFinished) {
                if (remainingSeconds > 0L) {
                    String title = String.format(RewardConfigUtil.getCountdownFormat(adItem), Long.valueOf(remainingSeconds));
                    dialogView.setTitle(title);
                } else {
                    dialogView.setTitle(RewardConfigUtil.getDefaultTitle(adItem));
                }
            } else {
                dialogView.setTitle(RewardConfigUtil.getDefaultTitle(adItem));
                dialogView.stopCountdown();
            }
        }
        dialogView.show();
        reportDialogShow = true;
    }

    public void showRewardHint() {
        ToastTip tip = textTicker;
        if (tip == null) {
            return;
        }
        tip.show(decrypt_string.decrypt(new int[]{46079, 80441, 76654, 120658, 120513, 125043, 119279, 119218, 78594, 76665,
                122921, 125609, 123214}));
    }

    /**
     * Pauses the same way a host pause does.
     */
    public void onDialogShow() {
        dialogShowing = true;
        onHostPause();
    }

    /**
     * Integer division truncates, so a 15500 ms video caps rewardSeconds at 15.
     */
    private void limitRewardSeconds() {
        VideoComponent video = this.videoView;
        if (video != null) {
            rewardSeconds = Math.min(video.getDuration() / 1000, rewardSeconds);
        }
    }

    /**
     * Creates the scheduler only once; while the field is set, later calls return, even after it
     * has shut down. Every 100 ms a background thread checks whether the position is past 0. It
     * then reports exposure once, for mode 0 or mode 1.
     */
    private synchronized void startExposureCheck() {
        if (exposureScheduler != null) {
            return;
        }
        exposureScheduler = Executors.newScheduledThreadPool(1);
        // Report exposure once playback has actually advanced
        exposureScheduler.scheduleAtFixedRate(new SafeRunnable() {
            boolean pending = true;

            @Override
            public void safelyRun() {
                VideoComponent video = RewardVideoView.this.videoView;
                // Reads the live position when the video exists, otherwise the last position
                // recorded by the listener.
                if ((video == null ? (int) RewardVideoView.this.playPosition : video.getCurrentPosition()) > 0 && pending) {
                    pending = false;
                    if (RewardVideoView.this.exposureMode == 0) {
                        RewardVideoView.this.reportExposure();
                    }
                    if (RewardVideoView.this.exposureMode == 1) {
                        RewardVideoView.this.reportDelayedExposure();
                    }
                    RewardVideoView.this.exposureScheduler.shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    /**
     * Shows the app info panel and hides the feedback icon.
     */
    private void showAppInfoView() {
        ViewBase info = this.appInfoView;
        if (info != null) {
            info.setVisibility(1);
        }
        ViewBase icon = this.feedbackIcon;
        if (icon != null) {
            icon.setVisibility(2);
        }
    }

    /**
     * An end card opened by a jump returns to the video. The animation and foreground state come
     * back, and playback resumes unless the light component, the task layer or the web layer holds
     * it. The info panel or the post-video card state is then restored. An end card reached from
     * close instead stops the animation and closes with fromEnd true. Any exception is logged.
     */
    private void restoreFromEndCard() {
        try {
            if (!endCardFromClose) {
                ActionButtonHelper helper = actionButtonHelper;
                if (helper != null) {
                    helper.resumeAnimation();
                }
                onHostForeground();
                // Playback is re-allowed and resumed only when neither the light component, the
                // task layer nor the web layer is holding it.
                if (videoView != null && !jsVideoPaused && !isTaskLayerShowing() && !pausedByWebLayer) {
                    videoView.setPlayAllowed(true);
                    videoView.resume();
                }
                if (!endCardShown) {
                    showAdInfoView();
                    layoutController.showBottomBar();
                    showFeedbackIcon();
                } else {
                    hideAdInfoView();
                    layoutController.hideEndCard();
                    layoutController.hideEndCardButton();
                }
                layoutController.onEndCardClosed();
                showLayerContainer();
                if (!endCardShown) {
                    AdItem item = this.adItem;
                    if (item != null) {
                        RewardTaskConfig config = item.getTaskConfig();
                        if (config != null && taskLayerShowing && config.getPauseMode() == 0) {
                            tryResume();
                        }
                    }
                }
            } else {
                ActionButtonHelper helper = actionButtonHelper;
                if (helper != null) {
                    helper.stopAnimation();
                }
                doClose(true);
            }
            endCardVisible = false;
            showTaskLayer();
        } catch (Exception e) {
            String message = decrypt_string.decrypt(new int[]{4234, 249, 226, 229, 253, 217, 231, 235, 248, 254, 194, 191,
                    176, 229, 228, 201, 230, 227, 233, 225, 176, 167, 167, 180}) + e.getMessage();
            VADLog.w(decrypt_string.decrypt(new int[]{51502, 106, 87, 64, 79, 67, 71, 77, 124, 75, 89, 79, 92, 74, 111,
                    74, 120, 71, 75, 89}), message);
        }
    }

    private void closeAd() {
        doClose(false);
    }

    /**
     * Restores the countdown if a clickable web layer hid it, destroys the web view and resets the
     * action view. It also disables the layer, so onVideoProgress never shows it again.
     */
    private void closeWebLayer() {
        CountdownController countdown = this.countdownController;
        if (countdown != null && webLayerClickable) {
            countdown.showAll();
        }
        if (jsWebView != null) {
            ViewBase container = this.layerContainer;
            if (container != null) {
                container.setVisibility(2);
                jsWebView.destroy();
                jsWebView = null;
            }
        }
        ActionComponent action = this.actionView;
        if (action != null) {
            action.setState(0, true);
            this.actionView.setCovered(false);
        }
        webLayerEnabled = false;
        webLayerShown = false;
    }

    /**
     * Shows the skip tip, then removes any web layer (clearing its pause), light component and
     * task layer.
     */
    @Override
    public void onCloseClick() {
        showSkipTip();
        if (webLayerShown) {
            closeWebLayer();
            pausedByWebLayer = false;
            tryResume();
        }
        if (isLightLayerShown()) {
            closeLightComponent();
        }
        removeTaskLayer();
    }

    /**
     * Sets the host pause flag so that tryResume stays off. It pauses and mutes the end card,
     * pauses the video and reports the background state to the layers.
     */
    @Override
    public void onHostPause() {
        VideoComponent video = this.videoView;
        if (video != null) {
            video.pause();
        }
        layoutController.pauseEndCard();
        layoutController.setMute(true);
        pausedByHost = true;
        onHostBackground();
        pauseVideo();
    }

    /**
     * Clears the host pause, reports the foreground state and resumes if no other pause reason
     * holds.
     */
    @Override
    public void onHostResume() {
        pausedByHost = false;
        onHostForeground();
        tryResume();
    }

    /**
     * grantReward(1) acts only in mode 0. The third-party end report is sent once, then playback
     * ends through handleVideoEnd.
     */
    void onPlayComplete() {
        grantReward(1);
        MediaListener listener = mediaListener;
        if (listener != null) {
            listener.onVideoCompletion();
        }
        VideoComponent video = this.videoView;
        int position = video == null ? (int) playPosition : video.getCurrentPosition();
        int duration = video == null ? (int) playDuration : video.getDuration();
        VideoComponent current = this.videoView;
        List records = current != null ? current.getBufferRecords() : null;
        ReportUtil.reportVideoPlay(adItem, position, duration, 1, sourceAppend, adSlot, records);
        if (!playCompleted) {
            playCompleted = true;
            ThirdPartyReporter.report(adItem, MonitorEvent.VIDEO_END, sourceAppend, null);
        }
        stopVideo();
        handleVideoEnd(adItem);
    }

    public void cancelTip() {
        ToastTip tip = textTicker;
        if (tip != null) {
            tip.cancel();
        }
    }

    /**
     * Mode 1 grant: a click after the countdown has finished earns the reward, reported with
     * source 2. The rewarded text goes to the countdown, or to the end card's reward view once
     * endCardRewardText is set.
     */
    public void grantRewardByClick() {
        if (rewardMode == 1 && countdownFinished && !rewarded) {
            rewarded = true;
            UnifiedVivoRewardVideoAdListener listener = rewardListener;
            if (listener != null) {
                listener.onRewardVerify();
            }
            removeTaskLayer();
            ReportUtil.reportVideoRewardVerify(adItem, sourceAppend, 2, taskLayerShowing || taskLayerClosed);
            CountdownController countdown = this.countdownController;
            if (countdown != null && rewardMode == 1 && !endCardRewardText) {
                countdown.showText(RewardConfigUtil.getRewardedText(adItem));
            }
            RewardLayoutController controller = layoutController;
            if (controller != null && endCardRewardText && controller.getRewardView() != null) {
                layoutController.getRewardView().setRewardText(RewardConfigUtil.getRewardedText(adItem));
            }
            ReportUtil.reportRewardMode(adItem, rewardMode);
        }
    }

    public void onCloseAction() {
        handleClose();
    }

    /**
     * Runs on the UI thread. taskLayerClosed keeps checkTaskLayer from building another layer. The
     * action button is re-enabled before playback tries to resume.
     */
    public void removeTaskLayer() {
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (RewardVideoView.this.taskLayer != null) {
                    RewardVideoView.this.taskLayerClosed = true;
                    ViewParent parent = RewardVideoView.this.taskLayer.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(RewardVideoView.this.taskLayer);
                    }
                    RewardVideoView.this.taskLayer.release();
                    RewardVideoView.this.taskLayer = null;
                    RewardVideoView.this.taskLayerShowing = false;
                    ActionComponent action = RewardVideoView.this.actionView;
                    if (action != null) {
                        action.setCovered(false);
                        if (RewardVideoView.this.actionView.getButtonBase() != null
                                && RewardVideoView.this.actionView.getButtonBase().getNativeView() != null) {
                            RewardVideoView.this.actionView.getButtonBase().getNativeView().setEnabled(true);
                        }
                    }
                    RewardVideoView.this.tryResume();
                }
            }
        });
    }

    public void onDialogDismiss() {
        dialogShowing = false;
        onHostResume();
    }

    void closeFromDialog() {
        closeAd();
    }

    /**
     * Near the end of a countdown task, the layer is removed. Otherwise a layer is built once the
     * task is enabled and its show time is reached. This happens only if no layer has shown or
     * closed, no reward was given and no end card is visible. Pause mode 1 pauses playback, and
     * the action button is covered and disabled while the layer shows.
     */
    private void checkTaskLayer(long seconds) {
        if (isNearEnd(seconds)) {
            removeTaskLayer();
            return;
        }
        if (!taskLayerShowing && !taskLayerClosed && !rewarded) {
            if (endCardVisible) {
                return;
            }
            AdItem item = adItem;
            if (item == null) {
                return;
            }
            RewardTaskConfig config = item.getTaskConfig();
            if (config != null && config.isEnabled() && seconds >= config.getShowTime()) {
                if (this.interactionLayerShown && interactionLayer != null) {
                    hideInteractionLayer();
                }
                taskLayerShowing = true;
                taskLayer = new RewardTaskLayer(getContext(), isLandscape());
                taskLayer.bind(item, this.sourceAppend);
                taskLayer.setOnCloseClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RewardVideoView.this.removeTaskLayer();
                    }
                });
                taskLayer.setOnAdWidgetClickListener(new WidgetClickListener() {
                    @Override
                    public void onClick(View view, ClickInfo info) {
                        if (info == null) {
                            return;
                        }
                        if (!info.isInstall && !AdCheck.isClickEnabled(item)) {
                            return;
                        }
                        RewardVideoView.this.taskLayerClicked = true;
                        ClickHandler handler = RewardVideoView.this.clickHandler;
                        if (handler != null) {
                            if (info.isInstall) {
                                handler.onInstallClick(view, info, 503);
                            } else {
                                handler.onWidgetClick(view, info);
                            }
                        }
                    }
                });
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                addView(taskLayer, params);
                if (config.getPauseMode() == 1) {
                    pauseVideo();
                }
                ActionComponent action = this.actionView;
                if (action != null) {
                    action.setCovered(true);
                }
                ActionComponent current = this.actionView;
                if (current != null && current.getButtonBase() != null && this.actionView.getButtonBase().getNativeView() != null) {
                    this.actionView.getButtonBase().getNativeView().setEnabled(false);
                }
                int layerType = RewardConfigUtil.getLayerType(item);
                ReportUtil.reportLayerShow(item, this.sourceAppend,
                        ReportParams.buildLayerParams(item, 6, layerType, adShowPosition,
                        decrypt_string.decrypt(new int[]{32439}), 0,
                        decrypt_string.decrypt(new int[]{42162}), playableAd));
            }
        }
    }

    /**
     * Shows the reward tip once playback reaches the click task's tip time, provided that time is
     * below rewardSeconds. A tip time of 10 with rewardSeconds 30 shows it at 10 seconds. Setting
     * taskTipShown lets later clicks and activations count toward the task.
     */
    private void checkRewardTip(long seconds) {
        if (adItem != null && !playableAd && !rewarded) {
            int rewardType = adItem.getRewardType();
            if (rewardType == 2 || rewardType == 3 || rewardType == 4 || rewardType == 5) {
                RewardTaskConfig config = adItem.getTaskConfig();
                if (config instanceof ClickTaskConfig) {
                    int tipTime = ((ClickTaskConfig) config).getTipTime();
                    if (tipTime < rewardSeconds && seconds >= tipTime) {
                        showRewardTip();
                        taskTipShown = true;
                    }
                }
            }
        }
    }

    /**
     * Reads the slide data before teardown for the final report. For reward types 3 to 5 the
     * activation report is sent only after playback has ended. For other types it is sent only
     * when no jump succeeded. In both cases reportOnFinish must still be set.
     */
    @Override
    public void destroy() {
        ActionComponent action = this.actionView;
        double slideStartX;
        double slideEndX;
        double slideDuration;
        if (action != null) {
            slideStartX = action.getSlideStartX();
            slideEndX = this.actionView.getSlideEndX();
            slideDuration = this.actionView.getSlideDuration();
        } else {
            slideStartX = 0.0;
            slideEndX = 0.0;
            slideDuration = 0.0;
        }
        releaseFloatLayer();
        ReportUtil.reportAdOver(this.adItem, sourceAppend, slideStartX, slideEndX, slideDuration);
        stopVideo();
        AdExposureManager.getInstance().remove(exposureTime);
        layoutController.destroy();
        AdContext ctx = adContext;
        if (ctx != null) {
            ctx.release();
        }
        ActivationManager.getInstance().unregister(this);
        AdItem item = this.adItem;
        int report = (item != null && item.getRewardType() >= 3 && this.adItem.getRewardType() <= 5 ? !playEnded
                : jumpSucceeded) ? 0 : 1;
        if (reportOnFinish && report != 0) {
            ActivationHelper.report(this.adItem);
        }
        TaskExecutor.removeCallbacks(closeRunnable);
    }

    /**
     * Creates a new dialog on each call and shows it at the requested tab if it is not already
     * showing.
     */
    private void showPrivacyDialog(int type) {
        if (adItem == null) {
            return;
        }
        PrivacyPolicyDialog dialog = this.privacyDialog = new PrivacyPolicyDialog(AdRequestContext.getDialogContext(getContext()), adItem,
                sourceAppend);
        PrivacyPolicyDialog.DialogCallback listener = this.layerListener;
        if (listener != null) {
            dialog.setListener(listener);
        }
        Dialog current = this.privacyDialog;
        if (current != null && !current.isShowing()) {
            this.privacyDialog.showAtTab(type);
        }
    }

    /**
     * A component that is already shown is left alone. Otherwise the layer shows once: events are
     * enabled, and the action view and any interaction layer are covered or hidden.
     */
    private void checkLightComponent(long position) {
        if (lightComponentView != null) {
            AdItem item = this.adItem;
            // showTime here is in milliseconds of position. A component that is not ready by then
            // is reported and closed for good. An autoShow layer shows as soon as its page is ready.
            if (item != null && item.getLightConfig() != null && (position >= this.adItem.getLightConfig().getShowTime()
                    || lightLayerView != null && lightLayerView.isAutoShow() && lightComponentView.isReady())) {
                if (lightComponentView.isShown()) {
                    return;
                }
                if (!lightComponentView.isReady()) {
                    ReportUtil.reportLightComponentsError(this.adItem, sourceAppend, 5, 2);
                    closeLightComponent();
                    return;
                }
                if (!lightLayerShown) {
                    ViewBase container = this.layerContainer;
                    if (container != null && lightLayerView != null) {
                        lightLayerShown = true;
                        container.setVisibility(1);
                        lightLayerView.setVisibility(1);
                        enableEvents();
                        ActionComponent action = this.actionView;
                        if (action != null) {
                            action.setCovered(true);
                        }
                        if (interactionLayerShown) {
                            hideInteractionLayer();
                        }
                    }
                }
            }
        }
    }

    /**
     * fromClose is true when called from handleVideoEnd and false after a jump; only the jump case
     * pauses the video here. With endCardDelay above 0, the skip button shows at once only when
     * the landing page is ready but not started. In every case it shows again after the delay, so
     * a delay of 3 means 3000 ms.
     */
    private void showEndCard(boolean fromClose, int scene) {
        try {
            endCardVisible = true;
            endCardFromClose = fromClose;
            hideTaskLayer();
            showAppInfoView();
            hideLayerContainer();
            if (!fromClose) {
                VideoComponent video = this.videoView;
                if (video != null) {
                    video.pause();
                }
            }
            onHostBackground();
            ActionComponent action = this.actionView;
            if (action != null) {
                action.onEndCard();
            }
            if (layoutController != null) {
                // The card's close goes to onCloseAction: the ad closes, or a jump's card returns to the video.
                layoutController.showClose();
                CountdownController countdown = this.countdownController;
                if (countdown != null) {
                    if (endCardDelay > 0L) {
                        if (!landingStarted && landingReady) {
                            countdown.showSkipButton();
                        } else {
                            countdown.hideAll();
                        }
                        hideAdInfoView();
                        layoutController.prepareEndCard();
                        layoutController.showEndCard(scene);
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RewardVideoView.this.countdownController.showSkipButton();
                            }
                        }, endCardDelay * 1000L);
                    } else {
                        hideAdInfoView();
                        layoutController.prepareEndCard();
                        layoutController.showEndCard(scene);
                        this.countdownController.showSkipButton();
                    }
                }
            }
        } catch (Exception e) {
            String message = decrypt_string.decrypt(new int[]{3020, 191, 164, 163, 187, 159, 161, 173, 190, 184, 132, 249,
                    246, 225, 225, 242}) + e.getMessage();
            VADLog.w(decrypt_string.decrypt(new int[]{3880, 108, 81, 70, 73, 69, 65, 75, 122, 77, 95, 73, 90, 76, 105,
                    76, 126, 65, 77, 95}), message);
        }
    }

    /**
     * The autoClose argument is true only for an open in the middle of playback after an error or
     * a completed play. The play state reflects whether playback completed without error.
     */
    private void openLandingPage(boolean fromEnd, int scene) {
        boolean autoClose = !fromEnd && (videoError || playCompleted);
        String playState = playCompleted && !videoError ? decrypt_string.decrypt(new int[]{15833, 235})
                : decrypt_string.decrypt(new int[]{25773, 156});
        VideoComponent video = this.videoView;
        int position = video == null ? (int) playPosition : video.getCurrentPosition();
        AppUtils.openLanding(context, adItem, false, false, backUrlInfo, sourceAppend, -1, 1, requestSource, autoClose,
                playState, position, fromEnd, scene);
    }

    /**
     * Ends playback. Without a deeplink, the video is released; then, when the jump mode is 1 or
     * unset, the configured end card shows, or an app ad opens its landing page and closes.
     * Otherwise the layout controller shows its own end card with a close control. With a
     * deeplink, the landing page opens and the ad closes.
     */
    private void handleVideoEnd(AdItem item) {
        ActionComponent action = this.actionView;
        if (action != null) {
            action.onVideoEnd();
        }
        playEnded = true;
        ViewBase mute = muteButton;
        if (mute != null) {
            mute.setVisibility(2);
        }
        CountdownController countdown = this.countdownController;
        if (countdown != null) {
            countdown.hideAll();
        }
        ViewBase info = this.appInfoView;
        if (info != null) {
            info.setVisibility(2);
        }
        if (TextUtils.isEmpty(item.getDeeplinkUrl())) {
            releaseVideo();
            AdConfig config = item.getBidding();
            if (showEndCardOnJump && (config == null || config.getJumpMode() == 1)) {
                showEndCard(true, 2);
            } else if (AdCheck.isAppAd(item) && (config == null || config.getJumpMode() == 1)) {
                reportOnFinish = false;
                openLandingPage(true, 2);
                doClose(true);
            } else {
                if (layoutController == null) {
                    return;
                }
                ViewBase adInfo = adInfoView;
                if (adInfo != null) {
                    adInfo.setVisibility(2);
                }
                layoutController.setLightLayerShown(lightLayerShown);
                layoutController.showEndCard();
                layoutController.showClose();
                updateEndCardReward(rewardMode);
                endCardShown = true;
                if (this.countdownController != null) {
                    endCardRewardText = true;
                }
                ReportUtil.reportLandingPage(item, decrypt_string.decrypt(new int[]{26050, 241}), this.sourceAppend,
                        decrypt_string.decrypt(new int[]{53285}));
            }
        } else {
            releaseVideo();
            reportOnFinish = false;
            AppUtils.openLanding(getContext(), item, false, false, backUrlInfo, this.sourceAppend, -1, 1, requestSource, false,
                    decrypt_string.decrypt(new int[]{43186}), -1, false, 2);
            closeAd();
        }
    }

    /**
     * The order of steps matters. The config fields are read before initViews, because view setup
     * and prepareVideo use muted, progressVisible, cacheLevel and exposureMode. The interaction
     * layer exists before the layout controller binds it. getActionView needs the views that
     * initViews found.
     */
    @Override
    public void bindAd(AdItem item, BackUrlInfo backUrl, String source, int reqSource, int extraFlag, boolean mute) {
        adItem = item;
        backUrlInfo = backUrl;
        sourceAppend = source;
        adSlot = item.getSlotId();
        requestSource = reqSource;
        showEndCardOnJump = RewardConfigUtil.isEndCardOnJump(item);
        muted = mute;
        boolean playable = item.getMaterialType() == 4;
        playableAd = playable;
        layoutController.setPlayable(playable);
        this.useAlternateDuration = item.isAlternateDuration();
        // Reward type 1 selects mode 1; every other type uses mode 0.
        rewardMode = item.getRewardType() == 1 ? 1 : 0;
        if ((item.getRenderType() == 45 && item.getExpressInfo() != null
                ? item.getExpressInfo().getOrientation().intValue() : -1) == -1) {
            isLandscape();
        }
        adShowPosition = -999;
        showAppInfoTip();
        initInteractionLayer(item);
        if (item != null) {
            if (item.getBidding() != null) {
                Context ctx = context;
                if (ctx != null) {
                    Context baseContext = AdRequestContext.getDialogContext(ctx);
                    // The ad's own dialog is used when the dialog style is 1 and the dialog type
                    // is not 1, and it is built with the base context.
                    if (item.getBidding().getDialogStyle() == 1 && item.getBidding().getDialogType() != 1) {
                        dialogView = new AdDialog(baseContext, item.getRewardType() == 1);
                    } else {
                        dialogView = new RetainDialog(baseContext);
                    }
                }
            }
            BaseRetainDialog<AdItem> dialog = dialogView;
            if (dialog != null) {
                dialog.setScene(playableAd ? 2 : 1);
                dialogView.setAdItem(item);
            }
        }
        areaClickEnabled = AdCheck.isClickEnabled(item);
        disableEvents();
        AdConfig config = item.getBidding();
        if (config != null) {
            int closeFlags = config.getCloseFlags();
            // Bit 3 of the close flags turns on the retain dialog at close. Bits 1 and 2 of the
            // pause flags pause on the web layer and the interaction layer, but never for playable
            // ads.
            retainOnClose = AppUtils.getBit(closeFlags, 3) == 1;
            rewardPercent = config.getRewardPercent();
            stallCheckInterval = config.getStallCheckInterval();
            config.getSkipTime();
            endCardDelay = config.getEndCardDelay();
            progressVisible = config.isProgressVisible();
            exposureMode = config.getExposureMode();
            // A mute request from the caller wins; otherwise the config decides.
            muted = !mute ? config.isMuted() : mute;
            if (rewardMode == 0) {
                rewardSeconds = config.getRewardSeconds();
                if (this.useAlternateDuration) {
                    rewardSeconds = config.getAlternateRewardSeconds();
                }
            }
            // Mode 1 takes its length from a time config. A length that is not positive finishes
            // the countdown at once, so the first click can grant.
            if (rewardMode == 1) {
                RewardTaskConfig taskConfig = item.getTaskConfig();
                if (taskConfig instanceof RewardTimeConfig) {
                    rewardSeconds = ((RewardTimeConfig) taskConfig).getRewardSeconds();
                }
                if (rewardSeconds <= 0) {
                    countdownFinished = true;
                }
            }
            // For an app that is already installed, reward types 3 to 5 are replaced with type 2,
            // which startTaskCheck grants on a click after the tip.
            if (item.getAppInfo() != null && AppUtils.isAppInstalled(getContext(), item.getAppInfo().getPackageName())) {
                int rewardType = item.getRewardType();
                if (rewardType == 3 || rewardType == 4 || rewardType == 5) {
                    item.setRewardType(2);
                }
            }
            rewardOnError = config.isRewardOnError();
            // Playable ads use banner slots 3 and 4; video ads use slots 1 and 2.
            topBannerConfig = config.getBanner(!playableAd ? 1 : 3);
            bottomBannerConfig = config.getBanner(!playableAd ? 2 : 4);
            int pauseFlags = config.getPauseFlags();
            pauseOnWebLayer = AppUtils.getBit(pauseFlags, 1) == 1 && !playableAd;
            pauseOnInteraction = AppUtils.getBit(pauseFlags, 2) == 1 && !playableAd;
            cacheLevel = config.getCacheLevel();
        }
        AdDetailInfo detail = item.getConfigInfo();
        if (detail != null) {
            webLayerEnabled = detail.getWebLayerMode() == 1 && !TextUtils.isEmpty(detail.getWebUrl());
            webLayerShowTime = detail.getWebShowTime();
        }
        layoutController.bind(item, source, backUrl, reqSource, extraFlag, bottomBannerConfig, interactionLayer, adContext,
                this, new WidgetClickListener() {
            @Override
            public void onClick(View view, ClickInfo info) {
                if (RewardVideoView.this.clickHandler != null && item != null && info != null
                        && (view instanceof AnimationView || view instanceof GestureComponent)) {
                    info.setSensorX(0.0).setSensorY(0.0);
                    RewardVideoView.this.clickHandler.onGestureClick(view, info);
                }
            }
        });
        initViews(item, null, context);
        getActionView();
        initWebLayer();
        initLightComponent();
        layoutController.setExpress(expressRender);
        layoutController.setMute(muted);
        VideoComponent video = this.videoView;
        if (video != null) {
            video.setMute(muted);
        }
        // Under express rendering the listener only tracks whether the page loaded. Otherwise the
        // first page start is reported once and sets landingStarted, which showEndCard uses to
        // time the skip button.
        layoutController.setLandingListener(new LandingListener() {
            private boolean landingReported = false;

            @Override
            public void onPageStart(String url) {
                if (RewardVideoView.this.expressRender) {
                    RewardVideoView.this.landingLoaded = false;
                } else {
                    RewardVideoView.this.landingStarted = true;
                    if (!this.landingReported) {
                        ReportUtil.reportLandingPage(RewardVideoView.this.adItem, decrypt_string.decrypt(new int[]{49310, 172}),
                                source, decrypt_string.decrypt(new int[]{38705}));
                        this.landingReported = true;
                    }
                }
            }

            @Override
            public void onPageFinished() {
                RewardVideoView.this.landingLoaded = true;
                RewardVideoView.this.landingReady = true;
            }

            @Override
            public void onClick(int action, boolean fromUser, InteractionType type) {}

            @Override
            public void onPageError() {}
        });
        layoutController.init();
        ActivationHelper.bind(item, activationListener);
        AppStatusTracker.track(context, item);
        View view = adContext.getContainerView();
        if (view instanceof IContainer) {
            ((IContainer) view).attachViews();
        }
    }

    /**
     * Acts only in mode 1. It shows the done state with the rewarded text, or the completed text
     * after a full play or a stall (a stall also zeroes remainingSeconds). Otherwise it shows the
     * pending state.
     */
    private void updateEndCardReward(int mode) {
        if (mode == 1 && layoutController != null) {
            if (rewarded) {
                layoutController.showRewardDone();
                layoutController.setRewardText(RewardConfigUtil.getRewardedText(adItem));
            } else if (videoCompleted) {
                layoutController.showRewardDone();
                layoutController.setRewardText(RewardConfigUtil.getCompletedText(adItem));
            } else if (stallDetected) {
                layoutController.showRewardDone();
                layoutController.setRewardText(RewardConfigUtil.getCompletedText(adItem));
                remainingSeconds = 0L;
            } else {
                layoutController.showRewardPending();
                layoutController.setRewardText(decrypt_string.decrypt(new int[]{27364}));
            }
        }
    }

    /**
     * Once the reward is granted, progress no longer redraws the countdown.
     */
    public void updateCountdown(long position) {
        if (!rewarded) {
            refreshCountdown(position);
        }
    }

    /**
     * Starts a timer for the float layer only when the config has one, no float layer is showing,
     * and deeplinks are supported for the item. A delay of 5 gives 5000 ms. updateFloatTimer
     * pauses and restarts the timer with window focus.
     */
    private void scheduleFloatLayer(AdItem item) {
        if (item != null) {
            AdConfig config = item.getBidding();
            if (config != null) {
                FloatLayerConfig floatConfig = config.getFloatLayer();
                if (floatConfig != null && !FloatLayerManager.getInstance().isShowing()
                        && DeeplinkManager.getInstance().isSupported(item)) {
                    int delay = floatConfig.getDelay();
                    FloatLayerManager manager = FloatLayerManager.getInstance();
                    long delayMillis = 1000L * delay;
                    floatLayerTimer = manager.startTimer(delayMillis, delayMillis, new CountdownTimer.Callback() {
                        @Override
                        public void onFinish() {
                            RewardVideoView.this.cancelFloatTimer();
                            RewardVideoView.this.showFloatLayer(item.getAppInfo(), floatConfig.getStyle());
                        }
                    });
                }
            }
        }
    }

    /**
     * Notifies the close and reports the play and the close with the current position, which is 0
     * once the video is released. It then cancels the scheduled exposure and finishes the host. A
     * close in the middle of playback passes 1 and 7; a close from the end passes -1 and 16 with a
     * play state.
     */
    protected void doClose(boolean fromEnd) {
        UnifiedVivoRewardVideoAdListener listener = rewardListener;
        if (listener != null) {
            listener.onAdClose();
        }
        VideoComponent video = this.videoView;
        int position;
        if (video == null) {
            position = 0;
        } else {
            position = video.getCurrentPosition();
        }
        VideoComponent current = this.videoView;
        List records = current != null ? current.getBufferRecords() : null;
        ReportUtil.reportVideoPlay(adItem, position, position, 0, sourceAppend, adSlot, records);
        if (!fromEnd) {
            ReportUtil.reportAdClosed(adItem, sourceAppend, adSlot, 1, position, 7);
        } else {
            String playState = playCompleted && !videoError ? decrypt_string.decrypt(new int[]{63794, 0})
                    : decrypt_string.decrypt(new int[]{27711, 14});
            ReportUtil.reportAdClosed(adItem, sourceAppend, adSlot, -1, position, 16, playState, -1, null);
        }
        AdExposureManager.getInstance().remove(exposureTime);
        stopVideo();
        AdRequestContext.finish(getContext());
    }

    /**
     * total is the smaller of the video's whole seconds and rewardSeconds. played is the position
     * in seconds, or the full duration once playback has completed. For a 20000 ms video,
     * rewardSeconds 30 and position 7500, total is 20, played is 7 and remainingSeconds becomes
     * 13. In mode 1, reaching the total marks the countdown finished.
     */
    protected void refreshCountdown(long position) {
        VideoComponent video = this.videoView;
        int duration;
        if (video == null) {
            duration = 0;
        } else {
            duration = video.getDuration();
        }
        int min = Math.min(duration / 1000, rewardSeconds);
        long played = (playCompleted ? duration : position) / 1000L;
        long total = min;
        if (played < total && !rewarded) {
            if (rewardMode == 1) {
                if (!countdownFinished) {
                    countdownController.onCountdownTick(total, played, RewardConfigUtil.getCountingText(adItem));
                } else if (rewarded) {
                    countdownController.onCountdownTick(total, played, RewardConfigUtil.getRewardedText(adItem));
                } else {
                    countdownController.onCountdownTick(total, played, RewardConfigUtil.getCompletedText(adItem));
                    showTaskRewardTip();
                }
                countdownController.showSkip();
            } else {
                countdownController.onCountdownTick(total, played,
                        decrypt_string.decrypt(new int[]{1473, 89239, 87920, 87568, 90367, 100889, 90824, 228, 165,
                        97299}));
            }
        } else if (rewardMode == 1) {
            countdownFinished = true;
            if (rewarded) {
                countdownController.onCountdownTick(0L, 0L, RewardConfigUtil.getRewardedText(adItem));
            } else {
                countdownController.onCountdownTick(0L, 0L, RewardConfigUtil.getCompletedText(adItem));
                showTaskRewardTip();
            }
            countdownController.showSkip();
        } else if (rewarded) {
            countdownController.showInitialState();
        } else {
            countdownController.showSkipButton();
        }
        remainingSeconds = total - played;
    }

    /**
     * Without a bitmap the icon is hidden; an empty name leaves the text as it was.
     */
    public void setAppInfo(String name, Bitmap bitmap) {
        if (bitmap != null) {
            ImageBase icon = appIconImage;
            if (icon != null) {
                icon.setBitmap(bitmap);
            }
        } else {
            ViewBase icon = appIconImage;
            if (icon != null) {
                icon.setVisibility(2);
            }
        }
        if (appNameText != null && !TextUtils.isEmpty(name)) {
            appNameText.setText(name);
        }
    }

    /**
     * Sets up the source only for a non-empty URL, using the cache proxy when caching is enabled
     * and a proxy exists, then starts playback. A rewardPercent of 0 crosses the threshold at
     * once. Exposure modes other than 0 are kept only for material type 9 with a URL.
     */
    private void prepareVideo(AdItem item) {
        VideoInfo videoInfo = item.getExtraInfo();
        videoUrl = decrypt_string.decrypt(new int[]{56342});
        VideoComponent video = this.videoView;
        if (videoInfo != null) {
            videoUrl = videoInfo.getUrl();
            if (video != null) {
                video.setVideoWidth(videoInfo.getWidth());
                video.setVideoHeight(videoInfo.getHeight());
                if (!TextUtils.isEmpty(videoUrl)) {
                    boolean useProxy = ConfigManager.getInstance().isVideoCacheEnabled()
                            && VideoCacheManager.getProxy() != null;
                    video.setVideoSource(videoUrl, item.getVideoCover(), item.getVideoBackground(), useProxy);
                    video.setCacheLevel(cacheLevel);
                }
            }
        }
        if (video != null) {
            video.setCover(item.getVideoCover());
            video.setBackground(item.getVideoBackground());
            video.setMute(muted);
            video.setVideoListener(videoListener);
            video.prepare();
            video.start();
        }
        if (rewardPercent == 0) {
            thresholdReached = true;
            countdownController.showSkip();
        }
        if (item.getMaterialType() != 9 || TextUtils.isEmpty(videoUrl)) {
            exposureMode = 0;
        }
    }

    /**
     * Needs a valid activity; clickSource 2 marks the click as secondary. It copies the last raw
     * touch point, zeroes the sensor values and reports with result -2.
     */
    private void performAppClick(View view, ClickInfo info) {
        Activity activity = AdRequestContext.getActivity(getContext());
        if (ActivityValidator.isValid(activity)) {
            boolean secondary = false;
            if (info.clickSource == 2) {
                secondary = true;
            }
            if (rewardMode == 1) {
                grantRewardByClick();
            }
            startTaskCheck();
            ActivationHelper.bind(adItem, activationListener);
            info.setSourceAppend(sourceAppend).setAdSlot(adSlot).setBackUrlInfo(backUrlInfo).setPlacement(1)
                    .setRequestSource(requestSource).setRawX(touchRawX).setRawY(touchRawY).setSensorX(0.0)
                    .setSensorY(0.0).setSecondary(secondary);
            adItem.markClicked();
            reportClick(view, info, false, decrypt_string.decrypt(new int[]{10762, 57}), -2);
            AdClickHandler.dispatch(info, activity, adItem, jumpCallback);
        }
    }

    /**
     * Dropped while a dialog is showing.
     */
    private void dispatchGestureClick(View view, ClickInfo info) {
        if (dialogShowing) {
            return;
        }
        info.setSensorX(0.0).setSensorY(0.0);
        clickHandler.onGestureClick(view, info);
    }

    public void showCloseButton() {
        countdownController.showSkipButton();
    }

    /**
     * A shown float layer receives the focus change. Otherwise a pending timer is cancelled if
     * another float layer is showing, resumed on focus, or paused without focus.
     */
    private void updateFloatTimer(boolean hasFocus) {
        if (floatLayerShown) {
            FloatLayerManager.getInstance().onFocusChanged(hasFocus);
        } else if (floatLayerTimer != null) {
            if (FloatLayerManager.getInstance().isShowing()) {
                cancelFloatTimer();
            } else if (hasFocus) {
                floatLayerTimer.start();
            } else {
                floatLayerTimer.pause();
            }
        }
    }

    /**
     * Action 505 is handled as a download click that grants mode 0's reward with source 2; any
     * other action goes through performAppClick.
     */
    public void onDialogDownloadClick(View view, int x, int y, int action, AdItem item, InteractionType type) {
        boolean downloadClick = AdTypeUtils.isDownloadClick(item);
        if (action == 505) {
            handleClick(view, new ClickInfo().setClickable(downloadClick).setActionType(4).setClickMode(1)
                    .setTriggerMode(1).setX(x).setY(y).setInteractionType(type), false, action, jumpCallback);
            grantReward(2);
        } else {
            performAppClick(view, new ClickInfo().setClickable(downloadClick).setActionType(4).setClickMode(1)
                    .setTriggerMode(1).setX(x).setY(y).setInteractionType(type));
        }
        UnifiedVivoRewardVideoAdListener listener = rewardListener;
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * Grants the mode 0 reward for non-playable ads, at most once, and reports source with the
     * grant. It returns true only when a listener was notified, and onTaskClick uses that to skip
     * starting a task check.
     */
    protected boolean grantReward(int source) {
        boolean notified = false;
        if (rewardMode == 0 && !playableAd && !rewarded) {
            rewarded = true;
            UnifiedVivoRewardVideoAdListener listener = rewardListener;
            boolean hasListener;
            if (listener != null) {
                listener.onRewardVerify();
                hasListener = true;
            } else {
                hasListener = false;
            }
            removeTaskLayer();
            onRewardGranted();
            ReportUtil.reportVideoRewardVerify(this.adItem, this.sourceAppend, source, taskLayerShowing || taskLayerClosed);
            CountdownController countdown = this.countdownController;
            if (countdown != null) {
                countdown.showInitialState();
            }
            ReportUtil.reportRewardMode(this.adItem, rewardMode);
            notified = hasListener;
        }
        return notified;
    }

    /**
     * Runs once per progress callback. The top banner shows at its show time and starts hiding
     * after a positive hide time: showTime 5 and hideTime 15 show it at 5 and hide it at 16. The
     * task layer is then checked. Unless the task layer is up, the interaction layer is updated
     * and marked covered while a light or web layer shows.
     */
    protected void onProgressSecond(long seconds) {
        String tag = decrypt_string.decrypt(new int[]{63265, 101, 88, 79, 64, 76, 72, 66, 115, 68, 86, 64, 83, 69, 96,
                69, 119, 72, 68, 86});
        VADLog.d(tag,
                decrypt_string.decrypt(new int[]{44940, 227, 226, 220, 254, 227, 235, 254, 233, 255, 255, 172, 239, 227,
                249, 226, 248, 200, 227, 251, 226, 172, 182}));
        BannerConfig banner;
        if (!topBannerShown && (banner = this.topBannerConfig) != null && banner.showTime <= seconds) {
            topBannerShown = true;
            showTopBanner();
        } else if (topBannerShown) {
            BannerConfig current = this.topBannerConfig;
            if (current != null) {
                int hideTime = current.hideTime;
                if (hideTime > 0 && hideTime < seconds) {
                    hideTopBanner();
                }
            }
        }
        checkTaskLayer(seconds);
        InteractionLayerController layer = this.interactionLayer;
        if (layer != null && !taskLayerShowing) {
            ViewBase base = interactionLayerBase;
            if (base != null) {
                boolean covered;
                if (!lightLayerShown && !webLayerShown) {
                    covered = false;
                } else {
                    covered = true;
                }
                layer.update(seconds, playableAd ? 3 : 1, base, actionView, actionButtonBase, covered);
                interactionLayerShown = true;
                if (covered) {
                    VADLog.d(tag,
                            decrypt_string.decrypt(new int[]{8951, 158, 132, 164, 159, 152, 128, 153, 187, 158, 144,
                            159, 131, 180, 152, 154, 135, 152, 153, 146, 153, 131, 205, 215, 154, 161, 158, 147, 146,
                            152, 177, 155, 152, 150, 131, 187, 150, 142, 146, 133, 217, 132, 146, 131, 161, 158, 132,
                            158, 149, 158, 155, 158, 131, 142, 223, 161, 158, 146, 128, 217, 176, 184, 185, 178, 222,
                            215}));
                    interactionLayerBase.setVisibility(2);
                    this.interactionLayer.setCovered(true);
                } else {
                    VADLog.d(tag,
                            decrypt_string.decrypt(new int[]{27417, 112, 106, 74, 113, 118, 110, 119, 85, 112, 126, 113,
                            109, 90, 118, 116, 105, 118, 119, 124, 119, 109, 35, 116, 79, 112, 125, 124, 118, 95, 117,
                            118, 120, 109, 85, 120, 96, 124, 107, 55, 106, 124, 109, 79, 112, 106, 112, 123, 112, 117,
                            112, 109, 96, 49, 79, 112, 124, 110, 55, 79, 80, 74, 80, 91, 85, 92, 57}));
                    this.interactionLayer.setCovered(false);
                }
            }
        }
    }

    /**
     * Applies only to clicks after the task tip. Install (503) or download (505) results try
     * grantReward and stop there if a listener was notified; otherwise the task check starts.
     */
    private void onTaskClick(int result) {
        AdItem item = this.adItem;
        if (item != null && item.getBidding() != null && taskTipShown) {
            if ((result == 503 || result == 505) && grantReward(2)) {
                return;
            }
            startTaskCheck();
        }
    }

    public void showTip(String text) {
        ToastTip tip = textTicker;
        if (tip != null) {
            tip.show(text);
        }
    }

    /**
     * Reports the end of an interaction only while one is showing. It sends the gesture geometry
     * (zeros when there is no controller), the result and the component id.
     */
    private void reportInteractionOver(String result, String extra) {
        if (!interactionLayerShown) {
            return;
        }
        InteractionLayerController layer = this.interactionLayer;
        double startX;
        double startY;
        double endX;
        double endY;
        double duration;
        double distance;
        if (layer != null) {
            startX = layer.getStartX();
            startY = this.interactionLayer.getStartY();
            endX = this.interactionLayer.getEndX();
            endY = this.interactionLayer.getEndY();
            duration = this.interactionLayer.getDuration();
            distance = this.interactionLayer.getLayerDistance(endCardShown ? adItem.getSubAd()
                    : adItem.getMainButton());
        } else {
            startX = 0.0;
            duration = 0.0;
            endY = 0.0;
            distance = 0.0;
            startY = 0.0;
            endX = 0.0;
        }
        Map<String, String> map = ReportParams.buildComponentParams(String.valueOf(layerComponentId), layerComponentType);
        map.put(decrypt_string.decrypt(new int[]{51613, 251, 241, 242, 252, 233, 222, 241, 242, 238, 248, 201, 228, 237,
                248}), result);
        ReportParams.appendInteractionParams(startX, duration, endY, distance, startY, endX, extra, map);
        ReportUtil.reportAdOver(adItem, sourceAppend, map);
    }

    private void addCloseInfo(ViewBase base, JSONArray array) {
        if (base != null && array != null) {
            JSONObject object = ReportParams.getComponentInfo(base.getNativeView());
            if (object != null) {
                array.put(object);
            }
        }
    }

    /**
     * Built only when the item has interaction groups. Shakes and slides from the layer enter this
     * view's click paths marked as coming from the layer. Showing the layer may pause playback,
     * finishing clears that pause, and closing with restore brings the action view back. The
     * layer's video callbacks resume playback and lock or unlock it.
     */
    private void initInteractionLayer(AdItem item) {
        if (item.getConfigInfo() == null) {
            return;
        }
        LinkedHashMap<Integer, LinkedList<AdGroupItem>> map = item.getConfigInfo().getGroups();
        if (map != null && map.size() > 0) {
            interactionLayer = new InteractionLayerController(adContext, context, playableAd, layoutController);
            interactionLayer.bind(item, new InteractionListener() {
                @Override
                public void onShake(ClickInfo info) {
                    if (info != null) {
                        info.setInteractionType(InteractionType.SHAKE);
                        info.fromInteractionLayer = true;
                        info.setTriggerMode(1);
                        RewardVideoView.this.onShake(info);
                    }
                }

                @Override
                public void onSlide(View view, ClickInfo info) {
                    if (info != null) {
                        info.fromInteractionLayer = true;
                        info.setInteractionType(InteractionType.SLIDE);
                    }
                    if (RewardVideoView.this.rewardMode == 1) {
                        RewardVideoView.this.grantRewardByClick();
                    }
                    UnifiedVivoRewardVideoAdListener listener = RewardVideoView.this.rewardListener;
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    if (item != null) {
                        int rewardType = item.getRewardType();
                        if (rewardType >= 2 && rewardType <= 5) {
                            RewardVideoView.this.onTaskClick(1);
                        }
                    }
                    info.setActionType(1).setTriggerMode(1);
                    RewardVideoView.this.handleClick(view, info, false, 1, RewardVideoView.this.jumpCallback);
                }
            }, new WidgetClickListener() {
                @Override
                public void onClick(View view, ClickInfo info) {
                    if (info != null && RewardVideoView.this.clickHandler != null) {
                        info.fromInteractionLayer = true;
                        info.setTriggerMode(1);
                        RewardVideoView.this.clickHandler.onWidgetClick(view, info);
                    }
                }
            }, new InteractionLayerListener() {
                @Override
                public void onLayerHidden(int type) {
                    RewardVideoView.this.interactionLayerShown = false;
                }

                @Override
                public void onLayerShown(int componentId, int componentType, String extra) {
                    RewardVideoView.this.interactionLayerShown = true;
                    RewardVideoView.this.layerComponentId = componentId;
                    RewardVideoView.this.layerComponentType = componentType;
                    if (RewardVideoView.this.pauseOnInteraction) {
                        if (RewardVideoView.this.videoView != null && RewardVideoView.this.interactionLayerBase != null) {
                            RewardVideoView.this.pauseVideo();
                            // The pause flag is kept only when the layer's view is actually
                            // visible, so a hidden layer does not hold playback.
                            RewardVideoView.this.pausedByInteractionLayer =
                                    RewardVideoView.this.interactionLayerBase.getVisibility() == 1;
                        }
                    }
                    Map<String, String> params = ReportParams.buildLayerParams(item, 4,
                            RewardConfigUtil.getLayerType(item), RewardVideoView.this.adShowPosition,
                            String.valueOf(componentId), componentType, extra, RewardVideoView.this.playableAd);
                    ReportUtil.reportLayerShow(item, RewardVideoView.this.sourceAppend, params);
                }

                // Clears the pause flag without resuming; a later tryResume call restarts
                // playback.
                @Override
                public void onLayerFinished(String result, String extra) {
                    RewardVideoView.this.reportInteractionOver(result, extra);
                    RewardVideoView.this.interactionLayerShown = false;
                    RewardVideoView.this.pausedByInteractionLayer = false;
                }

                @Override
                public void onLayerClosed(int type, boolean restore) {
                    if (restore) {
                        if (RewardVideoView.this.endCardShown) {
                            RewardLayoutController controller = RewardVideoView.this.layoutController;
                            if (controller != null) {
                                controller.showInteractionLayer();
                            }
                        } else {
                            ViewBase action = RewardVideoView.this.actionView;
                            if (action != null) {
                                action.setVisibility(1);
                                if (RewardVideoView.this.actionButtonBase != null) {
                                    RewardVideoView.this.actionButtonBase.setVisibility(1);
                                }
                                RewardVideoView.this.actionView.showAnimation();
                            }
                        }
                        if (RewardVideoView.this.lightLayerShown || RewardVideoView.this.webLayerShown) {
                            ActionComponent action = RewardVideoView.this.actionView;
                            if (action != null) {
                                action.setCovered(true);
                            }
                        }
                    }
                }
            });
            interactionLayer.setVideoListener(new InteractionVideoListener() {
                @Override
                public void onViewShow(View view) {
                    VADLog.d(decrypt_string.decrypt(new int[]{48835, 135, 186, 173, 162, 174, 170, 160, 145, 166, 180,
                            162, 177, 167, 130, 167, 149, 170, 166, 180}),
                            decrypt_string.decrypt(new int[]{18522, 122, 119, 119, 119, 122, 9, 42, 63, 63, 62, 47, 42,
                            122}));
                    VideoComponent video = RewardVideoView.this.videoView;
                    if (video != null) {
                        video.resume();
                        video.lockPlay();
                    }
                }

                @Override
                public void onViewHide(View view) {
                    VADLog.d(decrypt_string.decrypt(new int[]{9730, 70, 123, 108, 99, 111, 107, 97, 80, 103, 117, 99,
                            112, 102, 67, 102, 84, 107, 103, 117}),
                            decrypt_string.decrypt(new int[]{54893, 77, 64, 64, 64, 77, 62, 29, 8, 8, 9, 46, 12, 3, 14,
                            8, 1, 77}));
                    VideoComponent video = RewardVideoView.this.videoView;
                    if (video != null) {
                        video.unlockPlay();
                    }
                }

                @Override
                public void onRestore() {
                    VideoComponent video = RewardVideoView.this.videoView;
                    if (video != null) {
                        video.resume();
                    }
                }
            });
        }
    }

    /**
     * Looks up the named virtual views and skips any name that is not found. The video is bound
     * looping and auto-playing. The mute button falls back to bundled icons when the template has
     * none, and is hidden for alternate-duration ads. Only with a VafContext is this view
     * registered for events, the container added and the video prepared.
     */
    private void initViews(AdItem item, AdParams params, Context ctx) {
        if (params != null) {
            sourceAppend = params.getSourceAppend();
        }
        if (params != null) {
            params.getVideoPolicy();
        }
        View view = adContext.getContainerView();
        if (view instanceof IContainer) {
            ViewBase virtualView = ((IContainer) view).getVirtualView();
            rootView = virtualView;
            if (virtualView != null) {
                ViewBase base = virtualView.findViewBaseByName(decrypt_string.decrypt(new int[]{46830, 134, 129, 131,
                        139, 162, 143, 151}));
                adInfoView = base;
                if (base != null) {
                    base.setVisibility(1);
                    this.topBannerView = adInfoView.findViewBaseByName(decrypt_string.decrypt(new int[]{36843, 159, 132, 155, 168, 138,
                            153, 143, 167, 138, 146}));
                }
                ViewBase banner = this.topBannerView;
                if (banner != null) {
                    banner.setVisibility(2);
                }
                ViewBase tipBase = virtualView.findViewBaseByName(decrypt_string.decrypt(new int[]{20577, 19, 4, 22, 0,
                        19, 5, 35, 0, 15, 15, 4, 19, 45, 0, 24}));
                rewardTipView = tipBase;
                if (tipBase != null) {
                    tipBase.setVisibility(2);
                    View nativeView = rewardTipView.getNativeView();
                    if (nativeView != null) {
                        nativeView.setOnTouchListener(new AreaTouchListener(ctx, item));
                    }
                    rewardTipText = rewardTipView.findViewBaseByName(decrypt_string.decrypt(new int[]{45574, 98, 99, 117, 101}));
                }
                ViewBase appTipBase = virtualView.findViewBaseByName(decrypt_string.decrypt(new int[]{40300, 14, 13, 2, 2, 9,
                        30, 32, 13, 21}));
                appInfoTipView = appTipBase;
                if (appTipBase != null) {
                    View nativeView = appTipBase.getNativeView();
                    if (nativeView != null) {
                        nativeView.setOnTouchListener(new AreaTouchListener(ctx, item));
                    }
                }
                ViewBase containerBase = virtualView.findViewBaseByName(decrypt_string.decrypt(new int[]{8792, 52, 49, 63, 48,
                        44, 20, 57, 33}));
                this.layerContainer = containerBase;
                if (containerBase != null) {
                    containerBase.setVisibility(0);
                }
                ViewBase endBase = virtualView.findViewBaseByName(decrypt_string.decrypt(new int[]{8064, 229, 238, 228,
                        204, 225, 249}));
                if (endBase != null) {
                    endBase.findViewBaseByName(decrypt_string.decrypt(new int[]{46460, 11, 25, 30, 48, 29, 5}));
                }
                ViewBase actionBase = virtualView.findViewBaseByName(decrypt_string.decrypt(new int[]{46966, 23, 24, 31, 27}));
                actionViewBase = actionBase;
                if (actionBase != null) {
                    actionBase.setVisibility(0);
                }
                ViewBase buttonBase = virtualView.findViewBaseByName(decrypt_string.decrypt(new int[]{52922, 219, 212, 211,
                        215, 233, 214, 211, 222, 223}));
                actionButtonBase = buttonBase;
                if (buttonBase != null) {
                    buttonBase.setVisibility(0);
                }
                ViewBase labelBase = virtualView.findViewBaseByName(decrypt_string.decrypt(new int[]{58929, 69, 88, 65}));
                adLabelView = labelBase;
                if (labelBase != null) {
                    labelBase.setVisibility(1);
                    ViewBase label = adLabelView;
                    if (label instanceof NativeText) {
                        NativeText text = (NativeText) label;
                        AdConfig config = item.getBidding();
                        String labelText;
                        if (config != null) {
                            labelText = config.getAdLabel();
                        } else {
                            labelText = decrypt_string.decrypt(new int[]{42196});
                        }
                        if (!com.vivo.advv.TextUtils.isEmpty(labelText)) {
                            text.setText(labelText);
                        } else {
                            adLabelView.setVisibility(2);
                        }
                    }
                }
                ViewBase layerBase = virtualView.findViewBaseByName(decrypt_string.decrypt(new int[]{17415, 97, 107, 104,
                        102, 115, 75, 102, 126, 98, 117}));
                interactionLayerBase = layerBase;
                if (layerBase != null) {
                    layerBase.setVisibility(2);
                }
                layoutController.attach(adContext, virtualView);
                ViewBase videoBase = virtualView.findViewBaseByName(decrypt_string.decrypt(new int[]{32107, 6, 14, 15, 2,
                        10, 42, 25, 14, 10}));
                if (videoBase instanceof VideoComponent) {
                    VideoComponent video = (VideoComponent) videoBase;
                    videoView = video;
                    video.bindAd(item);
                    video.setLoop(true);
                    video.setAutoPlay(true);
                    VideoInfo videoInfo = item.getExtraInfo();
                    if (videoInfo != null) {
                        video.setVideoWidth(videoInfo.getWidth());
                        video.setVideoHeight(videoInfo.getHeight());
                    }
                    video.setCover(item.getVideoCover());
                    video.setBackground(item.getVideoBackground());
                    if (!progressVisible) {
                        video.setProgressVisible(false);
                    }
                    video.setScaleFit(true);
                    video.setMute(muted);
                }
                ViewBase muteBase = virtualView.findViewBaseByName(decrypt_string.decrypt(new int[]{28187, 118, 110, 111,
                        126}));
                if (muteBase instanceof MuteComponent) {
                    MuteComponent mute = muteButton = (MuteComponent) muteBase;
                    if (!useAlternateDuration) {
                        String mutedIcon = mute.getMutedIcon();
                        String unmutedIcon = muteButton.getUnmutedIcon();
                        if (com.vivo.advv.TextUtils.isEmpty(mutedIcon) || com.vivo.advv.TextUtils.isEmpty(unmutedIcon)) {
                            mutedIcon = decrypt_string.decrypt(new int[]{8835, 245, 234, 245, 236, 220, 238, 236, 231, 246,
                                    239, 230, 220, 226, 229, 232, 220, 224, 247, 241, 239, 220, 245, 236, 239, 220, 238,
                                    246, 247, 230, 173, 243, 237, 228});
                            unmutedIcon = decrypt_string.decrypt(new int[]{39061, 227, 252, 227, 250, 202, 248, 250, 241, 224,
                                    249, 240, 202, 244, 243, 254, 202, 246, 225, 231, 249, 202, 227, 250, 249, 202, 248,
                                    224, 225, 240, 202, 231, 240, 230, 224, 248, 240, 187, 229, 251, 242});
                        }
                        Bitmap mutedBitmap = ImageUtils.getBitmap(ctx, mutedIcon);
                        Bitmap unmutedBitmap = ImageUtils.getBitmap(ctx, unmutedIcon);
                        if (mutedBitmap != null && unmutedBitmap != null) {
                            muteButton.setIcons(new Bitmap[]{mutedBitmap, unmutedBitmap});
                        }
                        if (muted) {
                            muteButton.showMuted();
                        } else {
                            muteButton.showUnmuted();
                        }
                    } else {
                        muteBase.setVisibility(2);
                    }
                }
                initAppInfo(virtualView, item, ctx);
                countdownController.bindViews(virtualView);
                initAppIcons(adInfoView, item, ctx, appInfoTipView, rewardTipView);
                layoutController.initViews(ctx);
                // Template buttons are named with a suffix from 1 to 10. Each one found gets the
                // scene (2 for playable ads, 1 otherwise) and the ad item.
                for (int i = 1; i < 11; i++) {
                    String buttonName = decrypt_string.decrypt(new int[]{25799, 166, 163, 152, 165, 179, 169}) + i;
                    ViewBase info = adInfoView;
                    if (info != null) {
                        ViewBase buttonView = info.findViewBaseByName(buttonName);
                        if (buttonView instanceof ButtonComponent) {
                            ButtonComponent button = (ButtonComponent) buttonView;
                            if (playableAd) {
                                button.setScene(2);
                            } else {
                                button.setScene(1);
                            }
                            button.setAdItem(adItem);
                        }
                    }
                }
                layoutController.onViewsReady();
            }
            AdContext current = adContext;
            if (current != null) {
                VafContext vafContext = current.getVafContext();
                if (vafContext != null) {
                    vafContext.getEventManager().register(0, this);
                    addView(view);
                    prepareVideo(item);
                }
            }
        }
    }

    /**
     * Feedback is enabled only when the config allows it and the item has pictures. Without a
     * cached icon, the app name is cut to 4 characters for wide text or 8 otherwise and put in
     * front of the description; a 10-character name that is not wide text keeps its first 8. The
     * resulting text goes to both this panel and the layout controller.
     */
    private void initAppInfo(ViewBase base, AdItem item, Context ctx) {
        AdDataPreparer.prepare(adItem);
        if (item != null && item.getBidding() != null) {
            feedbackEnabled = (feedbackSwitch = item.getBidding().isFeedbackEnabled()) && item.getPictureList() != null
                    && item.getPictureList().size() > 0;
        }
        ViewBase infoBase = base.findViewBaseByName(decrypt_string.decrypt(new int[]{42906, 254, 243, 233, 246, 243, 241,
                255, 214, 251, 227}));
        this.appInfoView = infoBase;
        if (infoBase != null) {
            ViewBase nameBase = infoBase.findViewBaseByName(decrypt_string.decrypt(new int[]{41435, 175, 186, 188, 143, 190,
                    163, 175}));
            if (nameBase instanceof NativeText) {
                appNameText = (NativeText) nameBase;
            }
            ViewBase iconBase = this.appInfoView.findViewBaseByName(decrypt_string.decrypt(new int[]{12955, 239, 250, 252, 210, 246,
                    250, 252, 254}));
            if (iconBase instanceof NativeImage) {
                appIconImage = (NativeImage) iconBase;
            }
        }
        String appName = item.getAppName();
        String description = item.getDescription();
        if (description == null) {
            description = decrypt_string.decrypt(new int[]{6479});
        }
        Bitmap bitmap = DiskCache.getInstance().getBitmap(item.getIconUrl());
        if (bitmap == null && !TextUtils.isEmpty(appName)) {
            if (ViewInfoUtil.isWideText(appName)) {
                if (appName.length() > 4) {
                    appName = appName.substring(0, 4);
                }
            } else if (appName.length() > 8) {
                appName = appName.substring(0, 8);
            }
            description = appName + description;
        }
        setAppInfo(description, bitmap);
        ViewBase info = this.appInfoView;
        if (info != null) {
            feedbackBase = info.findViewBaseByName(decrypt_string.decrypt(new int[]{55431, 238, 233, 227, 238, 228, 230, 243, 232,
                    245}));
        }
        ViewBase feedback = feedbackBase;
        if (feedback instanceof NativeImage) {
            NativeImage image = (NativeImage) feedback;
            feedbackIcon = image;
            if (com.vivo.advv.TextUtils.isEmpty(image.getSrc())) {
                image.setImageDrawable(ImageUtils.getDrawable(ctx,
                        decrypt_string.decrypt(new int[]{55205, 211, 204, 211, 202, 250, 200, 202, 193, 208, 201, 192,
                        250, 195, 192, 192, 193, 199, 196, 198, 206, 250, 196, 215, 215, 202, 210, 250, 193, 202, 210,
                        203, 139, 213, 203, 194})), true);
            }
            if (!feedbackEnabled) {
                image.setVisibility(2);
            }
        }
        layoutController.setAppInfo(description, bitmap);
    }

    /**
     * Applies the app icon rule to both the app-info tip and the reward tip.
     */
    private void initAppIcons(ViewBase base, AdItem item, Context ctx, ViewBase appTip, ViewBase rewardTip) {
        if (base == null) {
            return;
        }
        DownloadInfo appInfo = item.getAppInfo();
        String iconName = decrypt_string.decrypt(new int[]{16842, 174, 165, 189, 164, 166, 165, 171, 174, 131, 169, 165, 164});
        if (appTip != null) {
            setAppIcon(appInfo, appTip.findViewBaseByName(iconName), ctx);
        }
        if (rewardTip != null) {
            setAppIcon(appInfo, rewardTip.findViewBaseByName(iconName), ctx);
        }
    }

    /**
     * A missing app info hides the icon view. An icon view without a source gets the bundled
     * drawable.
     */
    private void setAppIcon(DownloadInfo appInfo, ViewBase base, Context ctx) {
        if (appInfo != null) {
            if (base instanceof NativeImage) {
                NativeImage image = (NativeImage) base;
                if (com.vivo.advv.TextUtils.isEmpty(image.getSrc())) {
                    image.setImageDrawable(ImageUtils.getDrawable(ctx,
                            decrypt_string.decrypt(new int[]{29982, 104, 119, 104, 113, 65, 115, 113, 122, 107, 114,
                            123, 65, 124, 119, 100, 65, 107, 119, 65, 122, 113, 105, 112, 114, 113, 127, 122, 65, 121,
                            108, 127, 103, 48, 110, 112, 121})), true);
                }
            }
        } else if (base != null) {
            base.setVisibility(2);
        }
    }

    /**
     * A direct-download item returns true without touching info. Otherwise the manager's answer is
     * stored on info and returned.
     */
    private boolean isDirectDownload(AdItem item, ClickInfo info) {
        if (AdCheck.isDirectDownload(item)) {
            return true;
        }
        boolean canDownload = DirectDownloadManager.getInstance().canDownload(item);
        if (info != null) {
            info.setDirectDownload(canDownload);
        }
        return canDownload;
    }

    /**
     * Requires a valid activity. A sub-ad click on the post-video end card (scene 14, click source
     * 3) is reported as action type 8 with its own area; every other click uses the default area.
     */
    private void handleClick(View view, ClickInfo info, boolean fromBanner, int result, AdClickHandler.JumpCallback callback) {
        Activity activity = AdRequestContext.getActivity(getContext());
        if (ActivityValidator.isValid(activity)) {
            boolean secondary = false;
            if (info.clickSource == 2) {
                secondary = true;
            }
            if (rewardMode == 1) {
                grantRewardByClick();
            }
            startTaskCheck();
            ActivationHelper.bind(adItem, activationListener);
            info.setSourceAppend(sourceAppend).setAdSlot(adSlot).setBackUrlInfo(backUrlInfo).setPlacement(1)
                    .setRequestSource(requestSource).setSecondary(secondary);
            adItem.markClicked();
            String area;
            if (info.sceneType == 14 && info.clickSource == 3 && endCardShown && adItem.getSubAd() != null) {
                info.setActionType(8);
                area = decrypt_string.decrypt(new int[]{30358, 165});
            } else {
                area = decrypt_string.decrypt(new int[]{48797, 169});
            }
            reportClick(view, info, fromBanner, area, result);
            AdClickHandler.dispatch(info, activity, adItem, jumpCallback);
        }
    }

    /**
     * Action 503 is handled as an install click that grants mode 0's reward with source 2; other
     * actions go through performAppClick with click mode and trigger mode 2.
     */
    public void onDialogInstallClick(View view, int x, int y, int action, AdItem item, InteractionType type) {
        boolean installClick = AdTypeUtils.isInstallClick(item);
        if (playableAd) {
            AppStatusTracker.track(originContext, item, 4, 1);
        } else {
            AppStatusTracker.track(originContext, item, 3, 1);
        }
        if (action == 503) {
            handleClick(view, new ClickInfo().setX(x).setY(y).setActionType(4).setClickMode(1).setTriggerMode(1)
                    .setInteractionType(type).setClickable(installClick), false, action, jumpCallback);
            grantReward(2);
        } else {
            performAppClick(view, new ClickInfo().setX(x).setY(y).setActionType(4).setClickMode(2).setTriggerMode(2)
                    .setInteractionType(type).setClickable(installClick));
        }
        UnifiedVivoRewardVideoAdListener listener = rewardListener;
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * Compares the played seconds plus one with the video's configured duration. Duration 15 with
     * playPosition 15200 gives 16, which is above 15; 14500 gives 15, which is not. Only then, and
     * only before any click, the third-party click event is sent once with that count and the
     * reason.
     */
    private void reportPlayInterrupt(String reason) {
        int seconds = (int) (playPosition / 1000L);
        VideoInfo videoInfo = adItem.getExtraInfo();
        int interrupted = 0;
        if (videoInfo != null) {
            int duration = adItem.getExtraInfo().getDuration();
            if (++seconds > duration && duration != 0) {
                interrupted = 1;
            }
        }
        if (!hasClicked && interrupted != 0 && !shortPlayReported) {
            shortPlayReported = true;
            ThirdPartyReporter.report(adItem, MonitorEvent.CLICK, sourceAppend, 2, String.valueOf(seconds),
                    String.valueOf(videoStartTime), String.valueOf(System.currentTimeMillis()), reason, null, null);
        }
    }

    public void showTaskRewardTip() {
        if (rewardMode == 1) {
            showRewardTip();
        }
    }

    /**
     * Only shakes carry track info. It comes from the interaction layer's entry, from the banner
     * ad while the light layer shows, or from the sub or main ad depending on the end card.
     */
    private TrackInfo buildTrackInfo(ClickInfo info) {
        TrackInfo trackInfo;
        if (info.interactionType == InteractionType.SHAKE) {
            InteractionLayerController layer;
            if (info.layerTriggered && (layer = this.interactionLayer) != null) {
                AdGroupItem interaction = layer.getInteraction();
                trackInfo = new TrackInfo(interaction);
            } else if (isLightLayerShown()) {
                trackInfo = new TrackInfo(adItem.getBannerAd());
            } else {
                trackInfo = new TrackInfo(endCardShown ? adItem.getConfigInfo().getSubAd()
                        : adItem.getConfigInfo().getMainAd());
            }
            trackInfo.setStart(info.gestureStart);
            trackInfo.setEnd(info.gestureEnd);
        } else {
            trackInfo = null;
        }
        return trackInfo;
    }

    /**
     * Reports and jumps for template and shake clicks. The result of AdClickHandler.jump becomes
     * jumpMode before the report, and the click is then dispatched as well.
     */
    private void handleInteractionClick(TrackInfo trackInfo, ClickInfo info, String area, String extra,
            AdClickHandler.JumpCallback callback) {
        UnifiedVivoRewardVideoAdListener listener = rewardListener;
        if (listener != null) {
            listener.onAdClick();
        }
        Activity activity = AdRequestContext.getActivity(getContext());
        if (ActivityValidator.isValid(activity)) {
            if (rewardMode == 1) {
                grantRewardByClick();
            }
            startTaskCheck();
            ActivationHelper.bind(adItem, activationListener);
            info.setActionType(-1).setClickMode(-1).setSourceAppend(sourceAppend).setAdSlot(adSlot)
                    .setBackUrlInfo(backUrlInfo).setPlacement(1).setRequestSource(requestSource).setSecondary(false);
            adItem.markClicked();
            jumpMode = AdClickHandler.jump(activity, adItem, info, callback);
            reportInteractionClick(trackInfo, info, area, decrypt_string.decrypt(new int[]{19687, 211}), -1, extra);
            AdClickHandler.dispatch(info, getContext(), adItem, jumpCallback);
        }
    }

    /**
     * Records the click for exposure, updates jumpSucceeded, dismisses the float layer and reports
     * to the third-party monitor and the dynamic click report with result -2 parameters.
     */
    void reportInteractionClick(TrackInfo trackInfo, ClickInfo info, String area, String clickType, int result,
            String extra) {
        jumpResult = info.jumpResult;
        AdExposureManager.getInstance().markClicked(exposureTime);
        boolean succeeded;
        // The first click sets jumpSucceeded from its result, where 1001 or 1002 count as success.
        // Later clicks keep it true only while each result is one of those, and once it is false
        // it stays false.
        if (!hasClicked || jumpSucceeded) {
            int current = jumpResult;
            if (current == 1002 || current == 1001) {
                succeeded = true;
            } else {
                succeeded = false;
            }
        } else {
            succeeded = false;
        }
        jumpSucceeded = succeeded;
        hasClicked = true;
        releaseFloatLayer();
        ThirdPartyReporter.report(adItem, MonitorEvent.CLICK, info.downX, info.downY, info.upX, info.upY, -999, -999, -999,
                -999, trackInfo, sourceAppend, info.interactionType, null);
        info.setSourceAppend(sourceAppend).setJumpMode(jumpMode).setAdSlot(adSlot).setPlacement(1);
        Map<String, String> map = buildClickParams(info, -2);
        ReportUtil.reportDynamicVideoAdClick(adItem, info, area, String.valueOf(TemplateVersion.current), clickType, result,
                extra, map, topBannerConfig);
        ReportUtil.reportModuleClick(adItem, info, TemplateVersion.current.intValue());
    }

    /**
     * Checked in the order quick app, direct download, deeplink. The first match starts or records
     * its handling and is passed to the click report; otherwise null is returned.
     */
    private JumpTarget dispatchJumpTarget(ClickInfo info, AdItem item) {
        if (info != null && item != null) {
            if (QuickAppManager.getInstance().matches(info.getJumpUrl())) {
                QuickAppManager.getInstance().record(item);
                if (!QuickAppManager.getInstance().isHandled(item)) {
                    removeSlideGuide();
                }
                return JumpTarget.QUICK_APP;
            }
            if (info.isDirectDownload()) {
                DirectDownloadManager.getInstance().start(item);
                return JumpTarget.DOWNLOAD;
            }
            if (info.isDeeplinkEnabled()) {
                DeeplinkManager.getInstance().record(item);
                return JumpTarget.DEEPLINK;
            }
        }
        return null;
    }

    /**
     * clickDelay is the number of milliseconds since showTime. The jump-success bookkeeping
     * matches reportInteractionClick, but this report uses main-button track info and a jump
     * target.
     */
    protected void reportClick(View view, ClickInfo info, boolean fromBanner, String area, int result) {
        info.clickDelay = System.currentTimeMillis() - showTime;
        ViewInfoUtil.fillClickInfo(adItem, info, view, this);
        jumpResult = info.jumpResult;
        AdExposureManager.getInstance().markClicked(exposureTime);
        boolean succeeded;
        if (!hasClicked || jumpSucceeded) {
            int current = jumpResult;
            if (current == 1002 || current == 1001) {
                succeeded = true;
            } else {
                succeeded = false;
            }
        } else {
            succeeded = false;
        }
        jumpSucceeded = succeeded;
        hasClicked = true;
        releaseFloatLayer();
        TrackInfo trackInfo = new TrackInfo(adItem.getMainButton());
        trackInfo.setStart(info.gestureStart);
        trackInfo.setEnd(info.gestureEnd);
        JumpTarget target = dispatchJumpTarget(info, adItem);
        ThirdPartyReporter.report(adItem, MonitorEvent.CLICK, info.downX, info.downY, info.upX, info.upY, -999, -999, -999,
                -999, trackInfo, sourceAppend, info.interactionType, null, target);
        info.setJumpMode(jumpMode).setSourceAppend(sourceAppend).setAdSlot(adSlot).setPlacement(1);
        Map<String, String> map = buildClickParams(info, result);
        ReportUtil.reportVideoAdClick(adItem, -1, info, String.valueOf(TemplateVersion.current), fromBanner, area, -999,
                map, topBannerConfig);
        ReportUtil.reportModuleClick(adItem, info, TemplateVersion.current.intValue());
    }

    /**
     * Adds the reward type and a jump state to the parameters. Result 505 stores 0 and 503 stores
     * 1 under the same key; other results add nothing there. Layer component parameters are added
     * once and then the flag is cleared. The interaction layer is reset on every click report.
     */
    private Map<String, String> buildClickParams(ClickInfo info, int result) {
        Map<String, String> map = new HashMap<>();
        AdItem item = this.adItem;
        if (item != null) {
            String rewardType = String.valueOf(item.getRewardType());
            map.put(decrypt_string.decrypt(new int[]{62457, 155, 150, 151, 140, 138, 170, 141, 128, 149, 156}), rewardType);
        }
        int current = jumpResult;
        String jumpState = current != 1002 && current != 1001 ? decrypt_string.decrypt(new int[]{7876, 245})
                : decrypt_string.decrypt(new int[]{28089, 137});
        map.put(decrypt_string.decrypt(new int[]{53824, 48, 47, 48, 53, 48, 19, 52, 57, 44, 37}), jumpState);
        String key = decrypt_string.decrypt(new int[]{18339, 199, 198, 215, 194, 202, 205, 226, 209, 198, 194});
        if (result == 505) {
            map.put(key, String.valueOf(0));
        } else if (result == 503) {
            map.put(key, String.valueOf(1));
        }
        InteractionLayerController layer = this.interactionLayer;
        if (layer != null) {
            layer.reset();
        }
        if (info.fromInteractionLayer) {
            map.putAll(ReportParams.buildComponentParams(String.valueOf(layerComponentId), layerComponentType));
            info.fromInteractionLayer = false;
        }
        return map;
    }

    /**
     * Needs app info and an attached view. Clicking the layer raises an automatic widget click,
     * and its show is reported with the whole seconds since showTime.
     */
    private void showFloatLayer(DownloadInfo appInfo, int style) {
        if (appInfo != null && isAttachedToWindow()) {
            String appName = appInfo.getAppName();
            String iconUrl = appInfo.getIconUrl();
            FloatLayerManager.getInstance().show(getContext(), iconUrl, appName, style, new FloatLayerManager.FloatLayerListener() {
                @Override
                public void onClick() {
                    AutoClickView clickView = new AutoClickView(RewardVideoView.this.getContext());
                    ClickInfo info = new ClickInfo().setView(clickView).setRawX(-999).setRawY(-999).setX(-999).setY(-999)
                            .setAuto(true).setInteractionType(InteractionType.SHAKE);
                    RewardVideoView.this.clickHandler.onWidgetClick(clickView, info);
                }

                @Override
                public void onShow() {
                    RewardVideoView.this.floatLayerShown = true;
                    ReportUtil.reportFloatLayerShow(RewardVideoView.this.adItem, null, 7,
                            (int) ((System.currentTimeMillis() - RewardVideoView.this.showTime) / 1000L), style);
                }
            });
        }
    }

    /**
     * Applies only to reward type 6. It returns true when the played seconds are within the
     * countdown task's duration of the capped total: with a 30-second cap and a 10-second task,
     * second 20 onward counts.
     */
    private boolean isNearEnd(long seconds) {
        AdItem item = this.adItem;
        if (item != null && item.getTaskConfig() != null) {
            RewardTaskConfig config = this.adItem.getTaskConfig();
            if (this.adItem.getRewardType() == 6) {
                CountdownTaskConfig countdownConfig = (CountdownTaskConfig) config;
                VideoComponent video = this.videoView;
                if (Math.abs(Math.min((video == null ? 0 : video.getDuration()) / 1000, rewardSeconds) - (int) seconds)
                        <= countdownConfig.getDuration()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Acts only on a real state change after the task layer was clicked. For countdown tasks, time
     * in the background adds up: a 15-second task with 9 and then 7 seconds away reaches 16 and
     * grants with source 6. Short of that, the layer shows the time that remains.
     */
    public void onForegroundChanged(AdItem item, boolean foreground) {
        if (item != null && item.getBidding() != null && taskLayer != null && taskLayerClicked && foreground != hostForeground) {
            hostForeground = foreground;
            RewardTaskConfig config = item.getTaskConfig();
            if (config instanceof CountdownTaskConfig) {
                CountdownTaskConfig countdownConfig = (CountdownTaskConfig) config;
                if (hostForeground) {
                    int elapsed = (int) ((System.currentTimeMillis() - taskPauseTime) / 1000L);
                    if ((taskElapsedSeconds += elapsed) >= countdownConfig.getDuration()) {
                        grantReward(6);
                        removeTaskLayer();
                    } else {
                        taskLayer.updateRemaining(countdownConfig.getDuration() - taskElapsedSeconds, true);
                    }
                } else {
                    taskPauseTime = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * After the task tip, an activation for this ad grants when its type matches: event 1 with
     * reward type 3, event 2 with 4, event 3 with 5.
     */
    @Override
    public void onActivation(ActivationEvent event) {
        if (taskTipShown && adItem != null && event != null && event.getAdId() != null
                && event.getAdId().equals(adItem.getAdId())) {
            int rewardType = adItem.getRewardType();
            int eventType = event.getType();
            if (eventType != 1) {
                if (eventType != 2) {
                    if (eventType == 3 && rewardType == 5) {
                        grantReward(5);
                    }
                } else if (rewardType == 4) {
                    grantReward(4);
                }
            } else if (rewardType == 3) {
                grantReward(3);
            }
        }
    }

    /**
     * Uses the same 1-to-10 button naming as initViews, and skips buttons that are missing or have
     * no component info.
     */
    private void addButtonInfo(ViewBase base, JSONArray array) {
        if (array == null) {
            return;
        }
        for (int i = 1; i < 11; i++) {
            String buttonName = decrypt_string.decrypt(new int[]{38623, 190, 187, 128, 189, 171, 177}) + i;
            if (base != null) {
                ViewBase buttonView = base.findViewBaseByName(buttonName);
                if (buttonView instanceof ButtonComponent) {
                    JSONObject object = ReportParams.getComponentInfo(buttonView.getNativeView());
                    if (object != null) {
                        array.put(object);
                    }
                }
            }
        }
    }

    /**
     * Returns no single close info; getCloseCompntInfos supplies close views as an array.
     */
    @Override
    public JSONObject getCloseCompntInfo() {
        return null;
    }

    @Override
    public void refresh() {}
}
