/*
 * Builds and reads intents aimed at the download service component. Each new*Intent method starts
 * from newBaseIntent, which sets the component and adds two identity extras from the cache store,
 * then adds a boolean or Bundle extra that marks the kind of request. The is*Extra readers look up
 * boolean flags and return false when a flag is absent. Writing and reading keys are written out
 * separately in each method, so a change on one side needs the same change on the other.
 */
package com.qq.ads.comm.plugin.apkmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.ActivityNames;
import com.qq.e.comm.plugin.loader.PluginManager;

public class IntentHelper {
    static Intent newInstallIntent(Context context) {
        return newBaseIntent(context).putExtra(decrypt_string.decrypt(new int[]{28427, 104, 121, 110, 106, 127, 110, 84, 120, 110, 121, 125, 98, 104, 110}), true);
    }

    /**
     * The task is carried as a Bundle from toBundle, plus a boolean flag; getBundleExtra reads the
     * Bundle back.
     */
    static Intent newTaskIntent(Context context, ApkDownloadTask task) {
        Intent intent = newBaseIntent(context);
        Bundle bundle = task.toBundle();
        return intent.putExtra(decrypt_string.decrypt(new int[]{4309, 178, 177, 161, 138, 180, 165, 190, 177, 186, 162, 187, 185, 186, 180, 177, 138, 161, 180, 166, 190}), bundle).putExtra(decrypt_string.decrypt(new int[]{15808, 164, 175, 183, 174, 172, 175, 161, 164}), true);
    }

    public static String getStringExtraValue(Intent intent) {
        return intent.getStringExtra(decrypt_string.decrypt(new int[]{43806, 110, 108, 113, 125, 123, 109, 109, 65, 112, 127, 115, 123}));
    }

    public static void putFlagExtra(Intent intent, boolean value) {
        intent.putExtra(decrypt_string.decrypt(new int[]{21941, 193, 199, 220, 210, 210, 208, 199, 234, 215, 204, 234, 219, 218, 193, 220, 211, 204, 234, 215, 212, 199}), value);
    }

    /**
     * setClassName with the context's package makes this an explicit intent to a component in the
     * same app; no action is set.
     */
    static Intent newBaseIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, ActivityNames.getDownloadServiceName());

        // Identity values are read from the cache store on every call, so each intent carries the
        // current values.
        String qq = PluginManager.getInstance().getCacheStore().getQq();
        intent.putExtra(decrypt_string.decrypt(new int[]{29418, 154, 152, 133, 137, 143, 153, 153, 181, 132, 139, 135, 143}), qq);

        String appId = PluginManager.getInstance().getCacheStore().getAppId();
        intent.putExtra(decrypt_string.decrypt(new int[]{19012, 3, 0, 16, 27, 5, 20, 20, 13, 0}), appId);
        return intent;
    }

    /**
     * Returns null when the intent carries no such Bundle.
     */
    static Bundle getBundleExtra(Intent intent) {
        return intent.getBundleExtra(decrypt_string.decrypt(new int[]{32177, 214, 213, 197, 238, 208, 193, 218, 213, 222, 198, 223, 221, 222, 208, 213, 238, 197, 208, 194, 218}));
    }

    static Intent newCancelIntent(Context context) {
        return newBaseIntent(context).putExtra(decrypt_string.decrypt(new int[]{30344, 250, 237, 235, 231, 254, 237, 250}), true);
    }

    /**
     * Each boolean reader defaults to false, so an intent without the flag is treated as not
     * requesting it.
     */
    static boolean isCancelExtra(Intent intent) {
        return intent.getBooleanExtra(decrypt_string.decrypt(new int[]{48929, 66, 83, 68, 64, 85, 68, 126, 82, 68, 83, 87, 72, 66, 68}), false);
    }

    static Intent newRetryIntent(Context context) {
        return newBaseIntent(context).putExtra(decrypt_string.decrypt(new int[]{51454, 140, 155, 142, 159, 151, 140}), true);
    }

    static boolean isRetryExtra(Intent intent) {
        return intent.getBooleanExtra(decrypt_string.decrypt(new int[]{8757, 81, 90, 66, 91, 89, 90, 84, 81}), false);
    }

    static boolean isSilentExtra(Intent intent) {
        return intent.getBooleanExtra(decrypt_string.decrypt(new int[]{61282, 22, 16, 11, 5, 5, 7, 16, 61, 0, 27, 61, 12, 13, 22, 11, 4, 27, 61, 0, 3, 16}), false);
    }

    static boolean isForceExtra(Intent intent) {
        return intent.getBooleanExtra(decrypt_string.decrypt(new int[]{30651, 201, 222, 216, 212, 205, 222, 201}), false);
    }

    static boolean isAutoExtra(Intent intent) {
        return intent.getBooleanExtra(decrypt_string.decrypt(new int[]{24400, 34, 53, 32, 49, 57, 34}), false);
    }
}
