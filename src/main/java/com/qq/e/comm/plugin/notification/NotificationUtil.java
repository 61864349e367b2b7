package com.qq.e.comm.plugin.notification;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtil {
    /**
     * The system's NotificationManager, or null when the context gives none.
     */
    public static NotificationManager getNotificationManager(Context context) {
        Object service = context == null ? null : context.getSystemService(Context.NOTIFICATION_SERVICE);
        return service instanceof NotificationManager ? (NotificationManager) service : null;
    }
}
