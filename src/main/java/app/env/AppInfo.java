package app.env;

import android.content.Context;

final class AppInfo {

    /** The app's version name; throws when the package cannot be read. */
    static String getVersionName(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
