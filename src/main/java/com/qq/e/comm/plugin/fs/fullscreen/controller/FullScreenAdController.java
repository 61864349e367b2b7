/*
 * Drives the dynamic overlay view of a full-screen ad from observer callbacks and from event
 * channels shared by ad instance. The constructor starts an AdStateObserver with this controller
 * as its target, fetches the instance's FSCallback from ComponentCache, then builds the view. Once
 * the view exists, setup runs in a fixed order: action handler, event subscriptions, initial
 * visibility data, then the volume listener. onStart, onTick and onReward push elapsed time,
 * hidden state and rewards into the view as JSON, and user actions on the view are posted back as
 * FSCallback events. destroy stops both the observer and the view, whether it is called directly
 * or because the instance's lifecycle reports DESTROYED.
 */
package com.qq.e.comm.plugin.fs.fullscreen.controller;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdItem;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.JsonWrapper;
import com.qq.e.comm.plugin.broadcast.VolumeReceiver;
import com.qq.e.comm.plugin.callback.biz.LifecycleCallback;
import com.qq.e.comm.plugin.chain.AdEventHub;
import com.qq.e.comm.plugin.device.AdDescriptor;
import com.qq.e.comm.plugin.cache6.ConfigCache;
import com.qq.e.comm.plugin.download.DialogLandingPresenter;
import com.qq.e.comm.plugin.download.DlSettings;
import com.qq.e.comm.plugin.download.DynamicActionHandler;
import com.qq.e.comm.plugin.download.DynamicViewManager;
import com.qq.e.comm.plugin.download.ReportBuilder;
import com.qq.e.comm.plugin.fs.FSCallback;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalc;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;
import com.qq.e.comm.plugin.instancecache.AdAction;
import com.qq.e.comm.plugin.instancecache.AdEventProvider;
import com.qq.e.comm.plugin.instancecache.AdEventQueue;
import com.qq.e.comm.plugin.instancecache.ComponentCache;
import com.qq.e.comm.plugin.instancecache.EventCallback;
import com.qq.e.comm.plugin.landing.AdViewLifecycle;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.util.timer.AdStateObserver;
import com.qq.e.comm.plugin.util.timer.Disposable;
import com.qq.e.dl.gesture.ActionItem;

public class FullScreenAdController implements AdViewLifecycle, Disposable, AdEventProvider {
    private static final String TAG = "a";

    /**
     * Returned by getEventQueue, since this controller is the AdEventProvider; the subscriptions
     * in registerCallbacks pass this controller to their EventCallback.
     */
    private final AdEventQueue eventQueue = new AdEventQueue();
    protected final FSCallback callback;
    protected final AdRecord adData;

    /**
     * Sent to the view as the direction flag. It starts from adInfo.shouldSkipPreload, is set by
     * volume changes (true when above zero), and is flipped by each view reset.
     */
    private boolean isVisible;
    private boolean destroyed = false;
    protected DialogLandingPresenter adContainer;

    private final AdStrategy adInfo;
    private final AdStateObserver observer;
    /**
     * Reused across ticks, so once onTick sets hidden it stays true in every later JSON update.
     */
    private final ReportBuilder paramsBuilder = new ReportBuilder();
    private VolumeReceiver alphaWatcher;

    public FullScreenAdController(Context ctx, AdRecord adRecord, AdStrategy adStrategy) {
        adData = adRecord;
        adInfo = adStrategy;
        observer = new AdStateObserver(adRecord);
        observer.start(this, true);
        // Looked up by instance id, so other components of the same ad post to and listen on these
        // same event channels.
        callback = ComponentCache.getInstance(adRecord.getInstanceId(), FSCallback.class);
        setupView(ctx);
    }

    private void setupView(Context ctx) {
        boolean wifi = PluginManager.getInstance().getNetworkHelper()
                .getAdDescriptor() == AdDescriptor.WIFI;
        AdItem item = adData.getAdResult();
        // play mode 2 matches wifi, 1 matches other networks, 0 applies only when the setting is off
        boolean adTemplate = item != null
                && (wifi ? 2 : 1) == item.getMode() || (!DlSettings.enabled
                && item != null
                && item.getMode() == 0);
        // Example: on wifi with mode 2 the flag is true; on another network the same mode 2 gives
        // false, because neither branch of the condition matches.
        adContainer = DynamicViewManager.getInstance().createViewWithFlag(ctx, adData, adTemplate);
        // If creation fails, no handler, subscription or listener is set up, and getView returns
        // null; onTick and onReward check for this.
        if (adContainer == null) return;
        bindViewEvents();
        registerCallbacks();
        updateVisibility();
        attachAlphaListener();
    }

    private void updateVisibility() {
        isVisible = adInfo.shouldSkipPreload();
        // Hidden is set at setup when PlayTimeCalc reports an end time of zero or less, meaning
        // there is no play time to count.
        adContainer.updateData(new ReportBuilder().setDirection(isVisible).setHidden(PlayTimeCalc.getEndMillis() <= 0).toJson());
    }

