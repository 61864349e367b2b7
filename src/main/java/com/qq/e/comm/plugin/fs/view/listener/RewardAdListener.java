package com.qq.e.comm.plugin.fs.view.listener;

import com.qq.e.comm.plugin.landing.AdListener;
import com.qq.e.comm.plugin.landing.AdViewLifecycle;

/** A page listener that also takes the reward notice (AdViewLifecycle.onReward). */
public interface RewardAdListener extends AdListener, AdViewLifecycle {
}
