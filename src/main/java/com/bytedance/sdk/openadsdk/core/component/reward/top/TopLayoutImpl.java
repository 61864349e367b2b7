package com.bytedance.sdk.openadsdk.core.component.reward.top;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/**
 * The reward page's top bar, built in code: on the left back, sound, dislike, the ad's title and a
 * live tag; on the right the "play again" entrance, the countdown / skip text and close.
 */
public class TopLayoutImpl extends FrameLayout implements TopLayout {
    protected final TextView back;
    protected final TextView sound;
    protected final TextView dislike;
    protected final TextView title;
    protected final TextView liveTag;
    protected final TextView again;
    protected final TextView skip;
    protected final TextView close;
    private final LinearLayout left;
    private TopLayoutListener listener;
    private boolean muted;
    private boolean skipEnabled = true;
    private boolean paused;

    public TopLayoutImpl(Context context) {
        super(context);
        left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        back = text(left, "\u2190");
        sound = text(left, "\u266A");
        dislike = text(left, "\u2026");
        title = text(left, null);
        liveTag = text(left, "LIVE");
        again = text(right, null);
        skip = text(right, null);
        close = text(right, "\u2715");
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        back.setVisibility(GONE);
        liveTag.setVisibility(GONE);
        again.setVisibility(GONE);
        close.setVisibility(GONE);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick(v);
                }
            }
        });
        sound.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSoundClick(v);
                }
            }
        });
        dislike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDislikeClick(v);
                }
            }
        });
        skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && skipEnabled) {
                    listener.onSkipClick(v);
                }
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick(v);
                }
            }
        });
        again.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayAgainClick(v);
                }
            }
        });
    }

    private static TextView text(LinearLayout parent, String text) {
        TextView view = new TextView(parent.getContext());
        view.setTextColor(Color.WHITE);
        int pad = (int) (parent.getResources().getDisplayMetrics().density * 8);
        view.setPadding(pad, pad, pad, pad);
        if (text != null) {
            view.setText(text);
        }
        parent.addView(view);
        return view;
    }

    /** Shows the ad's title; returns this bar. */
    public TopLayoutImpl init(AdInfo adInfo) {
        if (adInfo != null && adInfo.getTitle() != null) {
            title.setText(adInfo.getTitle());
        }
        return this;
    }

    @Override
    public void setListener(TopLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setShowBack(boolean show) {
        back.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setShowSound(boolean show) {
        sound.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setSoundMute(boolean mute) {
        muted = mute;
        sound.setAlpha(mute ? 0.5f : 1f);
    }

    public boolean isSoundMute() {
        return muted;
    }

    @Override
    public void setShowDislike(boolean show) {
        dislike.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setDislikeLeft(boolean leftSide) {
        if (leftSide && dislike.getParent() != left) {
            ((LinearLayout) dislike.getParent()).removeView(dislike);
            left.addView(dislike, 0);
        }
    }

    @Override
    public void setShowAgain(boolean show) {
        again.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setPlayAgainEntranceText(String text) {
        again.setText(text);
    }

    @Override
    public void setTitleVisible(boolean visible) {
        title.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setLiveTagVisible(boolean visible) {
        liveTag.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setTimerVisible(boolean visible) {
        skip.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setSkipEnabled(boolean enabled) {
        skipEnabled = enabled;
        skip.setEnabled(enabled);
    }

    @Override
    public void updateTopInfo(boolean rewarded, String countdown, String closeText, boolean showClose, boolean showSkip) {
        skip.setText(countdown);
        skip.setEnabled(showSkip && skipEnabled);
        close.setVisibility(showClose ? VISIBLE : GONE);
        if (closeText != null) {
            close.setText(closeText);
        }
    }

    @Override
    public View getCloseButton() {
        return close;
    }

    @Override
    public boolean getSkipOrCloseVisible() {
        return close.getVisibility() == VISIBLE || (skip.getVisibility() == VISIBLE && skip.isEnabled());
    }

    @Override
    public void onResume() {
        paused = false;
    }

    /** The bar takes no taps while the page is away. */
    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent event) {
        return !paused && super.dispatchTouchEvent(event);
    }

    @Override
    public void onDestroy() {
        listener = null;
    }
}
