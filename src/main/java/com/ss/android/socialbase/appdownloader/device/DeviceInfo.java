/*
 * Builds one descriptive string from the device's release version, build ID, codename and model,
 * once when the class is loaded, and publishes it as VERSION_INFO. Fixed pieces come from encoded
 * literals. The release version is appended twice when present. The model goes in only when the
 * codename matches a fixed literal, and the ID tail only when Build.ID is non-empty.
 */
package com.ss.android.socialbase.appdownloader.device;

import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;

public class DeviceInfo {
    /**
     * Assigned once in the static initializer and read-only afterwards, so later changes to Build
     * fields are not reflected.
     */
    public static final String VERSION_INFO;

    static {
        boolean hasRelease;
        boolean showModel = false;
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(Build.VERSION.RELEASE)) {
            hasRelease = false;
        } else {
            hasRelease = true;
        }
        boolean hasId;
        if (TextUtils.isEmpty(Build.ID)) {
            hasId = false;
        } else {
            hasId = true;
        }
        String codeName = Build.VERSION.CODENAME;
        // The model is used only for one specific codename. For any other codename, showModel
        // stays false even when Build.MODEL is set.
        if (decrypt_string.decrypt(new int[]{12718, 252, 235, 226}).equals(codeName)) {
            showModel = !TextUtils.isEmpty(Build.MODEL);
        }
        sb.append(decrypt_string.decrypt(new int[]{19904, 129, 176, 176, 132, 175, 183, 174, 172, 175, 161, 164,
                165, 178}));
        if (hasRelease) {
            sb.append(decrypt_string.decrypt(new int[]{17475, 108})).append(Build.VERSION.RELEASE);
        }
        sb.append(decrypt_string.decrypt(new int[]{42746, 218, 210, 182, 147, 148, 143, 130, 193, 218, 175, 193,
                218, 187, 148, 158, 136, 149, 147, 158}));
        String split = decrypt_string.decrypt(new int[]{41724, 220});
        if (hasRelease) {
            sb.append(split).append(Build.VERSION.RELEASE);
        }
        // The bracketing piece and what it contains are skipped entirely when there is neither a
        // model nor an ID to show.
        if (showModel || hasId) {
            sb.append(decrypt_string.decrypt(new int[]{35845, 62}));
            if (showModel) {
                sb.append(split).append(Build.MODEL);
            }
            if (hasId) {
                sb.append(decrypt_string.decrypt(new int[]{42028, 12, 110, 89, 69, 64, 72, 3})).append(Build.ID);
            }
        }
        sb.append(decrypt_string.decrypt(new int[]{44458, 131}));
        // The closing literal is appended unconditionally, so the string always ends the same way
        // even when every optional part is absent.
        VERSION_INFO = sb.toString();
    }
}
