package com.bytedance.adsdk.ugeno;

import android.graphics.Canvas;

import com.bytedance.adsdk.ugeno.animation.RippleView;

/**
 * What a template view tells its component: attach state, measuring, layout and drawing.
 */
public interface ViewCallback {
    void onAttach();

    void onDetach();

    void onVisibilityChanged(boolean visible);

    void onFirstAttach();

    void onLastDetach();

    /** The (possibly changed) width and height measure specs. */
    int[] onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void onLayout(int left, int top, int right, int bottom);

    void drawContent(Canvas canvas);

    void drawOverlay(Canvas canvas, RippleView rippleParams);

    void drawExtension(Canvas canvas);

    void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
}
