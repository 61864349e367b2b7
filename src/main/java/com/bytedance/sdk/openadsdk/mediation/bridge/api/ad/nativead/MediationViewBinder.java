package com.bytedance.sdk.openadsdk.mediation.bridge.api.ad.nativead;

/** The view ids in the host's native ad layout where the ad's icon and media (video) go. */
public class MediationViewBinder {
    private final int iconImageId;
    private final int mediaViewId;

    public MediationViewBinder(int iconImageId, int mediaViewId) {
        this.iconImageId = iconImageId;
        this.mediaViewId = mediaViewId;
    }

    public int getIconImageId() {
        return iconImageId;
    }

    public int getMediaViewId() {
        return mediaViewId;
    }
}
