package com.bytedance.sdk.openadsdk.core.settings2;

import android.view.View;

/**
 * How an ad view was rendered, as its owner tells the click steps: the views the ad shows in,
 * whether the render is done, its video and scene, and the render values a click report carries.
 */
public class InteractionInfo {
    private boolean ready;
    private View primaryView;
    private View secondaryView;
    private String videoUrl;
    private String sceneName;
    private float delayValue;
    private int maxLevelValue;
    private int levelValue;
    private int priorityValue;
    private int typeValue;
    private String urlValue;
    private String tagValue;
    private String keyValue;
    private float thresholdValue;
    private int[] widthRange;
    private int modeValue;
    private String titleValue;

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public View getPrimaryView() {
        return primaryView;
    }

    public void setPrimaryView(View primaryView) {
        this.primaryView = primaryView;
    }

    public View getSecondaryView() {
        return secondaryView;
    }

    public void setSecondaryView(View secondaryView) {
        this.secondaryView = secondaryView;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public float getDelayValue() {
        return delayValue;
    }

    public void setDelayValue(float delayValue) {
        this.delayValue = delayValue;
    }

    public int getMaxLevelValue() {
        return maxLevelValue;
    }

    public void setMaxLevelValue(int maxLevelValue) {
        this.maxLevelValue = maxLevelValue;
    }

    public int getLevelValue() {
        return levelValue;
    }

    public void setLevelValue(int levelValue) {
        this.levelValue = levelValue;
    }

    public int getPriorityValue() {
        return priorityValue;
    }

    public void setPriorityValue(int priorityValue) {
        this.priorityValue = priorityValue;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }

    public String getUrlValue() {
        return urlValue;
    }

    public void setUrlValue(String urlValue) {
        this.urlValue = urlValue;
    }

    public String getTagValue() {
        return tagValue;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public float getThresholdValue() {
        return thresholdValue;
    }

    public void setThresholdValue(float thresholdValue) {
        this.thresholdValue = thresholdValue;
    }

    public int[] getWidthRange() {
        return widthRange;
    }

    public void setWidthRange(int[] widthRange) {
        this.widthRange = widthRange;
    }

    public int getModeValue() {
        return modeValue;
    }

    public void setModeValue(int modeValue) {
        this.modeValue = modeValue;
    }

    public String getTitleValue() {
        return titleValue;
    }

    public void setTitleValue(String titleValue) {
        this.titleValue = titleValue;
    }
}
