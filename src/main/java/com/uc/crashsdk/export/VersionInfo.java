package com.uc.crashsdk.export;

/**
 * The app's version as the crash SDK reports it. Empty fields fall back to defaults in CrashConfig.
 */
public class VersionInfo {
    public String mVersion;
    public String mSubVersion;
    public String mBuildId;

    public VersionInfo() {
    }

    public VersionInfo(VersionInfo other) {
        mVersion = other.mVersion;
        mSubVersion = other.mSubVersion;
        mBuildId = other.mBuildId;
    }
}
