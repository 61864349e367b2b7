package com.bytedance.sdk.openadsdk.model.settings.config;

/** A location the host app supplies instead of the SDK reading one. */
public class LocationResult {
    private final double latitude;
    private final double longitude;

    public LocationResult(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
