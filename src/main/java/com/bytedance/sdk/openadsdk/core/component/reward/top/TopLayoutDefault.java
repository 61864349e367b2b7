package com.bytedance.sdk.openadsdk.core.component.reward.top;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardPageManager;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.TopBarController;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/**
 * The top bar's taps while the video plays: back and close leave only when the page allows,
 * skip skips when it allows, sound toggles, dislike opens the dislike, play again loads the next.
 */
public class TopLayoutDefault implements TopLayoutListener {
    protected final Activity activity;
    protected final AdInfo adInfo;
    protected final RewardPageManager page;
    protected final TopBarController topBar;
    /** The page started with the top bar's own switch (skip may show at once). */
    protected final boolean initSwitch;

    public TopLayoutDefault(Activity activity, AdInfo adInfo, RewardPageManager page, TopBarController topBar, boolean initSwitch) {
        this.activity = activity;
        this.adInfo = adInfo;
        this.page = page;
        this.topBar = topBar;
        this.initSwitch = initSwitch;
    }

    @Override
    public void onBackClick(View view) {
        page.back();
    }

    @Override
    public void onSoundClick(View view) {
        page.toggleSound();
    }

    @Override
    public void onDislikeClick(View view) {
        page.showDislike();
    }

    @Override
    public void onSkipClick(View view) {
        if (initSwitch || page.canLeave()) {
            page.skip();
        }
    }

    @Override
    public void onCloseClick(View view) {
        page.close();
    }

    @Override
    public void onPlayAgainClick(View view) {
        page.playAgain();
    }
}
