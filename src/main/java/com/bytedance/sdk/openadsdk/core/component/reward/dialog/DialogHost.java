package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.widget.TTProgressBar;

/**
 * The page a reward dialog works for: its activity and ad, the address its rounds report to, and
 * what the dialog tells it (a follow-up ad is ready, the page should close, the dialog is about to
 * show, a loading spinner to show or hide, whether a reward round is on and its texts).
 */
public interface DialogHost {
    Activity getActivity();

    AdInfo getAdInfo();

    String getUrl();

    void onAdReady();

    void onClose();

    void onPrepare();

    /** Shows (VISIBLE) the spinner over the page, or hides (GONE) the one shown. */
    void setLoadingView(int visibility, TTProgressBar progressBar);

    void setRewardingState(boolean rewarding, String title, String subtitle);
}
