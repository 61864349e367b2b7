package com.vivo.mobilead.unified.base.web;

/**
 * Told when an ad view has been exposed (shown on screen).
 */
public interface AdExposureListener {
    void onExposure();
}
