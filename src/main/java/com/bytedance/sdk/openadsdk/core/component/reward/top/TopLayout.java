package com.bytedance.sdk.openadsdk.core.component.reward.top;

import android.view.View;

/**
 * The top bar of a reward page: back, sound, dislike, the skip / countdown / close button and its
 * texts, a "play again" entrance, the title and a live tag. Its taps go to the listener.
 */
public interface TopLayout {
    void setListener(TopLayoutListener listener);

    void setVisible(boolean visible);

    void setShowBack(boolean show);

    void setShowSound(boolean show);

    void setSoundMute(boolean mute);

    void setShowDislike(boolean show);

    void setDislikeLeft(boolean left);

    void setShowAgain(boolean show);

    void setPlayAgainEntranceText(String text);

    void setTitleVisible(boolean visible);

    void setLiveTagVisible(boolean visible);

    void setTimerVisible(boolean visible);

    void setSkipEnabled(boolean enabled);

    /**
     * The countdown / skip button: rewarded (the reward is granted), its countdown text, its close
     * text (null: none), whether close and skip may be tapped.
     */
    void updateTopInfo(boolean rewarded, String countdown, String close, boolean showClose, boolean showSkip);

    View getCloseButton();

    boolean getSkipOrCloseVisible();

    void onResume();

    void onPause();

    void onDestroy();
}
