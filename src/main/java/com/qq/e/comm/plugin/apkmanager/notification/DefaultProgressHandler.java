package com.qq.e.comm.plugin.apkmanager.notification;

import android.content.Context;
import android.graphics.Bitmap;

import com.qq.ads.comm.plugin.apkmanager.ApkDownloadTask;

import java.util.concurrent.Future;

/**
 * Keeps the download's percent and posts a new notification only when the whole percent changes.
 */
public class DefaultProgressHandler implements DownloadProgressHandler {

    private final Context context;
    private final ApkDownloadTask task;
    private ProgressNotifier notifier;
    private Future<Bitmap> icon;
    private int percent = -1;

    public DefaultProgressHandler(Context context, ApkDownloadTask task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public void setNotifier(ProgressNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void setFuture(Future<Bitmap> icon) {
        this.icon = icon;
    }

    private Bitmap readyIcon() {
        if (icon != null && icon.isDone()) {
            try {
                return icon.get();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @Override
    public void start() {
        percent = -1;
        if (notifier != null) {
            notifier.notify(0, true, null, readyIcon());
        }
    }

    @Override
    public void update(long done, long total) {
        int now = total <= 0 ? 0 : (int) (done * 100 / total);
        if (now != percent) {
            percent = now;
            if (notifier != null) {
                notifier.notify(now, true, null, readyIcon());
            }
        }
    }

    @Override
    public void showMessage(String message) {
        if (notifier != null) {
            notifier.notify(-1, false, message, readyIcon());
        }
    }

    @Override
    public void updateMessage(String message) {
        if (notifier != null) {
            notifier.notify(Math.max(percent, 0), false, message, readyIcon());
        }
    }

    @Override
    public void reset() {
        percent = -1;
        if (notifier != null) {
            notifier.cancel();
        }
    }
}
