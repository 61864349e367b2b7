package com.vivo.mobilead.unified.base.popup;

import android.content.Context;

import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Starts the slide guide of a layer once the layer is laid out: the guide slides in
 * (SlideInRunnable), then fades (SlideInAnimListener).
 */
class SlideGuideTask extends SafeRunnable {
    final BaseLayerView this$0;
    final Context val$d;

    SlideGuideTask(BaseLayerView owner, Context context) {
        this.this$0 = owner;
        this.val$d = context;
    }

    @Override
    public void safelyRun() {
        if (this$0.guideLayout != null) {
            this$0.guideLayout.post(new SlideInRunnable(this));
        }
    }
}
