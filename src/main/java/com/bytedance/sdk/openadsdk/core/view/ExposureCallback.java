package com.bytedance.sdk.openadsdk.core.view;

/** Told when an exposure check of a view group has run (ExposureTracker.checkExposure). */
public interface ExposureCallback {
    void onChecked();
}
