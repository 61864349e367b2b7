/*
 * Turns a touch sequence on a component into a callback on one of two tree nodes, chosen by how
 * far the finger moved between down and release. The constructors read a threshold and a direction
 * from the first node's JSON. onTouch stores the down point; on release, or on cancel after a
 * recorded down, it compares the two points. Every callback is preceded by reset, so the next
 * sequence starts without a stored point.
 */
package com.bytedance.adsdk.ugeno.item.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.item.RequestHandler;
import com.bytedance.adsdk.ugeno.item.TreeNode;
import com.bytedance.adsdk.ugeno.util.Dimens;
import com.common.decrypt_string;

/**
 * 功能描述：用于处理控件touch事件,即单击、滑动
 * 使用描述：使用onTouch传递被touch的view当前事件即可，返回是否消费了当前事件
 */
public class GestureHandler {
    private Context context;
    private TreeNode clickData;
    private TreeNode swipeData;
    private boolean swipeEnabled;
    /**
     * Float.MIN_VALUE is the smallest positive float and serves as the "no down recorded" mark
     * checked on cancel.
     */
    private float downX = Float.MIN_VALUE;
    private float downY = Float.MIN_VALUE;
    /**
     * optInt leaves 0 when the key is missing, and 0 means any release fires the first node
     * without a distance check.
     */
    private int threshold = 0;
    private String direction;

    public GestureHandler(Context context, TreeNode click, TreeNode touch, boolean enableSwipe) {
        this.context = context;
        this.clickData = click;
        this.swipeData = touch;
        this.swipeEnabled = enableSwipe;
        readConfig();
    }

    /**
     * This constructor leaves the second node null, so the small-movement path passes null to the
     * listener.
     */
    public GestureHandler(Context context, TreeNode clickdata, boolean enableSwipe) {
        this.context = context;
        this.clickData = clickdata;
        this.swipeEnabled = enableSwipe;
        readConfig();
    }

    private void readConfig() {
        // Without the first node, threshold stays 0 and direction stays null.
        if (clickData == null) return;
        threshold = clickData.getJson().optInt(decrypt_string.decrypt(new int[]{35255, 196, 219, 222, 211, 210, 227, 223, 197, 210, 196, 223, 216, 219, 211}));
        direction = clickData.getJson().optString(decrypt_string.decrypt(new int[]{34390, 37, 58, 63, 50, 51, 18, 63, 36, 51, 53, 34, 63, 57, 56}));
    }

    public void reset() {
        downX = Float.MIN_VALUE;
        downY = Float.MIN_VALUE;
    }

    /**
     * @param listener 控件处理点击滑动的回调
     * @param view     当前组件，传给listener
     * @param event    点击事件
     * @return 返回true拦截当前事件，false传递给其他touch处理viewtree
     */
    public boolean onTouch(RequestHandler listener, BaseComponent view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            // A cancel with a recorded down point has no break and falls through into the release
            // handling, so it is judged like a release.
            case MotionEvent.ACTION_CANCEL:
                // 没有按下记录时不处理
                if (downX == Float.MIN_VALUE || downY == Float.MIN_VALUE) {
                    return false;
                }
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                // 点击处理
                if (swipeEnabled && Math.abs(upX - downX) <= 10 && Math.abs(upY - downY) <= 10) {
                    if (listener != null) {
                        reset();
                        listener.handle(swipeData, view, view);
                        return true;
                    }
                }
                //滑动处理
                if (threshold == 0) {
                    // 未设置阈值时直接触发
                    if (listener != null) {
                        reset();
                        listener.handle(clickData, view, view);
                        return true;
                    }
                }
                // The px differences are converted to whole dp, so the threshold is compared in
                // dp.
                int x = Dimens.pxToDp(context, upX - downX);
                int y = Dimens.pxToDp(context, upY - downY);
                // Three direction words project the movement onto one signed axis (-y, y or -x), a
                // fourth keeps x, and any other value uses the straight-line length. For example,
                // dx 3 and dy 4 dp give 5.
                if (TextUtils.equals(direction, decrypt_string.decrypt(new int[]{33264, 133, 128}))) {
                    x = -y;
                } else if (TextUtils.equals(direction, decrypt_string.decrypt(new int[]{26846, 186, 177, 169, 176}))) {
                    x = y;
                } else if (TextUtils.equals(direction, decrypt_string.decrypt(new int[]{5159, 75, 66, 65, 83}))) {
                    x = -x;
                } else if (!TextUtils.equals(direction, decrypt_string.decrypt(new int[]{7003, 41, 50, 60, 51, 47}))) {
                    x = (int) Math.abs(Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2)));
                }
                // 未达到滑动阈值
                if (x < threshold) {
                    reset();
                    return false;
                }
                if (listener != null) {
                    reset();
                    listener.handle(clickData, view, view);
                    return true;
                }
                // Without a listener the stored point is still cleared, and the event is reported
                // as consumed.
                reset();
        }
        // Down, move and other actions return true, which keeps the later events of the sequence
        // coming to this view.
        return true;
    }

}
