package com.valtevio.rhsdk;

/**
 * Channel download plugin (plugin type 6).
 */
public interface IDownload {
    boolean isSupportMethod(String methodName);

    void download(String url, boolean autoInstall, boolean direct);
}
