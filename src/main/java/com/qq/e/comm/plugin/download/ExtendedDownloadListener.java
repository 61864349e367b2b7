package com.qq.e.comm.plugin.download;

/** Also told the content type and length once the server answered. */
public interface ExtendedDownloadListener extends DownloadListener2 {

    void onFileInfo(String contentType, long totalLength);
}
