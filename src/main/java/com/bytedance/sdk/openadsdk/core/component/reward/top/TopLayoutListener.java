package com.bytedance.sdk.openadsdk.core.component.reward.top;

import android.view.View;

/** Hears the taps on a page's top bar. */
public interface TopLayoutListener {
    void onBackClick(View view);

    void onSoundClick(View view);

    void onDislikeClick(View view);

    void onSkipClick(View view);

    void onCloseClick(View view);

    void onPlayAgainClick(View view);
}
