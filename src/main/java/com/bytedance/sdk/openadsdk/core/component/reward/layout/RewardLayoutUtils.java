package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.TopBarController;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.res.ResourceHelper2;

/**
 * The layout of a reward page's parts, over the page's views: the top bar (with its close, title
 * and countdown) and the bottom banner; whether the page may be swiped and closed.
 */
public abstract class RewardLayoutUtils {
    protected final TTBaseVideoActivity activity;
    protected final AdInfo adInfo;
    protected final boolean fullScreen;
    private boolean swipeEnabled;
    private boolean closeEnabled = true;

    protected RewardLayoutUtils(TTBaseVideoActivity activity, AdInfo adInfo, boolean fullScreen) {
        this.activity = activity;
        this.adInfo = adInfo;
        this.fullScreen = fullScreen;
    }

    protected TopBarController topBar() {
        return activity.getTopBar();
    }

    /** A white note over the page's content, placed by gravity. */
    protected TextView note(int gravity) {
        TextView view = new TextView(activity);
        view.setTextColor(Color.WHITE);
        View content = activity.findViewById(ResourceHelper2.ID_CONTENT);
        if (content instanceof ViewGroup) {
            ((ViewGroup) content).addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        }
        return view;
    }

    public void setTopVisibility(int visibility) {
        if (topBar() != null) {
            topBar().setVisible(visibility == View.VISIBLE);
        }
    }

    public void setBottomVisibility(int visibility) {
        View bottom = activity.findViewById(ResourceHelper2.ID_UGEN_BANNER);
        if (bottom != null && visibility != View.VISIBLE) {
            bottom.setVisibility(visibility);
        }
    }

    public void setCloseVisibility(int visibility) {
        View close = topBar() == null ? null : topBar().getCloseView();
        if (close != null) {
            close.setVisibility(visibility);
        }
    }

    public void setTitleVisibility(int visibility) {
        if (topBar() != null) {
            topBar().setTitleVisible(visibility == View.VISIBLE);
        }
    }

    public void setProgressVisibility(int visibility) {
        if (topBar() != null) {
            topBar().setTimerVisible(visibility == View.VISIBLE);
        }
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setCloseEnabled(boolean enabled) {
        closeEnabled = enabled;
        View close = topBar() == null ? null : topBar().getCloseView();
        if (close != null) {
            close.setEnabled(enabled);
        }
    }

    public boolean isCloseEnabled() {
        return closeEnabled;
    }

    /** The page went to the background: its bars take no taps. */
    public void pause() {
        if (topBar() != null) {
            topBar().onPause();
        }
    }

    /** The page is done: its bars let go of their listeners. */
    public void release() {
        if (topBar() != null) {
            topBar().onDestroy();
        }
    }
}
