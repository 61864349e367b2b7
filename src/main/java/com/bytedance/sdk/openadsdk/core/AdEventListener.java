package com.bytedance.sdk.openadsdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Cross-process ad event callback kept by AdCallbackManager under an ad id: show, close, video
 * complete, skip, click and recycle.
 */
public interface AdEventListener extends IInterface {
    void onShow() throws RemoteException;

    void onClose() throws RemoteException;

    void onComplete() throws RemoteException;

    void onSkip() throws RemoteException;

    void onClick() throws RemoteException;

    void onRecycle() throws RemoteException;

    abstract class Stub extends Binder implements AdEventListener {
        private static final String DESCRIPTOR = "com.bytedance.sdk.openadsdk.core.AdEventListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AdEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof AdEventListener ? (AdEventListener) local : new Proxy(obj);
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
            if (n < 0 || n > 5) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (n) {
                case 0:
                    onShow();
                    break;
                case 1:
                    onClose();
                    break;
                case 2:
                    onComplete();
                    break;
                case 3:
                    onSkip();
                    break;
                case 4:
                    onClick();
                    break;
                default:
                    onRecycle();
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements AdEventListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onShow() throws RemoteException {
                send(0);
            }

            @Override
            public void onClose() throws RemoteException {
                send(1);
            }

            @Override
            public void onComplete() throws RemoteException {
                send(2);
            }

            @Override
            public void onSkip() throws RemoteException {
                send(3);
            }

            @Override
            public void onClick() throws RemoteException {
                send(4);
            }

            @Override
            public void onRecycle() throws RemoteException {
                send(5);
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
