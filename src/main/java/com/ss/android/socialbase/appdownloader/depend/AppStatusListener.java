package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * Lets the host make the notification builder for a channel.
 */
public interface AppStatusListener {
    NotificationCompat.Builder createNotificationBuilder(Context context, String channelId);
}
