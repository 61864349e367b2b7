package com.ss.android.downloadlib.addownload.cache;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.info.AdInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * One ad download's model, event config and controller under its id (DownloadModelManager.buildBundle),
 * seen as an AdInfo: the ad values come from the model, the event values from the event config.
 */
public class ModelBundle implements AdInfo {
    public long id;
    public DownloadModel model;
    public DownloadEventConfig eventConfig;
    public DownloadController controller;

    public ModelBundle() {
    }

    public ModelBundle(long id, DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller) {
        this.id = id;
        this.model = model;
        this.eventConfig = eventConfig;
        this.controller = controller;
    }

    /** A bundle without all three parts can't report events. */
    public boolean isInvalid() {
        return id <= 0 || model == null || eventConfig == null || controller == null;
    }

    @Override
    public long getAdId() {
        return model == null ? 0L : model.getId();
    }

    @Override
    public long getExtraValue() {
        return model == null ? 0L : model.getExtraValue();
    }

    @Override
    public String getPackageName() {
        return model == null ? null : model.getPackageName();
    }

    @Override
    public String getLogExtra() {
        return model == null ? null : model.getLogExtra();
    }

    @Override
    public boolean isAd() {
        return model != null && model.isAd();
    }

    @Override
    public JSONObject getExtra() {
        return model == null ? null : model.getExtra();
    }

    @Override
    public int getSubVersion() {
        return 0;
    }

    @Override
    public boolean isEnableV3Event() {
        return eventConfig != null && eventConfig.isEnableV3Event();
    }

    @Override
    public int getShowStyle() {
        return 0;
    }

    @Override
    public String getClickButtonTag() {
        return eventConfig == null ? null : eventConfig.getClickButtonTag();
    }

    @Override
    public String getRefer() {
        return eventConfig == null ? null : eventConfig.getRefer();
    }

    @Override
    public String getDownloadUrl() {
        return model == null ? null : model.getDownloadUrl();
    }

    @Override
    public String getOpenUrl() {
        DeepLink deepLink = model == null ? null : model.getDeepLink();
        return deepLink == null ? null : deepLink.getOpenUrl();
    }

    @Override
    public boolean isEnableNewActivity() {
        return controller != null && controller.enableNewActivity();
    }

    @Override
    public DownloadModel getModel() {
        return model;
    }

    @Override
    public DownloadEventConfig getEventConfig() {
        return eventConfig;
    }

    @Override
    public DownloadController getController() {
        return controller;
    }

    @Override
    public JSONObject getBackupJson() {
        return null;
    }

    @Override
    public JSONObject getAdJson() {
        return null;
    }

    @Override
    public Object getExtraObject() {
        return null;
    }

    @Override
    public JSONObject getEventJson() {
        return eventConfig == null ? null : eventConfig.getExtraEventObject();
    }

    @Override
    public int getTrackingValue() {
        return -1;
    }

    @Override
    public List<String> getEventTags() {
        return null;
    }

    @Override
    public int getScene() {
        return eventConfig == null ? 0 : eventConfig.getDownloadScene();
    }
}
