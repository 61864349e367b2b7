package com.bytedance.sdk.openadsdk.core.component.reward.view.ugen;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.view.AdInteractionView;

/**
 * The banner at the bottom of a reward page: it names the ad (its title and button text) and
 * hands the taps on it to the ad's interaction view, which reports the banner as shown.
 */
public class UgenBanner extends FrameLayout {
    private final TextView text;

    public UgenBanner(Context context) {
        super(context);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER_VERTICAL);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(0x99000000);
        setVisibility(GONE);
    }

    public void show(AdInfo adInfo, AdInteractionView interactionView) {
        if (adInfo == null) {
            return;
        }
        String title = adInfo.getTitle();
        String button = adInfo.getButtonText();
        text.setText(TextUtils.isEmpty(button) ? title : title + "  " + button);
        setVisibility(VISIBLE);
        if (interactionView != null) {
            interactionView.attachView(this);
            interactionView.onViewShown(this, interactionView.getInteractionListener());
        }
    }

    public void hide() {
        setVisibility(GONE);
    }
}
