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
    /** Where the touch went down and came up, on screen (-999: no touch). */
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    /** A gesture's start and end ("x,y") and how long it took (ms). */
    public String gestureStart;
    public String gestureEnd;
    public long gestureDuration;
    /** The click asks for the app's install (a task layer's install button). */
    public boolean isInstall;
    /** The kind of area clicked (AdExtra.isGestureArea). */
    public int areaType;
    /** What was clicked: 1 the ad, 2 a secondary part, 3 the end card. */
    public int clickSource;
    /** The scene of the clicked part (14 the end card's button). */
    public int sceneType;
    /** The click came from the interaction layer (reported with its component). */
    public boolean fromInteractionLayer;
    /** The interaction layer triggered the gesture (its config describes the track). */
    public boolean layerTriggered;
    /** Where the click went (AdClickHandler RESULT_*), and ms since the ad was shown. */
    public int jumpResult;
    public long clickDelay;
    /** The page's rect at the click, for the report. */
    public org.json.JSONObject pageInfo;
    public String sourceAppend;
    public String adSlot;
    public BackUrlInfo backUrlInfo;
    public int placement;
    public int requestSource;
    public boolean secondary;
    public int jumpMode;
    public boolean auto;
    private boolean directDownload;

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

    public ClickInfo setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public ClickInfo setAdSlot(String adSlot) {
        this.adSlot = adSlot;
        return this;
    }

    public ClickInfo setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    /** 1: the click was made on a reward video page. */
    public ClickInfo setPlacement(int placement) {
        this.placement = placement;
        return this;
    }

    public ClickInfo setRequestSource(int requestSource) {
        this.requestSource = requestSource;
        return this;
    }

    public ClickInfo setSecondary(boolean secondary) {
        this.secondary = secondary;
        return this;
    }

    public ClickInfo setJumpMode(int jumpMode) {
        this.jumpMode = jumpMode;
        return this;
    }

    /** A click the SDK made for the user (no touch). */
    public ClickInfo setAuto(boolean auto) {
        this.auto = auto;
        return this;
    }

    public ClickInfo setDirectDownload(boolean directDownload) {
        this.directDownload = directDownload;
        return this;
    }

    /** The click downloads the app at once. */
    public boolean isDirectDownload() {
        return directDownload;
    }

    /** The clicked area counts as the ad's (the page's dynamic condition made it clickable). */
    public boolean isAreaValid() {
        return clickable;
    }

    /** The click's jump is a deep link (not a web address). */
    public boolean isDeeplinkEnabled() {
        return jumpUrl != null && !jumpUrl.isEmpty() && !jumpUrl.startsWith("http");
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
