package com.qq.e.comm.plugin.deviceid;

import android.content.Context;

/** A source of the device id the ad requests carry. */
public interface IdProvider {

    String getId(Context context);

    /** The id in the form sent where the plain id is not (for instance hashed). */
    String getAlternateId(Context context);
}
