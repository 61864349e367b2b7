package com.vivo.mobilead.unified.base.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** When the slide guide has slid in, it fades out and leaves the content area. */
class SlideInAnimListener extends AnimatorListenerAdapter {
    final SlideInRunnable runnable;

    SlideInAnimListener(SlideInRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        final View guide = runnable.this$1.this$0.guideLayout;
        if (guide != null) {
            guide.animate().alpha(0f).setDuration(300L).withEndAction(new Runnable() {
                @Override
                public void run() {
                    guide.setVisibility(View.GONE);
                }
            }).start();
        }
    }
}
