package com.ralnevan.insight.upload;

/**
 * Whether the upload of earlier reports has ended, so a crashing process can go.
 */
public class UploadState {

    public static boolean isReady() {
        return CrashUploader.getInstance().isFinished();
    }
}
