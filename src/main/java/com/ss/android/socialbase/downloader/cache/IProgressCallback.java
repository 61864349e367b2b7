package com.ss.android.socialbase.downloader.cache;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder through which the store process hands its records back: transaction 1 carries the
 * download infos and the chunk lists, each a map keyed by download id.
 */
public interface IProgressCallback extends IInterface {
    void onDataLoaded(Map downloadInfos, Map chunks) throws RemoteException;

    abstract class Stub extends Binder implements IProgressCallback {
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.cache.IProgressCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the Stub itself within its process, otherwise a Proxy. */
        public static IProgressCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IProgressCallback) {
                return (IProgressCallback) local;
            }
            return new Proxy(binder);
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
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            ClassLoader loader = getClass().getClassLoader();
            Map downloadInfos = data.readHashMap(loader);
            Map chunks = data.readHashMap(loader);
            onDataLoaded(downloadInfos, chunks);
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IProgressCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDataLoaded(Map downloadInfos, Map chunks) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeMap(downloadInfos);
                    data.writeMap(chunks);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
