/*
 * Shows a confirmation dialog for one download task over a fully transparent activity, then
 * cancels, restricts or leaves that task depending on the button pressed. onResume takes the
 * current intent, and showDeleteDialog looks up the download by the id extra and builds the dialog
 * once through an interceptor-supplied or default builder. If the download's settings flag is 1,
 * the device is on Wi-Fi and the file is incomplete, the dialog instead offers to switch the task
 * to Wi-Fi only: confirm pauses and resumes it with that flag, and decline cancels it.
 * cancelDownload notifies the delete listener and the notification listener before cancelling.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.AppConfig;
import com.ss.android.socialbase.appdownloader.ResourceLookup;
import com.ss.android.socialbase.appdownloader.depend.DeleteListener;
import com.ss.android.socialbase.appdownloader.depend.DialogBuilder;
import com.ss.android.socialbase.appdownloader.depend.DialogFactory;
import com.ss.android.socialbase.appdownloader.depend.DialogHandle;
import com.ss.android.socialbase.appdownloader.handler.DefaultDialogBuilder;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

public class DownloadTaskDeleteActivity extends Activity {

    /**
     * Built at most once; later resumes reuse it and only show it again if hidden.
     */
    private DialogHandle dialog;
    private Intent intent;

    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets onResume read it, but an existing dialog is not rebuilt for
        // the new one.
        setIntent(intent);
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        hideWindow();
    }

    // Makes the activity window fully transparent so only the dialog is visible.
    private void hideWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = 0.0f;
        window.setAttributes(attributes);
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        this.intent = getIntent();
        showDeleteDialog();
        // A dialog already showing is left alone; a null dialog means building failed or data was
        // missing, so the invisible activity ends itself.
        DialogHandle dialogHandle = this.dialog;
        if (dialogHandle != null && !dialogHandle.isShowing()) {
            this.dialog.show();
        } else if (this.dialog == null) {
            finish();
        }
    }

    private void showDeleteDialog() {
        DialogBuilder defaultDialogBuilder;
        if (this.dialog == null && this.intent != null) {
            try {
                // The id extra defaults to 0 when absent, and the same id is later passed to
                // cancel.
                int intExtra = this.intent.getIntExtra(decrypt_string.decrypt(new int[]{23985, 212, 201, 197, 195, 208, 238, 210, 221, 216, 210, 218, 238, 213, 222, 198, 223, 221, 222, 208, 213, 238, 216, 213, 194}), 0);
                DownloadInfo downloadInfo = Downloader.getInstance(getApplicationContext()).getDownloadInfo(intExtra);
                // Returning here leaves dialog null, which makes onResume finish the activity.
                if (downloadInfo == null) {
                    return;
                }
                String title = downloadInfo.getTitle();
                if (TextUtils.isEmpty(title)) {
                    Log.w(decrypt_string.decrypt(new int[]{39771, 31, 62, 55, 62, 47, 62, 26, 56, 47, 50, 45, 50, 47, 34}), decrypt_string.decrypt(new int[]{21637, 200, 236, 246, 246, 236, 235, 226, 165, 228, 245, 245, 203, 228, 232, 224, 190, 165, 246, 238, 236, 245, 245, 236, 235, 226, 165, 237, 228, 235, 225, 233, 224}));
                    return;
                }
                // The message resource is a format string that receives the task title.
                String string = String.format(getString(ResourceLookup.findResourceIdWithContext(this, decrypt_string.decrypt(new int[]{45808, 132, 132, 175, 145, 128, 128, 148, 159, 135, 158, 156, 159, 145, 148, 149, 130, 175, 158, 159, 132, 153, 150, 153, 147, 145, 132, 153, 159, 158, 175, 148, 159, 135, 158, 156, 159, 145, 148, 175, 148, 149, 156, 149, 132, 149}))), title);
                DialogFactory dialogFactoryInterceptor = AppConfig.getInstance().getInterceptor();
                if (dialogFactoryInterceptor != null) {
                    defaultDialogBuilder = dialogFactoryInterceptor.createBuilder(this);
                } else {
                    defaultDialogBuilder = null;
                }
                // Falls back to the default builder when there is no interceptor or it returns
                // null.
                if (defaultDialogBuilder == null) {
                    defaultDialogBuilder = new DefaultDialogBuilder(this);
                }
                if (defaultDialogBuilder == null) {
                    return;
                }
                int titleId = ResourceLookup.findResourceIdWithContext(this, decrypt_string.decrypt(new int[]{47879, 115, 115, 88, 102, 119, 119, 99, 104, 112, 105, 107, 104, 102, 99, 98, 117, 88, 115, 110, 119}));
                int positiveButtonId = ResourceLookup.findResourceIdWithContext(this, decrypt_string.decrypt(new int[]{22233, 173, 173, 134, 184, 169, 169, 189, 182, 174, 183, 181, 182, 184, 189, 188, 171, 134, 181, 184, 187, 188, 181, 134, 182, 178}));
                int negativeButtonId = ResourceLookup.findResourceIdWithContext(this, decrypt_string.decrypt(new int[]{27999, 43, 43, 0, 62, 47, 47, 59, 48, 40, 49, 51, 48, 62, 59, 58, 45, 0, 51, 62, 61, 58, 51, 0, 60, 62, 49, 60, 58, 51}));
                DownloadSettings instanceById = DownloadSettings.getInstanceById(downloadInfo.getId());
                // All three must hold: the setting equals 1, the device is on Wi-Fi, and current
                // bytes differ from total bytes, e.g. 40 of 100 bytes qualifies but 100 of 100
                // does not.
                boolean onlyWifi = instanceById.getIntOrDefault(decrypt_string.decrypt(new int[]{50560, 227, 225, 238, 227, 229, 236, 223, 247, 233, 244, 232, 223, 238, 229, 244, 223, 239, 240, 244}), 0) == 1 && NetworkUtils.isWifi(this) && downloadInfo.getCurBytes() != downloadInfo.getTotalBytes();
                if (onlyWifi) {
                    // In the Wi-Fi case the buttons and message are swapped for other resources,
                    // and the meaning of each button changes in the click handlers below.
                    positiveButtonId = ResourceLookup.findResourceIdWithContext(this, decrypt_string.decrypt(new int[]{45390, 58, 58, 17, 47, 62, 62, 42, 33, 57, 32, 34, 33, 47, 42, 43, 60, 17, 34, 47, 44, 43, 34, 17, 60, 43, 61, 43, 60, 56, 43, 17, 57, 39, 40, 39}));
                    negativeButtonId = ResourceLookup.findResourceIdWithContext(this, decrypt_string.decrypt(new int[]{63905, 213, 213, 254, 192, 209, 209, 197, 206, 214, 207, 205, 206, 192, 197, 196, 211, 254, 205, 192, 195, 196, 205, 254, 194, 192, 207, 194, 196, 205, 254, 197, 200, 211, 196, 194, 213, 205, 216}));
                    string = getResources().getString(ResourceLookup.findResourceIdWithContext(this, decrypt_string.decrypt(new int[]{23758, 186, 186, 145, 175, 190, 190, 170, 161, 185, 160, 162, 161, 175, 170, 171, 188, 145, 188, 171, 189, 187, 163, 171, 145, 167, 160, 145, 185, 167, 168, 167})));
                }
                defaultDialogBuilder.setTitle(titleId).setMessage(string).setPositiveButton(positiveButtonId, new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (onlyWifi) {
                            // Restart the task so it continues under the Wi-Fi-only restriction.
                            downloadInfo.setOnlyWifi(true);
                            // The task is paused now and resumed 100 ms later on the main looper,
                            // after this activity has already called finish.
                            Downloader.getInstance(DownloadTaskDeleteActivity.this).pause(downloadInfo.getId());
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override // java.lang.Runnable
                                public void run() {
                                    Downloader.getInstance(DownloadTaskDeleteActivity.this).resume(downloadInfo.getId());
                                }
                            }, 100L);
                        } else {
                            // Outside the Wi-Fi case the positive button is the delete action.
                            DownloadTaskDeleteActivity.this.cancelDownload(downloadInfo, intExtra);
                        }
                        DownloadTaskDeleteActivity.this.finish();
                    }
                }).setNegativeButton(negativeButtonId, new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // In the Wi-Fi case the negative button deletes; otherwise it only closes
                        // the activity.
                        if (onlyWifi) {
                            DownloadTaskDeleteActivity.this.cancelDownload(downloadInfo, intExtra);
                        }
                        DownloadTaskDeleteActivity.this.finish();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override // android.content.DialogInterface.OnCancelListener
                    public void onCancel(DialogInterface dialogInterface) {
                        // Cancelling the dialog never touches the task; it only closes the
                        // activity.
                        DownloadTaskDeleteActivity.this.finish();
                    }
                });
                this.dialog = defaultDialogBuilder.create();
            } catch (Exception e) {
                // Any failure while building leaves dialog null, so onResume finishes the
                // activity.
                e.printStackTrace();
            }
        }
    }

    /**
     * Notifies listeners before the cancel so they still see the task as it was.
     */
    private void cancelDownload(final DownloadInfo downloadInfo, int downloadId) {
        DeleteListener downloadInterceptor = AppConfig.getInstance().getDownloadInterceptor();
        if (downloadInterceptor != null) {
            downloadInterceptor.onDownloadDeleted(downloadInfo);
        }
        DownloadNotificationListener downloadNotificationEventListener = Downloader.getInstance(DownloadManager2.getAppContext()).getDownloadNotificationEventListener(downloadId);
        if (downloadNotificationEventListener != null) {
            String strDecrypt = decrypt_string.decrypt(new int[]{26264});
            // Sends event code 10 to the task's notification listener, with the same decrypted
            // string as both text arguments.
            downloadNotificationEventListener.onNotificationEvent(10, downloadInfo, strDecrypt, strDecrypt);
        }
        // The cancel is skipped when the downloader has no application context; the listener calls
        // above still run.
        if (DownloadManager2.getAppContext() != null) {
            Downloader.getInstance(DownloadManager2.getAppContext()).cancel(downloadId, true);
        }
    }
}
