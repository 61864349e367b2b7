package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * A check on the device's telephony state: true when the state asked about holds.
 */
public interface TelephonyStateCheck {
    boolean check(Context context, TelephonyManager manager);
}
