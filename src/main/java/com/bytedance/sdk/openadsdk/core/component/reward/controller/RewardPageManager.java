package com.bytedance.sdk.openadsdk.core.component.reward.controller;

/** What a reward page does for the taps on its bars: skip, close, mute, dislike, back, play again. */
public interface RewardPageManager {
    /** Skips the video (to the end card, or closes when there is none). */
    void skip();

    /** Closes the page (the reward decides what the user is told first). */
    void close();

    void toggleSound();

    void showDislike();

    /** Back on the bar: like the system back key. */
    void back();

    /** Loads another ad to earn the reward again. */
    void playAgain();

    /** Whether the user may leave the page now (skip or close before the reward). */
    boolean canLeave();
}
