package com.qq.e.comm.plugin.video;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame a native ad's video view lives in (NativeVideoView): it passes every touch to its touch
 * listener before dispatching it, and tells its visibility listener when it is shown or hidden
 * and when it is attached to or detached from a window (active).
 */
public class VideoFrame extends FrameLayout {

    public interface TouchListener {
        void dispatchTouchEvent(MotionEvent ev);
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);

        void onActiveChanged(boolean isActive);
    }

    private TouchListener touchListener;
    private VisibilityListener visibilityListener;

    /** posId: the ad position the frame shows; the frame itself doesn't use it. */
    public VideoFrame(Context context, String posId) {
        super(context);
    }

    public void setTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            touchListener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(isShown());
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility == VISIBLE && isShown());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (visibilityListener != null) {
            visibilityListener.onActiveChanged(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (visibilityListener != null) {
            visibilityListener.onActiveChanged(false);
        }
        super.onDetachedFromWindow();
    }
}
