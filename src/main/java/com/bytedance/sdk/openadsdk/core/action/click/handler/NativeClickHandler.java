/*
 * Handles a click on a native ad view as one ClickStep. execute() first gates the click: the ad
 * must be valid and enabled, its mode must be 1, 2 or 5, the view tree must contain a recognised
 * target, and the click must not be handled already. It then takes the action state and handler
 * from the interaction view's BaseActionHandler component, settles the tracking tag and records
 * the jump count. The rest runs at once, or after ClickActionHandler's delayed callback when that
 * handler is enabled: the click listener is notified on the main thread, a live-room check may
 * take the click, and otherwise the action handler processes it. Extra parameters are then added
 * to the request components.
 */
package com.bytedance.sdk.openadsdk.core.action.click.handler;

import com.bytedance.sdk.openadsdk.core.click.handler.ClickStep;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.view.AdInteractionView;
import com.bytedance.sdk.openadsdk.core.action.handler.ClickActionHandler;
import com.bytedance.sdk.openadsdk.core.action.handler2.AdActionHandler;
import com.bytedance.sdk.openadsdk.core.action.handler2.AdActionState;
import com.bytedance.sdk.openadsdk.core.action.handler2.BaseActionHandler;
import com.bytedance.sdk.openadsdk.core.video.requestinfo.AdEventRequest;
import com.bytedance.sdk.openadsdk.core.video.requestinfo.ExtraInfoRequest;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class NativeClickHandler extends ClickStep {
    private AdInteractionView interactionView;
    /**
     * Ad type value, computed lazily by isClickable while it is still 0. Only 1, 2 and 5 allow a
     * click.
     */
    private int mode;
    private boolean disabled;
    /**
     * When true, canHandle rejects every click until it is reset through setHandled.
     */
    private boolean handled;
    private ClickCallback callback;

    public NativeClickHandler(AdInfo adInfo, Context context) {
        this.adInfo = adInfo;
        this.context = context;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setInteractionView(AdInteractionView interactionView) {
        this.interactionView = interactionView;
    }

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    @Override
    public boolean execute(final Map<String, Object> rawExtra) {
        if (!canHandle()) {
            return false;
        }

        if (interactionView == null) {
            return false;
        }

        final BaseActionHandler baseActionHandler = interactionView.getComponent(BaseActionHandler.class);
        final AdActionState state = baseActionHandler.getState();
        final AdActionHandler handler = baseActionHandler.getHandler();

        boolean isAd = AdTypeHelper.isValidAd(adInfo);
        // A valid ad keeps the state's tracking id; any other ad replaces it with a name from
        // state.getType(). The tag is written back so later readers of the state see the same
        // value.
        final String tag = isAd ? state.getTrackingId() : AdUtils2.getAdTypeName(state.getType());
        state.setTrackingId(tag);
        state.setAd(isAd);

        // Recorded before the path is chosen, so it counts even when ClickActionHandler defers the
        // rest.
        handler.recordJumpCount(adInfo, rawExtra);

        // When ClickActionHandler is enabled, handleAction waits for its DelayedCallback. execute
        // still returns true at once, so the click counts as consumed on either path.
        if (ClickActionHandler.isActionEnabled(adInfo, context)) {
            new ClickActionHandler(adInfo, context).setEventTag(tag).execute(new ClickActionHandler.DelayedCallback() {
                @Override
                public void onComplete() {
                    handleAction(state, rawExtra, isAd, handler, tag);
                }
            });
        } else {
            handleAction(state, rawExtra, isAd, handler, tag);
        }

        return true;
    }

    private void handleAction(final AdActionState state, final Map<String, Object> rawExtra,
                              final boolean isAd, final AdActionHandler handler, final String tag) {
        final BaseActionHandler.ViewClickListener listener = state.getClickListener();
        // The listener is read before posting. It is notified on the main thread whether or not
        // the handling below succeeds.
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onViewClick(view, state.getClickPosition());
                }
            }
        });

        // When the live check takes the click, handleClick is skipped but the parameters are still
        // added. When handleClick returns false, they are not added.
        if (!isHandledByLive(state, rawExtra)) {
            if (!handler.handleClick(rawExtra, isAd, tag, true, true, false)) {
                return;
            }
        }

        interactionView.getComponent(AdEventRequest.class).addParams(rawExtra);
        interactionView.getComponent(ExtraInfoRequest.class).addExtraParams(rawExtra);
    }

    /**
     * Checks run in order: isClickable, which also sets mode lazily and logs; then the view-tree
     * search; then the handled flag.
     */
    private boolean canHandle() {
        if (!isClickable()) {
            return false;
        }

        if (!hasClickTarget(view)) {
            return false;
        }

        if (handled) {
            return false;
        }

        return true;
    }

    /**
     * Depth-first search that returns true at the first NativeVideoTsView, or at a view whose id
     * equals one of the fixed ids. A ViewGroup has its children searched in index order, and null
     * gives false. Example: a video view nested two groups deep returns true from the innermost
     * recursion.
     */
    private boolean hasClickTarget(View child) {
        if (child == null) {
            return false;
        }

        if (child instanceof NativeVideoTsView) {
            return true;
        }

        if (child.getId() == 2114387961 ||
                child.getId() == 2114387667 ||
                child.getId() == 2114387957 ||
                child.getId() == 2114387769 ||
                child.getId() == 2114387689) {
            return true;
        }

        if (child.getId() == 2114387629) {
            return true;
        }

        if (child instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) child).getChildCount(); i++) {
                if (hasClickTarget(((ViewGroup) child).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    // 根据广告数据、禁用状态和配置判断点击是否可用
    private boolean isClickable() {
        if (adInfo == null) {
            return false;
        }

        if (isDisabled()) {
            return false;
        }

        if (!AdInfo.isValidAd(adInfo)) {
            return false;
        }

        // 0 means not yet computed. If getAdTypeValue also returns 0, it is computed again on the
        // next call, and the click is refused.
        if (mode == 0) {
            mode = AdUtils2.getAdTypeValue(adInfo);
        }

        String msg = decrypt_string.decrypt(new int[]{30623, 190, 246, 236, 201, 246, 250, 232, 201, 246, 236, 246, 253, 246, 243, 246, 235, 230, 183, 182, 162}) + !canOpen() + decrypt_string.decrypt(new int[]{635, 87, 18, 8, 58, 14, 15, 20, 43, 23, 26, 2, 83, 82, 70}) + hasPermission()
                + decrypt_string.decrypt(new int[]{49080, 148, 153, 209, 203, 251, 215, 206, 221, 202, 232, 217, 223, 221, 238, 209, 203, 209, 218, 209, 212, 209, 204, 193, 144, 145, 133}) + !isInvalid();
        LogUtils.d(decrypt_string.decrypt(new int[]{12396, 47, 0, 5, 15, 7, 47, 30, 9, 13, 24, 5, 26, 9, 32, 5, 31, 24, 9, 2, 9, 30}), msg);
        // A mode-5 ad with ad type 1 is refused when network policy permits it, the callback
        // cannot open and the ad is not invalid. Example: policy 1 on Wi-Fi with no callback gives
        // hasPermission true, canOpen false and isInvalid false, so the result is false. Otherwise
        // mode 5 passes the final check.
        if (mode == 5) {
            if (isSpecialAd()) {
                if (hasPermission() && !canOpen() && !isInvalid()) {
                    return false;
                }
            }
        }

        return (mode == 1) || (mode == 2) || (mode == 5);
    }

    private boolean isDisabled() {
        return disabled;
    }

    /**
     * With no callback set, both canOpen and isInvalid report false.
     */
    public boolean canOpen() {
        if (callback == null) {
            return false;
        }
        return callback.canOpen();
    }

    public boolean isInvalid() {
        if (callback == null) {
            return false;
        }
        return callback.isInvalid();
    }

    /**
     * A null adInfo gives true. Otherwise the settings policy, keyed by the ad's ext policy key,
     * decides: 1 allows Wi-Fi only; 2 allows Ethernet, Wi-Fi or mobile; 3 never allows; 5 allows
     * Wi-Fi or mobile; any other value allows.
     */
    protected boolean hasPermission() {
        if (adInfo == null) {
            return true;
        }
        int interactionType = AdUtils2.readExtPolicyKey(this.adInfo);
        int policy = AppContext.getSettings().getPolicy(interactionType);
        switch (policy) {
            case 1:
                return NetworkUtils.isWifi(context);
            case 2:
                return NetworkUtils.isEthernet(context) || NetworkUtils.isWifi(context) || NetworkUtils.isMobile(context);
            case 3:
                return false;
            case 5:
                return NetworkUtils.isWifi(context) || NetworkUtils.isMobile(context);
            default:
                return true;
        }
    }

    private boolean isSpecialAd() {
        return adInfo != null && adInfo.getAdType() == 1 && AdInfo.isValidAd(adInfo);
    }

    private boolean isHandledByLive(AdActionState state, Map<String, Object> extra) {
        // Live status 1 takes the click at once, without building parameters or calling checkLive.
        int status = LiveManager.getInstance().getLiveStatus(adInfo);
        if (status == 1) {
            return true;
        }

        // Sized for the two entries put below; the session id is added only when it is present.
        final Map<String, Object> liveParams = new HashMap<>(2);
        final String trackingId;
        if (state != null) {
            trackingId = state.getTrackingId();
        } else {
            trackingId = decrypt_string.decrypt(new int[]{28447});
        }
        liveParams.put(decrypt_string.decrypt(new int[]{14896, 85, 70, 85, 94, 68, 111, 68, 81, 87}), trackingId);
        if (videoInfo != null) {
            final String sessionId = videoInfo.getSessionId();
            if (sessionId != null) {
                liveParams.put(decrypt_string.decrypt(new int[]{32711, 163, 183, 166, 152, 179, 166, 160}), sessionId);
            }
        }

        LiveManager.getInstance().fillParams(view, adInfo.getSlotParams(), liveParams, extra);

        // 低 8 位为检查结果，次 8 位写入 extra
        final int result = LiveManager.getInstance().checkLive(context, adInfo, liveParams);
        // Only the low byte decides the result: 0 means the live path took the click. Example:
        // result 0x0300 has low byte 0, so this returns true, and the second byte 3 is stored in
        // extra. Result 0x0001 returns false and stores nothing.
        final int livespaceResult = result & 0xFF;
        if (extra != null) {
            final int starlinkStatus = (result & 0xFF00) >> 8;
            if (starlinkStatus > 0) {
                final Integer value = starlinkStatus;
                extra.put(decrypt_string.decrypt(new int[]{15028, 215, 216, 221, 215, 223, 235, 199, 213, 213, 199, 235, 213, 215, 192, 221, 219, 218}), value);
            }
        }
        return livespaceResult == 0;
    }

    /**
     * Supplies the canOpen and isInvalid answers that isClickable uses for the mode-5 special-ad
     * check.
     */
    public interface ClickCallback {
        boolean canOpen();

        boolean isInvalid();
    }
}
