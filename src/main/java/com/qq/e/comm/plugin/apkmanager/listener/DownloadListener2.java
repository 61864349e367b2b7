package com.qq.e.comm.plugin.apkmanager.listener;

/**
 * The end of an APK download handed to the app: the result code (0 success), a message or the
 * file path, and whether the install is to be skipped; isCancelled asks whether the caller
 * still wants the result.
 */
public interface DownloadListener2 {
    void onResult(int result, String info, boolean flag);

    boolean isCancelled();
}
