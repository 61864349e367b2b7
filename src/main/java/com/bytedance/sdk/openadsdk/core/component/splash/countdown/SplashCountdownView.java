package com.bytedance.sdk.openadsdk.core.component.splash.countdown;

import android.view.View;

/** The splash's countdown (it is also the skip button): counts down once started. */
public interface SplashCountdownView {
    void setCountdownListener(SplashCountdownListener listener);

    /** Starts counting down from the set time. */
    void start();

    View getView();
}
