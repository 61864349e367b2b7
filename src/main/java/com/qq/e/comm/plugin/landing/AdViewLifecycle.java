package com.qq.e.comm.plugin.landing;

import android.view.View;

/** The view side of a full-screen ad page: the view to show and the reward notice. */
public interface AdViewLifecycle {

    View getView();

    void onReward(int rewardType);
}
