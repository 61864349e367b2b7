package com.tencent.gatherer.a.a.a;

import android.content.Context;

/**
 * Stand-in for the device-info collector library's entry (not part of the project): it collects
 * nothing and gives no id (null).
 */
public final class c {

    private c() {
    }

    public static String a(Context context, b options) {
        return null;
    }
}
