package com.ss.android.downloadad.api.info;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

import java.util.List;

import org.json.JSONObject;

/**
 * An ad's download record as the event and open code reads it: the ad's ids and data, its event
 * settings, and the model, event config and controller it turns back into.
 */
public interface AdInfo {
    long getAdId();

    long getExtraValue();

    String getPackageName();

    String getLogExtra();

    boolean isAd();

    JSONObject getExtra();

    int getSubVersion();

    boolean isEnableV3Event();

    int getShowStyle();

    String getClickButtonTag();

    String getRefer();

    String getDownloadUrl();

    String getOpenUrl();

    boolean isEnableNewActivity();

    DownloadModel getModel();

    DownloadEventConfig getEventConfig();

    DownloadController getController();

    JSONObject getBackupJson();

    JSONObject getAdJson();

    Object getExtraObject();

    JSONObject getEventJson();

    int getTrackingValue();

    List<String> getEventTags();

    /** The download scene of its event config (the scene its events are sent with). */
    int getScene();
}
