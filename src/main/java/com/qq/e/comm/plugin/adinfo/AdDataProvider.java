package com.qq.e.comm.plugin.adinfo;

/** A full-screen ad record that can show itself as a native page: its texts and state. */
public interface AdDataProvider {

    AdRecord getSelf();

    String getAdTitle();

    String getAdDesc();

    /** True when the ad has nothing to show yet. */
    boolean isUnfilled();

    /** True when the ad passed validation and can be shown. */
    boolean isValid2();

    /** The ad's landing page URL. */
    String getPageUrl();

    /** The ad response's result code (AdRecord). */
    int getErrorCode();

    boolean isVideoAd();

    /** The page is loaded as is, without the checks of the result code; no record sets it: false. */
    default boolean isDirectLoad() {
        return false;
    }

    /** A second page URL; no record carries one: null. */
    default String getBackupUrl() {
        return null;
    }
}
