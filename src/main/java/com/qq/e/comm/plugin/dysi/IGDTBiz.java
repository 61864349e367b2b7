package com.qq.e.comm.plugin.dysi;

import com.qq.e.comm.plugin.placeholder.FrameInfo;

/**
 * The ad's business logic that a dynamic-layout template hosts: it is told of the timer, the
 * player's state, the dialog and the landing page, and of rewards.
 */
public interface IGDTBiz {

    /** Whether the template's timer ticks are wanted. */
    boolean isTimerTickEnable();

    void onTimerTick(long timeCount);

    void onPlayStateChange(FrameInfo topFrame, int state);

    void onDialogShow(int size);

    void onDialogDismiss(int size);

    void onLandingPageOpen();

    void onLandingPageClose();

    void onReward(int amount);
}
