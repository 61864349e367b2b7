/*
 * Keeps an on/off flag as the presence of a fixed-name file in an app-private directory.
 * setMarker(true) creates the file if it is missing, and setMarker(false) deletes it if it exists.
 * The static initializer reads PluginManager's application context, so PluginManager must be
 * initialized before this class is first used. If it is not, class initialization fails.
 */
package com.qq.e.comm.plugin.loader.settings;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;

import java.io.File;

public class FileMarker {
    private static final String dirName;

    static {
        String baseName = decrypt_string.decrypt(new int[]{3837, 152, 162, 140, 140, 162, 158, 146, 144, 162, 141, 145, 136, 154, 148, 147});
        dirName = FileUtils2.appendHostSuffix(baseName);
        FileUtils2.appendSuffix(baseName, PluginManager.getInstance().getAppContext().getPackageName());
    }

    private static File getMarkerDir(Context paramContext) {
        // getDir creates the directory if it does not exist yet; mode 0 means private to the app.
        return paramContext.getDir(dirName, 0);
    }

    public static void setMarker(Context paramContext, boolean paramBoolean) {
        File markerFile = new File(getMarkerDir(paramContext),
                decrypt_string.decrypt(new int[]{6411, 111, 98, 120, 111, 100, 106, 127}));
        try {
            if (paramBoolean) {
                if (!markerFile.exists()) {
                    markerFile.createNewFile();
                }
            } else {
                if (markerFile.exists()) {
                    markerFile.delete();
                }
            }
        } catch (Exception e) {
            // Errors such as an IOException from createNewFile are logged rather than thrown, so
            // the flag can stay unchanged without the caller knowing.
            Logger2.logException(e.getMessage(), e);
        }
    }
}
