/*
 * Drives a template-rendered ad view through its life. bindView finds the content, image and
 * auxiliary children of a root ViewBase. startIfReady checks that the ad's template is cached on
 * disk, and setupAd then binds the content, builds slide tracking, installs a touch handler and
 * optionally wires shake detection. The touch handler turns MotionEvents into long-press
 * callbacks, slide reports to the SlideListener or click reports to the AdWidgetClickListener. The
 * state field records whether setup worked, and only a successful setup lets updateVisibility show
 * and resume the views. bindView must run before startIfReady, because setup reads the views it
 * stored; otherwise setup throws and is marked failed.
 */
package com.vivo.mobilead.unified.base.interaction;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdExtra;
import com.vivo.ad.model.AdGroupItem;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdStyleConfig;
import com.vivo.ad.model.SizeMetrics;
import com.vivo.ad.privacy.ShakeManager;
import com.vivo.ad.privacy.ShakeTracker;
import com.vivo.ad.privacy.ShakeableView;
import com.vivo.advv.TextUtils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.Layout;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.unified.base.countdown.interaction.AdInteractionCallback;
import com.vivo.mobilead.unified.base.view.listener.SlideListener;
import com.vivo.mobilead.unified.base.touch.TouchSlideListener;
import com.vivo.mobilead.unified.base.dynamicimage.VafViewUtils;
import com.vivo.mobilead.unified.base.view.AdContainerView;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.VOpenLog;

import java.util.concurrent.atomic.AtomicInteger;

public class VafAdController {

    private static final String TAG = "b";
    private AdContainerView mainView;
    private ViewBase auxView;
    private ViewBase imageView;
    /**
     * Created only in setupAd when slide handling is chosen; the touch handler, getSlideProgress
     * and getSlideValue all treat null as no slide tracking.
     */
    private TouchSlideListener touchTracker;
    /**
     * Set only when the ad enables shake; it is kept so setTouchLocked can forward later lock
     * changes to it.
     */
    private ShakeTracker shakeListener;
    private SlideListener slideListener;
    /**
     * Null unless the ad enables shake, so every shake getter falls back to 0 and the visibility
     * paths skip start and stop.
     */
    private ShakeManager shakeManager;
    protected AdWidgetClickListener clickListener;
    private AdInteractionCallback callback;
    private ViewBase rootView;
    protected View nativeView;
    private VafContext vafContext;
    private Context context;
    private AdGroupItem ad;
    private AdItem adModel;

    /**
     * Minimum straight-line finger travel, in raw pixels, that an ACTION_UP needs before it is
     * treated as a slide rather than a tap; setupAd sets it from the scene type.
     */
    private double slideDistance;

    // 0: not set up, 1: set up, 2: setup failed
    private int state = 0;
    /**
     * Set by the delayed long-press message and cleared on each new press; the ACTION_UP branch
     * reads it so a press held long enough still reports a click.
     */
    private boolean longPressFired;
    /**
     * Counts presses whose long-press timer is pending; the DOWN branch only arms a timer when it
     * is 0, so a second pointer cannot queue a second timer.
     */
    private AtomicInteger pressCount;
    private Handler handler;
    private static final int MSG_LONGPRESS = 0;
    private static final int MSG_NORMALPRESS = 1;
    /**
     * While true the touch handler returns false without consuming events, and the shake tracker
     * gets the same flag.
     */
    private boolean touchLocked;

    public VafAdController(VafContext vafContext, Context context, AdItem adItem,
                           int viewId, AdWidgetClickListener clickListener, AdGroupItem ad, SlideListener slideListener) {
        this.vafContext = vafContext;
        this.context = context;
        this.adModel = adItem;
        this.clickListener = clickListener;
        this.slideListener = slideListener;
        this.ad = ad;
    }

    /**
     * Safe before binding: with no content view nothing happens.
     */
    public void pauseAd() {
        if (mainView != null) {
            mainView.pause();
        }
    }

    /**
     * Hides everything only once a root view is bound; before bindView it does nothing.
     */
    public void resetVisibility() {

        if (rootView == null) {
            return;
        }
        updateVisibility(false);
    }

    public void resumeAd() {
        if (mainView != null) {
            mainView.resume();
        }
    }

    /**
     * Failure path: puts every bound view into the same visibility value updateVisibility(false)
     * uses, pauses the content and stops shake sensing, without checking state.
     */
    private void hideAllViews() {

        if (rootView != null) {
            rootView.setVisibility(0);
        }

        if (mainView != null) {
            mainView.setVisibility(0);
            mainView.pause();
        }

        if (auxView != null) {
            auxView.setVisibility(0);
        }
        if (shakeManager != null) {
            shakeManager.stop();
        }
    }

