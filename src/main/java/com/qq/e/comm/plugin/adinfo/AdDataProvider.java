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
}
