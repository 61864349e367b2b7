package com.bytedance.adsdk.ugeno.item.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.item.RequestHandler;
import com.bytedance.adsdk.ugeno.item.TreeNode;

/**
 * The click action of a component that also reacts to shaking: the click node is handed on
 * when a press ends without moving further than the touch slop.
 */
public class ClickHandler {
    private final TreeNode clickData;
    private final int slop;
    private float downX;
    private float downY;

    public ClickHandler(Context context, TreeNode clickData) {
        this.clickData = clickData;
        this.slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean onTouch(RequestHandler listener, BaseComponent view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    return false;
                }
                listener.handle(clickData, view, view);
                return true;
            default:
                return false;
        }
    }
}
