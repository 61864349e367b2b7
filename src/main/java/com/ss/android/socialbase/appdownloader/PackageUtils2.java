/*
 * Looks up details of installed packages through the PackageManager of the app context that
 * DownloadManager2 provides. getVersionCode returns just the version code, with -1 for a blank
 * name or a package that is not installed. getAppInfo collects label, icon, source path, version
 * and system flag into an AppInfo through buildAppInfo. Both lookups pass flag 0, so no extra
 * package data is requested.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;

public final class PackageUtils2 {

    /**
     * A null, empty or all-whitespace name returns -1 without querying the PackageManager. A
     * package that is not installed raises NameNotFoundException, which is printed and also gives
     * -1.
     */
    public static int getVersionCode(String packageName) {
        if (isBlank(packageName)) {
            return -1;
        }
        try {
            PackageInfo packageInfo =
                    DownloadManager2.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo != null ? packageInfo.versionCode : -1;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Mutable value holder whose constructor sends every argument through its setter. The
     * parameter order (packageName, appLabel, icon, sourceDir, versionName, versionCode,
     * systemApp) differs from the field order, so callers must match positions carefully.
     */
    public static class AppInfo {
        private String packageName;
        private String appLabel;
        private String versionName;
        private Drawable icon;
        private int versionCode;
        private String sourceDir;
        private boolean systemApp;

        public Drawable getIcon() {
            return this.icon;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public boolean isSystemApp() {
            return this.systemApp;
        }

        public void setSystemApp(boolean systemApp) {
            this.systemApp = systemApp;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getAppLabel() {
            return this.appLabel;
        }

        public void setAppLabel(String appLabel) {
            this.appLabel = appLabel;
        }

        public String getVersionName() {
            return this.versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public int getVersionCode() {
            return this.versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getSourceDir() {
            return this.sourceDir;
        }

        public void setSourceDir(String sourceDir) {
            this.sourceDir = sourceDir;
        }

        public AppInfo(String packageName, String appLabel, Drawable icon, String sourceDir, String versionName,
                int versionCode, boolean systemApp) {
            setAppLabel(appLabel);
            setIcon(icon);
            setPackageName(packageName);
            setSourceDir(sourceDir);
            setVersionName(versionName);
            setVersionCode(versionCode);
            setSystemApp(systemApp);
        }

        /**
         * Joins strings decoded at runtime with each getter's value. The icon part uses the
         * Drawable's own toString, and any null field appears as the text "null".
         */
        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{1169, 234, 155, 177, 177, 225, 250, 246, 177, 255, 240, 252, 244,
                    171, 177}) + getPackageName()
                    + decrypt_string.decrypt(new int[]{39534, 100, 78, 78, 15, 30, 30, 78, 7, 13, 1, 0, 84, 78})
                    + getIcon()
                    + decrypt_string.decrypt(new int[]{11526, 12, 38, 38, 103, 118, 118, 38, 104, 103, 107, 99, 60,
                    38}) + getAppLabel()
                    + decrypt_string.decrypt(new int[]{54386, 120, 82, 82, 19, 2, 2, 82, 2, 19, 6, 26, 72, 82})
                    + getSourceDir()
                    + decrypt_string.decrypt(new int[]{23185, 155, 177, 177, 240, 225, 225, 177, 231, 177, 255, 240,
                    252, 244, 171, 177}) + getVersionName()
                    + decrypt_string.decrypt(new int[]{43939, 169, 131, 131, 194, 211, 211, 131, 213, 131, 192, 204,
                    199, 198, 153, 131}) + getVersionCode()
                    + decrypt_string.decrypt(new int[]{46004, 190, 148, 148, 221, 199, 148, 199, 205, 199, 192, 209,
                    217, 142, 148}) + isSystemApp()
                    + decrypt_string.decrypt(new int[]{13609, 84});
        }
    }

    /**
     * Returns null when the PackageManager is null or the package is not installed, and prints the
     * NameNotFoundException. Other exceptions from the lookup are not caught here and reach the
     * caller.
     */
    public static AppInfo getAppInfo(String packageName) {
        try {
            PackageManager packageManager = DownloadManager2.getAppContext().getPackageManager();
            if (packageManager == null) {
                return null;
            }
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return buildAppInfo(packageManager, packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null packageInfo gives null. The label falls back to a constant decoded at runtime when
     * applicationInfo or its loaded label is null. In the normal case loadLabel runs twice, once
     * for the null check and once for the value.
     */
    private static AppInfo buildAppInfo(PackageManager packageManager, PackageInfo packageInfo) {
        if (packageInfo == null) {
            return null;
        }
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        String packageName = packageInfo.packageName;
        String appLabel =
                (applicationInfo != null && applicationInfo.loadLabel(packageManager) != null)
                        ? applicationInfo.loadLabel(packageManager).toString()
                        : decrypt_string.decrypt(new int[]{48679});
        Drawable icon = null;
        try {
            // Any Exception while loading the icon leaves icon null instead of failing the whole
            // lookup.
            icon = applicationInfo.loadIcon(packageManager);
        } catch (Exception ignored) {
        }
        String sourceDir = applicationInfo.sourceDir;
        String versionName = packageInfo.versionName;
        int versionCode = packageInfo.versionCode;
        // Checks only the FLAG_SYSTEM bit: any flags value with that bit set counts as a system
        // app, whatever other bits are set.
        boolean systemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        return new AppInfo(packageName, appLabel, icon, sourceDir, versionName, versionCode, systemApp);
    }

    /**
     * Returns true for null, "" and strings made only of whitespace such as " \t". The first
     * non-whitespace character, as in " a", returns false at once.
     */
    private static boolean isBlank(String string) {
        if (string == null) {
            return true;
        }
        for (int i = 0, length = string.length(); i < length; i++) {
            if (!Character.isWhitespace(string.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
