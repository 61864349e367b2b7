package com.vivo.mobilead.util.activation;

/**
 * A step of an ad's app after a click: 1 installed, 2 opened, 3 opened through its deep link.
 */
public class ActivationEvent {
    public static final int INSTALLED = 1;
    public static final int OPENED = 2;
    public static final int DEEPLINK_OPENED = 3;

    private final String adId;
    private final int type;

    public ActivationEvent(String adId, int type) {
        this.adId = adId;
        this.type = type;
    }

    public String getAdId() {
        return adId;
    }

    public int getType() {
        return type;
    }
}
