package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadEventConfig;

import org.json.JSONObject;

/**
 * An ad's download event config, made by its Builder.
 */
public class AdDownloadEventConfig implements DownloadEventConfig {
    private String clickButtonTag;
    private String clickItemTag;
    private String clickLabel;
    private String clickStartLabel;
    private String clickContinueLabel;
    private String clickPauseLabel;
    private String clickInstallLabel;
    private String clickOpenLabel;
    private String storageDenyLabel;
    private String refer;
    private int downloadScene;
    private boolean enableClickEvent;
    private boolean enableNoChargeClickEvent;
    private boolean enableV3Event;
    private JSONObject extraEventObject;

    @Override
    public String getClickButtonTag() {
        return clickButtonTag;
    }

    @Override
    public String getClickItemTag() {
        return clickItemTag;
    }

    @Override
    public String getClickLabel() {
        return clickLabel;
    }

    @Override
    public String getClickStartLabel() {
        return clickStartLabel;
    }

    @Override
    public String getClickContinueLabel() {
        return clickContinueLabel;
    }

    @Override
    public String getClickPauseLabel() {
        return clickPauseLabel;
    }

    @Override
    public String getClickInstallLabel() {
        return clickInstallLabel;
    }

    @Override
    public String getClickOpenLabel() {
        return clickOpenLabel;
    }

    @Override
    public String getStorageDenyLabel() {
        return storageDenyLabel;
    }

    @Override
    public String getRefer() {
        return refer;
    }

    @Override
    public int getDownloadScene() {
        return downloadScene;
    }

    @Override
    public void setDownloadScene(int downloadScene) {
        this.downloadScene = downloadScene;
    }

    @Override
    public boolean isEnableClickEvent() {
        return enableClickEvent;
    }

    @Override
    public boolean isEnableNoChargeClickEvent() {
        return enableNoChargeClickEvent;
    }

    @Override
    public boolean isEnableV3Event() {
        return enableV3Event;
    }

    @Override
    public JSONObject getExtraEventObject() {
        return extraEventObject;
    }

    public static class Builder {
        private final AdDownloadEventConfig built = new AdDownloadEventConfig();

        public Builder setClickButtonTag(String clickButtonTag) {
            built.clickButtonTag = clickButtonTag;
            return this;
        }

        public Builder setClickItemTag(String clickItemTag) {
            built.clickItemTag = clickItemTag;
            return this;
        }

        public Builder setClickLabel(String clickLabel) {
            built.clickLabel = clickLabel;
            return this;
        }

        public Builder setClickStartLabel(String clickStartLabel) {
            built.clickStartLabel = clickStartLabel;
            return this;
        }

        public Builder setClickContinueLabel(String clickContinueLabel) {
            built.clickContinueLabel = clickContinueLabel;
            return this;
        }

        public Builder setClickPauseLabel(String clickPauseLabel) {
            built.clickPauseLabel = clickPauseLabel;
            return this;
        }

        public Builder setClickInstallLabel(String clickInstallLabel) {
            built.clickInstallLabel = clickInstallLabel;
            return this;
        }

        public Builder setClickOpenLabel(String clickOpenLabel) {
            built.clickOpenLabel = clickOpenLabel;
            return this;
        }

        public Builder setStorageDenyLabel(String storageDenyLabel) {
            built.storageDenyLabel = storageDenyLabel;
            return this;
        }

        public Builder setRefer(String refer) {
            built.refer = refer;
            return this;
        }

        public Builder setDownloadScene(int downloadScene) {
            built.downloadScene = downloadScene;
            return this;
        }

        public Builder setIsEnableClickEvent(boolean enableClickEvent) {
            built.enableClickEvent = enableClickEvent;
            return this;
        }

        public Builder setIsEnableNoChargeClickEvent(boolean enableNoChargeClickEvent) {
            built.enableNoChargeClickEvent = enableNoChargeClickEvent;
            return this;
        }

        public Builder setIsEnableV3Event(boolean enableV3Event) {
            built.enableV3Event = enableV3Event;
            return this;
        }

        public Builder setExtraEventObject(JSONObject extraEventObject) {
            built.extraEventObject = extraEventObject;
            return this;
        }

        public AdDownloadEventConfig build() {
            return built;
        }
    }
}
