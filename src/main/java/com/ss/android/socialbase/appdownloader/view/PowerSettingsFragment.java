/*
 * Opens a system or vendor settings screen for the app, trying several intents in a fixed order,
 * and reacts when the user returns from it. launchSettings tries the app-info intent, then the
 * vendor-specific intent, then the package-URI intent, and finally the default intent. It moves on
 * to the next one only when starting an intent throws. Every builder except the default needs a
 * context from getSafeContext and returns null without one. All screens use request code 1000, and
 * onActivityResult closes the notification dialog based on whether notifications are now enabled.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.notification.NotificationDialogHelper;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;

public class PowerSettingsFragment extends Fragment {
    // Tries each settings screen in turn until one can be started.
    public void launchSettings() {
        // Any Throwable from a start moves on to the next intent, not just a missing-activity
        // error.
        try {
            startActivityForResult(getAppInfoIntent(), 1000);
        } catch (Throwable appInfoError) {
            try {
                startActivityForResult(getVendorSettingsIntent(), 1000);
            } catch (Throwable vendorError) {
                try {
                    startActivityForResult(getPackageUriIntent(), 1000);
                } catch (Throwable uriError) {
                    // This last attempt has no catch, so if the default screen also fails, the
                    // Throwable propagates to the caller of launchSettings.
                    startActivityForResult(getDefaultSettingsIntent(), 1000);
                }
            }
        }
    }

    /**
     * Picks an intent by matching the lower-cased manufacturer against the keyword constant and
     * then two encoded substrings, in that order, so the first match wins. With no match, an empty
     * manufacturer or an unhandled SDK level, control falls through to the generic intent at the
     * end.
     */
    public Intent getVendorSettingsIntent() {
        Context safeContext = getSafeContext();
        if (safeContext == null) {
            return null;
        }
        // The package name is read once and reused as an extra in the vendor branches that set
        // one.
        String packageName = safeContext.getPackageName();
        if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
            String toLowerCase = Build.MANUFACTURER.toLowerCase();
            if (toLowerCase.contains(DownloadConstants.MANUFACTURER_KEYWORD)) {
                Intent intent = new Intent();
                // This branch targets an explicit component, so the start throws if that component
                // is absent, and launchSettings then falls back to the next intent.
                intent.putExtra(decrypt_string.decrypt(new int[]{60117, 165, 180, 182, 190, 180, 178, 176, 155, 180, 184, 176}), packageName);
                intent.setComponent(new ComponentName(decrypt_string.decrypt(new int[]{27281, 242, 254, 252, 191, 242, 254, 253, 254, 227, 191, 226, 240, 247, 244, 242, 244, 255, 229, 244, 227}), decrypt_string.decrypt(new int[]{48408, 123, 119, 117, 54, 123, 119, 116, 119, 106, 54, 107, 121, 126, 125, 123, 125, 118, 108, 125, 106, 54, 104, 125, 106, 117, 113, 107, 107, 113, 119, 118, 54, 72, 125, 106, 117, 113, 107, 107, 113, 119, 118, 85, 121, 118, 121, 127, 125, 106, 89, 123, 108, 113, 110, 113, 108, 97})));
                return intent;
            } else if (toLowerCase.contains(decrypt_string.decrypt(new int[]{50087, 209, 206, 209, 200}))) {
                Intent intent = new Intent();
                intent.putExtra(decrypt_string.decrypt(new int[]{18054, 246, 231, 229, 237, 231, 225, 227, 232, 231, 235, 227}), packageName);
                // The target component depends on the OS level: N_MR1 (API 25) and later use one
                // activity class, earlier versions use another.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    intent.setComponent(new ComponentName(decrypt_string.decrypt(new int[]{37565, 222, 210, 208, 147, 203, 212, 203, 210, 147, 205, 216, 207, 208, 212, 206, 206, 212, 210, 211, 208, 220, 211, 220, 218, 216, 207}), decrypt_string.decrypt(new int[]{12966, 197, 201, 203, 136, 208, 207, 208, 201, 136, 214, 195, 212, 203, 207, 213, 213, 207, 201, 200, 203, 199, 200, 199, 193, 195, 212, 136, 199, 197, 210, 207, 208, 207, 210, 223, 136, 245, 201, 192, 210, 246, 195, 212, 203, 207, 213, 213, 207, 201, 200, 226, 195, 210, 199, 207, 202, 231, 197, 210, 207, 208, 207, 210, 223})));
                } else {
                    intent.setComponent(new ComponentName(decrypt_string.decrypt(new int[]{10174, 221, 209, 211, 144, 215, 207, 209, 209, 144, 205, 219, 221, 203, 204, 219}), decrypt_string.decrypt(new int[]{27249, 18, 30, 28, 95, 24, 0, 30, 30, 95, 2, 20, 18, 4, 3, 20, 95, 2, 16, 23, 20, 22, 4, 16, 3, 21, 95, 34, 30, 23, 5, 33, 20, 3, 28, 24, 2, 2, 24, 30, 31, 53, 20, 5, 16, 24, 29, 48, 18, 5, 24, 7, 24, 5, 8})));
                }
                return intent;
            } else if (toLowerCase.contains(decrypt_string.decrypt(new int[]{33069, 64, 72, 68, 87, 88}))) {
                // This vendor gets a dedicated intent only below API 25; on newer versions control
                // drops through to the generic intent below.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                    Intent intent = new Intent(decrypt_string.decrypt(new int[]{41788, 95, 83, 81, 18, 81, 89, 85, 70, 73, 18, 79, 93, 90, 89, 18, 79, 89, 95, 73, 78, 85, 72, 69, 18, 111, 116, 115, 107, 99, 125, 108, 108, 111, 121, 127}));
                    intent.putExtra(decrypt_string.decrypt(new int[]{60117, 165, 180, 182, 190, 180, 178, 176, 155, 180, 184, 176}), packageName);
                    intent.setComponent(new ComponentName(decrypt_string.decrypt(new int[]{7561, 234, 230, 228, 167, 228, 236, 224, 243, 252, 167, 250, 232, 239, 236}), decrypt_string.decrypt(new int[]{12032, 99, 111, 109, 46, 109, 101, 105, 122, 117, 46, 115, 97, 102, 101, 46, 115, 101, 99, 117, 114, 105, 116, 121, 46, 65, 112, 112, 83, 101, 99, 65, 99, 116, 105, 118, 105, 116, 121})));
                    return intent;
                }
            }
        }
        // Generic fallback: an encoded action paired with a URI made from an encoded prefix plus
        // the package name.
        Uri uri = Uri.parse(decrypt_string.decrypt(new int[]{26846, 174, 191, 189, 181, 191, 185, 187, 228}) + safeContext.getPackageName());
        return new Intent(decrypt_string.decrypt(new int[]{63765, 116, 123, 113, 103, 122, 124, 113, 59, 102, 112, 97, 97, 124, 123, 114, 102, 59, 84, 69, 69, 89, 92, 86, 84, 65, 92, 90, 91, 74, 81, 80, 65, 84, 92, 89, 70, 74, 70, 80, 65, 65, 92, 91, 82, 70}), uri);
    }

    // Prefers the global app context, falling back to the hosting activity while it is alive.
    private Context getSafeContext() {
        // A non-null global context is returned at once. Only when it is null does the hosting
        // activity matter, and then a missing or finishing activity yields null.
        Context appContext = DownloadManager2.getAppContext();
        if (appContext != null || getActivity() == null) {
            return appContext;
        }
        if (getActivity().isFinishing()) {
            return null;
        }
        return getActivity().getApplicationContext();
    }

    public Intent getPackageUriIntent() {
        Context safeContext = getSafeContext();
        if (safeContext == null) {
            return null;
        }
        // Builds the same URI-based intent as the generic fallback of getVendorSettingsIntent,
        // without any manufacturer check.
        return new Intent(decrypt_string.decrypt(new int[]{7882, 171, 164, 174, 184, 165, 163, 174, 228, 185, 175, 190, 190, 163, 164, 173, 185, 228, 139, 154, 154, 134, 131, 137, 139, 158, 131, 133, 132, 149, 142, 143, 158, 139, 131, 134, 153, 149, 153, 143, 158, 158, 131, 132, 141, 153}), Uri.parse(decrypt_string.decrypt(new int[]{5135, 127, 110, 108, 100, 110, 104, 106, 53}) + safeContext.getPackageName()));
    }

    private Intent getAppInfoIntent() {
        Context safeContext = getSafeContext();
        if (safeContext == null) {
            return null;
        }
        // The package name is stored under three different extra keys and the uid from the
        // application info under two, all taken from the same context.
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{26216, 9, 6, 12, 26, 7, 1, 12, 70, 27, 13, 28, 28, 1, 6, 15, 27, 70, 41, 56, 56, 55, 38, 39, 60, 33, 46, 33, 43, 41, 60, 33, 39, 38, 55, 59, 45, 60, 60, 33, 38, 47, 59}));
        String packageName = safeContext.getPackageName();
        intent.putExtra(decrypt_string.decrypt(new int[]{56906, 58, 43, 41, 33, 43, 45, 47}), packageName);
        intent.putExtra(decrypt_string.decrypt(new int[]{3840, 97, 110, 100, 114, 111, 105, 100, 46, 112, 114, 111, 118, 105, 100, 101, 114, 46, 101, 120, 116, 114, 97, 46, 65, 80, 80, 95, 80, 65, 67, 75, 65, 71, 69}), packageName);
        intent.putExtra(decrypt_string.decrypt(new int[]{13814, 151, 134, 134, 169, 134, 151, 149, 157, 151, 145, 147}), packageName);
        int uid = safeContext.getApplicationInfo().uid;
        intent.putExtra(decrypt_string.decrypt(new int[]{48390, 115, 111, 98}), uid);
        intent.putExtra(decrypt_string.decrypt(new int[]{42388, 245, 228, 228, 203, 225, 253, 240}), uid);
        return intent;
    }

    /**
     * Static and context-free, so it never returns null, which makes it the unconditional final
     * step in launchSettings.
     */
    public static Intent getDefaultSettingsIntent() {
        return new Intent(decrypt_string.decrypt(new int[]{32697, 216, 215, 221, 203, 214, 208, 221, 151, 202, 220, 205, 205, 208, 215, 222, 202, 151, 248, 233, 233, 245, 240, 250, 248, 237, 240, 246, 247, 230, 234, 252, 237, 237, 240, 247, 254, 234}));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Runs for any request code and result code; only the current notification state decides
        // whether dismissDialog gets true or false.
        if (NotificationDialogHelper.areNotificationsEnabled()) {
            NotificationDialogHelper.dismissDialog(true);
        } else {
            NotificationDialogHelper.dismissDialog(false);
        }
    }
}
