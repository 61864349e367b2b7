package com.qq.e.comm.plugin.download;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Floats a view as a small window over its screen: show() takes it out of its parent and puts it,
 * at the given size and position, on the root of the window; the user can drag it, and a tap puts
 * it back where it was (the listener hears onRestore). dismiss() ends the float and hides it (the
 * listener hears onDismiss). getState() is 0 while the view is in its place and 1 while it floats.
 */
class FloatWindowHelper {

    interface Listener {
        void onDismiss();

        void onRestore();
    }

    private static final int DOCKED = 0;
    private static final int FLOATING = 1;

    private final View target;
    private int width;
    private int height;
    private Point position = new Point();
    private Listener listener;
    private int state = DOCKED;
    private ViewGroup homeParent;
    private int homeIndex;
    private ViewGroup.LayoutParams homeParams;

    FloatWindowHelper(View target) {
        this.target = target;
    }

    FloatWindowHelper setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    FloatWindowHelper setPosition(Point position) {
        this.position = position;
        return this;
    }

    FloatWindowHelper setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    int getState() {
        return state;
    }

    // Floats the view; a view not in a window, or already floating, stays as it is
    void show() {
        if (state == FLOATING || !(target.getParent() instanceof ViewGroup)
                || !(target.getRootView() instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) target.getRootView();
        homeParent = (ViewGroup) target.getParent();
        homeIndex = homeParent.indexOfChild(target);
        homeParams = target.getLayoutParams();
        homeParent.removeView(target);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = position.x;
        params.topMargin = position.y;
        root.addView(target, params);
        target.setOnTouchListener(new DragListener());
        state = FLOATING;
    }

    // Ends the float: the view goes back to its place, hidden by the listener
    void dismiss() {
        if (state != FLOATING) {
            return;
        }
        dock();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private void restore() {
        dock();
        if (listener != null) {
            listener.onRestore();
        }
    }

    private void dock() {
        target.setOnTouchListener(null);
        target.setTranslationX(0);
        target.setTranslationY(0);
        if (target.getParent() instanceof ViewGroup) {
            ((ViewGroup) target.getParent()).removeView(target);
        }
        homeParent.addView(target, Math.min(homeIndex, homeParent.getChildCount()), homeParams);
        state = DOCKED;
    }

    // Moves the floating view with the finger; a touch that hardly moved is a tap
    private class DragListener implements View.OnTouchListener {
        private float downX;
        private float downY;
        private float startTranslationX;
        private float startTranslationY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startTranslationX = v.getTranslationX();
                    startTranslationY = v.getTranslationY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    v.setTranslationX(startTranslationX + event.getRawX() - downX);
                    v.setTranslationY(startTranslationY + event.getRawY() - downY);
                    return true;
                case MotionEvent.ACTION_UP:
                    int slop = v.getResources().getDisplayMetrics().densityDpi / 20;
                    if (Math.abs(event.getRawX() - downX) < slop && Math.abs(event.getRawY() - downY) < slop) {
                        restore();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
