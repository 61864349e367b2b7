package com.vivo.plugin.aidl;

// Stand-in for the channel service app's AIDL interface IPayAndRechargeCallBack (outside code, not in this
// project). Stub is hand-written without marshalling: asInterface only finds an in-process
// implementation, so a binder from another process gives null.

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPayAndRechargeCallBack extends IInterface {
    void payResult(String transNo, boolean success, String errorMsg, String extra1, String extra) throws RemoteException;

    void rechargeResult(String transNo, boolean success, String errorMsg, String extra1, String extra) throws RemoteException;

    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IPayAndRechargeCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayAndRechargeCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPayAndRechargeCallBack ? (IPayAndRechargeCallBack) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
