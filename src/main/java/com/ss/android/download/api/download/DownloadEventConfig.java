package com.ss.android.download.api.download;

import org.json.JSONObject;

/**
 * The event labels and tags that a download button's clicks report with, and the scene.
 */
public interface DownloadEventConfig {
    String getClickButtonTag();

    String getClickItemTag();

    String getClickLabel();

    String getClickStartLabel();

    String getClickContinueLabel();

    String getClickPauseLabel();

    String getClickInstallLabel();

    String getClickOpenLabel();

    String getStorageDenyLabel();

    String getRefer();

    int getDownloadScene();

    void setDownloadScene(int downloadScene);

    boolean isEnableClickEvent();

    boolean isEnableNoChargeClickEvent();

    boolean isEnableV3Event();

    JSONObject getExtraEventObject();
}
