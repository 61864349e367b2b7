package com.bytedance.sdk.openadsdk.model.settings.config;

/**
 * What the host app lets the SDK use (location, phone and network state, device signals) and where
 * it wants downloads and requests to go. The host gives none here, so the SDK runs on these
 * defaults: the uses are allowed (Android's own permission checks still apply), no location or
 * URL is supplied, and downloads use the external directory.
 */
public class AdConfigInfo {

    public boolean canUseLocation() {
        return true;
    }

    /** A location supplied by the host, or null to let the SDK read its own. */
    public LocationResult getLocation() {
        return null;
    }

    public boolean isPhoneStateAllowed() {
        return true;
    }

    public boolean isWifiSignalAllowed() {
        return true;
    }

    public boolean isCellSignalAllowed() {
        return true;
    }

    public boolean isInternalDownloadPath() {
        return false;
    }

    public boolean isFlag1() {
        return true;
    }

    public boolean isFlag2() {
        return true;
    }

    public boolean isFlag3() {
        return true;
    }

    public boolean isFlag4() {
        return true;
    }

    public boolean isFlag5() {
        return true;
    }

    /** Whether the SDK may check the device's debug switch (DebugHelper.dumpLogcat): not by default. */
    public boolean isDebugSwitchEnabled() {
        return false;
    }

    /** A request URL supplied by the host, or null. */
    public String getUrl() {
        return null;
    }
}
