package com.welsavel.ignite.cl.aidl;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The Ignite service's API (AIDL shape): the call the client makes.
 */
public interface IIgniteServiceAPI extends IInterface {
    /** Asks for a property; the answer comes through callback, result may be filled at once. */
    void getProperty(String name, Bundle params, Bundle result, IIgniteServiceCallback callback)
            throws RemoteException;
}
