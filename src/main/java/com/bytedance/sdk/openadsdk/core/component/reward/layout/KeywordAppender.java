package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.TopBarController;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.timer.ProgressTimer;
import com.bytedance.sdk.openadsdk.res.ResourceHelper2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The layout of the progress page: a counter of the seconds played (it runs from the shared
 * timer's progress while the page plays), a note of the seconds left, and the reward note shown
 * once the countdown ends; the bar's skip and close follow the page.
 */
public class KeywordAppender extends RewardLayoutUtils {
    private final ProgressTimer timer;
    private final TopBarController bottomBar;
    private final AtomicInteger progressCounter = new AtomicInteger();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView remainingView;
    private final TextView rewardView;
    private boolean progressRunning;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!progressRunning) {
                return;
            }
            // Only a second in which the video plays counts, so a paused page does not count on.
            if (activity.isVideoPlaying()) {
                progressCounter.incrementAndGet();
            }
            handler.postDelayed(this, 1000);
        }
    };

    public KeywordAppender(TTBaseVideoActivity activity, AdInfo adInfo, boolean fullScreen, ProgressTimer timer, TopBarController bottomBar) {
        super(activity, adInfo, fullScreen);
        this.timer = timer;
        this.bottomBar = bottomBar;
        remainingView = note(Gravity.TOP | Gravity.END);
        rewardView = note(Gravity.CENTER);
        rewardView.setVisibility(View.GONE);
        progressCounter.set((int) (timer.getElapsed() / 1000));
        if (timer.isAutoStart()) {
            progressRunning = true;
            handler.postDelayed(tick, 1000);
        }
    }

    /** The seconds played, as the page's progress counts them. */
    public AtomicInteger getProgressCounter() {
        return progressCounter;
    }

    public boolean isProgressRunning() {
        return progressRunning;
    }

    public void stopProgress() {
        progressRunning = false;
        handler.removeCallbacks(tick);
    }

    /** Shows the seconds played so far in the note. */
    public void refresh() {
        remainingView.setText(String.valueOf(progressCounter.get()));
    }

    public void setRemainingSeconds(int seconds) {
        remainingView.setText(String.valueOf(seconds));
    }

    /** The countdown ended: the reward note shows. */
    public void onCountdownFinished() {
        rewardView.setVisibility(View.VISIBLE);
    }

    public boolean isRewardShowing() {
        return rewardView.getVisibility() == View.VISIBLE;
    }

    public boolean isEndCardVisible() {
        View endCard = activity.findViewById(ResourceHelper2.ID_END_CARD);
        return endCard != null && endCard.getVisibility() == View.VISIBLE;
    }

    public void setCloseVisible(boolean visible) {
        setCloseVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSkipEnabled(boolean enabled) {
        if (bottomBar != null) {
            bottomBar.setSkipEnabled(enabled);
        }
    }

    @Override
    public void release() {
        stopProgress();
        super.release();
    }
}
