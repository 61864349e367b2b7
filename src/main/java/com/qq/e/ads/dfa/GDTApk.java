package com.qq.e.ads.dfa;

/**
 * A downloaded app not yet installed, as offered to the host app.
 */
public interface GDTApk {

    String getAppName();

    String getDesc();

    String getLogoUrl();

    String getPackageName();

    String getTitle();
}
