/*
 * Rounds the bitmap held by its BlurCallback to a 16 dp corner radius using the callback owner's
 * roundBitmap, then sets the rounded result as that owner's background drawable when the runnable
 * executes.
 */
package com.vivo.mobilead.unified.base.q.largecard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

class BlurredBackgroundFallbackTask extends SafeRunnable {
    final BlurCallback callback;

    BlurredBackgroundFallbackTask(BlurCallback callback) {
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        int radius_16 = 16;
        Bitmap roundedBmp = this.callback.owner.roundBitmap(callback.bitmap, DensityUtils.dip2px(callback.context, radius_16));
        this.callback.owner.setBackground(new BitmapDrawable(roundedBmp));
    }
}
