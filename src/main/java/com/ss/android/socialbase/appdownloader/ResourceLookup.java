/*
 * Wraps Resources.getIdentifier for several resource kinds, each method passing a decoded kind
 * string and either the app's package or one given by the caller. The context comes from
 * DownloadManager2.getAppContext(), except in findResourceIdWithContext. Every method catches any
 * exception, prints its stack trace and returns 0. Since getIdentifier also returns 0 for an
 * unknown name, callers cannot tell a failure from a miss.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.content.res.Resources;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;

public class ResourceLookup {

    /**
     * If getAppContext() returns null, the resulting NullPointerException is caught here and the
     * method returns 0.
     */
    public static int findResourceId(String name) {
        try {
            return DownloadManager2.getAppContext().getResources().getIdentifier(name, decrypt_string.decrypt(new int[]{42140, 240, 253, 229, 243, 233, 232}), DownloadManager2.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int findResourceIdWithContext(Context context, String name) {
        try {
            return context.getResources().getIdentifier(name, decrypt_string.decrypt(new int[]{56258, 177, 182, 176, 171, 172, 165}), context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Calls the context variant with the app context, so it searches the same kind as
     * findResourceIdWithContext in the app's own package.
     */
    public static int getStringId(String name) {
        return findResourceIdWithContext(DownloadManager2.getAppContext(), name);
    }


    /**
     * The try here only guards reading the package name, since findResourceIdInPackage already
     * catches its own failures.
     */
    public static int findResourceIdInOwnPackage(String name) {
        try {
            return findResourceIdInPackage(name, DownloadManager2.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * packageName is passed through unchanged, and a package that has no such resource gives 0.
     */
    public static int findResourceIdInPackage(String name, String packageName) {
        try {
            return DownloadManager2.getAppContext().getResources().getIdentifier(name, decrypt_string.decrypt(new int[]{1570, 70, 80, 67, 85, 67, 64, 78, 71}), packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static int findStyleId(String name) {
        try {
            return DownloadManager2.getAppContext().getResources().getIdentifier(name, decrypt_string.decrypt(new int[]{64963, 176, 183, 186, 175, 166}), DownloadManager2.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static int findViewId(String name) {
        try {
            return DownloadManager2.getAppContext().getResources().getIdentifier(name, decrypt_string.decrypt(new int[]{9650, 219, 214}), DownloadManager2.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static int findColorId(String name) {
        try {
            return DownloadManager2.getAppContext().getResources().getIdentifier(name, decrypt_string.decrypt(new int[]{56689, 18, 30, 29, 30, 3}), DownloadManager2.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Has the same shape as findResourceIdInPackage but a different kind string, so the two
     * methods can return different ids for the same name and package.
     */
    public static int findResourceIdWithPackage(String name, String packageName) {
        try {
            return DownloadManager2.getAppContext().getResources().getIdentifier(name, decrypt_string.decrypt(new int[]{60207, 78, 91, 91, 93}), packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
