/*
 * Asks UpdateFetcher for a newer plugin and, when one is offered, decides from the network state
 * whether to install it now. A stored setting that matches a fixed value allows installs over
 * mobile data at most once per 24 hours, and records the time of each such install. Otherwise the
 * plugin is installed only when Wi-Fi is connected, and nothing is recorded.
 */
package com.vivo.unionsdk.component.plugin.update;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.plugin.install.PluginInstaller;
import com.vivo.unionsdk.plugin.install.UpdateFetcher;
import com.vivo.unionsdk.plugin.install.UpdateFetcher.UpdateCallback;
import com.vivo.unionsdk.component.plugin.update.model.PluginInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

public class UpdateChecker {
    /**
     * Despite its name this stores nothing itself; it hands the plugin straight to
     * PluginInstaller.installPlugin.
     */
    private static void storeResult(Context ctx, PluginInfo info) {
        PluginInstaller.installPlugin(ctx, info);
    }

    public static void checkUpdate(final Context ctx) {
        UpdateFetcher.fetchUpdate(ctx, new UpdateCallback() {
            @Override
            public void onResult(PluginInfo info) {
                String tag = decrypt_string.decrypt(new int[]{9337, 42, 28, 11, 15, 28, 11, 44, 9, 29, 24, 13, 28, 11});
                // A null result produces only a debug log; nothing is installed and no timestamp
                // changes.
                if (info == null) {
                    LOG.d(tag, decrypt_string.decrypt(new int[]{3745, 194, 201, 196, 194, 202, 244, 209, 198, 211, 192, 197, 196, 224, 210, 216, 207, 194, 141, 129, 196, 207, 213, 200, 213, 216, 129, 200, 210, 129, 207, 212, 205, 205, 128}));
                    return;
                }
                LOG.d(tag, decrypt_string.decrypt(new int[]{30051, 5, 10, 13, 7, 67, 22, 19, 4, 17, 2, 7, 6, 67, 21, 6, 17, 16, 10, 12, 13, 67}) + info.name);
                long now = System.currentTimeMillis();
                // The default passed to getString is the same value it is compared with, so an
                // account with no stored setting takes the mobile-data branch.
                if (decrypt_string.decrypt(new int[]{5492, 0, 6, 1, 17}).equals(AccountManager.getInstance(ctx).getString(decrypt_string.decrypt(new int[]{58483, 18, 31, 31, 28, 4, 62, 28, 17, 26, 31, 22, 55, 28, 4, 29, 31, 28, 18, 23}), decrypt_string.decrypt(new int[]{5492, 0, 6, 1, 17})))) {
                    // on mobile data, at most once per day
                    if (now - AccountManager.getInstance(ctx).getLastCheckTime() > 86400000L && NetworkUnit.isMobileNetConnected(ctx)) {
                        LOG.d(tag, decrypt_string.decrypt(new int[]{14621, 112, 114, 127, 116, 113, 120, 61, 121, 114, 106, 115, 113, 114, 124, 121, 61, 114, 115, 126, 120, 49, 61, 105, 116, 112, 120, 32}) + now);
                        UpdateChecker.storeResult(ctx, info);
                        // Only this branch updates the last check time, so the 24-hour window is
                        // counted from mobile installs alone.
                        AccountManager.getInstance(ctx).setLastCheckTime(now);
                        return;
                    }
                }
                // Reached when the setting does not match or the mobile conditions failed; a Wi-Fi
                // install here does not touch the last check time.
                if (NetworkUnit.isWifiConnected(ctx)) {
                    LOG.d(tag, decrypt_string.decrypt(new int[]{4771, 212, 202, 197, 202, 131, 199, 202, 209, 198, 192, 215, 131, 199, 204, 212, 205, 207, 204, 194, 199}));
                    UpdateChecker.storeResult(ctx, info);
                }
            }
        });
    }
}
