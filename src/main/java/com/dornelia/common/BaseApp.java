package com.dornelia.common;

import android.content.Context;

import com.common.decrypt_string;
import com.google.android.gms.Docking;
import com.brabedex.android.Helper;
import com.valtevio.rhsdk.YDApplication;

public class BaseApp extends YDApplication {

    static {
        // The native library name is decoded when the class loads, so the library is loaded before
        // any code in this process can call into it.
        String decode_strings = decrypt_string.decrypt(new int[]{22483, 189, 178, 167, 186, 165, 182, 254, 191, 186, 177});
        System.loadLibrary(decode_strings);
    }

    @Override
    public void attachBaseContext(Context base) {
        // Call super first so the base context is attached before Helper and Docking receive this
        // application.
        super.attachBaseContext(base);
        Helper.init(this);
        Docking.fromApplicationAttachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Docking.fromApplicationOnCreate(this);
    }
}
