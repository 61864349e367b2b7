package com.qq.e.comm.compliance;

import android.app.Activity;

/**
 * The app's own download-confirm prompt: asked before an ad download starts (with the kind of
 * prompt and the ad's info url or template); it answers through the callback.
 */
public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
