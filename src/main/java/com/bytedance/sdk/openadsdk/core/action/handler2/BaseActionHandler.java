/*
 * Runs the shared part of an ad click before subclasses act on it. Setters copy configuration into
 * one AdActionState, which the paired AdActionHandler also reads. execute finds a context, updates
 * the count, marks the listener handled and posts the view-click callback to the main thread.
 * processClick then asks LiveManager whether to go on, builds the live params, and only reaches
 * the subclass's handleAction when both status checks are non-zero. Afterwards execute refreshes
 * the widget.
 */
package com.bytedance.sdk.openadsdk.core.action.handler2;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.action.listener.AdLifecycle;
import com.bytedance.sdk.openadsdk.core.action.util.AdActionBase;
import com.bytedance.sdk.openadsdk.core.click.handler.ClickStep;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.video.playback.VideoController;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.bytedance.sdk.openadsdk.ui.widget.model.state.WidgetModel;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class BaseActionHandler extends ClickStep {

    /**
     * Handler and state are built as a pair; a subclass that swaps one (ButtonActionHandler does
     * so on FallbackActionHandler) must swap both.
     */
    AdActionState state = new AdActionState();
    AdActionHandler handler = new AdActionHandler(state);

    public void setMode(int mode) {
        state.setMode(mode);
    }

    public void setParams(Map<String, Object> params) {
        state.setParams(params);
    }

    public void setLogExtra(String extra) {
        state.setLogExtra(extra);
    }

    public void setShowDialog(boolean b) {
        state.setShowDialog(b);
    }

    /**
     * Ad info and context live in both the inherited fields and the state; setting them through
     * these setters keeps the two in step.
     */
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
        state.setAdInfo(adInfo);
    }

    public void setContext(Context context) {
        this.context = context;
        state.setContext(context);
    }

    public void setAdListener(AdLifecycle adListener) {
        state.setAdListener(adListener);
    }

    public AdLifecycle getAdListener() {
        return state.getAdListener();
    }

    public void setStatus(int status) {
        state.setStatus(status);
    }

    public void setSkipFlag(boolean b) {
        state.setSkipFlag(b);
    }

    public void setExtra(Object extra) {
        state.setExtra(extra);
    }

    public void setEnabled(boolean enabled) {
        state.setEnabled(enabled);
    }

    public void setWidgetModel(WidgetModel widgetModel) {
        state.setWidgetModel(widgetModel);
    }

    public void setCheckable(boolean checkable) {
        state.setCheckable(checkable);
    }

    public void setCallback(ViewClickListener cb) {
        state.setCallback(cb);
    }

    /**
     * The count is stored only once the state is ready.
     */
    protected void checkAndSet(int count) {
        if (!state.isReady()) {
            return;
        }
        state.setCount(count);
    }

    public void setDelay(long delay) {
        state.setDelay(delay);
    }

    public void setVideoController(VideoController controller) {
        state.setVideoController(controller);
    }

    public AdActionState getState() {
        return state;
    }

    public AdActionHandler getHandler() {
        return handler;
    }

    @Override
    public boolean execute(Map<String, Object> params) {
        if (context == null) {
            context = AppContext.getContext();
        }
        // With no context, even after the app fallback, or no ad info, it returns true without any
        // click logic.
        if (context == null || adInfo == null) {
            return true;
        }

        checkAndSet(adInfo.getStatus());

        markAsClicked();

        final ViewClickListener clickListener = state.getClickListener();

        // The listener is captured now, but the click position is read when the posted task runs,
        // which may be after processClick finishes.
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (clickListener != null) {
                    clickListener.onViewClick(view, state.getClickPosition());
                }
            }
        });

        // notifyCallback runs whatever processClick returns.
        boolean result = processClick(params);
        notifyCallback();
        return result;
    }

    /**
     * Subclasses override this; the default reports false.
     */
    boolean handleAction(Map<String, Object> params) {
        //子类继续
        return false;
    }

    private boolean processClick(Map<String, Object> params) {
        LiveManager liveManager = LiveManager.getInstance();

        // Live status 1 stops the click before any params are built.
        if (liveManager.getLiveStatus(adInfo) == 1) {
            return false;
        }

        // A null map is replaced so later steps can write into it; those writes are then lost to
        // the caller.
        if (params == null) {
            params = new HashMap<>(1);
        }

        int liveFlags = liveManager.getLiveFlags(state);
        // Only the low 8 bits matter here: flags 0x0100 give 0, which resets the state and stops.
        int liveDataState = (liveFlags & 0xff);
        if (liveDataState == 0) {
            state.reset();
            return false;
        }

        Map<String, Object> liveParams = new HashMap<>(3);
        String tag = state != null ? state.getLogExtra()
                : decrypt_string.decrypt(new int[]{52071});

        liveParams.put(decrypt_string.decrypt(new int[]{15984,21,6,21,30,4,47,4,17,23}), tag);

        if (dislikeInfo != null) {
            // Only the first dislike reason is passed on; a null or empty list adds nothing.
            String reason = dislikeInfo.getReasons() == null || dislikeInfo.getReasons().isEmpty() ? null
                    : dislikeInfo.getReasons().get(0);
            if (reason != null) {
                liveParams.put(decrypt_string.decrypt(new int[]{12308,112,100,117,75,96,117,115}), reason);
            }
        }
        LiveManager.getInstance().fillParams(view, adInfo.getSlotParams(), liveParams, params);
        int liveFetchState = liveManager.checkLive(context, adInfo, liveParams);

        // 低 8 位为状态，次 8 位为计数
        int fetchStatus = liveFetchState & 0xff;
        int dislikeCount = (liveFetchState & 0xff00) >> 8;
        if (dislikeCount > 0) {
            params.put(decrypt_string.decrypt(new int[]{53959,164,171,174,164,172,152,180,166,166,180,152,166,164,179,174,168,169}), dislikeCount);
        }

        if (fetchStatus == 0) {
            return false;
        }

        return handleAction(params);
    }

    protected void markAsClicked() {
        // Requires an enabled, ready state and a listener that is an AdActionBase; otherwise
        // nothing changes.
        if (!state.isEnabled()) {
            return;
        }
        if (!state.isReady()) {
            return;
        }
        AdLifecycle adListener = state.getAdListener();
        if (!(adListener instanceof AdActionBase)) {
            return;
        }
        ((AdActionBase) adListener).setHandled(true);
    }

    protected void notifyCallback() {
        if (!state.isReady()) {
            return;
        }
        WidgetModel widgetModel = state.getWidgetModel();
        // The widget refreshes only for a ready state and a valid ad.
        if (AdInfo.isValidAd(adInfo) && widgetModel != null) {
            widgetModel.refresh();
        }
    }

    protected void putTouchFlag(Map<String, Object> params) {
        if (view == null) {
            return;
        }
        // Only a Boolean true tag adds the flag; a missing tag or any other value adds nothing.
        Object value = view.getTag(2114387597);
        if (value instanceof Boolean && (Boolean) value) {
            params.put(decrypt_string.decrypt(new int[]{23972,214,193,211,197,214,192,251,198,214,203,211,215,193,251,198,197,202,202,193,214,251,194,214,203,201}), true);
        }
    }

    /**
     * Called on the main thread from execute with the clicked view and the state's click position.
     */
    public interface ViewClickListener {
        void onViewClick(View view, int clickPosition);
    }
}
