/*
 * Builds and posts the notification for one download id, drawing a custom RemoteViews layout whose
 * texts, icon, button and visible sections depend on the current status. refreshNotification calls
 * buildNotification, which maps getStatus() through AppInstallHelper.mapDownloadStatus to a type;
 * 0 yields no notification, 1 and 4 are treated as running, 2 as paused and 3 as finished or
 * failed. Each branch then reads per-download DownloadSettings to pick intents, progress, status
 * text and button text, and the finished views replace the built notification's contentView. Every
 * tap or dismiss is routed as a PendingIntent to DownloadHandlerService, carrying the id and type.
 * The extra field, set at construction and replaced by updateDownloadInfo, is passed to
 * AppInstallHelper.isJsonFlagEnabled to decide whether the action button is hidden.
 */
package com.ss.android.socialbase.appdownloader.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.AppConfig;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.appdownloader.ResourceIds;
import com.ss.android.socialbase.appdownloader.ResourceLookup;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.impls.DownloadProcessRouter;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.NotificationItem;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

public class DownloadNotification extends NotificationItem {
    /**
     * Application context taken from the constructor argument; it supplies the package name,
     * resources and PendingIntent targets for every build.
     */
    private final Context appContext;
    private String extra;
    private String name;
    private String savePath;
    /**
     * Resources of appContext, looked up once in the constructor and reused to resolve string ids
     * in several branches.
     */
    private final Resources resources;

    /**
     * The context must be non-null, because getApplicationContext is called on it directly; id and
     * title go to NotificationItem.
     */
    public DownloadNotification(Context context, int id, String title, String savePath, String name, String extra) {
        super(id, title);
        this.savePath = savePath;
        this.name = name;
        this.extra = extra;
        this.appContext = context.getApplicationContext();
        this.resources = this.appContext.getResources();
    }

    @Override
    public void updateDownloadInfo(DownloadInfo downloadInfo) {
        super.updateDownloadInfo(downloadInfo);
        this.savePath = downloadInfo.getSavePath();
        this.name = downloadInfo.getName();
        this.extra = downloadInfo.getExtra();
    }

