package com.qq.e.comm.plugin.apkmanager.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.notification.NotificationUtil;

/**
 * Posts the task's download notification. Its tag (the task's referer) and id are stored on the
 * task under the keys the task manager cancels it by; touching it sends the task's intent to the
 * download service again.
 */
public class ProgressNotifier {

    private static final String CHANNEL_ID = "apk_download";

    private final Intent intent;
    private final ApkDownloadTask task;
    private final Context context;
    private final String tag;
    private final int id;

    public ProgressNotifier(Intent intent, ApkDownloadTask task, Context context) {
        this.intent = intent;
        this.task = task;
        this.context = context;
        this.tag = task.getReferer();
        this.id = tag == null ? 0 : tag.hashCode();
        task.putString(decrypt_string.decrypt(new int[]{40615, 201, 200, 211, 206, 193, 222, 243, 198, 192}), tag);
        task.putInt(decrypt_string.decrypt(new int[]{59951, 65, 64, 91, 70, 73, 86, 102, 75}), id);
    }

    /**
     * percent below 0 shows no progress bar; ongoing keeps the notification from being swiped
     * away while the download runs.
     */
    void notify(int percent, boolean ongoing, String message, Bitmap icon) {
        NotificationManager manager = NotificationUtil.getNotificationManager(context);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(ongoing ? android.R.drawable.stat_sys_download : android.R.drawable.stat_sys_download_done)
                .setContentTitle(task.getSource())
                .setOngoing(ongoing)
                .setOnlyAlertOnce(true);
        if (message != null) {
            builder.setContentText(message);
        }
        if (percent >= 0) {
            builder.setProgress(100, percent, false);
        }
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        try {
            manager.notify(tag, id, builder.build());
        } catch (RuntimeException ignored) {
            // Posting can be refused (no notification permission); the download goes on.
        }
    }

    void cancel() {
        NotificationManager manager = NotificationUtil.getNotificationManager(context);
        if (manager != null) {
            manager.cancel(tag, id);
        }
    }
}
