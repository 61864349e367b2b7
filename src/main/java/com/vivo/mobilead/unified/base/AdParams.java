package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.BackUrlInfo;

/**
 * What the media asks for with an ad request: the position id (the ad slot issued by the
 * platform). The optional settings keep their defaults: no source append, no floor price, no
 * WeChat app id, one ad, no back link, no fixed express width (-1) and video policy 0.
 */
public class AdParams {
    private final String positionId;

    public AdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getSourceAppend() {
        return null;
    }

    public int getFloorPrice() {
        return -1;
    }

    public String getWxAppId() {
        return null;
    }

    public int getAdCount() {
        return 1;
    }

    public BackUrlInfo getBackUrlInfo() {
        return null;
    }

    public int getNativeExpressWidth() {
        return -1;
    }

    public int getVideoPolicy() {
        return 0;
    }

    /** Whether the ad's video takes the audio focus; null: not set (the player decides). */
    public Boolean getAudioFocus() {
        return null;
    }
}
