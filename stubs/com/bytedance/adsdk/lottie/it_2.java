// Stand-in for the Lottie animation fork (com.bytedance.adsdk.lottie, an outside library not in the tree):
// the image asset delegate: the bitmap for an image asset of the animation.
package com.bytedance.adsdk.lottie;

import android.graphics.Bitmap;

public interface it_2 {
    Bitmap u(dr asset);
}
