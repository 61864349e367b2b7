package com.tencent.turingfd.sdk.ams.au;

import android.os.IBinder;

// Asks a bound remote service for an id.
public abstract class Phoenix {

    public abstract String fetchRemoteId(IBinder dispatcher) throws Exception;
}
