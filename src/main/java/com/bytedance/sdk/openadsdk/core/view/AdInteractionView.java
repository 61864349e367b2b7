/*
 * Ad layout that wires its ad data, slot id and size type into a set of event and click
 * components, then starts event tracking when the view is first shown. The constructor stores the
 * three values and calls setupBinders, which builds an AdEventController through
 * AdEventControllerFactory and pushes the slot id and size type into each component fetched with
 * getComponent. onViewShown runs only once per AdInfo: it copies the request params into two
 * handlers, binds the shown view, installs a listener, starts the controller and marks the ad as
 * shown. The layout and listener methods forward to the inherited interactionListener.
 */
package com.bytedance.sdk.openadsdk.core.view;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInteractionListener;
import com.bytedance.sdk.openadsdk.core.clickfilter.AdEventController;
import com.bytedance.sdk.openadsdk.core.action.handler2.BaseActionHandler;
import com.bytedance.sdk.openadsdk.core.action.handler.DeepLinkClickFilter;
import com.bytedance.sdk.openadsdk.core.action.handler.DisplayHandler;
import com.bytedance.sdk.openadsdk.core.action.handler.ImpressionTracker;
import com.bytedance.sdk.openadsdk.core.action.click.handler.NativeClickHandler;
import com.bytedance.sdk.openadsdk.core.action.handler.RequestHandler;
import com.bytedance.sdk.openadsdk.core.video.requestinfo.AdEventRequest;
import com.common.decrypt_string;

public class AdInteractionView extends BaseAdLayout {
    protected final AdInfo adData;
    protected final String adSlotId;
    protected final int sizeType;
    /**
     * Created once in setupBinders; the same controller is later bound and started in onViewShown.
     */
    protected AdEventController binder;

    public AdInteractionView(Context cxt, AdInfo info, String slotId, int type) {
        super(cxt);
        this.adData = info;
        this.adSlotId = slotId;
        this.sizeType = type;
        // setupBinders runs from the constructor, so a subclass override of isInteractive is
        // called before that subclass's own fields are initialized.
        setupBinders();
    }

    private void setupBinders() {
        // The controller gets whatever listener the inherited field holds at construction; a later
        // setInteractionListener does not reach it, and only the listener passed to onViewShown
        // replaces it.
        this.binder = AdEventControllerFactory.create(this.adData, this.eventBus, this, isInteractive());
        this.binder.setInteractionListener(this.interactionListener);
        getComponent(AdEventRequest.class).setEventType(this.adSlotId);
        getComponent(BaseActionHandler.class).setLogExtra(this.adSlotId);
        getComponent(BaseActionHandler.class).setMode(this.sizeType);
        getComponent(DisplayHandler.class).setAdSlotId(this.adSlotId);
        getComponent(DisplayHandler.class).setSizeType(this.sizeType);
        getComponent(ImpressionTracker.class).setAdSlotId(this.adSlotId);
        getComponent(RequestHandler.class).setRequestId(this.adSlotId);
        getComponent(DeepLinkClickFilter.class).setLogExtra(this.adSlotId);
        getComponent(DeepLinkClickFilter.class).setDispatchType(this.sizeType);
        // Only when isInteractive returns true, which this class never does, are the checkable,
        // interactive and click-handler links set.
        if (isInteractive()) {
            getComponent(BaseActionHandler.class).setCheckable(true);
            getComponent(DisplayHandler.class).setInteractive(true);
            getComponent(NativeClickHandler.class).setInteractionView(this);
        }
    }

    public void setInteractionListener(AdInteractionListener l) {
        this.interactionListener = l;
    }

    public AdInteractionListener getInteractionListener() {
        return this.interactionListener;
    }

    public void attachView(View view) {
        // These forwarding methods need a listener to be set; a null interactionListener throws
        // NullPointerException.
        this.interactionListener.attachView(view);
    }

    public void detachView(View view) {
        this.interactionListener.detachView(view);
    }

    public void setWidthHint(int widthInDp) {
        this.interactionListener.setWidthHint(widthInDp);
    }

    public void setHeightHint(int heightInDp) {
        this.interactionListener.setHeightHint(heightInDp);
    }

    public void setOffsetHint(int offsetInDp) {
        this.interactionListener.setOffsetHint(offsetInDp);
    }

    @Override
    public void onViewShown(View view, AdInteractionListener listener) {
        Log.d(decrypt_string.decrypt(new int[]{46093, 78, 97, 100, 110, 102, 65, 100, 126, 121, 104, 99, 104, 127}), decrypt_string.decrypt(new int[]{22257, 158, 159, 178, 157, 152, 146, 154, 221, 209, 130, 133, 144, 131, 133, 209, 149, 158, 185, 144, 159, 149, 157, 148}));
        // Guarded per AdInfo, so another view showing the same ad data is neither bound nor
        // started again.
        if (!AdInfo.isViewShown(this.adData)) {
            // Params are copied before bindView and start so both handlers hold them when the
            // controller runs.
            getComponent(BaseActionHandler.class).setParams(getComponent(AdEventRequest.class).getParams());
            getComponent(DeepLinkClickFilter.class).setExtraParams(getComponent(AdEventRequest.class).getParams());
            this.binder.bindView(view);
            AdInteractionListener wrapped = listener;
            if (listener == null) {
                // A null listener is replaced by a fresh default one, so the controller always has
                // a listener.
                wrapped = new AdInteractionListener();
            }
            this.binder.setInteractionListener(wrapped);
            this.binder.start();
            // Marked only after start returns, so if binding or starting throws, the next call
            // tries again.
            AdInfo.markViewShown(this.adData);
        }
    }

    @Override
    protected AdInfo getAdInfo() {
        return adData;
    }

    protected boolean isInteractive() {
        return false;
    }
}
