/*
 * Asks the user through one shared alert dialog to turn on notifications, and reports the answer
 * to waiting PermissionCallback objects. showDialog queues each callback and builds a dialog only
 * when none is showing, so overlapping requests share one dialog. The negative button, Back, or an
 * error resolves every queued callback as negative through dismissDialog. The positive button
 * passes only the callback captured when the dialog was built to showPermissionFragment, which
 * attaches a headless fragment and launches settings. areNotificationsEnabled reports true when
 * the check itself throws.
 */
package com.ss.android.socialbase.appdownloader.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.core.app.NotificationManagerCompat;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.ResourceLookup;
import com.ss.android.socialbase.appdownloader.callback.PermissionCallback;
import com.ss.android.socialbase.appdownloader.view.PowerSettingsFragment;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;

import java.util.ArrayList;
import java.util.List;

public class NotificationDialogHelper {
    /**
     * Fragment tag used to find an already attached settings fragment, so the fragment manager
     * gets at most one from this class.
     */
    private static final String TAG = "it";
    /**
     * The dialog currently shown, or null. It is read and written under the class lock by the
     * synchronized methods, and also by the positive-button handler.
     */
    private static AlertDialog dialog;
    private static PowerSettingsFragment permissionFragment;
    /**
     * Callbacks waiting for the dialog's answer. They are cleared by dismissDialog.
     */
    private static List<PermissionCallback> pendingCallbacks = new ArrayList<>();

    /**
     * If the check throws, callers are told notifications are enabled.
     */
    public static boolean areNotificationsEnabled() {
        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(DownloadManager2.getAppContext());
            return manager.areNotificationsEnabled();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The queue is copied and cleared before any callback runs. A callback that calls showDialog
     * therefore queues into the fresh list and is not answered in this pass. Null entries are
     * skipped.
     */
    public static synchronized void dismissDialog(boolean postive) {
        try {
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }
            List<PermissionCallback> callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
            for (PermissionCallback wrapper : callbacks) {
                if (wrapper != null) {
                    if (postive) {
                        wrapper.onPositive();
                    } else {
                        wrapper.onNegative();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static synchronized void showDialog(Activity activity, PermissionCallback wrapper) {
        try {
            // A null callback means nothing is shown or queued.
            if (wrapper == null) {
                return;
            }
            // With no usable activity, the callback gets an immediate negative answer and is not
            // queued.
            if (activity == null || activity.isFinishing()) {
                wrapper.onNegative();
                return;
            }
            Context context = DownloadManager2.getAppContext();
            // Title, message and button labels are looked up by resource name through the
            // application context.
            final int titleRes = ResourceLookup.findResourceIdWithContext(context, decrypt_string.decrypt(new int[]{16571, 207, 207, 228, 218, 203, 203, 223,
                    212, 204, 213, 215, 212, 218, 223, 222, 201, 228, 213, 212, 207, 210, 221, 210,
                    216, 218, 207, 210, 212, 213, 228, 201, 222, 202, 206, 222, 200, 207, 228, 207,
                    210, 207, 215, 222}));
            final int msgRes = ResourceLookup.findResourceIdWithContext(DownloadManager2.getAppContext(), decrypt_string.decrypt(new int[]{17092, 176, 176, 155, 165, 180, 180, 160,
                    171, 179, 170, 168, 171, 165, 160, 161, 182, 155, 170, 171, 176, 173, 162, 173,
                    167, 165, 176, 173, 171, 170, 155, 182, 161, 181, 177, 161, 183, 176, 155, 169,
                    161, 183, 183, 165, 163, 161}));
            final int okRes = ResourceLookup.findResourceIdWithContext(DownloadManager2.getAppContext(), decrypt_string.decrypt(new int[]{18555, 15, 15, 36, 26, 11, 11, 31, 20, 12,
                    21, 23, 20, 26, 31, 30, 9, 36, 21, 20, 15, 18, 29, 18, 24, 26, 15, 18, 20, 21,
                    36, 9, 30, 10, 14, 30, 8, 15, 36, 25, 15, 21, 36, 2, 30, 8}));
            final int cancelRes = ResourceLookup.findResourceIdWithContext(DownloadManager2.getAppContext(), decrypt_string.decrypt(new int[]{58958, 58, 58, 17, 47, 62, 62, 42, 33, 57,
                    32, 34, 33, 47, 42, 43, 60, 17, 32, 33, 58, 39, 40, 39, 45, 47, 58, 39, 33, 32,
                    17, 60, 43, 63, 59, 43, 61, 58, 17, 44, 58, 32, 17, 32, 33}));
            // The callback is queued before the showing check, so a second caller waits for the
            // answer to the dialog already on screen.
            pendingCallbacks.add(wrapper);
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            dialog = new AlertDialog.Builder(activity).setTitle(titleRes).setMessage(msgRes).setPositiveButton(okRes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the captured callback goes on to the settings screen. The dialog is
                    // cancelled and the field cleared so a later request can build a new dialog.
                    NotificationDialogHelper.showPermissionFragment(activity, wrapper);
                    dialog.cancel();
                    NotificationDialogHelper.dialog = null;
                }
            }).setNegativeButton(cancelRes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    NotificationDialogHelper.dismissDialog(false);
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back is consumed on both
                    // press and release so the dialog stays up. The negative answer is sent once,
                    // on release.
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    // Back is consumed on both press and release so the dialog stays up. The
                    // negative answer is sent once, on release.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        NotificationDialogHelper.dismissDialog(false);
                    }
                    return true;
                }
            }).setCancelable(false).show();
            return;
        } catch (Throwable e) {
            e.printStackTrace();
            // On any failure, every queued callback, including this one, gets a negative answer.
            dismissDialog(false);
        }
    }

    /**
     * Not synchronized. A finishing activity, or any exception, answers the callback positive
     * without opening settings.
     */
    public static void showPermissionFragment(Activity activity, PermissionCallback wrapper) {
        try {
            if (activity == null || activity.isFinishing()) {
                wrapper.onPositive();
                return;
            }
            FragmentManager manager = activity.getFragmentManager();
            // An attached fragment with the same tag is reused instead of adding another.
            permissionFragment = (PowerSettingsFragment) manager.findFragmentByTag(TAG);
            if (permissionFragment == null) {
                permissionFragment = new PowerSettingsFragment();
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state. executePendingTransactions attaches the fragment before
                // launchSettings is called on it.
                manager.beginTransaction().add(permissionFragment, TAG).commitAllowingStateLoss();
                try {
                    manager.executePendingTransactions();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            permissionFragment.launchSettings();
        } catch (Throwable throwable) {
            try {
                throwable.printStackTrace();
                wrapper.onPositive();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }
}
