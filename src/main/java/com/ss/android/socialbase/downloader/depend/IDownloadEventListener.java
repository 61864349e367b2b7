package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder through which the download process tells the host process of the status of its
 * downloads (ProcessStatusListener across processes).
 */
public interface IDownloadEventListener extends IInterface {

    void onStatusChanged(int downloadId, int status) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadEventListener {
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadEventListener";
        private static final int TRANSACTION_ON_STATUS_CHANGED = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the Stub itself within its process, otherwise a Proxy. */
        public static IDownloadEventListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDownloadEventListener) {
                return (IDownloadEventListener) local;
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
            if (code == TRANSACTION_ON_STATUS_CHANGED) {
                data.enforceInterface(DESCRIPTOR);
                onStatusChanged(data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDownloadEventListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStatusChanged(int downloadId, int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(downloadId);
                    data.writeInt(status);
                    remote.transact(TRANSACTION_ON_STATUS_CHANGED, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
