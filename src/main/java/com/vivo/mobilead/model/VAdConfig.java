package com.vivo.mobilead.model;

/**
 * What the media passes to the SDK's initialisation: its media id, issued by the ad platform.
 */
public class VAdConfig {
    private final String mediaId;

    public VAdConfig(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaId() {
        return mediaId;
    }
}
