package com.ss.android.downloadlib.addownload.prompt;

/** The two answers of a download prompt. */
public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
