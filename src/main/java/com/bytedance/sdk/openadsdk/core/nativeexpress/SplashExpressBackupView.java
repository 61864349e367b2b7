package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.component.video.api.controller.VideoController;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInteractionListener;

/**
 * The native stand-in of a splash template that could not render: the ad's title and button text
 * in the express view's place; taps on it are clicks on the ad.
 */
public class SplashExpressBackupView extends FrameLayout {
    private NativeExpressView expressView;

    public SplashExpressBackupView(Context context) {
        super(context);
    }

    /** Fills the express view with this view; touch records the taps on it. */
    public void bind(final AdInteractionListener touch, AdInfo adInfo, NativeExpressView expressView) {
        this.expressView = expressView;
        TextView title = new TextView(getContext());
        title.setTextColor(Color.WHITE);
        title.setText(adInfo == null ? null : adInfo.getTitle());
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView button = new TextView(getContext());
        button.setTextColor(Color.WHITE);
        button.setText(adInfo == null ? null : adInfo.getButtonText());
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setBackgroundColor(Color.BLACK);
        setOnClickListener(v -> {
            touch.attachView(v);
            expressView.handleClick(v, 1, null);
        });
        button.setOnClickListener(v -> {
            touch.attachView(v);
            expressView.handleClick(v, 2, null);
        });
        expressView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The express view's video, which keeps playing behind this view; null without one. */
    public VideoController getVideoController() {
        return expressView == null ? null : expressView.getVideoController();
    }

    public void setVideoAdListener(VideoController.VideoAdListener listener) {
        if (expressView != null) {
            expressView.setVideoAdListener(listener);
        }
    }
}
