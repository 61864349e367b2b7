/*
 * Controls a dynamic-layout dialog landing page for one ad. The constructor does three things in
 * order. It posts a one-time size report of the dialog's content area. It subscribes to dialog
 * show and dismiss events, forwarding each with its integer size to the IGDTBiz returned by
 * getBiz. It subscribes to landing-page open and close events, which are forwarded the same way.
 * Both callback objects are fetched from ComponentCache by the ad's instance id. Playback-state
 * queries and the attach and start calls all delegate to PlayDelayHelper with this ad's info.
 */
package com.qq.e.comm.plugin.download;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.callback.biz.DialogStateCallback;
import com.qq.e.comm.plugin.callback.biz.LPCallback;
import com.qq.e.comm.plugin.dysi.IGDTBiz;
import com.qq.e.comm.plugin.instancecache.ComponentCache;
import com.qq.e.comm.plugin.instancecache.EventCallback;
import com.qq.ads.comm.plugin.util.JsonBuilder;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.dl.layout.render.RenderResult;
import com.qq.e.dl.runtime.ScreenUtil;

public class DialogLandingPresenter extends DynamicLayoutController {

    public DialogLandingPresenter(RenderResult view, AdRecord record, boolean isDLLoad) {
        // The record is dereferenced here for its ad result before the bind methods' null checks
        // run, so a null record fails at this line.
        super(view, record, record.getAdResult());
        this.postSizeReport();
        this.bindDialogCallbacks(record);
        this.bindLandingPageCallbacks(record);
    }

    private void bindDialogCallbacks(AdRecord record) {
        if (record == null) {
            return;
        }

        // Callback objects are looked up in ComponentCache per ad instance id and callback type.
        DialogStateCallback callback = ComponentCache.getInstance(record.getInstanceId(), DialogStateCallback.class);
        callback.onShow()
                .subscribe(new EventCallback<Integer>(this) {
                    @Override
                    public void onEvent(Integer size) {
                        Logger2.logFormat(
                                TAG, decrypt_string.decrypt(new int[]{6861, 162, 163, 137, 164, 172, 161, 162, 170, 158,
                                        165, 162, 186, 247, 237, 185, 180, 189, 168, 237, 240, 237, 232, 190}), size);
                        // getBiz is read again on every event. If no biz is present at event time,
                        // the event is logged and then dropped.
                        IGDTBiz biz = getBiz();
                        if (biz == null) {
                            return;
                        }
                        biz.onDialogShow(size);
                    }
                });

        callback.onDismiss()
                .subscribe(new EventCallback<Integer>(this) {
                    @Override
                    public void onEvent(Integer size) {
                        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{48722, 61, 60, 22, 59, 51, 62, 61, 53,
                                22, 59, 33, 63, 59, 33, 33, 104, 114, 38, 43, 34, 55, 114, 111, 114, 119, 33}), size);
                        IGDTBiz biz = getBiz();
                        if (biz == null) {
                            return;
                        }
                        biz.onDialogDismiss(size);
                    }
                });
    }

    private void bindLandingPageCallbacks(AdRecord record) {
        // The landing-page handlers are subscribed only if a biz exists at construction. They
        // later call getBiz() without a null check, so they rely on it still being present when
        // events fire.
        if (record == null || this.getBiz() == null) {
            return;
        }

        LPCallback callback = ComponentCache.getInstance(record.getInstanceId(), LPCallback.class);

        callback.onOpen()
                .subscribe(new EventCallback<Void>(this) {
                    @Override
                    public void onEvent(Void data) {
                        getBiz().onLandingPageOpen();
                    }
                });

        callback.onClose()
                .subscribe(new EventCallback<Void>(this) {
                    @Override
                    public void onEvent(Void data) {
                        getBiz().onLandingPageClose();
                    }
                });
    }

    // Reports the size of the root view's parent in dp once it has been laid out.
    private void postSizeReport() {
        // Posting to the root view defers the measurement until after the pending layout pass,
        // when the parent has a real size.
        this.view.getRootView()
                .post(new Runnable() {
                    @Override
                    public void run() {
                        int w = 0;
                        int h = 0;
                        // The root view's parent is the area measured. Its width and height are
                        // converted from pixels to dp with ScreenUtil.
                        View decorViewContent =
                                (View) DialogLandingPresenter.this.view.getRootView()
                                        .getParent();
                        if (decorViewContent != null) {
                            w = ScreenUtil.px2dp(decorViewContent.getWidth());
                            h = ScreenUtil.px2dp(decorViewContent.getHeight());
                        }

                        // If there is no parent, or either dimension is 0, nothing is reported and
                        // no retry is scheduled.
                        if (w != 0 && h != 0) {
                            JsonBuilder builder = new JsonBuilder();
                            builder.put(decrypt_string.decrypt(new int[]{19196, 139}), w);
                            builder.put(decrypt_string.decrypt(new int[]{56760, 208}), h);
                            // The two dp values become a small JSON object. That object is the
                            // message of a ReportBuilder, whose JSON form is handed to updateData.
                            updateData(new ReportBuilder().setMessage(
                                    builder.toString())
                                    .toJson());
                        }

                    }

                });
    }

    /**
     * Without a biz, the reward amount is silently discarded.
     */
    public void notifyReward(int amount) {
        IGDTBiz biz = this.getBiz();
        if (biz == null) {
            return;
        }
        biz.onReward(amount);
    }

    @Override
    public void destroy() {
        super.destroy();
        // After base teardown, this ad instance's cached LPCallback entry is removed. The
        // DialogStateCallback entry is left in the cache.
        ComponentCache.remove(this.adInfo.getInstanceId(), LPCallback.class);
    }

    /**
     * Loaded, progress and paused state are all read from PlayDelayHelper for this presenter's ad
     * info; no state is kept here.
     */
    public boolean isLoaded() {
        return PlayDelayHelper.isActivated(this.adInfo);
    }

    public int getProgress() {
        return PlayDelayHelper.getRawValue(this.adInfo);
    }

    public boolean isPaused() {
        return PlayDelayHelper.isEnabled(this.adInfo);
    }

    /** Hides the template's views (the player's hide action). */
    public void hide() {
        getRootView().setVisibility(View.GONE);
    }

    public void attach() {
        // attach sends an idle event for this presenter, while start schedules an event tied to
        // the ad info.
        PlayDelayHelper.sendIdleEvent(this);
    }

    public void start() {
        PlayDelayHelper.scheduleEvent(this, this.adInfo);
    }
}
