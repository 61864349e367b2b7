/*
 * Carries download progress and flush signals between components through app-internal broadcasts.
 * The static senders build intents with actions derived from the host package name, restrict them
 * to that package, and post the send through ThreadUtil. An instance registered with register
 * receives both actions. On a flush it asks ApkManager to bind the remote service; on progress it
 * unpacks the extras and forwards them to its ProgressListener. The extra keys are built
 * separately on the sending and receiving sides, so they must stay in step.
 */
package com.qq.ads.comm.plugin.apkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.plugin.apkmanager.listener.ProgressListener;
import com.qq.e.comm.plugin.loader.PluginManager;

public class DownloadProgressReceiver extends BroadcastReceiver {
    /**
     * Both actions are built once, in the static initializer, by appending a suffix to the app
     * package name. The PluginManager app context must therefore exist when this class is loaded.
     */
    private static final String progressAction;
    private static final String flushAction;

    /**
     * Receives every progress broadcast delivered to this instance.
     */
    private final ProgressListener callback;

    static {
        String prevStr = PluginManager.getInstance().getAppContext()
                .getPackageName();
        progressAction = prevStr + decrypt_string.decrypt(new int[]{8128, 238, 167, 164, 180, 164, 175, 183, 174, 172, 175, 161, 164});
        flushAction = prevStr + decrypt_string.decrypt(new int[]{60082, 156, 213, 214, 198, 193, 215, 192, 196, 219, 209, 215, 209, 192, 215, 211, 198, 215});
    }

    DownloadProgressReceiver(ProgressListener callback) {
        this.callback = callback;
    }

    /**
     * The send is deferred through ThreadUtil. Exceptions from sendBroadcast are logged rather
     * than thrown to the caller.
     */
    private static void postBroadcast(final Context context, final Intent intent) {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // 发送广播
                    context.sendBroadcast(intent);
                } catch (Throwable t) {
                    Logger2.logException(t.getMessage(), t);
                }
            }
        });
    }

    /**
     * Adds four extras (package name, progress, status, total bytes), which onReceive reads back.
     */
    public static void sendProgress(String packageName, int progress, int status, long totalBytes) {
        Intent intent = new Intent(progressAction);
        Context context = PluginManager.getInstance().getAppContext();
        intent.putExtra(decrypt_string.decrypt(new int[]{43862, 38, 55, 53, 61, 55, 49, 51}), packageName);
        intent.putExtra(decrypt_string.decrypt(new int[]{34598, 85, 82, 71, 82, 83, 85}), progress);
        intent.putExtra(decrypt_string.decrypt(new int[]{8095, 239, 237, 240, 248, 237, 250, 236, 236}), status);
        intent.putExtra(decrypt_string.decrypt(new int[]{27023, 251, 224, 251, 238, 227, 220, 230, 245, 234}), totalBytes);
        // Restricts delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        Logger2.logArgs(decrypt_string.decrypt(new int[]{7277, 47, 8, 11, 2, 31, 8, 77, 15, 31, 2, 12, 9, 46, 12, 30, 25, 87, 87}) + intent);
        postBroadcast(context, intent);
    }

    static void sendFlush(Context context) {
        Intent intent = new Intent(flushAction);
        intent.setPackage(context.getPackageName());
        postBroadcast(context, intent);
    }

    DownloadProgressReceiver register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(progressAction);
        filter.addAction(flushAction);
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it; older versions use the plain registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
        // Returns this so the caller can keep the registered instance in one step.
        return this;
    }

    // 按action分别处理刷新广播和进度广播
    @Override
    public void onReceive(Context context, Intent intent) {
        // intent的catalog是否与flush的catalog相等，是则执行以下内容
        if (TextUtils.equals(intent.getAction(), flushAction)) {
            // A flush broadcast only rebinds the remote service; no extras are read.
            ApkManager.getInstance().bindRemoteService();
        }
        // 否则按进度广播处理
        else {
            // The variable first holds the extra key and is then replaced by the value read with
            // that key.
            String packageName = decrypt_string.decrypt(new int[]{8994, 82, 67, 65, 73, 67, 69, 71});
            try {
                packageName = intent.getStringExtra(packageName);
                String progress = decrypt_string.decrypt(new int[]{38052, 215, 208, 197, 208, 209, 215});
                // A missing progress, status or total-bytes extra reads as 0, and a missing
                // package name reads as null.
                int ratio = intent.getIntExtra(progress, 0);
                String status = decrypt_string.decrypt(new int[]{1272, 136, 138, 151, 159, 138, 157, 139, 139});
                int sts = intent.getIntExtra(status, 0);
                String totalBytesKey = decrypt_string.decrypt(new int[]{14394, 78, 85, 78, 91, 86, 105, 83, 64, 95});
                long totalBytes = intent.getLongExtra(totalBytesKey, 0);
                callback.onProgress(packageName, ratio, sts, totalBytes);
            } catch (Throwable t) {
                // Exceptions, including ones thrown by the listener, are logged here instead of
                // escaping onReceive.
                Logger2.logException(decrypt_string.decrypt(new int[]{11461, 150, 177, 164, 177, 176, 182, 135, 183, 170, 164, 161, 134, 164, 182, 177, 151, 160, 166, 160, 172, 179, 160, 183, 235, 170, 171, 151, 160, 166, 160, 172, 179, 160, 98068, 88538, 95175, 94973}), t);
            }
        }
    }
}
