/*
 * Shows a single download progress notification through a lazily created singleton, serving one
 * owner id at a time. init must run first to supply the Context and NotificationManager; until
 * then showProgressNotification returns at once. Each progress call reuses one cached builder,
 * plus one channel on Android O and later, and refreshes the large icon only when the title
 * changes or no icon is held. Every update is posted under notification id 11, which
 * cancelNotification later removes before resetting the stored owner id.
 */
package com.vivo.mobilead.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobad.host.R;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.util.ImageUtils;

public class NotificationHelper {

    /**
     * Volatile so a thread that reads the field after the locked write sees a fully constructed
     * helper.
     */
    private static volatile NotificationHelper instance;
    private NotificationManager notificationManager;
    private Context context;
    /**
     * Built once and then changed in place, so the small icon and other settings carry over to
     * every later update.
     */
    private Notification.Builder builder;
    private String iconKey;
    private Bitmap largeIcon;
    /**
     * Owner id whose updates are shown; the check below compares each caller's id against it.
     */
    private String ownerId = decrypt_string.decrypt(new int[]{25343});
    private NotificationChannel channel;

    private NotificationHelper() {
    }

    /**
     * The outer check avoids locking once the helper exists, and the inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(decrypt_string.decrypt(new int[]{47164, 82, 83, 72, 85, 90, 85, 95, 93, 72, 85, 83, 82}));
        this.context = context;
    }

    public void showProgressNotification(float percent, String title, String ownerId) {
        if (notificationManager == null || context == null) return;
        //如果像这次到来的通知，和上次不是同一个，直接丢掉
        if (!TextUtils.isEmpty(this.ownerId) && !this.ownerId.equals(ownerId)) return;
        // Reached only when no owner is stored or the caller already is the owner, so this claims
        // the notification for the caller.
        this.ownerId = ownerId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String id = decrypt_string.decrypt(new int[]{23563, 106, 111, 84, 111, 102, 84, 104, 99, 106, 101, 110, 103, 84, 104, 100, 102, 102, 100, 101});
            // Created only on the first call; later calls reuse this channel and its silent
            // settings.
            if (channel == null) {
                channel = new NotificationChannel(id, id, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(decrypt_string.decrypt(new int[]{47701, 49, 48, 38, 54, 39, 58, 37, 33, 60, 58, 59}));
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }
            if (builder == null) {
                builder = new Notification.Builder(context, id);
                builder.setAutoCancel(false)
                        .setOngoing(false)
                        .setSmallIcon(R.drawable.vivo_module_ad_download)
                        .setPriority(Notification.PRIORITY_DEFAULT);
            }
        } else {
            if (builder == null) {
                builder = new Notification.Builder(context);
                builder.setAutoCancel(false)
                        .setOngoing(false)
                        .setSmallIcon(R.drawable.vivo_module_ad_download)
                        .setPriority(Notification.PRIORITY_DEFAULT);
            }
        }

        // Example: two calls titled "A" read the disk cache only on the first, while a later "B"
        // reads it again; an empty title keeps the previous key.
        if (!TextUtils.isEmpty(title) && !title.equals(iconKey)) {
            iconKey = title;
            largeIcon = DiskCache.getInstance().getBitmap(iconKey);
        }
        // Falls back to another cache read with the current key, then to a bundled image.
        if (largeIcon == null) {
            largeIcon = DiskCache.getInstance().getBitmap(iconKey);
            if (largeIcon == null) {
                largeIcon = ImageUtils.loadBitmap(context, decrypt_string.decrypt(new int[]{15006, 232, 247, 232, 241, 193, 243, 241, 250, 235, 242, 251, 193, 251, 230, 247, 234, 193, 248, 242, 241, 255, 234, 193, 250, 251, 248, 255, 235, 242, 234, 176, 238, 240, 249}));
            }
            builder.setLargeIcon(largeIcon);
        }
        if (builder != null && notificationManager != null) {
            builder.setContentTitle(decrypt_string.decrypt(new int[]{32982, 125877, 120830, 118493, 69547, 118523, 248, 248, 248}) + (int) percent + decrypt_string.decrypt(new int[]{17125, 192}));
            // Max is 100, so percent is read on a 0 to 100 scale, and the cast truncates, so 42.9
            // shows as 42.
            builder.setProgress(100, (int) percent, false);
            // Reusing id 11 replaces the earlier notification instead of adding another.
            notificationManager.notify(11, builder.build());
        }
    }

    /**
     * Uses the same fixed id that showProgressNotification posts under.
     */
    public void cancelNotification() {
        if (notificationManager != null)
            notificationManager.cancel(11);
        ownerId = decrypt_string.decrypt(new int[]{50216});
    }
}