    /**
     * Lazily creates, once, a main-looper handler and the press counter, so long-press callbacks
     * always arrive on the UI thread whatever thread sent them.
     */
    private void initHandler() {
        if (handler != null) {
            return;
        }
        pressCount = new AtomicInteger();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Without a callback both messages are dropped, so longPressFired stays false and
                // the UP branch falls back to the tap rules.
                if (callback == null) {
                    return;
                }

                if (message.what == MSG_LONGPRESS) {
                    longPressFired = true;
                    callback.onLongPress(nativeView);
                } else {
                    callback.onPressEnd(nativeView);
                }
            }
        };
    }

    /**
     * Showing requires state 1; a failed or pending setup leaves the views as they are. Hiding
     * runs in any state and mirrors the show path, pausing the content and stopping shake sensing.
     */
    public void updateVisibility(boolean visbile) {
        if (visbile) {
            if (state != 1) {
                return;
            }
            if (mainView != null) {
                mainView.setVisibility(1);
            }
            resumeAd();
            if (auxView != null) {
                auxView.setVisibility(1);
            }

            if (rootView != null) {
                rootView.setVisibility(1);
            }
            if (shakeManager != null) {
                shakeManager.start();
            }
        } else {
            if (mainView != null) {
                mainView.setVisibility(0);
            }

            pauseAd();
            if (auxView != null) {
                auxView.setVisibility(0);
            }

            if (rootView != null) {
                rootView.setVisibility(0);
            }
            if (shakeManager != null) {
                shakeManager.stop();
            }
        }
    }

    /**
     * Returns the tracker's largest recorded distance for the ad, or 0 when no tracker was built
     * or no ad or context is held.
     */
    public double getSlideProgress() {
        if (touchTracker == null || ad == null || context == null) {
            return 0;
        }

        return touchTracker.calculateMaxDistance(ad);
    }

    public ViewBase getRootView() {
        return rootView;
    }

    public double getShakeStrength() {
        if (shakeManager != null) {
            return shakeManager.getStrength();
        }
        return 0;
    }

    public double getShakeAngle() {
        if (shakeManager != null) {
            return shakeManager.getAngle();
        }
        return 0;
    }

    public double getShakeDuration() {
        if (shakeManager != null) {
            return shakeManager.getDuration();
        }
        return 0;
    }

    /**
     * Tells the callback first, then hides and pauses through resetVisibility.
     */
    public void release() {
        if (null != callback) {
            callback.onRelease();
        }

        resetVisibility();
    }

    /**
     * Looks up three children by name; each may be missing, and later code checks for null.
     */
    public void bindView(ViewBase rootView) {
        if (rootView == null) {
            return;
        }

        this.rootView = rootView;

        ViewBase contentView = rootView.findViewBaseByName(decrypt_string.decrypt(new int[]{57784, 222, 212, 215, 217, 204, 249, 214, 209, 213}));

        // Only an AdContainerView is accepted as the content view; any other match leaves mainView
        // and nativeView null, and setup will then fail.
        if (contentView instanceof AdContainerView) {
            mainView = (AdContainerView) contentView;
            nativeView = contentView.getNativeView();
        }

        imageView = rootView.findViewBaseByName(decrypt_string.decrypt(new int[]{174, 200, 194, 193, 207, 218, 237, 194, 193, 221, 203}));
        if (imageView != null) {
            if (imageView instanceof NativeImage) {
                NativeImage icon = (NativeImage) imageView;
                // An image child with no source gets a bundled drawable, then is given visibility
                // 2 in either case.
                if (TextUtils.isEmpty(icon.getSrc())) {
                    Drawable drawable = ImageUtils.getDrawable(context, decrypt_string.decrypt(new int[]{29113, 207, 208, 207, 214, 230, 212, 214, 221, 204, 213, 220, 230, 219, 208, 195, 230, 204, 208, 230, 203, 220, 206, 216, 203, 221, 230, 220, 215, 221, 208, 215, 222, 230, 218, 213, 214, 202, 220, 151, 201, 215, 222}));
                    icon.setImageDrawable(drawable, true);
                }
            }
            imageView.setVisibility(2);
        }

        auxView = rootView.findViewBaseByName(decrypt_string.decrypt(new int[]{39287, 17, 27, 24, 22, 3, 54, 25, 30, 26, 36, 27, 30, 19, 18}));
        if (auxView != null) {
            auxView.setBackground(0);
        }


    }

    /**
     * Marks setup failed (state 2) and hides everything when the ad has no template or its
     * template key is not in the disk cache; otherwise it runs setupAd with the bound views.
     */
    public void startIfReady(float scale, AdGroupItem ad) {

        if (ad == null || !ad.hasTemplate()) {
            state = 2;
            hideAllViews();
            return;
        }

        boolean res = DiskCache.getInstance().hasPrimary(ad.getTemplateKey());
        if (!res) {
            state = 2;
            hideAllViews();
            return;
        }

        setupAd(ad, adModel, scale, mainView, auxView);

    }

    public void setCallback(AdInteractionCallback callback) {
        this.callback = callback;
    }

    /**
     * Any exception thrown while binding or wiring, such as a null root, content or metrics
     * object, or a content native view that is not a ShakeableView, is caught below, leaving state
     * 2 and all views hidden. State becomes 1 only when every step completes.
     */
    private void setupAd(final AdGroupItem ad, AdItem adItem, final float scale,
                         final AdContainerView mainView, final ViewBase auxView) {
        try {
            mainView.bind(adItem, auxView, ad);
            View targetNativeView = rootView.getNativeView();
            AdStyleConfig adStyleConfig = ad.getStyleConfig();

            if (ad.getFloatViewMetrics() != null) {
                SizeMetrics metrics = ad.getContentMetrics();
                int type;

                // Parsed as (interactive and full-area slide and content metrics present) or slide
                // enabled; slide tracking is only considered when float-view metrics exist at all.
                if (ad.isInteractive() && ad.isFullAreaSlide() && metrics != null || ad.isSlideEnabled()) {
                    type = 1;
                } else {
                    type = 2;
                }

                if (type == 1) {
                    touchTracker = new TouchSlideListener(this.rootView, this.rootView.getNativeView());
                    touchTracker.setAdObject(ad);
                    touchTracker.setSceneType(ad.getSceneType());
                    if (adStyleConfig != null) {
                        // The tracker's minimum slide distance and its maximum offset are taken
                        // from the style config's scaled close-icon size and max height; without a
                        // config the tracker keeps its own defaults.
                        touchTracker.setMinSlideDistance(adStyleConfig.getScaledCloseIconSize());
                        touchTracker.setMaxOffset(adStyleConfig.getMaxHeight());
                    }
                    touchTracker.setSlideListener(slideListener);
                    touchTracker.setVafContext(vafContext);
                    touchTracker.setScale(scale);
                } else if (this.auxView != null) {
                    this.auxView.setVisibility(2);
                }
            }

            // Scene type 9 uses a 5-pixel threshold, every other scene 24. For example, a finger
            // moving from (100,100) to (112,116) travels sqrt(144+256) = 20, which counts as a
            // slide only in scene 9.
            if (ad.getSceneType() == 9) {
                slideDistance = 5.0;
            } else {
                slideDistance = 24.0;
            }
            SizeMetrics metrics1 = ad.getContentMetrics();
            SizeMetrics metrics2 = ad.getFloatViewMetrics();
            float scaleModules = DensityUtils.getModules(context);
            float xModules = DensityUtils.getFloatViewXModules(context);
            float yModules = DensityUtils.getFloatViewYModules(context);
            // Content and float-view metrics are dereferenced without checks, so a null here ends
            // setup in the catch block.
            metrics1.setModules(scaleModules);
            metrics2.setXModules(xModules);
            metrics2.setYModules(yModules);
            if (adStyleConfig != null) {
                adStyleConfig.setModules(scaleModules);
            }

            targetNativeView.setOnTouchListener(new View.OnTouchListener() {
                public float downRawX;
                public float downRawY;
                private float downY;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {
                        return handleTouch(view, motionEvent);
                    } catch (Throwable t) {
                        // Any error during handling is logged and the event is still consumed by
                        // returning true.
                        VOpenLog.w(TAG, decrypt_string.decrypt(new int[]{9899, 196, 197, 255, 196, 222, 200, 195, 139, 206, 217, 217, 196, 217}) + t.getMessage());
                    }
                    return true;
                }

                public boolean handleTouch(View view, MotionEvent motionEvent) {

                    if (touchLocked) {
                        return false;
                    }

                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        downRawX = motionEvent.getRawX();
                        downRawY = motionEvent.getRawY();
                        downY = motionEvent.getY();
                        // A long-press timer of 200 ms is armed on the first finger down; lifting
                        // or cancelling before it fires removes it and sends only the press-end
                        // message.
                        if (ad.isLongPressEnabled()) {
                            initHandler();
                            if (pressCount.get() == 0) {
                                longPressFired = false;
                                pressCount.incrementAndGet();
                                handler.sendEmptyMessageDelayed(MSG_LONGPRESS, 200L);
                            }
                        }

                        // Each new press clears the tracker's path and starts it at the raw down
                        // point, so distances and angles cover only this gesture.
                        if (touchTracker != null) {
                            touchTracker.resetTouch();
                            touchTracker.recordTouchPoint(new Pair<>(this.downRawX, this.downRawY));
                        }

                    }

                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        float upX = motionEvent.getRawX();
                        float upY = motionEvent.getRawY();

                        if (touchTracker != null) {
                            touchTracker.recordTouchPoint(new Pair<>(upX, upY));
                        }

                        // Only the release that brings the counter back to 0 cancels the pending
                        // long press and posts the press-end message.
                        if (ad.isLongPressEnabled() && pressCount != null && pressCount.get() > 0
                                && pressCount.decrementAndGet() == 0) {
                            handler.removeMessages(MSG_LONGPRESS);
                            handler.sendEmptyMessage(MSG_NORMALPRESS);
                        }

                        double clickDis = Math.sqrt(Math.pow(upX - downRawX, 2) + Math.pow(upY - downRawY, 2));
                        int slideDir = -1;
                        // A slide needs slide enabled, travel above slideDistance, a tracker and
                        // the tracker's own minimum distance. If travel is long but the tracker is
                        // missing or below its minimum, nothing is reported, because the tap
                        // branch is the else of this test.
                        if (ad.isSlideEnabled() && clickDis > slideDistance) {

                            if (touchTracker != null) {
                                double touchSlideDistance = touchTracker.calculateMaxDistance(ad);
                                if (touchTracker.reachesMinDistance(touchSlideDistance)) {
                                    // For directional scenes the angle must fall within the
                                    // tracker's max offset; otherwise the gesture is consumed
                                    // silently. Passing sets the direction sent with the slide to
                                    // 1, non-directional slides send -1.
                                    if (ad.isDirectionalSlide(ad.getSceneType())) {
                                        ad.resetDirection();
                                        double slideAngle = touchTracker.calculateSlideAngle(ad);
                                        if (!touchTracker.isWithinMaxOffset(slideAngle)) {
                                            return true;
                                        }
                                        slideDir = 1;
                                    }

                                    if (slideListener != null) {
                                        String prefix = decrypt_string.decrypt(new int[]{37448});
                                        AdModel builder = new AdModel().setSlideDirection(slideDir).setSlideDistance(touchSlideDistance).
                                                setRawX((int) motionEvent.getRawX()).setRawY((int) motionEvent.getRawY()).
                                                setX((int) motionEvent.getX()).setY((int) motionEvent.getY()).setAd(ad).setActionType(1);
                                        // The click area is the fixed prefix plus the root view's
                                        // click area, or the prefix alone with no root.
                                        AdModel model = builder.setClickArea(rootView != null ? prefix + rootView.getClickArea() : prefix).withView(view);
                                        slideListener.onSlide(view, model);
                                    }
                                    return true;
                                }
                            }
                        } else {
                            // Area-click ads, and long-press ads whose timer has fired, report a
                            // click on any short release. Other ads report only when the click
                            // type is 1, tap is enabled and the local y is exactly unchanged, so
                            // even a 1-pixel vertical drift drops the tap.
                            if (ad.isAreaClickEnabled() || (ad.isLongPressEnabled() && longPressFired)) {
                                reportClick(motionEvent, view, ad);
                            } else if (ad.getClickType() == 1 && ad.isTapEnabled()) {
                                boolean fullClick = Math.abs(downY - motionEvent.getY()) == 0;
                                if (fullClick) {
                                    reportClick(motionEvent, view, ad);
                                }
                            }
                        }
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        float upX = motionEvent.getRawX();
                        float upY = motionEvent.getRawY();
                        if (touchTracker != null) {
                            touchTracker.recordTouchPoint(new Pair<>(upX, upY));
                        }
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        // A cancelled gesture releases the long-press timer the same way as
                        // ACTION_UP but reports no slide or click.
                        if (ad.isLongPressEnabled() && pressCount != null && pressCount.get() > 0
                                && pressCount.decrementAndGet() == 0) {
                            handler.removeMessages(MSG_LONGPRESS);
                            handler.sendEmptyMessage(MSG_NORMALPRESS);
                        }
                    }
                    return true;
                }
            });

            // The content's native view must be a ShakeableView; shake is either wired with a new
            // manager and tracker or disabled on the view.
            ShakeableView shareableView = (ShakeableView) mainView.getNativeView();
            if (ad.isShakeEnabled()) {
                shakeManager = new ShakeManager(context);
                shakeManager.setSceneType(ad.getSceneType());
                shakeManager.setStyleConfig(adStyleConfig);
                shakeManager.setEnabled(true);
                // The tracker gets the lock value as it is now; later changes reach it only
                // through setTouchLocked.
                shakeListener = new ShakeTracker(context, ad, shakeManager, shareableView, slideListener, null, this.touchLocked);
                shakeManager.setShakeListener(shakeListener);

                shareableView.setShakeManager(shakeManager);
            } else {
                shareableView.disableShake();
                shakeManager = null;
            }
            // When both layout params and float-view metrics exist, the root is sized from the
            // metrics, converted from rp to pixels through the VafContext.
            Layout.Params params = rootView.getComLayoutParams();
            SizeMetrics displayMetrics = ad.getFloatViewMetrics();
            if (params != null && displayMetrics != null) {
                params.mLayoutWidth = VafViewUtils.rpToPx(vafContext, displayMetrics.getWidth());
                params.mLayoutHeight = VafViewUtils.rpToPx(vafContext, displayMetrics.getHeight());
            }

            // The ad's background alpha is multiplied by 2.55 and truncated, so 100 becomes 255
            // and 40 becomes 102, then applied to the current root background.
            rootView.setBackground(ColorUtils.applyAlpha(rootView.getBackground(),
                    (int) (ad.getBackgroundAlpha() * 2.55)));
            boolean flag = false;
            AdConfig config = adItem.getBidding();
            // The image child is hidden when getBit reports bit 2 of the bidding config's feature
            // flags as 1; with no bidding config it keeps the visibility set in bindView.
            if (config != null && AppUtils.getBit(config.getFeatureFlags(), 2) == 1) {
                flag = true;
            }
            if (flag && imageView != null) {
                imageView.setVisibility(2);
            }
            state = 1;
        } catch (Exception ex) {
            VOpenLog.w(TAG, decrypt_string.decrypt(new int[]{58059, 184, 174, 191, 136, 190, 184, 191, 164, 166, 135, 164, 191, 191, 162, 174, 138, 165, 162, 166, 170, 191, 162, 164, 165, 157, 162, 174, 188, 230, 230, 245}) + ex.getMessage());
            state = 2;
            hideAllViews();
        }
    }

    public void setImageVisibility(int visibility) {
        if (imageView != null) {
            imageView.setVisibility(visibility);
        }
    }

    /**
     * Also pushes the lock to the shake tracker when shake is wired, so both touch and shake input
     * follow the same lock.
     */
    public void setTouchLocked(boolean touchLocked) {
        this.touchLocked = touchLocked;
        if (null != shakeListener) {
            shakeListener.setTouchLocked(touchLocked);
        }
    }

    /**
     * Builds a non-automatic click model from the event's raw and local coordinates with the high
     * click config, and sends it with the content's native view rather than the touched view.
     */
    private void reportClick(MotionEvent motionEvent, View view, AdGroupItem ad) {
        if (clickListener != null) {
            String prefix = decrypt_string.decrypt(new int[]{8068});

            AdModel builder = new AdModel().setRawX((int) motionEvent.getRawX()).setRawY((int) motionEvent.
                    getRawY()).setX((int) motionEvent.getX()).setY((int) motionEvent.getY()).setAutoClick(false).setAd(ad).setActionType(1);
            AdModel model = builder.setClickArea(rootView != null ? prefix + rootView.getClickArea() : prefix).setClickConfig(ApiUrls.ClickConfig.CLICK_HIGH).withView(view);
            clickListener.onAdWidgetClick(nativeView, model);
        }
    }

    /**
     * Returns the tracker's slide angle for the given item, or 0 without a tracker or item.
     */
    public double getSlideValue(AdExtra item) {
        if (touchTracker == null || item == null) {
            return 0;
        }
        return touchTracker.calculateSlideAngle(item);
    }

    /**
     * Returns 0 when shake is not enabled, like the other shake getters.
     */
    public double getShakeInterval() {
        if (shakeManager != null) {
            return shakeManager.getInterval();
        }
        return 0;
    }
}
