package com.bytedance.sdk.openadsdk.core.settings2;

import android.view.View;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

/**
 * The interaction of an ad's view: the view it is attached to with the size hints its owner
 * gives (dp), and the touch that clicked it as the view records it: where it went down and up
 * (view and raw screen coordinates), when, with which tool, device and input source, and the
 * touch's moves. Reported with the click.
 */
public class AdInteractionListener {
    private float downX;
    private float downY;
    private float downRawX;
    private float downRawY;
    private float upX;
    private float upY;
    private float upRawX;
    private float upRawY;
    private long downTime;
    private long upTime;
    private int toolType;
    private int deviceId;
    private int source;
    private boolean touched;
    private boolean enabled = true;
    private JSONArray motionEvents = new JSONArray();
    private WeakReference<View> attachedView;
    private int widthHint;
    private int heightHint;
    private int offsetHint;

    public void attachView(View view) {
        this.attachedView = new WeakReference<>(view);
    }

    /** Detaches the view if it is the one attached. */
    public void detachView(View view) {
        if (attachedView != null && attachedView.get() == view) {
            attachedView = null;
        }
    }

    public View getAttachedView() {
        return attachedView == null ? null : attachedView.get();
    }

    public void setWidthHint(int widthInDp) {
        this.widthHint = widthInDp;
    }

    public int getWidthHint() {
        return widthHint;
    }

    public void setHeightHint(int heightInDp) {
        this.heightHint = heightInDp;
    }

    public int getHeightHint() {
        return heightHint;
    }

    public void setOffsetHint(int offsetInDp) {
        this.offsetHint = offsetInDp;
    }

    public int getOffsetHint() {
        return offsetHint;
    }

    public float getDownX() {
        return downX;
    }

    public void setDownX(float downX) {
        this.downX = downX;
    }

    public float getDownY() {
        return downY;
    }

    public void setDownY(float downY) {
        this.downY = downY;
    }

    public float getDownRawX() {
        return downRawX;
    }

    public void setDownRawX(float downRawX) {
        this.downRawX = downRawX;
    }

    public float getDownRawY() {
        return downRawY;
    }

    public void setDownRawY(float downRawY) {
        this.downRawY = downRawY;
    }

    public float getUpX() {
        return upX;
    }

    public void setUpX(float upX) {
        this.upX = upX;
    }

    public float getUpY() {
        return upY;
    }

    public void setUpY(float upY) {
        this.upY = upY;
    }

    public float getUpRawX() {
        return upRawX;
    }

    public void setUpRawX(float upRawX) {
        this.upRawX = upRawX;
    }

    public float getUpRawY() {
        return upRawY;
    }

    public void setUpRawY(float upRawY) {
        this.upRawY = upRawY;
    }

    public long getDownTime() {
        return downTime;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }

    public long getUpTime() {
        return upTime;
    }

    public void setUpTime(long upTime) {
        this.upTime = upTime;
    }

    public int getToolType() {
        return toolType;
    }

    public void setToolType(int toolType) {
        this.toolType = toolType;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public boolean isTouched() {
        return touched;
    }

    /** Whether the click came from a real touch (not a simulated click). */
    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The touch's moves, each [x, y, time]. */
    public JSONArray getTouchPoints() {
        return motionEvents;
    }

    public void setTouchArray(JSONArray touchArray) {
        this.motionEvents = touchArray == null ? new JSONArray() : touchArray;
    }
}
