/*
 * Declares a Binder interface, in the AIDL stub/proxy pattern, through which one process hands
 * another a list of string ids and asks whether it is ready. Stub.asInterface returns the locally
 * attached implementation or wraps a foreign binder in Proxy2. Proxy2 writes the interface token
 * and any arguments, then sends transaction code 1 or 2. Stub.onTransact verifies the token, reads
 * the arguments in the same order, calls the subclass and writes the reply. A false transaction
 * status triggers the shared default implementation when one is set.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

import java.util.List;

public interface IRemoteTaskQueue extends IInterface {

    /**
     * Transaction code 1. Across processes the receiver gets a fresh ArrayList rebuilt from the
     * parcel. When asInterface returned the local stub, the caller's own list object is passed
     * straight through.
     */
    void setItems(List<String> itemIds) throws RemoteException;

    /**
     * Transaction code 2. The boolean result is returned as 1 or 0 in the reply.
     */
    boolean isReady() throws RemoteException;

    public abstract static class Stub extends Binder implements IRemoteTaskQueue {
        public Stub() {
            // Attaching under the descriptor lets same-process callers of asInterface get this
            // object and call it without transactions.
            this.attachInterface(this, decrypt_string.decrypt(new int[]{48558, 205, 193, 195, 128, 221, 221,
                    128, 207, 192, 202, 220, 193, 199, 202, 128, 221, 193, 205, 199, 207, 194, 204, 207, 221, 203,
                    128, 202, 193, 217, 192, 194, 193, 207, 202, 203, 220, 128, 202, 203, 222, 203, 192, 202, 128,
                    231, 234, 193, 217, 192, 194, 193, 207, 202, 232, 193, 220, 204, 199, 202, 202, 203, 192, 239, 199,
                    202, 194, 237, 207, 194, 194, 204, 207, 205, 197}));
        }

        public static IRemoteTaskQueue asInterface(IBinder iBinder) {
            // A null binder produces null, not a proxy.
            if (iBinder == null) return null;
            // The lookup succeeds only for a descriptor equal to the one passed to attachInterface
            // in this process.
            IInterface iInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{4190, 61, 49,
                    51, 112, 45, 45, 112, 63, 48, 58, 44, 49, 55, 58, 112, 45, 49, 61, 55, 63, 50, 60, 63, 45, 59, 112,
                    58, 49, 41, 48, 50, 49, 63, 58, 59, 44, 112, 58, 59, 46, 59, 48, 58, 112, 23, 26, 49, 41, 48, 50,
                    49, 63, 58, 24, 49, 44, 60, 55, 58, 58, 59, 48, 31, 55, 58, 50, 29, 63, 50, 50, 60, 63, 61, 53}));
            if (iInterface != null && iInterface instanceof IRemoteTaskQueue) {
                return (IRemoteTaskQueue) iInterface;
            }
            // A binder with no matching local object is wrapped, so each call becomes a
            // transaction.
            return new Proxy2(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Incoming tokens must equal this string, or enforceInterface throws SecurityException
            // before any argument is read.
            String descriptor = decrypt_string.decrypt(new int[]{41798, 37, 41, 43, 104, 53, 53, 104, 39,
                    40, 34, 52, 41, 47, 34, 104, 53, 41, 37, 47, 39, 42, 36, 39, 53, 35, 104, 34, 41, 49, 40, 42, 41,
                    39, 34, 35, 52, 104, 34, 35, 54, 35, 40, 34, 104, 15, 2, 41, 49, 40, 42, 41, 39, 34, 0, 41, 52,
                    36, 47, 34, 34, 35, 40, 7, 47, 34, 42, 5, 39, 42, 42, 36, 39, 37, 45});
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case 1: {
                    data.enforceInterface(descriptor);
                    // createStringArrayList returns null when the proxy wrote a null list.
                    // Otherwise it returns a new list with the same strings in the same order.
                    List<String> _arg0 = data.createStringArrayList();
                    this.setItems(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isReady();
                    reply.writeNoException();
                    // Booleans cross as ints, and the proxy treats any nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                default: {
                    // Any code except 1 and 2 falls to Binder.onTransact, which returns false for
                    // codes it does not handle.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy2 implements IRemoteTaskQueue {
            /**
             * Shared fallback reached through Stub.getDefaultImpl when the remote does not handle
             * a transaction.
             */
            public static IRemoteTaskQueue defaultImpl;
            private IBinder remote;

            Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void setItems(List<String> itemIds) throws RemoteException {
                // Both parcels come from the pool and go back in finally on every path.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{53324, 47, 35, 33, 98, 63, 63, 98, 45, 34,
                        40, 62, 35, 37, 40, 98, 63, 35, 47, 37, 45, 32, 46, 45, 63, 41, 98, 40, 35, 59, 34, 32, 35, 45,
                        40, 41, 62, 98, 40, 41, 60, 41, 34, 40, 98, 5, 8, 35, 59, 34, 32, 35, 45, 40, 10, 35, 62, 46, 37,
                        40, 40, 41, 34, 13, 37, 40, 32, 15, 45, 32, 32, 46, 45, 47, 39});
                try {
                    _data.writeInterfaceToken(descriptor);
                    // writeStringList records the size and then each string, which
                    // createStringArrayList on the stub reads back in that order.
                    _data.writeStringList(itemIds);
                    // Code 1 must match the setItems case in onTransact. The call blocks until the
                    // remote replies.
                    boolean _status = this.remote.transact(
                            1, _data, _reply, 0);
                    // With an unhandled code and a fallback set, the same list is passed to the
                    // fallback and the reply is not read.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setItems(itemIds);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{20046, 45, 33, 35, 96, 61, 61, 96, 47, 32,
                        42, 60, 33, 39, 42, 96, 61, 33, 45, 39, 47, 34, 44, 47, 61, 43, 96, 42, 33, 57, 32, 34, 33, 47,
                        42, 43, 60, 96, 42, 43, 62, 43, 32, 42, 96, 7, 10, 33, 57, 32, 34, 33, 47, 42, 8, 33, 60, 44, 39,
                        42, 42, 43, 32, 15, 39, 42, 34, 13, 47, 34, 34, 44, 47, 45, 37});
                try {
                    _data.writeInterfaceToken(descriptor);
                    boolean _status = this.remote.transact(2, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isReady();
                    }
                    // Any exception the stub recorded is thrown here before the result int is
                    // read.
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IRemoteTaskQueue getDefaultImpl() {
            return Proxy2.defaultImpl;
        }
    }
}
