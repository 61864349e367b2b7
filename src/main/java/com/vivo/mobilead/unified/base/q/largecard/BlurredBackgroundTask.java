/*
 * Rounds the bitmap handed to its constructor, rather than the bitmap stored in the BlurCallback,
 * to a 16 dp corner radius through the callback owner's roundBitmap, and sets the result as that
 * owner's background drawable.
 */
package com.vivo.mobilead.unified.base.q.largecard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

class BlurredBackgroundTask extends SafeRunnable {
    final BlurCallback callback;
    final Bitmap bitmap;

    BlurredBackgroundTask(BlurCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void safelyRun() {
        int radius_16 = 16;
        Bitmap roundedBmp = this.callback.owner.roundBitmap(bitmap, DensityUtils.dip2px(this.callback.context, radius_16));
        this.callback.owner.setBackground(new BitmapDrawable(roundedBmp));
    }
}
