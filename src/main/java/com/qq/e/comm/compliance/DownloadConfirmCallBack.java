package com.qq.e.comm.compliance;

/**
 * The user's answer to a download-confirm prompt.
 */
public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
