// Stand-in for the Lottie animation fork (com.bytedance.adsdk.lottie, an outside library not in the tree):
// an ImageView that keeps what it is given (animation source, speed, progress, delegates) but
// plays nothing: there is no Lottie renderer here.
package com.bytedance.adsdk.lottie;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Map;

public class LottieAnimationView extends ImageView {
    /** Click on an area of the animation. */
    public interface f {
        void u(String clickArea);
    }

    /** Animation events with their parameters (u: one kind, f: the other). */
    public interface u {
        void u(Map<String, Object> params);

        void f(Map<String, Object> params);
    }

    private Object viewCallback;
    private String animation;
    private String imageAssetsFolder;
    private float speed = 1f;
    private float progress;
    private boolean autoPlay;
    private it_2 imageAssetDelegate;
    private uy textDelegate;
    private f clickListener;
    private u animListener;

    public LottieAnimationView(Context context) {
        super(context);
    }

    /** The component told of this view's life (kept, not called). */
    public void u(Object viewCallback) {
        this.viewCallback = viewCallback;
    }

    public void setAnimation(String assetPath) {
        this.animation = assetPath;
    }

    public void setAnimationFromUrl(String url) {
        this.animation = url;
    }

    public void setImageAssetsFolder(String folder) {
        this.imageAssetsFolder = folder;
    }

    public void setImageAssetDelegate(it_2 delegate) {
        this.imageAssetDelegate = delegate;
    }

    public void setTextDelegate(uy delegate) {
        this.textDelegate = delegate;
    }

    public void setLottieClicklistener(f listener) {
        this.clickListener = listener;
    }

    public void setLottieAnimListener(u listener) {
        this.animListener = listener;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /** Loop/auto-play flag. */
    public void u(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Plays the animation (nothing to play here). */
    public void u() {
    }

    /** Replaces the bitmap of an image asset by id (nothing is drawn here). */
    public void u(String assetId, Bitmap bitmap) {
    }
}
