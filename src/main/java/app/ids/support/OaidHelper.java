/*
 * Static helpers that read identifiers through IdentifierManager and probe whether an identifier
 * provider is present. Each getter returns a value already held in an IdentifierManager static
 * field, otherwise calls requestAndWait with a type code and reads that field afterwards,
 * registering an observer under conditions that differ per getter. isProviderAvailable obtains a
 * Context by reflection and asks ProviderFactory, while checkPackageInstalled records once per
 * process whether a fixed package is installed.
 */
package app.ids.support;

import app.identifier.IdentifierManager;
import app.provider.ProviderFactory;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.common.decrypt_string;

import java.lang.reflect.Method;

public class OaidHelper {
    public static boolean initialized = false;
    public static boolean packageInstalled = false;

    /**
     * Uses request type 1 and reads the result from sVaid; returns null when no manager exists or
     * when the SDK level is 28.
     */
    public static String getAaid(Context context) {
        // 用于存储获取到的设备标识符
        String aaid = null;
        //单例
        IdentifierManager identifierManager = IdentifierManager.getInstance(context);
        if (identifierManager != null && Build.VERSION.SDK_INT != 28) {
            if (IdentifierManager.sVaid != null) {
                aaid = IdentifierManager.sVaid;
            } else {
                //请求获取设备标识符
                identifierManager.requestAndWait(1, IdentifierManager.sContext.getPackageName());
                // An observer is registered only when none exists yet and the request produced a
                // value, so a request that yields nothing leaves no observer behind.
                if (IdentifierManager.sSystemObserver == null && IdentifierManager.sVaid != null) {
                    IdentifierManager.registerObserver(IdentifierManager.sContext, 1, IdentifierManager.sContext.getPackageName());
                }
                aaid = IdentifierManager.sVaid;
            }
        }
        return aaid;
    }

    /**
     * Same flow as getAaid but for an explicit package name, and without the SDK level 28
     * exclusion.
     */
    public static String getAaidFor(Context context, String packageName) {
        String vaid = null;
        IdentifierManager identifierManager = IdentifierManager.getInstance(context);
        if (identifierManager != null) {
            if (IdentifierManager.sVaid != null) {
                vaid = IdentifierManager.sVaid;
            } else {
                identifierManager.requestAndWait(1, packageName);
                if (IdentifierManager.sSystemObserver == null && IdentifierManager.sVaid != null) {
                    IdentifierManager.registerObserver(IdentifierManager.sContext, 1, packageName);
                }
                vaid = IdentifierManager.sVaid;
            }
        }
        return vaid;
    }

    /**
     * Uses request type 2, reads sAaid and checks sAppObserver; returns null on SDK level 28 or
     * when there is no manager.
     */
    public static String getVaid(Context context) {
        String aaid = null;
        IdentifierManager identifierManager = IdentifierManager.getInstance(context);
        if (identifierManager != null && Build.VERSION.SDK_INT != 28) {
            if (IdentifierManager.sAaid != null) {
                aaid = IdentifierManager.sAaid;
            } else {
                identifierManager.requestAndWait(2, IdentifierManager.sContext.getPackageName());
                if (IdentifierManager.sAppObserver == null && IdentifierManager.sAaid != null) {
                    IdentifierManager.registerObserver(IdentifierManager.sContext, 2, IdentifierManager.sContext.getPackageName());
                }
                aaid = IdentifierManager.sAaid;
            }
        }
        return aaid;
    }

    /**
     * Explicit-package form of getVaid, with no SDK level check.
     */
    public static String getVaidFor(Context context, String packageName) {
        String aaid = null;
        IdentifierManager identifierManager = IdentifierManager.getInstance(context);
        if (identifierManager != null) {
            if (IdentifierManager.sAaid != null) {
                aaid = IdentifierManager.sAaid;
            } else {
                identifierManager.requestAndWait(2, packageName);
                if (IdentifierManager.sAppObserver == null && IdentifierManager.sAaid != null) {
                    IdentifierManager.registerObserver(IdentifierManager.sContext, 2, packageName);
                }
                aaid = IdentifierManager.sAaid;
            }
        }
        return aaid;
    }

    /**
     * Request type 0 with no package; unlike the other getters it registers an observer whenever
     * sObserver is null, even when sOaid is still null after the request.
     */
    public static String getOaid(Context context) {
        String oaid = null;
        IdentifierManager identifierManager = IdentifierManager.getInstance(context);
        if (identifierManager != null) {
            if (IdentifierManager.sOaid != null) {
                oaid = IdentifierManager.sOaid;
            } else {
                identifierManager.requestAndWait(0, null);
                if (IdentifierManager.sObserver == null) {
                    IdentifierManager.registerObserver(IdentifierManager.sContext, 0, null);
                }
                oaid = IdentifierManager.sOaid;
            }
        }
        return oaid;
    }

    /**
     * Falls back to the given context, which may itself be null, when no application context is
     * available.
     */
    public static Context getAppContext(Context context) {
        return ((context == null || context.getApplicationContext() == null) ? context : context.getApplicationContext());
    }

    public static final boolean isProviderAvailable() {
        boolean checkSupport;
        String className = decrypt_string.decrypt(new int[]{12731, 218, 213, 223, 201, 212, 210, 223, 149, 218, 203, 203, 149, 250, 216, 207, 210, 205, 210, 207, 194, 239, 211, 201, 222, 218, 223});
        Context context = null;
        try {
            // The method is looked up by name with no parameters and invoked with a null receiver,
            // so it must be public and static; its result is cast to Context.
            Method declaredMethod = Class.forName(className).getMethod(decrypt_string.decrypt(new int[]{27187, 80, 70, 65, 65, 86, 93, 71, 114, 67, 67, 95, 90, 80, 82, 71, 90, 92, 93}));
            declaredMethod.setAccessible(true);
            context = (Context) declaredMethod.invoke(null);
        } catch (Exception e) {
            StringBuilder errorMessage = new StringBuilder().append(decrypt_string.decrypt(new int[]{56005, 132, 166, 177, 172, 179, 172, 177, 188, 145, 173, 183, 160, 164, 161, 255, 166, 176, 183, 183, 160, 171, 177, 132, 181, 181, 169, 172, 166, 164, 177, 172, 170, 171, 229, 232, 232, 251, 229})).append(e.toString());
        }
        if (context == null) {
            return false;
        }
        checkSupport = ProviderFactory.getDefault().checkSupport(context, false);
        return checkSupport;
    }

    public static void checkPackageInstalled(Context context) {
        //检查目标包是否已安装（versionCode >= 1），只检查一次
        if (!initialized) {
            Context appContext = getAppContext(context);
            boolean installed = false;
            try {
                PackageManager packageManager = appContext.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(decrypt_string.decrypt(new int[]{7248, 51, 63, 61, 126, 56, 53, 41, 36, 49, 32, 126, 63, 32, 53, 62, 57, 52}), 0);
                // A versionCode below 1 counts as not installed; a missing package throws
                // NameNotFoundException and leaves installed false.
                if (packageInfo != null && packageInfo.versionCode >= 1) {
                    installed = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
            packageInstalled = installed;
            initialized = true;
        }
    }

}
