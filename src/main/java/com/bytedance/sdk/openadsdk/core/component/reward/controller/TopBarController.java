/*
 * Owns the top bar of the reward video screen. It swaps a placeholder view for a concrete top
 * layout, builds four listener objects, and forwards display calls to whichever layout was
 * attached. init must run first: it stores the ad info that attachTopLayout reads, finds the
 * views, builds the listeners and then selects the default one. Every forwarding method checks
 * topLayoutView for null, so before init, or when the placeholder is missing, calls do nothing and
 * getters return null or false. The countdown text and the banner are separate views that are
 * looked up once and driven directly.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.top.RewardBrowserMixTopLayoutImpl;
import com.bytedance.sdk.openadsdk.core.component.reward.top.TopLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.top.TopLayoutCountdown;
import com.bytedance.sdk.openadsdk.core.component.reward.top.TopLayoutDefault;
import com.bytedance.sdk.openadsdk.core.component.reward.top.TopLayoutDislike;
import com.bytedance.sdk.openadsdk.core.component.reward.top.TopLayoutEndCard;
import com.bytedance.sdk.openadsdk.core.component.reward.top.TopLayoutImpl;
import com.bytedance.sdk.openadsdk.core.component.reward.top.TopLayoutListener;
import com.bytedance.sdk.openadsdk.core.component.reward.view.ugen.UgenBanner;
import com.bytedance.sdk.openadsdk.core.settings2.AdDisplayConfig;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.view.AdInteractionView;
import com.bytedance.sdk.openadsdk.widget.TopProxyLayout;
import com.common.decrypt_string;

public class TopBarController {
    private final TTBaseVideoActivity activity;

    /**
     * Concrete top layout put in place of the placeholder. It stays null until attachTopLayout
     * runs, and every forwarding method does nothing while it is null.
     */
    private TopLayout topLayoutView;
    /**
     * Listener objects built in init, one per state. switchTopLayout picks which one the attached
     * layout reports to.
     */
    private TopLayoutDefault defaultTopLayout;
    private TopLayoutDislike dislikeLayout;
    private TopLayoutEndCard endCardLayout;
    private TopLayoutCountdown closeTopLayout;

    private UgenBanner ugenBanner;
    private TextView countdownText;

    private AdInfo adInfo;
    /**
     * Interaction object stored by init and passed to the banner in showBanner.
     */
    private AdInteractionView materialMeta;

    public TopBarController(TTBaseVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * The fields are assigned before findViews because attachTopLayout reads adInfo to choose the
     * layout class. The listeners are built after the view exists, so switchTopLayout(1) can
     * register the default one straight away.
     */
    public void init(AdInfo adInfo, RewardPageManager pageManager, boolean isInitSwitch, AdInteractionView interaction) {
        this.adInfo = adInfo;
        this.materialMeta = interaction;
        findViews();
        defaultTopLayout = new TopLayoutDefault(activity, adInfo, pageManager, this, isInitSwitch);
        dislikeLayout = new TopLayoutDislike(activity, adInfo, pageManager, this, isInitSwitch);
        closeTopLayout = new TopLayoutCountdown(activity, adInfo, pageManager, this, isInitSwitch);
        endCardLayout = new TopLayoutEndCard(activity, adInfo, pageManager, this, isInitSwitch);
        switchTopLayout(1);
    }

    private void findViews() {
        // The placeholder is optional. Without it topLayoutView stays null and all top-bar calls
        // are ignored.
        TopProxyLayout topProxyLayout = activity.findViewById(2114387724);
        if (topProxyLayout != null) {
            attachTopLayout(topProxyLayout);
        }
        // These lookups may return null; showCountdown, showBanner and hideBanner check for that.
        countdownText = activity.findViewById(2114387806);
        this.ugenBanner = activity.findViewById(2114387906);
    }

    public void attachTopLayout(TopProxyLayout topProxyLayout) {
        View newView;
        FrameLayout frameLayout;
        // Mode-three ads get the browser-mix layout and all other ads the standard layout. Both
        // are initialised with the ad info before use.
        if (AdDisplayConfig.isModeThreeValid(adInfo)) {
            frameLayout = new RewardBrowserMixTopLayoutImpl(topProxyLayout.getContext()).init(adInfo);
        } else {
            frameLayout = new TopLayoutImpl(topProxyLayout.getContext()).init(adInfo);
        }
        newView = frameLayout;
        // The result is cast to TopLayout so the controller can drive either class through one
        // interface.
        if (newView != null) {
            topLayoutView = (TopLayout) newView;
        } else {
            LogUtils.log(decrypt_string.decrypt(new int[]{41475, 81, 102, 116, 98, 113, 103, 69, 118, 111, 111, 87, 108, 115, 83, 113, 108, 123, 122, 78, 98, 109, 98, 100, 102, 113}), decrypt_string.decrypt(new int[]{58624, 118, 105, 101, 119, 32, 110, 111, 116, 32, 105, 109, 112, 108, 101, 109, 101, 110, 116, 115, 32, 73, 84, 111, 112, 76, 97, 121, 111, 117, 116, 32, 105, 110, 116, 101, 114, 102, 97, 99, 101}));
        }
        // The swap happens only when the placeholder sits in a ViewGroup. Otherwise the new layout
        // is created and kept as topLayoutView but is never added to the screen.
        ViewParent parent = topProxyLayout.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            replaceView(topProxyLayout, newView, parentView);
        }
    }

    private void replaceView(TopProxyLayout topProxyLayout, View newView, ViewGroup parentView) {
        // The index is read before removal so the new view takes the placeholder's exact slot and
        // sibling order is kept. removeViewInLayout does not request a layout pass, but the
        // following addView does.
        int index = parentView.indexOfChild(topProxyLayout);
        parentView.removeViewInLayout(topProxyLayout);
        // Reusing the placeholder's layout params keeps the size and margins declared for it.
        // Without them, addView falls back to the parent's default params.
        ViewGroup.LayoutParams lp = topProxyLayout.getLayoutParams();
        if (lp != null) {
            parentView.addView(newView, index, lp);
        } else {
            parentView.addView(newView, index);
        }
    }

    public void setVisible(boolean visible) {
        if (topLayoutView != null)
            topLayoutView.setVisible(visible);
    }

    public void setShowDislike(boolean showDislike) {
        if (topLayoutView != null)
            topLayoutView.setShowDislike(showDislike);
    }

    public void setDislikeLeft(boolean left) {
        if (topLayoutView != null)
            topLayoutView.setDislikeLeft(left);
    }

    public void setSoundMute(boolean soundMute) {
        if (topLayoutView != null)
            topLayoutView.setSoundMute(soundMute);
    }

    public void setShowSound(boolean left) {
        if (topLayoutView != null)
            topLayoutView.setShowSound(left);
    }

    public void setLiveTagVisible(boolean visible) {
        if (topLayoutView != null)
            topLayoutView.setLiveTagVisible(visible);
    }

    public void setTitleVisible(boolean visible) {
        if (topLayoutView != null)
            topLayoutView.setTitleVisible(visible);
    }

    /** The countdown / skip text shows. */
    public void setTimerVisible(boolean visible) {
        if (topLayoutView != null)
            topLayoutView.setTimerVisible(visible);
    }

    public void setSkipEnabled(boolean enabled) {
        if (topLayoutView != null)
            topLayoutView.setSkipEnabled(enabled);
    }

    public void setShowBack(boolean left) {
        if (topLayoutView != null)
            topLayoutView.setShowBack(left);
    }

    public void setTopInfo(boolean isShowSkip, String countdown, String close, boolean showClose, boolean showSkip) {
        if (topLayoutView != null)
            topLayoutView.updateTopInfo(isShowSkip, countdown, close, showClose, showSkip);
    }

    public void onResume() {
        if (topLayoutView != null)
            topLayoutView.onResume();
    }

    public void onPause() {
        if (topLayoutView != null)
            topLayoutView.onPause();
    }

    public void onDestroy() {
        if (topLayoutView != null)
            topLayoutView.onDestroy();
    }

    /**
     * Returns null when no layout is attached, so callers must check before using the close view.
     */
    public View getCloseView() {
        if (topLayoutView != null)
            return topLayoutView.getCloseButton();
        return null;
    }

    /**
     * Reports false when no layout is attached.
     */
    public boolean isSkipOrCloseVisible() {
        if (topLayoutView != null) {
            return topLayoutView.getSkipOrCloseVisible();
        }
        return false;
    }

    // ====== TopLayout 切换 ======
    public void switchTopLayout(int layoutType) {
        // Type 2 selects the countdown listener, 3 the end-card one and 4 the dislike one. Type 1
        // and any unknown value fall back to the default, so switchTopLayout(7) behaves like
        // switchTopLayout(1).
        switch (layoutType) {
            case 2:
                setTopListener(closeTopLayout);
                break;
            case 3:
                setTopListener(endCardLayout);
                break;
            case 4:
                setTopListener(dislikeLayout);
                break;
            default:
                setTopListener(defaultTopLayout);
                break;
        }
    }

    /**
     * Only the attached layout holds the listener. With no layout the call is dropped, so
     * switching before init has no effect.
     */
    public void setTopListener(TopLayoutListener topListener) {
        if (topLayoutView != null)
            topLayoutView.setListener(topListener);
    }

    public void setShowAgain(boolean isShowAgain) {
        if (topLayoutView != null)
            topLayoutView.setShowAgain(isShowAgain);
    }

    public void setPlayAgainText(String text) {
        if (topLayoutView != null)
            topLayoutView.setPlayAgainEntranceText(text);
    }

    // ====== Banner / 倒计时 ======
    public void showCountdown(String suffix) {
        // Each call shows the text and schedules a hide 3000 ms later on the view. A hide
        // scheduled by an earlier call still runs, so text set by a second call made 2 s after the
        // first disappears about 1 s later.
        if (countdownText != null) {
            countdownText.setText(suffix);
            countdownText.setVisibility(View.VISIBLE);
            countdownText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countdownText.setVisibility(View.GONE);
                }
            }, 3000L);
        }
    }

    public void showBanner() {
        // Does nothing when the banner view was not found in the layout.
        if (this.ugenBanner == null) return;
        this.ugenBanner.show(adInfo, this.materialMeta);
    }

    public void hideBanner() {
        if (this.ugenBanner == null) return;
        this.ugenBanner.hide();
    }


}
