package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public class HomeInfo {

    // Package of the default launcher; null when none resolves.
    public static String read(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, 0);
        return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
    }
}
