package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

public class Longan {

    // What was synced into the store here is not in the project (no caller or sibling shows it);
    // nothing is changed.
    public static void sync(Context context, Gooseberry storage) {
    }
}
