package com.vivo.mobilead.unified.base.component.element;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.InteractionType;
import com.vivo.mobilead.unified.base.listener.WidgetClickListener;

/**
 * The gesture area of a template page: a slide up across it (longer than a touch slop) opens the
 * ad; the listener gets it as a slide click with the points where it started and ended.
 */
public class GestureComponent extends FrameLayout {
    private WidgetClickListener listener;
    private float downX;
    private float downY;
    private float downRawX;
    private float downRawY;

    public GestureComponent(Context context) {
        super(context);
    }

    public void setWidgetClickListener(WidgetClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null && downY - event.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    ClickInfo info = ClickInfo.create((int) event.getRawX(), (int) event.getRawY(), (int) event.getX(),
                            (int) event.getY(), false, InteractionType.SLIDE);
                    info.downX = (int) downRawX;
                    info.downY = (int) downRawY;
                    info.upX = (int) event.getRawX();
                    info.upY = (int) event.getRawY();
                    info.gestureDuration = event.getEventTime() - event.getDownTime();
                    listener.onClick(this, info);
                }
                return true;
            default:
                return true;
        }
    }
}
