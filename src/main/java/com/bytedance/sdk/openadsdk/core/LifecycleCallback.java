package com.bytedance.sdk.openadsdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Cross-process answer to a prompt shown for an ad action (AdLaunchHelper): accepted, rejected or
 * cancelled, registered under the prompt's token.
 */
public interface LifecycleCallback extends IInterface {
    void onAccept() throws RemoteException;

    void onReject() throws RemoteException;

    void onCancel() throws RemoteException;

    abstract class Stub extends Binder implements LifecycleCallback {
        private static final String DESCRIPTOR = "com.bytedance.sdk.openadsdk.core.LifecycleCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static LifecycleCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof LifecycleCallback ? (LifecycleCallback) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            int n = code - FIRST_CALL_TRANSACTION;
            if (n < 0 || n > 2) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (n == 0) {
                onAccept();
            } else if (n == 1) {
                onReject();
            } else {
                onCancel();
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements LifecycleCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onAccept() throws RemoteException {
                send(0);
            }

            @Override
            public void onReject() throws RemoteException {
                send(1);
            }

            @Override
            public void onCancel() throws RemoteException {
                send(2);
            }

            private void send(int n) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + n, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
