// Stand-in for the MSA OAID SDK entry point (com.bun.miitmdid.core.MdidSdkHelper of the MSA
// "miit_mdid" library, not part of the project). The vendor id services it talks to are not
// here, so it answers as on a device without OAID support (MSA error code 1008612) and never
// calls the listener.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
