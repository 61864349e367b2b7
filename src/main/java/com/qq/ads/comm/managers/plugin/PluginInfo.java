/*
 * Pairs a plugin file with its info file. validate reads the info text as a version code and a
 * signature, and SignatureVerifier must match that signature to the plugin file's digest before
 * the version fields are set. matches then ensures that copies of both files exist at the given
 * paths.
 */
package com.qq.ads.comm.managers.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;

class PluginInfo {
    private final File pluginFile;
    private final File infoFile;
    private String pluginVersion;
    private int versionCode;
    private String infoContent;

    public PluginInfo(File plugin, File info) {
        pluginFile = plugin;
        infoFile = info;
    }

    String getPluginVersion() {
        return pluginVersion;
    }

    boolean validate(Context ctx, boolean needSetReadOnly) {
        try {
            if (!infoFile.exists() || !pluginFile.exists()) {
                return false;
            }
            infoContent = PluginFiles.readString(infoFile);
            if (TextUtils.isEmpty(infoContent)) {
                return false;
            }
            // Exactly two fields are required, the version code first and the signature second.
            String[] parts = infoContent
                    .split(decrypt_string.decrypt(new int[]{53270, 53, 53, 53, 53, 53}));
            if (parts.length != 2) {
                return false;
            }
            String pluginSignature = parts[1];
            // A non-numeric code leaves 0 instead of failing validation.
            int versionCode = 0;
            try {
                versionCode = Integer.parseInt(parts[0]);
            } catch (Throwable t) {
                // ignore
            }

            if (SignatureVerifier.Holder.INSTANCE.verifyFile(pluginSignature, pluginFile)) {
                // The stored plugin version is the signature text, not the numeric code.
                this.pluginVersion = pluginSignature;
                this.versionCode = versionCode;
                // On Android 14 and later, for apps targeting 34 or higher, a requested read-only
                // state must hold; a file that is already neither writable nor executable only
                // needs to be readable.
                if (Build.VERSION.SDK_INT >= 34
                        && ctx != null && ctx.getApplicationInfo() != null
                        && ctx.getApplicationInfo().targetSdkVersion >= 34) {
                    if (needSetReadOnly) {
                        if (!pluginFile.canWrite() && !pluginFile.canExecute()) {
                            return pluginFile.canRead();
                        }
                        return pluginFile.setReadOnly();
                    }
                }
                return true;
            }
        } catch (Throwable e) {
            GDTLogger.d(decrypt_string.decrypt(new int[]{30566, 35, 30, 5, 3, 22, 18, 15, 9, 8, 70, 17, 14, 15, 10, 3, 70, 5, 14, 3, 5, 13, 15, 8, 1, 70, 22, 10, 19, 1, 15, 8}));
        }
        return false;
    }

    /**
     * Short-circuiting copies a file only when its path differs, and skips the info file once the
     * plugin copy has failed.
     */
    boolean matches(File plugin, File info, Context ctx) {
        return (plugin.equals(pluginFile)
                || PluginFiles.copyFile(pluginFile, plugin, ctx, true))
                && (info.equals(infoFile)
                || PluginFiles.copyFile(infoFile, info, ctx, false));
    }

    int getVersionCode() {
        return versionCode;
    }

    public String getInfoContent() {
        return infoContent;
    }
}
