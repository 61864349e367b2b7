package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.countdown.ViewStatusListener;

/**
 * The container of an ad's video (or of the picture played like one): it tells its listener when
 * it is shown or hidden and when its window gains or loses focus, so playback can pause and go on.
 */
public class VideoContainerView extends FrameLayout {
    private ViewStatusListener viewStatusListener;

    public VideoContainerView(Context context) {
        super(context);
    }

    public void setViewStatusListener(ViewStatusListener listener) {
        this.viewStatusListener = listener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (viewStatusListener != null) {
            viewStatusListener.onVisibilityChanged(isShown());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (viewStatusListener != null) {
            viewStatusListener.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
