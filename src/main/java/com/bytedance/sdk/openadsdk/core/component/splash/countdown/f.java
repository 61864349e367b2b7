package com.bytedance.sdk.openadsdk.core.component.splash.countdown;

import android.view.View;

/** The splash's countdown (it is also the skip button): counts down once started. */
public interface f {
    void setCountdownListener(u listener);

    /** Starts counting down from the set time. */
    void u();

    View getView();
}
