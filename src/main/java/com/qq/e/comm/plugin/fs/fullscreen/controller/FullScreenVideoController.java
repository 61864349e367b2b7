/*
 * Specializes the full-screen controller for video ads, so that the overlay view starts only after
 * the video side reports play or resume. Two flags work together: videoReady, set by play and
 * resume events, and isVideoPlaying, set by onStart when the result is empty. Together they decide
 * whether a start action on the view opens the ad or only starts it. Its registerCallbacks
 * replaces the base version without calling it, re-subscribing resume and lifecycle and adding
 * play and rating.
 */
package com.qq.e.comm.plugin.fs.fullscreen.controller;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.callback.biz.LifecycleCallback;
import com.qq.e.comm.plugin.chain.AdEventHub;
import com.qq.e.comm.plugin.download.DynamicActionHandler;
import com.qq.e.comm.plugin.download.ReportBuilder;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;
import com.qq.e.comm.plugin.instancecache.ComponentCache;
import com.qq.e.comm.plugin.instancecache.EventCallback;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.dl.gesture.ActionItem;

public class FullScreenVideoController extends FullScreenAdController {
    private static final String TAG3 = "b";

    /**
     * Set by play or resume events. It is never cleared here.
     */
    private boolean videoReady = false;
    /**
     * Set only in onStart when the ad result is empty.
     */
    private boolean isVideoPlaying = false;

    public FullScreenVideoController(Context ctx, AdRecord adRecord, AdStrategy adStrategy) {
        super(ctx, adRecord, adStrategy);
    }

    private void reportExposure() {
        // Uses the cache package's AdEventHub, keyed by placement id, not the chain AdEventHub
        // passed to onPostAction.
        com.qq.e.comm.plugin.fs.cache.AdEventHub.getInstance().dispatch(adData.getPlacementId(), 10012);
    }

    /**
     * Unlike the base class, this does not check the ad type and triggers no automatic action.
     * Exposure is dispatched on every qualifying tick.
     */
    @Override
    public void onStart(long millis) {
        // Only an empty result marks playback, posts the tick and reports exposure; otherwise the
        // call does nothing.
        if (adData.isResultEmpty()) {
            isVideoPlaying = true;
            callback.playTickEvent().post(millis);
            reportExposure();
        }
    }

    @Override
    protected void bindViewEvents() {
        // There is no reset or onSubmitAction override here, so those actions get only the
        // DynamicActionHandler behavior and do not change visibility.
        adContainer.setCallback(new DynamicActionHandler(adContainer, adData) {
            @Override
            public void onPostAction(AdEventHub hub, ActionItem action) {
                super.onPostAction(hub, action);
                callback.actionEvent().post(hub);
            }

            @Override
            public void onStartAction(ActionItem action) {
                super.onStartAction(action);
                // Example: after a play event but before onStart, only videoReady is true, so
                // startEvent fires; once both flags are true, openEvent fires instead.
                Logger2.logMessage(TAG3, decrypt_string.decrypt(new int[]{60423, 102, 99, 68, 107, 104, 116, 98}));
                (videoReady && isVideoPlaying ? callback.openEvent() : callback.startEvent()).trigger();
            }

            @Override
            public void onHideAction(ActionItem action) {
                Logger2.logMessage(TAG3, decrypt_string.decrypt(new int[]{47030, 217, 216, 247, 210, 250, 217, 209, 217, 245, 218, 223, 213, 221}));
                callback.hideEvent().trigger();
            }

            @Override
            public void onOpenAction(ActionItem action) {
                Logger2.logMessage(TAG3, decrypt_string.decrypt(new int[]{60994, 45, 44, 7, 44, 38, 1, 35, 48, 38, 1, 46, 45, 49, 39}));
                callback.openEvent().trigger();
            }
        });
    }

    @Override
    protected void registerCallbacks() {
        callback.playEvent().subscribe(new EventCallback<Void>(this) {
            @Override
            public void onEvent(Void arg1) {
                Logger2.logMessage(TAG3, decrypt_string.decrypt(new int[]{26026, 197, 196, 228, 197, 220, 207, 198, 230, 203, 217, 222, 250, 203, 205, 207, 233, 198, 195, 201, 193}));
                // The view starts on the play event, and only then is the video marked ready.
                adContainer.start();
                videoReady = true;
            }
        });
        callback.ratingEvent().subscribe(new EventCallback<Float>(this) {
            @Override
            public void onEvent(Float arg1) {
                // Each rating value is sent to the view as its own JSON update.
                adContainer.updateData(new ReportBuilder().setRating(arg1).toJson());
            }
        });
        callback.resumeEvent().subscribe(new EventCallback<Void>(this) {
            @Override
            public void onEvent(Void arg1) {
                // Resume does what play does, but without logging.
                adContainer.start();
                videoReady = true;
            }
        });
        ComponentCache.getInstance(adData.getInstanceId(), LifecycleCallback.class)
                .lifecycleEvent().subscribe(new EventCallback<LifecycleCallback.LifecycleState>(this) {
                    @Override
                    public void onEvent(LifecycleCallback.LifecycleState arg) {
                        // Only DESTROYED tears the controller down; other lifecycle states are
                        // ignored.
                        if (LifecycleCallback.LifecycleState.DESTROYED == arg) {
                            FullScreenVideoController.this.destroy();
                        }
                    }
                });
    }
}
