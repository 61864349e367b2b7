package com.qq.e.comm.constants;

/**
 * Overrides for a repackaged SDK build: component names and the asset plugin's XOR key. This
 * build names its own full-screen ad activity and download service (the ones in the app's
 * manifest); the other getters give null, so the callers use their built-in names and copy the
 * asset unchanged.
 */
public class CustomPkgConstants {

    private CustomPkgConstants() {
    }

    public static String getADActivityName() {
        return null;
    }

    public static String getPortraitADActivityName() {
        return com.qq.e.comm.FullScreenAdActivity.class.getName();
    }

    public static String getLandscapeADActivityName() {
        return com.qq.e.comm.FullScreenAdActivity.Landscape.class.getName();
    }

    public static String getDownLoadServiceName() {
        return com.qq.e.comm.DownloadHostService.class.getName();
    }

    public static String getAssetPluginXorKey() {
        return null;
    }
}