    private void attachAlphaListener() {
        View target = getView();
        if (null == target) return;
        // A value above zero marks the ad visible and zero marks it hidden; every change is sent
        // to the view at once.
        alphaWatcher = new VolumeReceiver(new VolumeReceiver.VolumeListener() {
            @Override
            public void onVolumeChanged(float value) {
                isVisible = value > 0;
                sendVisibilityEvent();
            }
        });
        // The receiver is registered only while the view is attached and is unregistered on
        // detach, each time with the view's own context.
        target.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (null != alphaWatcher) {
                    alphaWatcher.register(view.getContext());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                if (null != alphaWatcher) {
                    alphaWatcher.unregister(view.getContext());
                }
            }
        });
    }

    private void sendVisibilityEvent() {
        adContainer.updateData(new ReportBuilder().setDirection(isVisible).toJson());
    }

    @Override
    public View getView() {
        return null == adContainer ? null : adContainer.getRootView();
    }

    @Override
    public void onStart(long millis) {
        // Reward-video ads take no time-up action here (the video controller handles them).
        if (adData.getAdLoader().isRewardVideo()) return;
        // A play tick is posted only when the ad result is empty.
        if (adData.isResultEmpty()) {
            callback.playTickEvent().post(millis);
        }
        AdAction action;
        // When the strategy is available the ad opens. Otherwise a per-position config value
        // (default 0) must equal 1 before any action is taken.
        if (adInfo.isAvailable()) {
            action = callback.openEvent();
        } else {
            String posID = adData.getPosId();
            JsonWrapper wrapper = adData.getAdDataModel();
            int configValue = ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[]{45595, 125, 104, 105, 114, 126, 122, 104}),
                    posID, 0, wrapper);
            if (configValue != 1) return;

            // A paused view is resumed instead of taking the automatic action, and nothing is
            // triggered on that call.
            if (adContainer != null && adContainer.isPaused()) {
                adContainer.start();
                return;
            } else {
                action = callback.autoActionEvent();
            }
        }
        action.trigger();
    }

    @Override
    public void onTick(long millis) {
        if (adContainer == null) return;
        // Example: with an end time of 5000, the tick at 5000 sets hidden; later ticks keep it set
        // because paramsBuilder is reused.
        if (PlayTimeCalc.getEndMillis() <= millis) paramsBuilder.setHidden(true);
        // Elapsed time goes into the same JSON on every tick, and the raw value is then also
        // passed to the view's own timer handler.
        paramsBuilder.setElapsed(millis);
        adContainer.updateData(paramsBuilder.toJson());
        adContainer.onTimerTick(millis);
    }

    @Override
    public long getMaxTime() {
        // Gives the observer the same end time that onTick compares against.
        return PlayTimeCalc.getEndMillis();
    }

    @Override
    public AdEventQueue getEventQueue() {
        return eventQueue;
    }

    public void destroy() {
        // Stopping the observer first ends further ticks before the view is torn down; isDestroyed
        // reports the flag set afterwards.
        if (null != observer) observer.stop();
        if (null != adContainer) adContainer.destroy();
        destroyed = true;
    }

    public DialogLandingPresenter getAdView() {
        return adContainer;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    protected void bindViewEvents() {
        // Each handler turns a view action into an FSCallback event. onHideAction and onOpenAction
        // do not call the superclass handler, while submit, like open, triggers openEvent.
        adContainer.setCallback(new DynamicActionHandler(adContainer, adData) {
            @Override
            public void onPostAction(AdEventHub hub, ActionItem action) {
                super.onPostAction(hub, action);
                callback.actionEvent().post(hub);
            }

            @Override
            public void reset() {
                super.reset();
                Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{52976, 134, 159, 156, 133, 157, 149, 179, 152, 145, 158, 151, 149, 148}));
                // Each reset flips visibility rather than setting it, so two resets restore the
                // earlier value.
                isVisible = !isVisible;
                sendVisibilityEvent();
            }

            @Override
            public void onStartAction(ActionItem action) {
                super.onStartAction(action);
                Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{58427, 90, 95, 120, 87, 84, 72, 94}));
                callback.startEvent().trigger();
            }

            @Override
            public void onHideAction(ActionItem action) {
                Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{18848, 207, 206, 225, 196, 236, 207, 199, 207, 227, 204, 201, 195, 203}));
                callback.hideEvent().trigger();
            }

            @Override
            public void onOpenAction(ActionItem action) {
                Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{61413, 138, 139, 160, 139, 129, 166, 132, 151, 129, 166, 137, 138, 150, 128}));
                callback.openEvent().trigger();
            }

            @Override
            public void onSubmitAction(ActionItem action) {
                super.onSubmitAction(action);
                Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{61989, 67, 74, 87, 70, 64, 102, 73, 74, 86, 64, 100, 65}));
                callback.openEvent().trigger();
            }
        });
    }

    protected void registerCallbacks() {
        // A resume event restarts the view.
        callback.resumeEvent().subscribe(new EventCallback<Void>(this) {
            @Override
            public void onEvent(Void arg1) {
                adContainer.start();
            }
        });
        ComponentCache.getInstance(adData.getInstanceId(), LifecycleCallback.class)
                .lifecycleEvent().subscribe(new EventCallback<LifecycleCallback.LifecycleState>(this) {
                    @Override
                    public void onEvent(LifecycleCallback.LifecycleState arg) {
                        // Only DESTROYED is acted on; other lifecycle states are ignored.
                        if (LifecycleCallback.LifecycleState.DESTROYED == arg) {
                            FullScreenAdController.this.destroy();
                        }
                    }
                });
    }

    @Override
    public void onReward(int totalShowTime) {
        // Without a view the reward is dropped.
        if (adContainer != null) {
            adContainer.notifyReward(totalShowTime);
        }
    }
}
