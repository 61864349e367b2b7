/*
 * Drives the user-facing prompts around an ad's app download: download-state toasts, a confirm
 * dialog before download or install, a privacy dialog, an in-app page and a deep-link start.
 * Context and task are held weakly, so each call reads the reference first and gives up when the
 * context is gone. initDialogState must run before showConfirm for the confirm dialog's show and
 * hide events to reach the DialogStateCallback from ComponentCache as code 3. The privacy dialog
 * posts code 4 instead. Confirmation goes either to a host-supplied DownloadConfirmListener or to
 * the built-in AdDialogHelper dialog.
 */
package com.qq.e.comm.plugin.intent.confirm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.common.decrypt_string;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.plugin.adinfo.AdDetail;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusUtil;
import com.qq.e.comm.plugin.apkmanager.listener.ApkTask;
import com.qq.e.comm.plugin.callback.biz.DialogStateCallback;
import com.qq.e.comm.plugin.dialog.AdDialogHelper;
import com.qq.e.comm.plugin.instancecache.ComponentCache;
import com.qq.e.comm.plugin.chain.IntentLauncher;
import com.qq.e.comm.plugin.loading.ConfirmDialog;
import com.qq.e.comm.plugin.loading.LoadingDialog;
import com.qq.ads.comm.plugin.util.ActivityUtil;
import com.qq.ads.comm.plugin.util.ErrorToast;

import java.lang.ref.WeakReference;

public class ConfirmDialogController implements DownloadUiHandler {
    /**
     * Weak so the controller does not keep a destroyed activity or task alive; get() may return
     * null on any call.
     */
    protected WeakReference<Context> contextRef;
    protected WeakReference<ApkTask> activityRef;
    protected ConfirmDialog dialogTask;
    protected DialogStateCallback dialogStateCallback;
    /**
     * Set only by initDialogState, and only when a DialogStateCallback was found. While it is
     * null, the confirm paths skip their show and hide notifications.
     */
    private DismissCallback dismissCallback;

    public ConfirmDialogController(Context context) {
        this(context, null);
    }

    public ConfirmDialogController(Context context, ApkTask apkTask) {
        this.contextRef = new WeakReference<>(context);
        this.activityRef = new WeakReference<>(apkTask);
    }

    @Override
    public ApkTask getActivityRef() {
        return activityRef.get();
    }


    @Override
    public void showDownloadTip(AdDetail adDetail) {
        if (adDetail == null) {
            return;
        }
        String appName = adDetail.getAppName();
        int count = adDetail.getCount();
        String tip;
        if (ApkStatusUtil.isDownloading(count)) {
            tip = decrypt_string.decrypt(new int[]{25350, 67685, 78894, 78252, 78237, 77069, 126075, 105482, 125169,
                    123670, 81093, 71759, 81027});
        } else if (ApkStatusUtil.isDownloaded(count)) {
            tip = decrypt_string.decrypt(new int[]{23871, 66111, 66804, 67254, 120314}) + appName;
        } else if (count == 0) {
            tip = decrypt_string.decrypt(new int[]{33434, 122266, 121681, 117905, 69095}) + appName;
        } else {
            return;
        }
        ErrorToast.show(tip);
    }

    /**
     * The callback is fetched once, from the cache keyed by the record's instance id. Later calls
     * keep the first non-null one but rebuild dismissCallback around it.
     */
    public void initDialogState(AdRecord record) {
        if (record == null) {
            return;
        }
        if (this.dialogStateCallback == null) {
            this.dialogStateCallback = ComponentCache.getInstance(record.getInstanceId(),
                    DialogStateCallback.class);
        }
        if (dialogStateCallback != null) {
            dismissCallback = new DismissCallback() {
                @Override
                public void onShow() {
                    dialogStateCallback.onShow().post(3);
                }

                @Override
                public void onHide() {
                    dialogStateCallback.onDismiss().post(3);
                }
            };
        }
    }

