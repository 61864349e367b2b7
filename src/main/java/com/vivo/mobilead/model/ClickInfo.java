package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.mobilead.model.constant.InteractionType;

/** Where and how an ad was clicked: filled by the view that saw the touch, read by the click report. */
public class ClickInfo {
    public int rawX;
    public int rawY;
    public int x;
    public int y;
    public double sensorX;
    public double sensorY;
    public View view;
    public int actionType;
    public int clickMode;
    public int triggerMode;
    public int sceneId;
    public int materialType;
    public int dynamicFlag;
    public boolean clickable;
    public boolean fromButton;
    public String clickArea;
    /** The click area of the clicked view and the jump it names (NativeManager getArea/handlerJump). */
    public int area;
    public String jumpUrl;
    public InteractionType interactionType;
    public long clickTime;
    public int clickStage;
    public int clickStep;

    public ClickInfo() {
    }

    public ClickInfo(int rawX, int rawY, int x, int y) {
        this.rawX = rawX;
        this.rawY = rawY;
        this.x = x;
        this.y = y;
    }

    public ClickInfo(int rawX, int rawY, int x, int y, int area, String jumpUrl) {
        this(rawX, rawY, x, y);
        this.area = area;
        this.jumpUrl = jumpUrl;
    }

    public static ClickInfo create(int rawX, int rawY, int x, int y, boolean fromButton, InteractionType type) {
        ClickInfo info = new ClickInfo().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setInteractionType(type);
        info.fromButton = fromButton;
        return info;
    }

    public ClickInfo setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public ClickInfo setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public ClickInfo setX(int x) {
        this.x = x;
        return this;
    }

    public ClickInfo setY(int y) {
        this.y = y;
        return this;
    }

    public ClickInfo setSensorX(double sensorX) {
        this.sensorX = sensorX;
        return this;
    }

    public ClickInfo setSensorY(double sensorY) {
        this.sensorY = sensorY;
        return this;
    }

    public ClickInfo setView(View view) {
        this.view = view;
        return this;
    }

    public ClickInfo setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public ClickInfo setClickMode(int clickMode) {
        this.clickMode = clickMode;
        return this;
    }

    public ClickInfo setTriggerMode(int triggerMode) {
        this.triggerMode = triggerMode;
        return this;
    }

    public ClickInfo setSceneId(int sceneId) {
        this.sceneId = sceneId;
        return this;
    }

    public ClickInfo setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public ClickInfo setDynamicFlag(int dynamicFlag) {
        this.dynamicFlag = dynamicFlag;
        return this;
    }

    public ClickInfo setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public ClickInfo setClickArea(String clickArea) {
        this.clickArea = clickArea;
        return this;
    }

    public ClickInfo setInteractionType(InteractionType interactionType) {
        this.interactionType = interactionType;
        return this;
    }
}
