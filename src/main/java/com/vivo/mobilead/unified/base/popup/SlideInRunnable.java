/*
 * Slides the guide layout of the task's owner along the property named by the decoded string, over
 * 1200 ms, toward -80dp. The animation starts from 0 in landscape and from 51dp in portrait. The
 * SlideInAnimListener is attached before start, so it sees the whole run.
 */
package com.vivo.mobilead.unified.base.popup;

import android.animation.ObjectAnimator;

import com.common.decrypt_string;
import com.vivo.mobilead.util.ClientInfoUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

class SlideInRunnable extends SafeRunnable {

    final SlideGuideTask this$1;

    SlideInRunnable(SlideGuideTask task) {
        this.this$1 = task;
    }

    @Override
    public void safelyRun() {
        ObjectAnimator animator;
        // Uses the task's context for dp conversion and orientation. At density 3 the end value is
        // -240px, and the portrait start is 153px.
        float endValue = (float) (-DensityUtils.dip2px(this.this$1.val$d, 80.0F));
        if (ClientInfoUtil.isLandscape(this.this$1.val$d)) {
            animator = ObjectAnimator.ofFloat(this.this$1.this$0.guideLayout,
                    decrypt_string.decrypt(new int[]{51846, 242, 244, 231, 232, 245, 234, 231, 242, 239, 233, 232, 223}),
                    new float[]{0.0f, endValue});
        } else {
            float startValue = (float) DensityUtils.dip2px(this.this$1.val$d, 51.0F);
            animator = ObjectAnimator.ofFloat(this.this$1.this$0.guideLayout,
                    decrypt_string.decrypt(new int[]{51846, 242, 244, 231, 232, 245, 234, 231, 242, 239, 233, 232, 223}),
                    new float[]{startValue, endValue});
        }

        animator.addListener(new SlideInAnimListener(this));
        animator.setDuration(1200L);
        animator.start();
    }
}
