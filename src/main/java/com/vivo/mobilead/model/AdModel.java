package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.ad.model.AdExtra;

import java.util.HashMap;
import java.util.Map;

/**
 * One click on an ad view, as the views hand it to their click listener and the reports read it:
 * where the finger went up and down, which view and area took it, how the jump was handled and the
 * style of the view. The setters return the model, so a view builds it in one chain from create().
 */
public class AdModel {
    public int upX;
    public int upY;
    public int downX;
    public int downY;
    public int rawX;
    public int rawY;
    public int x;
    public int y;
    /**
     * Set by the views whose click opens the ad directly (jump and report views).
     */
    public boolean directClick;
    /**
     * Where the click came from, one of ApiUrls.ClickConfig's values.
     */
    public int clickSource;
    public int type;
    public int area;
    public String clickArea;
    public String jumpUrl;
    public int reportConfig;
    public String extraInfo;
    public double minValue;
    public double maxValue;
    public int styleCode;
    public String styleCodeText;
    public String styleInfo;
    public String reportedStyleInfo;
    public View view;
    public View componentView;
    public AdExtra ad;
    public double clickX;
    public double clickY;
    public int clickMode;
    public int actionType;
    public int componentType;
    public boolean autoClick;
    public int slideType;
    public int slideDirection;
    public double slideDistance;
    public int offsetX;
    public int offsetY;
    public String sourceAppend;
    public String reportAdType;
    public int clickResult;
    private final Map<String, String> trackParams = new HashMap<>();

    public static AdModel create(int upX, int upY, int downX, int downY, boolean directClick, int clickSource) {
        AdModel model = new AdModel();
        model.upX = upX;
        model.upY = upY;
        model.downX = downX;
        model.downY = downY;
        model.directClick = directClick;
        model.clickSource = clickSource;
        return model;
    }

    /**
     * Extra values the third-party click report sends with this click.
     */
    public Map<String, String> getTrackParams() {
        return trackParams;
    }

    public AdModel withView(View view) {
        this.view = view;
        return this;
    }

    public AdModel setArea(int area) {
        this.area = area;
        return this;
    }

    public AdModel setClickArea(String clickArea) {
        this.clickArea = clickArea;
        return this;
    }

    /**
     * The URL the click jumps to, as the native click handler resolved it.
     */
    public AdModel setHandlerJump(String jumpUrl) {
        this.jumpUrl = jumpUrl;
        return this;
    }

    public AdModel setAd(AdExtra ad) {
        this.ad = ad;
        return this;
    }

    public AdModel setClickConfig(int clickSource) {
        this.clickSource = clickSource;
        return this;
    }

    public AdModel setClickX(double clickX) {
        this.clickX = clickX;
        return this;
    }

    public AdModel setClickY(double clickY) {
        this.clickY = clickY;
        return this;
    }

    public AdModel setClickMode(int clickMode) {
        this.clickMode = clickMode;
        return this;
    }

    public AdModel setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public AdModel setComponentType(int componentType) {
        this.componentType = componentType;
        return this;
    }

    public AdModel setComponentView(View componentView) {
        this.componentView = componentView;
        return this;
    }

    public AdModel setAutoClick(boolean autoClick) {
        this.autoClick = autoClick;
        return this;
    }

    public AdModel setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public AdModel setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public AdModel setX(int x) {
        this.x = x;
        return this;
    }

    public AdModel setY(int y) {
        this.y = y;
        return this;
    }

    public AdModel setSlideType(int slideType) {
        this.slideType = slideType;
        return this;
    }

    public AdModel setSlideDirection(int slideDirection) {
        this.slideDirection = slideDirection;
        return this;
    }

    public AdModel setSlideDistance(double slideDistance) {
        this.slideDistance = slideDistance;
        return this;
    }

    public AdModel setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public AdModel setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public AdModel setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdModel setReportAdType(String reportAdType) {
        this.reportAdType = reportAdType;
        return this;
    }

    public AdModel setClickResult(int clickResult) {
        this.clickResult = clickResult;
        return this;
    }

    /** The click was made on the ad itself (not through a confirmation). */
    public AdModel setDirectClick(boolean directClick) {
        this.directClick = directClick;
        return this;
    }

    /** The media's way back after the click (a deep link back into the app), and where the click
     * was made (1 a view ad) and how the ad was rendered. */
    public BackUrlInfo backUrlInfo;
    public int reportScene;
    public int renderType;

    public AdModel setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public AdModel setReportScene(int reportScene) {
        this.reportScene = reportScene;
        return this;
    }

    public AdModel setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }
}
