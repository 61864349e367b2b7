package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An extra element of an ad (an active button, a popup, a banner, a video, a native part): its
 * type picks the slot it fills (0 and 1 the default slot, 2 the popup, 3 the banner, 4 the video,
 * 5 the native part). A resource to fetch ahead is fetched when auto download is set.
 */
public class AdExtra implements Serializable {
    private int type;
    private String url;
    private boolean autoDownload;
    private boolean valid;
    private AdStyleConfig styleConfig;
    private int duration;

    public AdExtra() {
    }

    public AdExtra(JSONObject json) {
        type = JsonParserUtil.getInt("type", json, 0);
        url = JsonParserUtil.getString("url", json);
        autoDownload = JsonParserUtil.getInt("autoDownload", json, 0) == 1;
        valid = JsonParserUtil.getInt("valid", json, 0) == 1;
        JSONObject style = JsonParserUtil.getObject("style", json);
        if (style != null) {
            styleConfig = new AdStyleConfig(style);
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public boolean isValid() {
        return valid;
    }

    public AdStyleConfig getStyleConfig() {
        return styleConfig;
    }

    public void setStyleConfig(AdStyleConfig styleConfig) {
        this.styleConfig = styleConfig;
    }

    /**
     * The split type of the config the ad came with.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
