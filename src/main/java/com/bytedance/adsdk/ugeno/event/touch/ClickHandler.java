package com.bytedance.adsdk.ugeno.event.touch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Fires its actions on a tap: a press released without moving further than the touch slop.
 */
public class ClickHandler extends InteractionHandler {
    private float downX;
    private float downY;

    public ClickHandler(Context context) {
        super(context);
    }

    @Override
    public boolean handle(Object... args) {
        if (args == null || args.length == 0 || !(args[0] instanceof MotionEvent)) {
            return false;
        }
        MotionEvent event = (MotionEvent) args[0];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    return false;
                }
                if (triggerListener != null) {
                    triggerListener.onTriggered(component, eventType, triggerConfig.getActions());
                }
                return true;
            default:
                return false;
        }
    }
}
