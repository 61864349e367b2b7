package com.valtevio.rhsdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.StoreUtils;

/**
 * Permission side of the SDK: the protocol URL the privacy dialog stored, and the results of
 * permission requests. The SDK makes no runtime permission request of its own here.
 */
public class YDAutoPermission {
    private static final YDAutoPermission instance = new YDAutoPermission();

    private YDAutoPermission() {
    }

    public static YDAutoPermission getInstance() {
        return instance;
    }

    public boolean isDirectPermission() {
        return false;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            YDLogger.getInstance().d(permissions[i] + " granted: " + (grantResults[i] == PackageManager.PERMISSION_GRANTED));
        }
    }

    /** The protocol URL stored by YDPermissionDialog.showPrivacyDialog (same key). */
    public String getProtocolUrl() {
        return StoreUtils.getString(YDSDK.getInstance().getApplication(),
                decrypt_string.decrypt(new int[]{31876, 253, 224, 219, 244, 246, 237, 242, 229, 231, 253, 219, 244, 246, 235, 240, 235, 231, 235, 232, 219, 241, 246, 232}));
    }
}
