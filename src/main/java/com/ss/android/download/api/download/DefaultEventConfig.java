package com.ss.android.download.api.download;

import org.json.JSONObject;

/** The event config used when the host gives none: no labels, click events on. */
public class DefaultEventConfig implements DownloadEventConfig {
    private int downloadScene;

    @Override
    public String getClickButtonTag() {
        return null;
    }

    @Override
    public String getClickItemTag() {
        return null;
    }

    @Override
    public String getClickLabel() {
        return null;
    }

    @Override
    public String getClickStartLabel() {
        return null;
    }

    @Override
    public String getClickContinueLabel() {
        return null;
    }

    @Override
    public String getClickPauseLabel() {
        return null;
    }

    @Override
    public String getClickInstallLabel() {
        return null;
    }

    @Override
    public String getClickOpenLabel() {
        return null;
    }

    @Override
    public String getStorageDenyLabel() {
        return null;
    }

    @Override
    public String getRefer() {
        return null;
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
        return true;
    }

    @Override
    public boolean isEnableNoChargeClickEvent() {
        return false;
    }

    @Override
    public boolean isEnableV3Event() {
        return false;
    }

    @Override
    public JSONObject getExtraEventObject() {
        return null;
    }
}
