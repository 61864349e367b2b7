package com.vivo.mobilead.util;

/**
 * Per-activity state kept by the tracker; released when its activity is destroyed.
 */
public class ActivityStateHelper {
    public void release() {
    }
}
