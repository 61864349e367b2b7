/*
 * Declares a Binder interface, following the AIDL stub/proxy pattern, for storing and reading a
 * name and fetching an int array across processes. Stub.asInterface gives callers either the
 * object attached locally under the descriptor or a Proxy2 around a foreign binder. Each Proxy2
 * method writes the interface token and its arguments, sends transaction code 1, 2 or 3 and reads
 * the reply. Stub.onTransact checks the same token, dispatches by code to the subclass and writes
 * results in the order the proxy reads them. A transaction the remote leaves unhandled falls back
 * to the shared default implementation when one is set.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IRemoteLogger extends IInterface {
    public void setName(String name) throws RemoteException;

    /**
     * Transaction code 2. The string returned by the implementation is written to the reply and
     * read back unchanged, including null.
     */
    public String getName() throws RemoteException;

    /**
     * Transaction code 3. A null array written by the stub comes back as null from createIntArray,
     * and an empty array comes back empty.
     */
    public int[] getIds() throws RemoteException;

    /**
     * Server side: subclasses implement the three methods, and onTransact maps each code to one of
     * them.
     */
    public abstract static class Stub extends Binder implements IRemoteLogger {
        public Stub() {
            // The descriptor registered here is what queryLocalInterface in asInterface must match
            // for in-process callers to get this object rather than a proxy.
            this.attachInterface(this, decrypt_string.decrypt(new int[]{22154, 233, 229, 231, 164, 249, 249, 
                    164, 235, 228, 238, 248, 229, 227, 238, 164, 249, 229, 233, 227, 235, 230, 232, 235, 
                    249, 239, 164, 238, 229, 253, 228, 230, 229, 235, 238, 239, 248, 164, 238, 239, 250, 
                    239, 228, 238, 164, 195, 206, 229, 253, 228, 230, 229, 235, 238, 203, 227, 238, 230, 
                    199, 229, 228, 227, 254, 229, 248, 206, 239, 250, 239, 228, 238}));
        }

        public static IRemoteLogger asInterface(IBinder iBinder) {
            // Null in gives null out, so callers must check the result before use.
            if (iBinder == null) return null;
            IInterface iInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{5183, 92, 
                    80, 82, 17, 76, 76, 17, 94, 81, 91, 77, 80, 86, 91, 17, 76, 80, 92, 86, 94, 83, 93, 94, 
                    76, 90, 17, 91, 80, 72, 81, 83, 80, 94, 91, 90, 77, 17, 91, 90, 79, 90, 81, 91, 17, 118, 
                    123, 80, 72, 81, 83, 80, 94, 91, 126, 86, 91, 83, 114, 80, 81, 86, 75, 80, 77, 123, 90, 
                    79, 90, 81, 91}));
            // Only an object that really implements this interface is returned directly. Anything
            // else falls through to a proxy.
            if (iInterface != null && iInterface instanceof IRemoteLogger) {
                return (IRemoteLogger) iInterface;
            }
            return new Proxy2(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Must equal the token each proxy writes, or enforceInterface rejects the call with
            // SecurityException.
            String descriptor = decrypt_string.decrypt(new int[]{59665, 114, 126, 124, 63, 98, 98, 63, 112, 
                    127, 117, 99, 126, 120, 117, 63, 98, 126, 114, 120, 112, 125, 115, 112, 98, 116, 63, 117, 
                    126, 102, 127, 125, 126, 112, 117, 116, 99, 63, 117, 116, 97, 116, 127, 117, 63, 88, 85, 
                    126, 102, 127, 125, 126, 112, 117, 80, 120, 117, 125, 92, 126, 127, 120, 101, 126, 99, 
                    85, 116, 97, 116, 127, 117});
            switch (code) {
                // The framework's descriptor query is answered without an interface check because
                // it carries no token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case 1: {
                    data.enforceInterface(descriptor);
                    // A null name survives the trip, since readString returns null for a string
                    // written as null.
                    this.setName(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(descriptor);
                    String _result = this.getName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 3: {
                    data.enforceInterface(descriptor);
                    // Whatever the implementation returns, including null, is written with
                    // writeIntArray, whose length prefix tells the proxy how many ints follow.
                    int[] _result = this.getIds();
                    reply.writeNoException();
                    reply.writeIntArray(_result);
                    return true;
                }
                default: {
                    // Codes other than 1 to 3 go to Binder.onTransact, whose false result surfaces
                    // as a false status in the proxy.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy2 implements IRemoteLogger {
            /**
             * Fallback shared by every proxy of this interface. It is used only when transact
             * returns false and the field is non-null.
             */
            public static IRemoteLogger defaultImpl;
            private IBinder remote;

            Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void setName(String name) throws RemoteException {
                // The pooled parcels are returned in finally, whether the call succeeds, throws or
                // goes to the fallback.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{49535, 28, 16, 18, 81, 12, 12, 81, 30, 
                        17, 27, 13, 16, 22, 27, 81, 12, 16, 28, 22, 30, 19, 29, 30, 12, 26, 81, 27, 16, 8, 17, 
                        19, 16, 30, 27, 26, 13, 81, 27, 26, 15, 26, 17, 27, 81, 54, 59, 16, 8, 17, 19, 16, 30, 
                        27, 62, 22, 27, 19, 50, 16, 17, 22, 11, 16, 13, 59, 26, 15, 26, 17, 27});
                try {
                    // The token precedes the name so that the stub's enforceInterface reads it
                    // first.
                    _data.writeInterfaceToken(descriptor);
                    _data.writeString(name);
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    // An unhandled code 1 is redirected to the fallback, and the reply parcel is
                    // left unread.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setName(name);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{36032, 163, 175, 173, 238, 179, 179, 238, 
                        161, 174, 164, 178, 175, 169, 164, 238, 179, 175, 163, 169, 161, 172, 162, 161, 179, 165, 
                        238, 164, 175, 183, 174, 172, 175, 161, 164, 165, 178, 238, 164, 165, 176, 165, 174, 164, 
                        238, 137, 132, 175, 183, 174, 172, 175, 161, 164, 129, 169, 164, 172, 141, 175, 174, 169, 
                        180, 175, 178, 132, 165, 176, 165, 174, 164});
                try {
                    _data.writeInterfaceToken(descriptor);
                    boolean _status = this.remote.transact(2, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getName();
                    }
                    // Throws on this side any exception the stub wrote instead of the success
                    // marker.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int[] getIds() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{15424, 35, 47, 45, 110, 51, 51, 110, 33, 
                        46, 36, 50, 47, 41, 36, 110, 51, 47, 35, 41, 33, 44, 34, 33, 51, 37, 110, 36, 47, 55, 46, 
                        44, 47, 33, 36, 37, 50, 110, 36, 37, 48, 37, 46, 36, 110, 9, 4, 47, 55, 46, 44, 47, 33, 
                        36, 1, 41, 36, 44, 13, 47, 46, 41, 52, 47, 50, 4, 37, 48, 37, 46, 36});
                try {
                    _data.writeInterfaceToken(descriptor);
                    boolean _status = this.remote.transact(3, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getIds();
                    }
                    _reply.readException();
                    // createIntArray allocates a new array from the length prefix and the ints
                    // that follow in the reply.
                    return _reply.createIntArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Exposes Proxy2's static fallback for the proxies' unhandled-transaction path.
         */
        public static IRemoteLogger getDefaultImpl() {
            return Proxy2.defaultImpl;
        }
    }
}
