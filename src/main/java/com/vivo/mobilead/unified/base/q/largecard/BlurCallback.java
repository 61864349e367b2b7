package com.vivo.mobilead.unified.base.q.largecard;

import android.content.Context;
import android.graphics.Bitmap;

import com.vivo.mobilead.util.BlurUtils;

/**
 * The blur of a large card's image: the blurred copy becomes the card's rounded background
 * (BlurredBackgroundTask), or the unblurred image when the blur fails
 * (BlurredBackgroundFallbackTask), on the card's thread.
 */
class BlurCallback implements BlurUtils.BlurCallback {
    final LargeCardAdView owner;
    final Context context;
    final Bitmap bitmap;

    BlurCallback(LargeCardAdView owner, Context context, Bitmap bitmap) {
        this.owner = owner;
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    public void onSuccess(Bitmap blurred) {
        owner.post(new BlurredBackgroundTask(this, blurred));
    }

    @Override
    public void onFailed() {
        owner.post(new BlurredBackgroundFallbackTask(this));
    }
}
