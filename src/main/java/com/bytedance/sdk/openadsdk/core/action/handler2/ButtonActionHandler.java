/*
 * Button version of handleAction that tries three paths in order. If AdClickDispatcher can handle
 * the ad and the log tag differs from a fixed value, it returns the negation of
 * AdActionHandler.handleClick with button flags set. Otherwise, if dislike info and a video
 * controller exist, it hands off to a FallbackActionHandler that shares this state and handler. If
 * neither applies, it records the click on the listener, fills the tracking params and returns
 * false.
 */
package com.bytedance.sdk.openadsdk.core.action.handler2;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.AdClickDispatcher;
import com.bytedance.sdk.openadsdk.core.action.listener.AdLifecycle;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.nativeview.PendingUrlTracker;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

public class ButtonActionHandler extends BaseActionHandler {

    @Override
    public boolean handleAction(Map<String, Object> params) {
        if (AdClickDispatcher.canHandle(adInfo, state.getExtra())) {
            String logTag = state.getLogExtra();
            boolean b = decrypt_string.decrypt(new int[]{27726,40,43,43,42,17,56,39,42,43,33,17,35,39,42,42,34,43,17,62,47,41,43}).equals(logTag);
            if (!b) {
                // Negated: handleClick returning true (result recorded) makes this return false.
                return !handler.handleClick(params, true, AdUtils2.getAdTypeName(state.getType()),
                        state.isClickable(), false, true);
            }
        }

        if (dislikeInfo != null && state != null && state.getVideoController() != null) {
            // The fallback shares this state and handler, so its writes, such as log extra and
            // checkable, stay on this handler's state.
            FallbackActionHandler fa = new FallbackActionHandler();
            fa.state = state;
            fa.setAdInfo(state.getAdInfo());
            fa.setExtra(state.getExtra());
            fa.setContext(context);
            fa.setEnabled(state.isClickable());
            fa.handler = handler;
            return fa.handleAction(params);
        }

        AdLifecycle listener = state.getAdListener();

        if (listener == null) {
            // With no listener, the ad event is reported and true is returned without touching
            // params.
            PendingUrlTracker.reportAdEvent(adInfo);
            return true;
        }

        markIfButtonMatches(listener);
        putTouchFlag(params);
        JSONObject object = AdInfo.toJsonObject(adInfo);
        // Counts as clicked only when the view is a Button.
        listener.setClicked(view instanceof Button);
        listener.setClickParams(adInfo, object);
        params.put(decrypt_string.decrypt(new int[]{11247,140,128,129,153,138,157,155,176,157,138,156}), true);

        handler.fillTrackingParams();

        return false;
    }

    /**
     * Marks the listener skipped when dislike reasons exist. Failing that, it also does so when
     * the view is a TextView whose text contains a fixed string and whose resource entry name
     * starts with a fixed prefix. Any missing input leaves the listener unchanged.
     */
    private void markIfButtonMatches(AdLifecycle listener) {
        if (listener == null) {
            return;
        }

        if (view == null) {
            return;
        }

        if (context == null) {
            return;
        }

        if (dislikeInfo == null) {
            return;
        }

        if (dislikeInfo.getReasons() != null && !dislikeInfo.getReasons().isEmpty()) {
            listener.setSkipped(true);
            return;
        }

        try {

            if (!(view instanceof TextView)) {
                return;
            }
            String targetText = decrypt_string.decrypt(new int[]{15186,95577,111663});

            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (TextUtils.isEmpty(text)) {
                    return;
                }

                if (!text.toString().contains(targetText)) {
                    return;
                }
            }

            Resources resources = context.getResources();
            if (resources == null) {
                return;
            }

            // Throws for a view id that has no resource entry; the catch below then leaves the
            // listener unchanged.
            String entryName = resources.getResourceEntryName(view.getId());
            if (TextUtils.isEmpty(entryName)) {
                return;
            }

            String entryDef = decrypt_string.decrypt(new int[]{40402,166,166});

            if (!entryName.startsWith(entryDef)) {
                return;
            }
            listener.setSkipped(true);
        } catch (Throwable ignore) {
        }

    }
}