    @Override
    public void refreshNotification(BaseException baseException, boolean indeterminate) {
        if (this.appContext == null) {
            return;
        }
        try {
            // For type 0 buildNotification returns null, and that null is stored and handed to
            // showNotification.
            notification = buildNotification(baseException, indeterminate);
            showNotification(notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assembles the notification in one pass: builder setup and intents first, then progress and
     * title, then RemoteViews texts and visibilities chosen by type and status, and finally
     * build() with the views attached.
     */
    private Notification buildNotification(BaseException baseException, boolean indeterminate) {
        int status = getStatus();
        int type = AppInstallHelper.mapDownloadStatus(status);
        // Type 0 means the status needs no notification, so the caller receives null.
        if (type == 0) {
            return null;
        }
        NotificationCompat.Builder builder = createBuilder();
        builder.setWhen(getShowTime());
        int id = getId();
        DownloadSettings settings = DownloadSettings.getInstanceById(id);
        // Grouping is available from API 24, and only when this download's setting equals 1
        // (default 0); the notification then joins a fixed group without being its summary.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && settings.getIntOrDefault(decrypt_string.decrypt(new int[]{23527, 148, 130, 147, 184, 137, 136, 147, 142, 129, 142, 132, 134, 147, 142, 136, 137, 184, 128, 149, 136, 146, 151}), 0) == 1) {
            builder.setGroup(decrypt_string.decrypt(new int[]{49995, 40, 36, 38, 101, 56, 56, 101, 42, 37, 47, 57, 36, 34, 47, 101, 56, 36, 40, 34, 42, 39, 41, 42, 56, 46, 101, 10, 27, 27, 20, 15, 4, 28, 5, 7, 4, 10, 15, 14, 25}));
            builder.setGroupSummary(false);
        }
        // A configured small icon takes priority; the type-based icon is used as the small icon
        // only when ResourceIds.getSmallIconId returns 0.
        boolean needsSmallIcon = true;
        int smallIconId = ResourceIds.getSmallIconId();
        if (smallIconId != 0) {
            builder.setSmallIcon(smallIconId);
            needsSmallIcon = false;
        }
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        int iconId = getIconId(type, id);
        if (needsSmallIcon && iconId != 0) {
            builder.setSmallIcon(iconId);
        }
        // Default click action, kept for types 1, 2 and 4 and for type 3 when the status is -1 or
        // -4.
        String action = decrypt_string.decrypt(new int[]{47793, 208, 223, 213, 195, 222, 216, 213, 159, 194, 194, 159, 216, 223, 197, 212, 223, 197, 159, 208, 210, 197, 216, 222, 223, 159, 245, 254, 230, 255, 253, 254, 240, 245, 238, 242, 253, 248, 242, 250, 238, 242, 254, 255, 229, 244, 255, 229});
        // Types 1 and 4 share the else branch below; type 2 gets the default action; type 3 may
        // switch actions and also gets a delete intent.
        if (type != 1 && type != 4) {
            if (type == 2) {
                builder.setContentIntent(createPendingIntent(action, type, id));
                builder.setAutoCancel(false);
            } else if (type == 3) {
                builder.setAutoCancel(true);
                // For finished statuses other than -1 and -4 the click action changes; with status
                // -3 and the setting at 0 (default 1) the notification also stays after being
                // tapped.
                if (status != -1 && status != -4) {
                    if (status == -3 && settings.getIntOrDefault(decrypt_string.decrypt(new int[]{61091, 205, 204, 215, 202, 197, 202, 192, 194, 215, 202, 204, 205, 252, 192, 207, 202, 192, 200, 252, 202, 205, 208, 215, 194, 207, 207, 252, 194, 214, 215, 204, 252, 192, 194, 205, 192, 198, 207}), 1) == 0) {
                        builder.setAutoCancel(false);
                    }
                    action = decrypt_string.decrypt(new int[]{8518, 39, 40, 34, 52, 41, 47, 34, 104, 53, 53, 104, 47, 40, 50, 35, 40, 50, 104, 39, 37, 50, 47, 41, 40, 104, 2, 9, 17, 8, 10, 9, 7, 2, 25, 9, 22, 3, 8});
                }
                builder.setContentIntent(createPendingIntent(action, type, id));
                // Dismissing a type-3 notification sends its own action to the service, so
                // swipe-away can be handled apart from a tap.
                builder.setDeleteIntent(createPendingIntent(decrypt_string.decrypt(new int[]{21082, 59, 52, 62, 40, 53, 51, 62, 116, 41, 41, 116, 51, 52, 46, 63, 52, 46, 116, 59, 57, 46, 51, 53, 52, 116, 30, 21, 13, 20, 22, 21, 27, 30, 5, 18, 19, 30, 31}), type, id));
            }
        } else {
            // Running downloads keep the notification on screen after a tap.
            builder.setContentIntent(createPendingIntent(action, type, id));
            builder.setAutoCancel(false);
        }
        long curBytes = getCurBytes();
        long totalBytes = getTotalBytes();
        int progress = 0;
        // Progress is a whole percent with integer division, e.g. 300 of 1200 bytes gives 30000 /
        // 1200 = 25; a total of 0 or less leaves it at 0, and the multiplication is done in long.
        if (totalBytes > 0) {
            progress = (int) ((100 * curBytes) / totalBytes);
        }
        String title = getTitle();
        // An empty title falls back to a string resource looked up by name.
        if (TextUtils.isEmpty(title)) {
            title = this.resources.getString(ResourceLookup.getStringId(decrypt_string.decrypt(new int[]{46463, 11, 11, 32, 30, 15, 15, 27, 16, 8, 17, 19, 16, 30, 27, 26, 13, 32, 27, 16, 8, 17, 19, 16, 30, 27, 32, 10, 17, 20, 17, 16, 8, 17, 32, 11, 22, 11, 19, 26})));
        }
        RemoteViews views = createRemoteViews();
        int actionButtonId = ResourceIds.getActionButtonId();
        DownloadSettings clickSettings = DownloadSettings.getInstanceById(id);
        String buttonModeKey = decrypt_string.decrypt(new int[]{36533, 219, 218, 193, 220, 211, 220, 214, 212, 193, 220, 218, 219, 234, 218, 197, 193, 234, 135});
        // The action button gets a click intent unless this download's buttonModeKey setting
        // equals 1.
        if (clickSettings.getInt(buttonModeKey) != 1) {
            views.setOnClickPendingIntent(actionButtonId, createPendingIntent(decrypt_string.decrypt(new int[]{35590, 103, 104, 98, 116, 105, 111, 98, 40, 117, 117, 40, 111, 104, 114, 99, 104, 114, 40, 103, 101, 114, 111, 105, 104, 40, 66, 73, 81, 72, 74, 73, 71, 66, 89, 69, 74, 79, 69, 77, 89, 68, 82, 72}), type, id));
        }
        DownloadSettings styleSettings = DownloadSettings.getInstanceById(id);
        String styleLevelKey = decrypt_string.decrypt(new int[]{6565, 192, 203, 196, 199, 201, 192, 250, 203, 202, 209, 204, 195, 204, 198, 196, 209, 204, 202, 203, 250, 208, 204});
        int styleLevel = styleSettings.getInt(styleLevelKey);
        // Name of the RemoteViews setter that receives a resource id
        String resourceSetterName = decrypt_string.decrypt(new int[]{6523, 8, 30, 15, 57, 26, 24, 16, 28, 9, 20, 14, 21, 31, 41, 30, 8, 20, 14, 9, 24, 30});
        // From style level 1, the action button gets a background resource through
        // RemoteViews.setInt, which invokes the named setter on the view, and its text turns
        // white.
        if (styleLevel >= 1) {
            views.setInt(actionButtonId, resourceSetterName, ResourceIds.getActionBackgroundId());
            views.setTextColor(actionButtonId, Color.WHITE);
        }
        views.setTextViewText(ResourceIds.getTitleViewId(), title);
        int progressBarId = getProgressBarId(id);
        views.setViewVisibility(progressBarId, View.VISIBLE);
        // Maximum is fixed at 100, so the percent above maps straight onto the bar; the caller's
        // flag decides whether the bar is indeterminate.
        views.setProgressBar(progressBarId, 100, progress, indeterminate);
        int iconViewId = ResourceIds.getIconViewId();
        // The icon view keeps its layout default when getIconId returns 0.
        if (iconId != 0) {
            views.setImageViewResource(iconViewId, iconId);
        }
        // At style level 1 and above a cached bitmap for this id replaces the resource icon; with
        // no cached bitmap the icon view gets the same background resource as the button.
        if (DownloadSettings.getInstanceById(id).getInt(styleLevelKey) >= 1) {
            Bitmap icon = NotificationIconCache.getInstance().getIcon(id);
            if (icon != null) {
                views.setInt(iconViewId, decrypt_string.decrypt(new int[]{63027, 64, 86, 71, 113, 82, 80, 88, 84, 65, 92, 70, 93, 87, 112, 92, 95, 92, 65}), 0);
                views.setImageViewBitmap(iconViewId, icon);
            } else {
                views.setInt(iconViewId, resourceSetterName, ResourceIds.getActionBackgroundId());
            }
        }
        // This initial text is what status and button text fall back to in branches that compute
        // nothing, and the size text for type 3 with a status other than -1, -3 or -4.
        String sizeText = decrypt_string.decrypt(new int[]{9152});
        // Placed between the current and total sizes in every "current / total" size text.
        String separator = decrypt_string.decrypt(new int[]{56658, 125});
        String statusText;
        String buttonText;
        // Running types show current and total size, the progress layout and a status string
        // chosen three ways: type 1 with status 11, type 1 otherwise, and type 4.
        if (type == 1 || type == 4) {
            sizeText = AppInstallHelper.formatFileSize(curBytes) + separator + AppInstallHelper.formatFileSize(totalBytes);
            int statusResId = ResourceLookup.getStringId(type == 1 ? getStatus() == 11 ? decrypt_string.decrypt(new int[]{51747, 87, 87, 124, 66, 83, 83, 71, 76, 84, 77, 79, 76, 66, 71, 70, 81, 124, 77, 76, 87, 74, 69, 74, 64, 66, 87, 74, 76, 77, 124, 84, 66, 74, 87, 74, 77, 68, 124, 71, 76, 84, 77, 79, 76, 66, 71, 124, 64, 76, 78, 83, 79, 70, 87, 70, 124, 75, 66, 77, 71, 79, 70, 81}) : decrypt_string.decrypt(new int[]{14634, 94, 94, 117, 75, 90, 90, 78, 69, 93, 68, 70, 69, 75, 78, 79, 88, 117, 68, 69, 94, 67, 76, 67, 73, 75, 94, 67, 69, 68, 117, 78, 69, 93, 68, 70, 69, 75, 78, 67, 68, 77}) : decrypt_string.decrypt(new int[]{50067, 231, 231, 204, 242, 227, 227, 247, 252, 228, 253, 255, 252, 242, 247, 246, 225, 204, 253, 252, 231, 250, 245, 250, 240, 242, 231, 250, 252, 253, 204, 227, 225, 246, 227, 242, 225, 246}));
            statusText = this.appContext.getResources().getString(statusResId);
            int buttonResId = ResourceLookup.getStringId(decrypt_string.decrypt(new int[]{61676, 152, 152, 179, 141, 156, 156, 136, 131, 155, 130, 128, 131, 141, 136, 137, 158, 179, 130, 131, 152, 133, 138, 133, 143, 141, 152, 133, 131, 130, 179, 136, 131, 155, 130, 128, 131, 141, 136, 179, 156, 141, 153, 159, 137}));
            buttonText = this.appContext.getResources().getString(buttonResId);
            views.setViewVisibility(getProgressBarId(id), View.VISIBLE);
            views.setViewVisibility(ResourceIds.getResultLayoutId(), View.GONE);
            views.setViewVisibility(ResourceIds.getProgressLayoutId(), View.VISIBLE);
            int buttonId = ResourceIds.getActionButtonId();
            if (AppInstallHelper.isJsonFlagEnabled(this.extra)) {
                views.setViewVisibility(buttonId, View.GONE);
            } else {
                views.setViewVisibility(buttonId, View.VISIBLE);
            }
            // Style level 2 or more hides the button even when the extra flag would show it, since
            // this check runs after the extra check.
            if (settings.getInt(styleLevelKey) >= 2) {
                views.setViewVisibility(buttonId, View.GONE);
            }
        } else {
            // Resource name of the button label used for the paused state and for a retryable
            // network failure.
            String buttonTextResName = decrypt_string.decrypt(new int[]{41482, 126, 126, 85, 107, 122, 122, 110, 101, 125, 100, 102, 101, 107, 110, 111, 120, 85, 100, 101, 126, 99, 108, 99, 105, 107, 126, 99, 101, 100, 85, 110, 101, 125, 100, 102, 101, 107, 110, 85, 120, 111, 121, 127, 103, 111});
            if (type == 2) {
                sizeText = AppInstallHelper.formatFileSize(curBytes) + separator + AppInstallHelper.formatFileSize(totalBytes);
                int statusResId = ResourceLookup.getStringId(decrypt_string.decrypt(new int[]{51471, 123, 123, 80, 110, 127, 127, 107, 96, 120, 97, 99, 96, 110, 107, 106, 125, 80, 97, 96, 123, 102, 105, 102, 108, 110, 123, 102, 96, 97, 80, 127, 110, 122, 124, 102, 97, 104}));
                statusText = this.appContext.getResources().getString(statusResId);
                int buttonResId = ResourceLookup.getStringId(buttonTextResName);
                buttonText = this.appContext.getResources().getString(buttonResId);
                // In button mode 1 the progress threshold (default 70) picks the layout: at 50
                // percent the result layout with an alternate status text is shown, at 70 or more
                // the progress layout.
                if (settings.getInt(buttonModeKey) == 1) {
                    if (progress >= settings.getIntOrDefault(decrypt_string.decrypt(new int[]{38242, 12, 13, 22, 11, 61, 18, 16, 13, 5, 16, 7, 17, 17, 61, 17, 10, 13, 21, 61, 22, 10}), 70)) {
                        views.setViewVisibility(getProgressBarId(id), View.VISIBLE);
                        views.setViewVisibility(ResourceIds.getProgressLayoutId(), View.VISIBLE);
                        views.setViewVisibility(ResourceIds.getResultLayoutId(), View.GONE);
                    } else {
                        views.setViewVisibility(getProgressBarId(id), View.GONE);
                        views.setViewVisibility(ResourceIds.getProgressLayoutId(), View.GONE);
                        views.setViewVisibility(ResourceIds.getResultLayoutId(), View.VISIBLE);
                        views.setViewVisibility(ResourceIds.getResultSizeViewId(), View.GONE);
                        int lowProgressResId = ResourceLookup.getStringId(decrypt_string.decrypt(new int[]{10324, 32, 32, 11, 53, 36, 36, 48, 59, 35, 58, 56, 59, 53, 48, 49, 38, 11, 58, 59, 32, 61, 50, 61, 55, 53, 32, 61, 59, 58, 11, 48, 59, 35, 58, 56, 59, 53, 48, 11, 55, 59, 58, 32, 61, 58, 33, 49}));
                        statusText = this.resources.getString(lowProgressResId);
                    }
                } else {
                    // Outside button mode 1 the progress layout is always shown, but its bar is
                    // shown only from style level 2.
                    views.setViewVisibility(ResourceIds.getProgressLayoutId(), View.VISIBLE);
                    int barId = getProgressBarId(id);
                    if (settings.getInt(styleLevelKey) >= 2) {
                        views.setViewVisibility(barId, View.VISIBLE);
                    } else {
                        views.setViewVisibility(barId, View.GONE);
                    }
                    views.setViewVisibility(ResourceIds.getResultLayoutId(), View.GONE);
                }
                int buttonId = ResourceIds.getActionButtonId();
                // When the extra flag does not hide the button, style level 2 or more switches the
                // size text to the detailed format from formatFileSizeDetailed.
                if (AppInstallHelper.isJsonFlagEnabled(this.extra)) {
                    views.setViewVisibility(buttonId, View.GONE);
                } else {
                    views.setViewVisibility(buttonId, View.VISIBLE);
                    if (settings.getInt(styleLevelKey) >= 2) {
                        sizeText = AppInstallHelper.formatFileSizeDetailed(curBytes, false) + separator + AppInstallHelper.formatFileSizeDetailed(totalBytes, false);
                    }
                }
            } else if (type == 3) {
                // Looked up by id from the downloader and may be null; every later use below
                // checks for null or passes it on to NetworkUtils.
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadManager2.getAppContext()).getDownloadInfo(id);
                if (getStatus() != -1 && getStatus() != -4) {
                    // Status -3: the size text becomes the total size, and the status and button
                    // text depend on the mime type and install state.
                    if (getStatus() == -3) {
                        String totalSizeText = AppInstallHelper.formatFileSize(totalBytes);
                        int statusResId;
                        int buttonResId;
                        // For a matching mime type the strings depend on whether
                        // AppInstallHelper.canInstallPackageVersion accepts the download; for any
                        // other or missing type a status string is used that is replaced when
                        // DownloadProcessRouter holds a task for this id, and no button label is
                        // set.
                        if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getMimeType()) && downloadInfo.getMimeType().equals(decrypt_string.decrypt(new int[]{53682, 211, 194, 194, 222, 219, 209, 211, 198, 219, 221, 220, 157, 196, 220, 214, 156, 211, 220, 214, 192, 221, 219, 214, 156, 194, 211, 209, 217, 211, 213, 215, 159, 211, 192, 209, 218, 219, 196, 215}))) {
                            if (AppInstallHelper.canInstallPackageVersion(this.appContext, downloadInfo, false)) {
                                statusResId = ResourceLookup.getStringId(decrypt_string.decrypt(new int[]{10362, 14, 14, 37, 27, 10, 10, 30, 21, 13, 20, 22, 21, 27, 30, 31, 8, 37, 20, 21, 14, 19, 28, 19, 25, 27, 14, 19, 21, 20, 37, 19, 20, 9, 14, 27, 22, 22, 37, 28, 19, 20, 19, 9, 18, 31, 30, 37, 21, 10, 31, 20}));
                                buttonResId = ResourceLookup.getStringId(decrypt_string.decrypt(new int[]{24493, 217, 217, 242, 204, 221, 221, 201, 194, 218, 195, 193, 194, 204, 201, 200, 223, 242, 195, 194, 217, 196, 203, 196, 206, 204, 217, 196, 194, 195, 242, 201, 194, 218, 195, 193, 194, 204, 201, 242, 194, 221, 200, 195}));
                            } else {
                                statusResId = ResourceLookup.getStringId(decrypt_string.decrypt(new int[]{32230, 146, 146, 185, 135, 150, 150, 130, 137, 145, 136, 138, 137, 135, 130, 131, 148, 185, 136, 137, 146, 143, 128, 143, 133, 135, 146, 143, 137, 136, 185, 130, 137, 145, 136, 138, 137, 135, 130, 185, 133, 137, 139, 150, 138, 131, 146, 131, 185, 145, 143, 146, 142, 185, 143, 136, 149, 146, 135, 138, 138}));
                                buttonResId = ResourceLookup.getStringId(decrypt_string.decrypt(new int[]{11347, 39, 39, 12, 50, 35, 35, 55, 60, 36, 61, 63, 60, 50, 55, 54, 33, 12, 61, 60, 39, 58, 53, 58, 48, 50, 39, 58, 60, 61, 12, 55, 60, 36, 61, 63, 60, 50, 55, 12, 58, 61, 32, 39, 50, 63, 63}));
                            }
                        } else {
                            statusResId = ResourceLookup.getStringId(decrypt_string.decrypt(new int[]{2968, 236, 236, 199, 249, 232, 232, 252, 247, 239, 246, 244, 247, 249, 252, 253, 234, 199, 246, 247, 236, 241, 254, 241, 251, 249, 236, 241, 247, 246, 199, 252, 247, 239, 246, 244, 247, 249, 252, 199, 251, 247, 245, 232, 244, 253, 236, 253, 199, 239, 241, 236, 240, 247, 237, 236, 199, 241, 246, 235, 236, 249, 244, 244}));
                            if (DownloadProcessRouter.getInstance().containsTask(id)) {
                                statusResId = ResourceLookup.getStringId(decrypt_string.decrypt(new int[]{7974, 82, 82, 121, 71, 86, 86, 66, 73, 81, 72, 74, 73, 71, 66, 67, 84, 121, 72, 73, 82, 79, 64, 79, 69, 71, 82, 79, 73, 72, 121, 66, 73, 81, 72, 74, 73, 71, 66, 121, 69, 73, 75, 86, 74, 67, 82, 67, 121, 73, 86, 67, 72}));
                            }
                            buttonResId = 0;
                        }
                        statusText = this.resources.getString(statusResId);
                        // The status also goes to the builder's content text, not only to the
                        // custom views.
                        builder.setContentText(statusText);
                        // sizeText briefly holds the button label here; when no label was found it
                        // keeps its initial value.
                        if (buttonResId != 0) {
                            sizeText = this.resources.getString(buttonResId);
                        }
                        // In button mode 1 the label is written onto the action button and the
                        // result size view is hidden; in any other mode the button is hidden.
                        if (settings.getInt(buttonModeKey) == 1) {
                            views.setTextViewText(ResourceIds.getActionButtonId(), sizeText);
                            views.setViewVisibility(ResourceIds.getResultSizeViewId(), View.GONE);
                        } else {
                            views.setViewVisibility(ResourceIds.getActionButtonId(), View.GONE);
                        }
                        // Swaps the values: the label held in sizeText moves to buttonText, and
                        // sizeText becomes the total size computed earlier.
                        buttonText = sizeText;
                        sizeText = totalSizeText;
                    } else {
                        // Statuses other than -1, -3 and -4 reuse the initial text for both status
                        // and button.
                        statusText = sizeText;
                        buttonText = statusText;
                    }
                } else {
                    // Status -1 or -4. For a failed download at style level 2 or more with a
                    // network or space error, the size text shows progress, since the progress
                    // layout is brought back further down.
                    if (settings.getInt(styleLevelKey) >= 2 && getStatus() == -1 && (NetworkUtils.isNetworkError(baseException) || NetworkUtils.isInsufficientSpaceError(baseException))) {
                        sizeText = AppInstallHelper.formatFileSize(curBytes) + separator + AppInstallHelper.formatFileSize(totalBytes);
                    }
                    views.setViewVisibility(ResourceIds.getResultSizeViewId(), View.GONE);
                    // Error code 1006 has its own status string, checked before the wifi case and
                    // the generic failure text.
                    if (baseException != null && baseException.getErrorCode() == 1006) {
                        statusText = this.appContext.getResources().getString(ResourceLookup.getStringId(decrypt_string.decrypt(new int[]{11156, 224, 224, 203, 245, 228, 228, 240, 251, 227, 250, 248, 251, 245, 240, 241, 230, 203, 250, 251, 224, 253, 242, 253, 247, 245, 224, 253, 251, 250, 203, 240, 251, 227, 250, 248, 251, 245, 240, 203, 231, 228, 245, 247, 241, 203, 242, 245, 253, 248, 241, 240})));
                    } else if (isWifiRequiredError(baseException, settings, downloadInfo)) {
                        // The message differs by whether the download is limited to wifi; a null
                        // downloadInfo picks the second string.
                        int wifiResId = downloadInfo != null && downloadInfo.isOnlyWifi()
                                ? ResourceLookup.getStringId(decrypt_string.decrypt(new int[]{42713, 173, 173, 134, 184, 169, 169, 189, 182, 174, 183, 181, 182, 184, 189, 188, 171, 134, 183, 182, 173, 176, 191, 176, 186, 184, 173, 176, 182, 183, 134, 189, 182, 174, 183, 181, 182, 184, 189, 134, 174, 184, 176, 173, 176, 183, 190, 134, 174, 176, 191, 176}))
                                : ResourceLookup.getStringId(decrypt_string.decrypt(new int[]{10913, 213, 213, 254, 192, 209, 209, 197, 206, 214, 207, 205, 206, 192, 197, 196, 211, 254, 207, 206, 213, 200, 199, 200, 194, 192, 213, 200, 206, 207, 254, 197, 206, 214, 207, 205, 206, 192, 197, 254, 214, 192, 200, 213, 200, 207, 198, 254, 207, 196, 213}));
                        statusText = this.appContext.getResources().getString(wifiResId);
                    } else {
                        statusText = this.appContext.getResources().getString(ResourceLookup.getStringId(decrypt_string.decrypt(new int[]{63808, 52, 52, 31, 33, 48, 48, 36, 47, 55, 46, 44, 47, 33, 36, 37, 50, 31, 46, 47, 52, 41, 38, 41, 35, 33, 52, 41, 47, 46, 31, 36, 47, 55, 46, 44, 47, 33, 36, 31, 38, 33, 41, 44, 37, 36})));
                    }
                    // The button label is set here although the button is hidden on the next line;
                    // only the later network branch shows it again.
                    buttonText = this.appContext.getResources().getString(ResourceLookup.getStringId(decrypt_string.decrypt(new int[]{58776, 236, 236, 199, 249, 232, 232, 252, 247, 239, 246, 244, 247, 249, 252, 253, 234, 199, 246, 247, 236, 241, 254, 241, 251, 249, 236, 241, 247, 246, 199, 252, 247, 239, 246, 244, 247, 249, 252, 199, 234, 253, 235, 236, 249, 234, 236})));
                    views.setViewVisibility(ResourceIds.getActionButtonId(), View.GONE);
                    // At style level 2 or more a failed status -1 refines the message: a retryable
                    // network error gets a new status and the paused-state button label, a
                    // non-retryable one gets a different status, and a space error names the
                    // missing size.
                    if (settings.getInt(styleLevelKey) >= 2 && getStatus() == -1) {
                        if (NetworkUtils.isNetworkError(baseException)) {
                            if (NetworkUtils.isNetworkRetryable(baseException, downloadInfo)) {
                                statusText = this.appContext.getResources().getString(ResourceLookup.getStringId(decrypt_string.decrypt(new int[]{6022, 242, 242, 217, 231, 246, 246, 226, 233, 241, 232, 234, 233, 231, 226, 227, 244, 217, 232, 233, 242, 239, 224, 239, 229, 231, 242, 239, 233, 232, 217, 232, 233, 217, 241, 239, 224, 239, 217, 231, 232, 226, 217, 239, 232, 217, 232, 227, 242})));
                                buttonText = this.appContext.getResources().getString(ResourceLookup.getStringId(buttonTextResName));
                            } else {
                                statusText = this.appContext.getResources().getString(ResourceLookup.getStringId(decrypt_string.decrypt(new int[]{54272, 116, 116, 95, 97, 112, 112, 100, 111, 119, 110, 108, 111, 97, 100, 101, 114, 95, 110, 111, 116, 105, 102, 105, 99, 97, 116, 105, 111, 110, 95, 110, 111, 95, 105, 110, 116, 101, 114, 110, 101, 116, 95, 101, 114, 114, 111, 114})));
                            }
                        } else if (NetworkUtils.isInsufficientSpaceError(baseException)) {
                            // The missing size is total minus current bytes, e.g. 1000 total and
                            // 400 done formats 600 bytes into the string.
                            statusText = this.appContext.getResources().getString(ResourceLookup.getStringId(decrypt_string.decrypt(new int[]{40141, 185, 185, 146, 172, 189, 189, 169, 162, 186, 163, 161, 162, 172, 169, 168, 191, 146, 163, 162, 185, 164, 171, 164, 174, 172, 185, 164, 162, 163, 146, 164, 163, 190, 184, 171, 171, 164, 174, 164, 168, 163, 185, 146, 190, 189, 172, 174, 168, 146, 168, 191, 191, 162, 191})), AppInstallHelper.formatSizeLocalized(totalBytes - curBytes));
                        }
                    }
                }
                // Finished and failed downloads default to the result layout with the progress bar
                // hidden.
                views.setViewVisibility(getProgressBarId(id), View.GONE);
                views.setViewVisibility(ResourceIds.getResultLayoutId(), View.VISIBLE);
                views.setViewVisibility(ResourceIds.getProgressLayoutId(), View.GONE);
                // Same condition as above: failed downloads with a network or space error at style
                // level 2 or more switch back to the progress layout, and the button shows only
                // when the error is retryable, with detailed sizes.
                if (settings.getInt(styleLevelKey) >= 2 && getStatus() == -1 && (NetworkUtils.isNetworkError(baseException) || NetworkUtils.isInsufficientSpaceError(baseException))) {
                    views.setViewVisibility(getProgressBarId(id), View.VISIBLE);
                    views.setViewVisibility(ResourceIds.getResultLayoutId(), View.GONE);
                    views.setViewVisibility(ResourceIds.getProgressLayoutId(), View.VISIBLE);
                    int buttonId = ResourceIds.getActionButtonId();
                    if (NetworkUtils.isNetworkRetryable(baseException, downloadInfo)) {
                        views.setViewVisibility(buttonId, View.VISIBLE);
                        sizeText = AppInstallHelper.formatFileSizeDetailed(curBytes, false) + separator + AppInstallHelper.formatFileSizeDetailed(totalBytes, false);
                    } else {
                        views.setViewVisibility(buttonId, View.GONE);
                    }
                }
            } else {
                // Any type other than 1 to 4 reuses the initial text for status and button.
                statusText = sizeText;
                buttonText = statusText;
            }
        }
        // Both the progress and the result views receive the same size and status texts, so
        // whichever layout is visible shows current values.
        views.setTextViewText(ResourceIds.getSizeViewId(), sizeText);
        views.setTextViewText(ResourceIds.getStatusViewId(), statusText);
        views.setTextViewText(ResourceIds.getResultSizeViewId(), sizeText);
        views.setTextViewText(ResourceIds.getResultStatusViewId(), statusText);
        int buttonId = ResourceIds.getActionButtonId();
        // An empty button text hides the button; otherwise only its text changes and the
        // visibility chosen above stays.
        if (TextUtils.isEmpty(buttonText)) {
            views.setViewVisibility(buttonId, View.GONE);
        } else {
            views.setTextViewText(buttonId, buttonText);
        }
        Notification build = builder.build();
        // The custom views are attached after build(), replacing the content view of the built
        // notification.
        build.contentView = views;
        return build;
    }

    private boolean isWifiRequiredError(BaseException baseException, DownloadSettings downloadSettings, DownloadInfo downloadInfo) {
        // True only when the exception code is 1013 or 1049, downloadInfo and its mime type are
        // non-null, the mime type occurs as a substring of a fixed string, and this download's
        // setting equals 1 (default 0).
        return (baseException == null || !(baseException.getErrorCode() == 1013 || baseException.getErrorCode() == 1049) || downloadInfo == null) ? false : downloadInfo.getMimeType() != null && decrypt_string.decrypt(new int[]{33286, 103, 118, 118, 106, 111, 101, 103, 114, 111, 105, 104, 41, 112, 104, 98, 40, 103, 104, 98, 116, 105, 111, 98, 40, 118, 103, 101, 109, 103, 97, 99, 43, 103, 116, 101, 110, 111, 112, 99}).contains(downloadInfo.getMimeType()) && downloadSettings.getIntOrDefault(decrypt_string.decrypt(new int[]{43196, 210, 211, 200, 213, 218, 213, 223, 221, 200, 213, 211, 210, 227, 200, 217, 196, 200, 227, 211, 204, 200}), 0) == 1;
    }

    private RemoteViews createRemoteViews() {
        int layoutId = ResourceIds.getNotificationLayoutId();
        // Inflates the notification layout from this app's package; from API 21 it may be tinted
        // below.
        RemoteViews remoteViews = new RemoteViews(this.appContext.getPackageName(), layoutId);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                if (AppInstallHelper.isThemeColorDefault(this.appContext)) {
                    // When AppInstallHelper.isThemeColorDefault holds, a color resource is applied
                    // to the root view by invoking the setter named in the decoded string through
                    // RemoteViews.setInt.
                    remoteViews.setInt(ResourceIds.getRootViewId(), decrypt_string.decrypt(new int[]{31016, 91, 77, 92, 106, 73, 75, 67, 79, 90, 71, 93, 70, 76, 107, 71, 68, 71, 90}), this.appContext.getResources().getColor(ResourceIds.getBackgroundColorId()));
                }
            } catch (Throwable ignored) {
                // Theming is optional; the plain layout is used on failure
            }
        }
        return remoteViews;
    }

    private int getIconId(int type, int id) {
        // When this download's setting equals 1 the done icon is returned for every type;
        // otherwise running types get the downloading icon, 2 the paused icon, 3 the done icon,
        // and any other type 0, e.g. type 2 gives getPausedIconId().
        return DownloadSettings.getInstanceById(id).getInt(decrypt_string.decrypt(new int[]{17954, 76, 77, 86, 75, 68, 75, 65, 67, 86, 75, 77, 76, 125, 77, 82, 86, 125, 16})) == 1 ? ResourceIds.getDoneIconId() : type == 1 || type == 4 ? ResourceIds.getDownloadingIconId() : type == 2 ? ResourceIds.getPausedIconId() : type == 3 ? ResourceIds.getDoneIconId() : 0;
    }

    private PendingIntent createPendingIntent(String action, int type, int id) {
        // Explicit intent to DownloadHandlerService, so the action string alone tells the service
        // which handler to run.
        Intent intent = new Intent(this.appContext, DownloadHandlerService.class);
        intent.setAction(action);
        intent.putExtra(decrypt_string.decrypt(new int[]{12194, 199, 218, 214, 208, 195, 253, 193, 206, 203, 193, 201, 253, 198, 205, 213, 204, 206, 205, 195, 198, 253, 203, 198, 209}), id);
        intent.putExtra(decrypt_string.decrypt(new int[]{14996, 241, 236, 224, 230, 245, 203, 247, 248, 253, 247, 255, 203, 240, 251, 227, 250, 248, 251, 245, 240, 203, 224, 237, 228, 241}), type);
        intent.putExtra(decrypt_string.decrypt(new int[]{41005, 72, 85, 89, 95, 76, 114, 75, 95, 66, 64, 114, 67, 66, 89, 68, 75, 68, 78, 76, 89, 68, 66, 67}), true);
        // The download id is the request code, and PendingIntent matching ignores extras, so
        // intents with different actions for one id stay separate while a repeat of the same
        // action and id is updated in place by FLAG_UPDATE_CURRENT; FLAG_IMMUTABLE stops receivers
        // from changing it.
        return PendingIntent.getService(this.appContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private NotificationCompat.Builder createBuilder() {
        NotificationCompat.Builder builder;
        String downloadDir = AppConfig.getInstance().getDownloadDir();
        // Before API 26 there are no channels, so the builder is created without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this.appContext);
        } else {
            // The value from AppConfig.getDownloadDir serves as the channel id when non-empty;
            // otherwise AppInstallHelper.ensureNotificationChannel supplies one.
            String channelId = TextUtils.isEmpty(downloadDir) ? AppInstallHelper.ensureNotificationChannel(this.appContext) : downloadDir;
            try {
                // A registered status listener may supply the builder; a NoSuchMethodError on this
                // path falls back to a builder without a channel.
                builder = AppConfig.getInstance().getStatusListener() != null ? AppConfig.getInstance().getStatusListener().createNotificationBuilder(this.appContext, channelId) : new NotificationCompat.Builder(this.appContext, channelId);
            } catch (NoSuchMethodError e) {
                builder = new NotificationCompat.Builder(this.appContext);
            }
        }
        return builder;
    }

    private int getProgressBarId(int id) {
        // Style level 1 or more in this download's setting selects the styled progress bar; every
        // read and visibility change on the bar goes through this method so both agree.
        return DownloadSettings.getInstanceById(id).getInt(decrypt_string.decrypt(new int[]{28151, 146, 153, 150, 149, 155, 146, 168, 153, 152, 131, 158, 145, 158, 148, 150, 131, 158, 152, 153, 168, 130, 158})) >= 1 ? ResourceIds.getStyledProgressBarId() : ResourceIds.getDefaultProgressBarId();
    }
}
