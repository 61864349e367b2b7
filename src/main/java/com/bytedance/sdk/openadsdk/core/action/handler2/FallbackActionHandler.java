/*
 * Dispatches a click in one of two ways, chosen by whether the state is ready. A ready state keeps
 * its log extra as the URL, marks flags in params, takes clickability from the state and
 * dispatches as not in-house. Otherwise the URL is chosen by ad validity and written back into the
 * state, and both realOpen and the VAST flag are set. Both ways add the touch flag, record the
 * jump count and return the negation of handleClick.
 */
package com.bytedance.sdk.openadsdk.core.action.handler2;

import com.bytedance.sdk.openadsdk.bridge.model.extra.ExtraModel;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.common.decrypt_string;

import java.util.Map;

/**
 * 状态就绪时按当前参数直接分发点击，否则先补全打开地址再分发
 */
public class FallbackActionHandler extends BaseActionHandler {

    /**
     * Only matters in the ready branch, where it forces the extra flag even when the extra is not
     * an ExtraModel.
     */
    protected boolean forced = false;

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    @Override
    public boolean handleAction(Map<String, Object> params) {
        String openUrl = state.getLogExtra();
        boolean handled;
        boolean clickable;
        boolean isInner;
        if (state.isReady()) {
            Object extra = state.getExtra();
            if (extra instanceof ExtraModel || forced) {
                params.put(decrypt_string.decrypt(new int[]{64060,85,79,99,82,89,89,88,99,78,89,76,83,78,72,99,95,80,85,95,87,99,94,73,72,72,83,82}), true);
            }
            clickable = state.isClickable();
            isInner = false;
            handled = false;
            params.put(decrypt_string.decrypt(new int[]{42017,74,68,88,126,78,81,68,79,126,87,72,69,68,78,126,69,68,85,64,72,77,126,81,64,70,68,126,69,72,83,68,66,85}), true);
        } else {
            isInner = AdTypeHelper.isValidAd(adInfo);
            openUrl = isInner ? state.getLogExtra() : AdUtils2.getAdTypeName(state.getType());
            // Writes the URL and checkable into the shared state, so handlers sharing it see them
            // too.
            state.setLogExtra(openUrl);
            state.setCheckable(isInner);
            // handled is passed as handleClick's isVastTag; with it true, a failed dispatch under
            // extra status 2 makes handleClick return false.
            clickable = handled = true;
        }
        putTouchFlag(params);
        handler.recordJumpCount(adInfo, params);
        // isInner goes in as inHouse and clickable as realOpen; handleClick returning true (result
        // recorded) makes this false.
        boolean surfaceDispatched = !handler.handleClick(params, isInner, openUrl, clickable, handled, false);

        return surfaceDispatched;
    }
}
