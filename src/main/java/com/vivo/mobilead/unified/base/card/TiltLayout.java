/*
 * Stacks two padded frames, each holding a scaled card image; the front frame, added second, also
 * receives the ad content through addContentView. startAnimation animates the front frame from 0
 * to 5 and the back frame from 0 to -5 over duration. The stored listener is attached only to the
 * front animator, so the end is reported once. The two-argument constructor does not build the
 * layers, which leaves both frames null, so addContentView and startAnimation return early.
 */
package com.vivo.mobilead.unified.base.card;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;

public class TiltLayout extends BaseCardView {

    /**
     * Milliseconds for both animators. setAnimationEnable(false) sets it to 0 so the next start
     * finishes at once.
     */
    private int duration = 200;
    private ObjectAnimator forwardAnimator;
    private ObjectAnimator backwardAnimator;
    private FrameLayout leftFrame;
    private FrameLayout rightFrame;
    /**
     * Density factor passed in by AdCardView. It multiplies every dp size here as well as the
     * bitmap scale, and is set after chaining but before buildLayers reads it.
     */
    private float scale;

    public TiltLayout(Context context, float scale) {
        this(context, null);
        this.scale = scale;
        buildLayers();
    }

    /**
     * Returns a new filtered bitmap scaled by ratio on both axes; for example, 100 by 200 at 1.5
     * becomes 150 by 300.
     */
    private Bitmap scaleBitmap(Bitmap target, float ratio) {
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(target, 0, 0, target.getWidth(), target.getHeight(), matrix, true);
    }

    /**
     * Both layers share a width of 268 dp, a height of 479.3 dp and 24 dp padding, all times
     * scale, with images stretched by FIT_XY. The back frame is added first, so it draws beneath
     * the front one.
     */
    private void buildLayers() {
        int padding = DensityUtils.dip2px(getContext(), 24f * scale);
        int width = DensityUtils.dip2px(getContext(), 268f * scale);
        int height = DensityUtils.dip2px(getContext(), 479.3f * scale);
        FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(width, height);

        FrameLayout frameLayout = new FrameLayout(getContext());
        Bitmap cardLeft = ImageUtils.getBitmap(getContext(), decrypt_string.decrypt(new int[]{17693, 107, 116, 107, 114, 66, 112, 114, 121, 104, 113, 120, 66, 127, 116, 103, 66, 104, 116, 66, 120, 101, 109, 111, 120, 110, 110, 66, 127, 114, 114, 118, 112, 124, 111, 118, 66, 127, 122, 66, 127, 105, 112, 51, 109, 115, 122}));
        cardLeft = scaleBitmap(cardLeft, scale);
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageBitmap(cardLeft);
        frameLayout.addView(iv);
        iv.setLayoutParams(ivParams);
        frameLayout.setPadding(padding, padding, padding, padding);
        addView(frameLayout);
        leftFrame = frameLayout;

        Bitmap cardRight = ImageUtils.getBitmap(getContext(), decrypt_string.decrypt(new int[]{27782, 240, 239, 240, 233, 217, 235, 233, 226, 243, 234, 227, 217, 228, 239, 252, 217, 243, 239, 217, 227, 254, 246, 244, 227, 245, 245, 217, 228, 233, 233, 237, 235, 231, 244, 237, 217, 228, 225, 217, 243, 246, 168, 246, 232, 225}));
        cardRight = scaleBitmap(cardRight, scale);

        FrameLayout.LayoutParams ivParams01 = new FrameLayout.LayoutParams(width, height);

        FrameLayout frameLayout01 = new FrameLayout(getContext());
        ImageView iv01 = new ImageView(getContext());
        iv01.setScaleType(ImageView.ScaleType.FIT_XY);
        iv01.setImageBitmap(cardRight);
        frameLayout01.addView(iv01);
        iv01.setLayoutParams(ivParams01);
        frameLayout01.setPadding(padding, padding, padding, padding);
        addView(frameLayout01);
        rightFrame = frameLayout01;
    }

    /**
     * The listener is removed only from the front animator, the only animator it is added to.
     */
    @Override
    protected void cancelAnimation() {
        if (forwardAnimator != null) {
            forwardAnimator.cancel();
            forwardAnimator.removeListener(animatorListener);
        }
        if (backwardAnimator != null) {
            backwardAnimator.cancel();
        }
    }

    /**
     * Disabling sets a zero duration and starts at once, so the frames jump to their final values
     * and a stored listener receives the end right away.
     */
    @Override
    public void setAnimationEnable(boolean enable) {
        super.setAnimationEnable(enable);
        if (!enable) {
            duration = 0;
            startAnimation();
        }
    }

    /**
     * Only stores the listener. startAnimation attaches it when it creates the front animator, so
     * setting it afterwards does not reach a running animation.
     */
    @Override
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        animatorListener = listener;
    }

    /**
     * Leaves scale at 0 and both frames null.
     */
    public TiltLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wraps the content in a frame with 35.6 dp times scale of top and bottom padding inside the
     * front layer, drawn over its image. The call is ignored when the layers are not built or the
     * view is null.
     */
    @Override
    public void addContentView(View view) {
        if (rightFrame == null || view == null) {
            return;
        }
        int padding = DensityUtils.dip2px(getContext(), 35.6f * scale);
        FrameLayout frameLayout01 = new FrameLayout(getContext());
        frameLayout01.addView(view);
        frameLayout01.setPadding(0, padding, 0, padding);
        rightFrame.addView(frameLayout01);
    }

    /**
     * Skips when the front animation is running, the layers are absent, or the back frame already
     * sits at 5 or -5; a finished run leaves it at -5, so the tilt plays once. Hardware layers are
     * set on each frame before animating.
     */
    @Override
    protected void startAnimation() {
        if (forwardAnimator != null && forwardAnimator.isStarted()) {
            return;
        }
        if (leftFrame == null || leftFrame.getRotation() == 5f) {
            return;
        }
        if (leftFrame != null && leftFrame.getRotation() == -5f) {
            return;
        }

        rightFrame.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
        String propertyName = decrypt_string.decrypt(new int[]{43631, 29, 0, 27, 14, 27, 6, 0, 1});
        forwardAnimator = ObjectAnimator.ofFloat(rightFrame, propertyName, new float[]{0f, 5f});
        forwardAnimator.setDuration(duration);
        forwardAnimator.addListener(animatorListener);

        leftFrame.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
        backwardAnimator = ObjectAnimator.ofFloat(leftFrame, propertyName, new float[]{0f, -5f});
        backwardAnimator.setDuration(duration);
        forwardAnimator.start();
        backwardAnimator.start();
    }
}
