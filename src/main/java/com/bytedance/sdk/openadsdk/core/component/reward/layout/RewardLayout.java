package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.res.ResourceHelper2;

/** The layout of the countdown page: it adds the countdown note over the video. */
public class RewardLayout extends RewardLayoutUtils {
    public RewardLayout(TTBaseVideoActivity activity, AdInfo adInfo, boolean fullScreen) {
        super(activity, adInfo, fullScreen);
    }

    /** Shows the seconds left (a negative count shows the note without a number). */
    public void setCountdown(int visibility, int seconds) {
        View note = activity.findViewById(ResourceHelper2.ID_COUNTDOWN_TEXT);
        if (!(note instanceof TextView)) {
            return;
        }
        note.setVisibility(visibility);
        ((TextView) note).setText(seconds < 0 ? "" : String.valueOf(seconds));
    }
}
