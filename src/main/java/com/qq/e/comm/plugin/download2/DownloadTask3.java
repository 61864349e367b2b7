package com.qq.e.comm.plugin.download2;

/**
 * One segment's transfer inside a DownloadTask2: started with the callback that receives the
 * segment file's length, then asked how it went. A status of 0 means success.
 */
interface DownloadTask3 {

    int start(ProgressCallback listener);

    String getErrorMessage();

    int getStatus();

    void pause();
}
