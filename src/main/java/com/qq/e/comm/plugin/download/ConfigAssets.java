package com.qq.e.comm.plugin.download;

import android.content.Context;

import com.qq.e.comm.plugin.loader.PluginManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Templates bundled with the app, read when no downloaded copy is cached: null when the app holds
 * none of that name.
 */
class ConfigAssets {

    static String readAsset(String name) {
        Context context = PluginManager.getInstance().getAppContext();
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
