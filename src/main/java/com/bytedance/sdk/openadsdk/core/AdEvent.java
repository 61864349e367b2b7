package com.bytedance.sdk.openadsdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Cross-process download event callback kept by MediaCallbackManager under a request tag: the
 * download's idle, progress, paused, failed, finished and installed events. It stays apart from
 * AdEventListener (the ad's show/click events): the two carry other calls under other binder
 * descriptors, and each callback manager looks up its own.
 */
public interface AdEvent extends IInterface {
    void onIdle() throws RemoteException;

    void onProgress(long totalBytes, long currentBytes, String fileName, String appName) throws RemoteException;

    void onPaused(long totalBytes, long currentBytes, String fileName, String appName) throws RemoteException;

    void onFailed(long totalBytes, long currentBytes, String fileName, String appName) throws RemoteException;

    void onFinished(long totalBytes, String fileName, String appName) throws RemoteException;

    void onInstalled(String fileName, String appName) throws RemoteException;

    abstract class Stub extends Binder implements AdEvent {
        private static final String DESCRIPTOR = "com.bytedance.sdk.openadsdk.core.AdEvent";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AdEvent asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof AdEvent ? (AdEvent) local : new Proxy(obj);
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
                    onIdle();
                    break;
                case 1:
                    onProgress(data.readLong(), data.readLong(), data.readString(), data.readString());
                    break;
                case 2:
                    onPaused(data.readLong(), data.readLong(), data.readString(), data.readString());
                    break;
                case 3:
                    onFailed(data.readLong(), data.readLong(), data.readString(), data.readString());
                    break;
                case 4:
                    onFinished(data.readLong(), data.readString(), data.readString());
                    break;
                default:
                    onInstalled(data.readString(), data.readString());
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements AdEvent {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onIdle() throws RemoteException {
                send(0, start());
            }

            @Override
            public void onProgress(long totalBytes, long currentBytes, String fileName, String appName) throws RemoteException {
                send(1, bytes(totalBytes, currentBytes, fileName, appName));
            }

            @Override
            public void onPaused(long totalBytes, long currentBytes, String fileName, String appName) throws RemoteException {
                send(2, bytes(totalBytes, currentBytes, fileName, appName));
            }

            @Override
            public void onFailed(long totalBytes, long currentBytes, String fileName, String appName) throws RemoteException {
                send(3, bytes(totalBytes, currentBytes, fileName, appName));
            }

            @Override
            public void onFinished(long totalBytes, String fileName, String appName) throws RemoteException {
                Parcel data = start();
                data.writeLong(totalBytes);
                data.writeString(fileName);
                data.writeString(appName);
                send(4, data);
            }

            @Override
            public void onInstalled(String fileName, String appName) throws RemoteException {
                Parcel data = start();
                data.writeString(fileName);
                data.writeString(appName);
                send(5, data);
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private Parcel bytes(long totalBytes, long currentBytes, String fileName, String appName) {
                Parcel data = start();
                data.writeLong(totalBytes);
                data.writeLong(currentBytes);
                data.writeString(fileName);
                data.writeString(appName);
                return data;
            }

            private void send(int n, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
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
