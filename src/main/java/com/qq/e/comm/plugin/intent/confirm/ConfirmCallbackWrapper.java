package com.qq.e.comm.plugin.intent.confirm;

import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.plugin.adinfo.AdDetail;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.apkmanager.listener.ApkTask;

/**
 * Hands the chain's calls to the page's handler, which may be null: the steps run on a worker
 * thread, so the calls that show something go to the UI thread, and the queries answer at once
 * (null, false) when there is no handler.
 */
public class ConfirmCallbackWrapper implements DownloadUiHandler {
    private final DownloadUiHandler handler;

    public ConfirmCallbackWrapper(DownloadUiHandler handler) {
        this.handler = handler;
    }

    private void onUi(Runnable r) {
        if (handler != null) {
            ThreadUtil.runOnUiThread(r);
        }
    }

    @Override
    public ApkTask getActivityRef() {
        return handler == null ? null : handler.getActivityRef();
    }

    @Override
    public void showDownloadTip(final AdDetail adDetail) {
        onUi(new Runnable() {
            @Override
            public void run() {
                handler.showDownloadTip(adDetail);
            }
        });
    }

    @Override
    public void showConfirm(final AdRecord record, final DownloadConfirmListener listener, final ConfirmListener callback, final int flag) {
        onUi(new Runnable() {
            @Override
            public void run() {
                handler.showConfirm(record, listener, callback, flag);
            }
        });
    }

    @Override
    public void openPage(final String url) {
        onUi(new Runnable() {
            @Override
            public void run() {
                handler.openPage(url);
            }
        });
    }

    @Override
    public void showPrivacyDialog(final String tips, final ConfirmListener callback) {
        onUi(new Runnable() {
            @Override
            public void run() {
                handler.showPrivacyDialog(tips, callback);
            }
        });
    }

    @Override
    public void release() {
        if (handler != null) {
            handler.release();
        }
    }

    @Override
    public boolean checkApk(String url, AdRecord record) {
        return handler != null && handler.checkApk(url, record);
    }

    @Override
    public void installApk(final String filePath, final AdRecord record) {
        onUi(new Runnable() {
            @Override
            public void run() {
                handler.installApk(filePath, record);
            }
        });
    }

    @Override
    public void showFailTip(final boolean result) {
        onUi(new Runnable() {
            @Override
            public void run() {
                handler.showFailTip(result);
            }
        });
    }

    @Override
    public void showInstallFailTip() {
        onUi(new Runnable() {
            @Override
            public void run() {
                handler.showInstallFailTip();
            }
        });
    }

    @Override
    public void openDeepLink(final String url) {
        onUi(new Runnable() {
            @Override
            public void run() {
                handler.openDeepLink(url);
            }
        });
    }
}
