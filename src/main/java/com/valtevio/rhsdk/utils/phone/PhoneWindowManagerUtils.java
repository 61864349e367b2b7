package com.valtevio.rhsdk.utils.phone;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size of the given context.
 */
public class PhoneWindowManagerUtils {
    private final Context context;

    private PhoneWindowManagerUtils(Context context) {
        this.context = context;
    }

    public static PhoneWindowManagerUtils getInstance(Context context) {
        return new PhoneWindowManagerUtils(context);
    }

    public int getWindowHeight() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