    /**
     * With no live activity, reports onShown(false) and stops. With a host listener, the host
     * shows its own dialog; otherwise AdDialogHelper shows the built-in one through a wrapping
     * listener.
     */
    @Override
    public void showConfirm(AdRecord record, DownloadConfirmListener listener, ConfirmListener callback,
                            int flag) {
        Activity activity = ActivityUtil.getActivityAndReport(contextRef.get());
        if (activity == null) {
            if (callback != null) {
                callback.onShown(false);
            }
            return;
        }
        if (listener != null) {
            // The host is told 257 when flag marks the app as downloaded, and 1 in every other
            // case.
            int type = ApkStatusUtil.isDownloaded(flag) ? 257 : 1;
            // onShown(true) is reported before the host is called, because the host gives no show
            // event back. Cancel and confirm both end with onHide.
            if (callback != null) {
                callback.onShown(true);
            }
            listener
                    .onDownloadConfirm(activity, type, record.getTemplateId(), new DownloadConfirmCallBack() {
                        @Override
                        public void onCancel() {
                            if (callback != null) {
                                callback.onCancel();
                            }
                            if (dismissCallback != null) {
                                dismissCallback.onHide();
                            }
                        }

                        @Override
                        public void onConfirm() {
                            if (callback != null) {
                                callback.onConfirm();
                            }
                            if (dismissCallback != null) {
                                dismissCallback.onHide();
                            }
                        }
                    });
            // The show notification is posted after the host listener returns. The host's dialog
            // may already have posted onHide by then.
            if (dismissCallback != null) {
                this.dismissCallback.onShow();
            }
        } else {
            // Forwards every event to the caller's callback and adds state posts: onShow only when
            // the dialog really showed, onHide on dismissal. onConfirm returns true when there is
            // no caller callback, so the confirm goes ahead by default.
            ConfirmListener callback1 = new ConfirmListener() {
                @Override
                public void onShown(boolean success) {
                    if (callback != null) {
                        callback.onShown(success);
                    }
                    if (dismissCallback != null && success) {
                        dismissCallback.onShow();
                    }
                }

                @Override
                public void onDismissed(boolean userConfirm) {
                    if (callback != null) {
                        callback.onDismissed(userConfirm);
                    }
                    if (dismissCallback != null) {
                        dismissCallback.onHide();
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }

                @Override
                public boolean onConfirm() {
                    if (callback != null) {
                        return callback.onConfirm();
                    }
                    return true;
                }
            };
            AdDialogHelper.showDialog(activity, record, callback1, flag);
        }

    }

    @Override
    public void openPage(String url) {
        Context context = contextRef.get();
        if (context instanceof Activity) {
            new LoadingDialog(context).showUrl(url);
        }
    }

    @Override
    public void showPrivacyDialog(String tips, ConfirmListener callback) {
        Activity activity = ActivityUtil.getActivityAndReport(contextRef.get());
        if (activity != null) {
            dialogTask = new ConfirmDialog(activity, tips, new ConfirmListener() {
                @Override
                public void onShown(boolean success) {
                    DialogStateCallback stateCallback = dialogStateCallback;
                    if (stateCallback != null && success) {
                        stateCallback.onShow().post(4);
                    }
                    callback.onShown(success);
                }

                @Override
                public void onDismissed(boolean userConfirm) {
                    DialogStateCallback stateCallback = dialogStateCallback;
                    if (stateCallback != null) {
                        stateCallback.onDismiss()
                                .post(4);
                    }
                    callback.onDismissed(userConfirm);
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public boolean onConfirm() {
                    return callback.onConfirm();
                }
            });
            dialogTask.showSafely();
        }
    }

    @Override
    public void release() {

    }

    @Override
    public boolean checkApk(String url, AdRecord record) {
        if (record == null) {
            return false;
        }
        return IntentLauncher.launchWithFallback(url, record);
    }

    @Override
    public void installApk(String filePath, AdRecord record) {
        IntentLauncher.launchDefault(filePath, record);
    }

    @Override
    public void showFailTip(boolean result) {
        if (!result) {
            ErrorToast.show(decrypt_string
                    .decrypt(new int[]{9768, 109531, 108868, 98073, 109325, 121124, 95687, 108245, 82178,
                            97697, 110317, 96444, 86784, 71210}));
        }
    }

    @Override
    public void showInstallFailTip() {
        ErrorToast.show(decrypt_string
                .decrypt(new int[]{8104, 96386, 92237, 82090, 82320, 123044, 91557, 84902, 101989, 103549}));
    }

    @Override
    public void openDeepLink(String url) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        Uri uri = Uri.parse(decrypt_string.decrypt(new int[]{53510, 114, 99, 106, 60}) + url);
        Intent intent = new Intent(
                decrypt_string.decrypt(new int[]{39605, 212, 219, 209, 199, 218, 220, 209,
                        155, 220, 219, 193, 208, 219, 193, 155, 212, 214, 193, 220, 218, 219, 155, 241, 252,
                        244, 249}), uri);
        // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. setFlags replaces the
        // flags, which is harmless on this new intent.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Lets both showConfirm paths report visibility without each checking dialogStateCallback.
     */
    private interface DismissCallback {
        void onShow();

        void onHide();
    }

}
